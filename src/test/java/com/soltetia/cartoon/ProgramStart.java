/*
 * Launches the app as the launcher would, in Robolectric with native graphics and a paused main
 * looper, against a local ApiServer that Starts.pointAt sets as the base URL. A loop builds each
 * activity from the intent that led to it and grants its permission request. It then steps
 * simulated time a second at a time, tapping the intro's start button and checking for the next
 * started activity. When one appears, the current screen is saved as a PNG and the loop moves on.
 * It stops when time runs out, when no activity follows or when an activity class is missing, and
 * it always saves the last screen shown.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): runs the manifest's Application and launcher activity in
 * Robolectric against the API server replacement, follows each activity that is started, waits
 * on the main looper as a user would, prints which activity shows and saves it as a PNG under
 * target/screens/. Run with: mvn -B test -Dtest=ProgramStart -Dstart.seconds=20
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgramStart {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, server.baseUrl());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SCREENS.mkdirs();
        // Total simulated seconds shared by all screens in turn, not a limit per screen.
        int seconds = Integer.getInteger("start.seconds", 20);
        // -Dstart.again=N: after N seconds on the home screen the user starts the app again (the splash ad shows then)
        int again = Integer.getInteger("start.again", 0);
        // Kept so that a second start can reuse the first launch intent after intent has been
        // overwritten.
        Intent launcher = intent;
        Activity shown = null;
        int screen = 0;
        // second advances only in the inner loop, whose update also runs once more before that
        // loop exits on a new intent.
        for (int second = 0; second <= seconds && intent != null; ) {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("START: " + component.getClassName() + " is not in the build yet; stopped there");
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shown = controller.get();
            System.out.println("START: showing " + type.getName());
            allowPermissions(shown);
            int shownAt = second;
            intent = null;
            // Each step moves the main looper clock by one second and sleeps 200 ms of real time
            // for work off the main thread, then runs what that work posted.
            for (; second <= seconds && intent == null; second++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                tapIntroStart(shown, second - shownAt);
                Intent next = shadowOf(app).getNextStartedActivity();
                // Fires once, since again is reset to 0; with again 5 and HomeActivity shown at
                // second 8, the launcher intent is used at second 13.
                if (next == null && again > 0 && second - shownAt >= again && shown.getClass().getSimpleName().equals("HomeActivity")) {
                    again = 0;
                    next = launcher;
                }
                // Intents without a component, such as a browser view, are taken off the queue but
                // leave the current screen in place.
                if (next != null && next.getComponent() != null) {
                    save(shown, ++screen);
                    intent = next;
                }
            }
        }
        if (shown != null) {
            save(shown, ++screen);
            System.out.println("START: last screen " + shown.getClass().getName());
        }
    }

    /** The user allows the permissions a screen asks for. */
    private static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** On the first use's guide the user, after looking at it for two seconds, taps its start button. */
    private static void tapIntroStart(Activity activity, int seconds) {
        int id = activity.getResources().getIdentifier("tv_intro_start", "id", activity.getPackageName());
        // An id of 0 means the resources have no such view; nothing is tapped before two seconds
        // on a screen.
        View start = id == 0 || seconds < 2 ? null : activity.findViewById(id);
        if (start != null) {
            start.performClick();
        }
    }

    private static void save(Activity activity, int index) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Falls back to 480 by 800 when the decor view has not been laid out.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The index prefix keeps the files in the order the screens were shown.
        File file = new File(SCREENS, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: saved " + file);
    }
}
