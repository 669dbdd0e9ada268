/*
 * Tests drive the launcher under Robolectric's paused looper against an API server started fresh
 * for each test. The server's "core" data holds a failure counter and the list of registered
 * anonymous users, and tests both script and read it. Each test builds the activity, then calls
 * waitForStart to pump the main looper until a condition holds. waitForStart then hands back the
 * screen the app started, through nextScreen and takeScreen, which share the single `screen`
 * field. The @Before reset clears the counter, the server's guest list and the locally cached
 * guest, so every test begins as a fresh install.
 */
package com.soltetia.cartoon.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.cache.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the anonymous device log-in at the server replacement, its retries and where it goes next. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoActivityTest {
    /**
     * The Robolectric application; its shadow records started activities and holds the granted
     * permissions.
     */
    private Application app;
    /**
     * The server's live "core" data: tests write anonyFailures into it to script failures and read
     * anonyUsers to count registered guests.
     */
    private JSONObject core;

    @Before
    public void pointAtServer() throws Exception {
        // A server is started for every test, and the app is pointed at its base URL.
        ApiServer server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, server.baseUrl());
        // Granted up front so the launcher's device log-in is not held back by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        core = server.data("core");
        // Counts the coming anonymous log-ins the server will fail; at zero they succeed.
        core.put("anonyFailures", 0);
        // Emptied so the "exactly one guest" assertions count only this test's registrations.
        core.getJSONArray("anonyUsers").clear();
        // a fresh install: no anonymous user kept from an earlier test in this JVM
        UserSession.clearAnonUser();
    }

    @Test
    public void firstStartLogsInAnonymouslyAndShowsTheGuideThenHome() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

        // The launcher starts its next screen only after the fade and the server's answer, so the
        // looper must run first.
        Intent next = waitForStart(() -> nextScreen() != null);

        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // A first start registers exactly one guest on the server.
        assertEquals(1, core.getJSONArray("anonyUsers").size());
        int userId = core.getJSONArray("anonyUsers").getJSONObject(0).getJSONObject("user").getIntValue("userId");
        // The id the server handed out is the one cached on the device.
        assertEquals(userId, UserSession.getCachedAnonUserId());
        assertTrue(logo.isFinishing());

        // The guide is built from the captured intent, as the platform would start it.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        intro.findViewById(R.id.tv_intro_start).performClick();
        Intent home = nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // str_fromType 1 is what every plain start to home carries in these tests.
        assertEquals(1, home.getIntExtra("str_fromType", -1));
        // Leaving the guide clears the first-use flag, so a later start skips the guide.
        assertFalse(AppSettings.getBooleanWithDefault("firstuse_intro", true));
    }

    @Test
    public void laterStartGoesStraightHome() {
        // Marks the guide as already seen, so the launcher goes straight home.
        AppSettings.putBoolean("firstuse_intro", false);
        Robolectric.buildActivity(LogoActivity.class).setup();

        Intent next = waitForStart(() -> nextScreen() != null);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("str_fromType", -1));
    }

    @Test
    public void aLaterAnonymousLogInKeepsTheDevicesUuidKey() {
        AppSettings.putBoolean("firstuse_intro", false);
        Robolectric.buildActivity(LogoActivity.class).setup();
        waitForStart(() -> nextScreen() != null);
        // The key the device registered with must exist after the first log-in.
        String uuid = AppSettings.getString("uuid_info_config");
        assertFalse(uuid.isEmpty());
        int guest = UserSession.getCachedAnonUserId();
        // Forgets only the cached guest; the uuid stays, so the second start registers again with
        // the same key.
        UserSession.clearAnonUser();

        Robolectric.buildActivity(LogoActivity.class).setup();
        waitForStart(() -> nextScreen() != null);
        assertEquals(uuid, AppSettings.getString("uuid_info_config"));
        // the server knows the device again: the same guest, none added
        assertEquals(guest, UserSession.getCachedAnonUserId());
        // Still one entry: the server matched the key instead of adding a guest.
        assertEquals(1, core.getJSONArray("anonyUsers").size());
    }

    @Test
    public void aStartLinkOpensHomeAsAPlainStart() {
        AppSettings.putBoolean("firstuse_intro", false);
        // the link reaches the launcher from outside, through the manifest
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("manhuaren://start")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest's intent filter routes the link to the launcher before starting
        // the activity with it.
        assertEquals(LogoActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LogoActivity.class, link).setup();

        Intent next = waitForStart(() -> nextScreen() != null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("str_fromType", -1));
        // The link adds no target screen beyond home.
        assertNull(next.getStringExtra("actionActivity"));
    }

    @Test
    public void failedAnonymousLoginRetriesTwiceThenAsksAndRetriesOnRequest() {
        AppSettings.putBoolean("firstuse_intro", false);
        // Three failures cover the first attempt and both retries, so the third leaves the counter
        // at 0 and the retry dialog appears; the next attempt then succeeds.
        core.put("anonyFailures", 3);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();

        // Waits for the dialog instead of a screen, since no screen is started.
        waitForStart(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The counter was worked down to zero, proving three attempts reached the server.
        assertEquals(0, core.getIntValue("anonyFailures"));
        assertNull(nextScreen());
        // back stays blocked while no anonymous user is known
        assertEquals(-1, UserSession.getCachedAnonUserId());
        // Calls onKeyDown directly because no window dispatches keys in this test.
        logo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(logo.isFinishing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button retries, and with no failures left the log-in goes through.
        dialog.findViewById(R.id.confirm_right).performClick();
        Intent next = waitForStart(() -> nextScreen() != null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancellingTheRetryDialogClosesTheApp() {
        core.put("anonyFailures", 3);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitForStart(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The left button cancels instead of retrying.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();

        assertTrue(logo.isFinishing());
        assertNull(nextScreen());
    }

    /** A guest the server asks to log in (a screen that needs a user answers 40010) registers the device again and keeps the guest it gets. */
    @Test
    public void aGuestAskedToLogInRegistersTheDeviceAgain() {
        // With no logged-in user, the privacy screen's request goes out as a guest.
        UserSession.clearUser();
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // -1 means no guest is cached yet.
        waitForStart(() -> UserSession.getCachedAnonUserId() != -1);
        // The cached guest is the one the server registered.
        assertEquals(core.getJSONArray("anonyUsers").getJSONObject(0).getJSONObject("user").getIntValue("userId"), UserSession.getCachedAnonUserId());
    }

    /** An upgrade finds only the older versions' visitor record: it becomes the anonymous user, kept for the next start. */
    @Test
    public void anUpgradesOldVisitorIsKeptAsTheAnonymousUser() {
        VisiterBean visitor = new VisiterBean();
        visitor.setU(777);
        visitor.setUn("visitor777");
        // Stores only the older-style visitor record, as an upgrade would find it.
        AppSettings.saveVisiter(visitor);

        assertEquals(777, UserSession.getCachedAnonUserId());
        // After the lookup the old record is gone and the same id sits in the anonymous-user
        // cache.
        assertNull(CacheStore.getVisiter());
        assertEquals(777, CacheStore.getMhrAnonyUser().getUserId());
    }

    /**
     * The app screen found by nextScreen and not yet taken; nextScreen returns it unchanged until
     * takeScreen clears it.
     */
    private Intent screen;

    /** The next of the app's own screens started (permission requests left aside). */
    private Intent nextScreen() {
        Intent intent;
        // Drains recorded starts until an app screen turns up; intents with no component or a
        // class outside com.soltetia. are dropped for good.
        while (screen == null && (intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.soltetia.")) {
                screen = intent;
            }
        }
        return screen;
    }

    /**
     * Returns the held screen and clears it, so the next call finds a later start.
     */
    private Intent takeScreen() {
        Intent found = nextScreen();
        screen = null;
        return found;
    }

    /** Runs the main looper (the fade, the server's answers) until done, at most 15 s. */
    private Intent waitForStart(BooleanSupplier done) {
        // A wall-clock deadline, separate from the looper's own clock, which idleFor advances.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the paused looper 100 ms ahead, so delayed posts such as the fade run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real sleep lets server replies on background threads arrive before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("waited 15 s", done.getAsBoolean());
        // Always takes the screen, even when waiting on a dialog, so a stale screen never leaks
        // into the next wait; returns null when none was started.
        return takeScreen();
    }
}
