package com.soltetia.cartoon.common.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Home banner events for the analytics service: which banner was shown at which place. */
public class BannerStatistics {

    public static void reportBannerShow(Context context, int bannerId, String id, int position) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bannerId", String.valueOf(bannerId));
        params.put("id", String.valueOf(id));
        params.put("position", String.valueOf(position));
        MobclickAgent.onEvent(context, "home_banner_show", params);
    }
}
