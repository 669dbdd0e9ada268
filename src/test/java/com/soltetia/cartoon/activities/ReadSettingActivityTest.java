/*
 * Drives the reader-settings screens under Robolectric and checks that tapping a row changes the
 * value held in ReadSettings. A shared helper finds a list row by its label text. One test flips
 * the doodle switch and compares the result with the value it had before. The other sets three
 * reading switches off, taps the reset-reminders row and checks that all three are still off.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.common.read.ReadSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reader's settings screen: a switch tapped there is the setting the reader reads. */
@RunWith(RobolectricTestRunner.class)
public class ReadSettingActivityTest {

    /** The row of the settings list whose text is the string given. */
    private static View row(android.app.Activity activity, int text) {
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        ListAdapter rows = list.getAdapter();
        String wanted = activity.getString(text);
        View row = null;
        // Each row is built afresh through getView with no recycled view, and the loop stops at
        // the first row whose tv_content text matches the string.
        for (int i = 0; i < rows.getCount() && row == null; i++) {
            View candidate = rows.getView(i, null, list);
            if (wanted.contentEquals(((TextView) candidate.findViewById(R.id.tv_content)).getText())) {
                row = candidate;
            }
        }
        // Fails the test here when no row carries the label, so callers never receive null.
        assertNotNull(row);
        return row;
    }

    @Test
    public void theDoodleSwitchIsKept() {
        ReadSettingActivity activity = Robolectric.buildActivity(ReadSettingActivity.class,
                new Intent().putExtra("activityType", 1)).setup().get();
        View row = row(activity, R.string.str_read_setting_scrawl_function);
        // The value is read first rather than assumed, so the test holds whatever state an earlier
        // run saved.
        boolean before = ReadSettings.isScrawlEnabled();

        row.findViewById(R.id.ibtn_switch).performClick();

        assertEquals(!before, ReadSettings.isScrawlEnabled());
    }

    @Test
    public void resettingTheRemindersLeavesTheReadingSwitchesOff() {
        // Known starting values make the assertions measure only what the reset click does.
        ReadSettings.setVolumePage(false);
        ReadSettings.setFilterEpisode(false);
        ReadSettings.setSectionRemind(false);
        SettingReadActivity activity = Robolectric.buildActivity(SettingReadActivity.class).setup().get();

        row(activity, R.string.str_read_setting_reset_remind).performClick();

        assertFalse(ReadSettings.isVolumePage());
        assertFalse(ReadSettings.isFilterEpisode());
        assertFalse(ReadSettings.isSectionRemind());
    }
}
