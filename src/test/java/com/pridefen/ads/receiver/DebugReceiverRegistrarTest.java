/*
 * Checks DebugReceiverRegistrar's receiver in Robolectric. The first test registers it and sends
 * the debug action with LOG and TEST extras, idling the main looper so each broadcast is delivered
 * before ConfigFlags is read. The second test clears the registrar's private static registered
 * flag by reflection so that register runs again, then reads the receiver's registration flags
 * from the shadow application.
 */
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
import org.robolectric.shadows.ShadowApplication;

/** The SDK's debug switch: once registered, its broadcast turns logging and test mode on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugReceiverRegistrarTest {
    @Test
    public void theDebugBroadcastSwitchesLoggingAndTestMode() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers on the application context, so broadcasts sent through that context reach the
        // receiver once the looper is idled.
        DebugReceiverRegistrar.register(context);
        context.sendBroadcast(new Intent("com.pridefen.ads.Debug").putExtra("LOG", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigFlags.logEnabled);
        // A broadcast carrying only LOG leaves testMode off.
        assertFalse(ConfigFlags.testMode);
        context.sendBroadcast(new Intent("com.pridefen.ads.Debug").putExtra("TEST", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigFlags.testMode);
        context.sendBroadcast(new Intent("com.pridefen.ads.Debug").putExtra("LOG", false));
        shadowOf(Looper.getMainLooper()).idle();
        // LOG false turns logging off again; logEnabled and testMode are static flags that other
        // tests also read.
        assertFalse(ConfigFlags.logEnabled);
    }

    @Test
    public void otherAppsCannotSendTheDebugBroadcast() throws Exception {
        // registers in this test's application whichever test ran first, and lets the next test register in its own
        java.lang.reflect.Field registered = DebugReceiverRegistrar.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // registered is static (set with a null target), so it outlives a single test's
        // application; clearing it lets register run here.
        registered.setBoolean(null, false);
        Context context = RuntimeEnvironment.getApplication();
        DebugReceiverRegistrar.register(context);
        registered.setBoolean(null, false);
        int flags = 0;
        // Keeps the flags of the last receiver for the debug action; if none matches, flags stays
        // 0 and the assert fails.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("com.pridefen.ads.Debug")) {
                flags = wrapper.flags;
            }
        }
        // RECEIVER_NOT_EXPORTED in the registration flags keeps broadcasts from other apps away
        // from the receiver.
        assertTrue((flags & Context.RECEIVER_NOT_EXPORTED) != 0);
    }
}
