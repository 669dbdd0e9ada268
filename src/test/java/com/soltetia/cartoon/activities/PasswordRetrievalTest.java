/*
 * Walks the password reset flow against AccountTesting's server. The retrieval screen checks the
 * phone and its code, then the SMS code, then starts the reset screen. That screen is built from
 * the recorded intent and sends the new password, and the server's stored record for user 1002 is
 * the final check.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password: the phone is proved by the SMS code, then a new password is set. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRetrievalTest {
    @Test
    public void aPhoneAccountGetsANewPassword() throws Exception {
        ApiServer server = AccountTesting.server();
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        // Waits until the code button has a tag before the phone and code are entered.
        AccountTesting.waitFor(() -> retrieve.findViewById(R.id.btn_code).getTag() != null);
        ((EditText) retrieve.findViewById(R.id.et_input)).setText("13800000002");
        ((EditText) retrieve.findViewById(R.id.et_code_input)).setText("8888");
        retrieve.findViewById(R.id.btn_verification).performClick();
        View smsStep = retrieve.findViewById(R.id.ll_verification_code);
        AccountTesting.waitFor(() -> smsStep.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, smsStep.getVisibility());

        retrieve.findViewById(R.id.btn_send_child).performClick();
        ((EditText) retrieve.findViewById(R.id.et_content_child)).setText("1234");
        // The same verification button now submits the SMS code, as the SMS step is showing;
        // success must start the reset screen.
        retrieve.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
        Intent next = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_pwd_input)).setText("renewed2");
        reset.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(reset::isFinishing);
        // Reads the password from the server's user data, not from the app, so the check shows the
        // reset reached the server.
        assertEquals("renewed2", AccountTesting.serverUser(server, 1002).getString("password"));
    }
}
