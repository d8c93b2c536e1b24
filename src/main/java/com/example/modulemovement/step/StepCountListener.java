/*
 * Callback with a single no-argument method, countStep, for implementers.
 */
package com.example.modulemovement.step;

public interface StepCountListener {
    void countStep();
}
