/*
 * Drives the manga reader in both reading modes, each test against a freshly started ApiServer.
 * Mode 2 shows chapters as rows of a top-to-bottom RecyclerView, with a head and tail row around
 * the pictures. Mode 1 shows them as ViewPager pages, with a chapter-switch page at each end. Each
 * test sets the mode in ReadSettings before the reader is built, then waits for the chapter to
 * fill the adapter. It acts through touches, clicks or the reader's own onReachEnd and onTouch
 * callbacks. It then checks counts, the current item, the progress text, dialogs, started intents
 * and the stored history.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.common.dialog.SectionDialog;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The manga reader: a chapter's pictures from the server, the next chapter at the end, the mode kept, the history written. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * The application that every intent here is built against, set before each test.
     */
    private Application app;

    /**
     * Each test starts its own ApiServer and points the app at its base URL, so chapters, comments
     * and recommendations all come from it.
     */
    @Before
    public void pointAtTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about five seconds, checking before each idle; one
     * last idle runs callbacks posted after the condition came true. It never fails by itself, so
     * a timeout shows in the assertion that follows.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the reader and takes it through create, start and resume for a manga id and chapter
     * id, always with the same manga name extra.
     */
    private ReadActivity read(int mangaId, int sectionId) {
        Intent intent = new Intent(app, ReadActivity.class).putExtra("mangaId", mangaId).putExtra("sectionId", sectionId)
                .putExtra("mangaName", "海港少年");
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    @Test
    public void readsTheChapterTopToBottomAndGoesOnToTheNext() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(1, 101);
        final RecyclerView pages = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        // chapter 101 has three pictures, between the head and tail rows
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        // 5 rows: the head row, chapter 101's three pictures, and the tail row.
        assertEquals(5, pages.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_read_vertical).getVisibility());

        // Called directly rather than by scrolling; the next chapter is appended once the server
        // answers.
        activity.onReachEnd(null);
        // chapter 102 (two pictures) follows
        waitUntil(() -> pages.getAdapter().getItemCount() > 5);
        // At least 7: the tail row gives way to two pictures and a new tail row (5 - 1 + 3).
        assertTrue(pages.getAdapter().getItemCount() >= 7);

        // No one is signed in, so the history is kept under the anonymous user id, looked up by
        // manga 1.
        ReadhistoryInfoEntity history = HistoryStore.getReadHistory(UserSession.getAnonUserId(), 1);
        assertNotNull(history);
        assertEquals(1, history.getMangaId());

        // the bottom bar's chapters button opens the chapter dialog with the manga's four chapters
        activity.findViewById(R.id.btn_b_section).performClick();
        // Waits for both the chapter dialog and its grid, then checks that it shows all four
        // chapters.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SectionDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.my_gridview) != null);
        android.widget.GridView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.my_gridview);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, chapters.getAdapter().getCount());

        // its comments button opens the manga's comments, which list the manga's two
        Intent comments = opens(activity, activity.findViewById(R.id.btn_b_comment), CommentMangaActivity.class);
        // The comments screen is built from the intent the reader started, since Robolectric does
        // not launch it.
        CommentMangaActivity list = Robolectric.buildActivity(CommentMangaActivity.class, comments).setup().get();
        final android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.lv_comment);
        // The comments list fills with the manga's two comments from the server.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void theNextChapterTopToBottomComesInAsRowsInsertedInTheTailRowsPlace() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(1, 101);
        final RecyclerView pages = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        // The arrays let the anonymous observer write results the test reads afterwards; -1 marks
        // "not called", and inserted[1] sums the item counts over all insert calls.
        final int[] removedAt = {-1};
        final int[] inserted = {-1, 0};
        // Registered only after the first 5 rows are in, so it records just the next chapter's
        // changes.
        pages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removedAt[0] = positionStart;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] += itemCount;
            }
        });

        // chapter 102's two pictures and a new tail row take the tail row's place
        activity.onReachEnd(null);
        waitUntil(() -> pages.getAdapter().getItemCount() == 7);
        // The tail row at position 4 was removed, and three rows (two pictures and a new tail)
        // were inserted at that same position, so 5 - 1 + 3 = 7.
        assertEquals(4, removedAt[0]);
        assertEquals(4, inserted[0]);
        assertEquals(3, inserted[1]);
    }

    @Test
    public void aTapInThePagesMiddleHidesTheBars() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(1, 101);
        final RecyclerView pages = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        // The title bar starts out visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_read_title).getVisibility());

        // Both taps land at the recycler's centre; each loop pass taps once and expects the
        // visibility from the array, GONE after the first tap and VISIBLE after the second.
        float x = pages.getWidth() / 2f;
        float y = pages.getHeight() / 2f;
        // the first tap hides the bars, the next shows them again
        for (int shown : new int[]{View.GONE, View.VISIBLE}) {
            long t = android.os.SystemClock.uptimeMillis();
            pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            // Advances the main looper's clock by a second, so work posted with a delay of up to
            // that long runs before the check.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(View.VISIBLE == shown ? "shown again" : "hidden", shown, activity.findViewById(R.id.rl_read_title).getVisibility());
        }
    }

    /** Two fingers spread from 200 to 240 px apart zoom the pages to 1.2 times. */
    @Test
    public void spreadingTwoFingersZoomsThePagesByTheirSpread() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(1, 101);
        final RecyclerView pages = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        float y = pages.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // The first finger goes down at x = 100; the second joins 200 px to its right.
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        // ACTION_POINTER_DOWN with pointer index 1 in the index bits: 5 | (1 << 8) = 261.
        pages.dispatchTouchEvent(twoFingers(t, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, 200));
        // Moves to 210, 220, 230 and 240 px apart; the last spread over the first is 240 / 200 =
        // 1.2, the scale expected within 0.01.
        for (int apart = 210; apart <= 240; apart += 10) {
            pages.dispatchTouchEvent(twoFingers(t, android.view.MotionEvent.ACTION_MOVE, y, apart));
        }
        assertEquals(1.2f, pages.getScaleX(), 0.01f);
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at x = 100 and x = 100 + apart on the same y, so
     * the fingers are exactly apart pixels apart; the event time is 50 ms after downTime, both
     * precisions are 1 and the other fields 0.
     */
    private static android.view.MotionEvent twoFingers(long downTime, int action, float y, float apart) {
        android.view.MotionEvent.PointerProperties[] fingers = new android.view.MotionEvent.PointerProperties[2];
        android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new android.view.MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new android.view.MotionEvent.PointerCoords();
            at[i].x = 100 + i * apart;
            at[i].y = y;
        }
        return android.view.MotionEvent.obtain(downTime, downTime + 50, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theReadingModeButtonSwitchesToPagesAndIsKept() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(2, 201);
        // Waits until the title text is filled, a sign that the chapter has loaded.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_read_title)).length() > 0);

        activity.findViewById(R.id.btn_read_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The button turns mode 2 into 1 and stores it in ReadSettings; the left-right view shows
        // and the vertical one hides.
        assertEquals(1, ReadSettings.getVerticalMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_left_right_read).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_read_vertical).getVisibility());
    }

    @Test
    public void leftRightReadingTurnsTheChapterPageByPage() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 101);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        // the chapter's three pictures between the chapter-switch pages
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // 5 pages: a switch page, the three pictures, then another switch page; the pager opens on
        // item 1, the first picture.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // TOUCH_RIGHT moves one page forward in the default right-handed mode.
        activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theLeftHandButtonSwapsTheSidesOnItsFirstTap() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 101);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);

        // the label names the mode the reader is in: right-handed first, left-handed after the tap
        TextView hand = (TextView) activity.findViewById(R.id.btn_b_gesture);
        // The label starts as the right-hand string and becomes the left-hand one on the first
        // click.
        assertEquals(activity.getString(R.string.str_b_right), hand.getText().toString());
        hand.performClick();
        assertEquals(activity.getString(R.string.str_b_left), hand.getText().toString());

        // a tap on the page's left third now goes forward
        View page = currentPage(pager).findViewById(R.id.view_load_page);
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 200, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Finds the pager child whose tag equals the current item as an Integer, or returns null when
     * no laid-out child carries it; the boxing matters because the tag is an Object compared with
     * equals.
     */
    private static View currentPage(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aLongPressOnALeftRightPageOpensTheDoodle() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 101);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);

        View picture = currentPage(pager).findViewById(R.id.pv_read);
        long t = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; idling a second passes the platform's long-press timeout, so
        // the long press must start the doodle screen.
        picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ScrawlActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void goingBackAcrossAChaptersStartInLeftRightReadingLandsOnThePreviousChaptersLastPage() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 102);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        // chapter 102's two pictures between the chapter-switch pages
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // Chapter 102 has 4 pages, two pictures between two switch pages, and opens on item 1.
        assertEquals(1, pager.getCurrentItem());

        // back from its first page: chapter 101 (three pictures) goes before it, shown on its last page
        activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
        // Going back from item 1 puts chapter 101 in front: 4 + 3 = 7 pages, landing on item 3,
        // the last of 101's pictures, shown as 3/3.
        waitUntil(() -> pager.getAdapter().getCount() == 7);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("第1话", ((TextView) activity.findViewById(R.id.tv_read_title)).getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void switchingTheReadingModeKeepsThePage() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 101);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // One page forward: item 2, progress 2/3.
        activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = (TextView) activity.findViewById(R.id.tv_progress);
        assertEquals("2/3", progress.getText().toString());

        // page 2 stays the page read top to bottom, and again page by page
        activity.findViewById(R.id.btn_read_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to top-to-bottom and back again keeps page 2, and the stored history records
        // section page 2.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_read_vertical).getVisibility());
        assertEquals("2/3", progress.getText().toString());
        activity.findViewById(R.id.btn_read_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_left_right_read).getVisibility());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("2/3", progress.getText().toString());
        assertEquals(2, HistoryStore.getReadHistory(UserSession.getAnonUserId(), 1).getSectionApppage());
    }

    @Test
    public void theBooksEndPageRecommendsOtherMangaSharesAndOpensTheComments() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(3, 303);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        // Chapter 303 of manga 3 has three pictures, so the pager holds 5 pages.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);

        // past the last chapter's last page: 最后一话 with the server's other manga
        for (int i = 0; i < 3; i++) {
            activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three forward taps from item 1 reach item 4, the switch page after the book's last
        // chapter.
        assertEquals(4, pager.getCurrentItem());
        // Waits for the recommendation block to be visible on the current page, since it fills
        // from the server's answer.
        waitUntil(() -> currentPage(pager) != null
                && currentPage(pager).findViewById(R.id.view_load_recommend).getVisibility() == View.VISIBLE);
        View end = currentPage(pager);
        assertEquals(View.VISIBLE, end.findViewById(R.id.view_load_recommend).getVisibility());
        // The end page names the last chapter and lists other manga in the slots checked below.
        assertEquals(activity.getString(R.string.str_last_section), ((TextView) end.findViewById(R.id.tv_loading_section)).getText().toString());
        assertEquals("海港少年", ((TextView) end.findViewById(R.id.tv_cartoon_name1)).getText().toString());
        assertEquals("校园侦探", ((TextView) end.findViewById(R.id.tv_cartoon_name3)).getText().toString());

        // Each button's started intent is checked for its screen and extras: the share names
        // ReadActivity as its source, comments carry manga 3, and the first recommendation opens
        // manga 1.
        Intent share = opens(activity, end.findViewById(R.id.btn_share_read), ContentShareActivity.class);
        assertEquals(ReadActivity.class.getSimpleName(), share.getStringExtra("shareFrom"));
        Intent comments = opens(activity, end.findViewById(R.id.btn_comment_read), CommentMangaActivity.class);
        assertEquals(3, comments.getIntExtra("mangaId", -1));
        Intent detail = opens(activity, end.findViewById(R.id.rl_manga1), DetailActivity.class);
        assertEquals(1, detail.getIntExtra("mangaId", -1));
    }

    @Test
    public void theBooksLastRowTopToBottomRecommendsOtherManga() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(3, 303);
        final RecyclerView pages = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);

        // the row after the last chapter's pictures: the server's other manga, each opening its detail
        waitUntil(() -> {
            // The scroll is repeated inside the condition, since row 4 has no view holder until
            // the recycler has laid out that position.
            pages.scrollToPosition(4);
            RecyclerView.ViewHolder row = pages.findViewHolderForAdapterPosition(4);
            return row != null && row.itemView.findViewById(R.id.rl_last_section) != null
                    && row.itemView.findViewById(R.id.rl_last_section).getVisibility() == View.VISIBLE;
        });
        View end = pages.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("海港少年", ((TextView) end.findViewById(R.id.tv_cartoon_name1)).getText().toString());
        // The second recommendation slot opens the detail of manga 2.
        Intent detail = opens(activity, end.findViewById(R.id.rl_manga2), DetailActivity.class);
        assertEquals(2, detail.getIntExtra("mangaId", -1));
    }

    /** The last row top to bottom, bound at the recommend ad's place before the reader's ad config is in: the other manga still show. */
    @Test
    public void theBooksLastRowBindsTheRecommendAdPlaceWithNoAdConfig() throws Exception {
        ReadSettings.setVerticalMode(2);
        ReadActivity activity = read(3, 303);
        final RecyclerView pages = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        waitUntil(() -> {
            pages.scrollToPosition(4);
            return pages.findViewHolderForAdapterPosition(4) != null;
        });
        // Reads the reader's private verticalController field by reflection.
        com.soltetia.cartoon.common.view.read.VerticalReadController controller =
                org.robolectric.util.ReflectionHelpers.getField(activity, "verticalController");
        // Position 1 is set on the controller, and then row 4 is bound again directly; the other
        // manga must still show.
        controller.setCurrentPosition(1);
        // The raw Adapter cast on the next line lets bindViewHolder take a holder from an adapter
        // whose type is unknown.
        RecyclerView.ViewHolder row = pages.findViewHolderForAdapterPosition(4);
        ((RecyclerView.Adapter) pages.getAdapter()).bindViewHolder(row, 4);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_last_section).getVisibility());
        assertEquals("海港少年", ((TextView) row.itemView.findViewById(R.id.tv_cartoon_name1)).getText().toString());
    }

    @Test
    public void aChapterJumpInLeftRightReadingOpensOnItsFirstPage() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 101);
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // Moving to page 2 first means the jump must reset to the new chapter's first page.
        activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();

        // the bottom bar's arrow opens chapter 102 (two pictures) on its first page
        activity.findViewById(R.id.iv_read_section_right).performClick();
        // The arrow loads chapter 102: 4 pages, opened on item 1.
        waitUntil(() -> pager.getAdapter().getCount() == 4);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withThePagesReversedGoingOnPastAChaptersStartOpensThePreviousChapterAndStopsAtTheBooksStart() throws Exception {
        ReadSettings.setVerticalMode(1);
        ReadActivity activity = read(1, 102);
        final android.support.v4.view.ViewPager right = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_right_read);
        waitUntil(() -> right.getAdapter() != null && right.getAdapter().getCount() == 4);

        // reversed, the pages run from the chapter's end at item 0 to its start at the last item
        ((com.soltetia.cartoon.common.view.read.LeftRightReadView) activity.findViewById(R.id.view_left_right_read)).setLeftRightMode(false);
        // setLeftRightMode(false) moved the reader to the reversed pager, where chapter 102's
        // first picture is item 2 and items 3 and 0 are the switch pages.
        final android.support.v4.view.ViewPager left = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_left_read);
        assertEquals(2, left.getCurrentItem());

        // on to chapter 102's start: chapter 101 (three pictures) goes before it, shown on its last page
        activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
        // Going on from chapter 102's start adds chapter 101's three pictures: 7 pages, on item 3,
        // 101's last picture.
        waitUntil(() -> left.getAdapter().getCount() == 7);
        assertEquals(3, left.getCurrentItem());
        assertEquals("第1话", ((TextView) activity.findViewById(R.id.tv_read_title)).getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());

        // on through chapter 101 to the book's start, and on past it: the start again, no next chapter
        for (int i = 0; i < 3; i++) {
            activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three more taps move from item 3 to 6, the switch page at the book's start.
        assertEquals(6, left.getCurrentItem());
        // Toasts are cleared, so the one checked next comes from this tap.
        org.robolectric.shadows.ShadowToast.reset();
        activity.onTouch(com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        // The first-chapter message shows and nothing is added, so the count stays 7.
        assertEquals(activity.getString(R.string.str_first_section), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(7, left.getAdapter().getCount());
    }

    /** Taps the view and returns the intent it started, checking that it opens the given screen. */
    private static Intent opens(ReadActivity activity, View view, Class<?> screen) {
        // getNextStartedActivity takes the recorded intent off the queue, so each call sees only
        // this click's intent; with none recorded it is null and the check throws.
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
