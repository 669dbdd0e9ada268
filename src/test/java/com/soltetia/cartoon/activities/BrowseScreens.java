package com.soltetia.cartoon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** What the browse tests do as a user: wait on the main looper, find a text, tap what holds it. */
public final class BrowseScreens {
    private BrowseScreens() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view, its nearest ancestor with a click listener, or its row in a list or grid. */
    public static void tap(View view) {
        View child = view;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            child = v;
        }
        throw new AssertionError("nothing to tap");
    }

    /** The position of the list or grid row that holds the view. */
    public static int rowOf(View view) {
        View child = view;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof AdapterView) {
                return ((AdapterView<?>) v).getPositionForView(child);
            }
            child = v;
        }
        throw new AssertionError("not in a list");
    }

    /** The manga detail that the activity opened last. */
    public static int openedMangaDetail(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("mangaId", -1);
    }
}
