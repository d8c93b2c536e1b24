/*
 * Provides the settings screen: editing the daily step target, opening TrackActivity and wiping
 * stored data. The set button toggles between display and edit mode. Leaving edit mode calls
 * setTarget, which stores the typed number under movingTarget and raises
 * SharedPreferencesDB.isSPDBRevamp so the movement screen re-reads it when shown. The clear button
 * confirms through a two-button dialog, then deletes every step and track row via DBManager.
 */
package com.example.modulemovement.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.applibrary.base.BaseFragment;
import com.example.applibrary.db.SharedPreferencesDB;
import com.example.applibrary.dialog.MyDialogTwoButton;
import com.example.applibrary.dialog.interfac.DialogOnClick;
import com.example.modulemovement.R;
import com.example.modulemovement.activity.TrackActivity;
import com.example.modulemovement.entity.DBManager;

public class MyFragment extends BaseFragment {

    TextView fragment_my_set;
    TextView fragment_my_target;
    EditText fragment_my_targetset;
    TextView fragment_my_track;
    TextView fragment_my_clear;

    /**
     * True while the EditText is shown for typing a new target.
     */
    boolean isRevamp; //是否更改目标

    MyDialogTwoButton myDialogTwoButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(view);
    }

    private void init(View view) {
        fragment_my_set = view.findViewById(R.id.fragment_my_set);
        fragment_my_target = view.findViewById(R.id.fragment_my_target);
        fragment_my_targetset = view.findViewById(R.id.fragment_my_targetset);
        fragment_my_track = view.findViewById(R.id.fragment_my_track);
        fragment_my_clear = view.findViewById(R.id.fragment_my_clear);

        fragment_my_set.setOnClickListener(onClickListener);
        fragment_my_track.setOnClickListener(onClickListener);
        fragment_my_clear.setOnClickListener(onClickListener);

        // Shows the saved target, or 0 when none was ever stored.
        fragment_my_target.setText(SharedPreferencesDB.getPreferences().getInt("movingTarget", 0) + " (步)");
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.fragment_my_set) {
                // The first tap enters edit mode (the button reads 完成 and the EditText shows); the
                // second returns to display mode. setTarget runs on both taps but saves only on
                // the way out.
                if (isRevamp) {
                    isRevamp = false;
                } else {
                    isRevamp = true;
                }
                fragment_my_set.setText(isRevamp ? "完成" : "设置");
                fragment_my_target.setVisibility(isRevamp ? View.GONE : View.VISIBLE);  //显示
                fragment_my_targetset.setVisibility(isRevamp ? View.VISIBLE : View.GONE);
                setTarget();
            } else if (view.getId() == R.id.fragment_my_track) {
                // Same 3000 ms guard as on the movement screen, against repeated launches.
                if (System.currentTimeMillis() - mLastClick <= 3000) {
                    return;
                }
                mLastClick = System.currentTimeMillis();
                Intent mIntent = new Intent(getContext(), TrackActivity.class);
                // The movement screen launches the same activity with false for this extra.
                mIntent.putExtra("dateChoose", true);
                startActivity(mIntent);
            } else if (view.getId() == R.id.fragment_my_clear) {
                // The dialog is built once and reused on later taps; deletion happens only through
                // its operate callback.
                if (myDialogTwoButton == null) {
                    myDialogTwoButton = new MyDialogTwoButton(getContext(), "您确定要清除历史数据？", new DialogOnClick() {
                        @Override
                        public void operate() {
                            clearDBDate();
                        }
                    });
                }
                myDialogTwoButton.show();
            }
        }
    };

    long mLastClick = 0;

    // 记录新目标步数,并保存在SharedPreferences里面
    private void setTarget() {
        if (!isRevamp) {
            String target = fragment_my_targetset.getText().toString();
            // An empty field leaves the stored target and the display unchanged.
            if (target.equals("")) {
                return;
            }
            // Text that is not an int, such as a number too large for one, keeps the old target too.
            int targetInt;
            try {
                targetInt = Integer.parseInt(target);
            } catch (NumberFormatException e) {
                return;
            }
            SharedPreferences.Editor editor = SharedPreferencesDB.getPreferences().edit();
            editor.putInt("movingTarget", targetInt);
            // commit writes synchronously, so the value is stored before the flag below tells the
            // movement screen to re-read it.
            editor.commit();
            // The typed text is shown as entered, so 007 is stored as 7 but displayed as 007 (步).
            fragment_my_target.setText(target + " (步)");
            fragment_my_targetset.setText("");
            SharedPreferencesDB.isSPDBRevamp = true;
        }
    }

    // 清除运动数据
    private void clearDBDate() {
        // Deletes all rows of both tables, not just old ones; SharedPreferences, including the
        // target, is left as it is.
        DBManager.getDbManager().deleteSteps();
        DBManager.getDbManager().deleteTracks();
        toast("数据已清除！");
    }
}
