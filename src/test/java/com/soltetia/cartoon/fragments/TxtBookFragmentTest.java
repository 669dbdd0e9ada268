/*
 * Opens the Novel tab of HomeActivity against the local ApiServer and taps through its rows. Both
 * tests click rl_novel, then run the paused looper in 30 rounds of a 100 ms sleep and a 200 ms
 * idle (about three seconds of real time and six of looper time) while the rows load. Each finds a
 * view by its exact text in the swipe_target RecyclerView and climbs to the first ancestor with a
 * click listener. It then clicks that ancestor and reads the started intent from the application's
 * shadow.
 */
package com.soltetia.cartoon.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.activities.ClassificationActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Novel tab: its rows come from the server replacement's book/getHome; a tap on a novel opens its detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TxtBookFragmentTest {

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theNovelTabShowsTheServersNovelsAndOpensOne() throws Exception {
        ApiServer server = ApiServer.start();
        Starts.pointAt(RuntimeEnvironment.getApplication(), server.baseUrl());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_novel).performClick();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        View tab = home.findViewById(R.id.fragment_txtbook);
        RecyclerView rows = (RecyclerView) tab.findViewById(R.id.swipe_target);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        // The activity has laid the list out by now. The measure and layout that follow force it
        // to 1080 by 4000 pixels, so more rows are bound and the novel's title is in the view
        // tree.
        assertTrue(rows.getHeight() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        View novel = find(rows, "长安夜话");
        assertNotNull(novel);
        // A tap on the novel (its tile takes the click) opens its detail.
        while (!novel.hasOnClickListeners()) {
            novel = (View) novel.getParent();
        }
        novel.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TxtDetailActivity.class.getName(), started.getComponent().getClassName());
        // The novel found above is book 101 in the server's data, and its id travels as the bookId
        // extra.
        assertEquals(101, started.getIntExtra("bookId", -1));
    }

    @Test
    public void theNovelTabsMenuOpensTheNovelCategories() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_novel).performClick();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        View menu = find(home.findViewById(R.id.fragment_txtbook).findViewById(R.id.swipe_target), "分类");
        assertNotNull(menu);
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassificationActivity.class.getName(), started.getComponent().getClassName());
        // The isNovel extra marks the category screen as the novel one; it defaults to false when
        // absent.
        assertTrue(started.getBooleanExtra("isNovel", false));
    }
}
