package com.pridefen.ads.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pridefen.ads.config.ConfigFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's debug switch: once registered, its broadcast turns logging and test mode on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugReceiverRegistrarTest {
    @Test
    public void theDebugBroadcastSwitchesLoggingAndTestMode() {
        Context context = RuntimeEnvironment.getApplication();
        DebugReceiverRegistrar.register(context);
        context.sendBroadcast(new Intent("com.pridefen.ads.Debug").putExtra("LOG", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigFlags.logEnabled);
        assertFalse(ConfigFlags.testMode);
        context.sendBroadcast(new Intent("com.pridefen.ads.Debug").putExtra("TEST", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigFlags.testMode);
        context.sendBroadcast(new Intent("com.pridefen.ads.Debug").putExtra("LOG", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigFlags.logEnabled);
    }
}
