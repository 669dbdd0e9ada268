/*
 * Opens the doodle screen for one page served by a fresh ApiServer, draws a stroke on its
 * ScrawlView, and follows two save-and-share rounds through to ContentShareActivity. NATIVE
 * graphics mode gives bitmaps real pixel buffers, so the saved PNG has content. Loading and saving
 * are asynchronous and are awaited by waitUntil, which alternates running the main looper with
 * short sleeps. The second round reuses the same dialog object, checks that it shows again, and
 * checks that a different file is shared.
 */
package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.common.view.subview.ScrawlView;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Doodling on a page: the page's picture from the server, a stroke, saved as a PNG and handed to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrawlActivityTest {
    private Application app;
    /**
     * Used both to point the app at the server and as the page's only image host.
     */
    private String baseUrl;

    @Before
    public void pointAtTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        baseUrl = ApiServer.start().baseUrl();
        Starts.pointAt(app, baseUrl);
    }

    /**
     * Gives up after at most 250 rounds of 20 ms, about 5 seconds, and returns without failing, so
     * callers assert the condition afterwards; the last idle runs whatever the final round posted.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDoodledPageIsSavedAndShared() throws Exception {
        // The picture path is resolved against the host list, and the 300 by 400 size is the page
        // the stroke must fall inside.
        ReadMangaEntity page = new ReadMangaEntity();
        page.setMangaId(1);
        page.setSectionId(101);
        page.setReadPic("reader/page/1/101/0.png");
        page.setHostList(new ArrayList<>(Collections.singletonList(baseUrl)));
        page.setWidth(300);
        page.setHeight(400);
        Intent intent = new Intent(app, ScrawlActivity.class).putExtra("obj_readMangaEntity", page);
        final ScrawlActivity activity = Robolectric.buildActivity(ScrawlActivity.class, intent).setup().get();
        final ScrawlView canvas = (ScrawlView) activity.findViewById(R.id.sv_image);
        // Also stops when the activity finishes, so a screen that closes instead of loading fails
        // at once rather than after the full wait.
        waitUntil(() -> canvas.getBitmap() != null || activity.isFinishing());
        assertFalse(activity.isFinishing());
        assertNotNull(canvas.getBitmap());
        // the page under the canvas is the screen's own copy, drawn after the pipeline let go of its picture
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        // One stroke from (20, 20) to (120, 160), with all three events sharing the down time t
        // and spaced 10 ms apart.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 160, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 160, 0));
        activity.findViewById(R.id.tv_finish_btn).performClick();
        // The chooser dialog appears only after the save, so the test waits until it is actually
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull(choose);
        choose.findViewById(R.id.confirm_left).performClick();
        // The share intent names ContentShareActivity, shareType 2 and the path of a non-empty
        // saved file.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("shareType", 0));
        File saved = new File(share.getStringExtra("sharePath"));
        assertTrue(saved.length() > 0);

        // a second 完成 saves a new file, and the dialog shares that one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        activity.findViewById(R.id.tv_finish_btn).performClick();
        waitUntil(() -> choose.isShowing());
        choose.findViewById(R.id.confirm_left).performClick();
        File again = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("sharePath"));
        // A different path shows the second save wrote a new file rather than reusing the first
        // one.
        assertFalse(saved.equals(again));
        assertTrue(again.length() > 0);
    }
}
