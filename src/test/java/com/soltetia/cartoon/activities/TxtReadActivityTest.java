package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a chapter: its text paged by the page factory, the next chapter and the one before, a larger font kept; a paid chapter stays locked (a guest is sent to log in, a reader with no coins gets no text, the last page before it stays). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TxtReadActivityTest {

    /** The reader prefetches the next chapter: its answer is let in while the reader still shows, then the reader closes. */
    @org.junit.After
    public void close() throws Exception {
        NovelTesting.settle();
        NovelTesting.finishAll();
        NovelTesting.settle();
    }

    private TxtReadActivity read(int bookId, long sectionId) throws Exception {
        NovelTesting.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookSectionId", sectionId);
        return NovelTesting.start(TxtReadActivity.class, intent);
    }

    private static String text(TxtReadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChapterIsPagedAndTheNextOneFollows() throws Exception {
        TxtReadActivity activity = read(101, 101001);
        assertEquals("第1章 夜鼓", text(activity, R.id.tv_title));
        String progress = text(activity, R.id.tv_read_progress);
        assertTrue(progress, progress.startsWith("-1/") && Integer.parseInt(progress.substring(3)) > 1);
        activity.findViewById(R.id.iv_read_progress_right).performClick();
        NovelTesting.settle();
        assertTrue(text(activity, R.id.tv_title), text(activity, R.id.tv_title).startsWith("第2章"));
        // The settings panel's "+" repaginates at one step larger and keeps the size.
        int size = TxtReadSettings.getFontSize();
        activity.findViewById(R.id.iv_size_plus).performClick();
        NovelTesting.settle();
        assertEquals(size + (int) activity.getResources().getDimension(R.dimen.text_size_3), TxtReadSettings.getFontSize());
    }

    /** A left tap on a chapter's first page joins the chapter before it and stays on the page; a larger font then pages the chapter on screen again. */
    @Test
    public void theChapterBeforeIsJoinedAndTheFontPagesTheChapterOnScreen() throws Exception {
        TxtReadActivity activity = read(101, 101002);
        NovelTesting.tap(activity, 0.1f);
        assertTrue(text(activity, R.id.tv_read_progress), text(activity, R.id.tv_read_progress).startsWith("-1/"));
        NovelTesting.tap(activity, 0.9f);
        NovelTesting.tap(activity, 0.9f);
        activity.findViewById(R.id.iv_size_plus).performClick();
        NovelTesting.settle();
        assertEquals("第2章 桃花", text(activity, R.id.tv_title));
    }

    @Test
    public void aPaidChapterStaysLockedForAGuest() throws Exception {
        UserSession.clearUser();
        TxtChapterPayManager.isProcessing = false;
        read(102, 102003);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aRechargeTooSmallRefreshesThePayDialogsGiftCoinLine() throws Exception {
        NovelTesting.signIn(1001);
        com.alibaba.fastjson.JSONObject user = NovelTesting.server().data("account").getJSONArray("users").getJSONObject(0);
        user.put("giftCoins", 7);
        TxtChapterPayManager.isProcessing = false;
        try {
            read(102, 102003);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_all_buy).performClick();
            NovelTesting.settle();
            dialog.findViewById(R.id.tv_buy_btn).performClick();
            // the recharge screen reports five coins paid (the pay stand-in never does): still short of the whole book
            user.put("coins", 5);
            com.soltetia.cartoon.module.pay.PaymentLauncher.getCallback().onPaySuccess();
            NovelTesting.settle();
            TextView coins = (TextView) dialog.findViewById(R.id.tv_cur_coin);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_dialog_pay_cur_coin2, "5"), coins.getText().toString());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_dialog_pay_cur_coin3, "7"),
                    ((TextView) dialog.findViewById(R.id.tv_cur_gift_coin)).getText().toString());
        } finally {
            user.put("coins", 0);
            user.put("giftCoins", 0);
        }
    }

    @Test
    public void aPaidChapterStaysLockedWithNoCoins() throws Exception {
        NovelTesting.signIn(1001);
        TxtReadActivity activity = read(102, 102003);
        assertEquals("", text(activity, R.id.tv_title));
        assertEquals("", text(activity, R.id.tv_read_progress));
        assertEquals(0, NovelTesting.server().data("account").getJSONArray("users").getJSONObject(0).getIntValue("coins"));
    }

    /** With coins enough, the pay dialog's buy takes the chapter's price and opens it. */
    @Test
    public void aChapterBoughtWithCoinsOpens() throws Exception {
        NovelTesting.signIn(1001);
        com.alibaba.fastjson.JSONObject data = NovelTesting.server().data("novels");
        com.alibaba.fastjson.JSONObject user = NovelTesting.server().data("account").getJSONArray("users").getJSONObject(0);
        user.put("coins", 30);
        data.getJSONObject("autoPay").clear(); // no auto-buy left on by another test: the dialog asks
        TxtChapterPayManager.isProcessing = false;
        try {
            TxtReadActivity activity = read(102, 102003);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_btn).performClick();
            NovelTesting.settle();
            assertEquals(0, user.getIntValue("coins"));
            assertEquals("第3章 暴风雪", text(activity, R.id.tv_title));
            // the wallet's spending history lists the purchase
            ListView spent = NovelTesting.start(CostHistoryActivity.class, new Intent(activity, CostHistoryActivity.class).putExtra("costType", 1))
                    .findViewById(R.id.lv_content);
            NovelTesting.settle();
            assertEquals("购买《星际邮差》第3章", ((TextView) spent.getAdapter().getView(0, null, spent).findViewById(R.id.tv_descri)).getText().toString());
        } finally {
            user.put("coins", 0);
            data.getJSONObject("purchases").getJSONArray("1001").remove((Object) 102003L);
            TxtChapterPayManager.setBookPurchasedMap(null, 102);
        }
    }

    /** The pay dialog's batch buy offers the chapters still to buy from this one, with no reading coupon offered (a novel's purchase spends none). */
    @Test
    public void theBatchBuyOffersTheChaptersStillToBuy() throws Exception {
        NovelTesting.signIn(1001);
        com.alibaba.fastjson.JSONObject user = NovelTesting.server().data("account").getJSONArray("users").getJSONObject(0);
        user.put("readingCoupons", com.alibaba.fastjson.JSON.parseArray("[{\"gainId\":\"c1\",\"readingCouponType\":1,\"getTimestamp\":1764547200}]"));
        NovelTesting.server().data("novels").getJSONObject("autoPay").clear();
        TxtChapterPayManager.isProcessing = false;
        try {
            read(102, 102003);
            View batch = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_multisection_buy);
            assertEquals(View.VISIBLE, batch.getVisibility());
            batch.performClick();
            NovelTesting.settle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof com.soltetia.cartoon.common.dialog.MutilSectionPayDialog);
            assertEquals("30", ((TextView) dialog.findViewById(R.id.tv_cur_cost)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_read_code_v).getVisibility());
        } finally {
            user.remove("readingCoupons");
        }
    }

    /** Turning from the last page onto a locked chapter leaves that last page shown behind the pay dialog. */
    @Test
    public void theLastPageStaysBehindALockedChapter() throws Exception {
        NovelTesting.signIn(1001);
        TxtChapterPayManager.isProcessing = false;
        TxtReadActivity activity = read(102, 102002);
        NovelTesting.toLastPage(activity);
        String last = text(activity, R.id.tv_read_progress);
        NovelTesting.tap(activity, 0.9f);
        assertEquals(last, text(activity, R.id.tv_read_progress));
    }

    /** Leaving the reader while a larger font pages the chapter again: nothing more is drawn on the page released as it closed. */
    @Test
    public void leavingWhileALargerFontPagesTheChapterDrawsNothingOnThePageReleased() throws Exception {
        TxtReadActivity activity = read(101, 101001);
        android.view.View page = ((android.view.ViewGroup) activity.findViewById(R.id.fl_read_widget)).getChildAt(0);
        android.graphics.Bitmap shown = org.robolectric.util.ReflectionHelpers.getField(page, "curPageBitmap");
        // the paging waits until the reader has closed
        rx.schedulers.TestScheduler paging = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnNewThreadScheduler(scheduler -> paging);
        try {
            activity.findViewById(R.id.iv_size_plus).performClick();
            NovelTesting.finishAll();
            String drawn = shadowOf(shown).getDescription();
            paging.triggerActions();
            NovelTesting.settle();
            assertEquals(drawn, shadowOf(shown).getDescription());
        } finally {
            rx.plugins.RxJavaHooks.reset();
        }
    }
}
