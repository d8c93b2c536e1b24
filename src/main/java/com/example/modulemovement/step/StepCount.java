package com.example.modulemovement.step;

/**
 * 步数累计: counts on from the day's steps and passes each new total on.
 */
public class StepCount implements StepCountListener {

    private int count;
    private final StepValuePassListener stepValuePassListener;

    public StepCount(int count, StepValuePassListener stepValuePassListener) {
        this.count = count;
        this.stepValuePassListener = stepValuePassListener;
    }

    @Override
    public void countStep() {
        // count starts at the day's stored steps, so the value passed on is the day's total.
        count++;
        stepValuePassListener.stepChanged(count);
    }
}
