/*
 * Shows live step statistics and a running clock on the movement screen. On view creation it binds
 * to and starts StepService. Once connected, it paints the service's current StepNumberInfo and
 * registers a callback that repaints steps, calories and distance on each update. Separately, a
 * Timer fires every second and hands off to a Handler, which formats MyApplication.runTime as
 * hh:mm:ss. The daily target is read from SharedPreferences on creation, and again when the page
 * becomes visible, but only if the settings screen flagged a change through
 * SharedPreferencesDB.isSPDBRevamp.
 */
package com.example.modulemovement.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.applibrary.base.BaseFragment;
import com.example.applibrary.db.SharedPreferencesDB;
import com.example.modulemovement.MyApplication;
import com.example.modulemovement.R;
import com.example.modulemovement.activity.TrackActivity;
import com.example.modulemovement.entity.StepNumberInfo;
import com.example.modulemovement.service.StepService;
import com.example.modulemovement.step.UpdateUiCallBack;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class MovementFragment extends BaseFragment {

    Context context;
    ImageView fragment_movement_track;
    TextView fragment_movement_burncalories;
    TextView fragment_movement_runtime;
    TextView fragment_movement_journey;
    TextView fragment_movement_step;
    TextView fragment_movement_target;
    ImageView fragment_movement_start;

    Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movement;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isBind holds bindService's result, so unbinding is attempted only for a binding that
        // succeeded. The Timer is cancelled too, so it stops posting ticks once the fragment is
        // gone.
        if (isBind) {
            context.unbindService(conn);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    //是否绑定计步服务
    private boolean isBind = false;

    //是否在点击开始统计
    boolean isRun;

    private void init(View view) {
        fragment_movement_track = view.findViewById(R.id.fragment_movement_track);
        fragment_movement_burncalories = view.findViewById(R.id.fragment_movement_burncalories);
        fragment_movement_runtime = view.findViewById(R.id.fragment_movement_runtime);
        fragment_movement_journey = view.findViewById(R.id.fragment_movement_journey);
        fragment_movement_step = view.findViewById(R.id.fragment_movement_step);
        fragment_movement_target = view.findViewById(R.id.fragment_movement_target);
        fragment_movement_start = view.findViewById(R.id.fragment_movement_start);

        isRun = false;

        fragment_movement_track.setOnClickListener(onClickListener);
        fragment_movement_start.setOnClickListener(onClickListener);

        // Binding gives the fragment the service object for callbacks, while startService keeps
        // the service running after this fragment unbinds.
        setupService(getContext());

        // Passing true forces the first read of the target regardless of the change flag.
        getTarget(true);
        getTime();
    }

    /**
     * 让fragment保持更新状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-reads the target only when MyFragment has saved a new one; getTarget then clears
            // the flag, so later visibility changes skip the read.
            getTarget(SharedPreferencesDB.isSPDBRevamp);
        }
    }

    // 获取目标步数
    private void getTarget(boolean is) {
        if (is) {
            MyApplication.targeStep = SharedPreferencesDB.getPreferences().getInt("movingTarget", 0);
            fragment_movement_target.setText("目标：" + MyApplication.targeStep);
            SharedPreferencesDB.isSPDBRevamp = false;
        }
    }

    DecimalFormat df = new DecimalFormat("#.00");

    /**
     * 设置计步Service
     */
    private void setupService(Context context) {
        this.context = context;
        Intent intent = new Intent(context, StepService.class);
        isBind = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            StepService stepService = ((StepService.StepBinder) service).getService();
            StepNumberInfo stepNumberInfo = stepService.getStepNumberInfo();
            if (stepNumberInfo != null) {
                long seconds = stepNumberInfo.getSecond();
                // Splits the total seconds into clock parts. For example, 3725 gives h=1, m=2,
                // s=5, shown here without padding as 1:2:5 until the next timer tick rewrites it.
                int s = (int) (seconds % 60);
                int m = (int) (seconds / 60) % 60;
                int h = (int) (seconds / 3600);
                fragment_movement_burncalories.setText("" + stepNumberInfo.getKaLuLi());//卡
                fragment_movement_runtime.setText((h + ":" + m + ":" + s));
                // Metres are divided by 1000 and rounded half-up to two places, so 1234.5 becomes
                // 1.23 kilometres.
                BigDecimal decimal = new BigDecimal(stepNumberInfo.getJourney() / 1000f).setScale(2, BigDecimal.ROUND_HALF_UP);
                fragment_movement_journey.setText("" + decimal.floatValue());//公里
                fragment_movement_step.setText(stepNumberInfo.getNumber() + "");//步
            }
            //设置步数监听回调
            stepService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updateUi(StepNumberInfo stepNumberInfo) {
                    BigDecimal decimal = new BigDecimal(stepNumberInfo.getJourney() / 1000f).setScale(2, BigDecimal.ROUND_HALF_UP);
                    fragment_movement_burncalories.setText("" + stepNumberInfo.getKaLuLi());
                    fragment_movement_journey.setText("" + decimal.floatValue()); //公里
                    fragment_movement_step.setText(stepNumberInfo.getNumber() + "");
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The Timer's thread is not the UI thread, so each tick is posted here. A Handler built with
     * no looper argument runs on the looper of the thread that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            long seconds = MyApplication.runTime;
            int s = (int) (seconds % 60);
            int m = (int) (seconds / 60) % 60;
            int h = (int) (seconds / 3600);
            // Each part is zero-padded to two digits, so 3725 seconds shows as 01:02:05; hours
            // past 99 simply grow wider.
            String ss = s < 10 ? "0" + s : s + "";
            String sm = m < 10 ? "0" + m : m + "";
            String sh = h < 10 ? "0" + h : h + "";
            fragment_movement_runtime.setText((sh + ":" + sm + ":" + ss));
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.fragment_movement_track) {
                // Taps within 3000 ms of the last accepted one are ignored, so a double tap does
                // not open TrackActivity twice.
                if (System.currentTimeMillis() - mLastClick <= 3000) {
                    return;
                }
                mLastClick = System.currentTimeMillis();
                Intent mIntent = new Intent(getContext(), TrackActivity.class);
                // The settings screen opens the same activity with true for this extra.
                mIntent.putExtra("dateChoose", false);
                startActivity(mIntent);

            } else if (view.getId() == R.id.fragment_movement_start) {
                // The start button only flips isRun and swaps the icon; the step service and the
                // timer are not touched.
                if (isRun) {
                    isRun = false;
                    fragment_movement_start.setImageResource(R.mipmap.weibu_start);

                } else {
                    isRun = true;
                    fragment_movement_start.setImageResource(R.mipmap.weibu_pause);
                    toast("已开始");
                }
            }
        }
    };
    long mLastClick = 0;

    private void getTime() {
        // Any previous Timer is cancelled first, so repeated calls never leave two timers ticking.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The first tick comes after one second, then one every second. The ticks carry no data;
        // the handler reads the shared runTime itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);

    }
}
