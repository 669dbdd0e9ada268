package com.soltetia.cartoon.activities;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.soltetia.cartoon.Starts;
import com.kankan.manhua.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

/** Picking a channel in the "my channels" editor shows that channel on the category screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h3000dp")
public class ClassificationActivityTest {

    @Before
    public void pointAtTheServer() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    @Test
    public void aChannelPickedInTheEditorIsThePageShownOnReturn() throws Exception {
        ActivityController<ClassificationActivity> categories = Robolectric.buildActivity(ClassificationActivity.class).setup();
        final LinearLayout tabs = categories.get().findViewById(R.id.ll_nav);
        waitFor(() -> tabs.getChildCount() == 3);
        categories.pause();

        final ClassificationEditActivity editor = Robolectric.buildActivity(ClassificationEditActivity.class).setup().get();
        waitFor(() -> findText(editor, "推理") != null);
        tap(findText(editor, "推理"));
        assertTrue(editor.isFinishing());

        categories.resume();
        waitFor(() -> true);
        ViewPager pages = categories.get().findViewById(R.id.vp_content);
        assertEquals(2, pages.getCurrentItem());
    }
}
