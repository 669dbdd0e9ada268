/*
 * Maps each novel path to a handler that reads and changes the one in-memory novels data object
 * from api.data("novels"). Handlers take request values through param, intParam and longParam,
 * which fall back to the posted JSON body and turn bad or missing numbers into a default, then
 * find books, chapters and comments by a linear scan of their arrays. Whether a chapter is
 * readable is decided in one place, open (price 0, or its sectionId in the user's purchases list),
 * and the read, status, cost and buy paths all go through it. Purchases, praises, new comments and
 * auto-pay settings are written straight into that shared object; purchase, purchaseWhole,
 * postComment, praise and deleteComment are static synchronized, so those five run one at a time
 * on the class lock. Every reply is built as a map and wrapped by AccountRoutes.ok or
 * AccountRoutes.error.
 */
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
 * The novels part's paths of the API server replacement: the Novel tab's home and columns, a
 * novel's detail, catalogue, recommendations and comments, reading a chapter, chapter comments,
 * the chapter pay paths (coins start at zero: a paid chapter stays locked until bought), the cost
 * of the chapters chosen for download, and the
 * per-book auto-pay switch. Data in novels.json (novels 101..103); a chapter's text is sent as it
 * is stored. The user is the one the request's Authorization names (AccountRoutes.current).
 */
public class NovelsRoutes {

    public static void register(ApiServer api) {
        JSONObject data = api.data("novels");
        api.route("book/getHome", r -> AccountRoutes.ok(home(api, data)));
        api.route("book/getSectionBookList", r -> column(api, data, r));
        api.route("book/getRank", r -> rank(api, data, r));
        api.route("book/getDetail", r -> detail(api, data, r));
        api.route("book/getSections", r -> sections(api, data, r));
        api.route("book/recommend", r -> recommend(api, data, r));
        api.route("book/getRead", r -> read(api, data, r));
        api.route("book/getChapterStatus", r -> chapterStatus(api, data, r));
        api.route("book/purchaseChapter", r -> purchase(api, data, r));
        api.route("book/getMoreChapterNeedCost", r -> moreCost(api, data, r));
        api.route("book/getWholeChapterStatus", r -> wholeStatus(api, data, r));
        api.route("book/purchaseWholeChapter", r -> purchaseWhole(api, data, r));
        api.route("book/getMoreDownChapterNeedCost", r -> downloadCost(api, data, r));
        api.route("book/getComment", r -> comments(api, data, r, false));
        api.route("book/getHotComment", r -> comments(api, data, r, true));
        api.route("book/getCommentByChapter", r -> chapterComments(api, data, r));
        api.route("book/getCommentTotal", r -> commentTotal(data, r));
        api.route("book/comment", r -> postComment(api, data, r, 0, null));
        api.route("book/chapterComment", r -> postComment(api, data, r, longParam(r, "chapterId", 0), null));
        api.route("book/replyComment", r -> postComment(api, data, r, 0, comment(data, intParam(r, "commentId", 0))));
        api.route("book/praiseComment", r -> praise(api, data, r, true));
        api.route("book/cancelCommentPraise", r -> praise(api, data, r, false));
        api.route("book/deleteComment", r -> deleteComment(api, data, r));
        api.route("user/getBookAutoPayStatus", r -> autoPayStatus(api, data, r));
        api.route("book/getCommentDialogDetail", r -> thread(api, data, r));
    }

    /** A parameter from the query or form, or from the JSON body the app posts. */
    static String param(ApiServer.Request r, String name) {
        String value = r.param(name);
        if (value == null && r.body.length > 0 && r.body[0] == '{') {
            Object v = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8)).get(name);
            value = v == null ? null : v instanceof String ? (String) v : JSON.toJSONString(v);
        }
        return value;
    }

    static int intParam(ApiServer.Request r, String name, int orElse) {
        try {
            return Integer.parseInt(param(r, name).trim());
        } catch (RuntimeException e) {
            return orElse;
        }
    }

    static long longParam(ApiServer.Request r, String name, long orElse) {
        try {
            return Long.parseLong(param(r, name).trim());
        } catch (RuntimeException e) {
            return orElse;
        }
    }

    static JSONObject book(JSONObject data, int bookId) {
        for (Object o : data.getJSONArray("books")) {
            if (((JSONObject) o).getIntValue("bookId") == bookId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static List<JSONObject> chapters(JSONObject data, int bookId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("chapters")) {
            if (((JSONObject) o).getIntValue("bookId") == bookId) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    static JSONObject chapter(JSONObject data, long sectionId) {
        for (Object o : data.getJSONArray("chapters")) {
            if (((JSONObject) o).getLongValue("sectionId") == sectionId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject user(ApiServer api, ApiServer.Request r) {
        return AccountRoutes.current(api.data("account"), r);
    }

    /** Chapters the user bought, kept by user id. */
    static JSONArray bought(JSONObject data, JSONObject user) {
        JSONObject purchases = data.getJSONObject("purchases");
        String key = String.valueOf(user.getIntValue("userId"));
        if (!purchases.containsKey(key)) {
            purchases.put(key, new JSONArray());
        }
        return purchases.getJSONArray(key);
    }

    static boolean open(JSONObject data, JSONObject user, JSONObject chapter) {
        return chapter.getIntValue("price") == 0 || (user != null && bought(data, user).contains(chapter.getLongValue("sectionId")));
    }

    /** book/getHome: the stored home, each novel's cover sent as the server's full address. */
    static JSONObject home(ApiServer api, JSONObject data) {
        JSONObject home = JSON.parseObject(data.getJSONObject("home").toJSONString());
        for (Object section : home.getJSONArray("sections")) {
            for (Object item : ((JSONObject) section).getJSONObject("bookSection").getJSONArray("items")) {
                ((JSONObject) item).put("bookCoverimageUrl", api.baseUrl() + ((JSONObject) item).getString("bookCoverimageUrl"));
            }
        }
        return home;
    }

    static Map<String, Object> bookBean(ApiServer api, JSONObject b) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"bookId", "bookName", "bookAuthor", "bookGrade", "bookHot", "bookIsOver", "bookNewestContent"}) {
            bean.put(key, b.get(key));
        }
        bean.put("bookCoverimageUrl", api.baseUrl() + b.getString("bookCoverimageUrl"));
        bean.put("bookContent", b.getString("bookIntro"));
        bean.put("bookCategorys", b.getString("bookCategorys"));
        bean.put("bookTheme", b.getString("bookCategorys"));
        return bean;
    }

    static Object column(ApiServer api, JSONObject data, ApiServer.Request r) {
        int sectionId = intParam(r, "sectionId", 0);
        for (Object o : data.getJSONArray("columns")) {
            JSONObject column = (JSONObject) o;
            if (column.getIntValue("sectionId") == sectionId) {
                List<Object> books = new ArrayList<>();
                for (Object id : column.getJSONArray("bookIds")) {
                    books.add(bookBean(api, book(data, (Integer) id)));
                }
                return page(books, intParam(r, "start", 0), intParam(r, "limit", 20), column.getString("headImage"));
            }
        }
        return AccountRoutes.error(40400, "栏目不存在");
    }

    static Object rank(ApiServer api, JSONObject data, ApiServer.Request r) {
        List<JSONObject> sorted = new ArrayList<>();
        for (Object o : data.getJSONArray("books")) {
            sorted.add((JSONObject) o);
        }
        sorted.sort((a, b) -> b.getIntValue("bookHot") - a.getIntValue("bookHot"));
        List<Object> books = new ArrayList<>();
        for (JSONObject b : sorted) {
            books.add(bookBean(api, b));
        }
        return page(books, intParam(r, "start", 0), intParam(r, "limit", 20), "");
    }

    static Object page(List<Object> books, int start, int limit, String headImage) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("limit", limit);
        result.put("headImage", headImage);
        result.put("books", books.subList(Math.min(start, books.size()), Math.min(start + limit, books.size())));
        return AccountRoutes.ok(result);
    }

    static Object detail(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject b = book(data, intParam(r, "bookId", 0));
        if (b == null) {
            return AccountRoutes.error(40400, "小说不存在");
        }
        JSONObject detail = (JSONObject) b.clone();
        detail.put("bookCoverimageUrl", api.baseUrl() + b.getString("bookCoverimageUrl"));
        return AccountRoutes.ok(detail);
    }

    static Object sections(ApiServer api, JSONObject data, ApiServer.Request r) {
        int bookId = intParam(r, "bookId", 0);
        JSONObject b = book(data, bookId);
        if (b == null) {
            return AccountRoutes.error(40400, "小说不存在");
        }
        JSONObject user = user(api, r);
        List<Object> words = new ArrayList<>();
        Map<String, Integer> payed = new LinkedHashMap<>();
        int authority = 0;
        for (JSONObject c : chapters(data, bookId)) {
            Map<String, Object> word = new LinkedHashMap<>();
            for (String key : new String[]{"sectionId", "sectionName", "sectionTitle", "authority", "volumeName", "volumeSort", "sectionSort"}) {
                word.put(key, c.get(key));
            }
            word.put("sectionType", 0);
            word.put("isRead", 1);
            words.add(word);
            authority |= c.getIntValue("authority");
            if (c.getIntValue("price") > 0 && open(data, user, c)) {
                payed.put(c.getString("sectionId"), 1);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("bookWords", words);
        result.put("bookNewestContent", b.getString("bookNewestContent"));
        result.put("bookNewestTime", b.getString("bookNewestTime"));
        result.put("bookDetailVersion", "1");
        result.put("bookGrade", b.getString("bookGrade"));
        result.put("bookIsOver", b.getIntValue("bookIsOver"));
        result.put("isMustPay", b.getIntValue("isMustPay"));
        result.put("authority", authority);
        result.put("payedList", payed);
        return AccountRoutes.ok(result);
    }

    static Object recommend(ApiServer api, JSONObject data, ApiServer.Request r) {
        int bookId = intParam(r, "bookId", 0);
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("books")) {
            JSONObject b = (JSONObject) o;
            if (b.getIntValue("bookId") != bookId) {
                list.add(bookBean(api, b));
            }
        }
        return AccountRoutes.ok(list);
    }

    /** A chapter; its text only when it is free or the user bought it. bookSectionId 0 or less: the first chapter. */
    static Object read(ApiServer api, JSONObject data, ApiServer.Request r) {
        int bookId = intParam(r, "bookId", 0);
        long sectionId = longParam(r, "bookSectionId", 0);
        List<JSONObject> list = chapters(data, bookId);
        if (list.isEmpty()) {
            return AccountRoutes.error(40400, "小说不存在");
        }
        int index = 0;
        if (sectionId > 0) {
            index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLongValue("sectionId") == sectionId) {
                    index = i;
                }
            }
            if (index < 0) {
                return AccountRoutes.error(40400, "章节不存在");
            }
        }
        JSONObject user = user(api, r);
        JSONObject c = list.get(index);
        JSONObject b = book(data, bookId);
        boolean open = open(data, user, c);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("bookId", bookId);
        bean.put("bookSectionId", c.getLongValue("sectionId"));
        bean.put("bookName", b.getString("bookName"));
        bean.put("bookSectionName", c.getString("sectionName") + " " + c.getString("sectionTitle"));
        bean.put("bookVolumeName", c.getString("volumeName"));
        bean.put("bookSectionContent", open ? c.getString("text") : "");
        bean.put("previousId", index == 0 ? -1 : list.get(index - 1).getLongValue("sectionId"));
        bean.put("nextId", index == list.size() - 1 ? -2 : list.get(index + 1).getLongValue("sectionId"));
        bean.put("nextIsPay", index < list.size() - 1 && !open(data, user, list.get(index + 1)) ? 1 : 0);
        bean.put("hasPayed", open && c.getIntValue("price") > 0 ? 1 : 0);
        bean.put("authority", c.getIntValue("authority"));
        bean.put("version", c.getString("version"));
        bean.put("bookHideReason", "");
        bean.put("shareContent", b.getString("bookIntro"));
        bean.put("shareUrl", "book/" + bookId);
        bean.put("shareIcon", api.baseUrl() + b.getString("bookCoverimageUrl"));
        return AccountRoutes.ok(bean);
    }

    static int autoPay(JSONObject data, JSONObject user, int bookId) {
        if (user == null) {
            return 0;
        }
        return data.getJSONObject("autoPay").getIntValue(user.getIntValue("userId") + "-" + bookId);
    }

    /** status 1: bought or free, 2: to be bought with too few coins (guests too), 3: to be bought with coins enough; with the price and the coins left. */
    static Object chapterStatus(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject c = chapter(data, longParam(r, "chapterId", 0));
        if (c == null) {
            return AccountRoutes.error(40400, "章节不存在");
        }
        JSONObject user = user(api, r);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("status", open(data, user, c) ? 1 : user != null && user.getIntValue("coins") >= c.getIntValue("price") ? 3 : 2);
        bean.put("mangaCoin", c.getIntValue("price"));
        bean.put("originalMangaCoin", c.getIntValue("price"));
        bean.put("remainingMangaCoin", user == null ? 0 : user.getIntValue("coins"));
        bean.put("remainingGiftCoin", user == null ? 0 : user.getIntValue("giftCoins"));
        int auto = autoPay(data, user, c.getIntValue("bookId"));
        bean.put("isAutoPay", auto);
        bean.put("defaultAutoPay", 0);
        bean.put("isUserSet", auto);
        bean.put("isShowBatch", 1);
        bean.put("bookPayType", 0);
        return AccountRoutes.ok(bean);
    }

    /** Buys the chapters with the user's coins: status 0 not enough coins (nothing bought), 1 bought. */
    static synchronized Object purchase(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        List<JSONObject> toBuy = new ArrayList<>();
        String ids = param(r, "chapterIds");
        JSONArray array = ids == null ? new JSONArray() : JSON.parseArray(ids.startsWith("[") ? ids : "[" + ids + "]");
        for (Object id : array) {
            JSONObject c = chapter(data, Long.parseLong(id.toString()));
            if (c != null && !open(data, user, c)) {
                toBuy.add(c);
            }
        }
        return buy(data, user, toBuy);
    }

    /** book/getMoreChapterNeedCost: the book's next chapters still to buy from the one given, by 1, 3 and all (a novel's purchase spends no coupons). */
    static Object moreCost(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        long from = longParam(r, "chapterId", 0);
        List<JSONObject> unbought = new ArrayList<>();
        boolean started = false;
        for (JSONObject c : chapters(data, intParam(r, "bookId", 0))) {
            started |= c.getLongValue("sectionId") == from;
            if (started && !open(data, user, c)) {
                unbought.add(c);
            }
        }
        return ReaderRoutes.moreCost(unbought, user, 0, "章");
    }

    /**
     * book/getMoreDownChapterNeedCost: what the chapters chosen for download still cost the user.
     * Status 0 when all are open to them (free or bought), 3 when the user's coins cover the rest
     * (buy and download), 2 (recharge first) otherwise; a novel's purchase spends no coupons.
     */
    static Object downloadCost(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        String ids = param(r, "chapterIds");
        int count = 0;
        int coins = 0;
        for (Object id : ids == null ? new JSONArray() : JSON.parseArray(ids.startsWith("[") ? ids : "[" + ids + "]")) {
            JSONObject c = chapter(data, Long.parseLong(id.toString().trim()));
            if (c != null && !open(data, user, c)) {
                count++;
                coins += c.getIntValue("price");
            }
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("status", count == 0 ? 0 : user.getIntValue("coins") >= coins ? 3 : 2);
        account.put("remainingMangaCoin", user.getIntValue("coins"));
        account.put("remainingGiftCoin", user.getIntValue("giftCoins"));
        account.put("readingCouponCount", 0);
        Map<String, Object> cost = new LinkedHashMap<>();
        cost.put("chapterCount", count);
        cost.put("mangaCoin", coins);
        cost.put("originalMangaCoin", coins);
        cost.put("readingCouponMangaCoin", coins);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("chargeStrategy", "");
        result.put("bookPayType", 0);
        result.put("userAccountInfo", account);
        result.put("downpaychapter", cost);
        return AccountRoutes.ok(result);
    }

    static Object buy(JSONObject data, JSONObject user, List<JSONObject> toBuy) {
        int cost = 0;
        for (JSONObject c : toBuy) {
            cost += c.getIntValue("price");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        if (cost > user.getIntValue("coins")) {
            bean.put("status", 0);
        } else {
            user.put("coins", user.getIntValue("coins") - cost);
            List<String> names = new ArrayList<>();
            for (JSONObject c : toBuy) {
                bought(data, user).add(c.getLongValue("sectionId"));
                names.add(c.getString("sectionName"));
            }
            if (cost > 0) {
                AccountRoutes.recordPay(user, "购买《" + book(data, toBuy.get(0).getIntValue("bookId")).getString("bookName") + "》" + String.join("、", names), cost);
            }
            bean.put("status", 1);
        }
        bean.put("remainingMangaCoin", user.getIntValue("coins"));
        return AccountRoutes.ok(bean);
    }

    static List<JSONObject> locked(JSONObject data, JSONObject user, int bookId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : chapters(data, bookId)) {
            if (!open(data, user, c)) {
                list.add(c);
            }
        }
        return list;
    }

    static Object wholeStatus(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        List<JSONObject> list = locked(data, user, intParam(r, "bookId", 0));
        int cost = 0;
        List<Long> ids = new ArrayList<>();
        for (JSONObject c : list) {
            cost += c.getIntValue("price");
            ids.add(c.getLongValue("sectionId"));
        }
        int coins = user == null ? 0 : user.getIntValue("coins");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("status", list.isEmpty() ? 1 : 2);
        bean.put("bookPayType", 0);
        bean.put("chapterIds", ids);
        bean.put("mangaCoin", cost);
        bean.put("originalMangaCoin", cost);
        bean.put("remainingMangaCoin", coins);
        bean.put("remainingGiftCoin", user == null ? 0 : user.getIntValue("giftCoins"));
        bean.put("isLackOfBalance", cost > coins ? 1 : 0);
        return AccountRoutes.ok(bean);
    }

    static synchronized Object purchaseWhole(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        return buy(data, user, locked(data, user, intParam(r, "bookId", 0)));
    }

    static JSONObject comment(JSONObject data, int commentId) {
        for (Object o : data.getJSONArray("comments")) {
            if (((JSONObject) o).getIntValue("commentId") == commentId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A comment as HotCommentEntity reads it; isPraise for the asking user. */
    static Map<String, Object> commentBean(JSONObject data, JSONObject c, JSONObject user) {
        Map<String, Object> bean = new LinkedHashMap<>(c);
        bean.put("topicId", c.getIntValue("bookId"));
        bean.put("userHeadimageUrl", "");
        bean.put("isShowDialog", c.getIntValue("replyTo") > 0 ? 1 : 0);
        JSONArray praised = user == null ? null : data.getJSONObject("praises").getJSONArray(user.getString("userId"));
        bean.put("isPraise", praised != null && praised.contains(c.getIntValue("commentId")) ? 1 : 0);
        return bean;
    }

    /** The book's own comments (not its chapters'), newest first; start > 0 gives those older than comment start. Hot: by praise. */
    static Object comments(ApiServer api, JSONObject data, ApiServer.Request r, boolean hot) {
        int bookId = intParam(r, "bookId", 0);
        int start = intParam(r, "start", 0);
        int limit = intParam(r, "limit", 20);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("bookId") == bookId && c.getLongValue("sectionId") == 0 && (hot || start <= 0 || c.getIntValue("commentId") < start)) {
                list.add(c);
            }
        }
        if (hot) {
            list.removeIf(c -> c.getIntValue("commentHots") <= 0);
            list.sort((a, b) -> b.getIntValue("commentHots") - a.getIntValue("commentHots"));
        } else {
            list.sort((a, b) -> b.getIntValue("commentId") - a.getIntValue("commentId"));
        }
        List<Object> beans = new ArrayList<>();
        for (JSONObject c : list.subList(0, Math.min(limit, list.size()))) {
            beans.add(commentBean(data, c, user(api, r)));
        }
        return AccountRoutes.ok(Map.of("comments", beans, hot ? "hotcommentAd" : "commentAd", AdsRoutes.placement(hot ? "hotComments" : "comments")));
    }

    /** A chapter's comments, newest first; start > 0 gives those older than comment start. */
    static Object chapterComments(ApiServer api, JSONObject data, ApiServer.Request r) {
        long chapterId = longParam(r, "chapterId", 0);
        int start = intParam(r, "start", 0);
        int limit = intParam(r, "limit", 20);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (chapterId != 0 && c.getLongValue("sectionId") == chapterId && (start <= 0 || c.getIntValue("commentId") < start)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> b.getIntValue("commentId") - a.getIntValue("commentId"));
        List<Object> beans = new ArrayList<>();
        for (JSONObject c : list.subList(0, Math.min(limit, list.size()))) {
            beans.add(commentBean(data, c, user(api, r)));
        }
        return AccountRoutes.ok(Map.of("comments", beans));
    }

    static Object commentTotal(JSONObject data, ApiServer.Request r) {
        int bookId = intParam(r, "bookId", 0);
        int total = 0;
        for (Object o : data.getJSONArray("comments")) {
            if (((JSONObject) o).getIntValue("bookId") == bookId) {
                total++;
            }
        }
        return AccountRoutes.ok(Map.of("mangaId", bookId, "commentTotal", total));
    }

    /** Stores a comment of the logged-in user on the book, a chapter, or in answer to another comment. */
    static synchronized Object postComment(ApiServer api, JSONObject data, ApiServer.Request r, long chapterId, JSONObject answered) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        String content = param(r, "commentContent");
        if (content == null || content.trim().isEmpty()) {
            return AccountRoutes.error(40001, "评论内容不能为空");
        }
        int bookId = intParam(r, "bookId", 0);
        if (chapterId != 0) {
            JSONObject c = chapter(data, chapterId);
            if (c == null) {
                return AccountRoutes.error(40400, "章节不存在");
            }
            bookId = c.getIntValue("bookId");
        } else if (answered != null) {
            bookId = answered.getIntValue("bookId");
            chapterId = answered.getLongValue("sectionId");
        } else if (book(data, bookId) == null) {
            return AccountRoutes.error(40400, "小说不存在");
        }
        int id = data.getIntValue("nextCommentId");
        data.put("nextCommentId", id + 1);
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("commentId", id);
        c.put("bookId", bookId);
        c.put("sectionId", chapterId);
        c.put("userId", user.getIntValue("userId"));
        c.put("userName", user.getString("nickName"));
        c.put("commentContent", content);
        c.put("commentTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.put("commentHots", 0);
        c.put("toUserId", answered == null ? 0 : answered.getIntValue("userId"));
        c.put("toUserName", answered == null ? "" : answered.getString("userName"));
        c.put("toCommentContent", answered == null ? "" : answered.getString("commentContent"));
        c.put("replyTo", answered == null ? 0 : answered.getIntValue("commentId"));
        data.getJSONArray("comments").add(c);
        return AccountRoutes.ok(Map.of("commentId", id, "message", "评论成功"));
    }

    static synchronized Object praise(ApiServer api, JSONObject data, ApiServer.Request r, boolean on) {
        JSONObject c = comment(data, intParam(r, "commentId", 0));
        if (c == null) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        JSONObject user = user(api, r);
        String key = user == null ? "guest" : user.getString("userId");
        JSONObject praises = data.getJSONObject("praises");
        if (!praises.containsKey(key)) {
            praises.put(key, new JSONArray());
        }
        JSONArray mine = praises.getJSONArray(key);
        Integer id = c.getIntValue("commentId");
        if (on && !mine.contains(id)) {
            mine.add(id);
            c.put("commentHots", c.getIntValue("commentHots") + 1);
        } else if (!on && mine.remove(id)) {
            c.put("commentHots", c.getIntValue("commentHots") - 1);
        }
        return AccountRoutes.ok(Map.of("isSuccess", 1));
    }

    /** A user deletes one of their own comments (staff: any), as manga/deleteComment. */
    static synchronized Object deleteComment(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        JSONObject c = comment(data, intParam(r, "commentId", 0));
        if (c == null) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        if (user == null || (c.getIntValue("userId") != user.getIntValue("userId") && !CommunityRoutes.staff(user))) {
            return AccountRoutes.error(40003, "无权删除该评论");
        }
        data.getJSONArray("comments").remove(c);
        return AccountRoutes.ok(Map.of("isSuccess", 1, "message", "删除成功"));
    }

    /** user/modifyBookAutoPayed (registered by AccountRoutes): the signed-in user's auto-buy switch of a novel, kept for its status. */
    static Object modifyAutoPay(ApiServer api, ApiServer.Request r) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        int status = intParam(r, "status", 0);
        api.data("novels").getJSONObject("autoPay").put(user.getIntValue("userId") + "-" + intParam(r, "bookId", 0), status);
        return AccountRoutes.ok(Map.of("status", status));
    }

    static Object autoPayStatus(ApiServer api, JSONObject data, ApiServer.Request r) {
        return AccountRoutes.ok(Map.of("status", autoPay(data, user(api, r), intParam(r, "bookId", 0))));
    }

    /** A comment and the replies under it (and under those), oldest first, paged by offset. */
    static Object thread(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject root = comment(data, intParam(r, "commentId", 0));
        if (root == null) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        List<Integer> ids = new ArrayList<>();
        ids.add(root.getIntValue("commentId"));
        List<Object> beans = new ArrayList<>();
        beans.add(commentBean(data, root, user(api, r)));
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (ids.contains(c.getIntValue("replyTo"))) {
                ids.add(c.getIntValue("commentId"));
                beans.add(commentBean(data, c, user(api, r)));
            }
        }
        int start = intParam(r, "start", 0);
        int limit = intParam(r, "limit", 20);
        return AccountRoutes.ok(beans.subList(Math.min(start, beans.size()), Math.min(start + limit, beans.size())));
    }
}
