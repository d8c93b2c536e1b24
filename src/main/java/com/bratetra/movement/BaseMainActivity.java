/*
 * Base activity that binds a start-page overlay, a view pager and an action bar, then offers three
 * helpers: hiding the overlay after a delay, a two-press back exit, and a pager adapter backed by
 * the shared fraList. Subclasses override getLayoutId and init. After calling super.init they fill
 * fraList, then call setView and optionally startTimer, since both use fields bound here.
 */
package com.bratetra.movement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.applibrary.base.BaseActivity;
import com.example.applibrary.custom.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseMainActivity extends BaseActivity {

    protected List<Fragment> fraList = new ArrayList<Fragment>();
    protected NoScrollViewPager layoutmain_vp;
    protected RelativeLayout layoutmain_startpage;
    protected LinearLayout main_startpage_ll;
    protected ImageView main_startpage_ll_image;
    protected TextView main_startpage_ll_text;
    protected RelativeLayout main_startpage_rl;
    protected ImageView main_startpage_rl_image;

    @Override
    protected int getLayoutId() {
        // Subclasses override this to supply their layout; this class gives none.
        return 0;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // These lookups must run before startTimer or setView, which dereference the fields.
        layoutmain_startpage = findViewById(R.id.layoutmain_startpage);
        layoutmain_vp = findViewById(R.id.layoutmain_vp);
        main_startpage_ll = findViewById(R.id.main_startpage_ll);
        main_startpage_ll_image = findViewById(R.id.main_startpage_ll_image);
        main_startpage_ll_text = findViewById(R.id.main_startpage_ll_text);
        main_startpage_rl = findViewById(R.id.main_startpage_rl);
        main_startpage_rl_image = findViewById(R.id.main_startpage_rl_image);
        setActionBar(this, R.id.action_linear_bar);
    }

    Timer timer;

    /**
     * Shows the overlay, then after 2000 ms the Timer's background thread posts an empty message.
     * The handler, created with the activity on the main thread's looper, hides the overlay there.
     */
    protected void startTimer() {
        layoutmain_startpage.setVisibility(View.VISIBLE);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 2000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            layoutmain_startpage.setVisibility(View.GONE);
            // After the first message the field is null, so a second startTimer call would find no
            // handler; the timer works once per activity.
            handler = null;
        }
    };

    boolean isGoback;

    @Override
    public void onBackPressed() {
        // The first press sets the flag and shows the toast. A second press within 2000 ms exits,
        // and after 2000 ms the flag resets.
        if (isGoback) {
            super.onBackPressed();
        } else {
            isGoback = true;
            toast("再按一次退出");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isGoback = false;
                }
            }, 2000);
        }
    }


    protected void setView() {
        // Positions index fraList directly, so fill the list before calling; the page count is
        // fraList.size().
        layoutmain_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fraList.get(position);
            }

            @Override
            public int getCount() {
                return fraList.size();
            }
        });
    }

}
