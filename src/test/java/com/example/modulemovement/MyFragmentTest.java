/*
 * Robolectric tests of the page opened by the main screen's third bottom entry. Each test opens it
 * through openMyPage, acts on its views and then checks the views, the "movingTarget" preference
 * in SharedPreferencesDB or today's rows in DBManager. The tests cover the step-target editor, the
 * track entry and the clear-history dialog.
 */
package com.example.modulemovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.movement.Host;
import com.bratetra.movement.MainActivity;
import com.example.applibrary.db.SharedPreferencesDB;
import com.example.modulemovement.activity.TrackActivity;
import com.example.modulemovement.entity.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Starts the main activity through Host.startMain and clicks the third bottom entry, so the
     * page's fragment_my_* views can then be found from the activity. The layoutmain ids come from
     * the host's R class, and the page ids come from this module's R class.
     */
    private MainActivity openMyPage() {
        MainActivity activity = Host.startMain().get();
        activity.findViewById(com.bratetra.movement.R.id.layoutmain_3_three).performClick();
        return activity;
    }

    @Test
    public void targetIsSavedAndEmptyOrTooLargeFieldKeepsIt() {
        MainActivity activity = openMyPage();
        TextView set = activity.findViewById(R.id.fragment_my_set);
        TextView target = activity.findViewById(R.id.fragment_my_target);
        EditText field = activity.findViewById(R.id.fragment_my_targetset);
        // With no target stored yet, the label reads "0 (步)".
        assertEquals("0 (步)", target.getText().toString());
        // The first click puts the page into edit mode: the button reads "完成" and the input field
        // is shown. The second click saves the field, resets the button to "设置" and empties the
        // field.
        set.performClick();
        assertEquals("完成", set.getText().toString());
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("8000");
        set.performClick();
        assertEquals("设置", set.getText().toString());
        assertEquals("8000 (步)", target.getText().toString());
        assertEquals("", field.getText().toString());
        assertEquals(8000, SharedPreferencesDB.getPreferences().getInt("movingTarget", 0));

        // Three clicks: edit, then save with an empty field, which the test name says keeps 8000,
        // then edit again for the next value.
        set.performClick();
        set.performClick();
        set.performClick();
        // 99999999999 is larger than the int maximum of 2147483647, so the stored target and the
        // label are expected to stay at 8000.
        field.setText("99999999999");
        set.performClick();
        assertEquals("8000 (步)", target.getText().toString());
        assertEquals(8000, SharedPreferencesDB.getPreferences().getInt("movingTarget", 0));

        // Switching to the second bottom entry shows that the movement page reads the same stored
        // target.
        activity.findViewById(com.bratetra.movement.R.id.layoutmain_3_two).performClick();
        assertEquals("目标：8000", ((TextView) activity.findViewById(R.id.fragment_movement_target)).getText().toString());
    }

    @Test
    public void trackEntryOpensTrackScreenWithDateChoice() {
        MainActivity activity = openMyPage();
        activity.findViewById(R.id.fragment_my_track).performClick();
        // Robolectric records the intent instead of launching the activity, so the intent can be
        // inspected here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackActivity.class.getName(), intent.getComponent().getClassName());
        // This page opens the track screen with date choice on; the movement page opens it with
        // date choice off.
        assertTrue(intent.getBooleanExtra("dateChoose", false));
    }

    @Test
    public void clearDeletesOnlyOnConfirm() {
        // Seeds one track row for today so the test can see whether the clear action deletes it.
        TrackActivityTest.addPoint(MyApplication.todayDate, 30.5, 114.3);
        MainActivity activity = openMyPage();
        activity.findViewById(R.id.fragment_my_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要清除历史数据？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Cancel must only close the dialog, so today's single row is still there afterwards.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, DBManager.getDbManager().getTracks(MyApplication.todayDate).size());

        activity.findViewById(R.id.fragment_my_clear).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("数据已清除！", ShadowToast.getTextOfLatestToast());
        // After confirming, both queries are expected to return null rather than an empty result.
        assertEquals(null, DBManager.getDbManager().getTracks(MyApplication.todayDate));
        assertEquals(null, DBManager.getDbManager().getStepDay(MyApplication.todayDate));
    }
}
