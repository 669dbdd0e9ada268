package com.soltetia.cartoon.activities;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.module.txtread.readview.RollTxtWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's settings and modes: a page-turn mode chosen on the settings screen (roll following the page both ways), auto-read (curl auto-read into the next chapter, or stopped on the page before a locked one), taps in the curl mode and left-handed paging, theme and night mode kept, and the chapter and page left opened again from the bookshelf. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTxtReadActivityTest {

    @After
    public void close() throws Exception {
        NovelTesting.settle();
        NovelTesting.finishAll();
        NovelTesting.settle();
    }

    private static ActivityController<TxtReadActivity> read(int bookId, long sectionId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtReadActivity.class);
        intent.putExtra("bookId", bookId).putExtra("bookSectionId", sectionId);
        return NovelTesting.controller(TxtReadActivity.class, intent);
    }

    private static String text(TxtReadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the settings screen from the reader's settings panel, taps a view of row {@code row}, and comes back. */
    private static void setting(ActivityController<TxtReadActivity> reader, int row, int view) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reader.get().findViewById(R.id.tv_more).performClick();
        reader.pause();
        ActivityController<SettingTxtReadActivity> settings = NovelTesting.controller(SettingTxtReadActivity.class, shadowOf(app).getNextStartedActivity());
        ((ListView) settings.get().findViewById(R.id.lv_content)).getChildAt(row).findViewById(view).performClick();
        NovelTesting.finish(settings);
        reader.resume();
        NovelTesting.settle();
    }

    @Test
    public void rollModeTakesEffectAutoReadScrollsItAndTheModeIsKept() throws Exception {
        NovelTesting.server();
        ActivityController<TxtReadActivity> reader = read(101, 101001);
        setting(reader, 0, R.id.tv_model_roll);
        ViewGroup widget = (ViewGroup) reader.get().findViewById(R.id.fl_read_widget);
        assertTrue(widget.getChildAt(0).getClass().getName(), widget.getChildAt(0) instanceof RollTxtWidget);
        // The chapter's pages (and the list's foot) roll in one list.
        assertTrue(((ListView) reader.get().findViewById(R.id.listview)).getCount() > 2);
        String first = text(reader.get(), R.id.tv_read_progress);
        assertTrue(first, first.startsWith("-1/"));
        // Auto-read scrolls on by itself (1 px each 50 ms); back ends it and keeps the reader open.
        reader.get().findViewById(R.id.tv_auto_read).performClick();
        for (int i = 0; i < 6 && first.equals(text(reader.get(), R.id.tv_read_progress)); i++) {
            NovelTesting.settle();
        }
        assertNotEquals(first, text(reader.get(), R.id.tv_read_progress));
        reader.get().onBackPressed();
        assertEquals("退出自动阅读", ShadowToast.getTextOfLatestToast());
        assertFalse(reader.get().isFinishing());
        ViewGroup again = (ViewGroup) read(101, 101002).get().findViewById(R.id.fl_read_widget);
        assertTrue(again.getChildAt(0) instanceof RollTxtWidget);
    }

    /** In roll mode the page in view is followed both ways: scrolled on past half a page and back again. */
    @Test
    public void rollModeFollowsThePageBackAgain() throws Exception {
        NovelTesting.server();
        ActivityController<TxtReadActivity> reader = read(101, 101001);
        setting(reader, 0, R.id.tv_model_roll);
        ListView list = (ListView) reader.get().findViewById(R.id.listview);
        int half = list.getChildAt(0).getHeight() * 6 / 10;
        list.scrollListBy(half);
        NovelTesting.settle();
        assertTrue(text(reader.get(), R.id.tv_read_progress).startsWith("-2/"));
        list.scrollListBy(-half);
        NovelTesting.settle();
        assertTrue(text(reader.get(), R.id.tv_read_progress).startsWith("-1/"));
    }

    /** Roll mode opens the chapter again on the page left, the list showing that page (text measured as drawn: more pages). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rollModeOpensAgainOnThePageLeft() throws Exception {
        NovelTesting.server();
        ActivityController<TxtReadActivity> reader = read(101, 101001);
        setting(reader, 0, R.id.tv_model_roll);
        ListView list = (ListView) reader.get().findViewById(R.id.listview);
        list.scrollListBy(list.getChildAt(0).getHeight() * 6 / 10);
        NovelTesting.settle();
        String page = text(reader.get(), R.id.tv_read_progress);
        assertTrue(page, page.startsWith("-2/"));
        NovelTesting.finish(reader);
        TxtReadActivity again = read(101, 101001).get();
        assertEquals(page, text(again, R.id.tv_read_progress));
        assertEquals(1, ((ListView) again.findViewById(R.id.listview)).getFirstVisiblePosition());
    }

    /** Curl auto-read moves as the page is drawn: the page is drawn three times, settling after each. */
    private static void drawThrice(TxtReadActivity reader) throws Exception {
        View page = ((ViewGroup) reader.findViewById(R.id.fl_read_widget)).getChildAt(0);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            page.draw(canvas);
            NovelTesting.settle();
        }
    }

    /** Curl auto-read (it moves as the page is drawn) goes on from a chapter's last page into the next chapter. */
    @Test
    public void curlAutoReadGoesOnIntoTheNextChapter() throws Exception {
        NovelTesting.server();
        TxtReadActivity reader = read(101, 101001).get();
        NovelTesting.toLastPage(reader);
        reader.findViewById(R.id.tv_auto_read).performClick();
        drawThrice(reader);
        assertTrue(text(reader, R.id.tv_title), text(reader, R.id.tv_title).startsWith("第2章"));
    }

    /** Curl auto-read stopped by a locked chapter leaves the last page before it on screen. */
    @Test
    public void curlAutoReadStopsOnTheLastPageBeforeALockedChapter() throws Exception {
        NovelTesting.server();
        NovelTesting.signIn(1001);
        com.soltetia.cartoon.module.txtread.TxtChapterPayManager.isProcessing = false;
        TxtReadActivity reader = read(102, 102002).get();
        NovelTesting.toLastPage(reader);
        String last = text(reader, R.id.tv_read_progress);
        reader.findViewById(R.id.tv_auto_read).performClick();
        drawThrice(reader);
        assertEquals(last, text(reader, R.id.tv_read_progress));
    }

    @Test
    public void theBackgroundAndNightModeChosenAreKept() throws Exception {
        NovelTesting.server();
        read(101, 101001).get().findViewById(R.id.iv_bg3).performClick();
        TxtReadActivity again = read(101, 101001).get();
        assertEquals(R.mipmap.bg_txt_read_3, shadowOf(again.findViewById(R.id.rl_book_read_root).getBackground()).getCreatedFromResId());
        again.findViewById(R.id.tv_read_model).performClick();
        TxtReadActivity night = read(101, 101001).get();
        assertEquals(R.drawable.theme_night_bg, shadowOf(night.findViewById(R.id.rl_book_read_root).getBackground()).getCreatedFromResId());
        assertEquals(night.getString(R.string.str_txt_read_daytime), text(night, R.id.tv_read_model));
    }

    /** Volume-key paging switched on in the settings turns two pages of the second chapter; the bookshelf's "continue" opens the reader there again. */
    @Test
    public void theChapterAndPageLeftAreOpenedAgain() throws Exception {
        NovelTesting.server();
        ActivityController<TxtReadActivity> reader = read(101, 101001);
        reader.get().findViewById(R.id.iv_read_progress_right).performClick();
        NovelTesting.settle();
        setting(reader, 3, R.id.iv_switch);
        for (int i = 0; i < 2; i++) {
            reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        String page = text(reader.get(), R.id.tv_read_progress);
        assertTrue(page, page.startsWith("-3/"));
        NovelTesting.finish(reader);

        // The bookshelf's history, through Home's show-history entry: once to make the bookshelf, again for its
        // history tab (Home is left open: its answers still coming in would find it closed).
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            NovelTesting.settle();
            home.unregisterRealNameReceiver();
        }
        NovelTesting.settle();
        goOn(home.getWindow().getDecorView()).performClick();
        TxtReadActivity again = NovelTesting.start(TxtReadActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(text(again, R.id.tv_title), text(again, R.id.tv_title).startsWith("第2章"));
        assertEquals(page, text(again, R.id.tv_read_progress));
    }

    /** The history row's "continue" button (the history list has the one novel). */
    private static View goOn(View root) {
        if (root.getId() == R.id.tv_goon_read && root.getTag() != null) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = goOn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(TxtReadActivity reader, float xPart) throws Exception {
        View page = ((ViewGroup) reader.findViewById(R.id.fl_read_widget)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = page.getWidth() * xPart, y = page.getHeight() * 0.9f;
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        NovelTesting.settle();
    }

    /** In the page-turn (curl) mode a tap on the right turns on; left-handed paging swaps the sides, and is kept. */
    @Test
    public void aTapTurnsThePageAndLeftHandedSwapsTheSides() throws Exception {
        NovelTesting.server();
        TxtReadActivity reader = read(101, 101001).get();
        tap(reader, 0.9f);
        assertTrue(text(reader, R.id.tv_read_progress).startsWith("-2/"));
        reader.findViewById(R.id.tv_left_right_model).performClick();
        tap(reader, 0.9f);
        assertTrue(text(reader, R.id.tv_read_progress).startsWith("-1/"));
        TxtReadActivity again = read(101, 101001).get();
        tap(again, 0.1f);
        assertTrue(text(again, R.id.tv_read_progress).startsWith("-2/"));
    }

    /** The auto-buy switch of a novel is the signed-in reader's, kept on the server: the settings screen opened again shows it on. */
    @Test
    public void autoBuyOfTheNovelIsKept() throws Exception {
        NovelTesting.server();
        NovelTesting.signIn(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingTxtReadActivity.class).putExtra("bookId", 102);
        ((ListView) NovelTesting.start(SettingTxtReadActivity.class, intent).findViewById(R.id.lv_content)).getChildAt(5).findViewById(R.id.iv_switch).performClick();
        NovelTesting.settle();
        ImageView again = (ImageView) ((ListView) NovelTesting.start(SettingTxtReadActivity.class, intent).findViewById(R.id.lv_content)).getChildAt(5).findViewById(R.id.iv_switch);
        assertEquals(R.mipmap.icon_switch_open, shadowOf(again.getDrawable()).getCreatedFromResId());
        intent.putExtra("bookId", 101);
        again = (ImageView) ((ListView) NovelTesting.start(SettingTxtReadActivity.class, intent).findViewById(R.id.lv_content)).getChildAt(5).findViewById(R.id.iv_switch);
        assertEquals(R.mipmap.icon_switch_close, shadowOf(again.getDrawable()).getCreatedFromResId());
    }
}
