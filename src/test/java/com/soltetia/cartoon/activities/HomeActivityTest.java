/*
 * Runs HomeActivity under Robolectric with a paused main looper against the local ApiServer.
 * Before each test, the app is pointed at that server and the server's live global config is
 * edited. The edits take effect only if they are made before start(), which builds the activity
 * and then drives the looper. Tests that need to see requests wrap a route with record() and put
 * the original handler back in a finally block, so later tests get the plain route. Results are
 * polled through runFor() and waitFor(), because network answers arrive on other threads and only
 * reach the UI when the looper is idled.
 */
package com.soltetia.cartoon.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.broadcast.RealNameBroadcast;
import com.soltetia.cartoon.common.dialog.MessageDialog;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.fragments.BookFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.soltetia.cartoon.fragments.TxtBookFragment;
import com.soltetia.cartoon.fragments.home.HomeModularBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's four tabs against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeActivityTest {
    /**
     * The inner globalConfig object of the server's "core" data. Because the app reads it at
     * start, a change made here before start() decides which tabs the app shows.
     */
    private JSONObject tabs;

    @Before
    public void pointAtServer() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, server.baseUrl());
        // The config sits two levels deep, both under the key globalConfig; the object returned is
        // the server's own data, not a copy that the app never sees.
        tabs = server.data("core").getJSONObject("globalConfig").getJSONObject("globalConfig");
        // Forces the novel tab on, so the four-tab checks hold whatever the data holds; the hiding
        // test sets 0 afterwards.
        tabs.put("novelTabbarShow", 1);
    }

    private HomeActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("str_fromType", 1);
        // setup() runs create, start and resume. Under the paused looper nothing posted has run
        // yet, so the two seconds of runFor let the start-up requests answer and their callbacks
        // fill the screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        runFor(2000);
        return home;
    }

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() {
        HomeActivity home = start();
        // The novel tab is among the visible ones only because the set-up put novelTabbarShow to
        // 1.
        for (int id : new int[]{R.id.rl_home, R.id.rl_novel, R.id.rl_book, R.id.rl_self}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertShown(home, HomeFragment.class);

        home.findViewById(R.id.rl_self).performClick();
        // With the paused looper the fragment transaction from the click is only committed once
        // the looper is idled, so every tab switch is followed by a short run.
        runFor(200);
        assertShown(home, SelfFragment.class);

        home.findViewById(R.id.rl_novel).performClick();
        runFor(200);
        assertShown(home, TxtBookFragment.class);

        home.findViewById(R.id.rl_book).performClick();
        runFor(200);
        assertShown(home, BookFragment.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void eachHomeTitleHasItsButtonAndItsOwnPage() throws Exception {
        // the pages ask for their own types' feeds, not show the static lists an earlier test's pages left (one type's list can sit under another's)
        HomeModularBuilder.entityCache.clear();
        HomeActivity home = start();
        RadioGroup nav = home.findViewById(R.id.rg_nav_content);
        // The server's data gives exactly two home titles, so the second one, when clicked, must
        // move the pager to index 1.
        assertEquals(2, nav.getChildCount());
        assertNotNull(findText(nav, "推荐"));
        findText(nav, "少年").performClick();
        ViewPager pager = home.findViewById(R.id.vp_container);
        assertEquals(1, pager.getCurrentItem());
        // the pager slides to the page as frames are drawn, and the page loads its own type's feed
        View page = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1)).getView();
        // Each poll advances the looper by 50 ms and calls computeScroll itself, because no real
        // frames are drawn to step the pager's scroller.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
            return findText(page, "海港少年") != null;
        });
        assertNotNull(findText(page, "海港少年"));
        // The other type's title must be missing: that shows the page loaded its own feed and not
        // a list left in the cleared cache.
        assertNull(findText(page, "星夜食堂"));
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void theFeedsSectionRowsOpenTheirLists() throws Exception {
        HomeActivity home = start();
        // The ranking row's text appears only once the feed has arrived, so the taps below do not
        // hit an empty screen.
        waitFor(() -> findText(home, "完整榜单") != null);
        BrowseScreens.tap(findText(home, "限时免费"));
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only the ranking screen's start.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LimitedTimeFreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("mangaType", -1));
        BrowseScreens.tap(findText(home, "完整榜单"));
        assertEquals(RankingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void everyMangaCoverOfTheFeedHasItsSize() throws Exception {
        HomeActivity home = start();
        waitFor(() -> findText(home, "全部限免") != null);
        // the limited-free section heads with a one-manga row
        ArrayList<View> covers = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains the name, including copies
        // that sit off screen. That is why each hit is checked with isShown before its size is
        // tested.
        home.getWindow().getDecorView().findViewsWithText(covers, "剑与猫", View.FIND_VIEWS_WITH_TEXT);
        int shown = 0;
        for (View name : covers) {
            // The cover is looked for among the name's siblings, the children of its parent.
            View cover = ((View) name.getParent()).findViewById(R.id.iv_manga_cover);
            if (cover != null && cover.isShown()) {
                shown++;
                assertTrue(cover.getWidth() > 0 && cover.getHeight() > 0);
            }
        }
        // The same manga appears in several sections; for example, a one-manga row plus two list
        // rows give 3 laid-out covers.
        assertTrue(shown >= 3);
    }

    @Test
    public void theGlobalConfigCanHideTheNovelTab() {
        // This is set before start() because the tab's visibility is decided from the config when
        // the activity comes up.
        tabs.put("novelTabbarShow", 0);
        HomeActivity home = start();
        assertEquals(View.GONE, home.findViewById(R.id.rl_novel).getVisibility());
    }

    @Test
    public void backTwiceInASecondCloses() {
        HomeActivity home = start();
        // The same down event is sent twice with no time between, well inside one second; the
        // first press only arms the exit.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingWiFiWhileTheAppShowsWarnsOfMobileData() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // WiFi is made active first and then mobile, so the receiver sees a change away from
            // WiFi. Each broadcast is followed by a run of the looper, because registered
            // receivers are only called when the looper is idled.
            for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
                shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                runFor(200);
            }
            assertEquals("当前不是Wi-Fi网络，请注意流量", ShadowToast.getTextOfLatestToast());
        } finally {
            // the network type the receiver keeps (a static) goes back to unknown for the tests after this one
            AppConfig.currentVersionCode = -1;
        }
    }

    @Test
    public void theStartPageAdsRequestSendsTheScreensSize() throws Exception {
        // The wrapped route is restored in finally even if the start fails, so other tests get the
        // plain handler.
        ApiServer server = ApiServer.start();
        List<String> sent = new CopyOnWriteArrayList<>();
        // Only the adPara query value of each ads request is kept.
        ApiServer.Route answer = record(server, "public/getStartPageAds3", sent, r -> r.param("adPara"));
        try {
            start();
            runFor(1000);
        } finally {
            server.route("public/getStartPageAds3", answer);
        }
        // The first recorded adPara is parsed as JSON. Its devInfo must carry the application's
        // screen width and height and ask for page 1 with a count of 1.
        JSONObject devInfo = JSON.parseObject(sent.get(0)).getJSONObject("devInfo");
        assertEquals(ManhuarenApplication.getScreenWidth(), devInfo.getIntValue("screenWidth"));
        assertEquals(ManhuarenApplication.getScreenHeight(), devInfo.getIntValue("screenHeight"));
        assertEquals(1, devInfo.getIntValue("pageIndex"));
        assertEquals(1, devInfo.getIntValue("count"));
    }

    /** The first start shows the start-up message and the guest's gift (asking to register), and stores the location; the next start asks for none again. */
    @Test
    public void theFirstStartShowsTheStartUpMessageAndTheGiftAndStoresTheLocation() throws Exception {
        ApiServer server = ApiServer.start();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Both recorders keep only the request path, so the lists serve as call counters for the
        // location and gift requests.
        ApiServer.Route answer = record(server, "user/getUserLocation", asked, r -> r.path);
        List<String> gifts = new CopyOnWriteArrayList<>();
        ApiServer.Route giftAnswer = record(server, "public/getGiftActivity", gifts, r -> r.path);
        try {
            HomeActivity home = start();
            // The dialog comes up after a network answer, so the test polls until the latest
            // dialog is a MessageDialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(message instanceof MessageDialog && message.isShowing());
            assertEquals("新作上线", ((TextView) message.findViewById(R.id.confirm_title)).getText().toString());
            message.findViewById(R.id.confirm_right).performClick(); // 立即查看
            Intent route = shadowOf(home).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), route.getComponent().getClassName());
            // The dialog's button opens the detail of manga 5 from the server's start-up message.
            assertEquals(5, route.getIntExtra("mangaId", -1));

            // The gift layout is added later than the dialog, so each poll runs the looper for 100
            // ms before looking for its button.
            waitFor(() -> {
                runFor(100);
                View gift = home.findViewById(R.id.tv_button);
                return gift != null && gift.isShown();
            });
            assertEquals("立即注册", ((TextView) home.findViewById(R.id.tv_button)).getText().toString());
            home.findViewById(R.id.tv_button).performClick();
            assertEquals(PhoneRegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The country code is stored only after the location answer has arrived, so the test
            // waits for it before reading both codes.
            waitFor(() -> "CN".equals(ManhuarenApplication.getInstance().getLocationCountryCode()));
            assertEquals("CN", ManhuarenApplication.getInstance().getLocationCountryCode());
            assertEquals("zh", ManhuarenApplication.getInstance().getLanguageCode());

            // The second start waits until the second gift request is recorded and then runs one
            // more second, so any gift or dialog it was going to show would have had time to
            // appear.
            HomeActivity again = start();
            waitFor(() -> gifts.size() == 2);
            runFor(1000);
            assertNull(again.findViewById(R.id.tv_button));
            // The latest dialog is still the first one, so no new start-up message was shown; the
            // location was asked for only once over both starts.
            assertSame(message, ShadowDialog.getLatestDialog());
            assertEquals(1, asked.size());
        } finally {
            server.route("user/getUserLocation", answer);
            server.route("public/getGiftActivity", giftAnswer);
        }
    }

    /** A signed-in user is shown the new-user gift once; its button opens the new users' list. */
    @Test
    public void aSignedInUserIsShownTheGiftOnce() throws Exception {
        AccountTesting.logInAs(1002);
        HomeActivity home = start();
        waitFor(() -> {
            runFor(100);
            return home.findViewById(R.id.tv_button) != null && home.findViewById(R.id.tv_button).isShown();
        });
        assertEquals("去看看", ((TextView) home.findViewById(R.id.tv_button)).getText().toString());
        home.findViewById(R.id.tv_button).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeMangaMoreActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra("homeMangaType", -1));

        // The second start runs a full second and must show no gift button, so the gift is shown
        // only once.
        HomeActivity again = start();
        runFor(1000);
        assertNull(again.findViewById(R.id.tv_button));
    }

    /** A signed-in user with no phone bound is asked on the home screen to verify their real name, once. */
    @Test
    public void aUserWithNoPhoneIsAskedForTheirRealNameOnce() throws Exception {
        AccountTesting.logInAs(1003);
        ManhuarenApplication.initDone = false; // the launcher screen, resumed first at a restart, took the start's own checks
        // With firstLaunch off as well, HomeActivity takes this as a later start and runs the
        // real-name check itself.
        ManhuarenApplication.firstLaunch = false;
        HomeActivity home = start();
        // realNameDialog is a private field, so it is read by reflection; it is polled because the
        // dialog follows a network answer.
        waitFor(() -> ReflectionHelpers.getField(home, "realNameDialog") != null);
        Dialog realName = ReflectionHelpers.getField(home, "realNameDialog");
        assertTrue(realName != null && realName.isShowing());
        assertEquals(home.getString(R.string.str_realname_dialog_title), ((TextView) realName.findViewById(R.id.confirm_title)).getText().toString());
        // A second start leaves the field null, so the request is made only once.
        assertNull(ReflectionHelpers.getField(start(), "realNameDialog"));
    }

    /** The real-name request is the app's own broadcast: the shown screen takes it from no other app. */
    @Test
    public void otherAppsCannotAskForTheRealName() {
        start();
        int flags = 0;
        // If several receivers carry the action, the flags of the last one are kept. If none
        // carries it, flags stays 0 and the assertion fails.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(RealNameBroadcast.ACTION)) {
                flags = wrapper.flags;
            }
        }
        assertTrue((flags & Context.RECEIVER_NOT_EXPORTED) != 0);
    }

    /** Of the four tab fragments, only the given one shows. */
    private static void assertShown(HomeActivity home, Class<? extends Fragment> shown) {
        // The failure message names the fragment's class. Each tab fragment must be hidden exactly
        // when it is not the expected class, and there must be exactly four of them, so a missing
        // or doubled tab fails.
        int tabs = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment || fragment instanceof TxtBookFragment || fragment instanceof BookFragment
                    || fragment instanceof SelfFragment) {
                tabs++;
                assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() != shown, fragment.isHidden());
            }
        }
        assertEquals(4, tabs);
    }

    /** Routes path through a wrapper that notes what of each request in seen; returns the route it wrapped. */
    private static ApiServer.Route record(ApiServer server, String path, List<String> seen, Function<ApiServer.Request, String> what) {
        // The private routes map is read by reflection to get the handler in place before
        // replacing it. The path must already be routed, or answer is null and each wrapped
        // request fails.
        Map<String, ApiServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ApiServer.Route answer = routes.get(path);
        // The new route notes the request and then returns the original answer, so the app sees no
        // difference.
        server.route(path, r -> {
            seen.add(what.apply(r));
            return answer.handle(r);
        });
        return answer;
    }

    private static void runFor(long millis) {
        // The loop is bounded by wall time but advances the looper by 100 ms of simulated time on
        // each pass. The 20 ms sleep lets network threads post their results. For example,
        // runFor(200) makes at most about 10 passes, moving the looper up to about one simulated
        // second. The do-while makes at least one pass even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
