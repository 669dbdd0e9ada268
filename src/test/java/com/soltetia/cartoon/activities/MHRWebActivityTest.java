/*
 * Tests the web container and the game page against the shared server from AccountTesting, logged
 * in as user 1001. Each test builds an activity whose extras name a page on the server. It then
 * reads the web view's shadow for the loaded URL, the extra headers, the WebViewClient and the
 * registered script interfaces "mhr" and "mhrapp", and calls bridge methods directly, as page
 * scripts would. The download tests go through the MHRDownloadFileChanger singleton that the
 * service and the bridges both use. The last test toggles NetDiagnoser's static diagnosing flag
 * three times.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.impl.IMHRJavascriptInterface;
import com.soltetia.cartoon.common.utils.NetDiagnoser;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.services.MHRDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web container: a titled page at the server replacement (its address and the session headers handed to the web view), its class:// and method:// links, and the two script bridges (which go on reporting downloads after an install); the game page's bridge downloads a game; the feedback page's network diagnosis stops and starts again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MHRWebActivityTest {

    @Test
    public void loadsAPageFollowsItsLinksAndAnswersItsScripts() throws Exception {
        ApiServer server = AccountTesting.server();
        // The user id reappears below as the X-Yq-Key header and as the bridge config's userID.
        AccountTesting.logInAs(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHRWebActivity.class)
                .putExtra("webType", 2).putExtra("webTitle", "活动").putExtra("webUrl", server.baseUrl() + "web/activity?");
        MHRWebActivity activity = Robolectric.buildActivity(MHRWebActivity.class, intent).setup().get();
        WebView web = activity.getWebView();
        ShadowWebView shadow = shadowOf(web);
        // startsWith, not equals: the container may append parameters after the page's "?".
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(server.baseUrl() + "web/activity?"));
        // The session header carries the user id as a string.
        assertEquals(1001 + "", shadow.getLastAdditionalHttpHeaders().get("X-Yq-Key"));

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "class://" + CircleContentsActivity.class.getName() + "/STR_CLUB_ID=11"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleContentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("clubId"));

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "method://" + HomeActivity.class.getName() + "/showTab/INT_TAB=2"));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("showTab", next.getStringExtra("methodName"));
        assertEquals(2, next.getIntExtra("tab", 0));

        IMHRJavascriptInterface mhr = (IMHRJavascriptInterface) shadow.getJavascriptInterface("mhr");
        // The copy reports success, and getClipboard reads the same text back.
        assertTrue(mhr.clipboardCopySrt("兑换码 ABC123"));
        assertEquals("兑换码 ABC123", mhr.getClipboard());

        IMHRGameJavascriptInterface game = (IMHRGameJavascriptInterface) shadow.getJavascriptInterface("mhrapp");
        // in the web container (not the game centre) the game bridge gives its config only
        com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSON.parseObject(game.getConfig());
        // The config is JSON with the user id and the club API base taken from ApiUrls.
        assertEquals(1001, config.getIntValue("userID"));
        assertEquals(com.soltetia.cartoon.module.http.api.ApiUrls.clubBaseUrl, config.getString("clubApiServer"));
        game.gotoGameClub("12");
        // No screen was started by the club request in this container.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theGamePagesBridgeDownloadsAGameAndReportsItsState() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebActivity.class).putExtra("h5GameUrl", server.baseUrl() + "game/h5Center");
        GameWebActivity page = Robolectric.buildActivity(GameWebActivity.class, intent).setup().get();
        // The game page registers its bridge on its web layout's view, not on a getWebView() view.
        IMHRGameJavascriptInterface game = (IMHRGameJavascriptInterface) shadowOf(page.getWebLayout().getView()).getJavascriptInterface("mhrapp");
        assertEquals(1001, com.alibaba.fastjson.JSON.parseObject(game.getConfig()).getIntValue("userID"));
        // The argument is JSON with the game's id, name, package and a download path on the test
        // server.
        game.downloadGame("{\"id\":\"1\",\"name\":\"海港物语\",\"packName\":\"com.example.harbour\",\"downPath\":\"" + server.baseUrl() + "game/apk?gameId=1\"}");
        // Robolectric records the started service; the test runs it
        Robolectric.buildService(MHRDownloadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Polls the state of game 1 until apkIsInstalled reads "6", the state this test expects
        // once the download is through.
        AccountTesting.waitFor(() -> game.gameState("[\"1\"]").contains("\"apkIsInstalled\":\"6\""));
        // Asserted again, with the full state text as the failure message.
        assertTrue(game.gameState("[\"1\"]"), game.gameState("[\"1\"]").contains("\"apkIsInstalled\":\"6\""));
    }

    @Test
    public void thePageHearsOfDownloadsAfterItAsksForAnInstall() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHRWebActivity.class)
                .putExtra("webType", 2).putExtra("webTitle", "游戏").putExtra("webUrl", server.baseUrl() + "web/activity?");
        MHRWebActivity activity = Robolectric.buildActivity(MHRWebActivity.class, intent).setup().get();
        WebView web = activity.getWebView();
        IMHRJavascriptInterface mhr = (IMHRJavascriptInterface) shadowOf(web).getJavascriptInterface("mhr");
        // Asks for an install of a cache-dir file for game 7; afterwards the bridge must still
        // receive download updates.
        mhr.detectionInstall(new java.io.File(activity.getCacheDir(), "game7.apk").getPath(), "7");
        // the next download's progress still reaches the page
        MHRDownloadFileChanger.DownFileInfo info = MHRDownloadFileChanger.getInstance().obtainTask("7", server.baseUrl() + "game/apk?gameId=7", "apk");
        info.setStatus(MHRDownloadFileChanger.DownFileInfo.STATUS_DOWNLOADING);
        info.setProgress(50);
        // The change is published before the task is removed, so the removal does not stop this
        // update.
        MHRDownloadFileChanger.getInstance().notifyChange(info);
        MHRDownloadFileChanger.getInstance().removeTask("7");
        // Running the looper delivers the posted update to the page.
        shadowOf(Looper.getMainLooper()).idle();
        // Progress reaches the page as a javascript: URL carrying the id and the percentage, 7 and
        // 50.
        assertEquals("javascript:downLoadProcess('7','50')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aStoppedNetworkDiagnosisLetsTheNextOneStart() {
        // An array, so the anonymous listener can increment it.
        final int[] finished = {0};
        // Its a clears the flag and counts the finish; b ignores its input.
        com.netease.LDNetDiagnoService.a_2 listener = new com.netease.LDNetDiagnoService.a_2() {
            @Override
            public void a(String log) {
                NetDiagnoser.diagnosing = false;
                finished[0]++;
            }

            @Override
            public void b(String line) {
            }
        };
        // The first call starts a diagnosis.
        NetDiagnoser.toggleDiagnosis("mangaapi.app.example", listener);
        assertTrue(NetDiagnoser.diagnosing);
        // A second call while running stops it.
        NetDiagnoser.toggleDiagnosis("mangaapi.app.example", listener);
        assertFalse(NetDiagnoser.diagnosing);
        // The third call starts again: the stop did not leave the flag stuck.
        NetDiagnoser.toggleDiagnosis("mangaapi.app.example", listener);
        assertTrue(NetDiagnoser.diagnosing);
        // After the looper runs, exactly one call to a arrives, and it clears the flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished[0]);
        assertFalse(NetDiagnoser.diagnosing);
    }
}
