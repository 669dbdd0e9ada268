package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's Wechat platform, which is not served: not signed in (see Platform). */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
