/*
 * Drives the chapter comment screen with Robolectric against the in-process ApiServer. Each test
 * opens the screen the way the reader does: it starts TxtReadActivity for book 101 and taps its
 * comment button. It then acts on the resulting ListView and checks two things: the rows the
 * adapter yields and the comments array stored under the server's "novels" data. The looper is
 * paused, so a click that reaches the server is followed by NovelTesting.settle() before anything
 * is checked. Tests that swap a route or add comments put the route back or remove the rows in a
 * finally block, so later tests see the server as seeded.
 */
package com.soltetia.cartoon.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chapter's comments, opened from the reader: the list from the server replacement and its next page, posting one (an empty one is refused), deleting it and replying; a like read back and taken back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentTxtActivityTest {

    /**
     * Settles before finishing, so work still queued from the test runs while its activities are
     * alive rather than after finishAll.
     */
    @After
    public void close() throws Exception {
        NovelTesting.settle();
        NovelTesting.finishAll();
    }

    /** Opened as the reader opens it, from its comment button on the chapter shown. */
    private CommentTxtActivity open(long sectionId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reader is given book 101 and the chapter id. The comment screen is then started from
        // whatever intent the reader's click queued, so the hand-off is checked along with the
        // screen.
        Intent intent = new Intent(app, TxtReadActivity.class).putExtra("bookId", 101).putExtra("bookSectionId", sectionId);
        NovelTesting.start(TxtReadActivity.class, intent).findViewById(R.id.tv_comment).performClick();
        // getNextStartedActivity takes the intent off the queue, so a second open in the same test
        // reads the next click's intent and not this one.
        return NovelTesting.start(CommentTxtActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Walks every adapter position, header rows included, matching only HotCommentEntity items by
     * exact content. It returns -1 when none match, which listed turns into false.
     */
    private static int position(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HotCommentEntity && content.equals(((HotCommentEntity) item).getCommentContent())) {
                return i;
            }
        }
        return -1;
    }

    /** The comment's row as the list binds it. */
    private static View row(ListView list, String content) {
        // Binds a fresh view with no convertView instead of looking for an on-screen child, so a
        // row scrolled out of view can still be clicked.
        return list.getAdapter().getView(position(list, content), null, list);
    }

    private static boolean listed(ListView list, String content) {
        return position(list, content) >= 0;
    }

    /**
     * Counts server rows with this exact content and sectionId 101001, the chapter these tests
     * open. One post gives 1, a doubled post would give 2, and a deleted one gives 0.
     */
    private static int stored(ApiServer server, String content) {
        int n = 0;
        for (Object o : server.data("novels").getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (content.equals(c.getString("commentContent")) && c.getLongValue("sectionId") == 101001L) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listsTheChapterCommentsAndPostsOne() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        CommentTxtActivity activity = open(101001);
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // The seeded comment is listed as soon as the screen opens, and the list has been laid out
        // with a height above zero.
        assertTrue(listed(list, "开篇就很有画面感。"));
        assertTrue(list.getHeight() > 0);

        ((EditText) activity.findViewById(R.id.et_send)).setText("夜鼓那一段很有味道");
        // The send reaches the server; after settling, the server holds exactly one copy and the
        // same list shows it without reopening.
        activity.findViewById(R.id.iv_send).performClick();
        NovelTesting.settle();
        assertEquals(1, stored(server, "夜鼓那一段很有味道"));
        assertTrue(listed(list, "夜鼓那一段很有味道"));

        // and deletes it again
        row(list, "夜鼓那一段很有味道").findViewById(R.id.iv_delete_comment).performClick();
        // The delete icon opens a confirm dialog, and its right button confirms.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        NovelTesting.settle();
        assertEquals(0, stored(server, "夜鼓那一段很有味道"));
        assertFalse(listed(list, "夜鼓那一段很有味道"));
        // The toast is read after settling, once the server's answer to the delete has come back.
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A like reads back on the page opened again, where a tap takes it back. */
    @Test
    public void aLikeReadsBackAndIsTakenBack() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        ListView list = (ListView) open(101001).findViewById(R.id.lv_comment);
        // Keeps a reference to the server's own JSONObject for the seeded comment, so commentHots
        // can be read live after each click. If several match, the last one is kept.
        JSONObject stored = null;
        for (Object o : server.data("novels").getJSONArray("comments")) {
            stored = "开篇就很有画面感。".equals(((JSONObject) o).getString("commentContent")) ? (JSONObject) o : stored;
        }
        int hots = stored.getIntValue("commentHots");
        row(list, "开篇就很有画面感。").findViewById(R.id.tv_comment_nice).performClick();
        NovelTesting.settle();
        // A like raises the stored count by one, from hots to hots + 1.
        assertEquals(hots + 1, stored.getIntValue("commentHots"));

        // The screen is opened again, so the like's selected state has to come from data loaded
        // afresh, not from the row tapped earlier.
        list = (ListView) open(101001).findViewById(R.id.lv_comment);
        View nice = row(list, "开篇就很有画面感。").findViewById(R.id.tv_comment_nice);
        assertTrue(nice.isSelected());
        nice.performClick();
        NovelTesting.settle();
        // Tapping a selected like takes it back, and the count returns to its value before the
        // first tap.
        assertEquals(hots, stored.getIntValue("commentHots"));
    }

    /** The last row drawn again after the later page came back empty asks for nothing, so the reload after a post goes out. */
    @Test
    public void aPostShowsAfterTheLastRowIsDrawnAgain() throws Exception {
        NovelTesting.server();
        NovelTesting.signIn(1001);
        CommentTxtActivity activity = open(101001);
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        ((EditText) activity.findViewById(R.id.et_send)).setText("西市的灯笼还亮着");
        activity.findViewById(R.id.iv_send).performClick();
        // Waits in real time before the redraw, so the answer to the post is already in when the
        // list is drawn again.
        Thread.sleep(1500);
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged on the wrapped adapter, followed by a measure and layout at the
        // list's present size, draws the rows again, the last one included, before the queued work
        // is settled.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        NovelTesting.settle();
        assertTrue(listed(list, "西市的灯笼还亮着"));
    }

    /** A reply goes out with the book the reader named, which its thread's button hands on. */
    @Test
    public void aReplyHandsTheBookToItsThread() throws Exception {
        NovelTesting.server();
        NovelTesting.signIn(1001);
        CommentTxtActivity activity = open(101001);
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        int at = position(list, "开篇就很有画面感。");
        // The row's on-screen child is found by its adapter position, which matches only while the
        // list is at its top. Clicking it picks the comment to reply to.
        list.performItemClick(list.getChildAt(at), at, at);
        ((EditText) activity.findViewById(R.id.et_send)).setText("画面感来自更鼓");
        activity.findViewById(R.id.iv_send).performClick();
        NovelTesting.settle();
        at = position(list, "画面感来自更鼓");
        list.getChildAt(at).findViewById(R.id.tv_dialogue_look).performClick();
        // The reply's thread button must start an activity whose bookId is 101, the value the
        // reader was given; 0 is read back if the extra is missing.
        assertEquals(101, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("bookId", 0));
    }

    /** The next page follows the last comment shown, with none repeated. */
    @Test
    public void theNextPageFollowsTheLastComment() throws Exception {
        ApiServer server = NovelTesting.server();
        JSONObject novels = server.data("novels");
        java.util.List<JSONObject> added = new java.util.ArrayList<>();
        // Each of the 25 comments takes its id from nextCommentId, which is advanced each time, so
        // the ids are distinct and none repeats an earlier one.
        for (int i = 0; i < 25; i++) {
            JSONObject c = new JSONObject();
            c.put("commentId", novels.getIntValue("nextCommentId"));
            novels.put("nextCommentId", c.getIntValue("commentId") + 1);
            c.put("bookId", 101);
            c.put("sectionId", 101003L);
            c.put("userId", 1001);
            c.put("userName", "读者一号");
            c.put("commentContent", "第" + i + "条");
            added.add(c);
        }
        novels.getJSONArray("comments").addAll(added);
        try {
            ListView list = (ListView) open(101003).findViewById(R.id.lv_comment);
            // Scrolls to position 19 so the later rows come into view and the next page is
            // requested.
            list.setSelection(19);
            NovelTesting.settle();
            java.util.Set<Integer> ids = new java.util.HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof HotCommentEntity) {
                    // add returns false on an id already seen, so any comment shown twice fails
                    // here.
                    assertTrue(ids.add(((HotCommentEntity) item).getCommentId()));
                }
            }
            // 25 distinct ids means every added comment arrived across the pages. This holds only
            // while chapter 101003 has no seeded comments of its own.
            assertEquals(25, ids.size());
        } finally {
            // Removes just the added objects; nextCommentId stays where the loop left it.
            novels.getJSONArray("comments").removeAll(added);
        }
    }

    /** A blank answer for the chapter's comments leaves the list to load again: a comment posted after shows. */
    @Test
    public void aBlankAnswerStillListsTheCommentPostedAfter() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        // Reads the server's private routes map by reflection, so the real handler can be kept and
        // put back.
        Map<String, ApiServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ApiServer.Route answer = routes.get("book/getCommentByChapter");
        // While the screen opens, the chapter's comment list is answered with an empty response
        // string.
        server.route("book/getCommentByChapter", r -> "{\"response\":\"\"}");
        CommentTxtActivity activity;
        try {
            activity = open(101001);
        } finally {
            // The real handler is restored as soon as the screen is open, so any later load, such
            // as the one after a post, gets real data.
            server.route("book/getCommentByChapter", answer);
        }
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        assertFalse(listed(list, "开篇就很有画面感。"));

        ((EditText) activity.findViewById(R.id.et_send)).setText("更鼓声里等天亮");
        activity.findViewById(R.id.iv_send).performClick();
        NovelTesting.settle();
        assertTrue(listed(list, "更鼓声里等天亮"));
        // Both the new comment and the seeded one appear, so the reload after posting brought the
        // whole chapter's list, not just the post.
        assertTrue(listed(list, "开篇就很有画面感。"));
    }

    /** A signed-in user with no nickname yet (as registration leaves one) posts under the account's name. */
    @Test
    public void aUserWithNoNicknamePostsUnderTheAccountName() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        MHRUserBean user = UserSession.getUser();
        // Gives the account a userName and an empty nickName, then saves the session so the screen
        // reads this user.
        user.setUserName("reader");
        user.setNickName("");
        UserSession.saveUser(user);
        Map<String, ApiServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ApiServer.Route answer = routes.get("book/chapterComment");
        String[] sent = new String[1];
        // Wraps the real handler: it records the userName parameter of the post, then delegates so
        // the comment is still stored.
        server.route("book/chapterComment", r -> {
            sent[0] = r.param("userName");
            return answer.handle(r);
        });
        try {
            CommentTxtActivity activity = open(101001);
            ((EditText) activity.findViewById(R.id.et_send)).setText("无名读者也来说一句");
            activity.findViewById(R.id.iv_send).performClick();
            NovelTesting.settle();
        } finally {
            server.route("book/chapterComment", answer);
        }
        // With nickName empty, the name sent is the account's userName.
        assertEquals("reader", sent[0]);
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        CommentTxtActivity activity = open(101001);
        // Counted after opening, so only the send below could change the number.
        int before = server.data("novels").getJSONArray("comments").size();
        ((EditText) activity.findViewById(R.id.et_send)).setText("");
        activity.findViewById(R.id.iv_send).performClick();
        NovelTesting.settle();
        // An empty text leaves the server's comment count unchanged.
        assertEquals(before, server.data("novels").getJSONArray("comments").size());
    }
}
