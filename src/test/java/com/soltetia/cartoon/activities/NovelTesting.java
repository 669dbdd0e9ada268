package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.TokenResultBean;
import com.soltetia.cartoon.module.save.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The novel tests' host: the server replacement, a signed-in reader, and waiting for the server's answers. */
final class NovelTesting {
    private NovelTesting() {
    }

    static ApiServer server() throws Exception {
        // no home screen an earlier test left open has its bookshelf refreshed as this test's reader closes
        com.soltetia.cartoon.common.utils.ActivityHelper.registerActivity(null);
        ApiServer server = ApiServer.start();
        Starts.pointAt(RuntimeEnvironment.getApplication(), server.baseUrl());
        return server;
    }

    /** Signs the account data's reader (1001) in, as user/login's answer would. */
    static void signIn(int userId) {
        TokenResultBean token = new TokenResultBean();
        token.setScheme("YQ");
        token.setParameter("account-token-" + userId);
        MHRUserBean user = new MHRUserBean();
        user.setUserId(userId);
        user.setNickName("读者一号");
        user.setTokenResult(token);
        UserSession.saveUser(user);
        UserSession.saveUserToken(token);
    }

    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        return controller(type, intent).get();
    }

    /** Starts the activity and keeps its controller, to pause and resume it as another screen comes and goes. */
    static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        settle();
        return controller;
    }

    /** Closes one of them, as it finishes, before the others. */
    static void finish(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        started.remove(controller);
    }

    /** Closes the activities a test started (the reader's page bitmaps are large). */
    static void finishAll() {
        try {
            for (ActivityController<?> controller : started) {
                controller.pause().stop().destroy();
            }
        } finally {
            started.clear();
        }
    }

    /** Taps the reader's page at {@code xPart} of its width, as a finger does, and lets the answers come back. */
    static void tap(TxtReadActivity reader, float xPart) throws Exception {
        android.view.View page = ((android.view.ViewGroup) reader.findViewById(com.kankan.manhua.R.id.fl_read_widget)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        float x = page.getWidth() * xPart, y = page.getHeight() * 0.9f;
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Drags the reader's progress bar to the chapter's last page. */
    static void toLastPage(TxtReadActivity reader) {
        android.widget.SeekBar bar = (android.widget.SeekBar) reader.findViewById(com.kankan.manhua.R.id.read_seek_bar);
        bar.setProgress(bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Lets the HTTP answers come back and their callbacks run on the main looper. */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }
}
