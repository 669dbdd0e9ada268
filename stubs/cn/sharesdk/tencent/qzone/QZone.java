package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's QZone platform, which is not served: not signed in (see Platform). */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
