/*
 * Turns the bytes of an ad-list JSON reply into an error code, a message and a list of ad items,
 * each with optional common info and page-ad tags. parse builds the instance, and getFirstAd and
 * hasError read it afterwards.
 */
package com.pridefen.ads.request;

import com.pridefen.ads.utils.Utils;
import com.pridefen.ads.vo.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListResponse {
    private int errCode;
    public String errMsg;
    private List<AdItem> ads;

    public AdListResponse() {
        this.ads = new ArrayList<>();
    }

    public final AdItem getFirstAd() {
        return this.ads.isEmpty() ? null : this.ads.get(0);
    }

    public final boolean hasError() {
        return this.errCode != 0;
    }

    /**
     * The bytes are decoded with the platform default charset. If the text is not valid JSON, the
     * result keeps errCode 0 and no ads, so hasError is false. A missing err_no becomes -1, which
     * counts as an error.
     */
    public static AdListResponse parse(byte[] responseBytes) {
        String responseString = new String(responseBytes);
        AdListResponse response = new AdListResponse();

        try {
            JSONObject responseObj = new JSONObject(responseString);
            response.errMsg = Utils.optStringHelper(responseObj, "err_msg");
            response.errCode = responseObj.optInt("err_no", -1);
            JSONArray adlist = responseObj.optJSONArray("ad_list");

            int pageAd;
            // A missing or empty ad_list leaves ads empty, and getFirstAd then returns null.
            if (adlist != null && adlist.length() > 0) {

                for (pageAd = 0; pageAd < adlist.length(); ++pageAd) {
                    JSONObject oneObj = adlist.optJSONObject(pageAd);
                    // Entries that are not JSON objects are skipped and add no item.
                    if (oneObj != null) {
                        AdItem adItem = new AdItem();
                        // Without common_obj the item's commonInfo is never assigned. Missing
                        // string keys in it read as empty strings.
                        JSONObject comm_obj = oneObj.optJSONObject("common_obj");
                        JSONArray array;
                        if (comm_obj != null) {
                            AdItem.CommonInfo commonInfo = new AdItem.CommonInfo();
                            commonInfo.adId = comm_obj.optString("adid");
                            commonInfo.impId = comm_obj.optString("impid");
                            commonInfo.channel = comm_obj.optString("channel");
                            commonInfo.country = comm_obj.optString("country");
                            commonInfo.slot = comm_obj.optString("slot");
                            commonInfo.extra = comm_obj.optString("");
                            commonInfo.finalUrl = comm_obj.optString("final_url");
                            array = comm_obj.optJSONArray("");
                            // The list is created only when the array has elements, so an absent
                            // or empty array leaves values1 unassigned.
                            if (array != null && array.length() > 0) {
                                commonInfo.values1 = new ArrayList<String>();

                                for (int i = 0; i < array.length(); ++i) {
                                    String str = array.optString(i);
                                    commonInfo.values1.add(str);
                                }
                            }

                            array = comm_obj.optJSONArray("");
                            if (array != null && array.length() > 0) {
                                commonInfo.values2 = new ArrayList<String>();

                                for (int i = 0; i < array.length(); ++i) {
                                    String str = array.optString(i);
                                    commonInfo.values2.add(str);
                                }
                            }

                            adItem.commonInfo = commonInfo;
                        }

                        // Every item gets a PageAdInfo, even without pagead_obj. In that case its
                        // fields keep their defaults.
                        AdItem.PageAdInfo pageAdx = new AdItem.PageAdInfo();
                        JSONObject page_obj = oneObj.optJSONObject("pagead_obj");
                        if (page_obj != null) {
                            pageAdx.manifest = page_obj.optString("manifest");
                            pageAdx.htmlTag = page_obj.optString("html_tag");
                            pageAdx.vastTag = page_obj.optString("vast_tag");
                        }

                        adItem.pageAdInfo = pageAdx;
                        // Items keep the order of ad_list, so getFirstAd returns the first entry
                        // that parsed as an object.
                        response.ads.add(adItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}
