/*
 * Exposes the fields of a loaded native ad and turns app views into click targets. Each getter
 * returns null until the ad's data is an AdsNativeVO. registeADClickArea replaces any earlier
 * registration and sends the impression trackers once per ad, and every click goes through
 * CTNative.handleClick to the landing url.
 */
package com.pridefen.ads.core;

import android.content.Context;
import android.view.View;

import com.pridefen.ads.utils.Utils;
import com.pridefen.ads.vo.AdsNativeVO;

import java.util.ArrayList;
import java.util.List;

/** A native ad: the app shows its image, icon, title and text, and registers the views a click counts on. */
public class CTAdvanceNative extends CTNative {
    private final List<View> clickViews = new ArrayList<>();
    private boolean impressionSent;

    public CTAdvanceNative(Context context) {
        super(context);
    }

    private AdsNativeVO.NativeVO data() {
        // Null both before the data loads and when the loaded data is not native.
        return adsVO instanceof AdsNativeVO ? ((AdsNativeVO) adsVO).nativeData : null;
    }

    public String getImageUrl() {
        return data() == null ? null : data().imageUrl;
    }

    public String getIconUrl() {
        return data() == null ? null : data().iconUrl;
    }

    public String getTitle() {
        return data() == null ? null : data().title;
    }

    public String getDesc() {
        return data() == null ? null : data().desc;
    }

    public String getButtonStr() {
        return data() == null ? null : data().buttonStr;
    }

    public String getRate() {
        return data() == null ? null : data().rate;
    }

    /** Clicks on the view or any view inside it open the ad; the first registration counts the impression. */
    public void registeADClickArea(View view) {
        // Views from an earlier registration lose their listener and their clickability first, so
        // only the newest view tree counts.
        unRegisterAdClickArea();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        };
        clickViews.add(view);
        clickViews.addAll(Utils.b(view));
        for (View v : clickViews) {
            v.setOnClickListener(onClick);
        }
        // impressionSent stops a re-registration from counting a second impression; with no data
        // yet nothing is sent and the flag stays false, so a later registration can still send it.
        if (!impressionSent && adsVO != null) {
            impressionSent = true;
            track(adsVO.pre_imp_tk_url);
            track(adsVO.bak_imp_tk_url);
        }
    }

    public void unRegisterAdClickArea() {
        for (View v : clickViews) {
            v.setOnClickListener(null);
            v.setClickable(false);
        }
        clickViews.clear();
    }
}
