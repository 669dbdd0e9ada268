/*
 * Checks LoginActivity against the account server. Before each test the saved user is cleared and
 * a fresh activity is built. logIn fills both fields, taps the button and waits for either
 * outcome, a finishing screen or a toast, leaving each test to check which one happened. The
 * third-party buttons are found by their view tags, and each must end in its toast with the screen
 * still open.
 */
package com.soltetia.cartoon.activities;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in with account and password, third-party and one-key log-in through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountTesting.server();
        UserSession.clearUser();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String account, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_account_input)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password_input)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // This waits for either result, so the same helper serves both the success and the refusal
        // test.
        AccountTesting.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theRightPasswordLogsInAndClosesTheScreen() throws Exception {
        logIn("reader", "secret1");
        assertTrue(activity.isFinishing());
        // On success the stored session holds user 1001, the id the server gives this account.
        assertEquals(1001, UserSession.getUser().getUserId());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        logIn("reader", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weiboIsNotSignedInSoNoThirdPartyLoginFollows() throws Exception {
        clickTagged("WeiBo");
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the failed authorization no user is stored in the session.
        assertEquals(null, UserSession.getUser());
    }

    @Test
    public void oneKeyLoginAnswersNotSignedIn() throws Exception {
        // Both phone permissions are granted first, so the click goes straight to the log-in flow
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        clickTagged("移动MM");
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private void clickTagged(String tag) {
        // findViewWithTag searches the whole window. If no view carries the tag it returns null,
        // and the click then throws.
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        view.performClick();
    }
}
