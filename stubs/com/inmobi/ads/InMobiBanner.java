package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/* Stands in for the InMobi ad SDK (com.inmobi, not served): a banner view. A load answers no fill (onAdLoadFailed, on the
 * main thread). */
public class InMobiBanner extends FrameLayout {
    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA
    }

    private BannerAdEventListener listener;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType type) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                }
            }
        });
    }
}
