/*
 * Gathers the app's shared constants: integer request and status codes, string keys for Intent
 * extras, settings and per-screen tags, file-name suffixes and storage paths, grouped into nested
 * classes and one interface so each group reads as its own namespace. Most members are
 * compile-time constants that the compiler copies into every class using them, so a changed value
 * only takes effect once those classes are recompiled too. A few static fields are mutable and
 * shared process-wide: the session fields, logEnabled, currentVersionCode, maxCacheSize and
 * downloadPath. The path fields at the end are built once during class initialization, in textual
 * order, from the external storage directory. downloadPath reads the saved downloadPath setting
 * through AppSettings and falls back to the download folder under EXTERNAL_MANHUAREN_DIR.
 */
package com.soltetia.cartoon.config;

import android.content.Context;
import android.os.Environment;

import com.soltetia.cartoon.module.save.AppSettings;

import java.io.File;

/**
 * 全局常量
 */
public class AppConfig {


    /**
     * The single AppConfig built by the first getInstance call; null until then, and the shown
     * code never replaces it afterwards.
     */
    private static AppConfig instance;

    /**
     * Assigned only inside getInstance, and only on the call that creates the instance, so it
     * holds the Context passed on that first call.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstance and the single-instance rule holds.
     */
    private AppConfig() {
    }

    /**
     * Creates the instance lazily: the first call builds it and stores its argument as context,
     * and later calls skip creation and return the same object. For example, getInstance(a)
     * followed by getInstance(b) returns one object whose context is a.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
            // The constructor takes no arguments, so the context is set here, after construction
            // and before the reference is returned.
            instance.context = context;
        }
        return instance;
    }

    /**
     * Interface fields are implicitly public static final, so each code here is a compile-time
     * constant. Each code is one more than the one before, running from 3 to 10; for example
     * codeSeven = 3 + 1 + 1 + 1 + 1 = 7.
     */
    public interface Codes {
        /**
         * Anchors the whole chain: changing it shifts every later code by the same amount, so
         * codeThree = 5 would make codeTen 12.
         */
        int codeThree = 3;

        /**
         * 序列： codeThree + 0x01
         */
        int codeFour = codeThree + 0x01;

        /**
         * 序列： codeFour + 0x01
         */
        int codeFive = codeFour + 0x01;

        /**
         * 序列： codeFive + 0x01
         */
        int codeSix = codeFive + 0x01;

        /**
         * 序列： codeSix + 0x01
         */
        int codeSeven = codeSix + 0x01;

        /**
         * 序列： codeSeven + 0x01
         */
        int codeEight = codeSeven + 0x01;

        /**
         * 序列： codeEight + 0x01
         */
        int codeNine = codeEight + 0x01;

        /**
         * 序列： codeNine + 0x01
         */
        int codeTen = codeNine + 0x01;
    }

    /**
     * An abstract holder of statics that is used only as a namespace. It holds the single value
     * 1000, which has no numeric link to CODE_1001 further down.
     */
    public static abstract class BaseCode {
        public static final int code = 1000;
    }

    /**
     * Derived codes: code11 = code9 + 2 = 11, code12 = 12, code15 = code12 + 3 = 15, code13 =
     * code11 + 2 = 13, code14 = 14, code16 = code14 + 2 = 16, then code17 to code21 are 17 to 21.
     * The order of declaration is not the order of value, and no member has the value 10. Each
     * initializer refers only to constants declared above it, which Java requires when a static
     * initializer uses a simple name.
     */
    public static abstract class RequestCodes {

        /**
         * code0 to code9 are the plain values 0 to 9; the hex form 0x09 is simply 9.
         */
        public static final int code0 = 0;

        public static final int code1 = 0x01;

        public static final int code2 = 0x02;

        public static final int code3 = 0x03;

        public static final int code4 = 0x04;

        public static final int code5 = 0x05;

        public static final int code6 = 0x06;

        public static final int code7 = 0x07;

        public static final int code8 = 0x08;

        /**
         * code11 and every value derived from it, up to code21, build on code9, so changing code9
         * moves all of them.
         */
        public static final int code9 = 0x09;

        /**
         * 序列：code9 + 0x02
         */
        public static final int code11 = code9 + 0x02;

        /**
         * 序列： code11 + 0x01
         */
        public static final int code12 = code11 + 0x01;

        /**
         * 序列： code12 + 0x03
         */
        public static final int code15 = code12 + 0x03;

        /**
         * 序列： code11 + 0x02
         */
        public static final int code13 = code11 + 0x02;


        /**
         * 序列： code13 + 0x01
         */
        public static final int code14 = code13 + 0x01;

        /**
         * 序列： code14 + 0x02
         */
        public static final int code16 = code14 + 0x02;

        /**
         * 序列： code16 + 0x01
         */
        public static final int code17 = code16 + 0x01;

        /**
         * 序列： code17 + 0x01
         */
        public static final int code18 = code17 + 0x01;

        /**
         * 序列： code18 + 0x01
         */
        public static final int code19 = code18 + 0x01;

         /**
         * 序列： code19 + 0x01
         */
        public static final int code20 = code19 + 0x01;

        /**
         *  序列： code20 + 0x01
         */
        public static final int code21 = code20 + 0x01;
    }

    /**
     * 以Activity为单位的标识
     */
    public static abstract class ActivityTags {

        /**
         * Tags are plain case-sensitive strings with mixed styles: some end with an underscore and
         * some do not, some are camelCase and some are lowercase. Code should refer to the
         * constant instead of retyping the text.
         */
        public static final String searchResultBookTag = "searchactivity_searchresult_book";

        public static final String hotCircleBanner = "hot_circle_banner";

        /**
         * my_material
         */
        public static final String myMaterial = "my_material";

        /**
         * my_area_config
         */
        public static final String myAreaConfig = "my_area_config";

        public static final String gameHome = "game_home";


        public static final String strAreaConfig = "str_area_config";


        public static final String strPhoneCodeVerify = "str_phone_code_verify";
        /**
         * readActivity_recommend
         */
        public static final String readActivityRecommend = "readactivity_recommend";

        public static final String interstitialMangaRecommend = "interstitialManga_recommend";

        /**
         * This value and several after it end in "_", unlike tags such as friendCircleActivity. A
         * comparison against the bare name without the underscore will not match.
         */
        public static final String commentMangaActivity = "commentMangaActivity_";

        public static final String circleContentsActivity = "circleContentsActivity_";

        public static final String commentTopicActivity = "commentTopicActivity_";

        public static final String friendCircleActivity = "friendCircleActivity";

        public static final String homeMangaMoreActivity = "homeMangaMoreActivity_";

        public static final String homeBookMoreActivity = "homeBookMoreActivity_";

        public static final String mangaCommentDialogActivity = "mangaCommentDialogActivity_";

        public static final String mangaListActivity = "mangaListActivity_";

        public static final String membersActivityGetUsersByClub = "membersActivity_getUsersByClub_";

        public static final String membersActivityGetMyFollowing = "membersActivity_getMyFollowing_";

        public static final String membersActivityGetMyFollowers = "membersActivity_getMyFollowers_";

        public static final String postCommentDialogActivity = "postCommentDialogActivity_";

        public static final String privateMessageActivity = "privateMessageActivity_";

        public static final String rankingActivity = "rankingActivity_";

        public static final String selfDailyActivityGetMyPosts = "selfDailyActivity_getMyPosts_";

        public static final String selfDailyActivityGetMyLikes = "selfDailyActivity_getMyLikes_";

        public static final String selfDailyActivityGetMyComments = "selfDailyActivity_getMyComments_";

        /**
         * "homefragment_getHome" mixes lowercase and camelCase, and String.equals is
         * case-sensitive, so the match must be exact.
         */
        public static final String homeFragmentHome = "homefragment_getHome";

        public static final String sysMessageActivity = "sysMessageActivity_";

        public static final String topicDetailActivityGetPost = "topicDetailActivity_getPost_";

        public static final String topicDetailActivityGetHotRepliesByPost = "topicDetailActivity_getHotRepliesByPost_";

        public static final String detailActivityDetail = "detailactivity_detail";

        public static final String detailActivityRecommend = "detailactivity_recommend";

        /**
         * Differs from detailActivityRecommend only by the "txt_" prefix, so the two screens keep
         * separate entries.
         */
        public static final String txtDetailActivityRecommend = "txt_detailactivity_recommend";

        public static final String detailActivityLooking = "detailactivity_looking";

        public static final String detailActivityComment = "detailactivity_comment";

        public static final String detailActivityMangaDetail = "detailactivity_mangadetail";

        /**
         * Its value starts with "txtdetailactivity_" with no underscore after "txt", unlike
         * txtDetailActivityRecommend above. Use each constant as it is declared.
         */
        public static final String txtDetailActivityMangaDetail = "txtdetailactivity_mangadetail";

        public static final String txtDetailActivitySectionBean = "txtdetailactivity_sectionbean";

        public static final String txtDetailActivitySection = "txtdetailactivity_section";

        public static final String circleFragmentHotCircles = "circlefragment_gethotcircles";

        public static final String circleFragmentHotPosts = "circlefragment_gethotposts";

        public static final String circleFragmentAddedCircle = "circlefragment_getaddedcircle";

        /**
         * "selfdailyactivity_post" is a different string from selfDailyActivityGetMyPosts above,
         * so the two never refer to the same entry.
         */
        public static final String selfDailyActivityPost = "selfdailyactivity_post";

        public static final String selfDailyActivityCommentKey = "selfdailyactivity_comment";

        public static final String selfDailyActivityLike = "selfdailyactivity_like";

        public static final String circleContentPostsByClub = "circlecontent_postsbyclub";

        public static final String circleContentClub = "circlecontent_club";

        public static final String selfFragGameInfo = "selffrag_game_info";

        /**
         * Not equal to membersActivityGetUsersByClub: the casing and the trailing underscore
         * differ, so the two are separate keys.
         */
        public static final String membersActivityUserByClub = "membersactivity_userbyclub";
        /**
         * MY_FANS
         */
        public static final String myFans = "MY_FANS";
        /**
         * my_attention
         */
        public static final String myAttention = "my_attention";

        public static final String userDetailMessage = "user_detailmessage";

        public static final String detailActivityHotComment = "detailactivity_hotcomment";

        public static final String detailActivityDetailComment = "detailactivity_detailcomment";

        /**
         * This value is a prefix of searchResultBookTag ("searchactivity_searchresult_book"). A
         * prefix test would match both, while equals matches only one.
         */
        public static final String searchActivitySearchResult = "searchactivity_searchresult";


    }


    /**
     * Charge types are the strings "0" to "8", declared out of numeric order with type2 and type0
     * last. A String built at runtime is generally a different object from a literal, so compare
     * these with equals.
     */
    public static abstract class ChargeType {

        public static final String type1 = "1";

        public static final String type3 = "3";

        public static final String type4 = "4";

        public static final String type5 = "5";

        public static final String type6 = "6";

        public static final String type7 = "7";

        public static final String type8 = "8";

        public static final String type2 = "2";
        /**
         * "0" is also the text of StringFlag.flagZero, ChapterFlag.flagZero and
         * SwitchFlag.flagZero, so a value equal to one of them is equal to all.
         */
        public static final String type0 = "0";
    }

    /**
     * Five negative codes from -1 to -5. codeNegFive has the same value as ERROR_CODE_NETWORK
     * below, so the two cannot be told apart by value.
     */
    public static abstract class ErrorCode {

        public static final int codeNegOne = -1;
        public static final int codeNegTwo = -2;
        public static final int codeNegThree = -3;
        public static final int codeNegFour = -4;
        public static final int codeNegFive = -5;

    }

    /**
     * Same three texts as SwitchFlag and the first three ChapterFlag values; interned literals
     * make them equal by both equals and ==.
     */
    public static abstract class StringFlag {
        public static final String flagZero = "0";
        public static final String flagOne = "1";
        public static final String flagTwo = "2";

    }

    /**
     * Adds "100" to the 0/1/2 flags. As text "100" is not equal to "1"; only after
     * Integer.parseInt does it compare as the number 100.
     */
    public static abstract class ChapterFlag {

        public static final String flagZero = "0";

        public static final String flagOne = "1";

        public static final String flagTwo = "2";

        public static final String flagHundred = "100";
    }

    /**
     * 0-based: an int field left at its default of 0 matches valueZero here.
     */
    public static abstract class SortType {
        public static final int valueZero = 0;
        public static final int valueOne = 1;
        public static final int valueTwo = 2;
    }

    /**
     * Two states; any value other than 0 or 1 matches neither constant.
     */
    public static abstract class ToggleState {
        public static final int stateOff = 0;
        public static final int stateOn = 1;
    }

    public static abstract class ViewMode {
        public static final int modeZero = 0;
        public static final int modeOne = 1;
        public static final int modeTwo = 2;
    }

    /**
     * Starts at 1, so an int field left at its default of 0 matches none of these orders.
     */
    public static abstract class SortOrder {
        public static final int orderOne = 1;
        public static final int orderTwo = 2;
        public static final int orderThree = 3;
        public static final int orderFour = 4;
    }

    /**
     * Three statuses, from 0 to 2.
     */
    public static abstract class LoadStatus {
        public static final int statusZero = 0;
        public static final int statusOne = 1;
        public static final int statusTwo = 2;
    }

    /**
     * Item types 0 to 4; valueZero in SortType and stateOff share the same 0, so mixing groups in
     * one switch is not possible.
     */
    public static abstract class ItemType {
        public static final int typeZero = 0;
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
    }

    public static abstract class BoolFlag {
        public static final int valueZero = 0;
        public static final int valueOne = 1;
    }

    /**
     * Shares the value 1 with UserLevel.levelOne.
     */
    public static abstract class DefaultLevel {
        public static final int levelOne = 1;
    }

    /**
     * Every key here starts with "firstuse_", each naming its own one-time flag.
     */
    public static abstract class FirstUseKeys {
        public static final String createIcon = "firstuse_create_icon";
        public static final String home = "firstuse_home";
        public static final String read = "firstuse_read";
        /**
         * The v, h, l and r read keys are four independent flags, one per reading direction, so
         * clearing one leaves the others set.
         */
        public static final String vRead = "firstuse_v_read";
        public static final String hRead = "firstuse_h_read";
        public static final String lRead = "firstuse_l_read";
        public static final String rRead = "firstuse_r_read";
        public static final String login = "firstuse_login";
        public static final String intro = "firstuse_intro";

        /**
         * 实名认证弹窗
         */
        public static final String showRealNameDialog = "firstuse_show_real_name_dialog";
    }

    /**
     * Categories 0 to 2.
     */
    public static abstract class Category {
        public static final int categoryZero = 0;
        public static final int categoryOne = 1;
        public static final int categoryTwo = 2;
    }

    /**
     * A text sentinel. Because it is a non-empty string, code that checks only for null or empty
     * will treat "none" as a real value.
     */
    public static abstract class NoneValue {
        public static final String none = "none";
    }

    /**
     * Tabs are numbered from 1 to 10, so 0 is not a tab here, unlike ViewTab, which starts at 0.
     */
    public static abstract class TabType {
        public static final int tabOne = 1;
        public static final int tabTwo = 2;
        public static final int tabThree = 3;
        public static final int tabFour = 4;
        public static final int tabFive = 5;
        public static final int tabSix = 6;
        public static final int tabSeven = 7;
        public static final int tabEight = 8;
        public static final int tabNine = 9;
        public static final int tabTen = 10;

    }

    /**
     * Levels 1 to 5; a default 0 matches no level.
     */
    public static abstract class UserLevel {
        public static final int levelOne = 1;
        public static final int levelTwo = 2;
        public static final int levelThree = 3;
        public static final int levelFour = 4;
        public static final int levelFive = 5;
    }

    /**
     * Keys for Intent extras. The field prefix (STR_, INT_, LONG_, BOOL_, OBJ_) names the expected
     * type, but nothing enforces it. Bundle getters return the default value when the stored type
     * differs from the one asked for.
     */
    public static abstract class IntentKey {

        public static final String STR_GAME_ID = "gameId";

        public static final String STR_GAME_NAME = "gameName";

        public static final String STR_GIFT_ID = "giftId";

        /**
         * 广告条目
         */
        public static final String OBJ_ADS_ITEM = "obj_Ads";

        public static final String OBJ_XF_ITEM = "obj_xf";

        /**
         * 广告条目 链接
         */
        public static final String STR_AD_WEB_URL = "str_ad_web";
        /**
         * 广告条目 跳转 DeepLink
         */
        public static final String STR_AD_DEEPLINK_URL = "str_ad_deepink";

        public static final String STR_XF_URL = "xfUrl";

        public static final String INT_XF_CONNEXT_TIMES = "xfConnectTimes";

        public static final String STR_XFID = "string_xfid";

        /**
         * 漫画ID
         */
        public static final String INT_MANGA_ID = "mangaId";

        public static final String INT_USER_ID = "userId";

        /**
         * 会员ID
         */
        public static final String INT_MEMBER_ID = "memberId";

        public static final String INT_SECTION_ID = "sectionId";

        public static final String INT_COMMENT_DIALOG_ID = "commentDialogId";

        /**
         * Same text as INT_MANGATYPE below, "mangaType", so both names read and write one and the
         * same extra.
         */
        public static final String INT_MANGA_TYPE = "mangaType";

        public static final String INT_MANGATYPE = "mangaType";

        public static final String INT_BOOK_ID = "bookId";

        public static final String INT_UPLOAD_DATA = "uploadData";

        public static final String BOOL_DOWN_DETAIL = "downDetail";

        /**
         * The key text "iaAuto" does not spell out the field name, so readers must use the
         * constant.
         */
        public static final String BOOL_IS_AUTO_PAY = "iaAuto";

        /**
         * 登录结果
         */
        public static final String OBJ_LOGIN_SUCCESS = "loginSuccess";

        /**
         * Its value "fansRefresh" equals INT_FANS_REFRESH, so putting both into one Intent keeps
         * only the value written last.
         */
        public static final String OBJ_PHONE_CODE_SUCCESS = "fansRefresh";

        /**
         * 忘记密码重置
         */
        public static final String OBJ_PHONE_RESET_PASSWORD = "phoneResetPassword";

        /**
         * Expected to carry a long, according to its LONG_ prefix.
         */
        public static final String LONG_BOOK_SETCTION_ID = "bookSectionId";

        /**
         * 支付方式
         */
        public static final String INT_COST_TYPE = "costType";

        /**
         * 搜索标识
         */
        public static final String INT_SEARCH_TYPE = "searchType";

        /**
         * 搜索关键字
         */
        public static final String STR_SEARCH_KEYWORD = "searchKeyword";

        public static final String OBJ_IMAGE_PAGER = "imagePager";

        public static final String INT_IS_MUST_PAY = "isMustPay";

        public static final String INT_IS_VIP_MANGA = "isVipManga";

        public static final String STR_CHANNEL_TITLE = "channelTitle";

        /**
         * 漫画名称
         */
        public static final String STR_MANGA_NAME = "mangaName";
        /**
         * 漫画标题
         */
        public static final String STR_MANGA_TITLE = "mangaTitle";
        /**
         * 漫画封面
         */
        public static final String STR_MANGA_COVER = "mangaCover";

        /**
         * 书籍名称
         */
        public static final String STR_BOOK_NAME = "bookname";

        /**
         * 目标Activity名字
         */
        public static final String STR_ACTIVITY_NAME = "activityName";

        public static final String STR_ACTION_HOME = "actionHome";

        public static final String STR_ACTION_SELF = "actionSelf";

        public static final String STR_ACTION_DOWNLOAD = "actionDownload";

        /**
         * Key text is "actionActivity", not "actionType".
         */
        public static final String STR_ACTION_TYPE = "actionActivity";
        /**
         * H5游戏的跳转链接
         */
        public static final String STR_H5_GAME_URL = "h5GameUrl";
        /**
         * 需要打开的类名
         */
        public static final String STR_CLASS_NAME = "className";
        /**
         * 需要打开的方法名
         */
        public static final String STR_METHOD_NAME = "methodName";

        /**
         * Generic key text "intType"; it shares the key space with every other extra in the same
         * Intent.
         */
        public static final String INT_TYPE = "intType";

        public static final String STR_DOWNLOAD_ID = "downloadId";

        public static final String STR_DOWNLOAD_INSTALL = "downloadInstall";

        public static final String STR_DOWNLOAD_INSTALL_PATH = "downloadInstallPath";

        public static final String STR_DOWNLOAD_ADD = "downloadAdd";

        public static final String STR_DOWNLOAD_ADD_BOOK = "downloadAddBook";

        public static final String STR_DOWNLOAD_DETECTION = "downloadDetection";

        public static final String STR_DOWNLOAD_PAUSE = "downloadPause";

        public static final String INT_GAME_DOWNLOAD_PAUSE = "gameDownloadPause";

        public static final String STR_RESULT_DOWNLOAD_DIRECTORY = "resultDownloadDirectory";

        public static final String STR_STORAGE_TYPE = "storageType";

        /**
         * The two storage-type values at this line and the next are separate keys, both ending in
         * the word after "storageType".
         */
        public static final String STR_STORAGE_TYPE_DOWNLOAD_DIRECTORY ="storageTypeDownloadDirectory";

        public static final String STR_STORAGE_TYPE_FIND_MANGA ="storageTypeFindManga";

        public static final String INT_MANGA_LIST_ID = "mangaListId";

        public static final String INT_MANGA_LIST_TYPE = "mangaListType";

        public static final String STR_MANGA_LIST_TITLE = "mangaListTitle";

        public static final String STR_SCREEN_MANGA_LIST = "screenMangaList";

        public static final String OBJ_CLASSIFY_TO_SCREEN = "classify_to_screen";

        public static final String INT_APP_READ_PAGE = "appReadPage";

        public static final String INT_REMOTE_READ_PAGE = "remoteReadPage";

        public static final String INT_CLIP_PAGE = "clipPage";

        public static final String INT_HOME_MANGA_TYPE = "homeMangaType";

        public static final String STR_WEB_TITLE = "webTitle";

        public static final String STR_WEB_AD_URL = "webAdUrl";

        /**
         * 分享链接
         */
        public static final String STR_SHARE_URL = "shareUrl";
        /**
         * 分享图片链接
         */
        public static final String STR_SHARE_IMAGE_URL = "shareImgeUrl";

        public static final String STR_SHARE_MANGA_COVER = "shareMangaCover";

        public static final String STR_CIRCLE_RELEVANCE = "circleRelevance";

        public static final String STR_CIRCLE_LABEL = "circleLabel";

        public static final String STR_CIRCLE_SENDPOST = "circleSendpost";

        public static final String INT_TOPIC_DETAIL_ATY_TYPE = "topicDetailAtyType";

        public static final String STR_TOPIC_DETAIL_ATY_ID = "topicDetailAtyId";

        public static final String INT_TOPIC_DETAIL_POSTNAMEID_TAG = "topicDetailPostNameId";

        /**
         * The short key "title" is replaced by any other extra put under "title" in the same
         * Intent.
         */
        public static final String STR_TITLE = "title";

        public static final String INT_TOPIC_DETAIL_POSTNAME_TAG = "topicDetailPostName";

        public static final String INT_TOPIC_DETAIL_POSTID_TAG = "topicDetailPostId";

        public static final String INT_TOPIC_DETAIL_CONTENT_TAG = "topicDetailPostContent";

        public static final String INT_TOPIC_DETAIL_SEARCH_TAG = "topicDetailSearchManga";

        public static final String INT_TOPIC_DETAIL_REPLY_AUTHOR_ID = "topicDetailReplyAuthorId";

        public static final String INT_TOPIC_DETAIL_DELPOST_TAG = "topicDetailDelPost";

        public static final String INT_WEB_TYPE = "webType";

        public static final String STR_WEB_URL = "webUrl";

        public static final String STR_READ_WEB_URL = "readWebUrl";

        public static final String INT_FANS_ATTENTION_MEMBER = "fansAttentionMember";

        /**
         * Same text as OBJ_PHONE_CODE_SUCCESS, so these two fields name one extra.
         */
        public static final String INT_FANS_REFRESH = "fansRefresh";

        /**
         * The book keys here and the manga keys from mangaUserId onward form parallel families
         * (user, to-user, comment, topic) that differ only by prefix.
         */
        public static final String INT_BOOK_USER_ID = "bookUserId";

        public static final String INT_BOOK_TOUSER_ID = "bookToUserId";

        public static final String INT_BOOK_COMMENT_ID = "bookCommentId";

        public static final String INT_BOOK_TOPIC_ID = "bookTopicId";

        public static final String INT_MANGA_USER_ID = "mangaUserId";

        public static final String INT_MANGA_TOUSER_ID = "mangaToUserId";

        public static final String INT_MANGA_COMMENT_ID = "mangaCommentId";

        public static final String INT_MANGA_TOPIC_ID = "mangaTopicId";

        public static final String OBJ_IMAGE_INTENT_TYPE = "intentType";

        public static final String INT_BOOK_SECTION_LOCATION = "bookSectionLocation";

        /**
         * Key text is "obj_readMangaEntity", not derived from the field name.
         */
        public static final String OBJ_SCRAWL = "obj_readMangaEntity";

        public static final String STR_LOGIN_TOAST = "loginToast";

        public static final String STR_DOWNLOAD_URL = "downloadUrl";

        public static final String INT_MODIFY_PROPERTY_TYPE = "modifyPropertyType";

        public static final String STR_MODIFY_PROPERTY_VALUE = "modifyPropertyValue";

        public static final String INT_PUSH_UPDATE = "pushUpdate";

        public static final String STR_PUSH_ACTION = "pushAction";

        public static final String STR_FROM_TYPE = "str_fromType";

        public static final String STR_SHARE_FROM = "shareFrom";

        public static final String STR_SHARE_CONTENT = "shareContent";

        public static final String STR_SHARE_PATH = "sharePath";

        public static final String STR_POST_SESSION_ID = "strPostSessionId";
        /**
         * 分享类型
         */
        public static final String INT_SHARE_TYPE = "shareType";

        public static final String BOOL_SYS_MSG_IS_CLEAR = "sysMsgClear";

        public static final String STR_FEEDBACK_URL = "feedbackUrl";

        public static final String STR_HOME_COLLECT = "homeCollect";

        public static final String INT_GAME_DOWNLOAD_PROGRESS = "gameDownloadProgress";

        public static final String STR_MEMBER_NAME = "memberName";

        public static final String OBJ_CIRCLE_INFORMATION = "circleInformation";

        public static final String STR_CLUB_ID = "clubId";

        public static final String OBJ_ADDED_MANGA = "addedManga";


        public static final String INT_ACTIVITY_TYPE = "activityType";

        /**
         * "id" is the most generic key here; any other "id" extra in the same Bundle overwrites
         * it.
         */
        public static final String INT_ID = "id";

        /**
         * 区号
         */
        public static final String INT_AREA_CODE = "area_code";

        public static final String BOOL_IS_NOVEL = "isNovel";

        /**
         * Paired with STR_ROUTE_PARAMS below: one carries the route URL and the other its
         * parameters, under separate keys.
         */
        public static final  String STR_ROUTE_URL = "routeUrl";

        public static final  String STR_ROUTE_PARAMS = "routeParams";


    }

    /**
     * Tabs 0 to 5, 0-based, unlike TabType.
     */
    public static abstract class ViewTab {
        public static final int tabZero = 0;
        public static final int tabOne = 1;
        public static final int tabTwo = 2;
        public static final int tabThree = 3;
        public static final int tabFour = 4;
        public static final int tabFive = 5;
    }

    /**
     * 缓存后缀
     */
    public static abstract class CacheSuffix {

        /**
         * 缓存文件后缀
         */
        public static final String cartoonSuffix = ".cartoon";
    }

    /**
     * Same texts as StringFlag, so values are interchangeable at runtime.
     */
    public static abstract class SwitchFlag {
        public static final String flagZero = "0";

        public static final String flagOne = "1";

        public static final String flagTwo = "2";
    }

    /**
     * The two keys below both end in "_detail_config" and differ only in their first words.
     */
    public static abstract class SyncConfigKeys {
        /**
         * 同步本地阅读历史记录
         */
        public static final String readHistoryDetail = "sync_read_history_detail_config";
        /**
         * 同步本地收藏
         */
        public static final String collectDetail = "sync_collect_detail_config";
    }

    /**
     * A single key, "order_config".
     */
    public static abstract class OrderKeys {
        public static final String order = "order_config";
    }

    /**
     * 配置开关key
     */
    public static abstract class ReadCloseKeys {


        /**
         * 看到漫画尾页关闭的开关
         */
        public static final String afterLastPage = "read_afterlastpage_close_config";

        /**
         * 看到漫画尾页推荐漫画的开关
         */
        public static final String readRecommend = "read_read_recommend_close_config";
    }

    /**
     * Most keys end in "_config", but some do not (for example "register_mode", "uri", "isReady",
     * "user_name", "networking_config"). A stored value is found only under the exact text it was
     * saved with.
     */
    public static abstract class ConfigKeys {

        public static final String updateAlert = "update_alert_config";

        /**
         * 控制app是否显示夜间模式
         */
        public static final String isShowNight = "is_show_night_config";

        /**
         * 下载路径配置
         */
        public static final String downloadPath = "download_path_config";

        public static final String assignUserId = "assignUserID_config";

        public static final String updateTime = "update_time_config";

        public static final String updateTimeVer = "update_time_ver_config";

        public static final String umengChannel = "umeng_channel_config";

        /**
         * Each base-URL key has a "set_"-prefixed sibling here and below (ads, manga, log, sub
         * account, pay, club). They are separate keys, so reading one never returns the other.
         */
        public static final String adsBaseUrl = "ads_baseurl_config";

        public static final String setAdsBaseUrl = "set_ads_baseurl_config";

        /**
         * setVersion and setIp on the next line are separate keys, each ending in "_config".
         */
        public static final String setVersion = "set_version_config";
        public static final String setIp = "set_ip_config";

        /**
         * @field: registerMode
         */
        public static final String registerMode = "register_mode";
        /**
         * @field: registerControlMode
         */
        public static final String registerControlMode = "register_controll_mode";
        /**
         * @field: registerRule
         */
        public static final String registerRule = "register_rule";

        /**
         * @field: uri
         */
        public static final String uri = "uri";

        /**
         * @field: isReady
         */
        public static final String isReady = "isReady";

        /**
         * @field: user_name
         */
        public static final String userName = "user_name";

        @Deprecated
        public static final String danmuSwitch = "danmu_switch_config";
        /**
         * @field: vip_recently_paid
         */
        public static final String vipRecentlyPaid = "vip_recently_paid_config";
        /**
         * @field: is_need_to_verify
         */
        public static final String isNeedToVerify = "is_need_to_verify_config";
        /**
         * @field: update_guide_book
         */
        public static final String updateGuideBook = "update_guide_book_config";
        /**
         * 客户端签到提醒
         */
        public static final String clientSignRemind = "client_sign_remind_config";

        /**
         * 客户端签到 时间段
         */
        public static final String clientSignTime = "client_sign_time_config";

        /**
         * This key and deviceInfo below are independent entries.
         */
        public static final String uuidInfo = "uuid_info_config";

        public static final String deviceInfo = "deveice_info_config";

        /**
         * 版本提示次数
         */
        public static final String versionShowTimes = "version_showtimes_config";

        /**
         * versionSync and versionPrompt below share the "version_" prefix but are separate
         * entries.
         */
        public static final String versionSync = "version_syn_config";

        public static final String versionPrompt = "version_prompt_config";

        public static final String startUpMessage = "get_start_up_message_config";

        /**
         * 应用管理后台
         */
        public static final String baseManagerUrl = "base_manager_url_config";
        /**
         * 应用管理后台
         */
        public static final String baseManagerIp = "base_manager_ip_config";

        /**
         * baseUrl
         */
        public static final String baseUrl = "base_url_config";

        /**
         * Manga base URL key; its set_ counterpart follows.
         */
        public static final String mangaBaseUrl = "manga_baseurl_config";

        public static final String setMangaBaseUrl = "set_manga_baseurl_config";
        /**
         * clubUrl
         */
        public static final String clubBaseUrl = "club_baseurl_config";
        /**
         * logUrl
         */
        public static final String logBaseUrl = "log_baseurl_config";

        /**
         * Sub account and pay URL keys follow the same get/set pairing as the others.
         */
        public static final String subAccountBaseUrl = "sub_account_baseurl_config";

        public static final String payBaseUrl = "pay_baseurl_config";

        public static final String setLogBaseUrl = "set_log_baseurl_config";
        public static final String setSubAccountBaseUrl = "set_sub_account_baseurl_config";
        public static final String setPayBaseUrl = "set_pay_baseurl_config";
        public static final String setClubBaseUrl = "set_club_baseurl_config";

        /**
         * "networking_config" is a prefix of this key; only an exact match reads the right one.
         */
        public static final String networkingConfigFirst = "networking_config_first";

        public static final String networkingConfig = "networking_config";
        /**
         * 下载配置
         */
        public static final String downloadConfig = "download_config";

        /**
         * 下载提示配置
         */
        public static final String downloadTip = "download_tip_config";
    }


    /**
     * TXT阅读 常用的配置参数
     */
    public static abstract class TxtReadKeys {

        /**
         * Every value here starts with "txtread_", so these text-reader settings never collide
         * with the ReadConfigKeys entries of the same field name, such as isVolumePage or
         * isShowStartBar.
         */
        public static final String isVolumePage = "txtread_is_volume_page_config";//是否是分卷页面
        public static final String isShowBottomInfo = "txtread_is_show_bottom_info";//是否显示下面信息
        public static final String isShowStartBar = "txtread_is_show_start_bar_config";//是否显示顶部状态栏
        /**
         * isAutoBuy and isShowBottomInfo have no "_config" suffix, unlike the keys around them.
         */
        public static final String isAutoBuy = "txtread_is_auto_buy";//是否自动购买
        public static final String isLeftAndRightModel = "txtread_is_left_and_right_model";//是否左右模式
        public static final String screenShutTimeType = "txtread_screen_shut_timetype";//屏幕关闭时间类型
        /**
         * The three first-use tips below have the "txtread_" prefix; the ReadConfigKeys tips are
         * "tip_first_*_config", so each reader tracks its own tips.
         */
        public static final String tipFirstLeftRight = "txtread_tip_first_left_right";//左右阅读模式，第一次使用引导
        public static final String tipFirstVertical = "txtread_tip_first_vertical";//竖向阅读模式，第一次使用引导
        public static final String tipFirstHorizontal = "txtread_tip_first_horizontal";//横向阅读模式，第一次使用引导
    }

    /**
     * 阅读页面 常用的配置参数
     */
    public static abstract class ReadConfigKeys {
        /**
         * 阅读模式
         */
        public static final String mode = "read_mode_config";
        /**
         * 横向模式
         */
        public static final String horMode = "read_hor_mode_config";

        /**
         * modeScreen and the screenTimeOut and screenOffTime keys are three separate entries.
         */
        public static final String modeScreen = "read_mode_screen_config";

        public static final String screenTimeOut = "read_screen_time_out_config";
        /**
         * verticalReadMode
         */
        public static final String verticalReadMode = "vertical_read_mode_config";
        /**
         * horizontalReadMode
         */
        public static final String horizontalReadMode = "horizontal_read_mode_config";

        /**
         * The first-time tips for the three reading modes are each stored under their own key.
         */
        public static final String tipFirstVerticalConfig = "tip_first_vertical_config";

        public static final String tipFirstHorizontalConfig = "tip_first_horizontal_config";

        public static final String tipFirstLeftRightConfig = "tip_first_left_right_config";

        public static final String clipWhite = "read_clip_white_config";

        /**
         * Deprecated; brightness below is a different key, so a value saved under
         * "read_light_config" is not read through it.
         */
        @Deprecated
        public static final String light = "read_light_config";

        /**
         * 音量调亮度
         */
        public static final String lightVolume = "read_light_volume_config";

        /**
         * Brightness key, independent of the deprecated light key and of lightVolume.
         */
        public static final String brightness = "read_brightness_config";

        /**
         * 自动滚动时间
         */
        public static final String autoTime = "read_auto_time_config";

        /**
         * 护眼模式
         */
        public static final String greenTime = "read_green_time_config";

        /**
         * 是否显示第一话跳转提醒
         */
        public static final String isFirstEpisodeAlert = "read_is_first_episode_alert_config";

        /**
         * Separate key from isFirstEpisodeAlert above.
         */
        public static final String isFilterEpisode = "read_is_filter_episode_config";
        /**
         * 是否移除所有的Animation
         */
        public static final String isRemoveAnimations = "read_is_remove_animations_config";

        /**
         * Not the same as TxtReadKeys.isVolumePage, which uses the "txtread_" prefix.
         */
        public static final String isVolumePage = "read_is_volume_page_config";

        public static final String isChapterAlert = "read_is_chpater_alert_config";

        public static final String isPageTurn = "read_is_page_trun_config";

        public static final String isPortrait = "read_is_portrait_config";

        public static final String rockModel = "read_rock_model_config";

        public static final String screenOffTime = "read_screenofftime_config";

        /**
         * 是否是夜间模式
         */
        @Deprecated
        public static final String isShowNight = "read_is_show_night_config";
        /**
         * Replacement key next to the deprecated isShowNight above; it is also distinct from
         * ConfigKeys.isShowNight ("is_show_night_config").
         */
        public static final String isShowNightMode = "read_is_show_night_mode_config";

        /**
         * 设置用户是否显示涂鸦
         */
        public static final String isShowScrawl = "read_is_show_scrawl_config";
        /**
         * 沉浸模式
         */
        public static final String isSteepMode = "read_is_steep_mode_config";

        public static final String isShowSection = "read_is_show_section_config";

        public static final String isShowStartBar = "read_is_show_start_bar_config";

        /**
         * The only key in this group without both the "read_" prefix and the "_config" suffix.
         */
        public static final String isShowTimePower = "is_show_time_power";
    }

    /**
     * Three view states, from 0 to 2.
     */
    public static abstract class ViewState {

        public static final int stateZero = 0;

        public static final int stateOne = 1;

        public static final int stateTwo = 2;
    }

    /**
     * Plain values, 1 and the next constant's 10, with no link between them in code.
     */
    public static final int LAUNCH_TIME_ENTER_VIP = 1;

    public static final int ENTER_VIP_ITERATION = 10;

    /**
     * A single plugin key.
     */
    public static abstract class PluginKeys {
        public static final String baiduPlugNewVersion = "baidu_plug_new_version";
    }

    /**
     * A compile-time false, so the compiler drops code guarded by if (DEBUG_ENABLED). Flipping it
     * requires recompiling every class that uses it.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static final String DOT_SEPARATOR = ".";

    public static final String DASH_SEPARATOR = "-";

    /**
     * Joined with the external storage path and a separator at each end to build
     * EXTERNAL_CARTOON_DIR.
     */
    public static final String APP_DIR_NAME = "cartoon";

    /**
     * manhuaren目录
     */
    public static final String APP_PACKAGE_DIR = "manhuaren";

    /**
     * 下载文件夹名称
     */
    public static final String DOWNLOAD_DIR_NAME = "download";

    /**
     * A bare directory name with no separators.
     */
    public static final String EMULATED_DIR_NAME = "emulated";
    /**
     * 漫画阅读缓存目录名称
     */
    public static final String READ_CACHE_DIR = "/readCache/";

    /**
     * Starts and ends with "/" like READ_CACHE_DIR, so it can sit between a base path and a file
     * name without extra separators.
     */
    public static final String TXT_READ_CACHE_DIR = "/txtreadCache/";

    public static final String MHR_FILE_SUFFIX = ".mhr";

    /**
     * Same text as CacheSuffix.cartoonSuffix.
     */
    public static final String CARTOON_FILE_SUFFIX = ".cartoon";
    /**
     * 下载缓存文件后缀
     */
    public static final String DOWN_CACHE_SUFFIX = ".down_cache";

    /**
     * DOWN_MHR_CONFIG_SUFFIX and MHR_DOWN_CONFIG_SUFFIX below use the same words in a different
     * order, so they match different files.
     */
    public static final String DOWN_MHR_CONFIG_SUFFIX = ".down_mhr_config";

    public static final String MHR_DOWN_CONFIG_SUFFIX = ".mhr_down_config";

    /**
     * A name such as "a.cartoon.tmp" does not end with ".cartoon", so an endsWith test for
     * CARTOON_FILE_SUFFIX does not pick up temporary files.
     */
    public static final String CARTOON_TMP_SUFFIX = ".cartoon.tmp";

    /**
     * Mutable process-wide session state that any class may reassign. sessionToken, userId and
     * userName start as "" rather than null, so an isEmpty check works before they are set.
     */
    public static String sessionToken = "";
    public static String userId = "";
    public static String userName = "";

    /**
     * Unlike DEBUG_ENABLED, this is a runtime switch that can be changed while the app runs.
     */
    public static boolean logEnabled = true;
    /**
     * 当前版本号
     */
    public static int currentVersionCode = -1;

    /**
     * 登录用户实体：用于缓存
     */
    public static final String USER_CACHE_KEY = "user_cache";

    /**
     * Cache key for download info; DOWNINFO_CACHE_TIME_KEY below is a separate key.
     */
    public static final String DOWNINFO_CACHE_KEY = "downinfo_cache";

    public static final String DOWNINFO_CACHE_TIME_KEY = "downinfo_cache_time";

    /**
     * 游客登录用户实体：用于缓存
     */
    public static final String VISITOR_CACHE_KEY = "visitor_cache";

    /**
     * Has no trailing "/", unlike READ_CACHE_DIR, so a caller must add one before appending a file
     * name.
     */
    public static final String READ_BEFOREHAND_CACHE_DIR = "/readBeforehandCache";

    /**
     * 全局Scheme
     */
    public static final String MANHUAREN_SCHEME = "manhuaren://";

    /**
     * Scheme prefix that includes "://".
     */
    public static final String DOWNLOAD_SCHEME = "download://";

    /**
     * Compile-time false like DEBUG_ENABLED; the next flag works the same way.
     */
    public static final boolean RELEASE_FLAG_B = false;

    public static final boolean RELEASE_FLAG_C = false;

    /**
     * CODE_6 to CODE_11 have the same values as RequestCodes code6 to code9, code11 and
     * Codes.codeSix to codeTen. A single switch cannot use two equal constants as case labels,
     * since that is a compile error.
     */
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    /**
     * The three-digit codes form 1xx, 2xx and 3xx families: 101 to 106, 201 to 204 and 301 to 304.
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;

    /**
     * A plain numeric bound of 6000.
     */
    public static final int MAX_PAGE_SIZE = 6000;

    /**
     * 图片缓存大小
     */
    public static final int CACHE_SIZE_BYTES = 40 * 1024 * 1024;

    /**
     * 128 << 20 = 134,217,728, which is 128 MiB, stored as the text "134217728"; concatenating
     * with "" turns the int into a String. The field is not final, and callers must parse the text
     * to get a number.
     */
    public static String maxCacheSize = "" + (128 << 20);

    /**
     * 网络错误提示语
     */
    public static final String networkErrorMessage = "网络有误,请检查网络";
    /**
     * 数据错误提示语
     */
    public static final String dataErrorMessage = "获取数据有误";

    /**
     * 默认页数
     */
    public static final int DEFAULT_PAGE_INDEX = 1;

    /**
     * 短期Cache过期时间　20分钟
     */
    public static final long CACHE_EXPIRE_SHORT_MS = 20 * 60 * 1000;

    /**
     * 长期Cache过期时间　12小时
     */
    public static final long CACHE_EXPIRE_LONG_MS = 12 * 60 * 60 * 1000;

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static final String GAME_CENTER_H5_TAG = "gamecenter_h5";

    public static final String ANALYTICS_KEY = "YOUR_ANALYTICS_KEY";


    //推送
    /*
     *通用的  APP_ID
     */
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    /*
     *通用的  APP_SECRET
     */
    public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";

    /**
     * 最大支持图片大小
     */
    public static final int MAX_IMAGE_WIDTH = 600;
    /**
     * Paired with MAX_IMAGE_WIDTH (600) above; an image 600 wide and 500 tall sits exactly at both
     * limits.
     */
    public static final int MAX_IMAGE_HEIGHT = 500;

    /**
     * Same value as ErrorCode.codeNegFive (-5).
     */
    public static final int ERROR_CODE_NETWORK = -5;

    /**
     * init
     */
    public static final int STATE_IDLE = 0;
    /**
     * running
     */
    public static final int STATE_RUNNING = 1;
    /**
     * paused
     */
    public static final int STATE_PAUSED = 2;
    /**
     * done
     */
    public static final int STATE_DONE = 3;
    /**
     * error
     */
    public static final int STATE_FAILED = 4;
    /**
     * canceled
     */
    public static final int STATE_CANCELED = 5;

    /**
     * 当前APP可以使用的最大内存（单位：Byte）
     */
    private static final int maxHeapBytes = (int) Runtime.getRuntime().maxMemory();

    /**
     * 内存缓存图片大小（单位：Byte）
     */
    public static final int memoryCacheSize = maxHeapBytes / 4;

    /**
     * 默认外部存储路径
     */
    public static final String EXTERNAL_CARTOON_DIR = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + AppConfig.APP_DIR_NAME + File.separatorChar;

    /**
     * 漫画人默认外部存储路径
     */
    public static final String EXTERNAL_MANHUAREN_DIR = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + AppConfig.APP_PACKAGE_DIR + File.separatorChar;
    /**
     * 缓存目录（设置页清除缓存时删除）
     */
    public static final String CACHE_DIRECTORY = EXTERNAL_MANHUAREN_DIR + "cache" + File.separatorChar;

    /**
     * 旧版外部存储下的缓存目录
     */
    public static final String EXTRA_CACHE_DIRECTORY = EXTERNAL_CARTOON_DIR + "cache" + File.separatorChar;

    /**
     * 默认下载目录（设置页显示）
     */
    public static final String DEFAULT_DOWNLOAD_DIRECTORY = EXTERNAL_MANHUAREN_DIR + DOWNLOAD_DIR_NAME + File.separatorChar;

    /**
     * 漫画下载默认路径
     */
    public static String downloadPath = AppSettings.getStringDefault(ConfigKeys.downloadPath, EXTERNAL_MANHUAREN_DIR + DOWNLOAD_DIR_NAME + File.separatorChar);

    /**
     * Five labels at indices 0 to 4; index 5 or higher throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] TAG_LABELS = {"新话抢先看", "VIP", "限时优惠", "VIP限免", "限时免费"};


}
