/*
 * Robolectric tests with a paused looper cover TxtOfflineActivity in both modes chosen by the
 * downDetail extra: false opens the screen for choosing chapters to download, and true opens the
 * list of downloaded chapters. Saved chapters are read back through OfflineSaveHelper by
 * downloaded(), and the bookshelf's download list through OfflineBookStore by onTheShelf(). One
 * test drives TxtOfflineAdapter directly, without an activity. The paid-chapter tests sign in and
 * go through BatchPayDialog, reading coins and purchases from the server's live data. After each
 * test, close() finishes all activities and then drains the looper.
 */
package com.soltetia.cartoon.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.adapter.book.TxtOfflineAdapter;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.TxtOfflineBean;
import com.soltetia.cartoon.common.dialog.BatchPayDialog;
import com.soltetia.cartoon.entity.TxtOfflineEntity;
import com.soltetia.cartoon.entity.TxtOfflineGroupEntity;
import com.soltetia.cartoon.module.save.OfflineBookStore;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Novel chapters chosen and downloaded from the reader's download button, read with the server gone, and deleted from the downloaded list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TxtOfflineActivityTest {

    /**
     * Finishing comes first so that the settle afterwards runs the work those finishes queued.
     */
    @After
    public void close() throws Exception {
        NovelTesting.finishAll();
        NovelTesting.settle();
    }

    /**
     * Counts the book's saved chapters whose download state is 6.
     */
    private static int downloaded(int bookId) {
        HashMap<Long, TxtOfflineBean> saved = OfflineSaveHelper.getOfflineTxts(bookId);
        int count = 0;
        // A null map, meaning nothing is saved for the book, is swapped for an empty list, so the
        // count is 0 rather than a NullPointerException.
        for (TxtOfflineBean bean : saved == null ? new java.util.ArrayList<TxtOfflineBean>() : saved.values()) {
            count += bean.getDownloadState() == 6 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void downloadedChaptersReadOfflineAndAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NovelTesting.server();
        Intent intent = new Intent(app, TxtReadActivity.class).putExtra("bookId", 101).putExtra("bookSectionId", 101001L);
        // The reader's download button starts the choose screen, and the next line starts it from
        // that intent.
        NovelTesting.start(TxtReadActivity.class, intent).findViewById(R.id.iv_download).performClick();
        TxtOfflineActivity choose = NovelTesting.start(TxtOfflineActivity.class, shadowOf(app).getNextStartedActivity());
        // The volume's tick selects its four chapters; download fetches and keeps each.
        ((ExpandableListView) choose.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.v_select).performClick();
        // Download fetches every ticked chapter, and the settle lets the fetches and saves finish.
        choose.findViewById(R.id.tv_download).performClick();
        NovelTesting.settle();
        assertEquals(4, downloaded(101));

        // With the server gone, the choose screen lists the chapters from the catalogue it kept.
        Starts.pointAt(app, "http://127.0.0.1:9/");
        // A fresh choose screen, opened while the server address is unreachable, must build its
        // list without a network reply.
        TxtOfflineActivity again = NovelTesting.start(TxtOfflineActivity.class, new Intent(app, TxtOfflineActivity.class)
                .putExtra("downDetail", false).putExtra("bookId", 101).putExtra("bookname", "长安夜话"));
        // Group 0, the volume, still lists its four chapters.
        assertEquals(4, ((ExpandableListView) again.findViewById(R.id.lv_content)).getExpandableListAdapter().getChildrenCount(0));

        // The downloaded list (as the bookshelf opens it) opens a chapter the reader has not shown yet.
        TxtOfflineActivity manage = NovelTesting.start(TxtOfflineActivity.class, new Intent(app, TxtOfflineActivity.class)
                .putExtra("downDetail", true).putExtra("bookId", 101).putExtra("bookname", "长安夜话"));
        ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.lv_content);
        // The visible rows are the volume row plus its four chapters, 5 in all.
        assertEquals(5, list.getCount());
        // Row 4 is the last chapter. The server address still points at the closed port, so the
        // reader can only show it from what was saved.
        list.getChildAt(4).findViewById(R.id.rl_content).performClick();
        TxtReadActivity reader = NovelTesting.start(TxtReadActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("第4章 坊正", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());

        // Edit, tick one chapter, delete.
        manage.findViewById(R.id.tv_right).performClick();
        NovelTesting.settle();
        // Row 1 is the first chapter under the volume row.
        list.getChildAt(1).findViewById(R.id.rl_content).performClick();
        manage.findViewById(R.id.tv_delete).performClick();
        NovelTesting.settle();
        // One chapter is gone from both the list (5 rows down to 4) and the saved store (4 down to
        // 3).
        assertEquals(4, list.getCount());
        assertEquals(3, downloaded(101));
        // Deleting the rest (select all) takes the novel off the bookshelf's download list.
        assertTrue(onTheShelf(101));
        // tv_select ticks every remaining chapter before the delete.
        manage.findViewById(R.id.tv_select).performClick();
        manage.findViewById(R.id.tv_delete).performClick();
        NovelTesting.settle();
        assertEquals(0, downloaded(101));
        // Once the last chapter is deleted, the book's entry leaves the bookshelf's download list.
        assertFalse(onTheShelf(101));
    }

    /** Deleting a ticked volume that comes before another leaves the other volume listed with its own chapter. */
    @Test
    public void deletingAVolumeKeepsTheNextVolumesChapters() {
        // Two volumes are built with one chapter each, section ids 101001 and 101002. Only the
        // first volume and its chapter are ticked.
        TxtOfflineAdapter adapter = new TxtOfflineAdapter(RuntimeEnvironment.getApplication(), 101);
        for (int volume = 0; volume < 2; volume++) {
            TxtOfflineGroupEntity group = new TxtOfflineGroupEntity();
            group.setTitle("第" + (volume + 1) + "卷");
            group.setSelect(volume == 0);
            adapter.getGroups().add(group);
            TxtOfflineEntity chapter = new TxtOfflineEntity();
            chapter.setSectionId(101001L + volume);
            chapter.setSelect(volume == 0);
            // Children are keyed by group index. After the first volume is removed, the survivor
            // must move to key 0, which the assertions below check through getChildrenCount(0) and
            // get(0).
            adapter.getChildren().put(volume, new java.util.ArrayList<>(java.util.Collections.singletonList(chapter)));
        }
        adapter.removeSelected();
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(101002L, adapter.getChildren().get(0).get(0).getSectionId());
    }

    /** On the choose screen a chapter not downloaded shows its tick box, and a tap ticks it. */
    @Test
    public void aChapterNotDownloadedIsTicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NovelTesting.server();
        Intent intent = new Intent(app, TxtReadActivity.class).putExtra("bookId", 101).putExtra("bookSectionId", 101001L);
        NovelTesting.start(TxtReadActivity.class, intent).findViewById(R.id.iv_download).performClick();
        ExpandableListView list = (ExpandableListView) NovelTesting.start(TxtOfflineActivity.class, shadowOf(app).getNextStartedActivity()).findViewById(R.id.lv_content);
        // Clicking group row 0 expands the volume, so row 1 becomes its first chapter.
        list.performItemClick(list.getChildAt(0), 0, 0);
        NovelTesting.settle();
        // A chapter that has not been downloaded shows the unticked box.
        assertEquals(R.mipmap.icon_unselect, tickBox(list, 1));
        // Tapping the chapter row, rather than the box itself, is enough to tick it.
        list.getChildAt(1).findViewById(R.id.rl_content).performClick();
        NovelTesting.settle();
        assertEquals(R.mipmap.icon_selected, tickBox(list, 1));
    }

    private static int tickBox(ExpandableListView list, int row) {
        // Returns the resource the row's tick image was made from, so it can be compared with a
        // mipmap id.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.iv_content_select)).getDrawable()).getCreatedFromResId();
    }

    private static boolean onTheShelf(int bookId) {
        for (MangaDownloadBean bean : OfflineBookStore.loadAllDownloads()) {
            // The shelf holds comics and novels together; entries with offlineType 1 are taken as
            // novels, with the book id kept in mangaId.
            if (bean.getOfflineType() == 1 && bean.getMangaId() == bookId) {
                return true;
            }
        }
        return false;
    }

    /** Paid chapters go down only once bought: a reader with no coins is shown their price, sent to recharge, and nothing is kept. */
    @Test
    public void paidChaptersAreNotDownloadedUnbought() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NovelTesting.server();
        NovelTesting.signIn(1001);
        TxtOfflineActivity choose = NovelTesting.start(TxtOfflineActivity.class, new Intent(app, TxtOfflineActivity.class)
                .putExtra("downDetail", false).putExtra("bookId", 102).putExtra("bookname", "星际邮差"));
        ((ExpandableListView) choose.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.v_select).performClick();
        choose.findViewById(R.id.tv_download).performClick();
        NovelTesting.settle();
        // Asking to download paid chapters must bring up the batch pay dialog rather than start
        // any download.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof BatchPayDialog);
        pay.findViewById(R.id.tv_buy_btn).performClick();
        // Without enough coins, the buy button sends the reader to RechargeActivity.
        assertEquals(RechargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        NovelTesting.settle();
        // Even after the settle, nothing of book 102 is saved.
        assertEquals(0, downloaded(102));
    }

    /** A reader whose coins cover the paid chapters is offered 购买并下载: the chapters are bought and downloaded. */
    @Test
    public void coinsEnoughBuyAndDownloadThePaidChapters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // serverUser returns the server's live record for user 1001, so putting coins there
        // changes the balance the server reports.
        JSONObject user = AccountTesting.serverUser(NovelTesting.server(), 1001);
        NovelTesting.signIn(1001);
        user.put("coins", 70);
        try {
            TxtOfflineActivity choose = NovelTesting.start(TxtOfflineActivity.class, new Intent(app, TxtOfflineActivity.class)
                    .putExtra("downDetail", false).putExtra("bookId", 102).putExtra("bookname", "星际邮差"));
            ((ExpandableListView) choose.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.v_select).performClick();
            choose.findViewById(R.id.tv_download).performClick();
            // The pay dialog appears only after server replies, so up to ten settles are run until
            // it shows.
            for (int i = 0; i < 10 && !(ShadowDialog.getLatestDialog() instanceof BatchPayDialog); i++) {
                NovelTesting.settle();
            }
            TextView buy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_btn);
            // With enough coins, the buy button carries the buy-and-download label.
            assertEquals(app.getString(R.string.str_dialog_batch_pay_download_pay), buy.getText().toString());
            buy.performClick();
            // Buying and then downloading take several rounds, so up to ten settles are run until
            // all four chapters are saved.
            for (int i = 0; i < 10 && downloaded(102) < 4; i++) {
                NovelTesting.settle();
            }
            assertEquals(4, downloaded(102));
            // The balance goes from 70 to 10, so the four chapters cost 60 coins in all.
            assertEquals(10, user.getIntValue("coins"));
        } finally {
            // The finally resets the balance, removes user 1001's purchases and clears the pay
            // manager's purchase map for book 102, so later tests start with no coins and nothing
            // bought.
            user.put("coins", 0);
            NovelTesting.server().data("novels").getJSONObject("purchases").remove("1001");
            TxtChapterPayManager.setBookPurchasedMap(null, 102);
        }
    }
}
