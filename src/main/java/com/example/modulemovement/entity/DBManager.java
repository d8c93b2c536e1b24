/*
 * Wraps LitePal queries for two tables: track points (TrackInfo) and per-day step records
 * (StepNumberInfo), both keyed by a day string in sDate. The add methods check for a matching row
 * first, so repeated calls do not insert duplicates. The read methods return null rather than an
 * empty list, so callers must null-check.
 */
package com.example.modulemovement.entity;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 *
 * 数据库管理
 *
 */

public class DBManager {

    private static DBManager dbManager;

    /**
     * Creates the single instance on first call and returns that same instance afterwards.
     */
    public static DBManager getDbManager() {
        if (dbManager == null) {
            dbManager = new DBManager();
        }
        return dbManager;
    }

    //Track表
    public List<TrackInfo> getTracks(String date) {
        List<TrackInfo> trackInfos = DataSupport.where("sDate = ?", date).find(TrackInfo.class);
        // An empty result is turned into null, so callers test for null rather than for size zero.
        if (trackInfos != null && trackInfos.size() > 0) {
            return trackInfos;
        }
        return null;
    }

    public void addTrack(TrackInfo trackInfo) {
        // Coordinates are compared as their string forms. A point counts as a duplicate, and is
        // not saved, only when date, latitude and longitude all print identically.
        int count = DataSupport.where("sDate = ? and latitude = ? and longitude = ?", trackInfo.getsDate()+"", trackInfo.getLatitude()+"", trackInfo.getLongitude()+"").count(TrackInfo.class);
        if (count == 0) {
            trackInfo.save();
        }
    }

    public void deleteTrack(String date) {
        DataSupport.deleteAll(TrackInfo.class, "sDate = ?", date);
    }

    public void deleteTracks() {
        DataSupport.deleteAll(TrackInfo.class);
    }

    //StepNumber 表
    public StepNumberInfo getStepDay(String date) {
        List<StepNumberInfo> stepNumberInfos = DataSupport.where("sDate = ?", date).find(StepNumberInfo.class);
        if (stepNumberInfos != null && stepNumberInfos.size() > 0) {
            return stepNumberInfos.get(0);
        }
        return null;
    }

    public List<StepNumberInfo> getStepDays(long data1, long data2) {
        // The range is half-open on the numeric date field: rows with data1 <= date < data2 are
        // returned, so adjacent ranges sharing an endpoint do not overlap.
        List<StepNumberInfo> stepNumberInfos = DataSupport.where("date >= ? and date < ?", data1 + "", data2 + "").find(StepNumberInfo.class);
        if (stepNumberInfos != null && stepNumberInfos.size() > 0) {
            return stepNumberInfos;
        }
        return null;
    }

    public List<StepNumberInfo> getStepMonth(long data1, long data2) {
        List<StepNumberInfo> stepNumberInfos = DataSupport.where("date >= ? and date < ?", data1 + "", data2 + "").find(StepNumberInfo.class);
        if (stepNumberInfos != null && stepNumberInfos.size() > 0) {
            return stepNumberInfos;
        }
        return null;
    }

    public void addStepDay(StepNumberInfo stepNumberInfo) {
        // At most one record per sDate is inserted; a call for a day already stored leaves that
        // row unchanged, which is what upStepDay is for.
        int count = DataSupport.where("sDate = ?", stepNumberInfo.getsDate()).count(StepNumberInfo.class);
        if (count == 0) {
            stepNumberInfo.save();
        }
    }

    public void upStepDay(StepNumberInfo stepNumberInfo) {
        ContentValues values = new ContentValues();
        // Only these five columns are rewritten, for every row whose sDate matches; sDate and the
        // date timestamp stay as stored, and if no row matches nothing is written.
        values.put("number", stepNumberInfo.getNumber());
        values.put("targetStep", stepNumberInfo.getTargetStep());
        values.put("kaLuLi", stepNumberInfo.getKaLuLi());
        values.put("journey", stepNumberInfo.getJourney());
        values.put("second", stepNumberInfo.getSecond());
        DataSupport.updateAll(StepNumberInfo.class, values, "sDate = ?", stepNumberInfo.getsDate());
    }

    public void deleteSteps() {
        DataSupport.deleteAll(StepNumberInfo.class);
    }
}
