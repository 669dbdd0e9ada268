package cn.sharesdk.douban;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's Douban platform, which is not served: not signed in (see Platform). */
public class Douban extends Platform {
    public static final String NAME = "Douban";

    @Override
    public String getName() {
        return NAME;
    }
}
