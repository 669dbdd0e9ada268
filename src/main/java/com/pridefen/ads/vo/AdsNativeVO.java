package com.pridefen.ads.vo;

import android.text.TextUtils;

/** A native ad: the AdsVO plus the parts the app lays out itself. */
public class AdsNativeVO extends AdsVO {

    public static class NativeVO extends BaseVO {
        public String iconUrl;
        public String title;
        public String imageUrl;
        public String desc;
        public String buttonStr;
        public String rate;
        public String choicesLinkUrl;
        public int offerType;
    }

    public NativeVO nativeData;

    @Override
    public boolean isDataValid() {
        return super.isDataValid() && nativeData != null && !TextUtils.isEmpty(nativeData.imageUrl);
    }
}
