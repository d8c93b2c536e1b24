/*
 * Startup hook for the movement module: init stores the instance in a static field, initializes
 * the LitePal database and the Baidu map SDK with BD09LL coordinates, then makes sure a step
 * record for today exists. Static fields hold state shared across the module, such as today's date
 * string, which getDayDb sets and the track screen reads for its title and first query. getImage
 * maps a Chinese weather description to an icon, checking exact matches first and then substrings
 * in a fixed priority order.
 */
package com.example.modulemovement;

import android.app.Application;
import android.location.Location;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.example.applibrary.connector.ApplicationPort;
import com.example.applibrary.utils.DateUtils;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;

import java.text.DecimalFormat;

import org.litepal.LitePalApplication;

public class MyApplication  implements ApplicationPort {

    public static MyApplication myApplication;
    public static long runTime;
    /**
     * Set by getDayDb in yyyy-MM-dd form; null until init has run.
     */
    public static String todayDate;
    public static int targeStep;  //每日目标运动量
    public static Location location;  // 位置信息

    @Override
    public void init(Application application) {
        myApplication = this;
        //初始化数据库
        LitePalApplication.initialize(application);
        //百度地图
        SDKInitializer.initialize(application);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //检查数据库有没有当天数据
        getDayDb();
    }

    /**
     * Returns its argument unchanged.
     */
    public String getWeek(String data){
        return data;
    }

    /**
     * Order matters: mixed forms such as "阴转晴" are tested before the bare "云"/"阴" check, which
     * would otherwise catch them and give the cloudy icon. Text matching nothing falls back to the
     * sunny icon, and a null info throws.
     */
    public int getImage(String info){
        if (info.equals("晴"))
            return R.mipmap.weibu_qing;
        else if (info.equals("阵雨"))
            return R.mipmap.weibu_zhenyu;
        else if (info.equals("雨夹雪"))
            return R.mipmap.weibu_yujiaxue;
        else if (info.contains("晴转阴") || info.contains("晴转云")
                || info.contains("阴转晴") || info.contains("云转晴"))
            return R.mipmap.weibu_qingtiyun;
        else if (info.contains("晴转雨") || info.contains("雨转晴"))
            return R.mipmap.weibu_qingtiyu;
        else if (info.contains("云") || info.contains("阴"))
            return R.mipmap.weibu_duoyun;
        else if (info.contains("雪"))
            return R.mipmap.weibu_xue;
        else if (info.contains("雨"))
            return R.mipmap.weibu_yu;
        else
            return R.mipmap.weibu_qing;
    }

    //数据库检查当前日期有无记录，如无则添加当日记录
    public void getDayDb() {
        DBManager dbManager = DBManager.getDbManager();
        todayDate = DateUtils.getNowDateTime("yyyy-MM-dd");
        // Today's date as epoch milliseconds, parsed from the day-only string so the record
        // carries no time of day.
        long todayDateLong = DateUtils.getDateTime(todayDate, "yyyy-MM-dd").getTime();
        StepNumberInfo stepNumberInfo = dbManager.getStepDay(todayDate);

        // Inserts only when no row exists for the date, so repeated init calls add no duplicate
        // day.
        if(stepNumberInfo == null) {
            stepNumberInfo = new StepNumberInfo();
            stepNumberInfo.setsDate(todayDate);
            stepNumberInfo.setDate(todayDateLong);
            dbManager.addStepDay(stepNumberInfo);
        }
    }


    // 测试数据库创建
    private void test(){
        String[] date = {"2019-07-04","2019-07-05","2019-07-06","2019-07-07","2019-07-08",
                "2019-07-09","2019-07-10","2019-07-11", "2019-07-12"};
        for (int i = 0; i < date.length; i++) {
            StepNumberInfo stepNumberInfo = new StepNumberInfo();
            stepNumberInfo.setsDate(date[i]);
            long time = DateUtils.getDateTime(date[i], "yyyy-MM-dd").getTime();
            stepNumberInfo.setDate(time);
            DecimalFormat df = new DecimalFormat("#.00");
            // Random journey below 10000, rounded to two decimals by the formatter; e.g. 1234.5678
            // is stored as 1234.57.
            float journey = Float.parseFloat(df.format(Math.random() * 10000));
            stepNumberInfo.setJourney(journey);
            DBManager.getDbManager().addStepDay(stepNumberInfo);

            System.out.println("测试添加"+" ；" + time + "    " + journey);
        }
    }

}
