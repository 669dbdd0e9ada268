/*
 * Covers three account flows, each test with its own AccountTesting server handle. The first binds
 * a phone for a user whose session is flagged as needing verification. The second proves the
 * current phone before a change, and the third works through the third-party account list. Each
 * screen a flow starts is checked through the recorded intent and then built by hand, while
 * AccountTesting.waitFor polls until the server's answers arrive.
 */
package com.soltetia.cartoon.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone (SMS code through the stand-in), proving the bound one before a change, and third-party accounts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndAccountsTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test keeps its own server handle, which serverUser reads back to check what the
        // server stored.
        server = AccountTesting.server();
    }

    /** A user with no phone is asked for real-name verification as they comment; the dialog leads to binding one, after which log-in no longer asks. */
    @Test
    public void aPhoneIsBoundWithTheSmsCode() throws Exception {
        AccountTesting.logInAs(1003);
        Intent post = new Intent(RuntimeEnvironment.getApplication(), CommentTopicActivity.class).putExtra("topicDetailAtyId", "512");
        CommentTopicActivity topic = Robolectric.buildActivity(CommentTopicActivity.class, post).setup().get();
        // Waits until the session's user has the needs-verification flag at 1, which the send
        // below relies on to bring up the real-name dialog.
        AccountTesting.waitFor(() -> UserSession.getUser().getIsNeedToVerify() == 1);
        ((EditText) topic.findViewById(R.id.et_send)).setText("想说两句");
        topic.findViewById(R.id.tv_send).performClick();
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue(realName.isShowing());
        realName.findViewById(R.id.confirm_right).performClick();
        assertEquals(PhoneBindingActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
        // Built with no intent, as the binding screen is given no extras here.
        PhoneBindingActivity bind = Robolectric.buildActivity(PhoneBindingActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone_number_input)).setText("13900000031");
        bind.findViewById(R.id.btn_send_child).performClick();
        // A toast marks the answer to the SMS send; the code is typed only after it.
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        ((EditText) bind.findViewById(R.id.et_content_child)).setText("1234");
        bind.findViewById(R.id.btn_verification).performClick();
        // Polls the server's own record until the new phone is stored there.
        AccountTesting.waitFor(() -> "13900000031".equals(AccountTesting.serverUser(server, 1003).getString("telephone")));
        assertEquals("13900000031", AccountTesting.serverUser(server, 1003).getString("telephone"));
        // Clearing the session and logging in again by password loads the user from the server's
        // answer, which must now carry flag 0.
        UserSession.clearUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account_input)).setText("drawer");
        ((EditText) login.findViewById(R.id.et_password_input)).setText("secret3");
        login.findViewById(R.id.btn_login).performClick();
        AccountTesting.waitFor(login::isFinishing);
        assertEquals(1003, UserSession.getUser().getUserId());
        assertEquals(0, UserSession.getUser().getIsNeedToVerify());
    }

    @Test
    public void theBoundPhoneIsProvedBeforeItIsChanged() throws Exception {
        AccountTesting.logInAs(1001);
        // The phone and area code are set on the session's user, so the modification screen has a
        // bound phone to prove with the SMS code.
        com.soltetia.cartoon.module.save.UserSession.getUser().setTelephone("13800000001");
        com.soltetia.cartoon.module.save.UserSession.getUser().setAreaCode("86");
        PhoneModificationActivity prove = Robolectric.buildActivity(PhoneModificationActivity.class).setup().get();
        ((EditText) prove.findViewById(R.id.et_content_child)).setText("1234");
        prove.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(() -> shadowOf(prove).peekNextStartedActivity() != null);
        Intent next = shadowOf(prove).getNextStartedActivity();
        assertEquals(PhoneBindingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMobileAccountShowsBoundAndWeiboStaysUnbound() throws Exception {
        AccountTesting.logInAs(1001);
        BindAccountActivity accounts = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        ListView list = accounts.findViewById(R.id.lv_bind_aaount);
        // Item 3 is the mobile-number entry; the test waits until the server's answer marks it
        // bound (1).
        AccountTesting.waitFor(() -> ((ThirdAccountEntity) list.getAdapter().getItem(3)).getIsBind() == 1);
        assertEquals(1, ((ThirdAccountEntity) list.getAdapter().getItem(3)).getIsBind());
        // Clicking item 0 with no view starts its authorization, which fails under the test with
        // the toast below, and the entry stays unbound (0).
        list.performItemClick(null, 0, 0);
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ThirdAccountEntity) list.getAdapter().getItem(0)).getIsBind());
    }
}
