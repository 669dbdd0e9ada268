/*
 * Checks the conversation screen with the looper in paused mode, so queued work runs only when the
 * waits idle it. One test opens a conversation already in the server's data and expects its
 * replies in order. The other adds its own post and reply to the server's live community data and
 * opens that conversation. It then sends a reply and finds it both in the list and in the server's
 * stored replies.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A conversation under a post, as the post's page opens it: its replies in the order they were written; a reply typed in it joins it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostCommentDialogActivityTest {

    /**
     * Collects each row's content in adapter order; with no adapter yet it returns an empty list,
     * so the waits can call it before the first answer.
     */
    private static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            contents.add(((CommentInfoEntity) adapter.getItem(i)).getContent());
        }
        return contents;
    }

    @Test
    public void showsTheConversationInOrder() throws Exception {
        AccountTesting.server();
        AccountTesting.logInAs(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentDialogActivity.class)
                .putExtra("strPostSessionId", "9001").putExtra("topicDetailAtyId", "512");
        PostCommentDialogActivity activity = Robolectric.buildActivity(PostCommentDialogActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // At least two replies, shown in the order they were written.
        AccountTesting.waitFor(() -> contents(list).size() >= 2);
        assertEquals("这一篇写得真好", contents(list).get(0));
        assertEquals("谢谢喜欢", contents(list).get(1));
    }

    @Test
    public void aReplyTypedInTheConversationJoinsIt() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1001);
        // The server's community data is changed in place, so whatever is added here is what its
        // routes answer with.
        JSONObject data = server.data("community");
        // a post and a conversation of their own, fresh for this test, in the circle no other test pages through
        String id = "8" + System.nanoTime() % 100000000;
        // Post and reply are added while holding the lock on CommunityRoutes's class, so code
        // holding the same lock sees both or neither.
        synchronized (apiserver.CommunityRoutes.class) {
            // Copies are made by a JSON round trip, which leaves the template post 11 and reply 0
            // unchanged.
            JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(11).toJSONString());
            post.put("id", id);
            post.put("clubId", "12");
            data.getJSONArray("posts").add(post);
            JSONObject reply = JSONObject.parseObject(data.getJSONArray("replies").getJSONObject(0).toJSONString());
            reply.put("id", "s" + id);
            reply.put("postId", id);
            reply.put("sessionId", "s" + id);
            data.getJSONArray("replies").add(reply);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentDialogActivity.class)
                .putExtra("strPostSessionId", "s" + id);
        PostCommentDialogActivity activity = Robolectric.buildActivity(PostCommentDialogActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // Only the added reply, before the typed one is sent.
        AccountTesting.waitFor(() -> contents(list).size() == 1);
        ((EditText) activity.findViewById(R.id.et_send)).setText("我也这么觉得");
        activity.findViewById(R.id.tv_send).performClick();
        AccountTesting.waitFor(() -> contents(list).size() == 2);
        assertEquals("我也这么觉得", contents(list).get(1));
        String stored = data.getJSONArray("replies").toJSONString();
        // The stored JSON must hold the new reply's postId, sessionId and content next to each
        // other, in that order.
        assertTrue(stored.contains("\"postId\":\"" + id + "\",\"sessionId\":\"s" + id + "\",\"content\":\"我也这么觉得\""));
    }
}
