package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads part's paths of the API server replacement: the start-page ads, the app's own ad items,
 * the ad strategies of the screens, vendor app ids, ad images, and the ad server of the
 * com.pridefen.ads SDK (ctad/...). Data in ads.json. Answers of the app's API are wrapped as
 * {"response": ...}; the SDK's as {"err_no", "err_msg", "ad_list"}.
 */
public class AdsRoutes {

    public static void register(ApiServer api) {
        JSONObject data = api.data("ads");
        placements = data.getJSONObject("placements");
        api.route("public/getStartPageAds3", r -> ok(startPageAds(data, r)));
        api.route("public/getAditem", r -> aditem(data, r));
        api.route("public/getAds", r -> ok(Map.of("version", "1", "adsItems", menuAds(data, r))));
        api.route("public/getMultiAdsStrategy", r -> ok(strategy(data, r)));
        api.route("public/getVendorAppId", r -> ok(Map.of("appId", data.getJSONObject("vendorAppIds").getString(r.param("vendor", "")) == null
                ? "" : data.getJSONObject("vendorAppIds").getString(r.param("vendor", "")))));
        for (String image : images(data, new ArrayList<>())) {
            api.route(image, r -> ApiServer.placeholderPng(image.contains("icon") ? 96 : 720, image.contains("splash") ? 1280 : 380, color(image)));
        }
        api.route("ctad/track", r -> "");
        api.route("api/v12/ads/get", r -> ok(platformAds(data, r)));
        api.route("ctad/get", r -> ctNative(data, r));
        api.route("ctad/page", r -> ctPage(data, r));
    }

    private static JSONObject placements;

    /**
     * The ads that other parts' answers carry among their rows (the home feed's banner and ranking,
     * the ranking list, a manga's comments): adIndexPosition and the vendors to try per position.
     */
    static Object placement(String name) {
        Object placement = placements == null ? null : placements.get(name);
        return placement == null ? new JSONObject() : placement;
    }

    static Map<String, Object> ok(Object response) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("response", response);
        return result;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("errorResponse", Map.of("code", code, "message", message));
        return result;
    }

    /** Every ad image path named in the data (strings starting with "ads/img/"). */
    private static List<String> images(Object node, List<String> into) {
        if (node instanceof JSONObject) {
            for (Object value : ((JSONObject) node).values()) {
                images(value, into);
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                images(value, into);
            }
        } else if (node instanceof String && ((String) node).startsWith("ads/img/")) {
            into.add((String) node);
        }
        return into;
    }

    /** The server's own address as the client reached it, for absolute image urls. */
    private static String base(ApiServer.Request r) {
        String host = r.headers == null ? null : r.headers.getOrDefault("Host", List.of()).stream().findFirst().orElse(null);
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    /** A colour per image name, so different ads look different. */
    private static int color(String path) {
        int[] colors = {0x3F7FBF, 0xBF5F3F, 0x4F9F5F, 0x8F5FAF, 0xCF9F2F};
        return colors[Math.abs(path.hashCode()) % colors.length];
    }

    /** The start-page ads, their image urls made absolute; a client already on this version gets the same list. */
    private static JSONObject startPageAds(JSONObject data, ApiServer.Request r) {
        JSONObject ads = (JSONObject) data.getJSONObject("startPageAds").clone();
        JSONArray list = new JSONArray();
        for (Object o : ads.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) ((JSONObject) o).clone();
            String image = ad.getString("adsImageUrl");
            if (image != null && !image.startsWith("http")) {
                ad.put("adsImageUrl", base(r) + image);
            }
            list.add(ad);
        }
        ads.put("ads", list);
        return ads;
    }

    /** One ad item by its id (sent under the key the app leaves blank, or "id"). */
    private static Object aditem(JSONObject data, ApiServer.Request r) {
        int id = r.intParam("", r.intParam("id", -1));
        for (Object o : data.getJSONArray("aditems")) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("adId") == id) {
                JSONObject copy = (JSONObject) item.clone();
                copy.put("adImage", base(r) + item.getString("adImage"));
                return ok(copy);
            }
        }
        return error(40004, "广告不存在");
    }

    /** The ad rows of a menu (type 2: the Me tab's), their image urls made absolute. */
    private static List<Object> menuAds(JSONObject data, ApiServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("menuAds")) {
            JSONObject ad = (JSONObject) ((JSONObject) o).clone();
            if (ad.getIntValue("type") == r.intParam("type", -1)) {
                ad.put("imageUrl", base(r) + ad.getString("imageUrl"));
                list.add(ad);
            }
        }
        return list;
    }

    /** The ad strategy of a screen (viewName, e.g. "comic" for a manga's detail page); a screen without one gets none. */
    private static Object strategy(JSONObject data, ApiServer.Request r) {
        JSONObject strategy = data.getJSONObject("adsStrategies").getJSONObject(r.param("viewName", ""));
        return strategy != null ? strategy : new JSONObject();
    }

    /**
     * The aggregated ad platform (adsBaseUrl): the material of each asked ad place that has one
     * (platformAds, by adplace_id); with none, no fill ("204"), and the screens go on to their next ad.
     */
    private static Map<String, Object> platformAds(JSONObject data, ApiServer.Request r) {
        JSONObject adplace = r.param("adplace") == null ? new JSONObject() : JSON.parseObject(r.param("adplace"));
        List<Object> batch = new ArrayList<>();
        for (Object place : adplace.getJSONArray("adplaces") == null ? new JSONArray() : adplace.getJSONArray("adplaces")) {
            Object material = data.getJSONObject("platformAds").get(((JSONObject) place).getString("adplace_id"));
            if (material != null) {
                batch.add(material);
            }
        }
        return Map.of("rc", batch.isEmpty() ? "204" : "1000", "adplace_id", "", "batch_ma", batch);
    }

    /** The SDK's native ads of the slot (token); a slot with none answers an empty list, a closed slot an error. */
    private static Map<String, Object> ctNative(JSONObject data, ApiServer.Request r) {
        if (data.getJSONArray("ctClosedSlots").contains(r.param("token", ""))) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("err_no", "1003");
            reply.put("err_msg", "slot closed");
            return reply;
        }
        List<Object> list = new ArrayList<>();
        int adnum = r.intParam("adnum", 1);
        for (Object o : data.getJSONArray("ctads")) {
            JSONObject ad = (JSONObject) o;
            if (list.size() < adnum && ad.getString("slot").equals(r.param("token", "")) && ad.containsKey("native_adobj")) {
                JSONObject copy = (JSONObject) ad.clone();
                JSONObject nativeObj = (JSONObject) ad.getJSONObject("native_adobj").clone();
                nativeObj.put("image", base(r) + nativeObj.getString("image"));
                nativeObj.put("icon", base(r) + nativeObj.getString("icon"));
                copy.put("native_adobj", nativeObj);
                copy.put("imp_tk_url", List.of(base(r) + "ctad/track?ev=imp&adid=" + ad.getString("adid")));
                list.add(copy);
            }
        }
        return sdkReply(list);
    }

    /** The SDK's page (MRAID) ads of the slot. */
    private static Map<String, Object> ctPage(JSONObject data, ApiServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("ctads")) {
            JSONObject ad = (JSONObject) o;
            if (ad.getString("slot").equals(r.param("token", "")) && ad.containsKey("pagead_obj")) {
                list.add(ad);
            }
        }
        return sdkReply(list);
    }

    private static Map<String, Object> sdkReply(List<Object> ads) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("err_no", "0");
        reply.put("err_msg", "");
        reply.put("ad_list", ads);
        return reply;
    }
}
