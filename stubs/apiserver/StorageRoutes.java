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
 * The storage part's paths of the API server replacement: each user's collection and reading
 * history, kept as numbered changes so that user/getCollect and user/getReadhistory answer the
 * changes after the version the app sends, and user/saveCollect and user/saveReadhistory take the
 * app's changes; manga/getBatchDetail; what downloading the paid chapters the user has not bought
 * costs (to the user the Authorization names). The other paths' user is the request's "gui" parameter. The changes
 * are kept in storage.json's data; the manga and novels are those of the reader's and novels'
 * data (reader.json, novels.json), which also serve the chapters' pictures (manga/getRead).
 */
public class StorageRoutes {
    private static ApiServer server;

    public static void register(ApiServer api) {
        server = api;
        JSONObject data = api.data("storage");
        api.route("user/getCollect", r -> changes(data, "collects", r, true));
        api.route("user/getReadhistory", r -> changes(data, "histories", r, false));
        api.route("user/saveCollect", r -> saveCollect(data, r));
        api.route("user/saveReadhistory", r -> saveReadhistory(data, r));
        api.route("manga/getBatchDetail", r -> batchDetail(data, r));
        api.route("manga/getMoreDownChapterNeedCost", r -> downloadCost(data, r));
    }

    static Map<String, Object> ok(Object response) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("response", response);
        return result;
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

    /** A manga of the reader's data. */
    static JSONObject manga(JSONObject data, int mangaId) {
        JSONArray mangas = server.data("reader").getJSONArray("mangas");
        for (Object o : mangas == null ? new JSONArray() : mangas) {
            if (((JSONObject) o).getIntValue("mangaId") == mangaId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A novel of the novels' data. */
    static JSONObject book(JSONObject data, int bookId) {
        JSONArray books = server.data("novels").getJSONArray("books");
        for (Object o : books == null ? new JSONArray() : books) {
            if (((JSONObject) o).getIntValue("bookId") == bookId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The name of a novel's newest chapter: its last in the novels' data. */
    static String newestChapterName(int bookId) {
        List<JSONObject> chapters = NovelsRoutes.chapters(server.data("novels"), bookId);
        return chapters.isEmpty() ? "" : chapters.get(chapters.size() - 1).getString("sectionName");
    }

    /** The numbered changes of a user (collects or histories), made on first use. */
    static synchronized JSONArray changes(JSONObject data, String kind, String user) {
        JSONObject all = data.getJSONObject(kind);
        JSONArray list = all.getJSONArray(user);
        if (list == null) {
            list = new JSONArray();
            all.put(user, list);
        }
        return list;
    }

    /** Records a change, replacing the earlier one of the same item; returns its number. */
    static synchronized void record(JSONObject data, String kind, String user, JSONObject change) {
        JSONArray list = changes(data, kind, user);
        int seq = data.getIntValue("seq") + 1;
        data.put("seq", seq);
        change.put("seq", seq);
        list.removeIf(o -> ((JSONObject) o).getIntValue("type") == change.getIntValue("type")
                && ((JSONObject) o).getIntValue("id") == change.getIntValue("id"));
        list.add(change);
    }

    /** user/getCollect, user/getReadhistory: the changes after the version the app has. */
    static Object changes(JSONObject data, String kind, ApiServer.Request r, boolean collect) {
        String user = r.param("gui", "0");
        int version = r.intParam("version", 0);
        int newest = version;
        List<Object> items = new ArrayList<>();
        synchronized (StorageRoutes.class) {
            for (Object o : changes(data, kind, user)) {
                JSONObject change = (JSONObject) o;
                if (change.getIntValue("seq") <= version) {
                    continue;
                }
                newest = Math.max(newest, change.getIntValue("seq"));
                Object item = collect ? collectItem(data, change) : historyItem(data, change);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("version", String.valueOf(newest));
        result.put(collect ? "collectorId" : "readerId", Integer.parseInt(user));
        result.put("isAll", 1);
        result.put("updateType", 0);
        result.put(collect ? "changedCollectEntityArr" : "readhistoryInfoEntityArr", items);
        return ok(result);
    }

    static Map<String, Object> mangaInfo(JSONObject data, int mangaId) {
        JSONObject manga = manga(data, mangaId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mangaId", mangaId);
        if (manga != null) {
            info.put("mangaName", manga.getString("mangaName"));
            info.put("mangaAuthor", manga.getString("mangaAuthor"));
            info.put("mangaIsOver", manga.getIntValue("mangaIsOver"));
            info.put("mangaIsSerialize", manga.getIntValue("mangaIsOver") == 0 ? 1 : 0);
            JSONArray chapters = manga.getJSONArray("chapters");
            if (chapters != null && !chapters.isEmpty()) {
                JSONObject newest = chapters.getJSONObject(chapters.size() - 1);
                info.put("mangaNewsectionName", newest.getString("sectionName"));
                info.put("mangaNewsectionTitle", newest.getString("sectionTitle"));
                info.put("mangaLastUpdatetime", newest.getString("releaseTime"));
            }
        }
        info.put("mangaCoverimageUrl", ReaderRoutes.cover(server, mangaId));
        for (Object o : server.data("browse").getJSONArray("mangas")) {
            if (((JSONObject) o).getIntValue("mangaId") == mangaId) {
                info.put("mangaIsNewest", ((JSONObject) o).getIntValue("mangaIsNewest"));
            }
        }
        return info;
    }

    static Object collectItem(JSONObject data, JSONObject change) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("collectType", change.getIntValue("type"));
        if (change.getIntValue("type") == 0) {
            Map<String, Object> info = mangaInfo(data, change.getIntValue("id"));
            info.put("isCollect", change.getIntValue("state"));
            info.put("isshowmoment", change.getIntValue("isShowMoment"));
            info.put("lastUpdatetime", change.getString("time"));
            info.put("sortTimestamp", change.getString("time"));
            item.put("mangaCollectInfo", info);
        } else {
            if (change.getIntValue("state") != 0) {
                return null; // a novel taken out of the collection is not listed
            }
            JSONObject book = book(data, change.getIntValue("id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("bookId", change.getIntValue("id"));
            if (book != null) {
                info.put("bookName", book.getString("bookName"));
                info.put("bookIsOver", book.getIntValue("bookIsOver"));
                info.put("bookIsNewest", book.getIntValue("bookIsNewest"));
                info.put("bookNewsectionName", newestChapterName(book.getIntValue("bookId")));
                info.put("bookNewsectionTitle", book.getString("bookNewsectionTitle"));
            }
            info.put("lastUpdateTimestamp", change.getString("time"));
            item.put("bookCollectInfo", info);
        }
        return item;
    }

    static Object historyItem(JSONObject data, JSONObject change) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("readhistoryType", change.getIntValue("type"));
        int id = change.getIntValue("id");
        if (change.getIntValue("type") == 0) {
            Map<String, Object> info = mangaInfo(data, id);
            info.put("isAdd", change.getIntValue("state"));
            info.put("isshowmoment", change.getIntValue("isShowMoment"));
            info.put("sectionId", change.getIntValue("sectionId"));
            info.put("sectionPage", change.getIntValue("sectionPage"));
            info.put("sectionApppage", change.getIntValue("sectionApppage"));
            JSONObject manga = manga(data, id);
            if (manga != null) {
                for (Object c : manga.getJSONArray("chapters")) {
                    JSONObject chapter = (JSONObject) c;
                    if (chapter.getIntValue("sectionId") == change.getIntValue("sectionId")) {
                        info.put("sectionName", chapter.getString("sectionName"));
                        info.put("sectionTitle", chapter.getString("sectionTitle"));
                    }
                }
            }
            info.put("lastUpdatetime", change.getString("time"));
            item.put("mangaReadhistory", info);
        } else {
            if (change.getIntValue("state") != 0) {
                return null;
            }
            JSONObject book = book(data, id);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("bookId", id);
            if (book != null) {
                info.put("bookName", book.getString("bookName"));
                info.put("bookAuthor", book.getString("bookAuthor"));
            }
            info.put("sectionId", change.getLongValue("sectionId"));
            info.put("lastUpdateTimestamp", change.getString("time"));
            item.put("bookReadhistory", info);
        }
        return item;
    }

    static JSONObject change(int type, int id, int state, JSONObject sent) {
        JSONObject change = new JSONObject();
        change.put("type", type);
        change.put("id", id);
        change.put("state", state);
        change.put("isShowMoment", sent.getIntValue("isShowMoment"));
        String time = sent.getString("lastUpdateTimestamp");
        change.put("time", time == null || time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time);
        return change;
    }

    /** user/saveCollect: the app's collect changes (updateType 0 collected, 1 removed). */
    static Object saveCollect(JSONObject data, ApiServer.Request r) {
        JSONObject params = params(r);
        String user = r.param("gui", "0");
        for (Object o : array(params, "mangaCollectInfo")) {
            JSONObject sent = (JSONObject) o;
            record(data, "collects", user, change(0, sent.getIntValue("mangaId"), sent.getIntValue("updateType"), sent));
        }
        for (Object o : array(params, "bookCollectInfo")) {
            JSONObject sent = (JSONObject) o;
            record(data, "collects", user, change(1, sent.getIntValue("bookId"), sent.getIntValue("updateType"), sent));
        }
        return ok(Map.of("changedCollectInfo", List.of()));
    }

    /** user/saveReadhistory: the app's history changes (updateType 0 read, 1 removed). */
    static Object saveReadhistory(JSONObject data, ApiServer.Request r) {
        JSONObject params = params(r);
        String user = r.param("gui", "0");
        for (Object o : array(params, "mangaReadhistoryInfo")) {
            JSONObject sent = (JSONObject) o;
            JSONObject change = change(0, sent.getIntValue("mangaId"), sent.getIntValue("updateType"), sent);
            change.put("sectionId", sent.getIntValue("sectionId"));
            change.put("sectionPage", sent.getIntValue("sectionPage"));
            change.put("sectionApppage", sent.getIntValue("sectionApppage"));
            record(data, "histories", user, change);
        }
        for (Object o : array(params, "bookReadhistoryInfo")) {
            JSONObject sent = (JSONObject) o;
            JSONObject change = change(1, sent.getIntValue("bookId"), sent.getIntValue("updateType"), sent);
            change.put("sectionId", sent.getLongValue("sectionId"));
            record(data, "histories", user, change);
        }
        return ok(Map.of("changedReadhistoryInfo", List.of()));
    }

    static JSONArray array(JSONObject params, String key) {
        Object value = params.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String && ((String) value).startsWith("[")) {
            return JSON.parseArray((String) value);
        }
        return new JSONArray();
    }

    /** manga/getBatchDetail: the details of the manga and novels whose ids are listed (comma-separated). */
    static Object batchDetail(JSONObject data, ApiServer.Request r) {
        JSONObject params = params(r);
        List<Object> mangas = new ArrayList<>();
        for (String id : String.valueOf(params.getOrDefault("mangaId", "")).replaceAll("[\\[\\] ]", "").split(",")) {
            if (!id.trim().isEmpty() && manga(data, Integer.parseInt(id.trim())) != null) {
                Map<String, Object> info = mangaInfo(data, Integer.parseInt(id.trim()));
                info.put("mangaNewestTime", info.get("mangaLastUpdatetime"));
                mangas.add(info);
            }
        }
        List<Object> books = new ArrayList<>();
        for (String id : String.valueOf(params.getOrDefault("bookId", "")).replaceAll("[\\[\\] ]", "").split(",")) {
            JSONObject book = id.trim().isEmpty() ? null : book(data, Integer.parseInt(id.trim()));
            if (book != null) {
                Map<String, Object> detail = new LinkedHashMap<>();
                for (String key : new String[]{"bookId", "bookName", "bookAuthor", "bookIsOver", "bookNewestTime"}) {
                    detail.put(key, book.get(key));
                }
                detail.put("bookCoverimageUrl", server.baseUrl() + book.getString("bookCoverimageUrl"));
                detail.put("bookNewsectionName", newestChapterName(book.getIntValue("bookId")));
                books.add(detail);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mangas", mangas);
        result.put("books", books);
        return ok(result);
    }

    /**
     * manga/getMoreDownChapterNeedCost: the chosen paid chapters the user has not bought, their prices
     * (10 coins when none is set) and the user's balance and coupons of the manga. Status 0 when none is left to
     * buy; else 3 when the coins cover them, 2 when they do not.
     */
    static Object downloadCost(JSONObject data, ApiServer.Request r) {
        JSONObject params = params(r);
        JSONObject manga = manga(data, params.getIntValue("mangaId"));
        JSONObject user = AccountRoutes.current(server.data("account"), r);
        List<JSONObject> unbought = new ArrayList<>();
        int coins = 0;
        for (Object id : array(params, "chapterIds")) {
            if (manga != null) {
                for (Object c : manga.getJSONArray("chapters")) {
                    JSONObject chapter = (JSONObject) c;
                    if (chapter.getIntValue("sectionId") == Integer.parseInt(String.valueOf(id))
                            && !ReaderRoutes.readable(server.data("reader"), user, manga.getIntValue("mangaId"), chapter)) {
                        unbought.add(chapter);
                        coins += chapter.containsKey("price") ? chapter.getIntValue("price") : 10;
                    }
                }
            }
        }
        int balance = user == null ? 0 : user.getIntValue("coins");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("status", unbought.isEmpty() ? 0 : balance >= coins ? 3 : 2);
        account.put("remainingMangaCoin", balance);
        account.put("remainingGiftCoin", user == null ? 0 : user.getIntValue("giftCoins"));
        account.put("readingCouponCount", AccountRoutes.coupons(user, params.getIntValue("mangaId")));
        Map<String, Object> cost = new LinkedHashMap<>();
        cost.put("chapterCount", unbought.size());
        cost.put("mangaCoin", coins);
        cost.put("originalMangaCoin", coins);
        cost.put("readingCouponMangaCoin", ReaderRoutes.couponPrice(unbought, AccountRoutes.coupons(user, params.getIntValue("mangaId"))));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("chargeStrategy", "");
        result.put("userAccountInfo", account);
        result.put("downpaychapter", cost);
        return ok(result);
    }
}
