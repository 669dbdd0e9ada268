/*
 * Robolectric tests with a paused main looper drive TxtCommentDialogActivity against the local
 * server that NovelTesting provides. Each test starts that server, signs in user 1001 and opens
 * the thread for comment 1 of book 101. Each then settles the looper until the list has rows. The
 * first test checks that the thread's own comment heads the list, and that a sent reply is stored
 * on the server linked to it and shown in the list. The second test checks that a like that fails
 * on the network does not stop the next tap from changing the server's count by one.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.entity.CommentDialogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply thread under a novel comment: the comment and its replies, and a reply posted into it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TxtCommentDialogActivityTest {

    @Test
    public void showsTheThreadAndRepliesInIt() throws Exception {
        // The returned server's data("novels") is the live store that the activity's requests
        // change, so the test reads results straight from it.
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtCommentDialogActivity.class);
        intent.putExtra("bookCommentId", 1);
        intent.putExtra("bookTopicId", 101);
        intent.putExtra("bookId", 101);
        TxtCommentDialogActivity activity = NovelTesting.start(TxtCommentDialogActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // With the looper paused, rows arrive only when pending work is run. Up to three settles
        // are tried, stopping early once a row exists. If none arrives, getItem(0) below fails.
        for (int i = 0; i < 3 && list.getAdapter().getCount() == 0; i++) {
            NovelTesting.settle();
        }
        // Row 0 is the comment named by the bookCommentId extra, id 1.
        assertEquals(1, ((CommentDialogEntity) list.getAdapter().getItem(0)).getCommentId());

        ((EditText) activity.findViewById(R.id.et_send)).setText("同感，桃花那段很美");
        // Sending posts the typed text, and the settle lets the request reach the server and its
        // reply update the list.
        activity.findViewById(R.id.tv_send).performClick();
        NovelTesting.settle();
        JSONObject stored = null;
        // Every stored comment is scanned and the last one with the sent text wins. If none
        // matches, stored stays null and the next assertion throws.
        for (Object o : server.data("novels").getJSONArray("comments")) {
            if ("同感，桃花那段很美".equals(((JSONObject) o).getString("commentContent"))) {
                stored = (JSONObject) o;
            }
        }
        // replyTo ties the stored reply to comment 1, the thread it was sent in.
        assertEquals(1, stored.getIntValue("replyTo"));
        boolean listed = false;
        // The |= collects a match from any row, so where the reply lands in the list does not
        // matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed |= "同感，桃花那段很美".equals(((CommentDialogEntity) list.getAdapter().getItem(i)).getCommentContent());
        }
        assertTrue(listed);
    }

    /** A like lost to the network leaves the button working: the next tap, with the network back, sends it. */
    @Test
    public void aLikeLostToTheNetworkIsSentOnTheNextTap() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtCommentDialogActivity.class);
        intent.putExtra("bookCommentId", 1);
        intent.putExtra("bookTopicId", 101);
        intent.putExtra("bookId", 101);
        TxtCommentDialogActivity activity = NovelTesting.start(TxtCommentDialogActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        for (int i = 0; i < 3 && list.getAdapter().getCount() == 0; i++) {
            NovelTesting.settle();
        }
        JSONObject stored = null;
        for (Object o : server.data("novels").getJSONArray("comments")) {
            if (((JSONObject) o).getIntValue("commentId") == 1) {
                stored = (JSONObject) o;
            }
        }
        // A tap toggles the like. If row 0 is already praised (isPraise 1), the count should drop
        // by one, otherwise rise by one; with commentHots 5 and no praise, expected is 6. stored
        // is the server's live object, so reading it again later sees the change.
        int expected = stored.getIntValue("commentHots") + (((CommentDialogEntity) list.getAdapter().getItem(0)).getIsPraise() == 1 ? -1 : 1);

        Starts.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/"); // the network is down
        list.getChildAt(0).findViewById(R.id.tv_comment_nice).performClick();
        NovelTesting.settle();
        // Pointing back at the server restores the network for the second tap.
        Starts.pointAt(RuntimeEnvironment.getApplication(), server.baseUrl());
        list.getChildAt(0).findViewById(R.id.tv_comment_nice).performClick();
        NovelTesting.settle();
        // The count must end exactly one step from where it started, so the failed tap must leave
        // the server unchanged and the second tap must still send one toggle.
        assertEquals(expected, stored.getIntValue("commentHots"));
    }
}
