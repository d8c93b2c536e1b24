/*
 * Holds one day's step statistics as a LitePal row: DataSupport maps each private field to a
 * column, and DBManager and the movement screen read and fill it through the getters and setters.
 */
package com.example.modulemovement.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 每日步数信息
 */

public class StepNumberInfo extends DataSupport implements Serializable {

    /**
     * Day key that DBManager uses to find, deduplicate and update the record; it starts empty
     * rather than null.
     */
    private String sDate = "";   //日期字符串
    private long date;   //时间戳
    private int number; //步数
    private int targetStep;   //目标步数
    private int kaLuLi;   //卡路里
    /**
     * Stored in metres; the movement screen divides by 1000 to show kilometres.
     */
    private float journey;   //路程（一公里=1000m ）
    private long second;   //时长(秒)

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public int getKaLuLi() {
        return kaLuLi;
    }

    public void setKaLuLi(int kaLuLi) {
        this.kaLuLi = kaLuLi;
    }

    public float getJourney() {
        return journey;
    }

    public void setJourney(float journey) {
        this.journey = journey;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }
}
