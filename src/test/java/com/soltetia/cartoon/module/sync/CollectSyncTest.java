/*
 * Runs the app's sync against the in-JVM ApiServer under Robolectric. Changes are written through
 * the local stores and SyncManager sends them. The test then reads the server's lists back from
 * its "storage" data, under "collects" or "histories" and keyed by user id. Answers arrive
 * asynchronously, so each test polls with waitFor, draining the main looper between short sleeps.
 * Setup empties the server's lists and unregisters any home screen. Teardown lets late answers
 * land and puts back the guest found at the start, since the log-in tests change the current user.
 */
package com.soltetia.cartoon.module.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.Starts;
import com.kankan.manhua.R;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.bean.TxtReadhistoryInfoBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.MessageDialog;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.ActionRecorder;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.CollectStore;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.ReadHistoryStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Collections and history made on the device reach the server replacement, and come back from it. */
@RunWith(RobolectricTestRunner.class)
public class CollectSyncTest {
    private ApiServer server;
    /**
     * The guest account present before the test; it is saved back afterwards, so a test that logs
     * in leaves no signed-in user for the next one.
     */
    private MHRAnonyUserBean anonBefore;

    @Before
    public void pointAtTheServer() throws Exception {
        server = ApiServer.start();
        // the server replacement lives as long as the JVM: start from an empty collection and history
        ApiServer.start().data("storage").getJSONObject("collects").clear();
        ApiServer.start().data("storage").getJSONObject("histories").clear();
        // Directs the app's requests to this server's base URL.
        Starts.pointAt(RuntimeEnvironment.getApplication(), server.baseUrl());
        // a sync refreshes the registered home screen's bookshelf: not one another test left
        ActivityHelper.registerActivity(null);
        anonBefore = UserSession.getAnonUser();
    }

    /** The log-in's later answers land before the next test, which starts as the guest it found. */
    @After
    public void restoreTheSession() throws Exception {
        // Twenty rounds of 25 ms, about half a second, let queued main-thread callbacks run before
        // the session is reset.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        UserSession.clearUser();
        if (anonBefore != null) {
            UserSession.saveAnonUser(anonBefore);
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), running queued main-thread work each round
     * so request callbacks can deliver. The condition is called once more for the assert after the
     * loop, so it must have no side effects.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /**
     * The server's change list of one kind for one user. An absent list comes back as an empty
     * JSONArray, so callers can test isEmpty without a null check. As the assertions read the
     * entries, state is 0 after an addition and 1 after a removal.
     */
    private JSONArray serverList(String kind, int user) {
        JSONArray list = server.data("storage").getJSONObject(kind).getJSONArray(String.valueOf(user));
        return list == null ? new JSONArray() : list;
    }

    /**
     * First the added manga is sent, and the test waits until nothing is pending. Then the local
     * shelf is cleared and user/getCollect at version 0 is fetched directly over HTTP. The stored
     * name comes from the server's own data, not from the manga just sent. Storing the answer
     * queues nothing for sync.
     */
    @Test
    public void aCollectIsSentThenTheServersListFillsAnEmptyShelf() throws Exception {
        final int user = UserSession.getAnonUserId();
        CollectInfoBean manga = new CollectInfoBean();
        manga.setMangaId(2);
        manga.setMangaName("雾港侦探");
        manga.setLastUpdateTimestamp("5000");
        MangaCollectStore.addCollect(user, manga);

        SyncManager.syncCollects(null);
        waitFor(() -> MangaCollectStore.getCollectsForSync(user, 20).isEmpty());
        JSONObject change = serverList("collects", user).getJSONObject(0);
        assertEquals(2, change.getIntValue("id"));
        assertEquals(0, change.getIntValue("state"));

        // a fresh device: the shelf is empty until the server's collects are stored
        CollectStore.clear(user);
        assertTrue(CollectStore.loadCollects(user).isEmpty());
        // The answer's "response" object is mapped onto GetCollectBean, the type CollectStore.save
        // takes.
        com.alibaba.fastjson.JSONObject answer = com.alibaba.fastjson.JSON.parseObject(
                new String(new java.net.URL(server.baseUrl() + "user/getCollect?gui=" + user + "&version=0").openStream().readAllBytes(), "UTF-8"));
        CollectStore.save(answer.getJSONObject("response").toJavaObject(com.soltetia.cartoon.bean.GetCollectBean.class), user);
        assertEquals("星夜食堂", CollectStore.loadCollects(user).get(0).getMangaCollectInfo().getMangaName());
        assertTrue(MangaCollectStore.getCollectsForSync(user, 20).isEmpty());
    }

    /**
     * The page within the chapter (4) travels with the chapter id, and after the sync the shown
     * history still leads with chapter 102.
     */
    @Test
    public void aReadChapterIsSentWithItsPlace() throws Exception {
        final int user = UserSession.getAnonUserId();
        ReadhistoryInfoEntity read = new ReadhistoryInfoEntity();
        read.setMangaId(1);
        read.setSectionId(102);
        read.setSectionPage(4);
        HistoryStore.saveReadHistory(user, read);

        SyncManager.syncReadHistory(null);
        waitFor(() -> HistoryStore.getHistoryForSync(user, 20).isEmpty());
        JSONObject change = serverList("histories", user).getJSONObject(0);
        assertEquals(102, change.getIntValue("sectionId"));
        assertEquals(4, change.getIntValue("sectionPage"));
        ChangedReadhistoryEntity shown = ReadHistoryStore.loadHistories(user).get(0);
        assertEquals(102, shown.getMangaReadhistory().getSectionId());
    }

    /**
     * The removal comes after the add was acknowledged, so the server still lists the manga.
     * Selecting tab 2 of HomeActivity starts the bookshelf's fetch. The wait ends when
     * ActionRecorder.getVersion(11, user) parses to a number above 0; a value that is not a number
     * counts as 0.
     */
    @Test
    public void aRemovalNotYetSentOutlivesTheServersListAndIsSentLater() throws Exception {
        final int user = UserSession.getAnonUserId();
        CollectInfoBean manga = new CollectInfoBean();
        manga.setMangaId(2);
        manga.setLastUpdateTimestamp("5000");
        MangaCollectStore.addCollect(user, manga);
        SyncManager.syncCollects(null);
        waitFor(() -> MangaCollectStore.getCollectsForSync(user, 20).isEmpty());

        // removed on the bookshelf while offline; the bookshelf then merges the server's list first
        MangaCollectStore.deleteMangas(user, new ArrayList<>(Collections.singletonList(2)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectTab(2);
        waitFor(() -> StringUtils.parseIntOrDefault(ActionRecorder.getVersion(11, user), 0) > 0);
        // The pending removal still hides the manga after the server's list was taken in.
        assertFalse(MangaCollectStore.isCollected(user, 2));
        home.finish();

        SyncManager.syncCollects(null);
        waitFor(() -> MangaCollectStore.getCollectsForSync(user, 20).isEmpty());
        // The second sync sends the removal, and the server's first entry turns to state 1.
        assertEquals(1, serverList("collects", user).getJSONObject(0).getIntValue("state"));
    }

    /**
     * After logInAs, getAnonUserId gives 1001, as asserted, so both lists are sent and stored
     * under 1001.
     */
    @Test
    public void afterLoginCollectsAndHistoryAreSentUnderTheUser() throws Exception {
        AccountTesting.logInAs(1001);
        final int user = UserSession.getAnonUserId();
        assertEquals(1001, user);
        CollectInfoBean manga = new CollectInfoBean();
        manga.setMangaId(3);
        manga.setLastUpdateTimestamp("5000");
        MangaCollectStore.addCollect(user, manga);
        ReadhistoryInfoEntity read = new ReadhistoryInfoEntity();
        read.setMangaId(3);
        read.setSectionId(301);
        HistoryStore.saveReadHistory(user, read);

        // the sync job's two requests
        SyncManager.syncCollects(null);
        SyncManager.syncReadHistory(null);
        waitFor(() -> MangaCollectStore.getCollectsForSync(user, 20).isEmpty() && HistoryStore.getHistoryForSync(user, 20).isEmpty());
        assertEquals(3, serverList("collects", 1001).getJSONObject(0).getIntValue("id"));
        assertEquals(301, serverList("histories", 1001).getJSONObject(0).getIntValue("sectionId"));
    }

    /**
     * A guest, 100077, holds one novel collect, one novel history, one manga collect and one manga
     * history. Server user 1003 has its "merged" flag removed, so its log-in answer carries
     * needMerge 1. Accepting the ConfirmDialog with the right button moves the guest's data to
     * 1003 and sets merged to 1 on the server, and the syncs then send both kinds of entries.
     */
    @Test
    public void aGuestsCollectsAndHistoryAreMergedIntoTheUserWhoLogsIn() throws Exception {
        UserSession.clearUser();
        MHRAnonyUserBean guest = new MHRAnonyUserBean();
        guest.setUserId(100077);
        UserSession.saveAnonUser(guest);
        UserSession.loadAnonUser();
        AccountTesting.serverUser(server, 1003).remove("merged");
        TxtCollectInfoBean book = new TxtCollectInfoBean();
        book.setBookId(101);
        book.setLastUpdateTimestamp("5000");
        CollectBookStore.save(100077, book);
        TxtReadhistoryInfoBean bookRead = new TxtReadhistoryInfoBean();
        bookRead.setBookId(101);
        bookRead.setSectionId(101002);
        BookHistoryStore.save(100077, bookRead);
        CollectInfoBean manga = new CollectInfoBean();
        manga.setMangaId(2);
        manga.setLastUpdateTimestamp("5000");
        MangaCollectStore.addCollect(100077, manga);
        ReadhistoryInfoEntity read = new ReadhistoryInfoEntity();
        read.setMangaId(1);
        read.setSectionId(102);
        HistoryStore.saveReadHistory(100077, read);

        // the Me tab hears the log-in screen's answer, whose needMerge 1 lets it offer the merge
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.initHttpTaskList();
        // a first start's start-up message, dismissed
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account_input)).setText("drawer");
        ((EditText) login.findViewById(R.id.et_password_input)).setText("secret3");
        login.findViewById(R.id.btn_login).performClick();
        // The type check tells the merge offer apart from the start-up MessageDialog dismissed
        // earlier, and isShowing makes sure the dialog is on screen before its button is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // Before syncing, three conditions must hold: the guest's manga collect is under 1003
        // locally, 1003 has history, and the server user shows merged 1.
        waitFor(() -> MangaCollectStore.isCollected(1003, 2) && HistoryStore.hasHistories(1003)
                && AccountTesting.serverUser(server, 1003).getIntValue("merged") == 1);

        SyncManager.syncCollects(null);
        SyncManager.syncReadHistory(null);
        waitFor(() -> !serverList("collects", 1003).isEmpty() && !serverList("histories", 1003).isEmpty());
        assertEquals(2, serverList("collects", 1003).getJSONObject(0).getIntValue("id"));
        assertEquals(102, serverList("histories", 1003).getJSONObject(0).getIntValue("sectionId"));
        // the guest's novel too
        assertEquals(101, serverList("collects", 1003).getJSONObject(1).getIntValue("id"));
        assertEquals(101002, serverList("histories", 1003).getJSONObject(1).getLongValue("sectionId"));
        home.finish();
    }
}
