/*
 * Registers an InstallReceiver for package-added broadcasts with the package scheme, sends one
 * broadcast for another package and one for the awaited package, and idles the main looper after
 * each so delivery happens before the assertions.
 */
package com.dalnomex.sdk.wmsdk.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The install receiver: the app it waits for being installed calls its listener and unregisters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstallReceiverTest {
    @Test
    public void theTargetAppsInstallCallsTheListenerOnce() {
        Context context = RuntimeEnvironment.getApplication();
        InstallReceiver receiver = new InstallReceiver("com.example.game");
        // A one-element array lets the anonymous listener set a flag the test reads afterwards.
        final boolean[] installed = new boolean[1];
        receiver.listener = new InstallReceiver.InstallListener() {
            @Override
            public void onInstalled() {
                installed[0] = true;
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Without the package data scheme the filter would not match intents carrying package:
        // URIs.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        // A different package name must not reach the listener.
        assertFalse(installed[0]);

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(installed[0]);
        // After the matching install the receiver must have unregistered itself, so none is left
        // for this intent.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))));
    }
}
