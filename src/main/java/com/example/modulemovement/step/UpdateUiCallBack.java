/*
 * Callback that hands a StepNumberInfo to implementers through updateUi.
 */
package com.example.modulemovement.step;

import com.example.modulemovement.entity.StepNumberInfo;

/**
 *
 * 步数更新回调
 */
public interface UpdateUiCallBack {
    void updateUi(StepNumberInfo stepNumberInfo);
}
