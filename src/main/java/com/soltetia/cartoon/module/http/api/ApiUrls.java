/*
 * Central table of server endpoints, made of constant relative paths and seven mutable base URL
 * fields that are resolved from AppSettings when the class is first initialized. Each base URL
 * loader prefers a manual override entry, then a stored configured entry, then a hardcoded default
 * host, and writes the result into its static field. reloadAllBaseUrls repeats that resolution so
 * later changes to AppSettings take effect. setMangaBaseUrl and setClubBaseUrl update two of the
 * fields in memory only, and only when no manual override exists. The fields are public and
 * static, so any reassignment is seen by all code that reads them afterward.
 */
package com.soltetia.cartoon.module.http.api;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.AppSettings;

/**
 * Holds only static members, all read through the class name; the static initializer further down
 * fills the mutable base URL fields the first time the class is initialized.
 */
public class ApiUrls {
    //动漫
    public static final String mangaApiBaseUrl = "http://mangaapi.comicreader.example/";
    /**
     * These seven fields are not final and stay null until the static block runs the loaders.
     * After that each holds an override, a stored value or a default host, and reloadAllBaseUrls
     * or the two setters can replace it later. Reading any of them triggers class initialization,
     * which calls AppSettings.getString, so AppSettings must be able to answer at that moment.
     */
    public static String baseUrl, mangaBaseUrl, clubBaseUrl, logBaseUrl, adsBaseUrl, subAccountBaseUrl, payBaseUrl;
    /**
     * Same text as mangaApiBaseUrl and the source of BASE_URL; changing it moves BASE_URL but
     * leaves the literal fallback in loadBaseUrl and loadMangaBaseUrl untouched.
     */
    public static final String mangaApiDefaultUrl = "http://mangaapi.comicreader.example/";
    /**
     * A compile-time constant, so unlike the mutable baseUrl field it never reflects settings.
     * Java inlines constant variables, so reading it does not by itself run the static
     * initializer.
     */
    public static final String BASE_URL = mangaApiDefaultUrl;
    public static final String emptyValue = "";
    /**
     * From here through mangaDetailsKey the constants are short names with no slash rather than
     * request paths, and no method in this class reads them.
     */
    public static final String logKey = "log";
    public static final String adsKey = "ads";
    public static final String listKey = "list";
    public static final String homeKey = "home";
    public static final String labelKey = "label";
    public static final String labelDetailsKey = "labelDetails";
    public static final String downUrlKey = "downUrl";
    public static final String readKey = "read";
    public static final String loginKey = "login";
    public static final String registerKey = "register";
    public static final String thirdLoginKey = "thirdLogin";
    public static final String assignUserIdKey = "assignUserID";
    public static final String baseUrlKey = "baseurl";
    public static final String detailKey = "detail";
    public static final String commentListKey = "commentList";
    public static final String sectionKey = "section";
    public static final String watchingKey = "watching";
    public static final String recommendKey = "recommend";
    public static final String collectSynKey = "getCollectSyn";
    public static final String readHistorySynKey = "getReadHistorySyn";
    public static final String mangaDetailsKey = "mangaDetails";
    /**
     * Path constants have no leading slash, while every default host used by the loaders ends in
     * one. Concatenating a base URL and a path therefore gives a single separator: the default
     * manga host plus bookDetailPath becomes that host followed directly by book/getDetail.
     */
    public static final String bookDetailPath = "book/getDetail";
    public static final String bookCommentPath = "book/getComment";
    public static final String bookCommentPostPath = "book/comment";
    public static final String bookPraiseCommentPath = "book/praiseComment";
    public static final String saveImReadhistoryPath = "user/saveImReadhistory";
    public static final String watcherPath = "manga/getWatcher";
    public static final String mangaCommentListPath = "manga/getComment";
    public static final String commentByChapterPath = "manga/getCommentByChapter";
    public static final String subcommentPath = "manga/getSubcomment";
    public static final String evaluatePath = "manga/evaluate";
    public static final String opinionPath = "user/opinion";
    public static final String collectPath = "user/getCollect";
    public static final String readHistoryPath = "user/getReadhistory";
    public static final String hotClubsPath = "global/hotClubs";
    public static final String hotPostsPath = "global/hotPosts";
    public static final String favoriteClubsPath = "my/getfavoriteClubs";
    public static final String userPostsPath = "user/myPosts";
    public static final String commentsPath = "my/getComments";
    public static final String myLikesPath = "my/getLikes";
    public static final String followersPath = "my/getFollowers";
    public static final String followingPath = "my/getFollowing";
    public static final String postsByClubPath = "post/getPostsByClub";
    public static final String likePath = "post/like";
    public static final String unlikePath = "post/unlike";
    public static final String joinClubPath = "club/joinClub";
    public static final String exitClubPath = "club/exitClub";
    public static final String postPath = "post/getPost";
    public static final String hotRepliesByPostPath = "post/getHotRepliesByPost";
    public static final String registerPath = "user/register";
    public static final String loginPath = "user/login";
    /**
     * Default for clubBaseUrl; loadClubBaseUrl repeats this value as a literal rather than
     * referencing the constant.
     */
    public static final String clubApiBaseUrl = "http://clubapi.comicreader.example/";
    public static final String bookCancelCommentPraisePath = "book/cancelCommentPraise";
    public static final String bookHotCommentPath = "book/getHotComment";
    public static final String bookDeleteCommentPath = "book/deleteComment";
    public static final String bookReadPath = "book/getRead";
    public static final String bookCommentTotalPath = "book/getCommentTotal";
    public static final String bookSectionsPath = "book/getSections";
    public static final String bookRecommendPath = "book/recommend";
    public static final String bookChapterStatusPath = "book/getChapterStatus";
    public static final String bookPurchaseChapterPath = "book/purchaseChapter";
    public static final String bookMoreChapterCostPath = "book/getMoreChapterNeedCost";
    public static final String bookWholeChapterStatusPath = "book/getWholeChapterStatus";
    public static final String bookPurchaseWholeChapterPath = "book/purchaseWholeChapter";
    public static final String modifyBookAutoPayedPath = "user/modifyBookAutoPayed";
    public static final String payedWorksPath = "user/getPayedWorks";
    public static final String bookCommentDialogDetailPath = "book/getCommentDialogDetail";
    public static final String bookReplyCommentPath = "book/replyComment";
    public static final String bookCommentByChapterPath = "book/getCommentByChapter";
    public static final String bookChapterCommentPath = "book/chapterComment";
    public static final String bookAutoPayStatusPath = "user/getBookAutoPayStatus";
    /**
     * logCenterUrl, adsApiUrl, subAccountApiUrl and coinPayApiUrl match the literal fallbacks in
     * loadLogBaseUrl, loadAdsBaseUrl, loadSubAccountBaseUrl and loadPayBaseUrl. The last two use
     * https and the first two use http.
     */
    public static final String logCenterUrl = "http://logcenter.comicreader.example/";
    public static final String adsApiUrl = "http://adsapi.comicreader.example/";
    public static final String subAccountApiUrl = "https://subaccountapi.comicreader.example/";
    public static final String coinPayApiUrl = "https://coinpayapi.comicreader.example/";
    /**
     * Both prefixes end in a slash and match the first segment of the manga and book paths in this
     * class; for example, mangaPathPrefix followed by getDetail equals mangaDetailPath.
     */
    public static final String mangaPathPrefix = "manga/", bookPathPrefix = "book/";
    /**
     * Both version prefixes end in a slash so a following segment needs no separator of its own.
     */
    public static final String v1Prefix = "v1/";
    public static final String v2Prefix = "v2/";
    public static final String gaSource = "ga";
    public static final String signKey = "SIGN_KEY";
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB";
    /**
     * Public and non-final, so any caller can replace it; no method in this class reads or writes
     * it.
     */
    public static String pendingUrl = "";
    public static final String startUpMessagePath = "public/getStartUpMessage";
    public static final String baseUrlPath = "public/getBaseurl";
    public static final String bannerPath = "public/getBanner";
    /**
     * Wallet paths such as this one carry a wallet/v1/wallet/ layout with a version segment
     * inside, unlike most paths, which have one resource segment before the action.
     */
    public static final String rechargeInfoPath = "wallet/v1/wallet/getRechargeInfo";
    public static final String mangaMoreDownChapterNeedCostPath = "manga/getMoreDownChapterNeedCost";
    public static final String bookMoreDownChapterNeedCostPath = "book/getMoreDownChapterNeedCost";
    public static final String balancePath = "wallet/v1/wallet/getBalance";
    public static final String ownTradePath = "owntrade";
    public static final String adItemPath = "public/getAditem";
    public static final String vendorAppIdPath = "public/getVendorAppId";
    public static final String userNetworkStatusPath = "user/getUserNetworkStatus";
    public static final String createAnonyUserPath = "user/createAnonyUser";
    public static final String createAnonyUser2Path = "user/createAnonyUser2";
    public static final String mangaReadPath = "manga/getRead";
    public static final String mangaSectionDownloadInfoPath = "manga/getSectionDownloadInfo";
    public static final String mangaCategoryPath = "manga/getCategory";
    public static final String bookCategoryPath = "book/getCategory";
    public static final String mangaSubcategoryPath = "manga/getSubcategory";
    public static final String mangaCategoryMangasPath = "manga/getCategoryMangas";
    public static final String bookCategoryBooksPath = "book/getCategoryBooks";
    public static final String searchMangaPath = "search/getSearchManga";
    public static final String keywordMatchPath = "search/getKeywordMatch";
    public static final String thirdLoginPath = "user/thirdLogin";
    public static final String userInfoPath = "user/getUserInfo";
    public static final String modifyUserInfoPath = "user/modifyUserInfo";
    public static final String replyCommentPath = "manga/replyComment";
    public static final String clubSignPath = "club/sign";
    public static final String discoverFollowingPath = "discover/getFollowing";
    public static final String discoverFollowersPath = "discover/getFollowers";
    public static final String searchClubUserPath = "discover/searchClubUser";
    public static final String saveHeadImagePath = "user/saveHeadimage";
    public static final String deletePostPath = "post/deletePost";
    public static final String deleteCommentPath = "manga/deleteComment";
    public static final String discoverPostsPath = "discover/getPosts";
    public static final String tabbarThemePath = "public/getTabbarTheme";
    public static final String resetPwdPath = "user/resetPwd";
    public static final String rgtPath = "public/rgt";
    public static final String mergeAccountPath = "user/merge";
    public static final String logoutPath = "user/logout";
    public static final String uploadUrlPath = "public/getUploadUrl";
    public static final String clearNewFollowerFlagsPath = "user/clearNewFollowerFlags";
    public static final String startPageAds3Path = "public/getStartPageAds3";
    public static final String upgradeInfoPath = "public/getUpgradeInfo";
    public static final String globalConfigPath = "public/getGlobalConfig";
    public static final String commentDialogPath = "manga/getCommentDialog";
    public static final String commentDialogDetailPath = "manga/getCommentDialogDetail";
    public static final String repliesBySessionPath = "post/getRepliesBySession";
    /**
     * Unlike the relative paths, this is a complete absolute URL with its own host and script
     * name, so it stands on its own rather than after any of the base URL fields.
     */
    public static final String ipInfoUrl = "http://ip.taobao.com/service/getIpInfo.php";
    public static final String rechargeHistoryPath = "wallet/v1/wallet/getRechargeHistory";
    /**
     * The vip paths follow the same resource, v1, resource layout as the wallet paths above.
     */
    public static final String vipOpenPayInfoPath = "vip/v1/vip/getVipOpenPayInfo";
    public static final String topVipMangaPath = "manga/getTopVipManga";
    public static final String myVipTopicPath = "public/getMyVipTopic";
    public static final String vipOpenHistoryPath = "vip/v1/vip/getVipOpenHistory";
    public static final String payHistoryPath = "wallet/v1/wallet/getPayHistory";
    public static final String giftCoinsPath = "wallet/v1/wallet/getGiftCoins";
    public static final String giftActivityPath = "public/getGiftActivity";
    public static final String chapterStatusPath = "manga/getChapterStatus";
    public static final String purchaseChapterPath = "manga/purchaseChapter";
    public static final String moreChapterNeedCostPath = "manga/getMoreChapterNeedCost";
    /**
     * Holds the same value as modifyMangaAutoPayedPath further down, so both names lead to one
     * endpoint.
     */
    public static final String modifyMangaAutoPayedAltPath = "user/modifyMangaAutoPayed";
    public static final String mangaPromotionPath = "manga/getMangaPromotion";
    public static final String wholeChapterStatusPath = "manga/getWholeChapterStatus";
    public static final String purchaseWholeChapterPath = "manga/purchaseWholeChapter";
    public static final String clubPath = "club/getClub";
    public static final String noticeRefreshUserVipPath = "user/noticeRefreshUserVip";
    public static final String usersByClubPath = "club/getUsersByClub";
    public static final String followPath = "user/follow";
    /**
     * The Unfollow segment starts with a capital U while followPath is lowercase; if the server
     * compares paths case-sensitively, this spelling must stay as written.
     */
    public static final String unfollowPath = "user/Unfollow";
    public static final String newPostPath = "post/newPost";
    public static final String hotKeyPath = "search/getHotKey";
    public static final String hotCommentPath = "manga/getHotComment";
    public static final String commentPath = "manga/comment";
    public static final String chapterCommentPath = "manga/chapterComment";
    public static final String praiseCommentPath = "manga/praiseComment";
    /**
     * Both reading coupon history paths share the wallet/v1/wallet/ layout of the other wallet
     * paths.
     */
    public static final String readingCouponGainHistoryPath = "wallet/v1/wallet/getReadingCouponGainHistory";
    public static final String readingCouponConsumeHistoryPath = "wallet/v1/wallet/getReadingCouponConsumeHistory";
    public static final String multiAdsStrategyPath = "public/getMultiAdsStrategy";
    public static final char[] signKeyChars = new char[]{'S', 'I', 'G', 'N', '_', 'K', 'E', 'Y'};
    public static final String cancelCommentPraisePath = "manga/cancelCommentPraise";
    public static final String giftKeyPath = "game/GetGiftKey";
    public static final String myGamePath = "recommend/myGame";
    public static final String myGameInfosPath = "recommend/myGame/gameInfos";
    public static final String batchPath = "batch";
    public static final String adsErrorLogPath = "action_log/ads_error/android";
    public static final String adsRequestLogPath = "action_log/ads_request/android";
    public static final String bookListPath = "manga/getBookList";
    public static final String bookListDetailPath = "manga/getBookListDetail";
    public static final String sectionMangaListPath = "manga/getSectionMangaList";
    public static final String vipMangaPath = "manga/getVipManga";
    public static final String systemMessagesPath = "notification/systemMessages";
    public static final String systemMessages2Path = "notification/getSystemMessages2";
    public static final String mentionsPath = "notification/mentions";
    public static final String likesPath = "notification/likes";
    public static final String newPostsPath = "user/newPosts";
    public static final String userClubsPath = "user/clubs";
    public static final String userPath = "user/getUser";
    public static final String homePath = "public/getHome";
    public static final String homeItemPath = "public/getHomeItem";
    public static final String latestCollectionMangaPath = "manga/getLatestCollectionManga";
    public static final String publishConfigPath = "public/getPublishConfig";
    public static final String homeThemePath = "public/getHomeTheme";
    public static final String mangaDetailPath = "manga/getDetail";
    public static final String sectionsPath = "manga/getSections";
    public static final String recommendPath = "manga/recommend";
    public static final String readRecommendPath = "manga/readRecommend";
    /**
     * Starts with usercenter/, not user/ like the neighbouring phone and password paths, so it is
     * not interchangeable with them.
     */
    public static final String sendPhoneCodePath = "usercenter/sendPhoneCode";
    public static final String verifyPhoneRegisterPath = "user/verifyPhoneRegister";
    public static final String verificationPhoneCodePath = "user/verificationPhoneCode";
    public static final String registrationRulePath = "user/getRegistrationRule";
    public static final String verificationCodePath = "user/getVerificationCode";
    public static final String forgotPasswordPath = "user/forgotPassword";
    public static final String phoneResetPwdPath = "user/phoneResetPwd";
    public static final String randModifyUserHeadPath = "user/randModifyUserHead";
    public static final String bindPhonePath = "user/bindPhone";
    public static final String modifyBindPhonePath = "user/modifyBindPhone";
    public static final String verifyPasswordPath = "user/verifyPassword";
    public static final String changePwdPath = "user/changePwd";
    public static final String userLocationPath = "user/getUserLocation";
    public static final String mangaHideDetailPath = "manga/getMangaHideDetail";
    public static final String userCertifyMessagePath = "user/getUserCertifyMessage";
    public static final String deleteAuditCommentPath = "audit/deleteComment";
    public static final String auditCommentPath = "audit/auditComment";
    public static final String managerOperatePath = "audit/managerOperate";
    public static final String auditedCommentsPath = "audit/getAuditedComments";
    public static final String gameCenterPath = "game/getGameCenter";
    public static final String giftCenterPath = "game/getGiftCenter";
    public static final String giftDetailsPath = "game/getGiftDetails";
    public static final String gameHomePath = "game/getGameHome";
    public static final String giftsGamePath = "game/GetGiftsGame";
    public static final String clubInfoPath = "game/GetClubInfo";
    public static final String giftRecordPath = "game/GetGiftRecord";
    public static final String bookHomePath = "book/getHome";
    public static final String bookHotKeyPath = "book/getHotKey";
    public static final String notifyGooglePayCoinPath = "notify/googlepay/coin/asyncclient";
    public static final String bookSearchPath = "book/getSearchBook";
    public static final String bookSectionDownloadInfoPath = "book/getSectionDownloadInfo";
    public static final String bookSectionListPath = "book/getSectionBookList";
    public static final String bookRankPath = "book/getRank";
    /**
     * The welfare paths wrap a v1 version segment between two welfare segments, the same layout as
     * the wallet and vip paths.
     */
    public static final String taskInfosPath = "welfare/v1/welfare/getTaskInfos";
    public static final String applicationTaskDetailPath = "welfare/v1/welfare/getApplicationTaskDetail";
    public static final String receiveTaskPath = "welfare/v1/welfare/receiveTask";
    public static final String taskCompletedPath = "welfare/v1/welfare/taskCompleted";
    public static final String receiveRewardPath = "welfare/v1/welfare/receiveReward";
    public static final String customerServiceInfoPath = "welfare/v1/welfare/getCustomerServiceInfo";
    public static final String adsPath = "public/getAds";
    public static final String privacyConfigPath = "user/getPrivacyConfig";
    public static final String modifyPrivacyConfigPath = "user/modifyPrivacyConfig";
    public static final String shareDetailPath = "user/getShareDetail";
    public static final String batchDetailPath = "manga/getBatchDetail";
    public static final String newReplyPath = "post/newReply";
    public static final String repliesByPostPath = "post/getRepliesByPost";
    public static final String bindingAccountPath = "user/getBindingAccount";
    public static final String bindAccountPath = "user/bindAccount";
    public static final String saveCollectPath = "user/saveCollect";
    public static final String saveReadhistoryPath = "user/saveReadhistory";
    /**
     * getUpdateKey, getReleaseKey, getOriginalKey, getOverKey and getPayKey are bare action names
     * with no resource segment and no slash, unlike neighbouring paths such as mangaRankPath.
     */
    public static final String getUpdateKey = "getUpdate";
    public static final String getReleaseKey = "getRelease";
    public static final String getOriginalKey = "getOriginal";
    public static final String mangaRankPath = "manga/getRank";
    public static final String getOverKey = "getOver";
    public static final String getPayKey = "getPay";
    public static final String mangaSearchPath = "manga/search";
    public static final String clearSystemMessagesPath = "notification/clearSystemMessages";
    public static final String delSystemMessagesPath = "notification/delSystemMessages";
    public static final String clearUserMessagePath = "notification/clearUserMessage";
    /**
     * Marked deprecated, so code referencing it compiles with a deprecation warning;
     * momentsOfFollowingPath and userMomentsPath, which sit beside the two deprecated paths, carry
     * no such mark.
     */
    @Deprecated
    public static final String newActivesPath = "user/newActives";
    public static final String momentsOfFollowingPath = "my/getMomentsOfFollowing";
    public static final String userMomentsPath = "user/getMoments";
    @Deprecated
    public static final String userActivesPath = "user/userActives";
    public static final String unMyPostsPath = "user/unMyPosts";
    public static final String messagesTotalPath = "notification/getMessagesTotal";
    public static final String notificationUserMessagesPath = "notification/getUserMessages";
    public static final String userMessagePath = "user/getMessage";
    public static final String barragePath = "manga/getBarrage";
    public static final String sendBarragePath = "manga/sendBarrage";
    /**
     * Begins with api/ and a v12 version segment, a different layout from the public/getAds style
     * used by adsPath.
     */
    public static final String adsGetPath = "api/v12/ads/get";
    public static final String adsXfGetPath = "api/adsxf/get";
    public static final String mangaGradePath = "manga/mangaGrade";
    public static final String recommendedGamePath = "public/getRecommendedGame";
    public static final String commentTotalPath = "manga/getCommentTotal";
    public static final String mangaH5ConfigPath = "manga/getMangaH5Config";
    public static final String mangaPromotionActivityPath = "manga/getMangaPromotionActivity";
    public static final String gainReadingCouponPath = "wallet/v1/wallet/gainReadingCoupon";
    public static final String activityInfoPath = "public/getActivityInfo";
    public static final String payedMangaPath = "user/getPayedManga";
    public static final String modifyMangaAutoPayedPath = "user/modifyMangaAutoPayed";

    static {
        // Runs once, when the class is initialized. Each loader reads only its own setting keys
        // and writes only its own field, so this order, which differs from the order in
        // reloadAllBaseUrls, does not change the result.
        loadMangaBaseUrl();
        loadClubBaseUrl();
        loadBaseUrl();
        loadLogBaseUrl();
        loadAdsBaseUrl();
        loadSubAccountBaseUrl();
        loadPayBaseUrl();
    }

    /**
     * Call after stored base URL entries change. It overwrites all seven fields from AppSettings,
     * which also discards any value set through setMangaBaseUrl or setClubBaseUrl, because those
     * setters do not write to AppSettings.
     */
    public static void reloadAllBaseUrls() {
        loadBaseUrl();
        loadMangaBaseUrl();
        loadClubBaseUrl();
        loadLogBaseUrl();
        loadAdsBaseUrl();
        loadSubAccountBaseUrl();
        loadPayBaseUrl();
    }

    /**
     * Unlike the other loaders, this one has no override key and consults only base_url_config. If
     * StringUtils.isBlankObject reports that entry blank, baseUrl gets the default manga host;
     * otherwise it gets the stored text.
     */
    public static void loadBaseUrl() {

        // AppSettings.getString is called twice with the same key, once for the blank test and
        // once for the value that is assigned.
        baseUrl = StringUtils.isBlankObject(AppSettings.getString("base_url_config")) ? "http://mangaapi.comicreader.example/" : AppSettings.getString("base_url_config");

    }

    /**
     * Resolution order: a non-empty set_manga_baseurl_config wins outright, then a non-blank
     * manga_baseurl_config, then the default manga host. For example, an empty override with a
     * stored value present yields the stored value. A non-empty override is used even when
     * manga_baseurl_config is also set.
     */
    public static void loadMangaBaseUrl() {
        // The override is tested with isEmptyString while the stored entry below is tested with
        // isBlankObject, so the two checks go through different StringUtils helpers.
        if (StringUtils.isEmptyString(AppSettings.getString("set_manga_baseurl_config"))) {
            mangaBaseUrl = StringUtils.isBlankObject(AppSettings.getString("manga_baseurl_config")) ? "http://mangaapi.comicreader.example/" : AppSettings.getString("manga_baseurl_config");

        } else {

            // The override text is assigned as read, without the isBlankObject test applied to the
            // stored entry.
            mangaBaseUrl = AppSettings.getString("set_manga_baseurl_config");

        }
    }

    /**
     * Same three-step resolution as loadMangaBaseUrl, using the club keys and a fallback equal to
     * clubApiBaseUrl.
     */
    public static void loadClubBaseUrl() {
        if (StringUtils.isEmptyString(AppSettings.getString("set_club_baseurl_config"))) {
            clubBaseUrl = StringUtils.isBlankObject(AppSettings.getString("club_baseurl_config")) ? "http://clubapi.comicreader.example/" : AppSettings.getString("club_baseurl_config");

        } else {

            clubBaseUrl = AppSettings.getString("set_club_baseurl_config");

        }
    }

    /**
     * Same override, stored, default pattern for logBaseUrl; its fallback equals logCenterUrl.
     */
    public static void loadLogBaseUrl() {
        if (StringUtils.isEmptyString(AppSettings.getString("set_log_baseurl_config"))) {
            logBaseUrl = StringUtils.isBlankObject(AppSettings.getString("log_baseurl_config")) ? "http://logcenter.comicreader.example/" : AppSettings.getString("log_baseurl_config");

        } else {

            logBaseUrl = AppSettings.getString("set_log_baseurl_config");

        }
    }

    /**
     * Same pattern for subAccountBaseUrl; its fallback equals subAccountApiUrl and uses https.
     */
    public static void loadSubAccountBaseUrl() {
        if (StringUtils.isEmptyString(AppSettings.getString("set_sub_account_baseurl_config"))) {
            subAccountBaseUrl = StringUtils.isBlankObject(AppSettings.getString("sub_account_baseurl_config")) ? "https://subaccountapi.comicreader.example/" : AppSettings.getString("sub_account_baseurl_config");

        } else {

            subAccountBaseUrl = AppSettings.getString("set_sub_account_baseurl_config");

        }
    }

    /**
     * Same pattern for payBaseUrl; its fallback equals coinPayApiUrl and uses https.
     */
    public static void loadPayBaseUrl() {
        if (StringUtils.isEmptyString(AppSettings.getString("set_pay_baseurl_config"))) {
            payBaseUrl = StringUtils.isBlankObject(AppSettings.getString("pay_baseurl_config")) ? "https://coinpayapi.comicreader.example/" : AppSettings.getString("pay_baseurl_config");

        } else {

            payBaseUrl = AppSettings.getString("set_pay_baseurl_config");

        }
    }

    /**
     * Same pattern for adsBaseUrl; its fallback equals adsApiUrl.
     */
    public static void loadAdsBaseUrl() {
        if (StringUtils.isEmptyString(AppSettings.getString("set_ads_baseurl_config"))) {
            adsBaseUrl = StringUtils.isBlankObject(AppSettings.getString("ads_baseurl_config")) ? "http://adsapi.comicreader.example/" : AppSettings.getString("ads_baseurl_config");

        } else {

            adsBaseUrl = AppSettings.getString("set_ads_baseurl_config");

        }
    }

    /**
     * Changes mangaBaseUrl in memory only, and only while no manual override is stored. With a
     * non-empty set_manga_baseurl_config the call does nothing, so the override keeps priority.
     * The value is not saved to AppSettings, so the next loadMangaBaseUrl or reloadAllBaseUrls
     * replaces it. The argument is not checked, so null or empty text is assigned as given.
     */
    public static void setMangaBaseUrl(String mangaBaseUrl) {
        if (StringUtils.isEmptyString(AppSettings.getString("set_manga_baseurl_config"))) {
            // The class-qualified name is required because the parameter shadows the static field;
            // without it the assignment would only change the parameter.
            ApiUrls.mangaBaseUrl = mangaBaseUrl;
        }
    }

    /**
     * Club counterpart of setMangaBaseUrl, with the same override guard and the same loss of the
     * value on the next reload.
     */
    public static void setClubBaseUrl(String clubBaseUrl) {
        if (StringUtils.isEmptyString(AppSettings.getString("set_club_baseurl_config"))) {
            ApiUrls.clubBaseUrl = clubBaseUrl;
        }
    }


}
