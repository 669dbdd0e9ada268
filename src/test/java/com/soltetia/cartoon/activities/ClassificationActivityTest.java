/*
 * Runs the category screen and its channel editor under Robolectric in paused looper mode, on a
 * tall screen qualifier so the pager is laid out with a height. Before each test the app is
 * pointed at the base URL of the server ApiServer.start() returns. The editor tests pause the
 * category activity, drive the editor as a second activity, then resume the first and check which
 * page it selects. page() finds a subcategory's fragment view by its "id" argument and otherwise
 * returns a blank View, on which findText simply returns null.
 */
package com.soltetia.cartoon.activities;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.openedMangaDetail;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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

/** The category screen: a subcategory's manga or novels on its page; a channel picked in the "my channels" editor shows on return. */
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
        // Three tabs in ll_nav mark the channel row as loaded.
        waitFor(() -> tabs.getChildCount() == 3);
        // Paused as if the user had left for the editor, so resume() below replays the return.
        categories.pause();

        final ClassificationEditActivity editor = Robolectric.buildActivity(ClassificationEditActivity.class).setup().get();
        waitFor(() -> findText(editor, "推理") != null);
        tap(findText(editor, "推理"));
        // Picking a channel finishes the editor.
        assertTrue(editor.isFinishing());

        categories.resume();
        // With an always-true condition, BrowseScreens.waitFor skips its loop and idles the main
        // looper just once.
        waitFor(() -> true);
        ViewPager pages = categories.get().findViewById(R.id.vp_content);
        // Page 2 is 推理, the third channel in the row.
        assertEquals(2, pages.getCurrentItem());
        // The height is above 0 only because the tall qualifier gives the pager room.
        assertTrue(pages.getHeight() > 0);
    }

    @Test
    public void aChannelPickedAfterTheRowChangedIsThePageShownOnReturn() throws Exception {
        ActivityController<ClassificationActivity> categories = Robolectric.buildActivity(ClassificationActivity.class).setup();
        final LinearLayout tabs = categories.get().findViewById(R.id.ll_nav);
        waitFor(() -> tabs.getChildCount() == 3);
        categories.pause();

        final ClassificationEditActivity editor = Robolectric.buildActivity(ClassificationEditActivity.class).setup().get();
        waitFor(() -> findText(editor, "推理") != null);
        // 冒险 leaves the row and comes back at its end: 治愈, 推理, 冒险
        tap(findText(editor, "编辑"));
        tap(findText(editor, "冒险"));
        tap(findText(editor, "冒险"));
        tap(findText(editor, "完成"));
        tap(findText(editor, "推理"));
        assertTrue(editor.isFinishing());

        // the reload lays the tabs twice (stored copy, then the server's)
        final int[] laid = {0};
        // Counts tabs added; two layouts of three tabs give 6, and the wait below uses that to
        // know the server's row has landed.
        tabs.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                laid[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        categories.resume();
        waitFor(() -> laid[0] == 6 && findText(page(categories.get(), 3), "校园侦探") != null);
        // 推理 is second in the new row 治愈, 推理, 冒险, hence index 1.
        assertEquals(1, ((ViewPager) categories.get().findViewById(R.id.vp_content)).getCurrentItem());
        int main = categories.get().getResources().getColor(R.color.color_main);
        // Only the selected tab uses color_main.
        assertEquals(main, findText(tabs, "推理").getCurrentTextColor());
        assertTrue(main != findText(tabs, "治愈").getCurrentTextColor());
    }

    @Test
    public void aSubcategoryPageListsItsMangaAndATapOpensOne() throws Exception {
        final ClassificationActivity categories = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
        final LinearLayout tabs = categories.findViewById(R.id.ll_nav);
        waitFor(() -> tabs.getChildCount() == 3);
        // Tapping a tab moves the pager to that channel's page.
        tap(findText(tabs, "推理"));
        waitFor(() -> findText(page(categories, 3), "校园侦探") != null);
        assertEquals(2, ((ViewPager) categories.findViewById(R.id.vp_content)).getCurrentItem());
        // 剑与猫 belongs to another subcategory and must not show on page 3.
        assertNull(findText(page(categories, 3), "剑与猫"));
        tap(findText(page(categories, 3), "校园侦探"));
        // The detail is opened for manga id 4.
        assertEquals(4, openedMangaDetail(categories));
    }

    @Test
    public void theNovelCategoriesListASubcategorysNovelsAndATapOpensOne() throws Exception {
        // The isNovel extra switches the screen to the novel categories, whose subcategory 11 is
        // used below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class).putExtra("isNovel", true);
        final ClassificationActivity categories = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        waitFor(() -> findText(page(categories, 11), "山海客栈") != null);
        assertNull(findText(page(categories, 11), "星际邮差"));
        tap(findText(page(categories, 11), "长安夜话"));
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(TxtDetailActivity.class.getName(), next.getComponent().getClassName());
        // The novel's id reaches TxtDetailActivity as the bookId extra.
        assertEquals(101, next.getIntExtra("bookId", -1));
    }

    /** The page of the subcategory, or an empty view while it has none. */
    private static View page(ClassificationActivity categories, int subCategoryId) {
        for (Fragment fragment : categories.getSupportFragmentManager().getFragments()) {
            // getInt gives 0 for a missing key, and fragments without a view yet are skipped.
            if (fragment.getArguments() != null && fragment.getArguments().getInt("id") == subCategoryId && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        // A plain View is neither a TextView nor a ViewGroup, so findText on it returns null.
        return new View(categories);
    }
}
