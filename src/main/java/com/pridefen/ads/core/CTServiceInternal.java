package com.pridefen.ads.core;

import android.util.Base64;

import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.vo.AdsVO;

/** Internals shared by the request code: the reward-video user and campaign ids, and multi-ad holders. */
public final class CTServiceInternal {
    /** Campaign ids already shown to this user, sent with reward-video requests. */
    public static String cidsStr = "";

    private static String userId = "";

    private CTServiceInternal() {
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getCodedUserID() {
        return Base64.encodeToString(userId.getBytes(), Base64.NO_WRAP);
    }

    /** A holder of its own for one ad of a multi-ad reply, sharing the parent's request and listener. */
    public static RequestHolder getAdByAdsVO(AdsVO adsVO, RequestHolder parent) {
        if (adsVO == null || parent.getAdType() != AdType.NATIVE) {
            return null;
        }
        RequestHolder holder = new RequestHolder(parent.getCtRequest(), parent.getAdType(), parent.getVideoLoadType(),
                parent.getOriginalClientEventListener(), new CTAdvanceNative(parent.getCTNative().context));
        holder.setAdsVO(adsVO);
        return holder;
    }
}
