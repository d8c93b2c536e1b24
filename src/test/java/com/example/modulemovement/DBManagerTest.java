/*
 * Tests DBManager's queries on a Robolectric LitePal database. addDay stores a step row with a
 * date string, a time in ms and a distance, and FirstPageTest uses it too. The tests check that
 * getStepDays includes the range's start and excludes its end, returns null when nothing matches,
 * and that a track point is kept once per date and position.
 */
package com.example.modulemovement;

import static org.junit.Assert.assertEquals;

import com.example.modulemovement.entity.DBManager;
import com.example.modulemovement.entity.StepNumberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    static void addDay(String date, long time, float journey) {
        StepNumberInfo stepNumberInfo = new StepNumberInfo();
        stepNumberInfo.setsDate(date);
        stepNumberInfo.setDate(time);
        stepNumberInfo.setJourney(journey);
        DBManager.getDbManager().addStepDay(stepNumberInfo);
    }

    @Test
    public void stepDaysRangeIsHalfOpen() {
        addDay("2019-07-04", 1000L, 1f);
        addDay("2019-07-05", 2000L, 2f);
        addDay("2019-07-06", 3000L, 3f);
        // Times 1000 and 2000 fall in [1000, 3000) and 3000 does not, so two rows come back.
        assertEquals(2, DBManager.getDbManager().getStepDays(1000L, 3000L).size());
        // The first row of [1500, 3000) is the one at 2000, showing that rows come back from the
        // start of the range.
        assertEquals(2f, DBManager.getDbManager().getStepDays(1500L, 3000L).get(0).getJourney(), 0);
        // A range with no rows gives null, not an empty list.
        assertEquals(null, DBManager.getDbManager().getStepDays(3001L, 9000L));
    }

    @Test
    public void samePointOnSameDayIsStoredOnce() {
        TrackActivityTest.addPoint("2019-07-05", 39.9110666857, 116.4136103013);
        TrackActivityTest.addPoint("2019-07-05", 39.9110666857, 116.4136103013);
        TrackActivityTest.addPoint("2019-07-06", 39.9110666857, 116.4136103013);
        TrackActivityTest.addPoint("2019-07-05", 39.9110666857, 116.4);
        // The same point twice on one date is one row, a changed longitude is a new row, and
        // another date is counted on its own.
        assertEquals(2, DBManager.getDbManager().getTracks("2019-07-05").size());
        assertEquals(1, DBManager.getDbManager().getTracks("2019-07-06").size());
    }
}
