package com.soltetia.cartoon.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.fragments.BookFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.soltetia.cartoon.fragments.TxtBookFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's four tabs against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeActivityTest {
    private JSONObject tabs;

    @Before
    public void pointAtServer() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, server.baseUrl());
        tabs = server.data("core").getJSONObject("globalConfig").getJSONObject("globalConfig");
        tabs.put("novelTabbarShow", 1);
    }

    private HomeActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("str_fromType", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        runFor(2000);
        return home;
    }

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() {
        HomeActivity home = start();
        for (int id : new int[]{R.id.rl_home, R.id.rl_novel, R.id.rl_book, R.id.rl_self}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertShown(home, HomeFragment.class);

        home.findViewById(R.id.rl_self).performClick();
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
    public void theGlobalConfigCanHideTheNovelTab() {
        tabs.put("novelTabbarShow", 0);
        HomeActivity home = start();
        assertEquals(View.GONE, home.findViewById(R.id.rl_novel).getVisibility());
    }

    @Test
    public void backTwiceInASecondCloses() {
        HomeActivity home = start();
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
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            runFor(200);
        }
        assertEquals("当前不是Wi-Fi网络，请注意流量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStartPageAdsRequestSendsTheScreensSize() throws Exception {
        ApiServer server = ApiServer.start();
        Map<String, ApiServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        ApiServer.Route answer = routes.get("public/getStartPageAds3");
        List<String> sent = new CopyOnWriteArrayList<>();
        server.route("public/getStartPageAds3", r -> {
            sent.add(r.param("adPara"));
            return answer.handle(r);
        });
        try {
            start();
            runFor(1000);
        } finally {
            server.route("public/getStartPageAds3", answer);
        }
        JSONObject devInfo = JSON.parseObject(sent.get(0)).getJSONObject("devInfo");
        assertEquals(ManhuarenApplication.getScreenWidth(), devInfo.getIntValue("screenWidth"));
        assertEquals(ManhuarenApplication.getScreenHeight(), devInfo.getIntValue("screenHeight"));
        assertEquals(1, devInfo.getIntValue("pageIndex"));
        assertEquals(1, devInfo.getIntValue("count"));
    }

    /** Of the four tab fragments, only the given one shows. */
    private static void assertShown(HomeActivity home, Class<? extends Fragment> shown) {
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

    private static void runFor(long millis) {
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
