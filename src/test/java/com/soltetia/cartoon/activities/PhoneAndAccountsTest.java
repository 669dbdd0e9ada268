package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.ThirdAccountEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone (SMS code through the stand-in), proving the bound one before a change, and third-party accounts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndAccountsTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTesting.server();
    }

    @Test
    public void aPhoneIsBoundWithTheSmsCode() throws Exception {
        AccountTesting.logInAs(1003);
        PhoneBindingActivity bind = Robolectric.buildActivity(PhoneBindingActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone_number_input)).setText("13900000031");
        bind.findViewById(R.id.btn_send_child).performClick();
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        ((EditText) bind.findViewById(R.id.et_content_child)).setText("1234");
        bind.findViewById(R.id.btn_verification).performClick();
        AccountTesting.waitFor(() -> "13900000031".equals(AccountTesting.serverUser(server, 1003).getString("telephone")));
        assertEquals("13900000031", AccountTesting.serverUser(server, 1003).getString("telephone"));
    }

    @Test
    public void theBoundPhoneIsProvedBeforeItIsChanged() throws Exception {
        AccountTesting.logInAs(1001);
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
        AccountTesting.waitFor(() -> ((ThirdAccountEntity) list.getAdapter().getItem(3)).getIsBind() == 1);
        assertEquals(1, ((ThirdAccountEntity) list.getAdapter().getItem(3)).getIsBind());
        list.performItemClick(null, 0, 0);
        AccountTesting.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ThirdAccountEntity) list.getAdapter().getItem(0)).getIsBind());
    }
}
