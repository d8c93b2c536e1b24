/*
 * Robolectric tests of step counting, the movement page and today's stored record. Before each
 * test an accelerometer is registered with Robolectric's shadow SensorManager, and feed then
 * pushes synthetic readings with timestamps the test controls. The tests check step, distance,
 * calorie and run-time figures, how location fixes become track rows, behaviour without location
 * permission, and the start and track buttons.
 */
package com.example.modulemovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.bratetra.movement.Host;
import com.bratetra.movement.MainActivity;
import com.example.modulemovement.activity.TrackActivity;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * This clock is shared by all feed calls within one test. It is converted to nanoseconds for
     * each event, because SensorEvent timestamps are in nanoseconds.
     */
    private long time;   // ms

    /**
     * Runs before each test, so an accelerometer is present before Host.startMain starts the app.
     */
    @Before
    public void addSensor() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    /** Sends accelerometer readings (magnitudes along z), the given ms apart. */
    private void feed(long gap, float... magnitudes) {
        // The clock is advanced before each event is sent, so the first event lands at one gap
        // after the current time, not at the current time. Each value is placed on z alone, so it
        // is also the vector's magnitude.
        for (float magnitude : magnitudes) {
            time += gap;
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(time * 1000000).setValues(new float[]{0, 0, magnitude}).build());
        }
    }

    private void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            // Each step is a low reading followed by a high one, 150 ms apart. One step therefore
            // takes 300 ms of sensor time, and walk(30) takes 9 s.
            feed(150, 9f, 12.5f);
        }
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walkingFillsMovementPageAndTodaysRecord() throws InterruptedException {
        ActivityController<MainActivity> main = Host.startMain();
        MainActivity activity = main.get();
        walk(30);
        assertEquals("30", text(activity, R.id.fragment_movement_step));
        // Thirty steps give a stored journey of 21, which is 0.7 per step. The page shows this as
        // "0.02".
        assertEquals("0.02", text(activity, R.id.fragment_movement_journey));
        assertEquals("1", text(activity, R.id.fragment_movement_burncalories));
        StepNumberInfo today = DBManager.getDbManager().getStepDay(MyApplication.todayDate);
        assertEquals(30, today.getNumber());
        assertEquals(21f, today.getJourney(), 0.001);
        assertEquals(1, today.getKaLuLi());

        // Advances the main looper's clock by simulated seconds, so timers posted there run
        // without any real waiting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        walk(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Three simulated seconds pass in all, with one step before the last second, and both the
        // counter and the record are expected to hold 2.
        assertEquals(2, MyApplication.runTime);
        assertEquals(2, DBManager.getDbManager().getStepDay(MyApplication.todayDate).getSecond());
        TextView runtime = activity.findViewById(R.id.fragment_movement_runtime);
        // The page's timer ticks each real second; a slow machine may need more than one second.
        for (int i = 0; i < 60 && !runtime.getText().toString().equals("00:00:02"); i++) {
            // The loop runs at most 60 rounds of 50 ms, about three seconds of real time. Each
            // round runs whatever the main looper has due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:00:02", runtime.getText().toString());

        main.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After the activity is destroyed, the counter is raised to 3 and more than a real second
        // passes. The label must stay at "00:00:02", so the destroyed page's timer no longer
        // updates it.
        MyApplication.runTime = 3;
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:02", runtime.getText().toString());
    }

    @Test
    public void stillJitterAndQuickSpikesCount() {
        Host.startMain();
        // Readings between 9.7 and 11.4, 100 ms apart, must not count as steps.
        feed(100, 9.8f, 9.7f, 9.9f, 10.6f, 11.4f, 10.8f, 11.2f, 10.7f);
        assertEquals(0, DBManager.getDbManager().getStepDay(MyApplication.todayDate).getNumber());
        // Three peaks of 12 arrive 100 ms apart, within 300 ms in all, and are expected to count
        // as a single step.
        feed(50, 9f, 12f, 9f, 12f, 9f, 12f);
        assertEquals(1, DBManager.getDbManager().getStepDay(MyApplication.todayDate).getNumber());
    }

    @Test
    public void fixesBecomeTodaysTrack() {
        // The last two fixes are identical. Only two rows are expected, while the current location
        // still moves to 30.6.
        Host.startMain(Host.fix(30.5, 114.3), Host.fix(30.6, 114.4), Host.fix(30.6, 114.4));
        assertEquals(30.6, MyApplication.location.getLatitude(), 0);
        assertEquals(2, DBManager.getDbManager().getTracks(MyApplication.todayDate).size());
    }

    @Test
    public void withoutPermissionNoRequestAndCountingGoesOn() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Host.startMain();
        // With no fixes passed, no GPS request is expected on the shadow LocationManager, and
        // counting must still work.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        walk(2);
        assertEquals(2, DBManager.getDbManager().getStepDay(MyApplication.todayDate).getNumber());
    }

    @Test
    public void startSwapsIconAndTrackOpensWithoutDateChoice() {
        MainActivity activity = Host.startMain().get();
        activity.findViewById(R.id.fragment_movement_start).performClick();
        assertEquals("已开始", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.weibu_pause, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.fragment_movement_start)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.fragment_movement_track).performClick();
        // Two quick clicks must start only one activity: after the first intent is taken from the
        // queue, the next lookup returns null.
        activity.findViewById(R.id.fragment_movement_track).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed here is true, so the result is false only if the extra was set to
        // false explicitly.
        assertEquals(false, intent.getBooleanExtra("dateChoose", true));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
