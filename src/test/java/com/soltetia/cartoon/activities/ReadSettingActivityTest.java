package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void theDoodleSwitchIsKept() {
        ReadSettingActivity activity = Robolectric.buildActivity(ReadSettingActivity.class,
                new Intent().putExtra("activityType", 1)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        ListAdapter rows = list.getAdapter();
        String doodle = activity.getString(R.string.str_read_setting_scrawl_function);
        View row = null;
        for (int i = 0; i < rows.getCount() && row == null; i++) {
            View candidate = rows.getView(i, null, list);
            if (doodle.contentEquals(((TextView) candidate.findViewById(R.id.tv_content)).getText())) {
                row = candidate;
            }
        }
        assertNotNull(row);
        boolean before = ReadSettings.isScrawlEnabled();

        row.findViewById(R.id.ibtn_switch).performClick();

        assertEquals(!before, ReadSettings.isScrawlEnabled());
    }
}
