/*
 * Main screen with three fragment pages in the base pager. A radio group picks the page and
 * highlights the checked button's text. The start-page overlay shows for two seconds on launch.
 */
package com.bratetra.movement;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.modulemovement.fragment.FirstPageFragment;
import com.example.modulemovement.fragment.MovementFragment;
import com.example.modulemovement.fragment.MyFragment;

public class MainActivity extends BaseMainActivity {
    RadioGroup layoutmain_rg;
    RadioButton layoutmain_3_one;
    RadioButton layoutmain_3_two;
    RadioButton layoutmain_3_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Base views must be bound first, because setView and startTimer below use them.
        super.init(savedInstanceState);
        layoutmain_rg = findViewById(R.id.layoutmain_rg);
        layoutmain_3_one = findViewById(R.id.layoutmain_3_one);
        layoutmain_3_two = findViewById(R.id.layoutmain_3_two);
        layoutmain_3_three = findViewById(R.id.layoutmain_3_three);

        fragmentList();
        viewListener();
        startTimer();
    }

    private void fragmentList() {
        fraList.add(new FirstPageFragment());
        fraList.add(new MovementFragment());
        fraList.add(new MyFragment());

        // Called after all three adds so the adapter reports three pages.
        setView();
    }

    private void viewListener() {
        layoutmain_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than two or three falls to 0, the first page. For example,
                // checking layoutmain_3_two gives 1, highlighting the second button and showing
                // page 1.
                int id = 0;
                switch (checkedId) {
                    case R.id.layoutmain_3_three:
                        id = 2;
                        break;
                    case R.id.layoutmain_3_two:
                        id = 1;
                        break;
                }
                setColor(id);
                layoutmain_vp.setCurrentItem(id);
            }
        });
    }

    /**
     * The button whose index equals currentItem gets "#d81e06" and the others "#8a8a8a". For
     * example, 2 highlights only the third.
     */
    private void setColor(int currentItem) {
        layoutmain_3_one.setTextColor(Color.parseColor(currentItem == 0 ? "#d81e06" : "#8a8a8a"));
        layoutmain_3_two.setTextColor(Color.parseColor(currentItem == 1 ? "#d81e06" : "#8a8a8a"));
        layoutmain_3_three.setTextColor(Color.parseColor(currentItem == 2 ? "#d81e06" : "#8a8a8a"));
    }
}
