package com.example.applibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Sets getLayoutId() as the content view, then hands over to init.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init, so subclasses can already find their views in init.
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    /**
     * Makes the status bar transparent so the bar's colour runs under it, and pads the bar by the
     * status bar's height.
     */
    protected void setActionBar(Activity activity, int barId) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Looks up the platform's own status bar height; 0 means none was found, and the bar then
        // gets no top padding.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        View bar = activity.findViewById(barId);
        // Replaces all four paddings: any left, right or bottom padding the bar had becomes 0.
        bar.setPadding(0, id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, 0, 0);
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
