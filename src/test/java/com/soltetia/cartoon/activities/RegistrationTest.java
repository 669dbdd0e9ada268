/*
 * Runs the phone and e-mail sign-up screens against an ApiServer obtained from AccountTesting.
 * Each test types into fields, clicks, and uses AccountTesting.waitFor to wait for asynchronous
 * replies. setUp clears UserSession before every test, so a user left by an earlier test cannot
 * satisfy the final assertions. The phone path spans two screens: the intent that
 * PhoneRegisterActivity starts is handed to PasswordSetupActivity by hand, because Robolectric
 * records started activities but does not launch them.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.EditText;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration by phone (the SMS code through the SMS stand-in) and by e-mail (the image code). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Kept so the e-mail test can read the stored account back from the server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTesting.server();
        UserSession.clearUser();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not an EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aPhoneRegistersWithTheSmsCodeAndAPassword() throws Exception {
        PhoneRegisterActivity phone = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(phone, R.id.et_phone_number_input, "13900000021");
        phone.findViewById(R.id.btn_send_child).performClick();
        // Waits for any toast, then compares its text, so the latest toast must be the one this
        // click produced.
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送至手机", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.et_content_child, "1234");
        phone.findViewById(R.id.btn_verification).performClick();
        // Finishing marks an accepted code, and only then is the recorded next intent checked.
        AccountTesting.waitFor(phone::isFinishing);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(PasswordSetupActivity.class.getName(), next.getComponent().getClassName());

        PasswordSetupActivity setup = Robolectric.buildActivity(PasswordSetupActivity.class, next).setup().get();
        type(setup, R.id.et_pwd_input, "phonepw1");
        setup.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(setup::isFinishing);
        // After the password step the session user is named by the phone number typed on the first
        // screen.
        assertEquals("13900000021", UserSession.getUser().getUserName());
    }

    @Test
    public void aWrongSmsCodeGoesNoFurther() throws Exception {
        PhoneRegisterActivity phone = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(phone, R.id.et_phone_number_input, "13900000022");
        // The send button is never clicked here; the code goes straight to verification.
        type(phone, R.id.et_content_child, "9999");
        phone.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No started intent proves the rejected code did not move on to the password screen.
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void anEmailRegistersWithTheImageCode() throws Exception {
        EmailRegisterActivity email = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
        // The code button's tag is set once the image code has loaded, so the form is filled only
        // after that.
        AccountTesting.waitFor(() -> email.findViewById(R.id.btn_code).getTag() != null);
        assertNotNull(email.findViewById(R.id.btn_code).getTag());
        type(email, R.id.et_email_input, "new@example.com");
        type(email, R.id.et_pwd_input, "mailpw1");
        type(email, R.id.et_code_input, "8888");
        email.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(email::isFinishing);
        assertTrue(email.isFinishing());
        assertEquals("new@example.com", UserSession.getUser().getUserName());
        // Reads the password from the server's record for the session's user id, proving it
        // reached the server and not only the local session.
        assertEquals("mailpw1", AccountTesting.serverUser(server, UserSession.getUser().getUserId()).getString("password"));
    }
}
