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
        apiserver.ApiServer server = AccountTesting.server();
        ArrayList<String> expected = new ArrayList<>();
        for (Object o : server.data("community").getJSONArray("posts")) {
            com.alibaba.fastjson.JSONObject post = (com.alibaba.fastjson.JSONObject) o;
            if (post.getIntValue("authorId") == 1003) {
                expected.add(post.getString("content"));
            }
        }
        AccountTesting.logInAs(1003);
        SelfDailyActivity daily = Robolectric.buildActivity(SelfDailyActivity.class).setup().get();
        ListView posts = daily.findViewById(R.id.lv_content);
        AccountTesting.waitFor(() -> contents(posts).size() == expected.size());
        ArrayList<String> contents = contents(posts);
        // only this user's posts, all of them
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), contents.size());
        assertTrue(contents.containsAll(expected));
        assertFalse(contents.contains("海港帖子第1篇"));
    }


    private static ArrayList<String> contents(ListView posts) {
        ArrayList<String> contents = new ArrayList<>();
        for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
            Object item = posts.getAdapter().getItem(i);
            if (item instanceof TopicEntity) {
                contents.add(((TopicEntity) item).getContent());
            }
        }
        return contents;
    }
}
