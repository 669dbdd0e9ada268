package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

/** The wallet's histories: VIP purchases, expired gift coins and paid works (with their auto-pay switch), as the server keeps them for the user. */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTesting.server();
        AccountTesting.logInAs(1002);
    }

    private static int rows(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listview);
        AccountTesting.waitFor(() -> count(list) > 0);
        return count(list);
    }

    private static int count(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
    }

    @Test
    public void theVipHistoryListsTheUsersRecords() throws Exception {
        AccountTesting.serverUser(server, 1002).put("vipOpenHistories", JSON.parseArray(
                "[{\"brief\":\"月度会员\",\"openTime\":\"2026-12-01\",\"openTimestamp\":1764547200,\"bizInfo\":\"兑换码\"}]"));
        assertEquals(1, rows(Robolectric.buildActivity(VipOpenHistoryActivity.class).setup().get()));
    }

    @Test
    public void expiredGiftCoinsAreListed() throws Exception {
        AccountTesting.serverUser(server, 1002).put("expiredGiftCoins", JSON.parseArray(
                "[{\"id\":\"g1\",\"availableAmount\":\"0\",\"orignalAmount\":\"10\",\"getTime\":\"2026-11-01\",\"brief\":\"签到奖励\",\"bizInfo\":\"已过期\",\"getTimestamp\":1761955200,\"status\":1}]"));
        assertEquals(1, rows(Robolectric.buildActivity(InvalidGiftCoinActivity.class).setup().get()));
    }

    @Test
    public void paidWorksAreListed() throws Exception {
        AccountTesting.serverUser(server, 1002).put("payedWorks", JSON.parseArray(
                "[{\"worksId\":1,\"worksType\":0,\"isAutoPay\":0,\"worksIsHide\":0,\"worksIsOver\":0,\"worksName\":\"星河漫游\",\"worksCoverimageUrl\":\"\",\"worksNewestContent\":\"第3话\",\"worksAuthor\":\"作者\"}]"));
        HadPayActivity paid = Robolectric.buildActivity(HadPayActivity.class).setup().get();
        assertEquals(1, rows(paid));
        // the manga's auto-pay switch turns on as the server answers
        paid.findViewById(R.id.tv_auto_pay).performClick();
        String on = paid.getString(R.string.str_un_auto_pay);
        AccountTesting.waitFor(() -> on.contentEquals(((TextView) paid.findViewById(R.id.tv_auto_pay)).getText()));
        assertEquals(on, ((TextView) paid.findViewById(R.id.tv_auto_pay)).getText().toString());
    }

    @Test
    public void theCouponsScreenListsTheUsersCoupons() throws Exception {
        AccountTesting.serverUser(server, 1002).put("readingCoupons", JSON.parseArray(
                "[{\"gainId\":\"c1\",\"readingCouponType\":1,\"name\":\"阅读券\",\"brief\":\"星河漫游\",\"getTime\":\"2026-12-01\",\"getTimestamp\":1764547200,\"mangaId\":1}]"));
        assertEquals(1, rows(Robolectric.buildActivity(ReadCodeActivity.class).setup().get()));
    }
}
