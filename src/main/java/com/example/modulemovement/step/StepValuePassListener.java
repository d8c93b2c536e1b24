/*
 * Callback that receives an int step count through stepChanged.
 */
package com.example.modulemovement.step;

public interface StepValuePassListener {
    void stepChanged(int steps);
}
