package com.soltetia.cartoon.common.view.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

/**
 * The ad above a manga's chapters on its detail page: the manga's ad strategy (comic) from the
 * server, GDT answering no ad, the next vendor's (CT) ad shown, and its click opening the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MangaDetailAdViewTest {

    @Test
    public void theDetailPagesAdFallsBackToTheNextVendorAndItsClickOpensTheAdsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Starts.pointAt(app, ApiServer.start().baseUrl());
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        MangaDetailAdView ad = new MangaDetailAdView(detail);
        detail.setContentView(ad);
        // as the chapter list's head (DSectionGirdView, DSectionListView) asks for the manga's ad
        ad.getDescriptor().setMangaId(1);
        ad.refreshAd();
        for (int i = 0; i < 200 && ad.findViewById(R.id.tv_ad_content) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView content = ad.findViewById(R.id.tv_ad_content);
        assertNotNull("the CT ad after GDT's none", content);
        assertEquals("漫画周边商城", content.getText().toString());
        assertEquals(View.VISIBLE, ad.getVisibility());

        content.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/ct/301", opened.getDataString());
    }

    /** The XF vendor first, with no ad to give: the next vendors are asked, and CT's ad shows. */
    @Test
    public void anXfAdWithNoFillFallsBackToTheNextVendor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start();
        Starts.pointAt(app, server.baseUrl());
        com.alibaba.fastjson.JSONArray ads = server.data("ads").getJSONObject("adsStrategies").getJSONObject("comic")
                .getJSONObject("detailAd").getJSONObject("ads").getJSONArray("adAboveChapterSection");
        ads.add(0, com.alibaba.fastjson.JSON.parseObject("{adId:0,vendor:7,vendorName:'讯飞',vendorPid:'xf-banner-1',"
                + "isIntergrated:0,width:640,height:100,effectiveCloseTime:30,isShowAdSign:1,shouldShowClose:1}"));
        // the XF ad server (the ads base URL itself) answers no fill
        server.route("", r -> "{\"response\":{\"rc\":\"204\",\"batch_ma\":[]}}");
        try {
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            MangaDetailAdView ad = new MangaDetailAdView(detail);
            detail.setContentView(ad);
            ad.getDescriptor().setMangaId(1);
            ad.refreshAd();
            for (int i = 0; i < 200 && ad.findViewById(R.id.tv_ad_content) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView content = ad.findViewById(R.id.tv_ad_content);
            assertNotNull("the CT ad after XF's and GDT's none", content);
            assertEquals("漫画周边商城", content.getText().toString());
        } finally {
            ads.remove(0);
            java.util.Map<String, ApiServer.Route> routes = org.robolectric.util.ReflectionHelpers.getField(server, "routes");
            routes.remove("");
        }
    }
}
