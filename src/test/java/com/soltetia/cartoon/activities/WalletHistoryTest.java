/*
 * Tests of the wallet's history screens, run against the test API server. Each test writes records
 * into the server's data for user 1002, opens a screen through Robolectric's full setup, and
 * counts the list rows once the screen's request has been answered. setUp fetches the server and
 * logs in before every test, so each screen asks for that user's data. rows waits for the first
 * row and then counts; count looks past any header wrapper on the list. The paid-works test also
 * writes purchase and auto-pay data and removes it in finally, because other tests read the same
 * server data.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

/** The wallet's histories: VIP purchases, expired gift coins and paid works (what the user bought, with the auto-pay switch kept), as the server keeps them for the user. */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryTest {
    /**
     * The server from AccountTesting.server(); tests read and change its data objects directly.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTesting.server();
        AccountTesting.logInAs(1002);
    }

    /**
     * Rows arrive after an asynchronous request, so the count is read only once waitFor has seen
     * at least one row; an early read could return 0.
     */
    private static int rows(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listview);
        AccountTesting.waitFor(() -> count(list) > 0);
        return count(list);
    }

    /**
     * With header or footer views, ListView.getAdapter returns a HeaderViewListAdapter whose count
     * includes them, so the wrapped adapter is asked instead: one header and one record gives 2
     * from the wrapper but 1 from the wrapped adapter.
     */
    private static int count(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
    }

    @Test
    public void theVipHistoryListsTheUsersRecords() throws Exception {
        // One VIP record is put on the server for user 1002, so the screen must show exactly one
        // row.
        AccountTesting.serverUser(server, 1002).put("vipOpenHistories", JSON.parseArray(
                "[{\"brief\":\"月度会员\",\"openTime\":\"2026-12-01\",\"openTimestamp\":1764547200,\"bizInfo\":\"兑换码\"}]"));
        assertEquals(1, rows(Robolectric.buildActivity(VipOpenHistoryActivity.class).setup().get()));
    }

    @Test
    public void expiredGiftCoinsAreListed() throws Exception {
        // One expired gift-coin entry is put on the server, so the list must show exactly one row.
        AccountTesting.serverUser(server, 1002).put("expiredGiftCoins", JSON.parseArray(
                "[{\"id\":\"g1\",\"availableAmount\":\"0\",\"orignalAmount\":\"10\",\"getTime\":\"2026-11-01\",\"brief\":\"签到奖励\",\"bizInfo\":\"已过期\",\"getTimestamp\":1761955200,\"status\":1}]"));
        assertEquals(1, rows(Robolectric.buildActivity(InvalidGiftCoinActivity.class).setup().get()));
    }

    @Test
    public void paidWorksAreTheBoughtOnesAndKeepTheirAutoPaySwitch() throws Exception {
        // a chapter of manga 1 and one of novel 102 bought in the app
        JSONObject reader = server.data("reader");
        JSONObject novels = server.data("novels");
        // Manga purchases are stored per user id as a map from manga id to chapter entries; novel
        // purchases are a list of chapter ids for the user.
        reader.getJSONObject("purchases").put("1002", JSON.parseObject("{\"1\":{\"104\":1}}"));
        novels.getJSONObject("purchases").put("1002", new JSONArray(List.of(102003L)));
        try {
            HadPayActivity paid = Robolectric.buildActivity(HadPayActivity.class).setup().get();
            // Two rows, one for the manga and one for the novel, so the screen must merge both
            // purchase sources.
            assertEquals(2, rows(paid));
            // the manga's auto-pay switch turns on as the server answers, and is on when the list opens again
            paid.findViewById(R.id.tv_auto_pay).performClick();
            // The label shown while auto-pay is on is the str_un_auto_pay string.
            String on = paid.getString(R.string.str_un_auto_pay);
            AccountTesting.waitFor(() -> on.contentEquals(((TextView) paid.findViewById(R.id.tv_auto_pay)).getText()));
            // A second, fresh activity must show the same label, so the switch has to be read back
            // rather than kept in the first screen's views.
            HadPayActivity again = Robolectric.buildActivity(HadPayActivity.class).setup().get();
            assertEquals(2, rows(again));
            assertEquals(on, ((TextView) again.findViewById(R.id.tv_auto_pay)).getText().toString());
        } finally {
            // Runs even when an assertion fails; it removes the purchases and the auto-pay entry
            // the click stored, since other tests read the same server data.
            reader.getJSONObject("purchases").remove("1002");
            reader.getJSONObject("autoPay").remove("1002");
            novels.getJSONObject("purchases").remove("1002");
        }
    }

    @Test
    public void theCouponsScreenListsTheUsersCoupons() throws Exception {
        // A single coupon tied to manga 1, so the coupons screen must list exactly one row.
        AccountTesting.serverUser(server, 1002).put("readingCoupons", JSON.parseArray(
                "[{\"gainId\":\"c1\",\"readingCouponType\":1,\"name\":\"阅读券\",\"brief\":\"星河漫游\",\"getTime\":\"2026-12-01\",\"getTimestamp\":1764547200,\"mangaId\":1}]"));
        assertEquals(1, rows(Robolectric.buildActivity(ReadCodeActivity.class).setup().get()));
    }
}
