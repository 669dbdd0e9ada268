package com.soltetia.cartoon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Fresco's image pipeline (FrescoConfig): the JVM has no Fresco native
 * libraries (ShadowSoLoader), so the pipeline runs with its native code disabled, as Fresco offers:
 * images are kept in Java byte buffers instead of native memory and decoded by the platform.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "com.facebook.imagepipeline.core.ImagePipelineExperiments", isInAndroidSdk = false)
public class ShadowImagePipelineExperiments {
    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
