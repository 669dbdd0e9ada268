/*
 * Tests open the reply thread of a comment that each test adds to the server's "community" data,
 * so tests never share a comment. root copies the first stored comment as a template under a fresh
 * id; open builds the screen for that id. listed scans the screen's list adapter, and count counts
 * matching comments stored on the server. Replies go through the input field and the send button,
 * then the test waits on the list, a toast or the server data. A ban set on the server user is
 * lifted after each test.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.CommentDialogEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply thread under a manga comment: the thread, a reply in it; an empty reply and a banned user's reply refused; a like read back and taken back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MangaCommentDialogActivityTest {
    private static final int USER = 1003;
    private ApiServer server;

    @After
    public void liftBan() {
        if (server != null) {
            // Lifts the ban so later tests on the shared server can comment; skipped if no test
            // got as far as creating the server.
            AccountTesting.serverUser(server, USER).remove("banned");
        }
    }

    private static boolean listed(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet counts as not listed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (content.equals(((CommentDialogEntity) adapter.getItem(i)).getCommentContent())) {
                return true;
            }
        }
        return false;
    }

    private static int count(JSONObject data, String content) {
        int n = 0;
        for (Object o : data.getJSONArray("mangaComments")) {
            // Counts exact text matches on the server: 1 means stored once, 0 means refused.
            n += content.equals(((JSONObject) o).getString("commentContent")) ? 1 : 0;
        }
        return n;
    }

    /** A comment of its own, unpraised, for this test. */
    private static JSONObject root(JSONObject data, String content) {
        // Reading and bumping nextCommentId and adding the comment form one step for any code
        // holding the same class lock.
        synchronized (apiserver.CommunityRoutes.class) {
            // A JSON round trip deep-copies the first comment, so edits leave the template alone;
            // at least one comment must already exist.
            JSONObject c = JSONObject.parseObject(data.getJSONArray("mangaComments").getJSONObject(0).toJSONString());
            c.put("commentId", data.getIntValue("nextCommentId"));
            // With nextCommentId 50 the comment gets id 50 and the counter becomes 51.
            data.put("nextCommentId", c.getIntValue("commentId") + 1);
            c.put("commentContent", content);
            // Starts with no likes, so the like test can expect 1 and then 0.
            c.put("commentHots", 0);
            // c is now the live object in the server data, so tests can watch its commentHots
            // change.
            data.getJSONArray("mangaComments").add(c);
            return c;
        }
    }

    private static MangaCommentDialogActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MangaCommentDialogActivity.class)
                .putExtra("mangaCommentId", id).putExtra("mangaTopicId", 1).putExtra("mangaId", 1);
        return Robolectric.buildActivity(MangaCommentDialogActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheThreadAndRepliesInIt() throws Exception {
        server = AccountTesting.server();
        AccountTesting.logInAs(USER);
        JSONObject data = server.data("community");
        // The nanoTime suffix keeps the text unique on the shared server.
        String root = "根评论" + System.nanoTime();
        int id = root(data, root).getIntValue("commentId");
        MangaCommentDialogActivity activity = open(id);
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        AccountTesting.waitFor(() -> listed(list, root));
        assertTrue(listed(list, root));

        EditText input = (EditText) activity.findViewById(R.id.et_send);
        // Spaces only count as empty: the screen refuses them locally.
        input.setText("   ");
        activity.findViewById(R.id.tv_send).performClick();
        // Checked without waiting, since the refusal comes before any request.
        assertEquals(activity.getString(R.string.str_send_post_content_error), ShadowToast.getTextOfLatestToast());

        String answer = "同意楼上" + id;
        input.setText(answer);
        activity.findViewById(R.id.tv_send).performClick();
        AccountTesting.waitFor(() -> listed(list, answer));
        assertTrue(listed(list, answer));
        // The reply was stored exactly once.
        assertEquals(1, count(data, answer));

        // once staff stop the user commenting, the server refuses and the screen says why
        AccountTesting.serverUser(server, USER).put("banned", 1);
        input.setText("还想再说一句" + id);
        activity.findViewById(R.id.tv_send).performClick();
        AccountTesting.waitFor(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        // The refused reply was not stored.
        assertEquals(0, count(data, "还想再说一句" + id));
    }

    /** A like reads back on the thread opened again, where a tap takes it back. */
    @Test
    public void aLikeReadsBackAndIsTakenBack() throws Exception {
        server = AccountTesting.server();
        AccountTesting.logInAs(USER);
        JSONObject c = root(server.data("community"), "点个赞" + System.nanoTime());
        ListView list = (ListView) open(c.getIntValue("commentId")).findViewById(R.id.lv_comment);
        AccountTesting.waitFor(() -> listed(list, c.getString("commentContent")));
        // getView builds a fresh row for item 0, the root comment, and its like button is tapped.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment_nice).performClick();
        AccountTesting.waitFor(() -> c.getIntValue("commentHots") == 1);
        assertEquals(1, c.getIntValue("commentHots"));

        // A new screen must read the liked state from the server.
        ListView again = (ListView) open(c.getIntValue("commentId")).findViewById(R.id.lv_comment);
        AccountTesting.waitFor(() -> listed(again, c.getString("commentContent")));
        android.view.View nice = again.getAdapter().getView(0, null, again).findViewById(R.id.tv_comment_nice);
        // Selected marks the comment as already liked.
        assertTrue(nice.isSelected());
        nice.performClick();
        AccountTesting.waitFor(() -> c.getIntValue("commentHots") == 0);
        assertEquals(0, c.getIntValue("commentHots"));
    }
}
