/*
 * Counts the day's activity. onCreate loads today's StepNumberInfo, routes accelerometer events
 * through StepDetector and StepCount back into stepChanged, asks for GPS updates when fine
 * location is granted, and starts a tick once a second. stepChanged updates the shared row, saves
 * it and passes it to the one registered callback, and the tick adds a second only when a step
 * came in since the last tick. Bound clients reach the instance through StepBinder, and onDestroy
 * undoes all three registrations. The listeners are registered without their own handler or looper
 * and the Handler is made on the main thread, so all of them run on the main looper and share the
 * fields without locks.
 */
package com.example.modulemovement.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.example.modulemovement.MyApplication;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;
import com.example.modulemovement.entity.TrackInfo;
import com.example.modulemovement.step.StepCount;
import com.example.modulemovement.step.StepDetector;
import com.example.modulemovement.step.StepValuePassListener;
import com.example.modulemovement.step.UpdateUiCallBack;

/**
 * 计步服务: counts steps from the accelerometer into today's record, adds each second with steps to
 * its duration, and records GPS fixes as today's track. Started as well as bound, so it keeps
 * running after the movement page unbinds.
 */
public class StepService extends Service implements StepValuePassListener, LocationListener {

    private StepNumberInfo stepNumberInfo;
    private UpdateUiCallBack updateUiCallBack;
    private StepDetector stepDetector;
    private boolean stepped;   // 本秒内是否有步

    /**
     * Created with the service object on the main thread, so tick runs on the main looper.
     */
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A second counts only if at least one step arrived since the previous tick; a tick
            // that finds none leaves the duration unchanged.
            if (stepped) {
                stepped = false;
                stepNumberInfo.setSecond(stepNumberInfo.getSecond() + 1);
                // Copies the duration into MyApplication for the pages that read it.
                MyApplication.runTime = stepNumberInfo.getSecond();
                DBManager.getDbManager().upStepDay(stepNumberInfo);
            }
            // Posts itself again each time, so the loop keeps going until onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Makes today's record if it is missing.
        MyApplication.myApplication.getDayDb();
        // Read after getDayDb so the row exists; MainActivityTest expects exactly one row per
        // date.
        stepNumberInfo = DBManager.getDbManager().getStepDay(MyApplication.todayDate);
        MyApplication.runTime = stepNumberInfo.getSecond();

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Counting carries on from the stored number, so a restart keeps the day's total.
        stepDetector = new StepDetector(new StepCount(stepNumberInfo.getNumber(), this));
        sensorManager.registerListener(stepDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // Without the permission no updates are requested and no track is recorded; Host grants it
        // only when fixes are given.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ((LocationManager) getSystemService(LOCATION_SERVICE))
                    .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
        handler.postDelayed(tick, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, and onCreate then
        // reloads today's row.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(stepDetector);
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        handler.removeCallbacks(tick);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind, each returning this same instance.
        return new StepBinder();
    }

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    public StepNumberInfo getStepNumberInfo() {
        return stepNumberInfo;
    }

    /**
     * Only one callback is kept: a new registration replaces the old one, and null stops the
     * updates.
     */
    public void registerCallback(UpdateUiCallBack updateUiCallBack) {
        this.updateUiCallBack = updateUiCallBack;
    }

    @Override
    public void stepChanged(int steps) {
        stepNumberInfo.setNumber(steps);
        // Distance in metres: 1000 steps give 700 m.
        stepNumberInfo.setJourney(steps * 0.7f);   // 步长 0.7 m
        // Calories at 60 per km, cut to an int: 700 m gives 0.7 × 60 = 42.
        stepNumberInfo.setKaLuLi((int) (stepNumberInfo.getJourney() / 1000 * 60));
        stepNumberInfo.setTargetStep(MyApplication.targeStep);
        // Every step saves the row, and the tick saves it again when it adds a second.
        DBManager.getDbManager().upStepDay(stepNumberInfo);
        // Marks the current second as active for tick.
        stepped = true;
        if (updateUiCallBack != null) {
            updateUiCallBack.updateUi(stepNumberInfo);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The latest fix, which FirstPageFragment reads to fetch the weather.
        MyApplication.location = location;
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setsDate(MyApplication.todayDate);
        trackInfo.setLatitude(location.getLatitude());
        trackInfo.setLongitude(location.getLongitude());
        // Each fix is handed on for storage; DBManagerTest expects a point repeated on the same
        // date to be kept once.
        DBManager.getDbManager().addTrack(trackInfo);
    }
}
