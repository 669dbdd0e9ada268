/*
 * Runs staff moderation end to end under Robolectric with a paused main looper, against the
 * ApiServer that AccountTesting provides. Each test puts a comment straight into the server's
 * "community" data and logs in as the staff account. It then opens the passed-comments screen or a
 * manga's detail page, clicks a row's tool, and polls with AccountTesting.waitFor until the
 * server-side record or the list shows the result. `comment` is the very object held in the
 * server's mangaComments array, so its "state" and "commentHots" show what the server did. liftBan
 * clears the author's ban after every test.
 */
package com.soltetia.cartoon.module.admin;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.activities.MessageActivity;
import com.soltetia.cartoon.activities.SysMessageActivity;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.entity.SysMessageEntitiy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A staff account's moderation through audit/*: pass a manga comment, and from the passed comments' list delete, delete and notify, ban. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdminModerationTest {
    /**
     * User id the tests log in as to use the moderation tools.
     */
    private static final int STAFF = 1009;
    /**
     * User id written as the planted comment's writer; its server user record is where a ban is
     * checked and then removed.
     */
    private static final int AUTHOR = 1003;

    /**
     * Set by passedComment or by the manga-page pass test; stays null if a test fails before
     * either runs, which liftBan checks.
     */
    private ApiServer server;
    /**
     * The planted comment as the server holds it; its "commentId" is how row() finds the comment's
     * list position.
     */
    private JSONObject comment;

    /** A comment of the author's that staff passed earlier, fresh for each test. */
    private void passedComment() throws Exception {
        server = AccountTesting.server();
        JSONObject data = server.data("community");
        // The read and the increment of nextCommentId happen together under the lock on the
        // CommunityRoutes class, so the new id is taken once; if nextCommentId is 57, this comment
        // gets 57 and the counter is left at 58.
        synchronized (apiserver.CommunityRoutes.class) {
            int id = data.getIntValue("nextCommentId");
            data.put("nextCommentId", id + 1);
            comment = new JSONObject();
            comment.put("commentId", id);
            comment.put("mangaId", 1);
            comment.put("chapterId", 0);
            comment.put("userId", AUTHOR);
            comment.put("userName", "画师三号");
            comment.put("commentContent", "审核过的评论" + id);
            comment.put("commentTime", "2026-12-07 08:00:00");
            comment.put("state", "passed");
            // Audit time is now plus one hour per unit of id: for id 57 that is 57 × 3,600,000 =
            // 205,200,000 ms ahead.
            comment.put("auditTime", System.currentTimeMillis() + 3_600_000L * id);
            data.getJSONArray("mangaComments").add(comment);
        }
        // Logging in comes after the plant, so the first list the staff screen loads already
        // contains the comment.
        AccountTesting.logInAs(STAFF);
    }

    @After
    public void liftBan() {
        // Removing "banned" from the author's server record keeps a ban set by
        // bansTheAuthorFromCommenting from reaching later tests, which expect no ban before they
        // start.
        if (server != null) {
            AccountTesting.serverUser(server, AUTHOR).remove("banned");
        }
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter, so it has to be unwrapped to reach the
     * AdminCommentAdapter that holds the comment entities.
     */
    private AdminCommentAdapter adapter(AdminCheckSuccessCommentActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        return (AdminCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Linear search by comment id over the adapter's items; -1 means the comment is not listed,
     * which the delete test uses as "removed from the list".
     */
    private int row(AdminCommentAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getMangaCommentId() == comment.getIntValue("commentId")) {
                return i;
            }
        }
        return -1;
    }

    /** The list from the server, and the row of this test's comment as the list builds it. */
    private View open(AdminCheckSuccessCommentActivity[] out) throws Exception {
        AdminCheckSuccessCommentActivity activity = Robolectric.buildActivity(AdminCheckSuccessCommentActivity.class).setup().get();
        // The activity is handed back through the one-slot array because the method's return value
        // is the row view.
        out[0] = activity;
        AccountTesting.waitFor(() -> row(adapter(activity)) >= 0);
        // waitFor returns without failing on timeout, so this assert is what fails the test when
        // the comment never appears.
        assertTrue(row(adapter(activity)) >= 0);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // getView with a null convertView builds a fresh row bound to this position, so clicks on
        // its tools go to this comment.
        return adapter(activity).getView(row(adapter(activity)), null, list);
    }

    @Test
    public void deletesAPassedCommentFromTheList() throws Exception {
        passedComment();
        AdminCheckSuccessCommentActivity[] activity = new AdminCheckSuccessCommentActivity[1];
        View row = open(activity);
        row.findViewById(R.id.tv_admin_del).performClick();
        // Both conditions are needed: the server marks the comment deleted, and the screen then
        // drops the row from its adapter.
        AccountTesting.waitFor(() -> "deleted".equals(comment.getString("state")) && row(adapter(activity[0])) < 0);
        assertEquals("deleted", comment.getString("state"));
        assertEquals(-1, row(adapter(activity[0])));
    }

    @Test
    public void deleteAndNotifyNeedsTheNotice() throws Exception {
        passedComment();
        AdminCheckSuccessCommentActivity[] activity = new AdminCheckSuccessCommentActivity[1];
        View row = open(activity);
        row.findViewById(R.id.tv_admin_del_push).performClick();
        // The del-and-notify tool opens a DeleteCommentDialog, taken here as the latest dialog
        // shown.
        DeleteCommentDialog dialog = (DeleteCommentDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_del).performClick();
        // The condition is already true, so the checks below come after at most one pass of the
        // helper and do not wait on the server.
        AccountTesting.waitFor(() -> true);
        assertEquals("请输入随送内容", ShadowToast.getTextOfLatestToast());
        // With no notice text the dialog only shows a toast and sends nothing, so the server state
        // stays "passed".
        assertEquals("passed", comment.getString("state"));

        // Including the comment id makes the notice unique, so a leftover message from another run
        // cannot satisfy the contains() check.
        String notice = "你的评论已删除" + comment.getIntValue("commentId");
        ((EditText) dialog.findViewById(R.id.et_content)).setText(notice);
        dialog.findViewById(R.id.tv_del).performClick();
        AccountTesting.waitFor(() -> "deleted".equals(comment.getString("state")) && !dialog.isShowing());
        assertEquals("deleted", comment.getString("state"));
        assertFalse(dialog.isShowing());

        // the author is served the notice among their system messages; once listed, it leaves their unread count
        AccountTesting.logInAs(AUTHOR);
        // The controller is kept, not just the activity, so the hub can be paused and resumed
        // below.
        org.robolectric.android.controller.ActivityController<MessageActivity> hub = Robolectric.buildActivity(MessageActivity.class).setup();
        // Row 0 of the hub's list is read as the system-message entry; the waits below poll this
        // same entity, so they need the hub to update it in place.
        SelfListEntity unread = (SelfListEntity) ((ListView) hub.get().findViewById(R.id.lv_content)).getAdapter().getItem(0);
        AccountTesting.waitFor(() -> unread.getRedCount() > 0);
        assertTrue(unread.getRedCount() > 0);
        // Opening the system-message list is what lists the notice and, per the test's claim,
        // takes it out of the unread count.
        SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lv_sys_message);
        AccountTesting.waitFor(() -> sysMessages(list).contains(notice));
        assertTrue(sysMessages(list).contains(notice));
        // Putting the hub through onPause and onResume gives it the chance to fetch the count
        // again after the messages were listed.
        hub.pause().resume();
        AccountTesting.waitFor(() -> unread.getRedCount() == 0);
        assertEquals(0, unread.getRedCount());
    }

    /**
     * Joins the text of every SysMessageEntitiy in the list and skips any other item; it returns
     * an empty string while the adapter is still null.
     */
    private static String sysMessages(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SysMessageEntitiy) {
                all.append(((SysMessageEntitiy) list.getAdapter().getItem(i)).getSysMsg());
            }
        }
        return all.toString();
    }

    @Test
    public void bansTheAuthorFromCommenting() throws Exception {
        passedComment();
        AdminCheckSuccessCommentActivity[] activity = new AdminCheckSuccessCommentActivity[1];
        View row = open(activity);
        row.findViewById(R.id.tv_admin_more_op).performClick();
        ManagerOperateDialog dialog = (ManagerOperateDialog) ShadowDialog.getLatestDialog();
        // The baseline check shows the author's record has no "banned" key before the click, so
        // the value seen afterwards comes from this ban.
        assertNull(AccountTesting.serverUser(server, AUTHOR).get("banned"));
        dialog.findViewById(R.id.tv_stop_account_comment).performClick();
        // getIntValue gives 0 while the key is absent, so the wait ends only once the server has
        // written 1.
        AccountTesting.waitFor(() -> AccountTesting.serverUser(server, AUTHOR).getIntValue("banned") == 1);
        assertEquals(1, AccountTesting.serverUser(server, AUTHOR).getIntValue("banned"));
    }

    /** Staff see a manga's comments with their tools and pass one; it joins the passed comments' list. */
    @Test
    public void passesACommentFromTheMangaPage() throws Exception {
        server = AccountTesting.server();
        JSONObject data = server.data("community");
        synchronized (apiserver.CommunityRoutes.class) {
            int id = data.getIntValue("nextCommentId");
            data.put("nextCommentId", id + 1);
            // Serialising and parsing the first stored comment makes an independent copy, so the
            // fields changed next do not touch that first comment.
            comment = JSONObject.parseObject(data.getJSONArray("mangaComments").getJSONObject(0).toJSONString());
            comment.put("commentId", id);
            comment.put("commentContent", "待审核的评论" + id);
            comment.put("commentHots", 0);
            data.getJSONArray("mangaComments").add(comment);
            // `comment` is re-read from the array's last element, so it refers to the object the
            // server holds and not to a detached copy.
            comment = data.getJSONArray("mangaComments").getJSONObject(data.getJSONArray("mangaComments").size() - 1);
        }
        AccountTesting.logInAs(STAFF);
        com.soltetia.cartoon.bean.MHRUserBean user = com.soltetia.cartoon.module.save.UserSession.getUser();
        // Authority type 1 is saved and then loaded back into the session; the row's admin bar,
        // asserted VISIBLE below, depends on it.
        user.setAuthorityType(1);
        com.soltetia.cartoon.module.save.UserSession.saveUser(user);
        com.soltetia.cartoon.module.save.UserSession.loadUser();

        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.soltetia.cartoon.activities.DetailActivity.class).putExtra("mangaId", 1);
        com.soltetia.cartoon.activities.DetailActivity detail = Robolectric.buildActivity(com.soltetia.cartoon.activities.DetailActivity.class, intent).setup().get();
        com.soltetia.cartoon.common.view.MangaDetailViewPager pager = (com.soltetia.cartoon.common.view.MangaDetailViewPager) detail.findViewById(R.id.viewPager);
        // The pager's adapter is set only once the detail data has loaded; comments() needs it.
        AccountTesting.waitFor(() -> pager.getAdapter() != null);
        String content = comment.getString("commentContent");
        // the comments page as loaded when made (selected, it would load again)
        AccountTesting.waitFor(() -> mangaRow(pager, content) >= 0);
        ListView list = comments(pager);
        View row = list.getAdapter().getView(mangaRow(pager, content), null, list);
        // ll_admin holds the moderation tools; a visible bar shows that the session's authority
        // reached the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_admin).getVisibility());
        row.findViewById(R.id.tv_admin_pass).performClick();
        AccountTesting.waitFor(() -> "passed".equals(comment.getString("state")));
        assertEquals("passed", comment.getString("state"));

        AdminCheckSuccessCommentActivity[] passed = new AdminCheckSuccessCommentActivity[1];
        // open() asserts that the comment is listed, so reaching its end shows the passed comment
        // joined the passed list.
        open(passed);
    }

    /** Staff delete a comment from the manga page: it leaves the list, and is not praised on its way out. */
    @Test
    public void deletesACommentFromTheMangaPageWithoutPraisingIt() throws Exception {
        passedComment();
        // Same authority setup as the pass test, so the manga page shows the delete tool on the
        // staff's rows.
        com.soltetia.cartoon.bean.MHRUserBean user = com.soltetia.cartoon.module.save.UserSession.getUser();
        user.setAuthorityType(1);
        com.soltetia.cartoon.module.save.UserSession.saveUser(user);
        com.soltetia.cartoon.module.save.UserSession.loadUser();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.soltetia.cartoon.activities.DetailActivity.class).putExtra("mangaId", 1);
        com.soltetia.cartoon.activities.DetailActivity detail = Robolectric.buildActivity(com.soltetia.cartoon.activities.DetailActivity.class, intent).setup().get();
        com.soltetia.cartoon.common.view.MangaDetailViewPager pager = (com.soltetia.cartoon.common.view.MangaDetailViewPager) detail.findViewById(R.id.viewPager);
        AccountTesting.waitFor(() -> pager.getAdapter() != null);
        String content = comment.getString("commentContent");
        // the comments page as loaded when made (selected, it would load again)
        AccountTesting.waitFor(() -> mangaRow(pager, content) >= 0);
        ListView list = comments(pager);
        list.getAdapter().getView(mangaRow(pager, content), null, list).findViewById(R.id.tv_admin_del).performClick();
        AccountTesting.waitFor(() -> mangaRow(pager, content) < 0);
        // a praise sent after the delete would land in this time
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("deleted", comment.getString("state"));
        assertEquals(-1, mangaRow(pager, content));
        // The planted comment never had "commentHots", so getIntValue reads 0; any praise the
        // server recorded would make this check fail.
        assertEquals(0, comment.getIntValue("commentHots"));
    }

    private static ListView comments(com.soltetia.cartoon.common.view.MangaDetailViewPager pager) {
        // The comments page is taken as the pager adapter's last view (index getCount() - 1), with
        // its list found by R.id.listview.
        return (ListView) ((com.soltetia.cartoon.adapter.DetailPagerAdapter) pager.getAdapter()).getViews().get(pager.getAdapter().getCount() - 1).findViewById(R.id.listview);
    }

    /**
     * Finds the comment on the manga page by its text among HotCommentEntity items; the null
     * guards make it return -1 while the page or its adapter is not built yet.
     */
    private static int mangaRow(com.soltetia.cartoon.common.view.MangaDetailViewPager pager, String content) {
        ListView list = comments(pager);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.soltetia.cartoon.entity.HotCommentEntity
                    && content.equals(((com.soltetia.cartoon.entity.HotCommentEntity) item).getCommentContent())) {
                return i;
            }
        }
        return -1;
    }
}
