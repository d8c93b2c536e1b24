/*
 * Robolectric tests of TrackActivity, which draws one day's stored track points on the map. The
 * tests seed rows with addPoint and open the activity with or without date choice. They then check
 * the toasts, the title bar, and the status and overlays of the map held by the MapView.
 */
package com.example.modulemovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.example.modulemovement.activity.TrackActivity;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.TrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

    /**
     * Package-private so that MyFragmentTest can seed rows too. It saves one TrackInfo with the
     * given date string and coordinates through DBManager.
     */
    static void addPoint(String date, double latitude, double longitude) {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setsDate(date);
        trackInfo.setLatitude(latitude);
        trackInfo.setLongitude(longitude);
        DBManager.getDbManager().addTrack(trackInfo);
    }

    private TrackActivity open(boolean dateChoose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class).putExtra("dateChoose", dateChoose);
        // setup() takes the activity through create, start and resume, so its views and map are
        // ready on return.
        return Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
    }

    private BaiduMap map(TrackActivity activity) {
        return ((MapView) activity.findViewById(R.id.trackactivity_mapview)).getMap();
    }

    @Test
    public void dayWithoutRowsOrWithOnePointDrawsNothing() {
        TrackActivity activity = open(false);
        // Today has no rows, so the first toast is expected. The title is today's date plus "
        // 运动轨迹", and the date picker is hidden because dateChoose is false.
        assertEquals("该日期无运动数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(MyApplication.todayDate + " 运动轨迹", ((TextView) activity.findViewById(R.id.action_title_text)).getText());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.action_title_other).getVisibility());
        activity.findViewById(R.id.action_title_goback).performClick();
        assertTrue(activity.isFinishing());

        // A single point gives a different toast and no overlays at all.
        addPoint(MyApplication.todayDate, 30.5, 114.3);
        activity = open(false);
        assertEquals("运动轨迹不存在！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(activity).getOverlays().size());
    }

    @Test
    public void severalPointsDrawLineAndMarkers() {
        addPoint(MyApplication.todayDate, 30.5, 114.3);
        addPoint(MyApplication.todayDate, 30.6, 114.4);
        addPoint(MyApplication.todayDate, 30.7, 114.5);
        BaiduMap map = map(open(false));
        // With three points, the map is expected to centre on the first point at zoom 19. The
        // overlays come in this order: a marker at the first point, a marker at the last point,
        // then a line through all three points.
        assertEquals(30.5, map.getMapStatus().target.latitude, 0);
        assertEquals(19.0f, map.getMapStatus().zoom, 0);
        assertEquals(3, map.getOverlays().size());
        assertEquals(30.5, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 0);
        assertEquals(30.7, ((MarkerOptions) map.getOverlays().get(1)).getPosition().latitude, 0);
        assertEquals(3, ((PolylineOptions) map.getOverlays().get(2)).getPoints().size());
    }

    @Test
    public void pickedDayShowsItsTrack() {
        // These rows are for a past day, so opening the screen on today shows nothing until that
        // day is picked.
        addPoint("2019-07-05", 39.9, 116.4);
        addPoint("2019-07-05", 39.8, 116.3);
        TrackActivity activity = open(true);
        View dateChoose = activity.findViewById(R.id.action_title_other);
        View card = activity.findViewById(R.id.trackactivity_cardview);
        assertEquals(View.VISIBLE, dateChoose.getVisibility());
        // Clicks toggle the calendar card: the first shows it, the second hides it, and the third
        // shows it again before a day is picked.
        dateChoose.performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        dateChoose.performClick();
        assertEquals(View.GONE, card.getVisibility());
        dateChoose.performClick();

        CalendarView calendar = activity.findViewById(R.id.trackactivity_calendarview);
        // CalendarView has no public getter for its listener, so reflection reads it from the
        // view's private delegate.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // The month is zero-based, so 6 is July and the day picked is 2019-07-05. Picking a day is
        // expected to hide the card, change the title and draw the two points as two markers and a
        // line.
        listener.onSelectedDayChange(calendar, 2019, 6, 5);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("2019-07-05 运动轨迹", ((TextView) activity.findViewById(R.id.action_title_text)).getText());
        assertEquals(39.9, map(activity).getMapStatus().target.latitude, 0);
        assertEquals(3, map(activity).getOverlays().size());
    }
}
