/*
 * Covers the Me tab of HomeActivity through AccountTesting, which provides the server, logs a user
 * in and gives access to that user's record on the server. Each test builds the home screen, calls
 * initHttpTaskList to show the Me tab and waits for the asynchronous load. It then reads the menu
 * from the lv_self adapter, where row and menu match SelfListEntity rows by the string resource id
 * of their content. The coin values written onto user 1002 are put back to zero in finally.
 */
package com.soltetia.cartoon.fragments;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.SelfDailyActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.entity.SelfListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab of the home screen for a logged-in user: the profile's name, the menu's entries and the testers' panel; a guest's menu. */
@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {
    @Test
    public void theMeTabShowsTheUserAndTheMenu() throws Exception {
        // The coins go onto the server's record before the activity exists, so the first profile
        // answer already carries them.
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1002);
        AccountTesting.serverUser(server, 1002).put("coins", 120);
        AccountTesting.serverUser(server, 1002).put("giftCoins", 5);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.initHttpTaskList(); // the Me tab
            // Waits for every part the checks below need at once: the list, the user's name, the
            // welfare row and the wallet text.
            AccountTesting.waitFor(() -> home.findViewById(R.id.lv_self) != null
                    && "作者二号".contentEquals(((TextView) home.findViewById(R.id.tv_name)).getText())
                    && menu(home).contains(R.string.str_welfare_hall)
                    && String.valueOf(row(home, R.string.str_self_wallet).getContentRight()).contains("120"));
            assertEquals("作者二号", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
            List<Integer> rows = menu(home);
            assertTrue(rows.contains(R.string.str_self_message));
            assertTrue(rows.contains(R.string.str_self_wallet));
            assertTrue(rows.contains(R.string.str_welfare_hall));
            // the wallet row shows the coins and the gift coins; a user who never bought VIP is offered it
            assertEquals("余额：120 | 礼券：5", row(home, R.string.str_self_wallet).getContentRight());
            // The VIP row's text is the offer, as the server record set here has no VIP bought.
            assertEquals("立即开通", row(home, R.string.str_self_vip).getContentRight());
            // the rewards centre has a task the user hasn't claimed: its row shows the dot
            assertEquals(-1, row(home, R.string.str_welfare_hall).getRedCount());
            assertEquals("有未领取的福利哦~", row(home, R.string.str_welfare_hall).getContentRight());
            // the daily sign-in button shows; the testers' address fields don't
            assertEquals(View.VISIBLE, home.findViewById(R.id.iv_sigin).getVisibility());
            assertFalse(home.findViewById(R.id.et_manga_host).isShown());
            assertEquals("登录", ((TextView) home.findViewById(R.id.tv_login)).getText().toString());

            // on the Me tab, a finger on the gear opens the settings (the avatar lies beside it, not over it)
            home.findViewById(R.id.rl_self).performClick();
            // The 100 ms idle lets the tab switch and layout run, so the gear has a position in
            // the window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The gear is taken from the avatar's parent, the profile header, rather than by id
            // from the whole window.
            View gear = ((View) home.findViewById(R.id.sdv_head).getParent()).findViewById(R.id.iv_setting);
            int[] at = new int[2];
            gear.getLocationInWindow(at);
            // Centre of the gear in window coordinates: for example, a gear at x 300 with width 48
            // gives x = 324.
            float x = at[0] + gear.getWidth() / 2f;
            float y = at[1] + gear.getHeight() / 2f;
            while (shadowOf(home).getNextStartedActivity() != null) {
                // the start's permission requests left aside
            }
            long now = SystemClock.uptimeMillis();
            // A real down and up sent through the decor view lets hit testing choose the receiver,
            // so a view lying over the gear would take the touch; performClick on the gear would
            // skip that check.
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            // "My activity" opens the user's posts and likes
            ListView list = home.findViewById(R.id.lv_self);
            // menu() lists only SelfListEntity rows, so a list position is that index plus the
            // header count. A missing entry gives -1 plus the headers, which is below the header
            // count, and the next assertion rejects it.
            int daily = rows.indexOf(R.string.str_self_daily) + list.getHeaderViewsCount();
            assertTrue(daily >= list.getHeaderViewsCount());
            // No view is passed; the position and the id are both the computed list position.
            list.performItemClick(null, daily, daily);
            assertEquals(SelfDailyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AccountTesting.serverUser(server, 1002).put("coins", 0);
            AccountTesting.serverUser(server, 1002).put("giftCoins", 0);
        }
    }

    /** Recharge is served: the home items turn the pay flag on, and a guest's Me tab offers the wallet and recharge. */
    @Test
    public void aGuestIsOfferedTheWalletAndRecharge() throws Exception {
        AccountTesting.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting here, before initHttpTaskList, lets the Me tab build its menu with the pay flag
        // already set.
        AccountTesting.waitFor(() -> com.soltetia.cartoon.module.save.AppSettings.getPaymentInvolved() == 1);
        home.initHttpTaskList(); // the Me tab
        AccountTesting.waitFor(() -> menu(home).contains(R.string.str_self_recharge));
        assertTrue(menu(home).contains(R.string.str_self_wallet));
        assertTrue(menu(home).contains(R.string.str_self_recharge));
    }

    @Test
    public void theTestersPanelClearsTheIpItSet() throws Exception {
        AccountTesting.server();
        AccountTesting.logInAs(1002);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.initHttpTaskList();
        AccountTesting.waitFor(() -> home.findViewById(R.id.tv_ip_host) != null);
        EditText ip = home.findViewById(R.id.et_ip_host);
        ip.setText("10.0.0.8");
        // The tap copies the field's text into the static ManhuarenApplication.ipConfig, which
        // outlives the activity.
        home.findViewById(R.id.tv_ip_host).performClick();
        assertEquals("10.0.0.8", ManhuarenApplication.ipConfig);
        // Empty text and a second tap must set ipConfig to empty, not leave the earlier value in
        // place.
        ip.setText("");
        home.findViewById(R.id.tv_ip_host).performClick();
        assertEquals("", ManhuarenApplication.ipConfig);
    }

    /**
     * Returns the first SelfListEntity with that content id. When the list or its adapter isn't
     * there yet, or no row matches, it returns a new empty SelfListEntity. Conditions inside
     * waitFor can therefore call its getters without a null check, and assertions fail on its
     * default values.
     */
    private static SelfListEntity row(HomeActivity home, int contentId) {
        ListView list = home.findViewById(R.id.lv_self);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SelfListEntity && ((SelfListEntity) row).getContentId() == contentId) {
                return (SelfListEntity) row;
            }
        }
        return new SelfListEntity();
    }

    /**
     * Content ids in adapter order, skipping any row that isn't a SelfListEntity. The result is
     * empty until the Me tab's list and adapter exist, so contains checks stay false while
     * waiting.
     */
    private static List<Integer> menu(HomeActivity home) {
        List<Integer> ids = new ArrayList<>();
        ListView list = home.findViewById(R.id.lv_self);
        if (list == null || list.getAdapter() == null) {
            return ids;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SelfListEntity) {
                ids.add(((SelfListEntity) row).getContentId());
            }
        }
        return ids;
    }
}
