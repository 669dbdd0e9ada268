package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's Facebook platform, which is not served: not signed in (see Platform). */
public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
