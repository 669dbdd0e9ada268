package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The browse part's paths of the API server replacement: the home title list and home pages, the
 * category tree and the manga or novels of a subcategory, rankings, columns, book lists, the
 * "more" lists, the VIP screen's manga and topics, and search (hot keywords, suggestions, manga,
 * novels and posts by keyword). Data in
 * browse.json: manga ids 1..5, novel ids 101..103. Lists page by start/limit. Covers are plain
 * placeholders served by browse/cover/&lt;id&gt;.png.
 */
public class BrowseRoutes {

    public static void register(ApiServer api) {
        JSONObject data = api.data("browse");
        for (int id = 0; id < 200; id++) {
            api.route("browse/cover/" + id + ".png", r -> ApiServer.placeholderPng(120, 160, color(data, r.path)));
        }
        api.route("public/getHomeItem", r -> ok(Map.of("items", data.getJSONArray("homeItems"), "useToPay", api.data("account").getJSONObject("rechargeInfo").getJSONArray("channels").isEmpty() ? 0 : 1)));
        api.route("public/getHome", r -> ok(home(data, r)));
        api.route("manga/getCategory", r -> ok(Map.of("version", "1", "categorys", data.getJSONArray("mangaCategorys"), "myCategorys", channels(data.getJSONArray("mangaCategorys")))));
        api.route("book/getCategory", r -> ok(Map.of("version", "1", "categorys", data.getJSONArray("bookCategorys"), "myCategorys", channels(data.getJSONArray("bookCategorys")))));
        api.route("manga/getCategoryMangas", r -> ok(Map.of("mangas", page(sorted(mangas(data, r, inCategory(r)), r.intParam("sort", 0)), r), "comicListAd", AdsRoutes.placement("mangaList"))));
        api.route("book/getCategoryBooks", r -> ok(Map.of("books", page(books(data, r, inCategory(r)), r))));
        api.route("manga/getRank", r -> ok(Map.of("mangas", page(ranked(mangas(data, r, m -> true), r.intParam("sortType", 0)), r), "topAd", AdsRoutes.placement("rank"))));
        api.route("manga/getSectionMangaList", r -> ok(Map.of("mangas", page(mangas(data, r, inList(data, "sections", r.intParam("sectionId", 0))), r), "comicListAd", AdsRoutes.placement("mangaList"))));
        api.route("manga/getVipManga", r -> ok(Map.of("mangas", page(mangas(data, r, m -> m.getIntValue("vip") == 1), r))));
        api.route("manga/getTopVipManga", r -> ok(Map.of("mangas", mangas(data, r, m -> m.getIntValue("vip") == 1))));
        api.route("public/getMyVipTopic", r -> ok(Map.of("topics", vipTopics(data, r))));
        api.route("book/getSectionBookList", r -> ok(Map.of("books", page(books(data, r, b -> true), r))));
        api.route("manga/getBookList", r -> ok(Map.of("books", page(bookLists(data, r), r))));
        api.route("manga/getBookListDetail", r -> ok(bookListDetail(data, r)));
        api.route("manga/getOriginal", r -> ok(Map.of("mangas", page(mangas(data, r, m -> m.getIntValue("original") == 1), r))));
        api.route("manga/getRelease", r -> ok(Map.of("mangas", page(sorted(mangas(data, r, m -> true), 2), r))));
        api.route("manga/getUpdate", r -> ok(Map.of("mangas", page(mangas(data, r, m -> m.getIntValue("mangaIsOver") == 0), r), "comicListAd", AdsRoutes.placement("mangaList"))));
        api.route("manga/getOver", r -> ok(Map.of("mangas", page(mangas(data, r, m -> m.getIntValue("mangaIsOver") == 1), r), "comicListAd", AdsRoutes.placement("mangaList"))));
        api.route("manga/getPay", r -> ok(Map.of("mangas", page(mangas(data, r, m -> m.getIntValue("pay") == 1), r))));
        for (String method : new String[]{"getOriginal", "getRelease", "getUpdate", "getOver", "getPay"}) {
            api.route("book/" + method, r -> ok(Map.of("books", page(books(data, r, b -> !"getOver".equals(method) || b.getIntValue("bookIsOver") == 1), r))));
        }
        api.route("search/getHotKey", r -> ok(Map.of("version", "1", "hotkeys", data.getJSONArray("hotkeys"))));
        api.route("book/getHotKey", r -> ok(Map.of("version", "1", "hotkeys", data.getJSONArray("bookHotkeys"))));
        api.route("search/getKeywordMatch", r -> ok(Map.of("items", mangas(data, r, named(r.param("keywords", ""), "mangaName")))));
        api.route("search/getSearchManga", r -> searchMangas(data, r));
        api.route("book/getSearchBook", r -> {
            List<JSONObject> found = books(data, r, named(r.param("keywords", ""), "bookName"));
            return ok(Map.of("total", found.size(), "result", page(found, r)));
        });
        api.route("discover/getPosts", r -> searchPosts(api, r));
    }

    /** The answer as MHRResult reads it, written out whole (a subcategory may stand in two lists). */
    static String ok(Object response) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("response", response);
        return JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** The default "my channels": every subcategory of the tree, in order. */
    static List<Object> channels(JSONArray categorys) {
        List<Object> out = new ArrayList<>();
        for (Object category : categorys) {
            out.addAll(((JSONObject) category).getJSONArray("subCategorys"));
        }
        return out;
    }

    static Object searchMangas(JSONObject data, ApiServer.Request r) {
        String keywords = r.param("keywords", "");
        if (keywords.trim().isEmpty()) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("errorResponse", Map.of("code", 40001, "message", "请输入搜索关键词"));
            return error;
        }
        List<JSONObject> found = mangas(data, r, named(keywords, "mangaName").or(named(keywords, "mangaAuthor")));
        return ok(Map.of("total", found.size(), "result", page(found, r)));
    }

    /**
     * The fan circles' posts (community.json) whose text holds the keyword, latest active first,
     * paged by start/limit (ten by default), with their authors and the asking user's likes.
     */
    static Object searchPosts(ApiServer api, ApiServer.Request r) {
        String keyword = r.param("keyword", "");
        if (keyword.trim().isEmpty()) {
            return AccountRoutes.error(40001, "请输入搜索关键词");
        }
        JSONObject community = api.data("community");
        JSONObject user = CommunityRoutes.user(api, r);
        JSONArray liked = user == null ? null : community.getJSONObject("postLikes").getJSONArray(user.getString("userId"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : community.getJSONArray("posts")) {
            if (((JSONObject) o).getString("content").contains(keyword)) {
                found.add((JSONObject) o);
            }
        }
        found.sort(Comparator.comparing((JSONObject p) -> p.getString("activateTime")).reversed());
        List<Object> result = new ArrayList<>();
        int start = Math.min(found.size(), Math.max(0, r.intParam("start", 0)));
        for (JSONObject post : found.subList(start, Math.min(found.size(), start + Math.max(0, r.intParam("limit", 10))))) {
            Map<String, Object> bean = new LinkedHashMap<>(post);
            bean.remove("authorId");
            bean.put("author", CommunityRoutes.author(api, post.getIntValue("authorId")));
            bean.put("alreadyLiked", liked != null && liked.contains(post.getString("id")));
            result.add(bean);
        }
        return ok(Map.of("total", found.size(), "result", result));
    }

    private static Predicate<JSONObject> named(String keywords, String field) {
        return item -> !keywords.isEmpty() && item.getString(field).contains(keywords);
    }

    private static Predicate<JSONObject> inCategory(ApiServer.Request r) {
        int sub = r.intParam("subCategoryId", 0);
        return item -> sub == 0 || item.getJSONArray("categories").contains(sub);
    }

    private static Predicate<JSONObject> inList(JSONObject data, String list, int id) {
        for (Object o : data.getJSONArray(list)) {
            JSONObject entry = (JSONObject) o;
            if (entry.getIntValue("id") == id) {
                JSONArray ids = entry.getJSONArray("mangaIds");
                return m -> ids.contains(m.getIntValue("mangaId"));
            }
        }
        return m -> false;
    }

    /** The data's manga that pass, each with its cover URL on this server. */
    static List<JSONObject> mangas(JSONObject data, ApiServer.Request r, Predicate<JSONObject> pass) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("mangas")) {
            JSONObject m = (JSONObject) o;
            if (pass.test(m)) {
                JSONObject copy = (JSONObject) m.clone();
                copy.put("mangaCoverimageUrl", cover(r, m.getIntValue("mangaId")));
                out.add(copy);
            }
        }
        return out;
    }

    static List<JSONObject> books(JSONObject data, ApiServer.Request r, Predicate<JSONObject> pass) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("books")) {
            JSONObject b = (JSONObject) o;
            if (pass.test(b)) {
                JSONObject copy = (JSONObject) b.clone();
                copy.put("bookCoverimageUrl", cover(r, b.getIntValue("bookId")));
                out.add(copy);
            }
        }
        return out;
    }

    /** Sort 0: hottest first; 1: latest update first; 2: newest first; 3: best score first. */
    static List<JSONObject> sorted(List<JSONObject> list, int sort) {
        Comparator<JSONObject> order;
        if (sort == 1) {
            order = Comparator.comparing((JSONObject m) -> m.getString("mangaNewestTime")).reversed();
        } else if (sort == 2) {
            order = Comparator.comparing((JSONObject m) -> m.getString("mangaCreateTime")).reversed();
        } else if (sort == 3) {
            order = Comparator.comparingDouble((JSONObject m) -> m.getDoubleValue("mangaScore")).reversed();
        } else {
            order = Comparator.comparingInt((JSONObject m) -> m.getIntValue("mangaHot")).reversed();
        }
        list.sort(order);
        return list;
    }

    /** Ranking 0: hottest first; 1: new works, newest first; 2: most collected; 3: most commented. */
    static List<JSONObject> ranked(List<JSONObject> list, int rank) {
        if (rank == 2 || rank == 3) {
            String field = rank == 2 ? "collectTotal" : "commentTotal";
            list.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue(field)).reversed());
            return list;
        }
        return sorted(list, rank == 1 ? 2 : 0);
    }

    static <T> List<T> page(List<T> list, ApiServer.Request r) {
        int start = Math.max(0, r.intParam("start", 0));
        int limit = r.intParam("limit", list.size());
        return start >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(start, Math.min(list.size(), start + Math.max(0, limit))));
    }

    static List<JSONObject> bookLists(JSONObject data, ApiServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("bookLists")) {
            JSONObject b = (JSONObject) o;
            JSONObject copy = new JSONObject();
            copy.put("id", b.getIntValue("id"));
            copy.put("title", b.getString("title"));
            copy.put("content", b.getString("content"));
            copy.put("imageUrl", cover(r, b.getIntValue("id")));
            out.add(copy);
        }
        return out;
    }

    static Map<String, Object> bookListDetail(JSONObject data, ApiServer.Request r) {
        int id = r.intParam("booklistId", 0);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Object o : data.getJSONArray("bookLists")) {
            JSONObject b = (JSONObject) o;
            if (b.getIntValue("id") == id) {
                out.put("title", b.getString("title"));
                out.put("content", b.getString("content"));
                out.put("imageUrl", cover(r, id));
                out.put("mangas", page(mangas(data, r, inListOf(b)), r));
            }
        }
        return out;
    }

    private static Predicate<JSONObject> inListOf(JSONObject list) {
        JSONArray ids = list.getJSONArray("mangaIds");
        return m -> ids.contains(m.getIntValue("mangaId"));
    }

    /** The VIP screen's topics whose manga is still VIP, each with its picture on this server, opening that manga. */
    static List<Map<String, Object>> vipTopics(JSONObject data, ApiServer.Request r) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Object o : data.getJSONArray("vipTopics")) {
            JSONObject t = (JSONObject) o;
            if (!mangas(data, r, m -> m.getIntValue("vip") == 1 && m.getIntValue("mangaId") == t.getIntValue("mangaId")).isEmpty()) {
                topics.add(Map.of("imageUrl", cover(r, t.getIntValue("id")), "routeUrl", "", "routeParams", "", "skipType", 1, "skipId", t.getString("mangaId"), "skipUrl", ""));
            }
        }
        return topics;
    }

    /** One home page: banners, the menu row (its game menu opens the stand-in game centre page), two manga sections (the second limited-time-free), a ranking section and a book-list section. */
    static Map<String, Object> home(JSONObject data, ApiServer.Request r) {
        int type = r.intParam("type", 0);
        List<JSONObject> all = sorted(mangas(data, r, m -> type == 0 || m.getJSONArray("categories").contains(type)), 0);
        Map<String, Object> home = new LinkedHashMap<>();
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JSONObject m : all.subList(0, Math.min(2, all.size()))) {
            banners.add(Map.of("mangaId", m.getIntValue("mangaId"), "imageUrl", cover(r, m.getIntValue("mangaId")), "title", m.getString("mangaName"), "interval", 5000));
        }
        home.put("banners", banners);
        home.put("bannerAd", AdsRoutes.placement("homeBanner"));
        home.put("menus", List.of(
                Map.of("title", "分类", "icon", cover(r, 90), "skipType", 5),
                Map.of("title", "排行", "icon", cover(r, 91), "skipType", 7),
                Map.of("title", "书单", "icon", cover(r, 92), "skipType", 10),
                Map.of("title", "连载", "icon", cover(r, 93), "skipType", 4),
                Map.of("title", "游戏", "skipType", 11, "browserUrl", "http://" + host(r) + "/game/h5Center")));
        home.put("notices", List.of(Map.of("title", "欢迎来到看看漫画")));
        home.put("layoutType", 0);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JSONObject m : all) {
            items.add(Map.of("mangaId", m.getIntValue("mangaId"), "mangaName", m.getString("mangaName"), "mangaCoverimageUrl", m.getString("mangaCoverimageUrl"), "content", m.getString("mangaIntro"), "mangaAuthor", m.getString("mangaAuthor")));
        }
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (JSONObject m : all.subList(0, Math.min(3, all.size()))) {
            ranks.add(Map.of("mangaId", m.getIntValue("mangaId"), "mangaName", m.getString("mangaName"), "mangaCoverimageUrl", m.getString("mangaCoverimageUrl"), "mangaIntro", m.getString("mangaIntro"), "mangaNewestContent", m.getString("mangaNewestContent")));
        }
        home.put("sections", List.of(
                Map.of("id", 7, "type", 1, "mangaSection", Map.of("title", "热门连载", "showType", 0, "showMore", 1, "moreTitle", "查看更多", "mangaType", 0, "items", items)),
                Map.of("id", 8, "type", 1, "mangaSection", Map.of("title", "限时免费", "showType", 2, "showMore", 1, "moreTitle", "全部限免", "mangaType", 4, "items", sectionItems(data, r, 8))),
                Map.of("id", 9, "type", 3, "rankSection", Map.of("showMore", 1, "moreTitle", "完整榜单", "items", ranks, "topAd", AdsRoutes.placement("homeRank"))),
                Map.of("id", 10, "type", 4, "booklistSection", Map.of("title", "精品书单", "showMore", 1, "moreTitle", "更多书单", "items", bookLists(data, r)))));
        return home;
    }

    /** A home section's items: the manga of the data's section with that id. */
    private static List<Map<String, Object>> sectionItems(JSONObject data, ApiServer.Request r, int sectionId) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JSONObject m : mangas(data, r, inList(data, "sections", sectionId))) {
            items.add(Map.of("mangaId", m.getIntValue("mangaId"), "mangaName", m.getString("mangaName"), "mangaCoverimageUrl", m.getString("mangaCoverimageUrl"), "content", m.getString("mangaIntro"), "mangaAuthor", m.getString("mangaAuthor")));
        }
        return items;
    }

    /** The host and port the request reached the server at (its Host header). */
    static String host(ApiServer.Request r) {
        return r.headers == null || r.headers.get("Host") == null ? "127.0.0.1" : r.headers.get("Host").get(0);
    }

    private static String cover(ApiServer.Request r, int id) {
        return "http://" + host(r) + "/browse/cover/" + id + ".png";
    }

    private static int color(JSONObject data, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        for (Object o : data.getJSONArray("mangas")) {
            JSONObject m = (JSONObject) o;
            if (String.valueOf(m.getIntValue("mangaId")).equals(name)) {
                return m.getIntValue("color");
            }
        }
        return 0x9E9E9E;
    }
}
