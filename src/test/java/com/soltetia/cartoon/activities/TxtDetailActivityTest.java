/*
 * Robolectric tests with a paused looper open TxtDetailActivity through open(), which starts the
 * local server and then the activity for a book id. The tests check the header fields and the
 * catalogue page of the view pager. They check that a chapter listed in the server's purchase data
 * shows the bought icon. They check that the collect button adds the book to and removes it from
 * CollectBookStore for the anonymous user, since no one signs in there. The read tests check the
 * intent sent to TxtReadActivity, including the chapter and page that an earlier reader session
 * left.
 */
package com.soltetia.cartoon.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.TxtDetailPagerAdapter;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.common.view.TxtDSectionView;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A novel's detail: info and catalogue (bought chapters marked) from the server replacement, collect, and read (at the chapter and page left). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TxtDetailActivityTest {

    /**
     * The server is started before the activity so the requests the activity makes on start reach
     * it.
     */
    private TxtDetailActivity open(int bookId) throws Exception {
        NovelTesting.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtDetailActivity.class);
        intent.putExtra("bookId", bookId);
        return NovelTesting.start(TxtDetailActivity.class, intent);
    }

    @Test
    public void showsTheNovelAndItsChapters() throws Exception {
        TxtDetailActivity activity = open(101);
        assertEquals("长安夜话", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("柳", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        // its cover: the full address of a placeholder the server serves
        assertEquals(NovelTesting.server().baseUrl() + "browse/cover/101.png",
                ((com.soltetia.cartoon.entity.GetTxtDetailEntity) org.robolectric.util.ReflectionHelpers.getField(activity, "detail")).getBookCoverimageUrl());
        // Switching to the catalogue tab loads the chapters, and the settle lets that load finish.
        activity.findViewById(R.id.tv_tab_section).performClick();
        NovelTesting.settle();
        // Page 1 of the detail pager holds the catalogue view.
        TxtDSectionView catalogue = (TxtDSectionView) ((TxtDetailPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_detail)).getAdapter()).getViews().get(1);
        int chapters = 0;
        // Only entries with a positive section id are counted as chapters. Others in getBookWords
        // are skipped, which gives 4 for book 101.
        for (TxtBookWordBean word : catalogue.getDescriptor().getBookInfo().getBookWords()) {
            if (word.getSectionId() > 0) {
                chapters++;
            }
        }
        assertEquals(4, chapters);
    }

    /** A chapter the reader bought shows the bought lock in the catalogue. */
    @Test
    public void aBoughtChapterShowsItsLockOpen() throws Exception {
        com.alibaba.fastjson.JSONObject purchases = NovelTesting.server().data("novels").getJSONObject("purchases");
        // purchases maps a user id, as a string, to the section ids that user bought; here 103003
        // is bought for user 1001. It is set before sign-in and open so the detail requests see
        // it.
        purchases.put("1001", new com.alibaba.fastjson.JSONArray(java.util.Arrays.<Object>asList(103003L)));
        NovelTesting.signIn(1001);
        // The finally removes the entry again so the purchase does not stay in the server's data
        // after this test.
        try {
            TxtDetailActivity activity = open(103);
            activity.findViewById(R.id.tv_tab_section).performClick();
            NovelTesting.settle();
            ListView list = (ListView) ((TxtDetailPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_detail)).getAdapter()).getViews().get(1).findViewById(R.id.listview);
            int bought = 0;
            // A ListView has child views only for visible rows, so child i maps to adapter
            // position getFirstVisiblePosition() + i. If chapter 103003 is not on screen, bought
            // stays 0 and the assertion fails.
            for (int i = 0; i < list.getChildCount(); i++) {
                Object word = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (word instanceof TxtBookWordBean && ((TxtBookWordBean) word).getSectionId() == 103003L) {
                    // getCreatedFromResId gives the resource the icon's drawable was made from, so
                    // the test can compare it with a mipmap id.
                    bought = shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.ic_icon1)).getDrawable()).getCreatedFromResId();
                }
            }
            assertEquals(R.mipmap.d_free_suo, bought);
        } finally {
            purchases.remove("1001");
        }
    }

    @Test
    public void collectPutsItOnTheShelfAndTakesItOff() throws Exception {
        TxtDetailActivity activity = open(102);
        TextView collect = (TextView) activity.findViewById(R.id.tv_collect);
        // No settle follows the tap, so the store must already be updated when the click returns.
        collect.performClick();
        assertTrue(CollectBookStore.isCollected(UserSession.getAnonUserId(), 102));
        assertEquals(activity.getString(R.string.str_txt_d_collected), collect.getText().toString());
        // A second tap on the same button takes the book off the shelf again.
        collect.performClick();
        assertFalse(CollectBookStore.isCollected(UserSession.getAnonUserId(), 102));
    }

    @Test
    public void readOpensTheReaderAtTheFirstChapter() throws Exception {
        TxtDetailActivity activity = open(103);
        activity.findViewById(R.id.tv_read).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity returns the intent the read tap started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TxtReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(103, started.getIntExtra("bookId", -1));
        // With no reading left for book 103, the reader opens at its first chapter, 103001.
        assertEquals(103001L, started.getLongExtra("bookSectionId", -1));
    }

    /** Read on to the second chapter's second page, read opens the reader there again. */
    @Test
    public void readOpensTheChapterAndPageLeft() throws Exception {
        NovelTesting.server();
        Application app = RuntimeEnvironment.getApplication();
        // A controller, rather than a started activity, lets the test finish the reader itself; it
        // opens at 101002, the second chapter.
        ActivityController<TxtReadActivity> reader = NovelTesting.controller(TxtReadActivity.class,
                new Intent(app, TxtReadActivity.class).putExtra("bookId", 101).putExtra("bookSectionId", 101002L));
        // A tap at 0.9 of the width turns to the next page, the chapter's second page.
        NovelTesting.tap(reader.get(), 0.9f);
        // The reader is finished before the detail screen opens, so the read button uses the
        // position this session left.
        NovelTesting.finish(reader);
        open(101).findViewById(R.id.tv_read).performClick();
        // The reader is started from the very intent the read button sent.
        TxtReadActivity again = NovelTesting.start(TxtReadActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("第2章 桃花", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        // A progress text starting with "-2/" marks the reader as back on page 2 of that chapter.
        assertTrue(((TextView) again.findViewById(R.id.tv_read_progress)).getText().toString().startsWith("-2/"));
        // Closing every open activity keeps this test's readers from running on into later tests.
        NovelTesting.finishAll();
    }
}
