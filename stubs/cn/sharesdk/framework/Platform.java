package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stands in for ShareSDK's Platform (cn.sharesdk.framework), which is not served. No account is
 * signed in on this device: authorization is never valid, and showUser and share answer onError
 * on the main thread, as the SDK does when the user is not signed in.
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        notSignedIn(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        notSignedIn(ACTION_SHARE);
    }

    private void notSignedIn(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new IllegalStateException(getName() + ": not signed in"));
            }
        });
    }

    /** What a share carries; the stand-in keeps it and sends nothing. */
    public static class ShareParams {
        protected final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String v) { params.put("title", v); }
        public void setTitleUrl(String v) { params.put("titleUrl", v); }
        public void setText(String v) { params.put("text", v); }
        public void setImagePath(String v) { params.put("imagePath", v); }
        public void setImageUrl(String v) { params.put("imageUrl", v); }
        public void setUrl(String v) { params.put("url", v); }
        public void setSite(String v) { params.put("site", v); }
        public void setSiteUrl(String v) { params.put("siteUrl", v); }
        public void setShareType(int v) { params.put("shareType", v); }
    }
}
