/*
 * Tests SelfDailyActivity, the signed-in user's own posts and comments. Each test signs in through
 * AccountTesting, builds the activity and polls its lists. The contents helper reads the
 * TopicEntity items from a list, and the results are compared with expectations taken from the
 * server's community data. The comments test first adds eleven replies to that shared data, then
 * reads the second tab of the ClassifyView and forces its next page by asking for the last row's
 * view.
 */
package com.soltetia.cartoon.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.common.view.ClassifyView;
import com.soltetia.cartoon.entity.TopicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "My activity": the user's own posts and comments from the fan circles. */
@RunWith(RobolectricTestRunner.class)
public class SelfDailyActivityTest {
    @Test
    public void myPostsAreListed() throws Exception {
        // The expected contents are every post in the server data whose authorId is 1003, the user
        // signed in below.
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
        // Waits until the list holds as many posts as expected, then compares the contents
        // themselves.
        AccountTesting.waitFor(() -> contents(posts).size() == expected.size());
        ArrayList<String> contents = contents(posts);
        // only this user's posts, all of them
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), contents.size());
        assertTrue(contents.containsAll(expected));
        // This post belongs to another author and must not appear.
        assertFalse(contents.contains("海港帖子第1篇"));
    }

    /** The comments tab: the user's replies in the circles, newest first, the next page after the first ten, each with what it answers. */
    @Test
    public void myCommentsAreListedNewestFirstAndPaged() throws Exception {
        com.alibaba.fastjson.JSONObject data = AccountTesting.server().data("community");
        // The shared community data is edited while holding the CommunityRoutes class lock, the
        // same lock the other tests take for their own edits.
        synchronized (apiserver.CommunityRoutes.class) {
            // Eleven replies make one more than a page of ten. Reply i gets minute i in its
            // postTime (for example, i = 3 gives 10:03), so reply 11 is the newest.
            for (int i = 1; i <= 11; i++) {
                com.alibaba.fastjson.JSONObject reply = new com.alibaba.fastjson.JSONObject();
                reply.put("id", "my" + i);
                reply.put("postId", "512");
                // Only reply 11 carries 9001 as its sessionId and replyToId, so it answers an
                // existing reply whose text its row must quote.
                reply.put("sessionId", i == 11 ? "9001" : "my" + i);
                reply.put("content", "我的评论" + i);
                reply.put("postTime", String.format("2026-12-14 10:%02d:00", i));
                reply.put("authorId", 1002);
                reply.put("replyToId", i == 11 ? "9001" : "");
                reply.put("zanTotal", 0);
                data.getJSONArray("replies").add(reply);
            }
        }
        AccountTesting.logInAs(1002);
        SelfDailyActivity daily = Robolectric.buildActivity(SelfDailyActivity.class).setup().get();
        ClassifyView tabs = daily.findViewById(R.id.cfv_self_daily);
        // The second view of the tab control holds the comments list.
        ListView comments = tabs.getDescriptor().getViews().get(1).findViewById(R.id.lv_content);
        // Only the first page of ten is awaited here; the eleventh comes after the next-page
        // request.
        AccountTesting.waitFor(() -> contents(comments).size() >= 10);
        assertEquals("我的评论11", contents(comments).get(0));
        // the newest answers another's reply: the row quotes it
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("这一篇写得真好"));
        // The wrapped adapter leaves out the header and footer rows. Building the view of its last
        // row is what this test uses to make the list ask for the next page, and the count rising
        // to 11 confirms it.
        ListAdapter rows = ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
        rows.getView(rows.getCount() - 1, null, comments);
        AccountTesting.waitFor(() -> contents(comments).size() == 11);
        ArrayList<String> contents = contents(comments);
        assertEquals(11, contents.size());
        // Newest first: index 1 is reply 10 and index 10, the last, is reply 1.
        assertEquals("我的评论10", contents.get(1));
        assertEquals("我的评论1", contents.get(10));
    }

    /**
     * Collects the text shown by a view tree: a TextView gives its text, a ViewGroup joins its
     * children's texts with a newline after each, and any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }


    /**
     * Only TopicEntity items are taken, so rows holding anything else add nothing; with no adapter
     * set, the list is empty.
     */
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
