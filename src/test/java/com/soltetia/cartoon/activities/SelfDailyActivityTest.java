package com.soltetia.cartoon.activities;

import android.widget.ListView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.TopicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "My activity": the user's own posts from the fan circles. */
@RunWith(RobolectricTestRunner.class)
public class SelfDailyActivityTest {
    @Test
    public void myPostsAreListed() throws Exception {
        AccountTesting.server();
        AccountTesting.logInAs(1003);
        SelfDailyActivity daily = Robolectric.buildActivity(SelfDailyActivity.class).setup().get();
        ListView posts = daily.findViewById(R.id.lv_content);
        AccountTesting.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0);
        ArrayList<String> contents = new ArrayList<>();
        for (int i = 0; i < posts.getAdapter().getCount(); i++) {
            Object item = posts.getAdapter().getItem(i);
            if (item instanceof TopicEntity) {
                contents.add(((TopicEntity) item).getContent());
            }
        }
        // the circles' data holds six posts of this user (and six of another)
        assertEquals(6, contents.size());
        assertTrue(contents.contains("海港帖子第2篇"));
        assertFalse(contents.contains("海港帖子第1篇"));
    }

}
