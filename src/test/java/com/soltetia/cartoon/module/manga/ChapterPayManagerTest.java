/*
 * Drives the paid-chapter flow of ReadActivity and ChapterPayManager against the ApiServer, whose
 * account data the tests edit directly through reader(). signIn builds a session for that first
 * user, and waitUntil runs the main looper while polling for a condition. pages() counts the items
 * of the top-down reader, so 0 means no chapter content was shown. @After sets coins and gift
 * coins back to zero, removes coupons and signs out, so each test starts with an empty wallet.
 */
package com.soltetia.cartoon.module.manga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.activities.CostHistoryActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.activities.ReadCodeActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.bean.TokenResultBean;
import com.soltetia.cartoon.common.dialog.ChapterPayDialog;
import com.soltetia.cartoon.common.view.ReadCodeViewPagerWithHeadView;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Paid chapters: the pay gate stops them, buying takes coins from the wallet on the server (none
 * until the test gives some) and shows in the spending history, a claimed reading coupon buys one
 * chapter of its manga instead, auto-pay buys the next one at once, and the server keeps a
 * chapter's pictures from anyone who did not buy it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPayManagerTest {
    private Application app;
    private ApiServer api;

    @Before
    public void pointAtTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = ApiServer.start();
        Starts.pointAt(app, api.baseUrl());
        ReadSettings.setVerticalMode(2);
        // The static processing flag is reset, so a flag left set by an earlier test cannot stop
        // this test's purchase flow.
        ChapterPayManager.isProcessing = false;
    }

    @After
    public void noCoinsLeftAndSignedOut() {
        reader().put("coins", 0);
        reader().put("giftCoins", 0);
        reader().remove("readingCoupons");
        UserSession.clearUser();
    }

    /**
     * Up to 250 rounds of idling the main looper with a 20 ms sleep, so about 5 s; a timeout
     * returns silently, and a final idle runs even when the condition already holds.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account part's first user, as the server replacement keeps it. */
    private JSONObject reader() {
        // The server keeps this object itself, so a change to "coins" or "giftCoins" here changes
        // what the next request sees.
        return api.data("account").getJSONArray("users").getJSONObject(0);
    }

    /**
     * The token is scheme "YQ" with parameter "account-token-" plus the user id; the same user is
     * saved as the session user and as its token.
     */
    private void signIn() {
        MHRUserBean user = new MHRUserBean();
        user.setUserId(reader().getIntValue("userId"));
        TokenResultBean token = new TokenResultBean();
        token.setScheme("YQ");
        token.setParameter("account-token-" + reader().getIntValue("userId"));
        user.setTokenResult(token);
        UserSession.saveUser(user);
        UserSession.saveUserToken(token);
    }

    private ReadActivity read(int mangaId, int sectionId) {
        Intent intent = new Intent(app, ReadActivity.class).putExtra("mangaId", mangaId).putExtra("sectionId", sectionId);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    private static int pages(ReadActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.view_top_down_recycler);
        // Returns 0 while the recycler has no adapter, which is how the tests tell that no page
        // was ever shown.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void aGuestIsSentToLogInInsteadOfThePaidChapter() throws Exception {
        UserSession.clearUser();
        ReadActivity activity = read(2, 203);
        // The wait ends when the activity has started another one; the assert below checks that it
        // is the login screen.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, pages(activity));
    }

    @Test
    public void withoutCoinsThePayDialogStopsTheChapterAndBuyingAnswersNotEnough() throws Exception {
        signIn();
        ReadActivity activity = read(2, 204);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChapterPayDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChapterPayDialog);
        assertEquals(0, pages(activity));

        // -1 marks "no answer yet"; the error callbacks are empty, so a failed request leaves -1
        // and the status assert fails.
        final int[] status = {-1};
        // The purchase goes straight to the API with an empty wallet, and the status assert
        // expects 0 for "not enough coins".
        ApiRequests.purchaseChapter(2, new Integer[]{204}, 0, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onSuccess(PurchaseChapterBean bean) {
                status[0] = bean.getStatus();
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException exception) {
            }
        });
        waitUntil(() -> status[0] != -1);
        assertEquals(0, status[0]);
    }

    @Test
    public void coinsGivenByTheTestBuyTheChapterFromThePayDialog() throws Exception {
        signIn();
        // 25 coins, with the remaining 15 asserted below, shows the chapter cost 10 coins.
        reader().put("coins", 25);
        ReadActivity activity = read(2, 203);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChapterPayDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        dialog.findViewById(R.id.tv_buy_btn).performClick();
        waitUntil(() -> pages(activity) > 0);

        assertTrue(pages(activity) > 0);
        assertEquals(15, reader().getIntValue("coins"));
        // the wallet's spending history lists the purchase
        ListView spent = Robolectric.buildActivity(CostHistoryActivity.class, new Intent(app, CostHistoryActivity.class)
                .putExtra("costType", 1)).setup().get().findViewById(R.id.lv_content);
        waitUntil(() -> spent.getAdapter().getCount() > 0);
        assertEquals("购买《星夜食堂》第3话", ((TextView) spent.getAdapter().getView(0, null, spent).findViewById(R.id.tv_descri)).getText().toString());
    }

    private static int rows(ListView list) {
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter's count leaves out
        // header and footer rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void aClaimedCouponBuysTheChapterAndIsListedClaimedAndSpent() throws Exception {
        signIn();
        // manga 4's detail page offers a coupon: its 领取 claims it once, a second page's claim is refused
        for (String toast : new String[]{"领取成功", "您已经领过券了,不要太贪心噢"}) {
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("mangaId", 4)).setup().get();
            View gain = detail.findViewById(R.id.tv_read_code_gain);
            // The claim view gets its tag once the coupon offer has loaded; clicking before that
            // would not test the claim.
            waitUntil(() -> gain.getTag() != null);
            gain.performClick();
            waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }

        // no coins: another manga's pay dialog offers no coupon; manga 4's offers its 阅读券, which buys the chapter
        read(1, 104);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChapterPayDialog);
        Dialog other = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, other.findViewById(R.id.tv_readcode_btn).getVisibility());
        // Closing this dialog matters, because the wait below needs a pay dialog different from
        // this one.
        other.findViewById(R.id.iv_close).performClick();
        ReadActivity activity = read(4, 404);
        waitUntil(() -> ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog() instanceof ChapterPayDialog);
        TextView useCoupon = ShadowDialog.getLatestDialog().findViewById(R.id.tv_readcode_btn);
        assertEquals(View.VISIBLE, useCoupon.getVisibility());
        assertEquals(app.getString(R.string.str_read_code), useCoupon.getText().toString());
        useCoupon.performClick();
        waitUntil(() -> pages(activity) > 0);
        assertTrue(pages(activity) > 0);
        // The wallet stays at 0, so the chapter was paid for with the coupon, not with coins.
        assertEquals(0, reader().getIntValue("coins"));

        ReadCodeActivity coupons = Robolectric.buildActivity(ReadCodeActivity.class).setup().get();
        // Tab 0 lists claimed coupons and tab 1 used ones; one row in each shows the coupon was
        // claimed once and spent once.
        java.util.List<View> tabs = ((ReadCodeViewPagerWithHeadView) coupons.findViewById(R.id.rc_viewpager)).getDescriptor().getViews();
        ListView claimed = tabs.get(0).findViewById(R.id.listview);
        ListView used = tabs.get(1).findViewById(R.id.listview);
        waitUntil(() -> rows(claimed) > 0 && rows(used) > 0);
        assertEquals(1, rows(claimed));
        assertEquals(1, rows(used));
    }

    @Test
    public void aRechargeTooSmallRefreshesTheDialogsCoinAndGiftCoinLines() throws Exception {
        signIn();
        // 3 coins plus 7 gift coins cannot pay for a 10-coin chapter, so the buy click goes to
        // recharge rather than buying.
        reader().put("coins", 3);
        reader().put("giftCoins", 7);
        ReadActivity activity = read(2, 203);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChapterPayDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_buy_btn).performClick();

        // the recharge screen reports two coins paid (the pay stand-in never does): still short of 10
        reader().put("coins", 5);
        // The recharge success callback is what makes the dialog fetch the wallet again and
        // rewrite its coin lines.
        PaymentLauncher.getCallback().onPaySuccess();
        final TextView coins = (TextView) dialog.findViewById(R.id.tv_cur_coin);
        waitUntil(() -> coins.getText().toString().contains("5"));
        assertEquals(app.getString(R.string.str_dialog_pay_cur_coin2, "5"), coins.getText().toString());
        assertEquals(app.getString(R.string.str_dialog_pay_cur_coin3, "7"),
                ((TextView) dialog.findViewById(R.id.tv_cur_gift_coin)).getText().toString());
    }

    @Test
    public void autoPayForTheWorkBuysTheChapterWithoutTheDialog() throws Exception {
        signIn();
        reader().put("coins", 25);
        final boolean[] set = {false};
        // Turns auto-pay on (value 1) for manga 4 and waits for the server to accept it before the
        // chapter is opened.
        ApiRequests.modifyMangaAutoPayed(4, 1, new MHRCallbackListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                set[0] = true;
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException exception) {
            }
        });
        waitUntil(() -> set[0]);

        ReadActivity activity = read(4, 402);
        waitUntil(() -> pages(activity) > 0);

        assertTrue(pages(activity) > 0);
        // No pay dialog is the latest one, and the coins drop from 25 to 15, so the chapter was
        // bought without asking.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ChapterPayDialog));
        assertEquals(15, reader().getIntValue("coins"));
    }

    @Test
    public void aChapterOnlyTheDeviceThinksBoughtGetsNoPicturesFromTheServer() throws Exception {
        signIn();
        // The purchase is recorded only on the device; the server still refuses the pictures, so
        // only the toast is shown and no page is loaded.
        ChapterPayManager.markChapterPurchased(4, 403);
        ReadActivity activity = read(4, 403);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("本话需购买后阅读", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages(activity));
    }
}
