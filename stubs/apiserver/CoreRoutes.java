package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridefen.ads.CryptoUtil;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start's paths of the API server replacement (core part): the anonymous device user, the
 * global config, the start-up message, the new-user gift, the upgrade check, the
 * real-name state and the user's location. Data in core.json. (The start-page ads and the ad vendor's app id are the ads part's.)
 * "anonyFailures" > 0 makes that many anonymous log-ins fail (a test's own setting).
 */
public class CoreRoutes {
    public static void register(ApiServer api) {
        JSONObject data = api.data("core");
        api.route("user/createAnonyUser", r -> anonyUser(data, r));
        api.route("user/createAnonyUser2", r -> anonyUser(data, r));
        api.route("public/getGlobalConfig", r -> ok(data.getJSONObject("globalConfig")));
        api.route("public/getStartUpMessage", r -> ok(startUpMessage(data, r)));
        api.route("public/getGiftActivity", r -> ok(giftActivity(api, data, r)));
        api.route("public/gift.png", r -> ApiServer.placeholderPng(300, 400, 0xF5A623));
        api.route("public/getUpgradeInfo", r -> ok(data.getJSONObject("upgradeInfo")));
        api.route("user/getUserCertifyMessage", r -> {
            JSONObject certify = (JSONObject) data.getJSONObject("userCertify").clone();
            certify.put("isNeedToVerify", AccountRoutes.needToVerify(AccountRoutes.current(api.data("account"), r)));
            return ok(certify);
        });
        api.route("user/getUserLocation", r -> ok(data.getJSONObject("userLocation")));
    }

    /** The start-up message while the version the app sends is older than the message's; its version alone after. */
    private static Object startUpMessage(JSONObject data, ApiServer.Request request) {
        JSONObject message = data.getJSONObject("startUpMessage");
        return request.intParam("version", 0) < message.getIntValue("version") ? message : Map.of("version", message.getString("version"));
    }

    /**
     * The new-user gift: a guest is asked to register (status 3, the boot info); a signed-in user
     * is shown the gift once (status 1, the complete info), and the activity is over for them after
     * (status 4).
     */
    private static Object giftActivity(ApiServer api, JSONObject data, ApiServer.Request request) {
        JSONObject gift = data.getJSONObject("giftActivity");
        JSONObject user = AccountRoutes.current(api.data("account"), request);
        Map<String, Object> activity = new LinkedHashMap<>();
        synchronized (gift) {
            JSONArray shownTo = gift.getJSONArray("shownTo");
            int status = user == null ? 3 : shownTo.contains(user.getIntValue("userId")) ? 4 : 1;
            activity.put("status", status);
            if (status != 4) {
                JSONObject info = (JSONObject) gift.getJSONObject(status == 3 ? "bootInfo" : "completeInfo").clone();
                info.put("imageUrl", api.baseUrl() + info.getString("imageUrl"));
                activity.put(status == 3 ? "bootInfo" : "completeInfo", info);
            }
            if (status == 1) {
                shownTo.add(user.getIntValue("userId"));
            }
        }
        return Map.of("regActivitys", activity);
    }

    /**
     * The device's keys (IMEI, SIM serial, Android id, MAC, UUID, decrypted as the app encrypts
     * them, with random padding) find the anonymous user made for that device before; a device
     * with no known key gets a new user.
     */
    private static Object anonyUser(JSONObject data, ApiServer.Request request) {
        synchronized (data) {
            int failures = data.getIntValue("anonyFailures");
            if (failures > 0) {
                data.put("anonyFailures", failures - 1);
                return error(50000, "匿名用户创建失败");
            }
            JSONArray keys = keys(request);
            JSONArray users = data.getJSONArray("anonyUsers");
            for (int i = 0; i < users.size(); i++) {
                JSONObject user = users.getJSONObject(i);
                for (Object key : keys) {
                    if (user.getJSONArray("keys").contains(key)) {
                        return ok(user.getJSONObject("user"));
                    }
                }
            }
            int id = data.getIntValue("nextAnonyUserId");
            data.put("nextAnonyUserId", id + 1);
            JSONObject user = new JSONObject(new LinkedHashMap<>());
            user.put("userId", id);
            user.put("userName", "游客" + id);
            user.put("nickname", "游客" + id);
            user.put("tokenResult", Map.of("scheme", "Bearer", "parameter", "anony-token-" + id));
            JSONObject entry = new JSONObject();
            entry.put("keys", keys);
            entry.put("user", user);
            users.add(entry);
            return ok(user);
        }
    }

    private static JSONArray keys(ApiServer.Request request) {
        String keys = request.param("keys");
        String body = new String(request.body, StandardCharsets.UTF_8).trim();
        if (keys == null && body.startsWith("{")) {
            Object value = JSON.parseObject(body).get("keys");
            keys = value == null ? null : JSON.toJSONString(value);
        }
        JSONArray found = new JSONArray();
        if (keys != null && keys.startsWith("[")) {
            for (Object key : JSON.parseArray(keys)) {
                String sent = key instanceof JSONObject ? ((JSONObject) key).getString("key") : String.valueOf(key);
                String plain = null;
                try {
                    plain = CryptoUtil.decrypt(sent, "YOUR_KEY");
                } catch (RuntimeException notEncrypted) {
                    // kept as sent
                }
                found.add(plain == null ? sent : plain);
            }
        }
        return found;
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
}
