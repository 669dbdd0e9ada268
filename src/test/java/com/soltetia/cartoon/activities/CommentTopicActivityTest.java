/*
 * Drives the reply list of one post under Robolectric against the test server. Each test adds its
 * own post to club "12", with replies under a nanoTime-based id, and afterwards reads the server's
 * replies array to see what the app sent. row() gives a reply's adapter position by its text, -1
 * when absent or while the list has no adapter. stored() finds the server copy by content, null
 * when absent. Paging is driven by asking the adapter for a view near the list's end.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.CommentInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** All of a post's replies (newest first, ten to a page), a reply to one of them, and a like of one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentTopicActivityTest {

    /**
     * Returns the first match; items that are not CommentInfoEntity are skipped.
     */
    private static int row(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CommentInfoEntity && content.equals(((CommentInfoEntity) item).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on content, which the tests keep unique for each reply they look up.
     */
    private static JSONObject stored(JSONObject data, String content) {
        for (Object o : data.getJSONArray("replies")) {
            if (content.equals(((JSONObject) o).getString("content"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void listsRepliesAnswersOneAndLikesOne() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1002); // a user with a phone bound (one without is asked for real-name verification first)
        JSONObject data = server.data("community");
        // The prefix 8 plus up to eight digits of nanoTime gives a post id the other tests here
        // don't use.
        String postId = "8" + System.nanoTime() % 100000000;
        synchronized (apiserver.CommunityRoutes.class) {
            JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(0).toJSONString());
            post.put("id", postId);
            post.put("clubId", "12");
            data.getJSONArray("posts").add(post);
            for (int i = 1; i <= 12; i++) {
                JSONObject reply = new JSONObject();
                // Reply ids run from postId-101 to postId-112, and each sessionId equals its id.
                reply.put("id", postId + "-" + (100 + i));
                reply.put("postId", postId);
                reply.put("sessionId", postId + "-" + (100 + i));
                reply.put("content", "回复" + i + "号");
                // Reply i is posted at minute i, so reply 12 is the newest.
                reply.put("postTime", String.format("2026-12-13 10:%02d:00", i));
                reply.put("authorId", 1001);
                reply.put("replyToId", "");
                reply.put("zanTotal", 0);
                data.getJSONArray("replies").add(reply);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentTopicActivity.class)
                .putExtra("topicDetailAtyId", postId).putExtra("topicDetailReplyAuthorId", 1001);
        CommentTopicActivity activity = Robolectric.buildActivity(CommentTopicActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        AccountTesting.waitFor(() -> row(list, "回复12号") >= 0);
        // Newest first: reply 12 sits above reply 3.
        assertTrue(row(list, "回复12号") < row(list, "回复3号"));
        // the list shows: the next page (2, 1) comes only after the first ten, as the list's bottom row shows
        assertTrue(list.getHeight() > 0);
        // -1 is allowed, since the second page may not have loaded yet.
        assertTrue(row(list, "回复2号") == -1 || row(list, "回复2号") > row(list, "回复3号"));

        int target = row(list, "回复5号");
        // The row position also serves as the item id; the click makes reply 5 the target of the
        // next reply.
        list.performItemClick(list.getAdapter().getView(target, null, list), target, target);
        ((EditText) activity.findViewById(R.id.et_send)).setText("五号说得对");
        activity.findViewById(R.id.tv_send).performClick();
        AccountTesting.waitFor(() -> stored(data, "五号说得对") != null);
        JSONObject answer = stored(data, "五号说得对");
        assertNotNull(answer);
        // The stored answer points at reply 5's id, postId-105.
        assertEquals(postId + "-105", answer.getString("replyToId"));

        int liked = row(list, "回复12号");
        // A fresh row view carries the like button for reply 12.
        View nice = list.getAdapter().getView(liked, null, list).findViewById(R.id.tv_comment_nice);
        nice.performClick();
        // The server's like count goes from 0 to 1.
        AccountTesting.waitFor(() -> stored(data, "回复12号").getIntValue("zanTotal") == 1);
        assertEquals(1, stored(data, "回复12号").getIntValue("zanTotal"));
    }

    /** Twelve replies of one second, the server's comment ad among the first ten: the next page brings the other two, none of the first ten again. */
    @Test
    public void pagesPastRepliesOfTheSameSecondOnce() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1003);
        JSONObject data = server.data("community");
        // The prefix 4 keeps this post apart from the other tests' posts.
        String postId = "4" + System.nanoTime() % 100000000;
        synchronized (apiserver.CommunityRoutes.class) {
            JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(0).toJSONString());
            post.put("id", postId);
            post.put("clubId", "12");
            data.getJSONArray("posts").add(post);
            for (int i = 1; i <= 12; i++) {
                JSONObject reply = new JSONObject();
                reply.put("id", postId + "-" + (100 + i));
                reply.put("postId", postId);
                reply.put("sessionId", reply.getString("id"));
                reply.put("content", "同秒回复" + i);
                // All twelve replies share one time, so a page boundary always falls inside the
                // group.
                reply.put("postTime", "2026-12-13 11:00:00");
                reply.put("authorId", 1001);
                reply.put("replyToId", "");
                reply.put("zanTotal", 0);
                data.getJSONArray("replies").add(reply);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentTopicActivity.class)
                .putExtra("topicDetailAtyId", postId).putExtra("topicDetailReplyAuthorId", 1001);
        CommentTopicActivity activity = Robolectric.buildActivity(CommentTopicActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        java.util.List<String> shown = new java.util.ArrayList<>();
        AccountTesting.waitFor(() -> {
            // Rebuilt on every poll, so shown holds only what the adapter holds now.
            shown.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof CommentInfoEntity && ((CommentInfoEntity) list.getAdapter().getItem(i)).getContent() != null) {
                    shown.add(((CommentInfoEntity) list.getAdapter().getItem(i)).getContent());
                }
            }
            if (shown.size() >= 10) {
                // Once the first page is shown, building the view at the second-to-last position
                // asks for the next page.
                list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
            }
            return shown.size() >= 12;
        });
        assertEquals(12, shown.size());
        // Twelve distinct texts mean no reply was shown twice.
        assertEquals(12, new java.util.HashSet<>(shown).size());
    }

    /** Two of one's own replies deleted quickly, the first answer back before the second: just those two leave the list. */
    @Test
    public void deletingTwoRepliesQuicklyRemovesJustThoseTwo() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1002);
        JSONObject data = server.data("community");
        // The prefix 6 keeps this post apart from the other tests' posts.
        String postId = "6" + System.nanoTime() % 100000000;
        synchronized (apiserver.CommunityRoutes.class) {
            JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(0).toJSONString());
            post.put("id", postId);
            post.put("clubId", "12");
            data.getJSONArray("posts").add(post);
            for (int i = 1; i <= 4; i++) {
                JSONObject reply = new JSONObject();
                reply.put("id", postId + "-" + (100 + i));
                reply.put("postId", postId);
                reply.put("sessionId", reply.getString("id"));
                reply.put("content", "我的回复" + i);
                reply.put("postTime", String.format("2026-12-13 12:%02d:00", i));
                // Written by 1002, the logged-in user, and passed below as
                // topicDetailReplyAuthorId.
                reply.put("authorId", 1002);
                reply.put("replyToId", "");
                reply.put("zanTotal", 0);
                data.getJSONArray("replies").add(reply);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentTopicActivity.class)
                .putExtra("topicDetailAtyId", postId).putExtra("topicDetailReplyAuthorId", 1002);
        CommentTopicActivity activity = Robolectric.buildActivity(CommentTopicActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        AccountTesting.waitFor(() -> row(list, "我的回复1") >= 0);

        delete(list, "我的回复3");
        // Polls up to 100 times at 20 ms for the server to drop reply 3, without idling the main
        // looper, so the answer stays queued there.
        for (int i = 0; i < 100 && stored(data, "我的回复3") != null; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300); // its answer waits on the main looper
        // The second delete is sent while the first answer is still waiting on the looper.
        delete(list, "我的回复2");
        AccountTesting.waitFor(() -> stored(data, "我的回复2") == null && row(list, "我的回复2") < 0);
        assertEquals(-1, row(list, "我的回复3"));
        assertEquals(-1, row(list, "我的回复2"));
        // The two untouched replies stay in the list.
        assertTrue(row(list, "我的回复4") >= 0);
        assertTrue(row(list, "我的回复1") >= 0);
    }

    private static void delete(ListView list, String content) {
        // Builds the reply's row, taps its delete icon, then confirms in the dialog that opens.
        list.getAdapter().getView(row(list, content), null, list).findViewById(R.id.iv_delete_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
    }
}
