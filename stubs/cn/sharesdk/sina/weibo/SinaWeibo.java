package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Stands in for ShareSDK's SinaWeibo platform, which is not served: not signed in (see Platform). */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
