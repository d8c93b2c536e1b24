/*
 * Robolectric tests of the start and main screen: today's row is made once per date, the start
 * page hides after its timer, the bottom tabs switch pages and text colours on a pager that
 * ignores swipes, and back must be pressed twice within two seconds to finish.
 */
package com.bratetra.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startMakesTodaysRowOnce() {
        String today = com.example.modulemovement.MyApplication.todayDate;
        // todayDate must be today's local date in yyyy-MM-dd, the form that the history and the
        // row queries use.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), today);
        // App's onCreate has already run init, so running it again checks that no second row is
        // added for today.
        new com.example.modulemovement.MyApplication().init(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(1, DataSupport.where("sDate = ?", today).count(StepNumberInfo.class));
        // A new row starts at zero steps.
        assertEquals(0, DBManager.getDbManager().getStepDay(today).getNumber());
    }

    @Test
    public void startPageHidesAfterTwoSeconds() throws InterruptedException {
        // Only create: a slow full start may outlast the real 2 s timer before the first check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        View startPage = activity.findViewById(R.id.layoutmain_startpage);
        assertEquals(View.VISIBLE, startPage.getVisibility());
        // Waits out the real timer; the idle that follows runs whatever the timer posted to the
        // main looper.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, startPage.getVisibility());
    }

    @Test
    public void tabsDrivePagesAndColours() {
        MainActivity activity = Host.startMain().get();
        ViewPager pager = activity.findViewById(R.id.layoutmain_vp);
        RadioButton one = activity.findViewById(R.id.layoutmain_3_one);
        RadioButton three = activity.findViewById(R.id.layoutmain_3_three);
        assertEquals(0, pager.getCurrentItem());
        // Clicking a tab selects its page directly; the third tab is index 2.
        three.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's text turns #d81e06 and the other tabs' text #8a8a8a.
        assertEquals(Color.parseColor("#d81e06"), three.getCurrentTextColor());
        assertEquals(Color.parseColor("#8a8a8a"), one.getCurrentTextColor());
        ((RadioButton) activity.findViewById(R.id.layoutmain_3_two)).performClick();
        assertEquals(1, pager.getCurrentItem());
        one.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#d81e06"), one.getCurrentTextColor());
        // The pager consumes no touch, so a swipe cannot change the page.
        assertFalse(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity activity = Host.startMain().get();
        // The first press only shows the toast.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Moves the looper clock on two seconds, so the next press counts as a first press again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Cleared so the next check sees only a new toast.
        ShadowToast.reset();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // A second press within the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
