/*
 * Builds and starts the app's backend HTTP calls. Each public method packs its arguments into a
 * RequestParams, mostly as decimal strings, and hands them to a one-letter private helper that
 * picks a ServerType and a RequestMode. The helpers all end in one of two task builders, which
 * differ only in the HttpTask constructor code (0 or 1). Those tasks then reach one of three
 * starters, which call execute, executeNew or executeConsume. Before starting, each task gets
 * shared headers from UserSession, the application and LocationUtils, plus matching cookies.
 * Results come back through the HttpCallback, and any HttpTask returned has already been started.
 */
package com.soltetia.cartoon.module.http;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.RegisterUserBean;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.CryptoUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.xfad.CarrierUtils;
import com.johnny.http.HttpTask;
import com.johnny.http.callback.HttpCallback;
import com.johnny.http.core.RequestParams;
import com.johnny.http.util.FastJsonTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static request methods, with no instance state. The single shared inputs are static
 * values read at call time: ApiUrls base URLs, UserSession, AppConfig.currentVersionCode and the
 * application's cookie manager.
 */
public class ApiRequests {
    /**
     * Private, so the class is only ever used through its static methods and is never
     * instantiated.
     */
    private ApiRequests() {
    }

    /**
     * Asks MANGA_V2 for one page of a manga section, as a code-0 task started with execute via n.
     * Each int becomes its decimal string, so start 20 and limit 10 go out as "20" and "10".
     */
    public static HttpTask getSectionMangaList(int sectionId, int start, int limit, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("sectionId", sectionId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        return n("manga/getSectionMangaList", params, httpCallback);
    }

    /**
     * Same paging shape as getSectionMangaList, but the section filter is optional.
     */
    public static HttpTask getBookList(int sectionId, int start, int limit, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        // -1 means "no section": the sectionId field is left out entirely rather than sent as
        // "-1". Any other value, including 0 or other negatives, is sent as is.
        if (sectionId != -1) {
            params.put("sectionId", sectionId + "");
        }
        params.put("start", start + "");
        params.put("limit", limit + "");
        return n("manga/getBookList", params, httpCallback);
    }

    /**
     * The argument named sectionId goes out under the key booklistId, so callers pass the
     * book-list id in this slot.
     */
    public static HttpTask getBookListDetail(int sectionId, int start, int limit, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("booklistId", sectionId + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        return n("manga/getBookListDetail", params, httpCallback);
    }

    /**
     * pageIndex is copied into start unchanged, so whether it is an offset or a page number
     * depends on the caller. The call is a code-0 task on the MANGA server via l.
     */
    public static HttpTask getVipMangaList(int pageIndex, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", count + "");
        return l("manga/getVipManga", params, httpCallback);
    }


    /**
     * Sent through r, which builds a code-1 task for the MANGA server with retry count 2 and
     * starts it with execute. The task is not returned, so callers have no handle to it.
     */
    public static void modifyMangaAutoPayed(int sectionId, int status, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        // The cast to Object makes overload resolution pick the put variant that accepts an Object
        // instead of a String-typed one. This form recurs in calls routed to the code-1 helpers.
        params.put("mangaId", (Object) (sectionId + ""));
        params.put("status", (Object) (status + ""));
        r("user/modifyMangaAutoPayed", params, httpCallback);
    }

    /**
     * Book counterpart of modifyMangaAutoPayed: the id goes under bookId, and the call uses s, a
     * code-1 task on MANGA_V2 with retry 2.
     */
    public static void modifyBookAutoPayed(int sectionId, int status, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("bookId", (Object) (sectionId + ""));
        params.put("status", (Object) (status + ""));
        s("user/modifyBookAutoPayed", params, httpCallback);
    }

    /**
     * Reads the book auto-pay flag with a code-0 task on MANGA_V2 via m. The answer arrives only
     * in the callback.
     */
    public static void getBookAutoPayStatus(int sectionId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("bookId", sectionId + "");
        m("user/getBookAutoPayStatus", params, httpCallback);
    }

    /**
     * themeId is sent under the key mangaId. The call goes through l, so it is a code-0 task on
     * the MANGA server.
     */
    public static void getMoreChapterNeedCost(int themeId, int chapterId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("mangaId", themeId + "");
        params.put("chapterId", chapterId + "");
        l("manga/getMoreChapterNeedCost", params, httpCallback);
    }

    /**
     * Takes a long chapterId, unlike the manga variant's int, and appends it as its decimal
     * string. It routes through m to MANGA_V2.
     */
    public static void getBookMoreChapterNeedCost(int themeId, long chapterId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("bookId", themeId + "");
        params.put("chapterId", chapterId + "");
        m("book/getMoreChapterNeedCost", params, httpCallback);
    }

    /**
     * The Integer[] itself is handed to RequestParams without conversion, so how the ids are
     * encoded is up to that class. The scalar fields are stringified and the call is posted
     * through r.
     */
    public static void purchaseChapter(int mangaId, Integer[] chapterIds, int useReadingCouponType, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("chapterIds", chapterIds);
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("useReadingCouponType", (Object) (useReadingCouponType + ""));
        r("manga/purchaseChapter", params, httpCallback);
    }

    /**
     * Same shape as purchaseChapter but with Long[] ids under bookId, sent through s to MANGA_V2
     * with retry 2.
     */
    public static void purchaseBookChapter(int mangaId, Long[] chapterIds, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("chapterIds", chapterIds);
        params.put("bookId", (Object) (mangaId + ""));
        s("book/purchaseChapter", params, httpCallback);
    }

    /**
     * Despite the get prefix, this goes through r, the code-1 MANGA helper with retry count 2, not
     * through the code-0 l path.
     */
    public static void getWholeChapterStatus(int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        r("manga/getWholeChapterStatus", params, httpCallback);
    }

    /**
     * Book variant of getWholeChapterStatus, sent through s (code-1, MANGA_V2) with the id under
     * bookId.
     */
    public static void getBookWholeChapterStatus(int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("bookId", (Object) (mangaId + ""));
        s("book/getWholeChapterStatus", params, httpCallback);
    }

    /**
     * Mirrors purchaseChapter field by field but targets manga/purchaseWholeChapter. The chapter
     * array is passed through unconverted.
     */
    public static void purchaseWholeChapter(int mangaId, Integer[] chapterIds, int useReadingCouponType, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("chapterIds", chapterIds);
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("useReadingCouponType", (Object) (useReadingCouponType + ""));
        r("manga/purchaseWholeChapter", params, httpCallback);
    }

    /**
     * Only bookId is put before the request goes through s to MANGA_V2.
     */
    public static void purchaseBookWholeChapter(int mangaId, int useReadingCouponType, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("bookId", (Object) (mangaId + ""));
        s("book/purchaseWholeChapter", params, httpCallback);
    }

    /**
     * autoPayIfAllowed is forwarded as its decimal string with no range check. The three fields
     * are put in the order chapterId, mangaId, autoPayIfAllowed.
     */
    public static void getChapterStatus(int mangaId, int chapterId, int autoPayIfAllowed, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("chapterId", (Object) (chapterId + ""));
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("autoPayIfAllowed", (Object) (autoPayIfAllowed + ""));
        r("manga/getChapterStatus", params, httpCallback);
    }

    /**
     * Book variant of getChapterStatus. The long chapterId is stringified, the id goes under
     * bookId, and the call uses s.
     */
    public static void getBookChapterStatus(int mangaId, long chapterId, int autoPayIfAllowed, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("chapterId", (Object) (chapterId + ""));
        params.put("bookId", (Object) (mangaId + ""));
        params.put("autoPayIfAllowed", (Object) (autoPayIfAllowed + ""));
        s("book/getChapterStatus", params, httpCallback);

    }

    /**
     * The int argument is sent under activityType as its decimal string. The call is a code-0 task
     * on the MANGA server.
     */
    public static void getGiftActivity(int giftActivityId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("activityType", giftActivityId + "");
        l("public/getGiftActivity", params, httpCallback);
    }

    //-------------------------------
    //钱包相关api
    //-------------------------------

    public static void getPayHistory(String lastTime, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", lastTime);
        params.put("limit", count + "");
        h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getPayHistory", params, httpCallback);
    }

    /**
     * Another cursor-paged SUB_ACCOUNT wallet read built from three fields and started as a code-0
     * task.
     */
    public static void getGiftCoins(String lastTime, int datasource, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", lastTime);
        params.put("limit", datasource + "");
        params.put("dataType", count + "");
        h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getGiftCoins", params, httpCallback);

    }

    /**
     * Same cursor shape as getPayHistory: lastTime goes under start and count under limit, read
     * from the SUB_ACCOUNT service.
     */
    public static void getRechargeHistory(String lastTime, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", lastTime);
        params.put("limit", count + "");
        h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getRechargeHistory", params, httpCallback);
    }

    /**
     * Sends an empty parameter set. The only per-user data reaching the server is what d(HttpTask)
     * adds as headers, such as the session key under Authorization.
     */
    public static void getVipOpenPayInfo(HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        h(ServerType.SUB_ACCOUNT, "vip/v1/vip/getVipOpenPayInfo", params, httpCallback);
    }

    /**
     * VIP history on SUB_ACCOUNT, paged by the lastTime string under start.
     */
    public static void getVipOpenHistory(String lastTime, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", lastTime);
        params.put("limit", count + "");
        h(ServerType.SUB_ACCOUNT, "vip/v1/vip/getVipOpenHistory", params, httpCallback);
    }


    /**
     * Empty-parameter read on the MANGA server via l. The returned task from l is dropped here.
     */
    public static void getTopVipManga(HttpCallback httpCallback) {
        l("manga/getTopVipManga", new RequestParams(), httpCallback);
    }

    /**
     * Empty-parameter read on MANGA_V2 via n.
     */
    public static void getMyVipTopic(HttpCallback httpCallback) {
        n("public/getMyVipTopic", new RequestParams(), httpCallback);
    }

    /**
     * Deprecated paged read of user/getPayedManga on the MANGA server. pageIndex and count go out
     * as start and limit.
     */
    @Deprecated
    public static void f(int pageIndex, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", count + "");
        l("user/getPayedManga", params, httpCallback);
    }

    /**
     * Paged read of user/getPayedWorks on MANGA_V2 via m.
     */
    public static void getPayedWorks(int pageIndex, int count, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", count + "");
        m("user/getPayedWorks", params, httpCallback);
    }


    /**
     * The argument named themeType is sent under mangaId.
     */
    public static void getCommentTotal(int themeType, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", themeType + "");
        l("manga/getCommentTotal", params, httpCallback);
    }

    /**
     * Overload of f chosen only by its (int, HttpCallback) signature. It asks MANGA_V2 for a
     * book's comment total, with the id under bookId.
     */
    public static void f(int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("bookId", mangaId + "");
        m("book/getCommentTotal", params, httpCallback);
    }

    /**
     * mid is forwarded under the same key. This is a code-0 task on the MANGA server.
     */
    public static void getActivityInfo(int mid, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mid", mid + "");
        l("public/getActivityInfo", params, httpCallback);
    }

    /**
     * Same shape as getActivityInfo but for public/getRecommendedGame.
     */
    public static void getRecommendedGame(int mid, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        l("public/getRecommendedGame", params, httpCallback);
    }

    /**
     * Code-0 MANGA read keyed by mangaId.
     */
    public static void getMangaPromotion(int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", mangaId + "");
        l("manga/getMangaPromotion", params, httpCallback);
    }

    /**
     * Deprecated single-letter entry point for manga/getMangaH5Config, keyed by mangaId and sent
     * through l.
     */
    @Deprecated
    public static void j(int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", mangaId + "");
        l("manga/getMangaH5Config", params, httpCallback);
    }

    /**
     * The argument named mid is sent under mangaId, and the call goes to MANGA_V2 through n rather
     * than to the MANGA server.
     */
    public static void getMangaPromotionActivity(int mid, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", mid + "");
        n("manga/getMangaPromotionActivity", params, httpCallback);
    }


    /**
     * The coupon id string is passed as is, null included, to the SUB_ACCOUNT wallet service as a
     * code-0 task.
     */
    public static void requestGainReadingCoupon(String readingCouponId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("readingCouponId", readingCouponId);
        h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/gainReadingCoupon", params, httpCallback);
    }

    /**
     * Only type and mangaId are put before the request is sent through l to the MANGA server.
     */
    public static void getAds(int type, int mangaId, String userId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        params.put("mangaId", mangaId + "");
        l("public/getAds", params, httpCallback);
    }

    /**
     * The three identifiers are collected into one map, serialized to JSON with FastJsonTools,
     * passed through CryptoUtils.encrypt and put as a single value. The server therefore receives
     * one opaque field instead of three.
     */
    public static void registerDevice(String userId, String userKey, String deviceId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        // userKey is stored under the JSON key userType.
        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put("userId", userId);
        dataParams.put("userType", userKey);
        dataParams.put("deviceId", deviceId);
        // If serialization or encryption throws, the exception is dropped and execution falls
        // through to r. The request still goes out, without the combined field.
        try {
            params.put("", (Object) CryptoUtils.encrypt(FastJsonTools.toJsonString(dataParams), ""));
        } catch (Exception e) {
        }
        r("public/rgt", params, httpCallback);
    }

    /**
     * Empty-parameter code-0 read of the privacy settings from the MANGA server.
     */
    public static void getPrivacyConfig(HttpCallback httpCallback) {
        l("user/getPrivacyConfig", new RequestParams(), httpCallback);
    }

    /**
     * Both flags are put directly as ints, not converted to strings, so their encoding is left to
     * RequestParams. The update is posted through r.
     */
    public static void modifyPrivacyConfig(int isShowReadhistoryMoment, int isShowCollectMoment, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("isShowReadhistoryMoment", isShowReadhistoryMoment);
        params.put("isShowCollectMoment", isShowCollectMoment);
        r("user/modifyPrivacyConfig", params, httpCallback);
    }

    public static void getShareDetail(HttpCallback httpCallback) {
        l("user/getShareDetail", new RequestParams(), httpCallback);
    }

    public static void getBindingAccount(HttpCallback httpCallback) {
        l("user/getBindingAccount", new RequestParams(), httpCallback);
    }

    /**
     * Each of the four bind fields is encrypted on its own before being put. bindType is first
     * turned into its decimal string.
     */
    public static void bindAccount(int bindType, String bindId, String bindName, String bindHeadimageUrl, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        try {
            params.put("bindType", (Object) CryptoUtils.encrypt(bindType + "", ""));
            params.put("bindId", (Object) CryptoUtils.encrypt(bindId, ""));
            params.put("bindName", (Object) CryptoUtils.encrypt(bindName, ""));
            params.put("bindHeadimageUrl", (Object) CryptoUtils.encrypt(bindHeadimageUrl, ""));
        } catch (Exception e) {
            Logger.logException2(e);
            httpCallback.onCustomException("AppCodeException", e.getMessage());
            return;
        }
        r("user/bindAccount", params, httpCallback);
    }

    /**
     * Goes through b(ServerType, ...), which builds a code-1 task for MANGA_V2 with retry 2 and
     * starts it with executeNew instead of execute. The parameter set is empty.
     */
    public static void saveCollect(HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        b(ServerType.MANGA_V2, "user/saveCollect", params, httpCallback);
    }

    /**
     * Same route as saveCollect: code-1 on MANGA_V2, retry 2, started with executeNew.
     */
    public static void saveReadhistory(HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        b(ServerType.MANGA_V2, "user/saveReadhistory", params, httpCallback);
    }

    //-------------------------------------------社区安卓客户端接口定义------------------------------------------------------------
    public static void getRepliesByPost(String postId, String lastTime, String lastIds, HttpCallback httpCallback) {
        // Community list calls use j, the code-0 CLUB helper. The lastTime and lastIds pair acts
        // as the paging cursor, as in the other club list methods here.
        RequestParams params = new RequestParams();
        params.put("postId", postId);
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("post/getRepliesByPost", params, httpCallback);
    }

    /**
     * Posts a reply through k, a code-1 task on the CLUB server with retry 2. The parent id goes
     * under the key ParentPostId, spelled with capitals as written.
     */
    public static void newReply(String id, String content, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("ParentPostId", (Object) id);
        params.put("content", (Object) content);
        k("post/newReply", params, httpCallback);
    }

    /**
     * Empty-parameter code-0 read on the MANGA server.
     */
    public static void getBatchDetail(HttpCallback httpCallback) {
        l("manga/getBatchDetail", new RequestParams(), httpCallback);
    }

    /**
     * method is appended verbatim after "book/" or "manga/" with no check. For example, isBook
     * true with "getRank" requests book/getRank on MANGA_V2 via m, while isBook false requests
     * manga/getRank on the MANGA server via l.
     */
    public static void getMangaOrBookList(boolean isBook, String method, int pageNum, int pageSize, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        if (isBook) {
            m("book/" + method, params, httpCallback);
        } else {
            l("manga/" + method, params, httpCallback);
        }
    }

    /**
     * type goes out under sortType. start and limit come from pageNum and pageSize unchanged.
     */
    public static void getRank(int pageNum, int pageSize, int type, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        params.put("sortType", type + "");
        l("manga/getRank", params, httpCallback);
    }

    /**
     * Category search on the MANGA server. The category string is passed as is, and order goes out
     * under sort.
     */
    public static void a(String category, int order, int start, int limit, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("category", category);
        params.put("sort", order + "");
        params.put("start", start + "");
        params.put("limit", limit + "");
        l("manga/search", params, httpCallback);
    }


    /**
     * Empty code-1 request on the CLUB server via k.
     */
    public static void clearSystemMessages(HttpCallback httpCallback) {
        k("notification/clearSystemMessages", new RequestParams(), httpCallback);
    }

    /**
     * The ArrayList itself is put under msgIdList, not joined into a string, so list encoding is
     * left to RequestParams.
     */
    public static void deleteSystemMessages(ArrayList<String> list, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("msgIdList", list);
        k("notification/delSystemMessages", params, httpCallback);
    }

    /**
     * Public overload of k that takes only a callback. It posts an empty code-1 request to
     * notification/clearUserMessage on the CLUB server.
     */
    public static void k(HttpCallback httpCallback) {
        k("notification/clearUserMessage", new RequestParams(), httpCallback);
    }

    @Deprecated
    public static void b(String lastTime, String lastIds, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("user/newActives", params, httpCallback);
    }

    /**
     * Cursor-paged read of my/getMomentsOfFollowing on the CLUB server via j.
     */
    public static void c(String lastTime, String lastIds, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("my/getMomentsOfFollowing", params, httpCallback);
    }

    @Deprecated
    public static void a(int userId, String lastTime, boolean aleardyAttention, String lastIds, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        params.put("aleardyAttention", StringUtils.valueOf(aleardyAttention));
        j("user/userActives", params, httpCallback);
    }

    /**
     * Non-deprecated sibling of the previous overload. It drops the boolean and calls
     * user/getMoments instead.
     */
    public static void a(int userId, String lastTime, String lastIds, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("user/getMoments", params, httpCallback);
    }

    @Deprecated
    public static void l(int userId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        j("user/unMyPosts", params, httpCallback);
    }

    /**
     * Cursor-paged user messages from the CLUB notification service.
     */
    public static void d(String lastTime, String lastIds, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("notification/getUserMessages", params, httpCallback);
    }

    /**
     * Empty code-0 CLUB read. The returned task is discarded.
     */
    public static void getMessagesTotal(HttpCallback httpCallback) {
        j("notification/getMessagesTotal", new com.johnny.http.core.RequestParams(), httpCallback);
    }


    /**
     * 获取用户消息
     */
    public static void b(String currentVersion, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("version", currentVersion);
        f(ServerType.MANGA, "user/getMessage", params, httpCallback);
    }


    /**
     * 刷新用户VIP信息
     */
    public static void noticeRefreshUserVip(HttpCallback httpCallback) {
        r("user/noticeRefreshUserVip", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * 关注一个用户
     */
    public static void followUser(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", (Object) (userId + ""));
        k("user/follow", params, callback);
    }

    /**
     * 取消关注一个用户
     */
    public static void unfollowUser(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", (Object) (userId + ""));
        k("user/Unfollow", params, callback);
    }


    /**
     * 发布话题
     */
    public static HttpTask a(int mangaId, String clubId, String content, List<PictureInfoBean> listPictures, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("clubId", (Object) clubId);
        params.put("content", (Object) content);
        params.put("pictures", listPictures);
        return k("post/newPost", params, callback);
    }


    /**
     * 获取搜索建议
     */
    public static void getMangaHotKeys(String version, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        l("search/getHotKey", params, callback);
    }

    /**
     * 获取搜索建议
     */
    public static void getBookHotKeys(String version, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        n("book/getHotKey", params, callback);
    }

    /**
     * Both ids go out as decimal strings to the MANGA server.
     */
    public static void getHotComment(int mangaId, int userId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("userId", userId + "");
        l("manga/getHotComment", params, httpCallback);
    }

    /**
     * Book counterpart with the first id under bookId, sent via m to MANGA_V2.
     */
    public static void getBookHotComment(int mangaId, int userId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("bookId", mangaId + "");
        params.put("userId", userId + "");
        m("book/getHotComment", params, httpCallback);
    }


    /**
     * Posted through r with retry 2. The user name and text are passed unchanged, null included.
     */
    public static void postMangaComment(int mangaId, String userName, String commentContent, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        r("manga/comment", params, httpCallback);
    }

    /**
     * Book counterpart sent through s to MANGA_V2.
     */
    public static void postBookComment(int mangaId, String userName, String commentContent, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("bookId", (Object) (mangaId + ""));
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        s("book/comment", params, httpCallback);
    }

    /**
     * Single-letter chapter-comment poster for the MANGA server, keyed by an int chapterId.
     */
    public static void d(int chapterId, String userName, String commentContent, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("chapterId", (Object) (chapterId + ""));
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        r("manga/chapterComment", params, httpCallback);
    }

    /**
     * Book chapter comment with a long chapterId, posted through s.
     */
    public static void postBookChapterComment(long chapterId, String userName, String commentContent, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("chapterId", (Object) (chapterId + ""));
        params.put("userName", (Object) userName);
        params.put("commentContent", (Object) commentContent);
        s("book/chapterComment", params, httpCallback);
    }

    /**
     * The comment id is stringified and posted through r.
     */
    public static void praiseComment(int commentId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        r("manga/praiseComment", params, httpCallback);
    }

    /**
     * Book variant posted through s to MANGA_V2.
     */
    public static void praiseBookComment(int commentId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        s("book/praiseComment", params, httpCallback);
    }


    /**
     * A postLimit of 0 leaves limit out entirely. Any other value, negatives included, is sent as
     * is. The keyword goes under keyword, singular, on the CLUB server.
     */
    public static void getDiscoverPosts(String keyword, int page, int postLimit, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("keyword", keyword);
        params.put("start", page + "");
        if (postLimit != 0) {
            params.put("limit", postLimit + "");
        }
        j("discover/getPosts", params, httpCallback);
    }

    /**
     * Unlike getDiscoverPosts, the keyword goes under keywords. mangaRow 0 omits limit in the same
     * way.
     */
    public static void searchMangaList(String keyword, int page, int mangaRow, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("keywords", keyword);
        params.put("start", page + "");
        if (mangaRow != 0) {
            params.put("limit", mangaRow + "");
        }
        l("search/getSearchManga", params, httpCallback);
    }

    /**
     * Same zero-omits-limit rule as searchMangaList, but sent to MANGA_V2 through n.
     */
    public static void searchBooks(String keyword, int page, int bookRow, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("keywords", keyword);
        params.put("start", page + "");
        if (bookRow != 0) {
            params.put("limit", bookRow + "");
        }
        n("book/getSearchBook", params, httpCallback);
    }

    /**
     * Single keyword lookup on the MANGA server.
     */
    public static void getKeywordMatch(String keyword, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("keywords", keyword);
        l("search/getKeywordMatch", params, httpCallback);
    }


    /**
     * Same four encrypted fields as bindAccount, sent to user/thirdLogin.
     */
    public static HttpTask thirdLogin(int bindType, String bindId, String bindName, String bindHeadimageUrl, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        try {
            params.put("bindType", (Object) CryptoUtils.encrypt(bindType + "", ""));
            params.put("bindId", (Object) CryptoUtils.encrypt(bindId, ""));
            params.put("bindName", (Object) CryptoUtils.encrypt(bindName, ""));
            params.put("bindHeadimageUrl", (Object) CryptoUtils.encrypt(bindHeadimageUrl, ""));
        } catch (Exception e) {
            Logger.logException2(e);
            httpCallback.onCustomException("AppCodeException", e.getMessage());
            // Returns null after reporting through onCustomException, so callers that keep the
            // task must handle null.
            return null;
        }
        return r("user/thirdLogin", params, httpCallback);
    }

    /**
     * Empty-parameter code-0 read on the MANGA server.
     */
    public static void getUserInfo(HttpCallback httpCallback) {
        l("user/getUserInfo", new RequestParams(), httpCallback);
    }

    /**
     * Each argument that is null is left out, so only supplied fields are sent. An empty string is
     * not null and is sent.
     */
    public static void modifyUserInfo(String headimageUrl, String nickName, String extraInfo, String job, String birthday, String personalStatus, int[] interests,
                         HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        if (headimageUrl != null) {
            params.put("headimageUrl", (Object) headimageUrl);
        }
        if (nickName != null) {
            // The parameter nickName goes under the lower-case key nickname.
            params.put("nickname", (Object) nickName);
        }
        if (extraInfo != null) {
            params.put("", (Object) extraInfo);
        }
        if (job != null) {
            params.put("job", (Object) job);
        }
        if (birthday != null) {
            params.put("birthday", (Object) birthday);
        }
        if (personalStatus != null) {
            params.put("personalStatus", (Object) personalStatus);
        }
        if (interests != null) {
            // The int[] is put unconverted under the key interestserId, spelled as written.
            params.put("interestserId", interests);
        }
        r("user/modifyUserInfo", params, httpCallback);
    }


    /**
     * Every int is stringified. extraValue + "" turns a null extraValue into the text "null" by
     * Java string concatenation, and that text is what gets sent.
     */
    public static void replyMangaComment(int mangaId, int topicId, int commentId, String userName, String extraValue, String toUserName, String commentContent, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("topicId", (Object) (topicId + ""));
        params.put("commentId", (Object) (commentId + ""));
        params.put("userName", (Object) userName);
        params.put("", (Object) (extraValue + ""));
        params.put("toUserName", (Object) toUserName);
        params.put("commentContent", (Object) commentContent);
        r("manga/replyComment", params, httpCallback);
    }


    /**
     * Book counterpart of replyMangaComment, with bookId and routing through s. The same
     * null-to-"null" conversion applies to extraValue.
     */
    public static void replyBookComment(int bookId, int topicId, int commentId, String userName, String extraValue, String toUserName, String commentContent, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("bookId", (Object) (bookId + ""));
        params.put("topicId", (Object) (topicId + ""));
        params.put("commentId", (Object) (commentId + ""));
        params.put("userName", (Object) userName);
        params.put("", (Object) (extraValue + ""));
        params.put("toUserName", (Object) toUserName);
        params.put("commentContent", (Object) commentContent);
        s("book/replyComment", params, httpCallback);
    }

    /**
     * Posts the club id through k, a code-1 CLUB task with retry 2.
     */
    public static void signClub(String clubId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("clubId", (Object) clubId);
        k("club/sign", params, httpCallback);
    }

    /**
     * Offset-paged rather than cursor-paged: page and userRow go out as start and limit. prefix is
     * the filter text.
     */
    public static void getFollowing(String prefix, int page, int userRow, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("prefix", prefix);
        params.put("start", page + "");
        params.put("limit", userRow + "");
        j("discover/getFollowing", params, httpCallback);
    }

    /**
     * Same shape as getFollowing but for discover/getFollowers.
     */
    public static void getFollowers(String prefix, int page, int userRow, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("prefix", prefix);
        params.put("start", page + "");
        params.put("limit", userRow + "");
        j("discover/getFollowers", params, httpCallback);
    }


    /**
     * Adds clubId to the prefix-filtered, offset-paged user search on the CLUB server.
     */
    public static void searchClubUser(String clubId, String prefix, int page, int userRow, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("clubId", clubId);
        params.put("prefix", prefix);
        params.put("start", page + "");
        params.put("limit", userRow + "");
        j("discover/searchClubUser", params, httpCallback);
    }


    /**
     * Calls the private f(String, RequestParams, HttpCallback), which uses the body-type path on
     * the MANGA server. That path means a code-1 task with body type 1 and cache mode 0, started
     * with execute and with no retry count set.
     */
    public static void o(HttpCallback httpCallback) {
        f("user/saveHeadimage", new RequestParams(), httpCallback);
    }

    /**
     * Posts a head image URL through r to user/randModifyUserHead.
     */
    public static void g(String headimageUrl, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("headimageUrl", (Object) headimageUrl);
        r("user/randModifyUserHead", params, httpCallback);
    }

    /**
     * Deletes a club post through k on the CLUB server.
     */
    public static void deletePost(String postId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("postId", (Object) postId);
        k("post/deletePost", params, httpCallback);
    }

    /**
     * Both ids are posted through r to the MANGA server.
     */
    public static void deleteComment(int commentId, int topicId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        params.put("topicId", (Object) (topicId + ""));
        r("manga/deleteComment", params, callback);
    }

    /**
     * Book variant sent through s.
     */
    public static void deleteBookComment(int commentId, int topicId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        params.put("topicId", (Object) (topicId + ""));
        s("book/deleteComment", params, callback);
    }

    /**
     * Posts to manga/cancelCommentPraise through r.
     */
    public static void cancelPraiseComment(int commentId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        r("manga/cancelCommentPraise", params, httpCallback);
    }

    /**
     * Book variant posted through s to MANGA_V2.
     */
    public static void cancelBookCommentPraise(int commentId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("commentId", (Object) (commentId + ""));
        s("book/cancelCommentPraise", params, httpCallback);
    }


    /**
     * Banner list by type from the MANGA server.
     */
    public static void s(int type, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("type", type + "");
        l("public/getBanner", params, httpCallback);
    }

    /**
     * Puts the file under fileName and uploads through e(RequestParams), a code-1 task with body
     * type 1 and cache mode 0 to a fixed absolute URL.
     */
    public static HttpTask a(File file, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        try {
            params.put("fileName", file);
        } catch (FileNotFoundException e) {
            httpCallback.onCustomException("AppCodeException", "");
            httpCallback.cancel();
        }
        return e(params, httpCallback);
    }

    /**
     * Uploads the stream under img with action set to upload, through d(RequestParams). That
     * method posts to a different fixed absolute URL with the same body type and cache mode.
     */
    public static HttpTask a(InputStream input, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("img", input);
        params.put("", "6");
        params.put("", "");
        params.put("action", "upload");
        return d(params, httpCallback);
    }


    /**
     * Posts the mailbox string to user/resetPwd through r.
     */
    public static void i(String userMailbox, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("userMailbox", (Object) userMailbox);
        r("user/resetPwd", params, httpCallback);
    }

    /**
     * fromUserId and importType are stringified and posted through r to user/merge.
     */
    public static void mergeUser(int fromUserId, int desUserId, int importType, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("fromUserId", (Object) (fromUserId + ""));
        params.put("", (Object) (desUserId + ""));
        params.put("importType", (Object) (importType + ""));
        r("user/merge", params, httpCallback);
    }

    /**
     * The argument named desUserId is sent under anonyUserId.
     */
    public static void logout(int desUserId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("anonyUserId", (Object) (desUserId + ""));
        r("user/logout", params, httpCallback);
    }

    /**
     * 获取服务器上传地址
     */
    public static void u(int uploadType, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("", uploadType + "");
        l("public/getUploadUrl", params, httpCallback).addHeader("Referer", ApiUrls.mangaBaseUrl);
    }

    /**
     * Empty code-1 request on the CLUB server.
     */
    public static void p(HttpCallback httpCallback) {
        k("user/clearNewFollowerFlags", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * Empty-parameter code-0 read on the MANGA server.
     */
    public static void getGlobalConfig(HttpCallback httpCallback) {
        l("public/getGlobalConfig", new com.johnny.http.core.RequestParams(), httpCallback);
    }


    /**
     * Empty-parameter read on MANGA_V2 via n.
     */
    public static void getUserLocation(HttpCallback httpCallback) {
        n("user/getUserLocation", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * Same route as getUserLocation, for user/getUserCertifyMessage.
     */
    public static void getUserCertifyMessage(HttpCallback httpCallback) {
        n("user/getUserCertifyMessage", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    //------------------------------------审核----------------------------------------------

    public static void auditDeleteComment(int bookCommentId, int bookTopicId, int mangaCommentId, int mangaTopicId, String clubPostId, String clubReplyId, String clubTopicId, String pushContent,
                         HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        if (bookCommentId != 0) {
            params.put("bookCommentId", (Object) (bookCommentId + ""));
        }
        if (bookTopicId != 0) {
            params.put("bookTopicId", (Object) (bookTopicId + ""));
        }
        if (mangaCommentId != 0) {
            params.put("mangaCommentId", (Object) (mangaCommentId + ""));
        }
        if (mangaTopicId != 0) {
            params.put("mangaTopicId", (Object) (mangaTopicId + ""));
        }
        if (!StringUtils.isEmpty(clubPostId)) {
            params.put("clubPostId", (Object) clubPostId);
        }
        if (!StringUtils.isEmpty(clubReplyId)) {
            params.put("clubReplyId", (Object) clubReplyId);
        }
        if (!StringUtils.isEmpty(clubTopicId)) {
            params.put("clubTopicId", (Object) clubTopicId);
        }
        // pushContent is put unconditionally, even when null, unlike the ids above.
        params.put("pushContent", (Object) pushContent);
        // Moderation calls go through t: a code-1 task on MANGA_V2 with retry 2.
        t("audit/deleteComment", params, callback);
    }


    /**
     * Same optional-id filtering as auditDeleteComment, but without clubTopicId or pushContent.
     */
    public static void auditComment(int bookCommentId, int bookTopicId, int mangaCommentId, int mangaTopicId, String clubPostId, String clubReplyId, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        if (bookCommentId != 0) {
            params.put("bookCommentId", (Object) (bookCommentId + ""));
        }
        if (bookTopicId != 0) {
            params.put("bookTopicId", (Object) (bookTopicId + ""));
        }
        if (mangaCommentId != 0) {
            params.put("mangaCommentId", (Object) (mangaCommentId + ""));
        }
        if (mangaTopicId != 0) {
            params.put("mangaTopicId", (Object) (mangaTopicId + ""));
        }
        if (!StringUtils.isEmpty(clubPostId)) {
            params.put("clubPostId", (Object) clubPostId);
        }
        if (!StringUtils.isEmpty(clubReplyId)) {
            params.put("clubReplyId", (Object) clubReplyId);
        }
        t("audit/auditComment", params, callback);
    }


    /**
     * operateType and needPush are stringified, while userId is put as a raw int. The call goes
     * through t to MANGA_V2.
     */
    public static void managerOperate(int operateType, int needPush, String pushContent, int userId, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("operateType", (Object) (operateType + ""));
        params.put("needPush", (Object) (needPush + ""));
        params.put("pushContent", (Object) pushContent);
        params.put("userId", userId);
        t("audit/managerOperate", params, callback);
    }

    /**
     * 获取自动审核数据
     *
     * @param maxAuditUtcTimestamp
     * @param callback
     */
    public static void getAuditedComments(String maxAuditUtcTimestamp, HttpCallback callback) {
        RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("maxAuditUtcTimestamp", (Object) (maxAuditUtcTimestamp + ""));
        t("audit/getAuditedComments", params, callback);
    }

    /**
     * Deprecated paged dialog read on the MANGA server. userId is a String here and is passed as
     * is.
     */
    @Deprecated
    public static void a(int start, int limit, String userId, int commentId, int topicId, int extraValue, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("userId", userId);
        params.put("commentId", commentId + "");
        params.put("topicId", topicId + "");
        params.put("", extraValue + "");
        l("manga/getCommentDialog", params, callback);
    }

    /**
     * Offset-paged replies under one comment on the MANGA server via l.
     */
    public static void getMangaCommentDialogDetail(int start, int limit, int commentId, int topicId, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("commentId", commentId + "");
        params.put("topicId", topicId + "");
        l("manga/getCommentDialogDetail", params, callback);
    }


    /**
     * Book counterpart sent through m to MANGA_V2.
     */
    public static void getBookCommentDialogDetail(int start, int limit, int commentId, int topicId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("commentId", commentId + "");
        params.put("topicId", topicId + "");
        m("book/getCommentDialogDetail", params, callback);
    }

    /**
     * Pages with an int start rather than the lastTime cursor used by the other club reply list.
     */
    public static void getRepliesBySession(String sessionId, int start, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("sessionId", sessionId);
        params.put("start", start + "");
        j("post/getRepliesBySession", params, callback);

    }

    /**
     * Goes through the public d(String, ...), which uses ServerType.NONE. Its first argument is
     * therefore taken as the complete URL, with no base prepended.
     */
    public static void getIpInfo(String uid, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("", "");
        d("", params, httpCallback);
    }


    /**
     * 根据手机带区号发送验证码
     */
    public static void sendPhoneCode(String areaCode, String phoneNumber, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("areaCode", areaCode);
        try {
            params.put("telephone", CryptoUtils.encrypt(phoneNumber, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        l("usercenter/sendPhoneCode", params, httpCallback);
    }

    /**
     * 判断手机带区号是否已注册
     */
    public static void verifyPhoneRegister(String areaCode, String phoneNumber, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("areaCode", areaCode);
        try {
            params.put("telephone", CryptoUtils.encrypt(phoneNumber, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        l("user/verifyPhoneRegister", params, httpCallback);
    }

    /**
     * 验证手机带区号接收到的验证码是否正确
     */
    public static void verifyPhoneCode(String areaCode, String phoneNumber, int smsProvider, String verificationCode, String appKey, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("areaCode", areaCode);
        try {
            params.put("telephone", CryptoUtils.encrypt(phoneNumber, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("smsProvider", smsProvider + "");
        params.put("verificationCode", verificationCode);
        params.put("appKey", appKey);
        l("user/verificationPhoneCode", params, httpCallback);
    }

    /**
     * 验证用户输入的密码是否正确
     */
    public static void l(String password, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        try {
            params.put("userPassword", (Object) CryptoUtils.encrypt(password, ""));
        } catch (Exception e) {
            Logger.logException2(e);
        }
        r("user/verifyPassword", params, httpCallback);
    }

    /**
     * 修改密码
     */
    public static void g(String typeNumberValue, String newPassword, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        try {
            params.put("key", (Object) typeNumberValue);
            params.put("newPassword", (Object) CryptoUtils.encrypt(newPassword, ""));
        } catch (Exception e) {
            Logger.logException2(e);
        }
        r("user/changePwd", params, httpCallback);
    }

    /**
     * 获取注册规则
     */
    public static void getRegistrationRule(HttpCallback httpCallback) {
        l("user/getRegistrationRule", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * 获取验证码
     */
    public static void getVerificationCode(HttpCallback httpCallback) {
        l("user/getVerificationCode", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * 找回密码
     */
    public static void forgotPassword(String phoneOrEmail, String verificationCode, String key, int verificationMode, HttpCallback callback) {
        RequestParams params = new RequestParams();
        try {
            params.put("phoneOrEmail", (Object) CryptoUtils.encrypt(phoneOrEmail, ""));
            params.put("verificationCode", (Object) verificationCode);
            params.put("key", (Object) key);
            params.put("verificationMode", (Object) (verificationMode + ""));
        } catch (Exception e) {
            Logger.logException2(e);
        }
        r("user/forgotPassword", params, callback);
    }

    /**
     * 通过手机号重置密码
     */
    public static void phoneResetPwd(String key, String areaCode, String phoneNumber, String newPassword, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        try {
            params.put("key", (Object) key);
            params.put("areaCode", (Object) areaCode);
            params.put("telephone", (Object) CryptoUtils.encrypt(phoneNumber, ""));
            params.put("newPassWord", (Object) CryptoUtils.encrypt(newPassword, ""));
        } catch (Exception e) {
            Logger.logException2(e);
        }
        r("user/phoneResetPwd", params, callback);
    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(String appKey, String areaCode, String telephone, int smsProvider, String verificationCode, HttpCallback callback) {
        RequestParams params = new RequestParams();
        try {
            params.put("appKey", (Object) appKey);
            params.put("areaCode", (Object) areaCode);
            params.put("smsProvider", (Object) (smsProvider + ""));
            params.put("telephone", (Object) CryptoUtils.encrypt(telephone, ""));
            params.put("verificationCode", (Object) verificationCode);
        } catch (Exception e) {
            Logger.logException2(e);
        }
        r("user/bindPhone", params, callback);
    }

    /**
     * 修改绑定手机号
     */
    public static void modifyBindPhone(String areaCode, String telephone, int smsProvider, String verificationCode, String appKey, String oldAreaCode, String oldTelephone, String oldAppKey, HttpCallback callback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        try {
            params.put("appKey", (Object) appKey);
            params.put("areaCode", (Object) areaCode);
            params.put("smsProvider", (Object) (smsProvider + ""));
            params.put("telephone", (Object) CryptoUtils.encrypt(telephone, ""));
            params.put("verificationCode", (Object) verificationCode);
            params.put("oldAreaCode", (Object) oldAreaCode);
            params.put("oldTelephone", (Object) CryptoUtils.encrypt(oldTelephone, ""));
            params.put("key", (Object) oldAppKey);
        } catch (Exception e) {
            Logger.logException2(e);
        }
        r("user/modifyBindPhone", params, callback);
    }

    /**
     * The manga id is a String here and is sent unchanged.
     */
    public static void getMangaHideDetail(String mid, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mid);
        l("manga/getMangaHideDetail", params, callback);
    }

    /**
     * Game-centre reads go to the CLUB server through j as code-0 tasks.
     */
    public static void v(HttpCallback callback) {
        j("game/getGameCenter", new com.johnny.http.core.RequestParams(), callback);
    }

    /**
     * Public overload of n that sends gameId to game/getGameHome on the CLUB server.
     */
    public static void n(String gameId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameId", gameId);
        j("game/getGameHome", params, callback);
    }


    /**
     * Public overload of m: offset-paged gift games on the CLUB server.
     */
    public static void m(int start, int limit, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        j("game/GetGiftsGame", params, callback);
    }


    /**
     * The int id goes under userId, alongside start and limit.
     */
    public static void g(int start, int limit, int id, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("userId", id + "");
        j("game/GetClubInfo", params, callback);
    }


    /**
     * Public overload of n taking two ints for the offset-paged gift centre.
     */
    public static void n(int start, int limit, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        j("game/getGiftCenter", params, callback);
    }

    /**
     * Public overload of o: one gift's details by giftId string.
     */
    public static void o(String giftId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("giftId", giftId);
        j("game/getGiftDetails", params, callback);
    }

    /**
     * Same shape as g(int, int, int, ...) but for game/GetGiftRecord.
     */
    public static void h(int start, int limit, int id, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("userId", id + "");
        j("game/GetGiftRecord", params, callback);
    }

    /**
     * Public overload of e: pairs the gift id with the int id under userId.
     */
    public static void e(String giftId, int id, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("giftId", giftId);
        params.put("userId", id + "");
        j("game/GetGiftKey", params, callback);
    }


    /**
     * Empty code-0 CLUB read of recommend/myGame.
     */
    public static void w(HttpCallback callback) {
        j("recommend/myGame", new com.johnny.http.core.RequestParams(), callback);
    }

    /**
     * Posts the id list unconverted through k, a code-1 CLUB task with retry 2.
     */
    public static void a(List<String> gameIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gameIds", gameIds);
        k("recommend/myGame/gameInfos", params, callback);
    }


    /**
     * Offset-paged likes notifications on the CLUB server.
     */
    public static void o(int pageIndex, int count, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", count + "");
        j("notification/likes", params, httpCallback);
    }

    @Deprecated
    public static void p(int pageIndex, int count, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", count + "");
        j("notification/mentions", params, httpCallback);
    }

    /**
     * Cursor-paged system messages on the CLUB server.
     */
    public static void h(String lastTime, String lastIds, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("notification/systemMessages", params, httpCallback);
    }

    /**
     * Same cursor and route as h(String, String, ...), but for notification/getSystemMessages2.
     */
    public static void getSystemMessages2(String lastTime, String lastIds, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("notification/getSystemMessages2", params, httpCallback);
    }

    @Deprecated
    public static void i(int userId, int pageNum, int pageSize, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        j("user/newPosts", params, callback);
    }

    /**
     * The argument named lastTimestamp goes under lastTime, matching the other cursor calls.
     */
    public static void e(int userId, String lastTimestamp, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("lastTime", lastTimestamp);
        params.put("lastIds", lastIds);
        j("user/clubs", params, callback);
    }


    /**
     * Single user lookup on the CLUB server.
     */
    public static void getUser(int userId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        j("user/getUser", params, callback);
    }

    /**
     * isPromote is always "1" here. The version string is passed as is to the MANGA server and the
     * started task is returned.
     */
    public static HttpTask getHome(String version, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("isPromote", "1");
        params.put("version", version);
        return l("public/getHome", params, httpCallback);
    }


    /**
     * Same public/getHome route, but on MANGA_V2 via n with a type field instead of isPromote and
     * version.
     */
    public static HttpTask getHomeByType(int type, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        return n("public/getHome", params, httpCallback);
    }

    /**
     * Empty-parameter code-0 read on MANGA_V2, returned to the caller.
     */
    public static HttpTask getBookHome(HttpCallback httpCallback) {
        return n("book/getHome", new RequestParams(), httpCallback);
    }

    /**
     * Empty-parameter read on MANGA_V2 via n.
     */
    public static HttpTask getHomeItem(HttpCallback httpCallback) {
        return n("public/getHomeItem", new RequestParams(), httpCallback);
    }

    /**
     * Version-tagged code-0 read on the MANGA server, returned to the caller.
     */
    public static HttpTask q(String currentVersion, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("version", currentVersion);
        return l("manga/getLatestCollectionManga", params, httpCallback);
    }

    /**
     * Empty read on the MANGA server; the started task is returned.
     */
    public static HttpTask z(HttpCallback httpCallback) {
        return l("public/getPublishConfig", new RequestParams(), httpCallback);
    }


    /**
     * The argument named themeType is sent under themeId. isPromote is fixed at "1".
     */
    public static void a(int themeType, String currentVersion, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("themeId", themeType + "");
        params.put("isPromote", "1");
        params.put("version", currentVersion);
        l("public/getHomeTheme", params, httpCallback);
    }

    /**
     * A worked trace: getMangaDetail(42, cb) puts mangaId "42", then l calls h(MANGA). That leads
     * to b(DEFAULT, MANGA, ...), which builds a code-0 task for ApiUrls.mangaBaseUrl +
     * "manga/getDetail". c(task) then adds headers and calls execute.
     */
    public static void getMangaDetail(int mangaId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        l("manga/getDetail", params, httpCallback);
    }

    /**
     * Book detail read on MANGA_V2 via m.
     */
    public static void getBookDetail(int bookId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("bookId", bookId + "");
        m("book/getDetail", params, httpCallback);
    }


    /**
     * Code-0 read of a manga's sections from the MANGA server.
     */
    public static void getMangaSections(int mangaId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        l("manga/getSections", params, httpCallback);
    }

    /**
     * Book counterpart on MANGA_V2.
     */
    public static void getBookSections(int bookId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("bookId", bookId + "");
        m("book/getSections", params, httpCallback);
    }


    /**
     * type is passed through as its decimal string next to mangaId.
     */
    public static void getRecommendMangas(int mangaId, int type, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("type", type + "");
        l("manga/recommend", params, httpCallback);
    }

    /**
     * Book counterpart routed through m.
     */
    public static void getBookRecommend(int bookId, int type, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("bookId", bookId + "");
        params.put("type", type + "");
        m("book/recommend", params, httpCallback);
    }


    /**
     * Public single-letter method that posts mangaId to manga/readRecommend through r.
     */
    public static void B(int mangaId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        r("manga/readRecommend", params, httpCallback);
    }


    /**
     * Public overload of b. The list of maps is put unconverted under readhistoryInfo and posted
     * through r.
     */
    public static void b(ArrayList<HashMap<String, Object>> info, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("readhistoryInfo", info);
        r("user/saveImReadhistory", params, httpCallback);
    }

    /**
     * Public single-letter read of manga/getWatcher on the MANGA server.
     */
    public static void C(int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        l("manga/getWatcher", params, httpCallback);
    }


    /**
     * pageCount becomes limit and type becomes sort, all as decimal strings.
     */
    public static void getMangaComment(int mangaId, int start, int pageCount, int type, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("start", start + "");
        params.put("limit", pageCount + "");
        params.put("sort", type + "");
        l("manga/getComment", params, httpCallback);
    }

    /**
     * Book counterpart via m. The first argument goes under bookId.
     */
    public static void getBookComment(int mangaId, int start, int pageCount, int type, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("bookId", mangaId + "");
        params.put("start", start + "");
        params.put("limit", pageCount + "");
        params.put("sort", type + "");
        m("book/getComment", params, httpCallback);
    }

    /**
     * Public overload of j taking ints: chapter comments paged by offset on the MANGA server.
     */
    public static void j(int chapterId, int pageNum, int pageSize, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("chapterId", chapterId + "");
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        l("manga/getCommentByChapter", params, httpCallback);
    }

    /**
     * Book counterpart taking a long chapterId.
     */
    public static void getBookCommentByChapter(long chapterId, int pageNum, int pageSize, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("chapterId", chapterId + "");
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        m("book/getCommentByChapter", params, httpCallback);
    }

    /**
     * Goes through h(String), which targets ServerType.DEFAULT, so the URL is built on
     * ApiUrls.baseUrl rather than the manga base. Paging uses a page key rather than start.
     */
    public static void k(int commentId, int sort, int page, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("commentId", commentId + "");
        params.put("sort", sort + "");
        params.put("page", page + "");
        h("manga/getSubcomment", params, httpCallback);
    }

    /**
     * Sent through i(String), a code-1 task on ServerType.DEFAULT with retry 2. Each rating int
     * becomes its decimal string.
     */
    public static void a(int mangaId, int style, int drama, int whoset, int connotation, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("mangaStyle", style + "");
        params.put("mangaDrama", drama + "");
        params.put("mangaWhoset", whoset + "");
        params.put("mangaConnotation", connotation + "");
        i("manga/evaluate", params, httpCallback);
    }


    /**
     * The image URL list is put unconverted, and categoryId goes under type. The started task is
     * returned.
     */
    public static HttpTask opinion(List<String> listImgUrl, String suggestContent, String contact, int categoryId, String mHandsetInfo, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("imageList", listImgUrl);
        params.put("content", (Object) suggestContent);
        params.put("contact", (Object) contact);
        params.put("type", (Object) (categoryId + ""));
        params.put("deviceModel", (Object) mHandsetInfo);
        return r("user/opinion", params, httpCallback);
    }


    /**
     * The argument named lastTime is sent under version, on MANGA_V2.
     */
    public static void getCollect(String lastTime, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("version", lastTime);
        n("user/getCollect", params, httpCallback);
    }

    /**
     * Same version-keyed read as getCollect, for read history.
     */
    public static void getReadhistory(String lastTime, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("version", lastTime);
        n("user/getReadhistory", params, httpCallback);
    }

    /***
     * 热门吧
     *
     * @param pageIndex
     * @param pageSize
     * @param httpCallback
     */
    public static HttpTask s(int pageIndex, int pageSize, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", pageSize + "");
        return j("global/hotClubs", params, httpCallback);
    }

    /***
     * 热门帖子接口
     *
     * @param pageIndex
     * @param pageSize
     * @param httpCallback
     */
    public static HttpTask t(int pageIndex, int pageSize, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", pageIndex + "");
        params.put("limit", pageSize + "");
        return j("global/hotPosts", params, httpCallback);
    }

    /**
     * Public overload of j taking two Strings: cursor-paged favourite clubs, with the task
     * returned.
     */
    public static HttpTask j(String lastTime, String lastIds, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        return j("my/getfavoriteClubs", params, httpCallback);
    }

    /*****
     * 获取单个圈子帖子，传入圈子id、lastTime、lastIds
     *
     * @param clubId
     * @param lastIds
     * @param lastTimestamp
     * @param httpCallback
     */
    public static void getPostsByClub(String clubId, String lastIds, String lastTimestamp, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("clubId", clubId);
        params.put("lastIds", lastIds);
        params.put("lastTime", lastTimestamp);
        j("post/getPostsByClub", params, httpCallback);
    }

    /****
     * 获取圈子详情，传入圈子id
     *
     * @param clubId
     * @param httpCallback
     */
    public static void getClubDetail(String clubId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("clubId", clubId);
        j("club/getClub", params, httpCallback);
    }

    /*****
     * 赞一个帖子，传入帖子id
     *
     * @param postId
     * @param httpCallback
     */
    public static void likePost(String postId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("postId", (Object) postId);
        k("post/like", params, httpCallback);
    }

    /*****
     * 取消赞一个帖子，传入帖子id
     *
     * @param postId
     * @param httpCallback
     */
    public static void unlikePost(String postId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("postId", (Object) postId);
        k("post/unlike", params, httpCallback);
    }

    /*****
     * 加入圈子，传入圈子clubId
     *
     * @param clubId
     * @param httpCallback
     */
    public static void joinClub(String clubId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("clubId", (Object) clubId);
        k("club/joinClub", params, httpCallback);
    }

    /*****
     * 退出圈子，传入圈子clubId
     *
     * @param clubId
     * @param httpCallback
     */
    public static void quitClub(String clubId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("clubId", (Object) clubId);
        k("club/exitClub", params, httpCallback);
    }

    /*****
     * 获取我的帖子
     *
     * @param lastTime
     * @param lastIds
     * @param callback
     */
    public static void getMyPosts(String lastTime, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("user/myPosts", params, callback);
    }

    /*****
     * 获取我的评论
     *
     * @param lastTime
     * @param lastIds
     * @param callback
     */
    public static void getMyComments(String lastTime, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("my/getComments", params, callback);
    }

    /*****
     * 获取我的点赞
     *
     * @param lastTime
     * @param lastIds
     * @param callback
     */
    public static void getMyLikes(String lastTime, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("my/getLikes", params, callback);
    }

    /*****
     * 获取我的粉丝
     *
     * @param lastTime
     * @param lastIds
     * @param callback
     */
    public static void n(String lastTime, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("my/getFollowers", params, callback);
    }

    /*****
     * 获取我关注的人
     *
     * @param lastTime
     * @param lastIds
     * @param callback
     */
    public static void o(String lastTime, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("my/getFollowing", params, callback);
    }

    /*****
     * 获取圈子用户
     *
     * @param clubId
     * @param lastTime
     * @param lastIds
     * @param callback
     */
    public static void getUsersByClub(String clubId, String lastTime, String lastIds, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("clubId", clubId);
        params.put("lastTime", lastTime);
        params.put("lastIds", lastIds);
        j("club/getUsersByClub", params, callback);
    }


    /**
     * Shortcut for login with isCookie fixed at 0. The returned task, or null, is dropped.
     */
    public static void p(String userEmailOrPhone, String password, HttpCallback httpCallback) {
        login(userEmailOrPhone, password, 0, httpCallback);
    }

    /**
     * 登录
     */
    public static HttpTask login(String userName, String password, int isCookie, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        try {
            params.put("userName", (Object) CryptoUtils.encrypt(userName, ""));
            params.put("userPassword", (Object) CryptoUtils.encrypt(password, ""));
            params.put("mode", (Object) (isCookie + ""));
        } catch (Exception e) {
            Logger.logException2(e);
            httpCallback.onCustomException("AppCodeException", e.getMessage());
            // A null return means the failure was already reported through onCustomException and
            // nothing was sent.
            return null;
        }
        return r("user/login", params, httpCallback);
    }


    /**
     * A null registerUser returns null without touching the callback, so the caller gets no
     * callback at all in that case.
     */
    public static HttpTask register(RegisterUserBean registerUser, HttpCallback httpCallback) {
        if (registerUser == null) {
            return null;
        }
        RequestParams params = new RequestParams();
        try {
            // Each optional field is sent only when StringUtils.isEmpty rejects it as non-empty.
            // The mailbox, user name, password and telephone are encrypted, while the area code
            // and verification code go plain.
            if (!StringUtils.isEmpty(registerUser.getUserMailbox())) {
                params.put("userMailbox", (Object) CryptoUtils.encrypt(registerUser.getUserMailbox(), ""));
            }
            if (!StringUtils.isEmpty(registerUser.getUserName())) {
                params.put("userName", (Object) CryptoUtils.encrypt(registerUser.getUserName(), ""));
            }
            if (!StringUtils.isEmpty(registerUser.getUserPassword())) {
                params.put("userPassword", (Object) CryptoUtils.encrypt(registerUser.getUserPassword(), ""));
            }
            if (!StringUtils.isEmpty(registerUser.getTelephone())) {
                params.put("telephone", (Object) CryptoUtils.encrypt(registerUser.getTelephone(), ""));
                // phoneCodeVerify rides along only when a telephone is present.
                params.put("phoneCodeVerify", (Object) (registerUser.getPhoneCodeVerify() + ""));
            }
            if (!StringUtils.isEmpty(registerUser.getAreaCode())) {
                params.put("areaCode", (Object) registerUser.getAreaCode());
            }

            if (!StringUtils.isEmpty(registerUser.getVerificationCode())) {
                params.put("verificationCode", (Object) registerUser.getVerificationCode());
            }
            // mode and key are put unconditionally. key is passed as returned by getKey, even if
            // null.
            params.put("mode", (Object) (registerUser.getMode() + ""));
            params.put("key", (Object) registerUser.getKey());
        } catch (Exception e) {
            Logger.logException2(e);
            httpCallback.onCustomException("AppCodeException", e.getMessage());
            return null;
        }
        return r("user/register", params, httpCallback);
    }

    /**
     * Returns the started code-0 CLUB task for a single post.
     */
    public static HttpTask getPost(String postId, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("postId", postId);
        return j("post/getPost", params, httpCallback);
    }


    /*****
     * 获取帖子热门评论
     *
     * @param postId
     * @param limit
     * @param httpCallback
     */
    public static HttpTask getHotReplies(String postId, int limit, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("postId", postId);
        params.put("limit", limit + "");
        return j("post/getHotRepliesByPost", params, httpCallback);
    }

    /**
     * 获取服务器地址
     */
    public static HttpTask A(HttpCallback httpCallback) {
        return f(ServerType.DEFAULT, "public/getBaseurl", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * 获得Tabbar主题
     */
    public static HttpTask B(HttpCallback httpCallback) {
        return l("public/getTabbarTheme", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * 获得用户的账号余额
     */
    public static HttpTask getBalance(HttpCallback httpCallback) {
        return h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getBalance", new RequestParams(), httpCallback);
    }


    /**
     * 获得支付所需信息
     */
    public static HttpTask createOwnTrade(com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.PAY, "owntrade", params, httpCallback);
    }

    /**
     * url is relative to the PAY base; the same code-1 path is used as for createOwnTrade.
     */
    public static HttpTask postApi(String url, RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.PAY, url, params, httpCallback);
    }

    /**
     * Delegates to the public c(String, ...), which uses ServerType.NONE, so url must be complete.
     */
    public static HttpTask postNotify(String url, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return c(url, params, httpCallback);
    }

    /**
     * Empty code-0 read on SUB_ACCOUNT.
     */
    public static HttpTask getRechargeInfo(HttpCallback httpCallback) {
        return h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getRechargeInfo", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * Caller supplies the whole RequestParams. It is posted through r to the MANGA server.
     */
    public static HttpTask getMoreDownChapterNeedCost(RequestParams params, HttpCallback httpCallback) {
        return r("manga/getMoreDownChapterNeedCost", params, httpCallback);
    }

    /**
     * Empty code-1 MANGA request with retry 2, returned to the caller.
     */
    public static HttpTask getAnonyUser(HttpCallback httpCallback) {
        return r("user/createAnonyUser", new RequestParams(), httpCallback);
    }

    /**
     * Same route as getAnonyUser but for user/createAnonyUser2.
     */
    public static HttpTask createAnonyUser2(HttpCallback httpCallback) {
        return r("user/createAnonyUser2", new RequestParams(), httpCallback);
    }


    /**
     * Builds a nested map under adPara holding appKey, the current epoch time in milliseconds as a
     * string, and device info.
     */
    public static HttpTask getStartPageAds(int width, int height, int w, int h, HttpCallback httpCallback) {
        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appKey", "");
        params.put("timestamp", "" + System.currentTimeMillis());
        // Argument order for CarrierUtils.buildDevInfo is w, h, width, height, so the inner pair
        // comes first.
        params.put("devInfo", CarrierUtils.buildDevInfo(w, h, width, height));
        requestParams.put("adPara", params);
        return r("public/getStartPageAds3", requestParams, httpCallback);
    }


    /**
     * showNum is fixed at "0". type is the only caller-controlled field; the rest are constants or
     * AppConfig values.
     */
    public static HttpTask getUpgradeInfo(int type, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("type", type + "");
        params.put("showNum", 0 + "");
        params.put("version", "");
        params.put("netType", AppConfig.currentVersionCode + "");
        return l("public/getUpgradeInfo", params, httpCallback);
    }


    /**
     * 获得优惠券获取记录
     */
    public static HttpTask getReadingCouponGainHistory(String lastTime, int datasource, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", lastTime);
        params.put("limit", datasource + "");
        return h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getReadingCouponGainHistory", params, httpCallback);
    }

    /**
     * 获得优惠券消费记录
     */
    public static HttpTask getReadingCouponConsumeHistory(String lastTime, int datasource, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", lastTime);
        params.put("limit", datasource + "");
        return h(ServerType.SUB_ACCOUNT, "wallet/v1/wallet/getReadingCouponConsumeHistory", params, httpCallback);
    }

    /**
     * 获取启动消息提示
     */
    public static HttpTask getStartUpMessage(String version, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("version", version);
        return f(ServerType.MANGA_V2, "public/getStartUpMessage", params, httpCallback);
    }

    /**
     * 获取排行信息
     */
    public static HttpTask getSpecialBookList(int pageNum, int pageSize, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        return n("book/getRank", params, httpCallback);
    }

    /**
     * 获取栏目书籍列表
     */
    public static HttpTask getSectionBookList(int type, int pageNum, int pageSize, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("sectionId", type + "");
        params.put("start", pageNum + "");
        params.put("limit", pageSize + "");
        return n("book/getSectionBookList", params, httpCallback);
    }

    /**
     * 获取分类
     */
    public static HttpTask getCategory(boolean isBook, HttpCallback httpCallback) {
        return n(!isBook ? "manga/getCategory" : "book/getCategory", new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * 获取分类下的漫画列表
     */
    public static HttpTask getMangaCategoryMangas(int levelIndex, int page, int indexPage, int tagType, int type, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", levelIndex + "");
        params.put("limit", page + "");
        params.put("subCategoryId", indexPage + "");
        params.put("subCategoryType", tagType + "");
        params.put("sort", type + "");
        return n("manga/getCategoryMangas", params, httpCallback);
    }


    /**
     * 获取分类下的书籍列表
     */
    public static HttpTask getBookCategoryBooks(int levelIndex, int page, int indexPage, int tagType, int type, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("start", levelIndex + "");
        params.put("limit", page + "");
        params.put("subCategoryId", indexPage + "");
        params.put("subCategoryType", tagType + "");
        params.put("sort", type + "");
        return n("book/getCategoryBooks", params, httpCallback);
    }


    /**
     * Caller-built params posted through s to MANGA_V2.
     */
    public static HttpTask getBookMoreDownChapterNeedCost(RequestParams params, HttpCallback httpCallback) {
        return s("book/getMoreDownChapterNeedCost", params, httpCallback);
    }


    /**
     * Public overload A taking a version: manga/getCategory on the MANGA server via l. This
     * differs from getCategory(false, ...), which reaches the same path on MANGA_V2.
     */
    public static HttpTask A(String version, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        return l("manga/getCategory", params, callback);
    }

    /**
     * cateId goes under mangaCategoryType next to the version string.
     */
    public static HttpTask b(int cateId, String currentVersion, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mangaCategoryType", cateId + "");
        params.put("version", currentVersion);
        return l("manga/getSubcategory", params, callback);
    }

    /**
     * 获取章节下载信息
     */
    public static HttpTask v(int mangaId, int mangaSectionId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("mangaSectionId", mangaSectionId + "");
        params.put("netType", AppConfig.currentVersionCode + "");
        params.put("imageQuality", 2 + "");
        params.put("loadreal", 1 + "");
        return l("manga/getSectionDownloadInfo", params, httpCallback);
    }

    /**
     * 获取阅读数据
     */
    public static HttpTask getMangaRead(int mangaId, int mangaSectionId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("mangaSectionId", mangaSectionId + "");
        params.put("netType", AppConfig.currentVersionCode + "");
        params.put("imageQuality", 2 + "");
        params.put("loadreal", 1 + "");
        return f(ServerType.MANGA, "manga/getRead", params, httpCallback);
    }

    /**
     * Book read sends only the ids and the version code, without the image fields, on MANGA_V2 via
     * m.
     */
    public static HttpTask getBookRead(int mangaId, long mangaSectionId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("bookId", mangaId + "");
        params.put("bookSectionId", mangaSectionId + "");
        params.put("netType", AppConfig.currentVersionCode + "");
        return m("book/getRead", params, httpCallback);
    }


    /**
     * Routed through f(ServerType.MANGA, ...) with executeNew.
     */
    public static HttpTask getAditem(int id, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("", id + "");
        return f(ServerType.MANGA, "public/getAditem", params, httpCallback);
    }

    /**
     * vendor is stringified for a code-0 MANGA read.
     */
    public static HttpTask getAppId(int vendor, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("vendor", vendor + "");
        return l("public/getVendorAppId", params, httpCallback);
    }

    //上传用户网络状态信息
    public static HttpTask getUserNetworkStatus(String jsonInfo, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("msg", (Object) jsonInfo);
        return r("user/getUserNetworkStatus", params, httpCallback);
    }

    /**
     * Public overload C: passes -1 as mangaId, so i leaves the mangaId field out.
     */
    public static HttpTask C(String activityType, HttpCallback httpCallback) {
        return i(activityType, -1, httpCallback);
    }

    /**
     * Fixed viewName search, with no id.
     */
    public static HttpTask getSearchAds(HttpCallback httpCallback) {
        return G("search", httpCallback);
    }

    /**
     * Wrapper around i with viewName "comic"; a -1 activityType omits mangaId.
     */
    public static HttpTask getComicAds(int activityType, HttpCallback httpCallback) {
        return i("comic", activityType, httpCallback);
    }

    /**
     * Same as getComicAds but with viewName "chapter".
     */
    public static HttpTask H(int activityType, HttpCallback httpCallback) {
        return i("chapter", activityType, httpCallback);
    }

    /**
     * Fixed viewName hotpost, with no id.
     */
    public static HttpTask H(HttpCallback httpCallback) {
        return G("hotpost", httpCallback);
    }

    /**
     * The argument named activityType is sent as clubId through q.
     */
    public static HttpTask getClubPostAd(String activityType, HttpCallback httpCallback) {
        return q("clubpostlist", activityType, httpCallback);
    }

    /**
     * Same as getClubPostAd with viewName clubpostdetail.
     */
    public static HttpTask getClubPostDetail(String activityType, HttpCallback httpCallback) {
        return q("clubpostdetail", activityType, httpCallback);
    }

    /**
     * Same as getClubPostAd with viewName clubpostcommentdetail.
     */
    public static HttpTask getClubPostCommentDetail(String activityType, HttpCallback httpCallback) {
        return q("clubpostcommentdetail", activityType, httpCallback);
    }

    /**
     * Every ad-strategy lookup ends at public/getMultiAdsStrategy on the MANGA server, started
     * with executeNew. For example, i("comic", 7, cb) sends viewName "comic" and mangaId "7",
     * while i("comic", -1, cb) sends only the viewName.
     */
    public static HttpTask i(String activityType, int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("viewName", activityType);
        if (mangaId != -1) {
            params.put("mangaId", mangaId + "");
        }
        return f(ServerType.MANGA, "public/getMultiAdsStrategy", params, httpCallback);
    }

    /**
     * Public overload q taking two Strings: the viewName plus a clubId passed unchanged.
     */
    public static HttpTask q(String viewName, String clubId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("viewName", viewName);
        params.put("clubId", clubId);
        return f(ServerType.MANGA, "public/getMultiAdsStrategy", params, httpCallback);
    }


    /**
     * Public G: sends viewName only.
     */
    public static HttpTask G(String actType, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("viewName", actType);
        return f(ServerType.MANGA, "public/getMultiAdsStrategy", params, httpCallback);
    }

    /**
     * Private overload e taking a path: the body-type path on the CLUB server, with body type 1,
     * cache mode 0, no retry count set, and execute.
     */
    private static HttpTask e(String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return a(ServerType.CLUB, columnId, params, httpCallback);
    }


    /**
     * Builds and starts the task directly instead of through c(task). Only the Referer header is
     * added: no session, user-agent, location or Cookie headers.
     */
    public static HttpTask H(String baseUrl, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams requestParams = new com.johnny.http.core.RequestParams();
        HttpTask httpTask = new HttpTask(baseUrl, 1, requestParams, httpCallback);
        httpTask.setBodyType(1);
        httpTask.setCacheMode(0);
        httpTask.addHeader("Referer", ApiUrls.mangaBaseUrl);
        httpTask.execute();
        return httpTask;
    }


    /**
     * Welfare calls are code-1 tasks on SUB_ACCOUNT through d(ServerType, ...), with retry 2 and
     * execute.
     */
    public static void getTaskInfos(HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        d(ServerType.SUB_ACCOUNT, "welfare/v1/welfare/getTaskInfos", params, httpCallback);
    }

    /**
     * taskCode is put as is and posted to SUB_ACCOUNT.
     */
    public static void getTaskDetail(String taskCode, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("", (Object) taskCode);
        d(ServerType.SUB_ACCOUNT, "welfare/v1/welfare/getApplicationTaskDetail", params, httpCallback);
    }

    /**
     * Same shape and route as getTaskDetail, for receiveTask.
     */
    public static void receiveTask(String taskCode, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        params.put("", (Object) taskCode);
        d(ServerType.SUB_ACCOUNT, "welfare/v1/welfare/receiveTask", params, httpCallback);
    }

    /**
     * The code is encrypted first. If that throws, the callback gets onCustomException and nothing
     * is sent.
     */
    public static void completeTask(String taskCode, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        try {
            params.put("code", (Object) CryptoUtils.encrypt(taskCode, ""));
        } catch (Exception e) {
            httpCallback.onCustomException("AppCodeException", e.getMessage());
            return;
        }
        d(ServerType.SUB_ACCOUNT, "welfare/v1/welfare/taskCompleted", params, httpCallback);
    }

    /**
     * Same encrypt-or-abort rule as completeTask, for receiveReward.
     */
    public static void receiveReward(String taskCode, HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        try {
            params.put("code", (Object) CryptoUtils.encrypt(taskCode, ""));
        } catch (Exception e) {
            httpCallback.onCustomException("AppCodeException", e.getMessage());
            return;
        }
        d(ServerType.SUB_ACCOUNT, "welfare/v1/welfare/receiveReward", params, httpCallback);
    }

    /**
     * Unlike the other welfare calls, this goes through h, the code-0 path.
     */
    public static void getCustomerServiceInfo(HttpCallback httpCallback) {
        RequestParams params = new RequestParams();
        h(ServerType.SUB_ACCOUNT, "welfare/v1/welfare/getCustomerServiceInfo", params, httpCallback);
    }

    /**
     * Fixed absolute upload URL with constructor code 1, body type 1 and cache mode 0. No retry
     * count is set, and c(task) still adds the shared headers.
     */
    private static HttpTask e(RequestParams params, HttpCallback httpCallback) {
        HttpTask task = new HttpTask("http://203.0.113.10:8012/v1/user/savePostImage", 1, params, httpCallback);
        task.setBodyType(1);
        task.setCacheMode(0);
        return c(task);
    }

    /**
     * Public twin of e(RequestParams, ...) for a different fixed URL, used by a(InputStream, ...).
     */
    public static HttpTask d(RequestParams params, HttpCallback httpCallback) {
        HttpTask task = new HttpTask("http://10.77.77.232/apifileserver.ashx", 1, params, httpCallback);
        task.setBodyType(1);
        task.setCacheMode(0);
        return c(task);
    }

    /**
     * Private overload f taking a path: the body-type path on the MANGA server.
     */
    private static HttpTask f(String columnId, RequestParams params, HttpCallback httpCallback) {
        return a(ServerType.MANGA, columnId, params, httpCallback);
    }

    /**
     * Private overload g taking a path: the body-type path on ServerType.DEFAULT.
     */
    private static HttpTask g(String columnId, RequestParams params, HttpCallback httpCallback) {
        return a(ServerType.DEFAULT, columnId, params, httpCallback);
    }

    //--------------------------------弹幕--------------------------------------//

    public static HttpTask x(int mangaId, int sectionId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", mangaId + "");
        params.put("sectionId", sectionId + "");
        return l("manga/getBarrage", params, httpCallback);
    }


    /**
     * 发表弹幕评论
     */
    public static HttpTask a(int mangaId, int sectionId, int fontSize, int color, int location, float maxSort, int page,
                             int appPage, int showTimes, String content, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaId", (Object) (mangaId + ""));
        params.put("sectionId", (Object) (sectionId + ""));
        params.put("fontSize", (Object) (fontSize + ""));
        params.put("color", (Object) (color + ""));
        params.put("location", (Object) (location + ""));
        params.put("maxSort", (Object) (maxSort + ""));
        params.put("page", (Object) (page + ""));
        params.put("appPage", (Object) (appPage + ""));
        params.put("showTimes", (Object) (showTimes + ""));
        params.put("content", (Object) (content + ""));

        return r("manga/sendBarrage", params, httpCallback);
    }


    //--------------------------------弹幕--------------------------------------//


    //---------------------------------广告相关--------------------------------//

    public static HttpTask getAdvertisement(ArrayList<HashMap<String, Object>> adPlaces, String userAgent, String latitude, String longitude, String timestamp, HttpCallback httpCallback) {
        if (StringUtils.isEmpty(ApiUrls.adsBaseUrl)) {
            return null;
        }
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("appKey", (Object) "");
        params.put("timestamp", (Object) timestamp);
        // AdParamsBuilder supplies each section, nested under adplace, media, device and network.
        params.put("adplace", AdParamsBuilder.adPlacesParams(adPlaces));
        params.put("media", AdParamsBuilder.commonParams());
        params.put("device", AdParamsBuilder.deviceParams(userAgent));
        params.put("network", AdParamsBuilder.userParams());
        params.put("", AdParamsBuilder.locationParams(latitude, longitude));
        // Uses the public c(String, ...), so the complete URL is used as is: a code-1 task with
        // retry 2 and execute.
        return c(ApiUrls.adsBaseUrl + "api/v12/ads/get", params, httpCallback);
    }

    /**
     * Same empty-base guard as getAdvertisement. pageIndex and count fill the first two
     * buildDevInfo slots.
     */
    public static HttpTask getXfAds(String adUnitId, int pageIndex, int count, String timestamp, int screenWidth, int screenHeight, HttpCallback httpCallback) {
        if (StringUtils.isEmpty(ApiUrls.adsBaseUrl)) {
            return null;
        }
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("adunitid", (Object) adUnitId);
        params.put("devInfo", CarrierUtils.buildDevInfo(pageIndex, count, screenWidth, screenHeight));
        params.put("appKey", (Object) "");
        params.put("timestamp", (Object) timestamp);
        return c(ApiUrls.adsBaseUrl + "", params, httpCallback);
    }

    /**
     * Delegates with screenHeight fixed at 1.
     */
    public static HttpTask a(String adUnitId, int pageIndex, int count, int screenWidth, String pageBody, HttpCallback httpCallback) {
        return a(adUnitId, pageIndex, count, screenWidth, 1, pageBody, httpCallback);
    }

    /**
     * Returns null when the ads base is empty; otherwise it posts the unit id, page body and
     * device info to the ads base URL.
     */
    public static HttpTask a(String adUnitId, int pageIndex, int count, int screenWidth, int screenHeight, String pageBody, HttpCallback httpCallback) {
        if (StringUtils.isEmpty(ApiUrls.adsBaseUrl)) {
            return null;
        }
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("adunitid", (Object) adUnitId);
        params.put("", (Object) pageBody);

        params.put("devInfo", CarrierUtils.buildDevInfo(pageIndex, count, screenWidth, screenHeight));
        return c(ApiUrls.adsBaseUrl + "", params, httpCallback);
    }

    /**
     * Goes through u, then g(ServerType.NONE, ...): a code-0 task started with executeConsume,
     * with id taken as the complete URL.
     */
    public static HttpTask getAdsByKey(String id, HttpCallback httpCallback) {
        return u(id, new com.johnny.http.core.RequestParams(), httpCallback);
    }

    /**
     * Public y: posts the grade and id through r.
     */
    public static HttpTask y(int mangaGrade, int mangaId, HttpCallback httpCallback) {
        com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
        params.put("mangaGrade", (Object) (mangaGrade + ""));
        params.put("mangaId", (Object) (mangaId + ""));
        return r("manga/mangaGrade", params, httpCallback);
    }

    /**
     * Plural-named alias that behaves exactly like purchaseChapter.
     */
    public static void purchaseChapters(int mangaId, Integer[] chapterIds, int useReadingCouponType, HttpCallback httpCallback) {
        purchaseChapter(mangaId, chapterIds, useReadingCouponType, httpCallback);
    }

    /**
     * Alias of getMangaHotKeys.
     */
    public static void getHotKey(String version, HttpCallback callback) {
        getMangaHotKeys(version, callback);
    }

    /**
     * Alias of getDiscoverPosts, with the same zero-omits-limit rule.
     */
    public static void searchPosts(String keyword, int page, int postLimit, HttpCallback httpCallback) {
        getDiscoverPosts(keyword, page, postLimit, httpCallback);
    }

    /**
     * Alias of searchMangaList.
     */
    public static void searchMangas(String keyword, int page, int mangaRow, HttpCallback httpCallback) {
        searchMangaList(keyword, page, mangaRow, httpCallback);
    }

    /**
     * Despite the name, this deletes a club post through deletePost on the CLUB server.
     */
    public static void deleteComment(String postId, HttpCallback httpCallback) {
        deletePost(postId, httpCallback);
    }

    /**
     * Alias of deleteComment(int, int, ...) for the MANGA server.
     */
    public static void deleteMangaComment(int commentId, int topicId, HttpCallback callback) {
        deleteComment(commentId, topicId, callback);
    }

    /**
     * Alias of cancelPraiseComment.
     */
    public static void cancelMangaCommentPraise(int commentId, HttpCallback httpCallback) {
        cancelPraiseComment(commentId, httpCallback);
    }

    /**
     * Alias of sendPhoneCode, with the same encrypt-failure behaviour.
     */
    public static void sendVerificationCode(String areaCode, String phoneNumber, HttpCallback httpCallback) {
        sendPhoneCode(areaCode, phoneNumber, httpCallback);
    }

    /**
     * Alias of verifyPhoneCode.
     */
    public static void checkVerificationCode(String areaCode, String phoneNumber, int smsProvider, String verificationCode, String appKey, HttpCallback httpCallback) {
        verifyPhoneCode(areaCode, phoneNumber, smsProvider, verificationCode, appKey, httpCallback);
    }

    /**
     * Alias of unlikePost.
     */
    public static void cancelLikePost(String postId, HttpCallback httpCallback) {
        unlikePost(postId, httpCallback);
    }

    /**
     * Alias of getBalance, returning the same task.
     */
    public static HttpTask getWalletBalance(HttpCallback httpCallback) {
        return getBalance(httpCallback);
    }

    /**
     * Uses the public d(String, ...): ServerType.NONE with a code-0 task and execute, so url must
     * be complete.
     */
    public static HttpTask getAbsolute(String url, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return d(url, params, httpCallback);
    }

    /**
     * Same route as getAbsolute.
     */
    public static HttpTask checkWebPayResult(String url, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return d(url, params, httpCallback);
    }

    /**
     * Alias of getAditem, with executeNew.
     */
    public static HttpTask getAdItem(int id, HttpCallback httpCallback) {
        return getAditem(id, httpCallback);
    }

    /**
     * Alias of completeTask.
     */
    public static void reportTask(String taskCode, HttpCallback httpCallback) {
        completeTask(taskCode, httpCallback);
    }

    /**
     * Alias of receiveReward.
     */
    public static void receiveTaskReward(String taskCode, HttpCallback httpCallback) {
        receiveReward(taskCode, httpCallback);
    }

    /**
     * Alias of getAdvertisement; it can return null the same way.
     */
    public static HttpTask getPlatformAds(ArrayList<HashMap<String, Object>> adPlaces, String userAgent, String latitude, String longitude, String timestamp, HttpCallback httpCallback) {
        return getAdvertisement(adPlaces, userAgent, latitude, longitude, timestamp, httpCallback);
    }

    /**
     * Body-type path: a code-1 task with body type 1 and cache mode 0, started with execute. No
     * setRetryCount call is made, so whatever HttpTask defaults to applies.
     */
    private static HttpTask a(ServerType serverType, String path, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        HttpTask task = j(serverType, path, params, httpCallback);
        task.setBodyType(1);
        task.setCacheMode(0);
        return c(task);
    }


    /**
     * Private overload h taking a path: ServerType.DEFAULT, code-0, execute.
     */
    private static HttpTask h(String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.DEFAULT, columnId, params, httpCallback);
    }

    /**
     * Private overload i taking a path: ServerType.DEFAULT, code-1, retry 2, execute.
     */
    private static HttpTask i(String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.DEFAULT, columnId, params, httpCallback);
    }

    /**
     * Private overload j taking a path: ServerType.CLUB, code-0, execute.
     */
    private static HttpTask j(String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.CLUB, columnId, params, httpCallback);
    }

    /**
     * Private overload k taking a path: ServerType.CLUB, code-1, retry 2, execute.
     */
    private static HttpTask k(String columnId, RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.CLUB, columnId, params, httpCallback);
    }

    /**
     * Private overload l taking a path: ServerType.MANGA, code-0, execute.
     */
    private static HttpTask l(String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.MANGA, columnId, params, httpCallback);
    }

    /**
     * Private overload m taking a path: ServerType.MANGA_V2, code-0, execute. It behaves the same
     * as n below.
     */
    private static HttpTask m(String columnId, RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.MANGA_V2, columnId, params, httpCallback);
    }

    /**
     * Private overload n taking a path: ServerType.MANGA_V2, code-0, execute.
     */
    private static HttpTask n(String columnId, RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.MANGA_V2, columnId, params, httpCallback);
    }

    /**
     * Private overload o taking a path: ServerType.NO_V1, code-0. NO_V1 builds the same URL as
     * MANGA.
     */
    private static HttpTask o(String columnId, RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.NO_V1, columnId, params, httpCallback);
    }

    /**
     * Private overload p taking a path: ServerType.NO_V1, code-1, retry 2.
     */
    private static HttpTask p(String columnId, RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.NO_V1, columnId, params, httpCallback);
    }


    /**
     * Private overload q taking a path: ServerType.DEFAULT, code-0, the same as h(String, ...).
     */
    private static HttpTask q(String columnId, RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.DEFAULT, columnId, params, httpCallback);
    }

    /**
     * Private overload r taking a path: ServerType.MANGA, code-1, retry 2, execute.
     */
    private static HttpTask r(String columnId, RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.MANGA, columnId, params, httpCallback);
    }

    /**
     * Private overload s taking a path: ServerType.MANGA_V2, code-1, retry 2, execute. It behaves
     * the same as t below.
     */
    private static HttpTask s(String columnId, RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.MANGA_V2, columnId, params, httpCallback);
    }

    /**
     * Private overload t taking a path: ServerType.MANGA_V2, code-1, retry 2.
     */
    private static HttpTask t(String columnId, RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.MANGA_V2, columnId, params, httpCallback);
    }

    /**
     * Private overload u: ServerType.NONE with a code-0 task started with executeConsume.
     */
    private static HttpTask u(String columnId, RequestParams params, HttpCallback httpCallback) {
        return g(ServerType.NONE, columnId, params, httpCallback);
    }

    /**
     * Public c taking a URL: ServerType.NONE, so url is used verbatim, as a code-1 task with retry
     * 2 and execute.
     */
    public static HttpTask c(String url, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return d(ServerType.NONE, url, params, httpCallback);
    }

    /**
     * Public d taking a URL: ServerType.NONE, code-0, execute.
     */
    public static HttpTask d(String url, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return h(ServerType.NONE, url, params, httpCallback);
    }


    /**
     * Private b(ServerType, ...): a code-1 task with retry 2, started with executeNew.
     */
    private static HttpTask b(ServerType manga, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return a(RequestMode.NEW_EXECUTE, manga, columnId, params, httpCallback);
    }

    /**
     * Private c(ServerType, ...): a code-1 task with retry 2, started with executeConsume.
     */
    private static HttpTask c(ServerType manga, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return a(RequestMode.XF_CONSUME, manga, columnId, params, httpCallback);
    }

    /**
     * Private d(ServerType, ...): a code-1 task with retry 2, started with execute.
     */
    private static HttpTask d(ServerType manga, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return a(RequestMode.DEFAULT, manga, columnId, params, httpCallback);
    }

    /**
     * Private e(ServerType, ...): like d(ServerType, ...), but with retry count 1.
     */
    private static HttpTask e(ServerType manga, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return a(1, RequestMode.DEFAULT, manga, columnId, params, httpCallback);
    }

    /**
     * Supplies the default retry count of 2 for every code-1 request built here.
     */
    private static HttpTask a(RequestMode mode, ServerType manga, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return a(2, mode, manga, columnId, params, httpCallback);
    }

    /**
     * Builds the code-1 task, sets its retry count, then lets the mode pick the starter. Any mode
     * other than NEW_EXECUTE or XF_CONSUME falls to execute.
     */
    private static HttpTask a(int retryNum, RequestMode mode, ServerType manga, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        HttpTask task = j(manga, columnId, params, httpCallback);
        task.setRetryCount(retryNum);

        if (mode == RequestMode.NEW_EXECUTE) {
            return a(task);
        } else if (mode == RequestMode.XF_CONSUME) {
            return b(task);
        } else {
            return c(task);
        }
    }


    /**
     * Private f(ServerType, ...): a code-0 task started with executeNew.
     */
    private static HttpTask f(ServerType type, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return b(RequestMode.NEW_EXECUTE, type, columnId, params, httpCallback);
    }


    /**
     * Private g(ServerType, ...): a code-0 task started with executeConsume.
     */
    private static HttpTask g(ServerType type, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return b(RequestMode.XF_CONSUME, type, columnId, params, httpCallback);
    }


    /**
     * Private h(ServerType, ...): a code-0 task started with execute. Most reads in this class end
     * here.
     */
    private static HttpTask h(ServerType type, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return b(RequestMode.DEFAULT, type, columnId, params, httpCallback);
    }

    /**
     * Code-0 counterpart of a(int, RequestMode, ...). It never calls setRetryCount, so code-0
     * tasks keep HttpTask's own retry setting.
     */
    private static HttpTask b(RequestMode mode, ServerType type, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        HttpTask task = i(type, columnId, params, httpCallback);

        if (mode == RequestMode.NEW_EXECUTE) {
            return a(task);
        } else if (mode == RequestMode.XF_CONSUME) {
            return b(task);
        } else {
            return c(task);
        }
    }

    /**
     * The only builder passing constructor code 0. The URL comes from a(ServerType, String,
     * RequestParams).
     */
    private static HttpTask i(ServerType type, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return new HttpTask(a(type, columnId, params), 0, params, httpCallback);
    }

    /**
     * The only builder passing constructor code 1. Apart from that code, it is identical to
     * i(ServerType, ...).
     */
    private static HttpTask j(ServerType type, String columnId, com.johnny.http.core.RequestParams params, HttpCallback httpCallback) {
        return new HttpTask(a(type, columnId, params), 1, params, httpCallback);
    }

    /**
     * d(task) runs first, so every shared header is attached before executeNew starts the task.
     */
    private static HttpTask a(HttpTask task) {
        d(task);
        task.executeNew();
        return task;
    }

    /**
     * Same header-then-start order, ending with executeConsume.
     */
    private static HttpTask b(HttpTask task) {
        d(task);
        task.executeConsume();
        return task;
    }


    /**
     * Same header-then-start order, ending with execute. Most paths in this class finish here.
     */
    private static HttpTask c(HttpTask task) {
        d(task);
        task.execute();
        return task;
    }

    // 添加公共请求头和Cookie
    private static void d(HttpTask task) {
        task.addHeader("", ManhuarenApplication.getInstance().getUserAgentJson());
        task.addHeader("", UserSession.getAnonUserId() + "");
        task.addHeader("Authorization", UserSession.getSessionKey());
        // A UserSession user type of 0 maps to "1"; any other type maps to "0".
        task.addHeader("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
        // A fresh random UUID is generated on each call, so every started task carries its own
        // request id.
        task.addHeader("x-request-id", StringUtils.valueOf(UUID.randomUUID()));
        task.addHeader("", LocationUtils.getLocationJson());


        try {
            // Cookies are attached only when the application reports cookies enabled.
            if (ManhuarenApplication.getInstance().isCookieEnabled()) {
                // If the cookie manager, its store or the cookie list is null, the method returns
                // here. In that case no Cookie header is added, but the headers above stay.
                if (ManhuarenApplication.getInstance().getCookieManager() == null ||
                        ManhuarenApplication.getInstance().getCookieManager().getCookieStore() == null ||
                        ManhuarenApplication.getInstance().getCookieManager().getCookieStore().getCookies() == null) {
                    return;
                }
                StringBuilder cookies = new StringBuilder();
                String semicolon = "";
                for (HttpCookie item : ManhuarenApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    // Null entries and cookies whose hasExpired is true are skipped.
                    if (item == null || item.hasExpired()) {
                        continue;
                    }
                    // A cookie matches when its domain text appears anywhere in the task URL
                    // string. This is a plain substring test, not HTTP domain matching.
                    if (task.getUrl().contains(item.getDomain())) {
                        cookies.append(semicolon);
                        semicolon = "";
                        cookies.append(item.getName());
                        cookies.append("=");
                        cookies.append(item.getValue());
                    }
                }
                // The Cookie header is added even when nothing matched, in which case its value is
                // the empty result of the builder.
                task.addHeader("Cookie", cookies.toString());
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Builds the request URL by prefixing the path with the base URL for the server type; params
     * is not consulted. For example, CLUB with "post/getPost" yields ApiUrls.clubBaseUrl +
     * "post/getPost". Base URLs are read from ApiUrls at call time.
     */
    private static String a(ServerType serverType, String columnId, RequestParams params) {
        String baseUrl;
        // A null server type falls back to ApiUrls.baseUrl, the same as DEFAULT in the final
        // branch.
        if (serverType == null) {
            baseUrl = ApiUrls.baseUrl + "" + columnId;
        } else if (ServerType.NO_V1 == serverType) {
            baseUrl = ApiUrls.mangaBaseUrl + columnId;
        } else if (ServerType.MANGA == serverType) {
            baseUrl = ApiUrls.mangaBaseUrl + "" + columnId;
        } else if (ServerType.MANGA_V2 == serverType) {
            baseUrl = ApiUrls.mangaBaseUrl + "" + columnId;
        } else if (ServerType.CLUB == serverType) {
            baseUrl = ApiUrls.clubBaseUrl + columnId;
        } else if (ServerType.SUB_ACCOUNT == serverType) {
            baseUrl = ApiUrls.subAccountBaseUrl + columnId;
        } else if (ServerType.PAY == serverType) {
            baseUrl = ApiUrls.payBaseUrl + columnId;
        } else if (ServerType.NONE == serverType) {
            baseUrl = columnId;
        } else {
            // DEFAULT, and any value not matched above, uses ApiUrls.baseUrl.
            baseUrl = ApiUrls.baseUrl + "" + columnId;
        }
        return baseUrl;
    }

    /**
     * Chooses the base URL in a(ServerType, String, RequestParams). Three of these constants,
     * NO_V1, MANGA and MANGA_V2, produce identical URLs there.
     */
    private enum ServerType {
        DEFAULT,
        MANGA,
        MANGA_V2,
        NO_V1,
        CLUB,
        SUB_ACCOUNT,
        PAY,
        NONE
    }

    /**
     * Chooses which HttpTask starter runs: DEFAULT calls execute, NEW_EXECUTE calls executeNew and
     * XF_CONSUME calls executeConsume.
     */
    private enum RequestMode {
        DEFAULT,
        NEW_EXECUTE,
        XF_CONSUME
    }
}
