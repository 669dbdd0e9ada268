package com.soltetia.cartoon;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Fresco (ManhuarenApplication.onCreate): the JVM has no app native-library
 * folder to load .so files from, so SoLoader starts in its own test mode (no native libraries).
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "com.facebook.soloader.SoLoader", isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
