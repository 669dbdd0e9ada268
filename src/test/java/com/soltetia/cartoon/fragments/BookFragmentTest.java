/*
 * Exercises BookFragment, the bookshelf of HomeActivity, under Robolectric against the local
 * ApiServer. Each test seeds titles in one of two ways: through the collect buttons of
 * DetailActivity and TxtDetailActivity, or by saving straight into CollectBookStore,
 * BookHistoryStore and HistoryStore. It then builds the home screen, switches to tab 2 with
 * openBookshelf and reads the fragment's adapters. Removal goes through edit mode (tv_right, then
 * select-all, then delete) and is checked in both the adapter and the stores. Server answers come
 * in asynchronously, so settle and waitFor alternate idling the main looper with short sleeps, and
 * the user id set in the @Before keys every store call.
 */
package com.soltetia.cartoon.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.bean.TxtReadhistoryInfoBean;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.CollectStore;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** The Bookshelf tab of the home screen: what was collected and read shows there and can be removed or cleared. */
@RunWith(RobolectricTestRunner.class)
public class BookFragmentTest {
    /**
     * Id from UserSession.getAnonUserId, read again before each test; every save and lookup below
     * passes it, so the stores the test fills are the ones the fragment reads.
     */
    private int user;

    @Before
    public void pointAtTheServer() throws Exception {
        // Runs before any activity is built, so every request the screens make in a test goes to
        // the local server's base URL.
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
        // the server replacement lives as long as the JVM: start from an empty collection and history
        ApiServer.start().data("storage").getJSONObject("collects").clear();
        ApiServer.start().data("storage").getJSONObject("histories").clear();
        // Read after the app is pointed at the server and ahead of the first store call of the
        // test.
        user = UserSession.getAnonUserId();
    }

    /**
     * Waits a fixed time rather than for a condition: 40 rounds of idling the main looper and
     * sleeping 25 ms, about one second. Answers posted from background threads during a sleep get
     * run by the next idle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Polls the condition up to 200 times, idling and sleeping 25 ms between checks, and stops as
     * soon as it holds. The final assertTrue evaluates it once more, so a condition still false
     * after about five seconds fails the test instead of passing silently. An exception thrown by
     * the condition propagates out.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /**
     * Tab index 2 is the bookshelf; the settle lets the tab switch and the fragment's first load
     * run before the fragment manager is searched. The first BookFragment found is returned, and a
     * home screen without one fails the test with an AssertionError.
     */
    private static BookFragment openBookshelf(HomeActivity home) throws InterruptedException {
        home.selectTab(2);
        settle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookFragment) {
                return (BookFragment) fragment;
            }
        }
        throw new AssertionError("no bookshelf");
    }

    @Test
    public void aCollectedMangaAndNovelShowOnTheCollectTabAndAreRemovedInEditMode() throws Exception {
        // collected on their detail pages
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", 1)).setup().get();
        // The detail's data loads before its collect button is clicked; the novel below follows
        // the same order.
        settle();
        detail.findViewById(R.id.tv_collect).performClick();
        TxtDetailActivity novel = Robolectric.buildActivity(TxtDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TxtDetailActivity.class).putExtra("bookId", 102)).setup().get();
        settle();
        novel.findViewById(R.id.tv_collect).performClick();
        // Lets both collects finish before the home screen is built, so the shelf finds them on
        // its first load.
        settle();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BookFragment shelf = openBookshelf(home);
        GridView grid = shelf.getView().findViewById(R.id.gv_content);
        assertNotNull(grid);
        // One cell per collected title, the manga at position 0 and the novel at 1, as the next
        // checks read them.
        assertEquals(2, grid.getAdapter().getCount());
        // A positive height shows the grid was laid out, not only filled.
        assertTrue(grid.getHeight() > 0);
        assertEquals("海港少年", ((ChangedCollectEntity) grid.getAdapter().getItem(0)).getMangaCollectInfo().getMangaName());
        assertEquals(102, ((ChangedCollectEntity) grid.getAdapter().getItem(1)).getBookCollectInfo().getBookId());
        // the manga's cover, the new-chapter dot (its newest chapter came out after the last read), and the novel's cover kept for its cell at the server's full address
        waitFor(() -> ((SimpleDraweeView) grid.getChildAt(0).findViewById(R.id.iv_pic)).getController() != null
                && grid.getChildAt(0).findViewById(R.id.iv_point).getVisibility() == View.VISIBLE
                && String.valueOf(CollectStore.loadCollects(user).get(1).getBookCollectInfo().getBookCoverimageUrl()).startsWith(ApiServer.start().baseUrl()));

        shelf.getView().findViewById(R.id.tv_right).performClick();
        // The edit bar is searched from the grid's grandparent, which keeps the select-all and
        // delete lookups within the collect tab's part of the view tree.
        View bar = (View) grid.getParent().getParent();
        bar.findViewById(R.id.rl_select_all).performClick();
        bar.findViewById(R.id.rl_delete).performClick();
        settle();
        // The delete in edit mode must reach both stores, not only the adapter.
        assertFalse(MangaCollectStore.isCollected(user, 1));
        assertFalse(CollectBookStore.isCollected(user, 102));
        assertEquals(0, grid.getAdapter().getCount());
    }

    /** After a select-all and a delete, select all in the next edit selects the rows left. */
    @Test
    public void selectAllAfterADeleteSelectsTheRowsLeft() throws Exception {
        // Two novels saved straight to the store, with no detail screen and no name.
        for (int id : new int[]{101, 102}) {
            TxtCollectInfoBean book = new TxtCollectInfoBean();
            book.setBookId(id);
            CollectBookStore.save(user, book);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BookFragment shelf = openBookshelf(home);
        GridView grid = shelf.getView().findViewById(R.id.gv_content);
        settle();
        assertEquals(2, grid.getAdapter().getCount());
        View edit = shelf.getView().findViewById(R.id.tv_right);
        View bar = (View) grid.getParent().getParent();
        // all selected, one kept, the other deleted
        edit.performClick();
        bar.findViewById(R.id.rl_select_all).performClick();
        // In edit mode after select-all, a tap on the first cell's picture deselects it, so the
        // delete removes only the second cell and one stays.
        grid.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        bar.findViewById(R.id.rl_delete).performClick();
        settle();
        assertEquals(1, grid.getAdapter().getCount());

        // A new edit session over the one row left: select-all and delete must empty the grid.
        edit.performClick();
        bar.findViewById(R.id.rl_select_all).performClick();
        bar.findViewById(R.id.rl_delete).performClick();
        settle();
        assertEquals(0, grid.getAdapter().getCount());
    }

    /** A collected novel shows the server's name, and the chapter read last over the server's newest. */
    @Test
    public void aShelfOfNovelsOnlyShowsTheServersDetails() throws Exception {
        // kept under an older name
        TxtCollectInfoBean book = new TxtCollectInfoBean();
        // The stored name and read chapter are older values that the shelf combines with or
        // replaces by the server's.
        book.setBookId(102);
        book.setBookName("旧书名");
        CollectBookStore.save(user, book);
        TxtReadhistoryInfoBean read = new TxtReadhistoryInfoBean();
        read.setBookId(102);
        read.setSectionName("第1章 旧船");
        BookHistoryStore.save(user, read);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = openBookshelf(home).getView().findViewById(R.id.gv_content);
        settle();
        // the shelf stops scrolling: the rows in view get the server's details
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals("星际邮差", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_manga_name)).getText().toString());
        // The section text joins the chapter kept in the read history, a slash, and the server's
        // newest chapter name.
        assertEquals("第1章 旧船/第4章", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_manga_section)).getText().toString());
    }

    @Test
    public void whatWasReadShowsOnTheHistoryTabNewestFirstAndIsCleared() throws Exception {
        // A last-update time of 1000 ms after the epoch lands in the older date group, while the
        // second entry's current time lands in the newest group.
        ReadhistoryInfoEntity first = new ReadhistoryInfoEntity();
        first.setMangaId(2);
        first.setMangaName("星夜食堂");
        first.setLastUpdatetime("1000");
        HistoryStore.saveReadHistory(user, first);
        ReadhistoryInfoEntity second = new ReadhistoryInfoEntity();
        second.setMangaId(3);
        second.setMangaName("剑与猫");
        second.setLastUpdatetime(String.valueOf(System.currentTimeMillis()));
        HistoryStore.saveReadHistory(user, second);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.unregisterRealNameReceiver();
        settle();
        BookFragment shelf = openBookshelf(home);
        // Switches the shelf from the collect grid to the history list before the list is
        // searched.
        shelf.showHistoryTab();
        settle();
        ListView list = findHistoryList(shelf.getView());
        assertNotNull(list);
        // Counts only rows that carry a manga history; the date-title rows carry none, which is
        // why the adapter's count is larger.
        int mangas = 0;
        String firstName = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChangedReadhistoryEntity row = (ChangedReadhistoryEntity) list.getAdapter().getItem(i);
            if (row.getMangaReadhistory() != null) {
                mangas++;
                if (firstName == null) {
                    firstName = row.getMangaReadhistory().getMangaName();
                }
            }
        }
        assertEquals(2, mangas);
        // The manga saved second, with the newer time, comes first.
        assertEquals("剑与猫", firstName);
        assertTrue(list.getAdapter().getCount() > mangas); // the date titles between them
        // Expected order: the recent-group title at 0, manga 3 at 1, the older-group title at 2
        // and manga 2 at 3.
        assertEquals("7天内", ((ChangedReadhistoryEntity) list.getAdapter().getItem(0)).getTitleView());
        assertEquals("更早", ((ChangedReadhistoryEntity) list.getAdapter().getItem(2)).getTitleView());
        // the detail refresh stores the manga's cover; the bookshelf tab tapped again shows it in the cell
        waitFor(() -> !StringUtils.isEmptyString(HistoryStore.getReadHistory(user, 3).getMangaCoverimageUrl()));
        // the tab's reload reads the rows again once the server's answer has set historyLoaded: wait for those rows before deleting
        Object[] unloaded = {null};
        // unloaded keeps the last data object seen while historyLoaded was false. reloaded turns
        // true at the first change where historyLoaded is true and the data object differs from
        // that one. The comparison is by identity, and once reloaded is true it stays true. If
        // historyLoaded is already true at the first change, unloaded is still null and any
        // non-null data counts as reloaded.
        boolean[] reloaded = {false};
        // historyAdapter and historyLoaded are private fields of the fragment read by name, so
        // renaming either breaks this test at run time, not at compile time.
        com.soltetia.cartoon.adapter.ReadhistoryAdapter adapter = org.robolectric.util.ReflectionHelpers.getField(shelf, "historyAdapter");
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                Object rows = adapter.getData();
                boolean loaded = org.robolectric.util.ReflectionHelpers.getField(shelf, "historyLoaded");
                unloaded[0] = loaded ? unloaded[0] : rows;
                reloaded[0] |= loaded && rows != unloaded[0];
            }
        });
        // A second tap on tab 2 makes the fragment read its history rows again.
        home.selectTab(2);
        // Child 1 is the first manga row under the first date title; its cover must have a
        // controller once the reloaded rows are bound.
        waitFor(() -> reloaded[0] && ((SimpleDraweeView) list.getChildAt(1).findViewById(R.id.iv_manga_cover)).getController() != null);
        // the detail refresh keeps the manga's newest chapter time (2026-12-04)
        assertEquals(String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-04").getTime()),
                HistoryStore.getReadHistory(user, 3).getMangaLastUpdatetime());

        // cleared in edit mode: select all, delete
        shelf.getView().findViewById(R.id.tv_right).performClick();
        // The history list's edit bar sits under its direct parent, one level up, unlike the
        // grid's two.
        View bar = (View) list.getParent();
        bar.findViewById(R.id.rl_select_all).performClick();
        bar.findViewById(R.id.rl_delete).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(HistoryStore.hasHistories(user));
    }

    /**
     * Depth-first search that returns the first PinnedSectionListView under root, root included. A
     * tree without one gives null, which the caller's assertNotNull catches.
     */
    private static ListView findHistoryList(View root) {
        if (root instanceof com.soltetia.cartoon.common.view.PinnedSectionListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findHistoryList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
