/*
 * Groups the SDK's callback contracts: MRAID feature queries, view shown and hidden events, a
 * boolean check, an empty callback marker, and ad error and start notifications.
 */
package com.pridefen.ads;

import com.pridefen.ads.vo.BaseVO;

public interface AdEvents {

    public interface MraidCapabilities {
        Boolean supportsCalendar();

        boolean supportsInlineVideo();

        Boolean supportsSms();

        Boolean supportsStorePicture();

        Boolean supportsTel();

        boolean isEnabled();
    }

    public interface ViewEvents {
        void onHidden();

        void onShown();
    }

    public interface Condition {
        boolean check();
    }

    public interface Callback {
    }

    void onError(BaseVO baseVO);

    void onStart();
}
