package com.pridefen.ads.request;

import android.util.Base64;

import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoSenseAdResponse {
    private String errNo;
    private String errMsg;
    private List<List<AdsVO>> adLists = new ArrayList<>();
    private List<Subscription> subscriptions = new ArrayList<>();

    public final List<List<AdsVO>> getAdLists() {
        return this.adLists;
    }

    public final List<Subscription> getSubscriptions() {
        return this.subscriptions;
    }

    public final String describeError() {
        return "ErrCode= " + this.errNo + "::ErrMsg=" + this.errMsg;
    }

    public final boolean hasError() {
        return !"0".equals(this.errNo);
    }

    public static NoSenseAdResponse parse(byte[] responseBytes, boolean isServerAdsVerion) {
        NoSenseAdResponse oResponse = new NoSenseAdResponse();

        try {
            String responseDate = new String(responseBytes);
            YeLog.d("NoSenseAdResponse:::responseDate==" + responseDate);
            JSONObject responseObj = new JSONObject(responseDate);
            oResponse.errNo = responseObj.optString("err_no");
            oResponse.errMsg = responseObj.optString("err_msg");
            if (oResponse.hasError()) {
                return oResponse;
            }

            JSONArray adsArray = responseObj.optJSONArray("ad_lists");
            if (adsArray != null) {
                for (int i = 0; i < adsArray.length(); ++i) {
                    JSONArray datasArray = adsArray.optJSONArray(i);
                    if (datasArray != null) {
                        List<AdsVO> adsVOList = new ArrayList<>();
                        for (int j = 0; j < datasArray.length(); ++j) {
                            AdsVO vo = AdResponse.parseAd((JSONObject) datasArray.get(j), isServerAdsVerion);
                            adsVOList.add(vo);
                        }
                        oResponse.adLists.add(adsVOList);
                    }
                }
            }

            JSONArray subscirbeArray = responseObj.optJSONArray("subscription");
            if (subscirbeArray != null) {
                NoSenseAdResponse.Subscription subscription;
                for (int i = 0; i < subscirbeArray.length(); ++i) {
                    JSONObject subObj = subscirbeArray.optJSONObject(i);
                    if (subObj != null) {
                        subscription = new Subscription();
                        subscription.useWebview = subObj.optInt("");
                        subscription.report = subObj.optString("report");
                        subscription.clickUrl = subObj.optString("");
                        subscription.fallbackUrl = subObj.optString("");
                        subscription.decodedUrls = parseStringList(subObj, "");
                        subscription.packageName = subObj.optString("package_name");
                        oResponse.subscriptions.add(subscription);
                    }
                }
            }
        } catch (Exception e) {
            YeLog.e(e.getMessage());
        }

        return oResponse;
    }

    private static List<String> parseStringList(JSONObject subObj, String field) {
        List<String> strings = new ArrayList<String>();
        JSONArray string_MsgArray = subObj.optJSONArray(field);
        if (string_MsgArray != null) {
            for (int i = 0; i < string_MsgArray.length(); ++i) {
                String message = string_MsgArray.optString(i);
                strings.add(new String(Base64.decode(message, 0)));
            }
        }
        return strings;
    }

    public static final class Subscription {
        public int useWebview;
        public String report;
        public String clickUrl;
        public String fallbackUrl;
        public List<String> decodedUrls;
        public String packageName;

        public Subscription() {
        }

        @Override
        public final String toString() {
            return "Subscription{use_webview=" + this.useWebview + ", report='" + this.report + '\'' + ", clickUrl='" + this.clickUrl + "" + this.fallbackUrl + "" + this.decodedUrls + "}";
        }
    }
}
