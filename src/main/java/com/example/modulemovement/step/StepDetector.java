package com.example.modulemovement.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 计步检测: the acceleration's magnitude rising above 11.5 m/s² after it fell below 10.5 m/s² is
 * one step, when at least 250 ms passed since the last one.
 */
public class StepDetector implements SensorEventListener {

    private final StepCountListener stepCountListener;
    private boolean fell;
    /**
     * Half of Long.MIN_VALUE, so the first time - lastStep cannot overflow and the first step
     * always clears the 250 ms gap.
     */
    private long lastStep = Long.MIN_VALUE / 2;   // ms

    public StepDetector(StepCountListener stepCountListener) {
        this.stepCountListener = stepCountListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        double magnitude = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        // Nanoseconds to milliseconds.
        long time = event.timestamp / 1000000;
        // At rest the magnitude is about gravity, 9.8, below both thresholds. Requiring the dip
        // first makes one swing count once.
        if (magnitude < 10.5) {
            fell = true;
        } else if (magnitude > 11.5 && fell) {
            fell = false;
            // A peak less than 250 ms after the last step still clears fell, so that step is
            // dropped, not deferred.
            if (time - lastStep >= 250) {
                lastStep = time;
                stepCountListener.countStep();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
