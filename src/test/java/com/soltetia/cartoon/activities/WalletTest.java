/*
 * Tests of the wallet, recharge and VIP screens for user 1001 against the test API server. Each
 * test builds an activity, uses AccountTesting.waitFor to wait for its asynchronous load, then
 * clicks or calls into it. It checks the latest toast, the latest dialog, or the user record on
 * the server or in UserSession. The payments tested here end with the failure toast, with coins
 * and the VIP flag left unchanged. The balance test puts coins back to 0 in finally, because the
 * recharge test expects a balance of 0 for the same user.
 */
package com.soltetia.cartoon.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The wallet's balance, and recharge and VIP through the pay stand-in, which answers unpaid (a kept order's unpaid check offers a retry). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The server from AccountTesting.server(); tests read and write the user's record through it.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTesting.server();
        AccountTesting.logInAs(1001);
    }

    @Test
    public void theWalletShowsTheServersBalance() throws Exception {
        // The balance is set on the server before the wallet opens, so the 120 shown can only come
        // from the server's answer.
        AccountTesting.serverUser(server, 1001).put("coins", 120);
        try {
            SelfWalletActivity wallet = Robolectric.buildActivity(SelfWalletActivity.class).setup().get();
            TextView coins = wallet.findViewById(R.id.tv_cyb_amount);
            // The label updates asynchronously; the assertion after it repeats the check so a
            // failure reports the text actually shown.
            AccountTesting.waitFor(() -> "120".contentEquals(coins.getText()));
            assertEquals("120", coins.getText().toString());
        } finally {
            // Restores 0, the balance the other tests for user 1001 assume.
            AccountTesting.serverUser(server, 1001).put("coins", 0);
        }
    }

    @Test
    public void aRechargeStaysUnpaid() throws Exception {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView list = recharge.findViewById(R.id.rlv_content);
        // The goods list is filled asynchronously, so the test waits for the first item before
        // scrolling.
        AccountTesting.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // the confirm row is the last one, below the goods
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The RecyclerView binds the last row only after the scroll is laid out, so tv_confirm can
        // be null until then; waitFor polls until it exists.
        AccountTesting.waitFor(() -> recharge.findViewById(R.id.tv_confirm) != null);
        View confirm = recharge.findViewById(R.id.tv_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The click ends on the failure toast; the next line checks that the server's coin balance
        // stayed at 0.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AccountTesting.serverUser(server, 1001).getIntValue("coins"));
    }

    @Test
    public void openingVipStaysUnpaidAndTheUserIsNoVip() throws Exception {
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.rv_recyclerView);
        // More than one item means both the VIP-state row and the pay row are present, so position
        // 1 exists.
        AccountTesting.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // the pay channels' row is the second, below the user's VIP state
        list.scrollToPosition(1);
        View pay = vip.findViewById(R.id.tv_pay);
        // The pay button carries its goods in the tag_vip_pay_goods tag once they load; waiting
        // for it makes the click happen after the goods are attached.
        AccountTesting.waitFor(() -> pay.getTag(R.id.tag_vip_pay_goods) != null);
        pay.performClick();
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The VIP flag is read from the local UserSession user, which stays at 0.
        assertEquals(0, UserSession.getUser().getVip().getIsVip());
    }

    @Test
    public void anUnpaidOrderOffersARetry() throws Exception {
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.rv_recyclerView);
        AccountTesting.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // a replay with no order kept (as the pay SDK's "pay again" brings it) is refused
        vip.startPayFromJson("", "");
        assertEquals("亲,请重新支付", ShadowToast.getTextOfLatestToast());
        // a kept order whose check answers no paid status: the failed-order dialog offers a retry
        vip.startPayFromJson("{\"notifyUri\":\"" + server.baseUrl() + "owntrade\",\"tradeCode\":\"T1\"}", "P1");
        // The dialog appears only after that asynchronous check, so the test waits for a showing
        // ConfirmDialog.
        AccountTesting.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
