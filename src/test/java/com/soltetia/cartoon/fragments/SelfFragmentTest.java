package com.soltetia.cartoon.fragments;

import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.entity.SelfListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab of the home screen for a logged-in user: the profile's name and the menu's entries. */
@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {
    @Test
    public void theMeTabShowsTheUserAndTheMenu() throws Exception {
        AccountTesting.server();
        AccountTesting.logInAs(1002);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.initHttpTaskList(); // the Me tab
        AccountTesting.waitFor(() -> home.findViewById(R.id.lv_self) != null
                && "作者二号".contentEquals(((TextView) home.findViewById(R.id.tv_name)).getText())
                && menu(home).contains(R.string.str_welfare_hall));
        assertEquals("作者二号", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        List<Integer> rows = menu(home);
        assertTrue(rows.contains(R.string.str_self_message));
        assertTrue(rows.contains(R.string.str_self_wallet));
        assertTrue(rows.contains(R.string.str_welfare_hall));
    }

    private static List<Integer> menu(HomeActivity home) {
        List<Integer> ids = new ArrayList<>();
        ListView list = home.findViewById(R.id.lv_self);
        if (list == null || list.getAdapter() == null) {
            return ids;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SelfListEntity) {
                ids.add(((SelfListEntity) row).getContentId());
            }
        }
        return ids;
    }
}
