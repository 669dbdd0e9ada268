package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/** Stands in for ShareSDK's ShareSDK (cn.sharesdk.framework): hands out the not-signed-in platforms by name. */
public class ShareSDK {
    public static Platform getPlatform(final String name) {
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (Facebook.NAME.equals(name)) return new Facebook();
        return new Platform() {
            @Override
            public String getName() {
                return name;
            }
        };
    }
}
