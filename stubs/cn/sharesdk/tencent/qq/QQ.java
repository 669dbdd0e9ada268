package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's QQ platform, which is not served: not signed in (see Platform). */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
