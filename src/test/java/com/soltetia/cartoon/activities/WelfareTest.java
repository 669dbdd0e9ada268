/*
 * Tests of the rewards screens for user 1001 against the test API server. Each test builds an
 * activity and waits for the server's content. It then checks either a list's item count or,
 * through textOf, whether a text appears anywhere in the window's view tree. The claim test opens
 * the same task's detail screen twice, to show that a claim made in the first instance is seen by
 * the second. It ends by destroying both controllers.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rewards centre: its task list, one task's detail and claim, and the customer-service contacts. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    @Before
    public void setUp() throws Exception {
        AccountTesting.server();
        AccountTesting.logInAs(1001);
    }

    @Test
    public void theHallListsTheServersTasks() throws Exception {
        WelfareHallActivity hall = Robolectric.buildActivity(WelfareHallActivity.class).setup().get();
        RecyclerView list = hall.findViewById(R.id.rlv_content);
        // The wait accepts three or more items, but the assertion demands exactly three, so an
        // extra row fails the assertion and does not leave the wait hanging.
        AccountTesting.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // today's reward, the theme's title and its one task
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aTaskShowsItsDetail() throws Exception {
        // The id extra "t1" picks the task whose detail the server returns.
        WelfareDetailActivity detail = Robolectric.buildActivity(WelfareDetailActivity.class, new Intent().putExtra("id", "t1")).setup().get();
        // Waits until the task's title text is found anywhere in the window.
        AccountTesting.waitFor(() -> detail.getWindow().getDecorView().toString() != null
                && textOf(detail, "安装阅读助手"));
        assertTrue(textOf(detail, "安装阅读助手"));
    }

    @Test
    public void aClaimedTaskStaysClaimed() throws Exception {
        ActivityController<WelfareDetailActivity> first = Robolectric.buildActivity(WelfareDetailActivity.class, new Intent().putExtra("id", "t1")).setup();
        WelfareDetailActivity detail = first.get();
        TextView button = detail.findViewById(R.id.tv_download);
        // This label appears only after the server's detail has loaded, and the click must come
        // after that.
        AccountTesting.waitFor(() -> "领取任务".contentEquals(button.getText()));
        button.performClick();
        AccountTesting.waitFor(() -> "下载应用".contentEquals(button.getText()));
        // The claim sets a result intent whose code extra must not simply echo the task id.
        String code = shadowOf(detail).getResultIntent().getStringExtra("code");
        assertNotEquals("t1", code);
        // the task's page opened again shows the claim
        ActivityController<WelfareDetailActivity> again = Robolectric.buildActivity(WelfareDetailActivity.class, new Intent().putExtra("id", "t1")).setup();
        TextView againButton = again.get().findViewById(R.id.tv_download);
        AccountTesting.waitFor(() -> "下载应用".contentEquals(againButton.getText()));
        assertEquals("下载应用", againButton.getText().toString());
        // their countdowns end with them
        first.destroy();
        again.destroy();
    }

    @Test
    public void customerServiceShowsTheContacts() throws Exception {
        WelfareCustomerServiceActivity service = Robolectric.buildActivity(WelfareCustomerServiceActivity.class).setup().get();
        // Both contact lines come from the server; waiting on the first means the second is
        // already loaded when it is checked.
        AccountTesting.waitFor(() -> textOf(service, "QQ群：123456789"));
        assertTrue(textOf(service, "邮箱：service@example.com"));
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the string,
     * ignoring case, so a partial match also returns true.
     */
    private static boolean textOf(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
