package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader part's paths: a manga's detail and chapters (manga/getDetail, manga/getSections), a
 * chapter's pictures (manga/getRead, pictures at reader/page/&lt;manga&gt;/&lt;chapter&gt;/&lt;n&gt;.png),
 * and paid chapters: manga/getChapterStatus (1 readable; 2 must buy, not enough coins; 3 must buy,
 * enough coins), manga/purchaseChapter and the batch and whole-work purchases, which take the
 * coins from the signed-in user's wallet in account.json (coins start at zero there, so buying
 * answers "not enough coins" unless a test gave some), manga/getMoreChapterNeedCost, and the
 * per-work auto-pay switch (user/modifyMangaAutoPayed). A paid chapter's pictures are served only
 * to a user who bought it. Also the detail page's side calls: comment count, recommendations,
 * promotions, activity pop-up and game link. Data in reader.json (ids 1..5 as browse.json lists).
 */
public class ReaderRoutes {

    static final int CODE_MUST_BUY = 40020;

    public static void register(ApiServer api) {
        JSONObject data = api.data("reader");
        api.route("manga/getDetail", r -> detail(api, data, r));
        api.route("manga/getSections", r -> sections(api, data, r));
        api.route("manga/getRead", r -> read(api, data, r));
        api.route("manga/getChapterStatus", r -> chapterStatus(api, data, r));
        api.route("manga/purchaseChapter", r -> purchase(api, data, r));
        api.route("manga/getMoreChapterNeedCost", r -> moreCost(api, data, r));
        api.route("manga/getWholeChapterStatus", r -> wholeStatus(api, data, r));
        api.route("manga/purchaseWholeChapter", r -> purchase(api, data, r));
        api.route("user/modifyMangaAutoPayed", r -> modifyAutoPay(api, data, r));
        api.route("manga/getCommentTotal", r -> commentTotal(api, r));
        api.route("manga/recommend", r -> recommend(api, data, r));
        // the reader's end page recommends the other manga too
        api.route("manga/readRecommend", r -> recommend(api, data, r));
        api.route("manga/getMangaPromotion", r -> ok(side(api, data, r.intParam("mangaId", 0), "promotion", Map.of("showPromotionTimeType", 0))));
        api.route("manga/getMangaPromotionActivity", r -> ok(side(api, data, r.intParam("mangaId", 0), "promotionActivity", Map.of("readingCouponInfo", ""))));
        api.route("public/getActivityInfo", r -> ok(side(api, data, r.intParam("mid", 0), "activityInfo", Map.of("isShowPop", false))));
        api.route("public/getRecommendedGame", r -> ok(Map.of("gameUrl", "")));
        for (Object o : data.getJSONArray("mangas")) {
            JSONObject manga = (JSONObject) o;
            for (Object c : manga.getJSONArray("chapters")) {
                JSONObject chapter = (JSONObject) c;
                for (int i = 0; i < chapter.getIntValue("pages"); i++) {
                    int rgb = 0x3050A0 + 0x202020 * i + 0x100000 * (chapter.getIntValue("sectionSort") % 4);
                    api.route(pagePath(manga.getIntValue("mangaId"), chapter.getIntValue("sectionId"), i),
                            r -> ApiServer.placeholderPng(300, 400, rgb));
                }
            }
        }
    }

    static String pagePath(int mangaId, int sectionId, int index) {
        return "reader/page/" + mangaId + "/" + sectionId + "/" + index + ".png";
    }

    static Map<String, Object> ok(Object response) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("response", response);
        return result;
    }

    static Map<String, Object> error(int code, String message) {
        return Map.of("errorResponse", Map.of("code", code, "message", message));
    }

    /** The request's values: query and form parameters, and the members of a JSON body. */
    static JSONObject params(ApiServer.Request r) {
        JSONObject params = new JSONObject(new LinkedHashMap<>(r.params));
        String body = new String(r.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            params.putAll(JSON.parseObject(body));
        }
        return params;
    }

    static JSONObject manga(JSONObject data, int mangaId) {
        for (Object o : data.getJSONArray("mangas")) {
            if (((JSONObject) o).getIntValue("mangaId") == mangaId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject chapter(JSONObject manga, int sectionId) {
        for (Object c : manga.getJSONArray("chapters")) {
            if (((JSONObject) c).getIntValue("sectionId") == sectionId) {
                return (JSONObject) c;
            }
        }
        return null;
    }

    /** The signed-in user (account.json), or null for a guest. */
    static JSONObject user(ApiServer api, ApiServer.Request r) {
        return AccountRoutes.current(api.data("account"), r);
    }

    /** The chapters the user bought in the manga: section id to 1. */
    static synchronized JSONObject bought(JSONObject data, JSONObject user, int mangaId) {
        if (user == null) {
            return new JSONObject();
        }
        JSONObject byManga = data.getJSONObject("purchases").getJSONObject(user.getString("userId"));
        if (byManga == null) {
            byManga = new JSONObject();
            data.getJSONObject("purchases").put(user.getString("userId"), byManga);
        }
        JSONObject list = byManga.getJSONObject("" + mangaId);
        if (list == null) {
            list = new JSONObject();
            byManga.put("" + mangaId, list);
        }
        return list;
    }

    static boolean readable(JSONObject data, JSONObject user, int mangaId, JSONObject chapter) {
        return (chapter.getIntValue("authority") & 1) == 0
                || bought(data, user, mangaId).getIntValue(chapter.getString("sectionId")) == 1;
    }

    static boolean autoPay(JSONObject data, JSONObject user, int mangaId) {
        if (user == null) {
            return false;
        }
        JSONObject byUser = data.getJSONObject("autoPay").getJSONObject(user.getString("userId"));
        return byUser != null && byUser.getIntValue("" + mangaId) == 1;
    }

    /** The manga's chapters as MangaSectionBean reads them, newest first (as the server lists them). */
    static List<Object> chapterList(JSONObject manga) {
        JSONArray chapters = manga.getJSONArray("chapters");
        List<Object> list = new ArrayList<>();
        for (int i = chapters.size() - 1; i >= 0; i--) {
            JSONObject c = chapters.getJSONObject(i);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("sectionId", c.getIntValue("sectionId"));
            bean.put("sectionName", c.getString("sectionName"));
            bean.put("sectionTitle", c.getString("sectionTitle"));
            bean.put("sectionSubName", c.getString("sectionName"));
            bean.put("sectionSort", c.getIntValue("sectionSort"));
            bean.put("sectionType", 0);
            bean.put("sectionIsNewest", i == chapters.size() - 1 ? 1 : 0);
            bean.put("isRead", 1);
            bean.put("authority", c.getIntValue("authority"));
            bean.put("releaseTime", c.getString("releaseTime"));
            list.add(bean);
        }
        return list;
    }

    /** A side call's answer from the manga's entry in reader.json (paths starting with / on this server), else the plain one. */
    static Object side(ApiServer api, JSONObject data, int mangaId, String key, Object none) {
        JSONObject manga = manga(data, mangaId);
        return manga == null || !manga.containsKey(key) ? none : JSON.parse(manga.getString(key).replace("\"/", "\"" + api.baseUrl()));
    }

    /** manga/getCommentTotal: the manga's comments (community.json), as book/getCommentTotal counts a book's. */
    static Object commentTotal(ApiServer api, ApiServer.Request r) {
        int mangaId = r.intParam("mangaId", 0);
        int total = 0;
        for (Object o : api.data("community").getJSONArray("mangaComments")) {
            if (((JSONObject) o).getIntValue("mangaId") == mangaId && CommunityRoutes.shown((JSONObject) o)) {
                total++;
            }
        }
        return ok(Map.of("mangaId", mangaId, "commentTotal", total));
    }

    static String cover(ApiServer api, int mangaId) {
        return api.baseUrl() + "browse/cover/" + mangaId + ".png";
    }

    /** manga/getDetail: the manga's information and chapters, with the chapters the user bought. */
    static Object detail(ApiServer api, JSONObject data, ApiServer.Request r) {
        int mangaId = r.intParam("mangaId", 0);
        JSONObject manga = manga(data, mangaId);
        if (manga == null) {
            return error(404, "作品不存在");
        }
        JSONArray chapters = manga.getJSONArray("chapters");
        JSONObject newest = chapters.getJSONObject(chapters.size() - 1);
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String key : new String[]{"mangaId", "mangaName", "mangaAuthor", "mangaTheme", "mangaIntro", "mangaIsOver",
                "mangaGrade", "mangaHot", "showListType", "isMustPay"}) {
            detail.put(key, manga.get(key));
        }
        detail.put("mangaCoverimageUrl", cover(api, mangaId));
        detail.put("mangaIsNewest", 1);
        detail.put("mangaNewsectionName", newest.getString("sectionName"));
        detail.put("mangaNewsectionTitle", newest.getString("sectionTitle"));
        detail.put("mangaNewestTime", newest.getString("releaseTime"));
        detail.put("mangaDetailVersion", "1");
        detail.put("mangaType", 0);
        detail.put("mangaSectionType", 0);
        detail.put("mangaIsVulgar", 0);
        detail.put("mangaIsVip", manga(api.data("browse"), mangaId).getIntValue("vip"));
        detail.put("readSectionId", -1);
        detail.put("isDownloadSelectAll", 1);
        detail.put("shareUrl", "");
        detail.put("shareContent", manga.getString("mangaIntro"));
        detail.put("video", side(api, data, mangaId, "video", null));
        detail.put("mangaWords", chapterList(manga));
        detail.put("payedList", bought(data, user(api, r), mangaId));
        for (Object club : api.data("community").getJSONArray("clubs")) {
            if (((JSONObject) club).getIntValue("mangaId") == mangaId) {
                detail.put("isShowRelateClub", 1);
                detail.put("relateClubId", ((JSONObject) club).getIntValue("id"));
            }
        }
        return ok(detail);
    }

    /** manga/getSections: the chapter lists alone (and the bought ones). */
    static Object sections(ApiServer api, JSONObject data, ApiServer.Request r) {
        int mangaId = r.intParam("mangaId", 0);
        JSONObject manga = manga(data, mangaId);
        if (manga == null) {
            return error(404, "作品不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mangaType", 0);
        result.put("mangaDetailVersion", "1");
        result.put("showListType", manga.getIntValue("showListType"));
        result.put("isDownloadSelectAll", 1);
        result.put("isMustPay", manga.getIntValue("isMustPay"));
        result.put("mangaIsOver", manga.getIntValue("mangaIsOver"));
        result.put("mangaReads", manga.getString("mangaHot"));
        result.put("mangaWords", chapterList(manga));
        result.put("payedList", bought(data, user(api, r), mangaId));
        return ok(result);
    }

    /** manga/getRead: a chapter's pictures; a paid chapter only for a user who bought it. */
    static Object read(ApiServer api, JSONObject data, ApiServer.Request r) {
        int mangaId = r.intParam("mangaId", 0);
        int sectionId = r.intParam("mangaSectionId", 0);
        JSONObject manga = manga(data, mangaId);
        JSONObject chapter = manga == null ? null : chapter(manga, sectionId);
        if (chapter == null) {
            return error(404, "章节不存在");
        }
        if (!readable(data, user(api, r), mangaId, chapter)) {
            return error(CODE_MUST_BUY, "本话需购买后阅读");
        }
        JSONArray chapters = manga.getJSONArray("chapters");
        int index = chapters.indexOf(chapter);
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < chapter.getIntValue("pages"); i++) {
            pictures.add(pagePath(mangaId, sectionId, i));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mangaId", mangaId);
        result.put("mangaName", manga.getString("mangaName"));
        result.put("mangaSectionId", sectionId);
        result.put("mangaSectionName", chapter.getString("sectionName"));
        result.put("mangaSectionTitle", chapter.getString("sectionTitle"));
        result.put("hostList", List.of(api.baseUrl()));
        result.put("mangaSectionImages", pictures);
        result.put("imageWidth", 300);
        result.put("imageHeight", 400);
        result.put("previousId", index > 0 ? chapters.getJSONObject(index - 1).getIntValue("sectionId") : -1);
        result.put("nextId", index + 1 < chapters.size() ? chapters.getJSONObject(index + 1).getIntValue("sectionId") : -2);
        result.put("authority", chapter.getIntValue("authority"));
        result.put("hasPayed", readable(data, user(api, r), mangaId, chapter) ? 1 : 0);
        return ok(result);
    }

    /**
     * manga/getChapterStatus: 1 when the chapter can be read, else 3 (the wallet holds its price)
     * or 2 (it does not). The chapter asked about is remembered: a purchase without chapter ids
     * buys it.
     */
    static synchronized Object chapterStatus(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject p = params(r);
        int mangaId = p.getIntValue("mangaId");
        int sectionId = p.getIntValue("chapterId");
        JSONObject manga = manga(data, mangaId);
        JSONObject chapter = manga == null ? null : chapter(manga, sectionId);
        if (chapter == null) {
            return ok(Map.of("status", -1));
        }
        JSONObject user = user(api, r);
        if (user != null) {
            data.getJSONObject("lastAsked").put(user.getString("userId") + "/" + mangaId, sectionId);
        }
        int price = chapter.getIntValue("price");
        int coins = user == null ? 0 : user.getIntValue("coins");
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", readable(data, user, mangaId, chapter) ? 1 : coins >= price ? 3 : 2);
        status.put("mangaCoin", price);
        status.put("originalMangaCoin", price);
        status.put("remainingMangaCoin", coins);
        status.put("remainingGiftCoin", user == null ? 0 : user.getIntValue("giftCoins"));
        status.put("readingCouponCount", AccountRoutes.coupons(user, mangaId));
        status.put("isAutoPay", autoPay(data, user, mangaId) ? 1 : 0);
        status.put("isUserSet", data.getJSONObject("autoPay").containsKey(user == null ? "" : user.getString("userId")) ? 1 : 0);
        status.put("isShowBatch", 1);
        status.put("isShowWhole", 1);
        status.put("chargeStrategy", "");
        return ok(status);
    }

    /**
     * manga/purchaseChapter and manga/purchaseWholeChapter: buys the chapters named in chapterIds
     * (none named: the one whose status was asked last); with useReadingCouponType set, the user's
     * coupons of the manga pay for the first of them, one a chapter, and coins for the rest. Status 1 bought, 0
     * not enough coins, 2 no such chapter or no user.
     */
    static synchronized Object purchase(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject p = params(r);
        int mangaId = p.getIntValue("mangaId");
        JSONObject manga = manga(data, mangaId);
        JSONObject user = user(api, r);
        if (manga == null || user == null) {
            return ok(Map.of("status", 2));
        }
        List<Integer> ids = new ArrayList<>();
        Object named = p.get("chapterIds");
        if (named instanceof JSONArray) {
            for (Object id : (JSONArray) named) {
                ids.add(Integer.parseInt(String.valueOf(id)));
            }
        } else if (named instanceof String && !((String) named).isEmpty()) {
            for (Object id : JSON.parseArray((String) named)) {
                ids.add(Integer.parseInt(String.valueOf(id)));
            }
        }
        if (ids.isEmpty()) {
            Integer asked = data.getJSONObject("lastAsked").getInteger(user.getString("userId") + "/" + mangaId);
            if (asked == null) {
                return ok(Map.of("status", 2));
            }
            ids.add(asked);
        }
        List<JSONObject> toBuy = new ArrayList<>();
        for (int id : ids) {
            JSONObject chapter = chapter(manga, id);
            if (chapter == null) {
                return ok(Map.of("status", 2));
            }
            if (!readable(data, user, mangaId, chapter)) {
                toBuy.add(chapter);
            }
        }
        int coupons = p.getIntValue("useReadingCouponType") > 0 ? Math.min(toBuy.size(), AccountRoutes.coupons(user, mangaId)) : 0;
        int cost = couponPrice(toBuy, coupons);
        if (user.getIntValue("coins") < cost) {
            return ok(Map.of("status", 0));
        }
        user.put("coins", user.getIntValue("coins") - cost);
        AccountRoutes.spendCoupons(user, mangaId, coupons);
        List<String> names = new ArrayList<>();
        for (JSONObject chapter : toBuy) {
            bought(data, user, mangaId).put(chapter.getString("sectionId"), 1);
            names.add(chapter.getString("sectionName"));
        }
        if (cost > 0) {
            AccountRoutes.recordPay(user, "购买《" + manga.getString("mangaName") + "》" + String.join("、", names), cost);
        }
        return ok(Map.of("status", 1));
    }

    /** What the chapters cost in coins once coupons pay for the first of them (one a chapter, as the pay dialogs count them). */
    static int couponPrice(List<JSONObject> chapters, int coupons) {
        int price = 0;
        for (JSONObject chapter : chapters.subList(Math.min(coupons, chapters.size()), chapters.size())) {
            price += chapter.getIntValue("price");
        }
        return price;
    }

    /** manga/getMoreChapterNeedCost: the next paid chapters from the one given, by 1, 3 and all. */
    static Object moreCost(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject p = params(r);
        int mangaId = p.getIntValue("mangaId");
        int from = p.getIntValue("chapterId");
        JSONObject manga = manga(data, mangaId);
        JSONObject user = user(api, r);
        if (manga == null) {
            return error(404, "作品不存在");
        }
        List<JSONObject> unbought = new ArrayList<>();
        boolean started = false;
        for (Object c : manga.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) c;
            started |= chapter.getIntValue("sectionId") == from;
            if (started && !readable(data, user, mangaId, chapter)) {
                unbought.add(chapter);
            }
        }
        return moreCost(unbought, user, AccountRoutes.coupons(user, mangaId), "话");
    }

    /** The cost of the next unbought chapters by 1, 3 and all (coupons: how many the purchase may spend), as manga/ and book/getMoreChapterNeedCost answer it. */
    static Object moreCost(List<JSONObject> unbought, JSONObject user, int coupons, String unit) {
        List<Object> options = new ArrayList<>();
        java.util.TreeSet<Integer> counts = new java.util.TreeSet<>();
        if (!unbought.isEmpty()) {
            counts.add(1);
            counts.add(Math.min(3, unbought.size()));
            counts.add(unbought.size());
        }
        for (int count : counts) {
            int price = 0;
            List<Long> chapters = new ArrayList<>();
            for (JSONObject chapter : unbought.subList(0, count)) {
                price += chapter.getIntValue("price");
                chapters.add(chapter.getLongValue("sectionId"));
            }
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("chapterCount", count);
            option.put("mangaCoin", price);
            option.put("originalMangaCoin", price);
            option.put("preferentialMangaCoin", price);
            option.put("readingCouponMangaCoin", couponPrice(unbought.subList(0, count), coupons));
            option.put("chapters", chapters);
            option.put("chapterInfo", Map.of("title", count + unit, "content", price + "漫币"));
            options.add(option);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("chargeStrategy", "");
        result.put("chapterCost", options);
        result.put("userAccountInfo", Map.of("remainingMangaCoin", user == null ? 0 : user.getIntValue("coins"),
                "remainingGiftCoin", user == null ? 0 : user.getIntValue("giftCoins"), "readingCouponCount", coupons));
        return ok(result);
    }

    /** manga/getWholeChapterStatus: all the chapters still to buy, and whether the wallet holds them. */
    static Object wholeStatus(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject p = params(r);
        int mangaId = p.getIntValue("mangaId");
        JSONObject manga = manga(data, mangaId);
        JSONObject user = user(api, r);
        if (manga == null) {
            return error(404, "作品不存在");
        }
        int price = 0;
        List<Integer> ids = new ArrayList<>();
        List<JSONObject> unbought = new ArrayList<>();
        for (Object c : manga.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) c;
            if (!readable(data, user, mangaId, chapter)) {
                price += chapter.getIntValue("price");
                ids.add(chapter.getIntValue("sectionId"));
                unbought.add(chapter);
            }
        }
        int coins = user == null ? 0 : user.getIntValue("coins");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("chapterIds", ids);
        result.put("mangaCoin", price);
        result.put("originalMangaCoin", price);
        result.put("readingCouponMangaCoin", couponPrice(unbought, AccountRoutes.coupons(user, mangaId)));
        result.put("readingCouponCount", AccountRoutes.coupons(user, mangaId));
        result.put("remainingMangaCoin", coins);
        result.put("isLackOfBalance", coins < price ? 1 : 0);
        return ok(result);
    }

    /** user/modifyMangaAutoPayed: the user's auto-pay switch for one manga (status 1 on). */
    static synchronized Object modifyAutoPay(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject p = params(r);
        JSONObject user = user(api, r);
        if (user == null) {
            return error(40009, "请先登录");
        }
        JSONObject byUser = data.getJSONObject("autoPay").getJSONObject(user.getString("userId"));
        if (byUser == null) {
            byUser = new JSONObject();
            data.getJSONObject("autoPay").put(user.getString("userId"), byUser);
        }
        int status = p.containsKey("status") ? p.getIntValue("status") : p.getIntValue("isAutoPay");
        byUser.put("" + p.getIntValue("mangaId"), status == 1 ? 1 : 0);
        return ok(Map.of("isSuccess", 1, "status", status == 1 ? 1 : 0));
    }

    /** manga/recommend: the other manga. */
    static Object recommend(ApiServer api, JSONObject data, ApiServer.Request r) {
        int mangaId = r.intParam("mangaId", 0);
        List<Object> mangas = new ArrayList<>();
        for (Object o : data.getJSONArray("mangas")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("mangaId") != mangaId) {
                mangas.add(Map.of("mangaId", m.getIntValue("mangaId"), "mangaName", m.getString("mangaName"),
                        "mangaCoverimageUrl", cover(api, m.getIntValue("mangaId")), "mangaIsOver", m.getIntValue("mangaIsOver")));
            }
        }
        return ok(Map.of("version", "1", "mangas", mangas));
    }
}
