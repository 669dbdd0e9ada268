/*
 * Tests TopicDetailActivity, a post's page, against the AccountTesting server. Most tests add a
 * fresh post with its replies to the server's shared community data under the CommunityRoutes
 * lock, sign in as a given user and open the page with the same extras. They then drive the page's
 * buttons and dialogs and assert both on the list rows and on the server data, whose JSON objects
 * the tests keep and read back. The replies helper reads reply contents from the list, grid finds
 * the emoticon panel's grid, post builds a post with one reply by 1001, and open waits until that
 * reply is shown.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post: its content and replies from the server (most liked first), a reply with an emoticon from the panel (an empty one refused), a like; its author deletes a reply and the post; following its author. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicDetailActivityTest {

    /**
     * Reads through the wrapped adapter to skip the header and footer, and keeps only
     * CommentInfoEntity items with content. Entries with null content are left out, and no adapter
     * gives an empty list.
     */
    private static List<String> replies(ListView list) {
        List<String> replies = new ArrayList<>();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
            Object item = adapter.getWrappedAdapter().getItem(i);
            if (item instanceof CommentInfoEntity && ((CommentInfoEntity) item).getContent() != null) {
                replies.add(((CommentInfoEntity) item).getContent());
            }
        }
        return replies;
    }

    /**
     * Depth-first search returning the first GridView in child order, or null when the tree has
     * none.
     */
    private static android.widget.GridView grid(android.view.View view) {
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.GridView found = grid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsRepliesAndLikesAPost() throws Exception {
        ApiServer server = AccountTesting.server();
        // The existing comment gives the reason 1002 is used. The user's id is also the key its
        // likes are stored under, checked at the end.
        AccountTesting.logInAs(1002); // a user with a phone bound (one without is asked for real-name verification first)
        JSONObject data = server.data("community");
        // a post of its own, fresh for this test, in the circle no other test pages through
        JSONObject post;
        synchronized (apiserver.CommunityRoutes.class) {
            // A JSON round trip copies post 11, so the new post shares no nested objects with it
            // and editing it leaves post 11 unchanged.
            post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(11).toJSONString());
            // The id is "7" followed by nanoTime modulo 100000000. For example, a nanoTime ending
            // in 123456789 gives "723456789", so reruns in one server seldom collide.
            post.put("id", "7" + System.nanoTime() % 100000000);
            post.put("content", "灯塔守夜人的故事");
            post.put("clubId", "12");
            data.getJSONArray("posts").add(post);
            // The reply with 5 likes is added second, yet the page must list it first because
            // replies are ordered by likes.
            for (String[] r : new String[][] {{"r1" + post.getString("id"), "第一条回复", "0"}, {"r2" + post.getString("id"), "最受欢迎的回复", "5"}}) {
                JSONObject reply = new JSONObject();
                reply.put("id", r[0]);
                reply.put("postId", post.getString("id"));
                reply.put("sessionId", r[0]);
                reply.put("content", r[1]);
                reply.put("postTime", "2026-12-12 13:00:00");
                reply.put("authorId", 1001);
                reply.put("replyToId", "");
                reply.put("zanTotal", Integer.parseInt(r[2]));
                data.getJSONArray("replies").add(reply);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicDetailAtyId", post.getString("id")).putExtra("topicDetailAtyType", 1).putExtra("topicDetailDelPost", 2);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_topic_detail);
        TextView content = (TextView) list.findViewById(R.id.tv_center);
        // Waits for both the post text and the two replies, since they may arrive in separate
        // answers.
        AccountTesting.waitFor(() -> content.length() > 0 && replies(list).size() == 2);
        assertEquals("灯塔守夜人的故事", content.getText().toString());
        assertTrue(list.getHeight() > 0);
        assertEquals("最受欢迎的回复", replies(list).get(0));
        assertEquals("第一条回复", replies(list).get(1));

        EditText input = (EditText) activity.findViewById(R.id.et_send);
        // An empty reply must be refused: after sending, the count stays at 2.
        input.setText("");
        activity.findViewById(R.id.tv_send).performClick();
        AccountTesting.waitFor(() -> true);
        assertEquals(2, replies(list).size());

        input.setText("守夜人好帅");
        // The cursor is moved to the end, so the emoticon lands after the typed text.
        input.setSelection(input.length());
        activity.findViewById(R.id.iv_facial).performClick();
        AccountTesting.waitFor(() -> grid(activity.findViewById(R.id.fv_facial)) != null);
        android.widget.GridView faces = grid(activity.findViewById(R.id.fv_facial));
        // Picking the panel's first item inserts its emoticon at the cursor.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        assertEquals("守夜人好帅(＾▽＾)", input.getText().toString());
        activity.findViewById(R.id.tv_send).performClick();
        AccountTesting.waitFor(() -> replies(list).size() == 3);
        assertTrue(replies(list).contains("守夜人好帅(＾▽＾)"));
        // The stored reply's JSON must carry this post's id as postId, confirming the reply was
        // filed under this post.
        assertTrue(data.getJSONArray("replies").toJSONString().contains("\"postId\":\"" + post.getString("id") + "\",\"sessionId\""));

        // The like is checked three ways: the shown count becomes 1, the post id is added to
        // postLikes under "1002", and zanTotal rises on the very post object added to the data.
        TextView nice = (TextView) list.findViewById(R.id.tv_nice_btn);
        nice.performClick();
        AccountTesting.waitFor(() -> "1".equals(nice.getText().toString()));
        assertEquals("1", nice.getText().toString());
        JSONArray liked = data.getJSONObject("postLikes").getJSONArray("1002");
        assertTrue(liked.contains(post.getString("id")));
        assertEquals(1, post.getIntValue("zanTotal"));
    }

    /** A post of its own in the circle no other test pages through, with one reply of the author 1001. */
    private static JSONObject post(ApiServer server, String content, JSONArray pictures) {
        // The post is copied from post 11 as in the first test, with a fresh id, clubId 12 and the
        // given pictures. Its single reply has the id "r" plus the post id, and the post object
        // returned is the one stored in the data.
        JSONObject data = server.data("community");
        synchronized (apiserver.CommunityRoutes.class) {
            JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(11).toJSONString());
            post.put("id", "7" + System.nanoTime() % 100000000);
            post.put("content", content);
            post.put("clubId", "12");
            post.put("pictures", pictures);
            data.getJSONArray("posts").add(post);
            JSONObject reply = new JSONObject();
            reply.put("id", "r" + post.getString("id"));
            reply.put("postId", post.getString("id"));
            reply.put("sessionId", reply.getString("id"));
            reply.put("content", "回复" + content);
            reply.put("postTime", "2026-12-12 13:00:00");
            reply.put("authorId", 1001);
            reply.put("replyToId", "");
            reply.put("zanTotal", 0);
            data.getJSONArray("replies").add(reply);
            return post;
        }
    }

    /**
     * Builds the page with the same extras as the other tests, then waits until the one reply is
     * listed and the list has been laid out with a height.
     */
    private static TopicDetailActivity open(JSONObject post) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicDetailAtyId", post.getString("id")).putExtra("topicDetailAtyType", 1).putExtra("topicDetailDelPost", 2);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_topic_detail);
        AccountTesting.waitFor(() -> replies(list).size() == 1 && list.getHeight() > 0);
        return activity;
    }

    @Test
    public void showsAPostsPictures() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1003);
        // The two picture URLs point at the server, so the page must show two children in ll_pics
        // and lay out the second one with a height.
        JSONObject post = post(server, "两张海港照片", new JSONArray(List.of(server.baseUrl() + "post/picture?n=1", server.baseUrl() + "post/picture?n=2")));
        TopicDetailActivity activity = open(post);
        ListView list = (ListView) activity.findViewById(R.id.lv_topic_detail);
        assertEquals("两张海港照片", ((TextView) list.findViewById(R.id.tv_center)).getText().toString());
        android.view.ViewGroup pictures = (android.view.ViewGroup) list.findViewById(R.id.ll_pics);
        assertEquals(2, pictures.getChildCount());
        assertTrue(pictures.getChildAt(1).findViewById(R.id.simpleDraweeView).getHeight() > 0);
    }

    /** Staff delete a reply on the post's page: the server finds it under the post, and the row goes. */
    @Test
    public void staffDeleteAReplyOfThePost() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1009);
        // Sets authorityType to 1, saves the user and loads it again, so that the page reads the
        // changed user; this test's comment calls such a user staff.
        com.soltetia.cartoon.bean.MHRUserBean user = com.soltetia.cartoon.module.save.UserSession.getUser();
        user.setAuthorityType(1);
        com.soltetia.cartoon.module.save.UserSession.saveUser(user);
        com.soltetia.cartoon.module.save.UserSession.loadUser();
        JSONObject post = post(server, "要删的回复在这里", new JSONArray());
        TopicDetailActivity activity = open(post);
        ListView list = (ListView) activity.findViewById(R.id.lv_topic_detail);
        // The last reply in the data is the one post() has just added.
        JSONObject reply = server.data("community").getJSONArray("replies").getJSONObject(server.data("community").getJSONArray("replies").size() - 1);

        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each row with content is built and its delete button tapped; there is one such row here.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof CommentInfoEntity && ((CommentInfoEntity) rows.getItem(i)).getContent() != null) {
                rows.getView(i, null, list).findViewById(R.id.tv_admin_del).performClick();
            }
        }
        AccountTesting.waitFor(() -> replies(list).isEmpty());
        // The reply object is the one stored in the server data, so its state field shows what the
        // server did with it.
        assertEquals("deleted", reply.getString("state"));
        assertTrue(replies(list).isEmpty());
    }

    private static android.widget.ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The comments tab of "my activity" of the user signed in. */
    private static ListView myComments() {
        SelfDailyActivity daily = Robolectric.buildActivity(SelfDailyActivity.class).setup().get();
        return ((com.soltetia.cartoon.common.view.ClassifyView) daily.findViewById(R.id.cfv_self_daily)).getDescriptor().getViews().get(1).findViewById(R.id.lv_content);
    }

    /**
     * The author deletes their own reply, then their post: the server drops each with the replies under it (the post counts
     * them off), the rows go and the page closes; the comments tab of the user who answered reloads without them.
     */
    @Test
    public void theAuthorDeletesTheirReplyAndPost() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1003);
        JSONObject data = server.data("community");
        JSONObject post = post(server, "写错了要删掉", new JSONArray());
        // The post's only reply is made the post author's own, so its delete button can be used.
        JSONObject reply = data.getJSONArray("replies").getJSONObject(data.getJSONArray("replies").size() - 1);
        reply.put("authorId", 1003);
        TopicDetailActivity activity = open(post);
        ListView list = (ListView) activity.findViewById(R.id.lv_topic_detail);
        // Clones the reply so the answers keep its postId, then sets replyToId to the reply's id
        // and to "" (the post). Their contents are "回答" plus that id, so the answer to the post
        // reads just "回答". The comment total of 3 counts the reply and both answers.
        synchronized (apiserver.CommunityRoutes.class) { // user 1009 answers that reply and the post
            for (String to : new String[] {reply.getString("id"), ""}) {
                JSONObject answer = (JSONObject) reply.clone();
                answer.put("id", "a" + to + post.getString("id"));
                answer.put("content", "回答" + to);
                answer.put("authorId", 1009);
                answer.put("replyToId", to);
                data.getJSONArray("replies").add(answer);
            }
            post.put("commentTotal", 3);
        }
        AccountTesting.logInAs(1009);
        ListView mine = myComments();
        AccountTesting.waitFor(() -> mine.getAdapter().getCount() == 3);
        assertEquals(3, mine.getAdapter().getCount()); // two rows and the footer

        AccountTesting.logInAs(1003);
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (rows(list).getItem(i) instanceof CommentInfoEntity && reply.getString("content").equals(((CommentInfoEntity) rows(list).getItem(i)).getContent())) {
                rows(list).getView(i, null, list).findViewById(R.id.iv_delete_comment).performClick();
            }
        }
        // Confirms the deletion through the dialog's right button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // the page reloads its replies, the saved ones shown first: wait for the reload's own
        AccountTesting.waitFor(() -> replies(list).equals(List.of("回答")) && ((com.soltetia.cartoon.bean.TopicDetailCommentBean) activity
                .loadSerializable("topicDetailActivity_getHotRepliesByPost_" + post.getString("id"))).getResult().size() == 1);
        assertEquals(List.of("回答"), replies(list));
        assertFalse(data.getJSONArray("replies").contains(reply));
        // 3 goes down to 1 when the deleted reply and its answer are counted off.
        assertEquals(1, post.getIntValue("commentTotal"));

        // The delete-post button is awaited until visible, since it shows only after the page has
        // loaded.
        AccountTesting.waitFor(() -> activity.findViewById(R.id.iv_right2).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.iv_right2).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        AccountTesting.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(data.getJSONArray("posts").contains(post));
        // No reply left in the data mentions the post id, so the replies under the post went with
        // it.
        assertFalse(data.getJSONArray("replies").toJSONString().contains(post.getString("id")));

        AccountTesting.logInAs(1009);
        ListView again = myComments();
        AccountTesting.waitFor(() -> again.getVisibility() == android.view.View.GONE); // the tab shows it has no comments
        // One adapter row is left: earlier the count of 3 was two comments and the footer.
        assertEquals(1, again.getAdapter().getCount());
    }

    /** 关注 on another's post: the author already follows the user, so following makes it mutual; the page opened again reads it back, and a second tap stops following. */
    @Test
    public void followsThePostsAuthor() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1003);
        JSONObject post = post(server, "关注我吧", new JSONArray());
        // The author is changed to 1001 so that the signed-in user 1003 is looking at someone
        // else's post.
        post.put("authorId", 1001);
        TextView follow = (TextView) ((ListView) open(post).findViewById(R.id.lv_topic_detail)).findViewById(R.id.tv_attention);
        AccountTesting.waitFor(() -> follow.getVisibility() == android.view.View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_other_attention), follow.getText().toString());
        follow.performClick();
        AccountTesting.waitFor(follow::isSelected);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_other_together), follow.getText().toString());
        // On the server, the follows list of "1003" must now hold 1001.
        assertTrue(server.data("community").getJSONObject("follows").getJSONArray("1003").contains(1001));

        // A second page instance must read the follow state back from the server, showing the
        // button selected.
        TextView again = (TextView) ((ListView) open(post).findViewById(R.id.lv_topic_detail)).findViewById(R.id.tv_attention);
        AccountTesting.waitFor(again::isSelected);
        assertTrue(again.isSelected());
        again.performClick();
        AccountTesting.waitFor(() -> !again.isSelected());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_other_attention), again.getText().toString());
        assertFalse(server.data("community").getJSONObject("follows").getJSONArray("1003").contains(1001));
    }

    /** Signed out, the reader taps 关注 and is asked to sign in; signed in as the post's author, they delete the post. */
    @Test
    public void theAuthorSignedInAfterTheFollowPromptDeletesThePost() throws Exception {
        ApiServer server = AccountTesting.server();
        // Clears the session so that the page opens signed out.
        com.soltetia.cartoon.module.save.UserSession.clearUser();
        JSONObject post = post(server, "登录后删帖", new JSONArray());
        post.put("authorId", 1003);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicDetailAtyId", post.getString("id")).putExtra("topicDetailAtyType", 1).putExtra("topicDetailDelPost", 2);
        org.robolectric.android.controller.ActivityController<TopicDetailActivity> page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
        TextView follow = (TextView) page.get().findViewById(R.id.lv_topic_detail).findViewById(R.id.tv_attention);
        AccountTesting.waitFor(() -> follow.getVisibility() == android.view.View.VISIBLE);
        follow.performClick();
        // The sign-in prompt is closed through its left button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();

        AccountTesting.logInAs(1003);
        // Pausing and resuming makes the page notice the new sign-in. As the post's author, the
        // follow button must go away.
        page.pause().resume();
        AccountTesting.waitFor(() -> follow.getVisibility() == android.view.View.GONE);
        page.get().findViewById(R.id.iv_right2).performClick();
        // Confirms deleting the post; the page closes and the server drops the post.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        AccountTesting.waitFor(page.get()::isFinishing);
        assertTrue(page.get().isFinishing());
        assertFalse(server.data("community").getJSONArray("posts").contains(post));
    }
}
