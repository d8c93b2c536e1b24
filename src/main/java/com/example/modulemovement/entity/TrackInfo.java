/*
 * One GPS fix stored through LitePal's DataSupport: StepService saves one per location update,
 * tagged with the day's date string, and tracks are read back by that string.
 */
package com.example.modulemovement.entity;

import org.litepal.crud.DataSupport;

/**
 * 运动轨迹点
 */
public class TrackInfo extends DataSupport {

    /**
     * Set from MyApplication.todayDate, so it holds the yyyy-MM-dd form that track queries match
     * on.
     */
    private String sDate = "";   //日期字符串
    private double latitude;
    private double longitude;

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
