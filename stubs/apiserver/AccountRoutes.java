package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The account part's paths of the API server replacement: log-in and log-out, registration by
 * phone or e-mail, password retrieval, phone and third-party binding, the profile, system messages,
 * privacy, the wallet (balances start at zero), VIP (never paid here), paid works and the rewards
 * centre. Data in account.json. Answers are wrapped as the app's MHRResult reads them:
 * {"response": ...} or {"errorResponse": {"code", "message"}}.
 */
public class AccountRoutes {
    /** Stands for the session token the server hands out; the user id is its tail. */
    private static final String TOKEN_PREFIX = "account-token-";
    private static final Map<String, String> captchas = new LinkedHashMap<>();
    private static final Map<String, String> sentCodes = new LinkedHashMap<>();
    private static final Map<String, String> phoneKeys = new LinkedHashMap<>();

    public static void register(ApiServer api) {
        JSONObject data = api.data("account");
        on(api, "user/login", r -> login(data, r));
        on(api, "user/thirdLogin", r -> error(40001, "第三方账号未授权"));
        on(api, "user/logout", r -> ok(Map.of("isSuccess", 1)));
        on(api, "user/getVerificationCode", r -> captcha());
        on(api, "user/verifyPhoneRegister", r -> verifyPhoneRegister(data, r));
        on(api, "usercenter/sendPhoneCode", r -> sendPhoneCode(r));
        on(api, "user/verificationPhoneCode", r -> verifyPhoneCode(data, r));
        on(api, "user/register", r -> registerUser(data, r));
        on(api, "user/forgotPassword", r -> forgotPassword(data, r));
        on(api, "user/phoneResetPwd", r -> phoneResetPwd(data, r));
        on(api, "user/bindPhone", r -> bindPhone(data, r, false));
        on(api, "user/modifyBindPhone", r -> bindPhone(data, r, true));
        on(api, "user/getBindingAccount", r -> bindingAccounts(data, r));
        on(api, "user/bindAccount", r -> error(40001, "第三方账号未授权"));
        on(api, "user/getUser", r -> getUser(data, r));
        on(api, "user/getUserInfo", r -> getUserInfo(data, r));
        on(api, "user/getRegistrationRule", r -> ok(Map.of("defaultmode", 0, "phoneCodeVerify", 1, "registerControllMode", 0)));
        on(api, "user/merge", r -> merge(data, r));
        on(api, "user/modifyUserInfo", r -> modifyUserInfo(data, r));
        on(api, "user/getPrivacyConfig", r -> privacy(data, r, false));
        on(api, "user/modifyPrivacyConfig", r -> privacy(data, r, true));
        on(api, "notification/getMessagesTotal", r -> ok(Map.of("sysMessageTotal", unlistedMessages(data, r), "personMessageTotal", 0, "newFollowerTotal", 0)));
        on(api, "notification/getSystemMessages2", r -> systemMessages(data, r));
        on(api, "notification/delSystemMessages", r -> deleteMessages(data, r));
        on(api, "notification/clearSystemMessages", r -> { data.getJSONArray("systemMessages").clear(); return ok(Map.of("isSuccess", 1)); });
        on(api, "wallet/v1/wallet/getBalance", r -> balance(data, r));
        on(api, "wallet/v1/wallet/getGiftCoins", r -> ok(Map.of("giftCoins", userList(data, r, r.intParam("dataType", 0) == 1 ? "expiredGiftCoins" : "giftCoinRecords"))));
        on(api, "wallet/v1/wallet/getRechargeHistory", r -> ok(Map.of("result", List.of())));
        on(api, "wallet/v1/wallet/getPayHistory", r -> payHistory(data, r));
        on(api, "wallet/v1/wallet/getReadingCouponGainHistory", r -> ok(Map.of("items", userList(data, r, "readingCoupons"))));
        on(api, "wallet/v1/wallet/getReadingCouponConsumeHistory", r -> ok(Map.of("items", userList(data, r, "readingCouponConsumes"))));
        on(api, "wallet/v1/wallet/gainReadingCoupon", r -> gainCoupon(api, data, r));
        on(api, "wallet/v1/wallet/getRechargeInfo", r -> ok(data.getJSONObject("rechargeInfo")));
        on(api, "user/opinion", r -> ok(Map.of("isSuccess", 1)));
        on(api, "vip/v1/vip/getVipOpenPayInfo", r -> ok(data.getJSONObject("vipOpenPayInfo")));
        on(api, "vip/v1/vip/getVipOpenHistory", r -> ok(Map.of("vipOpenHistories", userList(data, r, "vipOpenHistories"))));
        on(api, "owntrade", r -> ok(Map.of("introducer", "", "sign", "")));
        on(api, "user/getPayedWorks", r -> payedWorks(api, data, r));
        on(api, "user/modifyBookAutoPayed", r -> NovelsRoutes.modifyAutoPay(api, r));
        on(api, "user/myPosts", r -> myPosts(api, data, r, false));
        on(api, "my/getLikes", r -> myPosts(api, data, r, true));
        on(api, "my/getComments", r -> myComments(api, data, r));
        on(api, "welfare/v1/welfare/getTaskInfos", r -> ok(Map.of("todayReward", "今日可领 10 礼券", "taskThemes", claimedThemes(data, r))));
        on(api, "welfare/v1/welfare/getApplicationTaskDetail", r -> taskDetail(data, r));
        on(api, "welfare/v1/welfare/getCustomerServiceInfo", r -> ok(data.getJSONObject("customerService")));
        on(api, "welfare/v1/welfare/receiveTask", r -> receiveTask(data, r));
    }

    /** A route whose request may carry its values as a JSON body too (RequestParams' post values). */
    static void on(ApiServer api, String path, ApiServer.Route route) {
        api.route(path, r -> {
            String body = new String(r.body, java.nio.charset.StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                try {
                    for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                        Object v = e.getValue();
                        r.params.putIfAbsent(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
                    }
                } catch (RuntimeException notJson) {
                    // a body of another kind: the query and form values stand
                }
            }
            return route.handle(r);
        });
    }

    /** One of the current user's own lists (records, histories), empty when there is none; a page
     * starts after the item whose timestamp (getTimestamp, openTimestamp) is the request's "start". */
    static List<Object> userList(JSONObject data, ApiServer.Request r, String name) {
        JSONObject user = current(data, r);
        JSONArray all = user == null ? null : user.getJSONArray(name);
        List<Object> page = new ArrayList<>();
        if (all == null) {
            return page;
        }
        long start = Long.MAX_VALUE;
        try {
            start = Long.parseLong(r.param("start", ""));
        } catch (NumberFormatException firstPage) {
            // no start: from the newest
        }
        int limit = r.intParam("limit", 20);
        for (Object o : all) {
            JSONObject item = (JSONObject) o;
            long time = item.containsKey("openTimestamp") ? item.getLongValue("openTimestamp") : item.getLongValue("getTimestamp");
            if ((time == 0 || time < start) && page.size() < limit) {
                page.add(item);
            }
        }
        return page;
    }

    /** user/getPayedWorks: the manga and novels the current user bought a chapter of (the reader's and
     * the novels' purchases), each with its kept auto-buy switch, paged by offset. */
    static Object payedWorks(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        List<Object> works = new ArrayList<>();
        if (user != null) {
            JSONObject reader = api.data("reader");
            for (Object o : reader.getJSONArray("mangas")) {
                JSONObject m = (JSONObject) o;
                int id = m.getIntValue("mangaId");
                if (!ReaderRoutes.bought(reader, user, id).isEmpty()) {
                    JSONArray chapters = m.getJSONArray("chapters");
                    works.add(work(id, 0, ReaderRoutes.autoPay(reader, user, id) ? 1 : 0, m.getIntValue("mangaIsOver"), m.getString("mangaName"),
                            ReaderRoutes.cover(api, id), chapters.getJSONObject(chapters.size() - 1).getString("sectionName"), m.getString("mangaAuthor")));
                }
            }
            JSONObject novels = api.data("novels");
            JSONArray bought = NovelsRoutes.bought(novels, user);
            for (Object o : novels.getJSONArray("books")) {
                JSONObject b = (JSONObject) o;
                int id = b.getIntValue("bookId");
                for (Object c : novels.getJSONArray("chapters")) {
                    if (((JSONObject) c).getIntValue("bookId") == id && bought.contains(((JSONObject) c).getLongValue("sectionId"))) {
                        works.add(work(id, 1, NovelsRoutes.autoPay(novels, user, id), b.getIntValue("bookIsOver"), b.getString("bookName"),
                                api.baseUrl() + b.getString("bookCoverimageUrl"), b.getString("bookNewestContent"), b.getString("bookAuthor")));
                        break;
                    }
                }
            }
        }
        int from = Math.min(Math.max(0, r.intParam("start", 0)), works.size());
        return ok(Map.of("works", works.subList(from, Math.min(from + r.intParam("limit", 20), works.size()))));
    }

    private static Map<String, Object> work(int id, int type, int autoPay, int over, String name, String cover, String newest, String author) {
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("worksId", id);
        work.put("worksType", type);
        work.put("isAutoPay", autoPay);
        work.put("worksIsHide", 0);
        work.put("worksIsOver", over);
        work.put("worksName", name);
        work.put("worksCoverimageUrl", cover);
        work.put("worksNewestContent", newest);
        work.put("worksAuthor", author);
        return work;
    }

    /** "My activity": the current user's posts (or the posts they like) from the fan circles' data, newest first. */
    static Object myPosts(ApiServer api, JSONObject data, ApiServer.Request r, boolean liked) {
        JSONObject user = current(data, r);
        List<Object> result = new ArrayList<>();
        if (user != null) {
            JSONObject community = api.data("community");
            JSONArray likes = community.getJSONObject("postLikes") == null ? null
                    : community.getJSONObject("postLikes").getJSONArray(String.valueOf(user.getIntValue("userId")));
            Map<String, String> clubNames = new LinkedHashMap<>();
            for (Object c : community.getJSONArray("clubs")) {
                clubNames.put(((JSONObject) c).getString("id"), ((JSONObject) c).getString("name"));
            }
            for (Object o : community.getJSONArray("posts")) {
                JSONObject post = (JSONObject) o;
                boolean mine = liked ? likes != null && likes.contains(post.getString("id")) : post.getIntValue("authorId") == user.getIntValue("userId");
                String lastTime = r.param("lastTime", "");
                if (!mine || (!lastTime.isEmpty() && post.getString("postTime").compareTo(lastTime) >= 0)) {
                    continue;
                }
                Map<String, Object> topic = new LinkedHashMap<>();
                topic.put("id", post.getString("id"));
                topic.put("content", post.getString("content"));
                topic.put("postTime", post.getString("postTime"));
                topic.put("postLikeTime", post.getString("postTime"));
                topic.put("activateTime", post.getString("activateTime"));
                topic.put("commentTotal", post.getIntValue("commentTotal"));
                topic.put("zanTotal", post.getIntValue("zanTotal"));
                topic.put("alreadyLiked", liked);
                topic.put("pictures", post.getJSONArray("pictures"));
                topic.put("sourceClubBean", Map.of("id", post.getIntValue("clubId"), "name", String.valueOf(clubNames.get(post.getString("clubId"))),
                        "clubName", String.valueOf(clubNames.get(post.getString("clubId")))));
                topic.put("author", Map.of("intId", user.getIntValue("userId"), "nickName", String.valueOf(user.getString("nickName")), "avatar", ""));
                result.add(0, topic);
            }
        }
        return ok(Map.of("total", result.size(), "result", result));
    }

    /** "My activity"'s comments: the current user's replies in the fan circles, newest first, ten at a time after lastTime/lastIds as the circles' lists page. */
    static Object myComments(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        JSONObject community = api.data("community");
        String lastTime = r.param("lastTime", "");
        String lastIds = r.param("lastIds", "");
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : community.getJSONArray("replies")) {
            JSONObject reply = (JSONObject) o;
            int older = lastTime.isEmpty() ? -1 : reply.getString("postTime").compareTo(lastTime);
            if (user != null && reply.getIntValue("authorId") == user.getIntValue("userId") && CommunityRoutes.shown(reply)
                    && (older < 0 || older == 0 && !lastIds.contains("\"" + reply.getString("id") + "\""))) {
                mine.add(reply);
            }
        }
        mine.sort((a, b) -> b.getString("postTime").compareTo(a.getString("postTime")));
        List<Object> result = new ArrayList<>();
        for (JSONObject reply : mine.subList(0, Math.min(10, mine.size()))) {
            JSONObject post = CommunityRoutes.byId(community.getJSONArray("posts"), reply.getString("postId"));
            JSONObject to = reply.getString("replyToId").isEmpty() ? post : CommunityRoutes.byId(community.getJSONArray("replies"), reply.getString("replyToId"));
            JSONObject toAuthor = userById(data, to.getIntValue("authorId"));
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("id", reply.getString("id"));
            topic.put("content", reply.getString("content"));
            topic.put("replyTime", reply.getString("postTime"));
            topic.put("parentContent", to.getString("content"));
            topic.put("rootReply", to == post);
            topic.put("parentPostInfo", Map.of("intId", to.getIntValue("authorId"), "userName", toAuthor == null ? "" : toAuthor.getString("nickName"), "content", to.getString("content")));
            topic.put("myCommentaAuthor", Map.of("intId", user.getIntValue("userId"), "userName", String.valueOf(user.getString("nickName")), "avatar", ""));
            topic.put("sourceClubBean", Map.of("id", post.getString("clubId"), "postId", post.getString("id"),
                    "name", CommunityRoutes.clubById(community, post.getString("clubId")).getString("name")));
            result.add(topic);
        }
        return ok(Map.of("total", mine.size(), "result", result));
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

    /**
     * The app sends names, phones and passwords through its CryptoUtils.encrypt(value, ""); the
     * replacement reads them back with the app's own decrypt (CryptoUtils, or the ad SDK's CryptoUtil
     * it is joined to), else takes them as sent.
     */
    static String plain(String value) {
        if (value == null) {
            return "";
        }
        for (String cls : new String[]{"com.soltetia.cartoon.common.utils.CryptoUtils", "com.pridefen.ads.CryptoUtil"}) {
            try {
                Method decrypt = Class.forName(cls).getMethod("decrypt", String.class, String.class);
                Object text = decrypt.invoke(null, value, "");
                if (text != null && !text.toString().isEmpty()) {
                    return text.toString();
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                // not this class
            }
        }
        return value;
    }

    static JSONObject findUser(JSONObject data, String account) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (account.equals(user.getString("userName")) || account.equals(user.getString("telephone"))
                    || account.equals(user.getString("userMailbox"))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject userById(JSONObject data, int userId) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getIntValue("userId") == userId) {
                return user;
            }
        }
        return null;
    }

    /** The user the request's Authorization header names, or null for a guest. */
    static JSONObject current(JSONObject data, ApiServer.Request r) {
        List<String> auth = r.headers == null ? null : r.headers.get("Authorization");
        String token = auth == null || auth.isEmpty() ? "" : auth.get(0);
        int at = token.indexOf(TOKEN_PREFIX);
        if (at < 0) {
            return null;
        }
        try {
            return userById(data, Integer.parseInt(token.substring(at + TOKEN_PREFIX.length()).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Real-name verification (binding a phone) is asked of a signed-in user with no phone bound. */
    static int needToVerify(JSONObject user) {
        return user != null && (user.getString("telephone") == null || user.getString("telephone").isEmpty()) ? 1 : 0;
    }

    /** What user/login and user/register answer: the user as MHRUserBean reads it, with its token. */
    static Map<String, Object> userBean(JSONObject user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"userId", "userName", "nickName", "userHeadimageUrl", "telephone", "areaCode", "userMailbox", "sign", "job", "authorityType"}) {
            bean.put(key, user.get(key));
        }
        bean.put("isNeedToVerify", needToVerify(user));
        bean.put("isInvolvedInPayment", 1);
        bean.put("isInvolvedInVip", 1);
        bean.put("needMerge", 1 - user.getIntValue("merged")); // 1: a guest's local data may still be merged in
        bean.put("vip", Map.of("isVip", 0, "vipStatus", 0, "vipLevel", 0, "vipTag", 0, "vipExpiredTime", ""));
        bean.put("tokenResult", Map.of("scheme", "YQ", "parameter", TOKEN_PREFIX + user.getIntValue("userId")));
        return bean;
    }

    /** user/merge: the signed-in user has taken a guest's collects and history (sent by the app's sync); no second offer. */
    static synchronized Object merge(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        if (user == null) {
            return error(40010, "请先登录");
        }
        user.put("merged", 1);
        return ok(Map.of("isSuccess", 1));
    }

    static synchronized Object login(JSONObject data, ApiServer.Request r) {
        JSONObject user = findUser(data, plain(r.param("userName", "")));
        if (user == null) {
            return error(40002, "账号不存在");
        }
        if (!user.getString("password").equals(plain(r.param("userPassword", "")))) {
            return error(40003, "密码错误");
        }
        return ok(userBean(user));
    }

    static Object captcha() {
        String key = UUID.randomUUID().toString();
        synchronized (captchas) {
            captchas.put(key, "8888");
        }
        String image = Base64.getEncoder().encodeToString(ApiServer.placeholderPng(80, 30, 0x2DBCFF));
        return ok(Map.of("verificationCodeImage", image, "key", key));
    }

    static boolean captchaOk(String key, String code) {
        synchronized (captchas) {
            return key != null && code != null && code.equals(captchas.get(key));
        }
    }

    static Object verifyPhoneRegister(JSONObject data, ApiServer.Request r) {
        JSONObject user = findUser(data, plain(r.param("telephone", "")));
        return ok(user == null ? Map.of("isRegister", 0) : Map.of("isRegister", 1, "message", "该手机号已注册"));
    }

    /** The server's own SMS: the code it would send is kept for the number. */
    static Object sendPhoneCode(ApiServer.Request r) {
        String phone = plain(r.param("telephone", ""));
        synchronized (sentCodes) {
            sentCodes.put(phone, String.valueOf(100000 + Math.abs(phone.hashCode() % 900000)));
        }
        return ok(Map.of("isSuccess", 1));
    }

    /** smsProvider 0: the server's own code; otherwise the SMS SDK's, whose code is account.json's smsCode. */
    static Object verifyPhoneCode(JSONObject data, ApiServer.Request r) {
        String phone = plain(r.param("telephone", ""));
        String code = r.param("verificationCode", "");
        String expected;
        synchronized (sentCodes) {
            expected = r.intParam("smsProvider", 1) <= 0 ? sentCodes.get(phone) : data.getString("smsCode");
        }
        if (expected == null || !expected.equals(code)) {
            return error(40004, "验证码错误");
        }
        String key = UUID.randomUUID().toString();
        synchronized (phoneKeys) {
            phoneKeys.put(key, phone);
        }
        return ok(Map.of("key", key));
    }

    static synchronized Object registerUser(JSONObject data, ApiServer.Request r) {
        String mail = plain(r.param("userMailbox"));
        String phone = plain(r.param("telephone"));
        String password = plain(r.param("userPassword"));
        if (r.intParam("mode", 0) == 2) {
            if (!captchaOk(r.param("key"), r.param("verificationCode"))) {
                return error(40005, "图片验证码错误");
            }
        } else {
            synchronized (phoneKeys) {
                if (!phone.equals(phoneKeys.get(r.param("key", "")))) {
                    return error(40004, "验证码错误");
                }
            }
        }
        if (password.isEmpty()) {
            return error(40006, "请输入密码");
        }
        String account = mail.isEmpty() ? phone : mail;
        if (findUser(data, account) != null) {
            return error(40007, "该账号已注册");
        }
        JSONObject user = new JSONObject(true);
        int id = data.getIntValue("nextUserId");
        data.put("nextUserId", id + 1);
        user.put("userId", id);
        user.put("userName", account);
        user.put("nickName", "");
        user.put("password", password);
        user.put("telephone", phone);
        user.put("areaCode", r.param("areaCode", ""));
        user.put("userMailbox", mail);
        user.put("userHeadimageUrl", "");
        user.put("sign", "");
        user.put("job", "");
        user.put("coins", 0);
        user.put("giftCoins", 0);
        user.put("isShowReadhistoryMoment", 1);
        user.put("isShowCollectMoment", 1);
        user.put("bindingAccounts", new JSONArray());
        data.getJSONArray("users").add(user);
        return ok(userBean(user));
    }

    static Object forgotPassword(JSONObject data, ApiServer.Request r) {
        if (!captchaOk(r.param("key"), r.param("verificationCode"))) {
            return error(40005, "图片验证码错误");
        }
        String account = plain(r.param("phoneOrEmail", ""));
        JSONObject user = findUser(data, account);
        if (user == null) {
            return ok(Map.of("isSuccess", 0, "mes", "账号不存在"));
        }
        boolean mail = account.contains("@");
        return ok(Map.of("isSuccess", 1, "areaCode", mail ? "" : user.getString("areaCode"), "mes", mail ? "邮件已发送" : ""));
    }

    static synchronized Object phoneResetPwd(JSONObject data, ApiServer.Request r) {
        String phone = plain(r.param("telephone", ""));
        synchronized (phoneKeys) {
            if (!phone.equals(phoneKeys.get(r.param("key", "")))) {
                return ok(Map.of("isSuccess", 0, "mes", "验证已失效"));
            }
        }
        JSONObject user = findUser(data, phone);
        if (user == null) {
            return ok(Map.of("isSuccess", 0, "mes", "账号不存在"));
        }
        user.put("password", plain(r.param("newPassWord", "")));
        return ok(Map.of("isSuccess", 1, "mes", "密码已重置"));
    }

    static synchronized Object bindPhone(JSONObject data, ApiServer.Request r, boolean change) {
        JSONObject user = current(data, r);
        if (user == null) {
            return error(40010, "请先登录");
        }
        String phone = plain(r.param("telephone", ""));
        String expected = r.intParam("smsProvider", 1) <= 0 ? sentCodes.get(phone) : data.getString("smsCode");
        if (expected == null || !expected.equals(r.param("verificationCode", ""))) {
            return error(40004, "验证码错误");
        }
        if (change) {
            synchronized (phoneKeys) {
                if (!user.getString("telephone").equals(phoneKeys.get(r.param("key", "")))) {
                    return error(40004, "原手机验证已失效");
                }
            }
        }
        JSONObject other = findUser(data, phone);
        if (other != null && other != user) {
            return error(40008, "该手机号已绑定");
        }
        user.put("telephone", phone);
        user.put("areaCode", r.param("areaCode", ""));
        return ok(Map.of("isSuccess", 1, "bindMessage", ""));
    }

    static Object bindingAccounts(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (user != null) {
            for (Object type : user.getJSONArray("bindingAccounts")) {
                list.add(Map.of("bindType", type));
            }
        }
        return ok(Map.of("bindingAccounts", list));
    }

    static Object getUser(JSONObject data, ApiServer.Request r) {
        JSONObject user = userById(data, r.intParam("userId", -1));
        if (user == null) {
            return error(40002, "用户不存在");
        }
        return ok(Map.of("userName", user.getString("userName"), "avatar", user.getString("userHeadimageUrl"), "idTags", List.of()));
    }

    /** The Me tab's profile of a user: names, the rewards centre's entry, the daily sign-in entry, VIP (never bought here). */
    static Object getUserInfo(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        if (user == null) {
            // a guest: no names, the same entries
            user = new JSONObject();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.getIntValue("userId"));
        info.put("username", user.getString("userName"));
        info.put("nickname", user.getString("nickName"));
        info.put("headimageUrl", user.getString("userHeadimageUrl"));
        info.put("telephone", user.getString("telephone"));
        info.put("areaCode", user.getString("areaCode"));
        info.put("job", user.getString("job"));
        info.put("personalStatus", user.getString("sign"));
        info.put("welfareName", "福利中心");
        info.put("copywriting", "做任务领奖励");
        unclaimedTasks(data, r, info);
        info.put("isInvolvedInVip", 1);
        info.put("isInvolvedInSign", 1);
        info.put("myVipDescription", "开通会员");
        info.put("vip", Map.of("isVip", 0, "vipStatus", 0, "vipLevel", 0, "vipTag", 0, "vipExpiredTime", ""));
        info.put("idTags", List.of());
        info.put("bindGiftCoins", "");
        return ok(info);
    }

    static synchronized Object modifyUserInfo(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        if (user == null) {
            return error(40010, "请先登录");
        }
        for (String[] field : new String[][]{{"nickname", "nickName"}, {"job", "job"}, {"personalStatus", "sign"}, {"headimageUrl", "userHeadimageUrl"}}) {
            String value = r.param(field[0]);
            if (value != null && !value.isEmpty()) {
                user.put(field[1], value);
            }
        }
        return ok(Map.of("isSuccess", 1));
    }

    static synchronized Object privacy(JSONObject data, ApiServer.Request r, boolean modify) {
        JSONObject user = current(data, r);
        if (user == null) {
            return error(40010, "请先登录");
        }
        if (modify) {
            user.put("isShowReadhistoryMoment", r.intParam("isShowReadhistoryMoment", user.getIntValue("isShowReadhistoryMoment")));
            user.put("isShowCollectMoment", r.intParam("isShowCollectMoment", user.getIntValue("isShowCollectMoment")));
        }
        return ok(Map.of("isShowReadhistoryMoment", user.getIntValue("isShowReadhistoryMoment"), "isShowCollectMoment", user.getIntValue("isShowCollectMoment")));
    }

    /** Newest first; lastTime (the createTime of the last message shown) with lastIds (the ids shown of that time) pages to older ones.
     * A message with a userId (a staff notice) is that user's only; the ids served are kept as listed to the session that asked. */
    static synchronized Object systemMessages(JSONObject data, ApiServer.Request r) {
        String lastTime = r.param("lastTime", "");
        String lastIds = r.param("lastIds", "");
        JSONObject user = current(data, r);
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("systemMessages")) {
            int older = lastTime.isEmpty() ? -1 : ((JSONObject) o).getString("createTime").compareTo(lastTime);
            if (forUser((JSONObject) o, user) && (older < 0 || older == 0 && !lastIds.contains("\"" + ((JSONObject) o).getString("id") + "\"")) && list.size() < 20) {
                list.add(o);
                if (!listed(data, r).contains(((JSONObject) o).getString("id"))) {
                    listed(data, r).add(((JSONObject) o).getString("id"));
                }
            }
        }
        return ok(Map.of("result", list));
    }

    static boolean forUser(JSONObject message, JSONObject user) {
        return !message.containsKey("userId") || user != null && message.getIntValue("userId") == user.getIntValue("userId");
    }

    /** The ids of the system messages listed to the request's session (its Authorization). */
    static JSONArray listed(JSONObject data, ApiServer.Request r) {
        List<String> auth = r.headers == null ? null : r.headers.get("Authorization");
        String session = auth == null || auth.isEmpty() ? "" : auth.get(0);
        data.putIfAbsent("listedMessages", new JSONObject());
        data.getJSONObject("listedMessages").putIfAbsent(session, new JSONArray());
        return data.getJSONObject("listedMessages").getJSONArray(session);
    }

    /** notification/getMessagesTotal's sysMessageTotal: the user's system messages not yet listed to them. */
    static synchronized int unlistedMessages(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        int count = 0;
        for (Object o : data.getJSONArray("systemMessages")) {
            if (forUser((JSONObject) o, user) && !listed(data, r).contains(((JSONObject) o).getString("id"))) {
                count++;
            }
        }
        return count;
    }

    /** A staff notice (audit/*'s pushContent) to one user: the newest of that user's system messages. */
    static synchronized void leaveNotice(JSONObject data, int userId, String content) {
        JSONObject notice = new JSONObject(new LinkedHashMap<>());
        notice.put("id", UUID.randomUUID().toString());
        notice.put("userId", userId);
        notice.put("name", "系统通知");
        notice.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        notice.put("timestamp", System.currentTimeMillis() / 1000);
        notice.put("sysMsg", JSON.toJSONString(Map.of("body", content)));
        notice.put("headUrl", "");
        data.getJSONArray("systemMessages").add(0, notice);
    }

    static synchronized Object deleteMessages(JSONObject data, ApiServer.Request r) {
        String ids = r.param("msgIdList", "");
        data.getJSONArray("systemMessages").removeIf(o -> ids.contains("\"" + ((JSONObject) o).getString("id") + "\"")
                || JSON.parseArray(ids.startsWith("[") ? ids : "[]").contains(((JSONObject) o).getString("id")));
        return ok(Map.of("isSuccess", 1));
    }

    static Object balance(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        int coins = user == null ? 0 : user.getIntValue("coins");
        int gifts = user == null ? 0 : user.getIntValue("giftCoins");
        return ok(Map.of("mangaCoinBalance", coins, "giftCoinBalance", gifts, "giftCoinDetailsTitle", "礼券明细"));
    }

    /** wallet/v1/wallet/getPayHistory: the user's purchases, newest first; a page starts after the one whose time is the request's "start" (the lastTime shown). */
    static Object payHistory(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        String lastTime = r.param("start", "");
        List<Object> page = new ArrayList<>();
        for (Object o : user == null || user.getJSONArray("payHistory") == null ? new JSONArray() : user.getJSONArray("payHistory")) {
            if ((lastTime.isEmpty() || ((JSONObject) o).getString("time").compareTo(lastTime) < 0) && page.size() < r.intParam("limit", 20)) {
                page.add(o);
            }
        }
        return ok(Map.of("result", page));
    }

    /** A purchase of the reader's or the novels' paid chapters, kept for the pay history (newest first). */
    static synchronized void recordPay(JSONObject user, String brief, int coins) {
        if (user.getJSONArray("payHistory") == null) {
            user.put("payHistory", new JSONArray());
        }
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        user.getJSONArray("payHistory").add(0, new JSONObject(Map.of("brief", brief, "time", time, "amount", "-" + coins)));
    }

    /**
     * wallet/v1/wallet/gainReadingCoupon: the signed-in user claims one coupon of account.json's
     * readingCouponOffers, kept with the user as the gain history lists it (newest first): gainStatus
     * 0, then 2 for the same coupon again; 1 for a coupon that is not offered.
     */
    static synchronized Object gainCoupon(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        if (user == null) {
            return error(40010, "请先登录");
        }
        String id = r.param("readingCouponId", "");
        JSONObject offer = data.getJSONObject("readingCouponOffers").getJSONObject(id);
        if (offer == null) {
            return ok(Map.of("gainStatus", 1));
        }
        if (user.getJSONArray("readingCoupons") == null) {
            user.put("readingCoupons", new JSONArray());
        }
        for (Object o : user.getJSONArray("readingCoupons")) {
            if (id.equals(((JSONObject) o).getString("readingCouponId"))) {
                return ok(Map.of("gainStatus", 2));
            }
        }
        JSONObject coupon = new JSONObject(new LinkedHashMap<>(offer));
        long now = System.currentTimeMillis();
        coupon.put("readingCouponId", id);
        coupon.put("gainId", id + "-" + user.getIntValue("userId"));
        coupon.put("coverImageUrl", ReaderRoutes.cover(api, offer.getIntValue("mangaId")));
        coupon.put("getTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now)));
        coupon.put("getTimestamp", now / 1000);
        coupon.put("status", 0);
        user.getJSONArray("readingCoupons").add(0, coupon);
        return ok(Map.of("gainStatus", 0));
    }

    /** The user's unspent reading coupons of the manga, as the pay infos count them. */
    static synchronized int coupons(JSONObject user, int mangaId) {
        int count = 0;
        for (Object o : user == null || user.getJSONArray("readingCoupons") == null ? new JSONArray() : user.getJSONArray("readingCoupons")) {
            count += ((JSONObject) o).getIntValue("spent") == 1 || ((JSONObject) o).getIntValue("mangaId") != mangaId ? 0 : 1;
        }
        return count;
    }

    /** Spends the user's count oldest unspent coupons of the manga, each kept for the consume history (newest first, status 0: used). */
    static synchronized void spendCoupons(JSONObject user, int mangaId, int count) {
        if (user.getJSONArray("readingCouponConsumes") == null) {
            user.put("readingCouponConsumes", new JSONArray());
        }
        JSONArray gained = user.getJSONArray("readingCoupons");
        for (int i = gained == null ? -1 : gained.size() - 1; i >= 0 && count > 0; i--) {
            JSONObject coupon = gained.getJSONObject(i);
            if (coupon.getIntValue("spent") != 1 && coupon.getIntValue("mangaId") == mangaId) {
                coupon.put("spent", 1);
                JSONObject used = new JSONObject(new LinkedHashMap<>(coupon));
                used.put("status", 0);
                user.getJSONArray("readingCouponConsumes").add(0, used);
                count--;
            }
        }
    }

    static Object taskDetail(JSONObject data, ApiServer.Request r) {
        String code = r.param("", r.param("code", ""));
        for (Object theme : claimedThemes(data, r)) {
            for (Object task : ((JSONObject) theme).getJSONArray("taskInfos")) {
                if (((JSONObject) task).getString("code").equals(code) || ((JSONObject) task).getString("id").equals(code) || code.isEmpty()) {
                    return ok(task);
                }
            }
        }
        return error(40009, "任务不存在");
    }

    /** The task themes as the current user sees them: a task the user has claimed (and whose claim is still valid) has status 1, the claim's code and the seconds left. */
    static synchronized JSONArray claimedThemes(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        JSONObject claims = user == null ? null : user.getJSONObject("taskClaims");
        JSONArray themes = JSON.parseArray(data.getJSONArray("taskThemes").toJSONString());
        long now = System.currentTimeMillis() / 1000;
        for (Object theme : themes) {
            for (Object o : ((JSONObject) theme).getJSONArray("taskInfos")) {
                JSONObject task = (JSONObject) o;
                JSONObject claim = claims == null ? null : claims.getJSONObject(task.getString("id"));
                if (claim != null && claim.getLongValue("until") > now) {
                    task.put("status", 1);
                    task.put("code", claim.getString("code"));
                    task.put("validTime", claim.getLongValue("until") - now);
                }
            }
        }
        return themes;
    }

    /** The Me tab's rewards dot: onRedDot 1 while the signed-in user has an unclaimed task, and timestamps, a stamp of those tasks that changes with them. */
    static void unclaimedTasks(JSONObject data, ApiServer.Request r, Map<String, Object> info) {
        long stamp = 0;
        int unclaimed = 0;
        for (Object theme : current(data, r) == null ? new JSONArray() : claimedThemes(data, r)) {
            for (Object o : ((JSONObject) theme).getJSONArray("taskInfos")) {
                JSONObject task = (JSONObject) o;
                if (task.getIntValue("status") == 0 && task.getIntValue("isHide") == 0) {
                    stamp = stamp * 31 + task.getString("id").hashCode();
                    unclaimed++;
                }
            }
        }
        info.put("onRedDot", unclaimed > 0 ? 1 : 0);
        info.put("timestamps", stamp);
    }

    /** welfare/v1/welfare/receiveTask: the signed-in user claims a task (by its id) for a day; the claim is kept with the user, under a code of the server's own. */
    static synchronized Object receiveTask(JSONObject data, ApiServer.Request r) {
        JSONObject user = current(data, r);
        if (user == null) {
            return error(40010, "请先登录");
        }
        String id = r.param("", r.param("code", ""));
        JSONObject claims = user.getJSONObject("taskClaims");
        if (claims == null) {
            claims = new JSONObject();
            user.put("taskClaims", claims);
        }
        JSONObject claim = claims.getJSONObject(id);
        long now = System.currentTimeMillis() / 1000;
        if (claim == null || claim.getLongValue("until") <= now) {
            claim = new JSONObject();
            claim.put("code", UUID.randomUUID().toString());
            claim.put("until", now + 86400);
            claims.put(id, claim);
        }
        return ok(Map.of("result", 0, "code", claim.getString("code"), "validSecond", claim.getLongValue("until") - now, "message", "领取成功"));
    }
}
