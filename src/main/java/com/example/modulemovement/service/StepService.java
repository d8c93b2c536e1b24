package com.example.modulemovement.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.example.modulemovement.MyApplication;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;
import com.example.modulemovement.step.UpdateUiCallBack;

/**
 * 计步服务
 */
public class StepService extends Service {

    private StepNumberInfo stepNumberInfo;
    private UpdateUiCallBack updateUiCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        stepNumberInfo = DBManager.getDbManager().getStepDay(MyApplication.todayDate);
    }

    @Override
    public IBinder onBind(Intent intent) {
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

    public void registerCallback(UpdateUiCallBack updateUiCallBack) {
        this.updateUiCallBack = updateUiCallBack;
    }
}
