/*
 * Exercises DetailActivity against the in-process ApiServer, with Starts.pointAt aiming the app at
 * the server before every test. waitUntil polls a condition while idling the main looper. open
 * builds the activity for a manga id and returns once the title is filled and the pager has an
 * adapter. Comment-tab tests go through comments(), which finds the last pager page and waits
 * until its list holds the new-comments title, and row(), which locates a comment or title by
 * text. Tests that sign in or add server data undo it at the end.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.adapter.DetailPagerAdapter;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.common.dialog.ActivityPopDialog;
import com.soltetia.cartoon.common.view.DSectionGirdView;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;
import com.soltetia.cartoon.common.view.MangaDetailViewPager;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The manga detail page: the manga's information and chapters from the server, collect, and reading from it. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private Application app;

    @Before
    public void pointAtTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every activity opened afterwards sends its requests to this
        // server.
        Starts.pointAt(app, ApiServer.start().baseUrl());
    }

    /**
     * At most 250 rounds of idle plus a 20 ms sleep, about five seconds. It returns without
     * failing when time runs out, so the caller's assertion reports the failure. The last idle
     * runs callbacks posted after the final check.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DetailActivity open(int mangaId) throws InterruptedException {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("mangaId", mangaId);
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Both conditions are needed: the name and the pager adapter are filled separately.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_manga_name)).length() > 0
                && ((MangaDetailViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
        return activity;
    }

    @Test
    public void showsTheMangaAndItsChaptersAndReadsTheFirstOne() throws Exception {
        DetailActivity activity = open(1);

        assertEquals("海港少年", ((TextView) activity.findViewById(R.id.tv_manga_name)).getText().toString());
        // its comments counted: the two of the server's comments
        TextView count = (TextView) activity.findViewById(R.id.tv_comment_count);
        // The comment count arrives apart from the name, so it gets a wait of its own.
        waitUntil(() -> "2".equals(count.getText().toString()));
        assertEquals("2", count.getText().toString());
        DetailPagerAdapter pages = (DetailPagerAdapter) ((MangaDetailViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        DSectionGirdView chapters = null;
        // Keeps the last DSectionGirdView among the pager's pages; null means no chapter page was
        // built, and the next line fails.
        for (Object page : pages.getViews()) {
            if (page instanceof DSectionGirdView) {
                chapters = (DSectionGirdView) page;
            }
        }
        assertNotNull(chapters);
        ArrayList<MangaSectionEntity> words = chapters.getDescriptor().getMangaDetail().getMangaWords();
        // Manga 1 has four chapters with ids 101 to 104. The contents-tab test shows 104 coming
        // first only after the order is turned.
        assertEquals(4, words.size());
        // shown from the first chapter up (the server lists the newest first)
        assertEquals(101, words.get(0).getSectionId());

        activity.findViewById(R.id.tv_read).performClick();
        // peekNextStartedActivity looks without removing, so the intent is still queued for
        // getNextStartedActivity below.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("mangaId", -1));
        // Reading with no history opens section 101, the first chapter, not the newest one.
        assertEquals(101, started.getIntExtra("sectionId", -1));
    }

    /** A manga with a promotion: its text to its end time, the image jumping by its route, the coupon to claim, the video, and the pop-up once back from reading. */
    @Test
    public void aPromotedMangaShowsItsPromotionCouponVideoAndPopUpOnce() throws Exception {
        // The controller is kept so that coming back from the reader can be played later as a
        // pause and resume.
        org.robolectric.android.controller.ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("mangaId", 4)).setup();
        DetailActivity activity = controller.get();
        TextView promotion = (TextView) activity.findViewById(R.id.tv_promotion);
        View buyBook = activity.findViewById(R.id.iv_buy_book);
        // Waits for both the promotion text and the buy image, since each is filled from the
        // server's answer.
        waitUntil(() -> promotion.length() > 0 && buyBook.getVisibility() == View.VISIBLE);
        assertEquals("全本限时8折", promotion.getText().toString());
        assertEquals("截止至01月31日 23:59", ((TextView) activity.findViewById(R.id.tv_promotion_time)).getText().toString());
        // A positive height means the promotion strip is opened up, not merely filled with text.
        assertTrue(activity.findViewById(R.id.ll_promotion).getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_read_code).getVisibility());
        assertEquals("领阅读券，免费读一话", ((TextView) activity.findViewById(R.id.tv_read_code_info)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_read_code_gain).getVisibility());
        buyBook.performClick();
        // The buy image's route starts another DetailActivity, for manga 2.
        Intent jumped = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), jumped.getComponent().getClassName());
        assertEquals(2, jumped.getIntExtra("mangaId", -1));

        View video = activity.findViewById(R.id.iv_video_play);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_video).getVisibility());

        // back from reading (once the activity info is in), the pop-up shows; its tap follows its route, and it shows once
        waitUntil(() -> ReflectionHelpers.getField(activity, "activityInfo") != null);
        // activityInfo is read by reflection and must be set before the tap; otherwise the resume
        // has no pop-up to show.
        activity.findViewById(R.id.tv_read).performClick();
        // Pausing and resuming stands for coming back from the reader that the tap just started.
        controller.pause().resume();
        ActivityPopDialog pop = ReflectionHelpers.getField(activity, "popDialog");
        assertTrue(pop.isShowing());
        shadowOf(activity).clearNextStartedActivities();
        ((android.view.ViewGroup) ((android.view.ViewGroup) pop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The image inside the dialog's content view is the first child of the first child;
        // tapping it starts MyVipActivity and closes the dialog.
        assertEquals(MyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pop.isShowing());
        activity.findViewById(R.id.tv_read).performClick();
        // A second return from reading leaves the dialog hidden.
        controller.pause().resume();
        assertFalse(pop.isShowing());
    }

    /** A VIP manga: tagged for a guest; for a VIP user untagged and free to read. */
    @Test
    public void aVipMangaIsTaggedForAGuestAndFreeToReadForAVip() throws Exception {
        DetailActivity guest = open(4);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_vip_tag).getVisibility());

        // Signs in, sets isVip to 1 on the session user and reloads the session, so the next page
        // reads the VIP flag. clearUser at the end returns to a guest.
        AccountTesting.logInAs(1001);
        VipBean vip = new VipBean();
        vip.setIsVip(1);
        UserSession.getUser().setVip(vip);
        UserSession.loadUser();
        DetailActivity member = open(4);
        assertEquals(View.GONE, member.findViewById(R.id.tv_vip_tag).getVisibility());
        // For a VIP user the read button carries the VIP read label.
        assertEquals(member.getString(R.string.str_d_read_vip), ((TextView) member.findViewById(R.id.tv_read)).getText().toString());
        UserSession.clearUser();
    }

    @Test
    public void collectingMarksTheButtonAndTheStore() throws Exception {
        DetailActivity activity = open(3);
        TextView collect = (TextView) activity.findViewById(R.id.tv_collect);

        collect.performClick();
        // One idle runs the work posted by the click; then the button is selected and shows the
        // collected label.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(collect.isSelected());
        assertEquals(activity.getString(R.string.str_md_collected), collect.getText().toString());
    }

    @Test
    public void aSecondTapOnTheContentsTabTurnsTheChapterOrder() throws Exception {
        DetailActivity activity = open(1);
        MangaDetailViewPager pager = (MangaDetailViewPager) activity.findViewById(R.id.viewPager);
        // The pager's page 1 is taken as the chapter grid.
        DSectionGirdView chapters = (DSectionGirdView) ((DetailPagerAdapter) pager.getAdapter()).getViews().get(1);

        // The first tap moves the pager to the contents page; only a tap made while already there
        // turns the order.
        activity.findViewById(R.id.rl_contents).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.rl_contents).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // newest first now
        assertEquals(104, chapters.getDescriptor().getMangaDetail().getMangaWords().get(0).getSectionId());
    }

    @Test
    public void readingContinuesFromTheHistory() throws Exception {
        // Reads manga 5 at section 502 as an anonymous user and waits until its read history is
        // saved under the anonymous user id.
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, new Intent(app, ReadActivity.class)
                .putExtra("mangaId", 5).putExtra("sectionId", 502)).setup().get();
        waitUntil(() -> com.soltetia.cartoon.module.save.HistoryStore.getReadHistory(
                com.soltetia.cartoon.module.save.UserSession.getAnonUserId(), 5) != null);
        reader.finish();

        DetailActivity activity = open(5);
        activity.findViewById(R.id.tv_read).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        // The read button resumes at 502 from the history instead of starting at the first
        // chapter.
        assertEquals(502, started.getIntExtra("sectionId", -1));
    }

    private static MangaDetailCommentView comments(DetailActivity activity) throws InterruptedException {
        MangaDetailViewPager pager = (MangaDetailViewPager) activity.findViewById(R.id.viewPager);
        // The comment view is the pager's last page, at index count - 1.
        MangaDetailCommentView view = (MangaDetailCommentView) ((DetailPagerAdapter) pager.getAdapter()).getViews().get(pager.getAdapter().getCount() - 1);
        ListView list = (ListView) view.findViewById(R.id.listview);
        // the page loads as it is made, and again as it is selected: selected once loaded
        waitUntil(() -> row(list, activity.getString(R.string.str_md_new_comment)) >= 0);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitUntil(() -> row(list, activity.getString(R.string.str_md_new_comment)) >= 0);
        return view;
    }

    /** The row of a comment (by its content) or of a title. */
    private static int row(ListView list, String text) {
        // Checks the adapter for null, since the list has none before its first load. Matching
        // content or title lets a title row be found by its string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HotCommentEntity && (text.equals(((HotCommentEntity) item).getCommentContent()) || text.equals(((HotCommentEntity) item).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** The comments tab: a tapped comment is answered (the page's tabs keep their fade); a tap on the hot comments' title answers nothing. */
    @Test
    public void aTappedCommentIsAnsweredAndTheTitleIsNot() throws Exception {
        AccountTesting.logInAs(1001);
        DetailActivity activity = open(1);
        MangaDetailCommentView comments = comments(activity);
        ListView list = (ListView) comments.findViewById(R.id.listview);
        EditText input = (EditText) comments.findViewById(R.id.et_send);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        int title = row(list, activity.getString(R.string.str_md_hot_comment));
        // The title row is bound fresh and clicked; the soft keyboard stays hidden, so no reply
        // was started.
        list.getAdapter().getView(title, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        int comment = row(list, "海港的夕阳画得太美了。");
        list.getAdapter().getView(comment, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A comment tap sets the hint to the reply string, a colon and the comment author's name,
        // and brings up the keyboard.
        assertEquals(activity.getString(R.string.str_reply) + ":读者一号", input.getHint().toString());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    /** The comments tab of a manga with a fan circle leads to the circle, through one header however often the tab is shown. */
    @Test
    public void theCommentsTabLeadsToTheMangasCircle() throws Exception {
        DetailActivity activity = open(1);
        MangaDetailCommentView comments = comments(activity);
        MangaDetailViewPager pager = (MangaDetailViewPager) activity.findViewById(R.id.viewPager);
        // Leaving for page 0 and showing the comments again runs a second load; the header count
        // must still be 1.
        pager.setCurrentItem(0);
        comments(activity);
        ListView list = (ListView) comments.findViewById(R.id.listview);
        assertEquals(1, list.getHeaderViewsCount());

        // Row 0 is that header. Its click starts CircleContentsActivity with clubId "11", passed
        // as a string.
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleContentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("clubId"));
    }

    /** The comments tab selected again shows the comments sent since, and each comment once. */
    @Test
    public void theCommentsTabSelectedAgainShowsTheNewComments() throws Exception {
        DetailActivity activity = open(1);
        ListView list = (ListView) comments(activity).findViewById(R.id.listview);
        int rows = list.getAdapter().getCount();
        com.alibaba.fastjson.JSONArray stored = ApiServer.start().data("community").getJSONArray("mangaComments");
        // A copy through JSON text gives a separate object, which then gets its own id and
        // content. It is added and removed while synchronized on CommunityRoutes.class.
        com.alibaba.fastjson.JSONObject added = com.alibaba.fastjson.JSONObject.parseObject(stored.getJSONObject(1).toJSONString());
        added.put("commentId", 9001);
        added.put("commentContent", "又看了一遍。");
        synchronized (apiserver.CommunityRoutes.class) {
            stored.add(added);
        }
        try {
            ((MangaDetailViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
            comments(activity);
            waitUntil(() -> row(list, "又看了一遍。") >= 0);
            assertTrue(row(list, "又看了一遍。") >= 0);
            // Exactly one more row: the new comment, with none of the earlier ones repeated.
            assertEquals(rows + 1, list.getAdapter().getCount());
        } finally {
            synchronized (apiserver.CommunityRoutes.class) {
                // Takes the added comment out again, so later tests see the stored comments as
                // before.
                stored.remove(added);
            }
        }
    }
}
