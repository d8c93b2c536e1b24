/*
 * Tests the home tab against WeatherServer on the port in the weather_server string: the weather
 * shown for a fix, the hint with no fix and the toast when no server is running, the mapping of
 * weather text to icons, and the seven-day and monthly distances. MyApplication.location is
 * static, so it is cleared before each test to keep a fix from one test out of the next.
 */
package com.example.modulemovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.movement.Host;
import com.bratetra.movement.MainActivity;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

    @Before
    public void noLocation() {
        MyApplication.location = null;
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the city label changes from its first text, or 5 s pass. */
    private String awaitCity(MainActivity activity) throws InterruptedException {
        String first = text(activity, R.id.fragment_first_city);
        // Stops once the label changes or any toast appears, after at most 100 rounds of 50 ms;
        // the sleep gives the io thread time before the main looper runs the result.
        for (int i = 0; i < 100 && text(activity, R.id.fragment_first_city).equals(first) && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(activity, R.id.fragment_first_city);
    }

    @Test
    public void homePageShowsWeatherOfNearestCity() throws Exception {
        WeatherServer server = new WeatherServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_server)).getPort());
        try {
            // The server is expected to give 上海, 小雨 and 12℃ for the fix 31.1, 121.3.
            MainActivity activity = Host.startMain(Host.fix(31.1, 121.3)).get();
            assertEquals("上海", awaitCity(activity));
            assertEquals("小雨", text(activity, R.id.fragment_first_weather));
            assertEquals("12℃", text(activity, R.id.fragment_first_temperature));
            assertTrue(text(activity, R.id.fragment_first_week).matches("星期[日一二三四五六]"));
            ImageView image = activity.findViewById(R.id.fragment_first_image);
            // 小雨 maps to the rain icon.
            assertEquals(R.mipmap.weibu_yu, shadowOf(image.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutLocationHintAndWithoutServerToast() throws InterruptedException {
        MainActivity activity = Host.startMain().get();
        assertEquals("暂无定位，无法获取天气", awaitCity(activity));
        // With no fix no request is made, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        // This test starts no server, so the request fails and the error toast shows.
        activity = Host.startMain(Host.fix(31.1, 121.3)).get();
        awaitCity(activity);
        assertEquals("天气获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageOrder() {
        MyApplication app = new MyApplication();
        // The expected pairs fix getImage's order: 多云转晴 and 晴转阴 share one icon, 小雨转晴 gets another,
        // 多云 and 阴 share one, and 雾 gets the sunny icon.
        String[] infos = {"晴", "阵雨", "雨夹雪", "多云转晴", "晴转阴", "小雨转晴", "多云", "阴", "大雪", "中雨", "雾"};
        int[] icons = {R.mipmap.weibu_qing, R.mipmap.weibu_zhenyu, R.mipmap.weibu_yujiaxue, R.mipmap.weibu_qingtiyun,
                R.mipmap.weibu_qingtiyun, R.mipmap.weibu_qingtiyu, R.mipmap.weibu_duoyun, R.mipmap.weibu_duoyun,
                R.mipmap.weibu_xue, R.mipmap.weibu_yu, R.mipmap.weibu_qing};
        for (int i = 0; i < infos.length; i++) {
            assertEquals(infos[i], icons[i], app.getImage(infos[i]));
        }
    }

    @Test
    public void historyShowsLastSevenDaysAndMonthTotal() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        StepNumberInfo today = DBManager.getDbManager().getStepDay(MyApplication.todayDate);
        today.setJourney(1000);
        DBManager.getDbManager().upStepDay(today);
        float inMonth = 1000;
        String[] dates = new String[3];
        // Six days back lies inside the seven-day window, seven days back just outside it, and
        // forty days back well outside it.
        int[] back = {6, 7, 40};
        for (int i = 0; i < back.length; i++) {
            calendar.setTimeInMillis(today.getDate());
            calendar.add(Calendar.DATE, -back[i]);
            dates[i] = format.format(calendar.getTime());
            DBManagerTest.addDay(dates[i], calendar.getTimeInMillis(), 2000);
            // Only rows in today's calendar month add to the expected total; on the 3rd, for
            // example, the row six days back falls in the previous month.
            inMonth += calendar.get(Calendar.MONTH) == month ? 2000 : 0;
        }
        MainActivity activity = Host.startMain().get();
        String history = text(activity, R.id.fragment_first_history);
        // Today's 1000 m shows as 1.00 km.
        assertTrue(history.contains(MyApplication.todayDate + "  1.00 km"));
        assertTrue(history.contains(dates[0] + "  2.00 km"));
        assertFalse(history.contains(dates[1]));
        // The expected total uses the same format as the page, for example 1000 + 2000 = 3000 m
        // gives 3.00 km.
        assertEquals(String.format("本月：%.2f km", inMonth / 1000), text(activity, R.id.fragment_first_month));
    }
}
