/*
 * Screen that shows one day's movement track on a Baidu map. init requests runtime permissions,
 * builds the title bar, wires the calendar and creates the map, then loads today's track using the
 * date string prepared at startup. getTrack reads the stored points for a yyyy-MM-dd date,
 * rebuilds the point list and redraws it as a red polyline with start and end markers. A date
 * picked in the calendar goes back through the same getTrack path. The activity's lifecycle
 * callbacks are forwarded to the MapView.
 */
package com.example.modulemovement.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.applibrary.base.BaseActivity;
import com.example.modulemovement.MyApplication;
import com.example.modulemovement.R;
import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.TrackInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrackActivity extends BaseActivity {

    /**
     * Read from the "dateChoose" intent extra, false by default; when false the date button stays
     * invisible, so only today's track can be shown.
     */
    boolean isShow;

    TextView title, dateChoose;
    private CalendarView calendarView;
    private CardView cardView;
    private boolean isCalendarShow;   //  判断 标题点击选择日期  后面 日期选择框是否显示


    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Points of the track currently on screen, refilled by each getTrack that finds data.
     */
    private List<LatLng> listLatLng = new ArrayList<>();
    /**
     * Marker icons are built once per activity and reused on every redraw.
     */
    private final BitmapDescriptor dotStart = BitmapDescriptorFactory
            .fromResource(R.drawable.dotstart);
    private final BitmapDescriptor dotEnd = BitmapDescriptorFactory
            .fromResource(R.drawable.dotend);

    @Override
    protected int getLayoutId() {
        return R.layout.layout_trackactivity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        requestPermission();
        isShow = getIntent().getBooleanExtra("dateChoose", false);

        setActionBar(this, R.id.action_linear_bar);
        findViewById(R.id.action_title_bg).setBackgroundColor(Color.parseColor("#5f1296db"));
        title = findViewById(R.id.action_title_text);
        // Shows today's date before any lookup; getTrack rewrites the title only when the chosen
        // date has stored points.
        title.setText(MyApplication.todayDate + " 运动轨迹");
        title.setTextColor(getResources().getColor(R.color.colorWhite));

        ImageView back = findViewById(R.id.action_title_goback);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(onClickListener);

        dateChoose = findViewById(R.id.action_title_other);
        dateChoose.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        dateChoose.setText("日期");
        dateChoose.setTextColor(getResources().getColor(R.color.colorWhite));
        dateChoose.setOnClickListener(onClickListener);

        chooseDate();
        // The map must exist before getTrack runs, because getTrack clears and draws on mBaiduMap.
        bdView(savedInstanceState);
        getTrack(MyApplication.todayDate);       //获取并显示今日轨迹

    }

    // 标题点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_title_goback){
                finish();
            } else if (v.getId() == R.id.action_title_other){
                //选择日期
                if(isCalendarShow){
                    // The flag and the card's visibility change together, so each tap on the date
                    // button reverses the previous one.
                    isCalendarShow = false;
                    cardView.setVisibility(View.GONE);
                }else {
                    isCalendarShow = true;
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    // 可选择日期
    private void chooseDate(){
        cardView = findViewById(R.id.trackactivity_cardview);
        calendarView = findViewById(R.id.trackactivity_calendarview);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  //需要转换的时间格式！！！
                // Hides the picker before loading, so the map is visible whatever the lookup
                // returns.
                cardView.setVisibility(View.GONE);
                isCalendarShow = false;

                // 使用回调传入的所选日期
                Calendar selected = Calendar.getInstance();
                // CalendarView and Calendar both count months from zero, so the value passes
                // straight through; e.g. year 2019, month 6, day 4 formats as 2019-07-04.
                selected.set(year, month, dayOfMonth);
                getTrack(dateFormat.format(selected.getTime()));
            }
        });
    }

    /**
     * Loads and draws the track for one yyyy-MM-dd date. A null or empty result leaves the
     * previous track and title on screen and only shows a toast. With exactly one point, the list
     * and overlays have already been cleared and the title updated, so the map ends up blank apart
     * from the toast.
     */
    private void getTrack(String date){
        List<TrackInfo> trackInfoList = DBManager.getDbManager().getTracks(date);
        if (trackInfoList != null && trackInfoList.size() > 0){
            title.setText(date + " 运动轨迹");
            listLatLng.clear();
            // Removes the previous date's markers and line before the new ones are drawn.
            mBaiduMap.clear();
            for (TrackInfo trackInfo: trackInfoList){
                listLatLng.add(new LatLng( trackInfo.getLatitude(), trackInfo.getLongitude()));
            }
            // A line needs at least two points, so a single stored point counts as no track.
            if (listLatLng.size()>1) {
                // Moves the map centre to the first recorded point.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(listLatLng.get(0))); // 地图定位
                drawPolyLine();
            } else
                toast("运动轨迹不存在！");
        } else
            toast("该日期无运动数据！");
    }



    ///////////////////////   百度地图
    /**
     * 地图初始化操作
     * @param savedInstanceState
     */
    private void bdView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.trackactivity_mapview);
        mMapView.onCreate(this, savedInstanceState);
        mBaiduMap = mMapView.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        // Fallback centre and zoom, kept until a track with two or more points is loaded.
        builder.target(new LatLng(39.9110666857, 116.4136103013)).zoom(19.0f);   //默认位置
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mMapView.showZoomControls(false);    //隐藏地图上缩放按钮
    }


    /**
     * 描绘（运动轨迹标线和点）
     */
    private void drawPolyLine() {
        /** 位置点标注*/
        List<LatLng> listpoints = new ArrayList<LatLng>();
        // Copies every point for the line and adds a marker only at the first and last index; e.g.
        // with 5 points, markers go at index 0 with the start icon and index 4 with the end icon.
        for (int i = 0; i < listLatLng.size(); i++) {
            listpoints.add(listLatLng.get(i));
            if (i == 0 || i == listLatLng.size() - 1) {  //起始点 结束点标注
                //在地图上定义标记
                MarkerOptions ooA = new MarkerOptions().position(listLatLng.get(i));
                // The list always has two or more points here, so indices 0 and size-1 differ and
                // each marker gets exactly one icon.
                if ( i == 0 )
                    ooA.icon(dotStart);
                else if ( i == listLatLng.size() - 1)
                    ooA.icon(dotEnd);
                //在地图上使用添加的标记
                mBaiduMap.addOverlay(ooA);
            }
        }

        /** 描绘运动轨迹*/
        OverlayOptions ooLine = new PolylineOptions().points(listpoints).width(6).color(Color.RED);
        //在地图上使用添加的标记
        mBaiduMap.addOverlay(ooLine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // Also clears any overlays left on the map once the view is destroyed.
        mBaiduMap.clear();
    }

    /**
     * 百度地图 动态权限
     */
    private void requestPermission() {
        // Runtime permission checks exist only from API 23; on earlier versions the permissions in
        // the manifest are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the permissions not yet granted, so an app that already has them all
            // makes no request.
            List<String> permissions = new ArrayList<String>();
            String permission = "android.permission.ACCESS_NETWORK_STATE";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.INTERNET";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.READ_EXTERNAL_STORAGE";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.ACCESS_COARSE_LOCATION";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.ACCESS_FINE_LOCATION";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.WRITE_SETTINGS";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }
            permission = "android.permission.ACCESS_WIFI_STATE";
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(permission)) {
                permissions.add(permission);
            }

            if (!permissions.isEmpty()) {
                // Asks for every missing permission in a single request with code 0.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        }
    }
}
