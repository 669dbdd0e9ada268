/*
 * Reports user actions in the app to Umeng analytics as custom events through
 * MobclickAgent.onEvent. Most public methods stand for one screen control or display. Each one
 * first checks the shared private flag enabled and returns early when it is false, then sends a
 * fixed event id, either bare or with a HashMap of string attributes built from its arguments.
 * Ints and booleans are turned into text before they go into the map, because the map is typed
 * String to String. Near the end, short wrapper methods forward to the main trackers under the
 * names the screens call, so several entry names can feed one event id.
 */
package com.soltetia.cartoon.common.analytics;

import android.content.Context;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 报表统计埋点类
 * 
 */
public class EventTracker {

    /**
     * Public Chinese labels meaning install, pause, continue, enter, success and failure. They can
     * serve as the free-form state text that methods such as trackGameDetailInstall and
     * trackGameCenterApp fold into their attributes.
     */
    public static final String STATE_INSTALL = "安装";
    public static final String STATE_PAUSE = "暂停";
    public static final String STATE_CONTINUE = "继续";
    public static final String STATE_ENTER = "进入";
    public static final String STATE_SUCCESS = "成功";
    public static final String STATE_FAILURE = "失败";

    /**
     * ----------------------------- 1.首页-----------
     */
    // 首页下拉刷新按钮
    /** 首页下拉刷新按钮 */
    public static void trackHomePullRefresh(Context context) {
        // Nearly every tracker below opens with this same early return. When the class-wide
        // enabled flag is false, the call sends nothing and has no other effect. The flag is read
        // on each call rather than cached, so a change to it applies from the next event onward.
        if (!enabled)
            return;
        // A bare event with no attribute map. Counts are keyed by the id string, so editing the
        // text starts a new, separate series instead of continuing this one.
        MobclickAgent.onEvent(context, "homeFrg_pull_refresh_btn");
    }

    /**
     * ----------------------------- 2.分类（免费） -----------
     */
    // 漫画分类点击按钮
    /** 漫画分类点击按钮 */
    public static void trackClassifySkip(Context context, int skipType) {
        // The guard runs before the map is built, so a disabled call allocates nothing and never
        // touches the SDK.
        if (!enabled)
            return;
        // A fresh map is built on every call, so attributes from one call never carry into the
        // next. The int becomes text through skipType + "" because map values must be Strings.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("skipType", skipType + "");
        // Codes 1 to 8 each add a readable skipTypeIntro next to the number. Example: skipType 3
        // gives {skipType=3, skipTypeIntro=独家首发页面}. A value of 9, 0 or -1 matches no branch, so
        // only skipType goes out, and the event is still sent.
        if (skipType == 1) {
            map.put("skipTypeIntro", "跳转至内置浏览器");
        } else if (skipType == 2) {
            map.put("skipTypeIntro", "跳转第三发浏览器");
        } else if (skipType == 3) {
            map.put("skipTypeIntro", "独家首发页面");
        } else if (skipType == 4) {
            map.put("skipTypeIntro", "最近更新页面");
        } else if (skipType == 5) {
            map.put("skipTypeIntro", "分类页面(普通)");
        } else if (skipType == 6) {
            map.put("skipTypeIntro", "新番收录页面");
        } else if (skipType == 7) {
            map.put("skipTypeIntro", "排行版");
        } else if (skipType == 8) {
            map.put("skipTypeIntro", "已完结");
        }
        // This is sent whether or not a branch matched. Unknown codes therefore still count under
        // classifyFrg_manga_btn and can only be told apart by their raw skipType value.
        MobclickAgent.onEvent(context, "classifyFrg_manga_btn", map);
    }

    /**
     * ----------------------------- 3.圈子-----------
     */
    // 搜索
    /** 圈子搜索按钮 */
    public static void trackCircleSearch(Context context) {
        if (!enabled)
            return;
        // Every id in this section starts with circleFrg_ and ends with _btn, following a screen
        // prefix, area, control shape. A new control here should keep that shape so its id sits
        // with its neighbours.
        MobclickAgent.onEvent(context, "circleFrg_search_btn");
    }

    // 登录
    /** 圈子登录按钮 */
    public static void trackCircleLogin(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_login_btn");
    }

    // 选项：推荐圈子列表点击圈子
    /** 推荐圈子列表点击圈子 */
    public static void trackHotCircleListCircle(Context context) {
        if (!enabled)
            return;
        // Only the fact of a tap on a recommended circle is recorded. No argument carries which
        // circle it was, so reports show a total and cannot rank individual circles.
        MobclickAgent.onEvent(context, "circleFrg_hotcircle_circlelist_circle_btn");
    }

    // 推荐圈子刷新按钮
    /** 推荐圈子刷新按钮 */
    public static void trackHotCircleRefresh(Context context) {
        if (!enabled)
            return;
        // hotcircle and hottopic refresh taps use different ids, so each refresh button keeps its
        // own count even when both are on one screen.
        MobclickAgent.onEvent(context, "circleFrg_hotcircle_refresh_btn");
    }

    // 选项：热门话题刷新按钮
    /** 热门话题刷新按钮 */
    public static void trackHotTopicRefresh(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_hottopic_refresh_btn");
    }

    // 选项：热门话题头像
    /** 热门话题头像 */
    public static void trackHotTopicHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_hottopic_head_btn");
    }

    // 选项：热门话题来自
    /** 热门话题来自 */
    public static void trackHotTopicFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_hottopic_from_btn");
    }

    // 选项：热门话题点赞
    /** 热门话题点赞 */
    public static void trackHotTopicLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_hottopic_like_btn");
    }

    // 选项：热门话题评论
    /** 热门话题评论 */
    public static void trackHotTopicComment(Context context) {
        if (!enabled)
            return;
        // The hottopic comment, like and picture events are separate bare events. A tap on one
        // control sends exactly one of them and nothing else.
        MobclickAgent.onEvent(context, "circleFrg_hottopic_comment_btn");
    }

    // 选项：热门话题图片展示
    /** 热门话题图片展示 */
    public static void trackHotTopicPicShow(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_hottopic_picshow_btn");
    }

    // 选项：圈子列表按钮
    /** 圈子列表按钮 */
    public static void trackCircleListBtn(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_list_btn");
    }

    // 我加入的圈子刷新按钮
    /** 我加入的圈子刷新按钮 */
    public static void trackJoinedCircleRefresh(Context context) {
        if (!enabled)
            return;
        // hadadd marks the joined-circles list. These ids stay apart from the hotcircle ones
        // above, so refreshing the joined list never adds to the recommended-list refresh count.
        MobclickAgent.onEvent(context, "circleFrg_hadadd_refresh_btn");
    }

    // 选项：我加入的圈子列表点击圈子
    /** 我加入的圈子列表点击圈子 */
    public static void trackJoinedCircleListCircle(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circleFrg_hadadd_circlelist_circle_btn");
    }

    /**
     * ----------------------------- 4.书架-----------
     */

    // 历史列表按钮
    /** 历史列表按钮 */
    public static void trackHistoryList(Context context) {
        if (!enabled)
            return;
        // bookFrg_ ids fall into history, collect and download groups. Each group has its own
        // edit, select-all and delete events, so one edit session on a tab can produce several
        // events. Nothing here links them or checks their order.
        MobclickAgent.onEvent(context, "bookFrg_history_list_btn");
    }

    // 继续阅读按钮
    /** 继续阅读按钮 */
    public static void trackHistoryContinue(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_history_goon_btn");
    }

    // 历史编辑按钮
    /** 历史编辑按钮 */
    public static void trackHistoryEdit(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_history_edit_btn");
    }

    // 历史全选按钮
    /** 历史全选按钮 */
    public static void trackHistorySelectAll(Context context) {
        if (!enabled)
            return;
        // selectAll keeps its mixed case exactly as written in the id. Matching is by exact text,
        // so a lowercase spelling elsewhere would count as a different event.
        MobclickAgent.onEvent(context, "bookFrg_history_selectAll_btn");
    }

    // 历史删除按钮
    /** 历史删除按钮 */
    public static void trackHistoryDelete(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_history_del_btn");
    }

    // 收藏编辑按钮
    /** 收藏编辑按钮 */
    public static void trackCollectEdit(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_collect_edit_btn");
    }

    // 收藏全选按钮
    /** 收藏全选按钮 */
    public static void trackCollectSelectAll(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_collect_selectAll_btn");
    }

    // 收藏删除按钮
    /** 收藏删除按钮 */
    public static void trackCollectDelete(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_collect_del_btn");
    }

    // 收藏删除弹出框取消按钮
    /** 收藏删除弹出框取消按钮 */
    public static void trackCollectDialogCancel(Context context) {
        if (!enabled)
            return;
        // Cancel and confirm of the delete dialog are separate ids. The share of dialogs carried
        // through is confirm count over the sum of both: 30 confirms and 10 cancels give 75
        // percent.
        MobclickAgent.onEvent(context, "bookFrg_collect_dialog_cancel_btn");
    }

    // 收藏删除弹出框确定按钮
    /** 收藏删除弹出框确定按钮 */
    public static void trackCollectDialogConfirm(Context context) {
        if (!enabled)
            return;
        // Confirm is recorded on its own id. It says nothing about whether the delete itself then
        // succeeded, because no result is passed in.
        MobclickAgent.onEvent(context, "bookFrg_collect_dialog_confirm_btn");
    }

    // 下载编辑按钮
    /** 下载编辑按钮 */
    public static void trackDownloadEdit(Context context) {
        if (!enabled)
            return;
        // The download edit, select-all, delete and list events mirror the collect group above
        // under their own bookFrg_download_ prefix.
        MobclickAgent.onEvent(context, "bookFrg_download_edit_btn");
    }

    // 下载全选按钮
    /** 下载全选按钮 */
    public static void trackDownloadSelectAll(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_download_selectAll_btn");
    }

    // 下载删除按钮
    /** 下载删除按钮 */
    public static void trackDownloadDelete(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_download_del_btn");
    }

    // 下载列表按钮
    /** 下载列表按钮 */
    public static void trackDownloadList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "bookFrg_download_list_btn");
    }

    /**
     * ----------------------------- 5.离线阅读-----------
     */
    // 右上角编辑按钮
    /** 右上角编辑按钮 */
    public static void trackOfflineDetailEdit(Context context) {
        if (!enabled)
            return;
        // offlineDetailAty_ ids cover the offline detail screen. Each control maps to one bare
        // event with no attributes.
        MobclickAgent.onEvent(context, "offlineDetailAty_edit_btn");
    }

    // 返回按钮
    /** 返回按钮 */
    public static void trackOfflineDetailBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "offlineDetailAty_back_btn");
    }

    // 下载更多
    /** 下载更多 */
    public static void trackOfflineDownloadMore(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "offlineDetailAty_downloadMore_btn");
    }

    // 全选
    /** 全选 */
    public static void trackOfflineSelectAll(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "offlineDetailAty_selectAll_btn");
    }

    // 弹框取消按钮
    /** 弹框取消按钮 */
    public static void trackOfflineDialogCancel(Context context) {
        if (!enabled)
            return;
        // The cancel and confirm ids for this dialog mirror the bookshelf dialog pair, but their
        // different prefix keeps the two screens' counts apart.
        MobclickAgent.onEvent(context, "offlineDetailAty_dialog_cancel_btn");
    }

    // 弹窗确定按钮
    /** 弹窗确定按钮 */
    public static void trackOfflineDialogConfirm(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "offlineDetailAty_dialog_confirm_btn");
    }

    // 列表 选项：阅读按钮
    /** 列表 选项：阅读按钮 */
    public static void trackOfflineListRead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "offlineDetailAty_list_read_btn");
    }

    // 列表 选项：暂停/继续按钮
    /** 列表 选项：暂停/继续按钮 */
    public static void trackOfflineListModifyState(Context context) {
        if (!enabled)
            return;
        // A single event serves both the pause and the continue tap. No state argument is taken,
        // so the direction of the switch is not recorded.
        MobclickAgent.onEvent(context, "offlineDetailAty_list_modifyState_btn");
    }

    /**
     * ----------------------------- 6.我的-----------
     */

    // 设置
    /** 设置 */
    public static void trackSelfSettings(Context context) {
        if (!enabled)
            return;
        // selfFrg_ ids belong to the personal page. Wrappers near the end of the class, such as
        // onSettingClick, forward into several of these.
        MobclickAgent.onEvent(context, "selfFrg_setting_btn");
    }

    // 注册/登录，未登录状态下
    /** 注册/登录，未登录状态下 */
    public static void trackSelfRegister(Context context) {
        if (!enabled)
            return;
        // Register and login have separate ids, so taps on the signed-out register entry and on
        // login are counted apart.
        MobclickAgent.onEvent(context, "selfFrg_reg_btn");
    }

    // 登录
    /** 登录 */
    public static void trackSelfLogin(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfFrg_login_btn");
    }

    // 积分
    /** 积分 */
    public static void trackSelfIntegral(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfFrg_integral_btn");
    }

    // 推荐给朋友
    /** 推荐给朋友 */
    public static void trackSelfShareApp(Context context) {
        if (!enabled)
            return;
        // Also reached through onShareClick further down. Both names end in this one event id.
        MobclickAgent.onEvent(context, "selfFrg_shareApp_btn");
    }

    // 关注
    /** 关注 */
    public static void trackSelfFollow(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfFrg_follow_btn");
    }

    // 粉丝
    /** 粉丝 */
    public static void trackSelfFans(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfFrg_fans_btn");
    }

    // 头像
    /** 头像 */
    public static void trackSelfHead(Context context) {
        if (!enabled)
            return;
        // Also reached through onHeadClick. The personal page's avatar and the personal-info
        // avatar use different ids, selfFrg_head_btn and personalAty_head_btn.
        MobclickAgent.onEvent(context, "selfFrg_head_btn");
    }

    /**
     * ----------------------------- 11.设置-----------
     */

    // 个人信息
    /** 个人信息 */
    public static void trackSettingsPersonInfo(Context context) {
        if (!enabled)
            return;
        // This section mixes setAty_ and selfAty_ prefixes. The ids are sent exactly as written,
        // so a search by prefix has to cover both to see the whole settings screen.
        MobclickAgent.onEvent(context, "setAty_personInfo");
    }

    // 阅读设置
    /** 阅读设置 */
    public static void trackSelfReadSet(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfAty_readSet");
    }

    // 隐私设置
    /** 隐私设置 */
    public static void trackSelfPrivacySet(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfAty_privacySet");
    }

    // 导入本地漫画
    /** 导入本地漫画 */
    public static void trackSelfAddLocalManga(Context context) {
        if (!enabled)
            return;
        // The id reads addHadLocalManga while the method name is shorter. The text inside the call
        // is what reports see.
        MobclickAgent.onEvent(context, "selfAty_addHadLocalManga");
    }

    // 下载路径
    /** 下载路径 */
    public static void trackSelfDownloadPath(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfAty_downloadPath");
    }

    // 清理缓存
    /** 清理缓存 */
    public static void trackSelfClearCache(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfAty_clearCache");
    }

    // 关于
    /** 关于 */
    public static void trackSelfAboutApp(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfAty_aboutApp");
    }

    // 意见反馈
    /** 意见反馈 */
    public static void trackSelfFeedback(Context context) {
        if (!enabled)
            return;
        // Also reached through onFeedbackClick, which adds no logic of its own.
        MobclickAgent.onEvent(context, "selfAty_feedback");
    }

    // 检查更新
    /** 检查更新 */
    public static void trackSelfCheckUpdate(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfAty_checkUpdate");
    }

    // 注销，已登录状态下
    /** 注销，已登录状态下 */
    public static void trackSettingsLogout(Context context) {
        if (!enabled)
            return;
        // Logout, its cancel and its confirm are three ids. Dialogs opened minus the two answers
        // gives the dialogs closed some other way: 50 opens, 30 confirms and 15 cancels leave 5.
        MobclickAgent.onEvent(context, "setAty_logout");
    }

    // 注销弹窗取消按钮
    /** 注销弹窗取消按钮 */
    public static void trackSettingsLogoutCancel(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "setAty_logout_cancel");
    }

    // 注销弹窗确定按钮
    /** 注销弹窗确定按钮 */
    public static void trackSettingsLogoutConfirm(Context context) {
        if (!enabled)
            return;
        // Like the other confirm events, this records only the tap. It carries no information on
        // whether logout then completed.
        MobclickAgent.onEvent(context, "setAty_logout_confirm");
    }

    // 返回按钮
    /** 返回按钮 */
    public static void trackSettingsBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "setAty_back_btn");
    }

    /**
     * ------------------11.个人信息--------------
     */
    // 返回按钮
    /** 返回按钮 */
    public static void trackPersonalBack(Context context) {
        if (!enabled)
            return;
        // personalAty_ ids cover the personal-information screen, one bare event per editable
        // field and one for the back button.
        MobclickAgent.onEvent(context, "personalAty_back_btn");
    }

    // 头像
    /** 头像 */
    public static void trackPersonalHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personalAty_head_btn");
    }

    // 昵称
    /** 昵称 */
    public static void trackPersonalNickname(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personalAty_nickname_btn");
    }

    // 性别
    /** 性别 */
    public static void trackPersonalSex(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personalAty_sex_btn");
    }

    // 生日
    /** 生日 */
    public static void trackPersonalBirthday(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personalAty_birthday_btn");
    }

    // 职业
    /** 职业 */
    public static void trackPersonalJob(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personalAty_job_btn");
    }

    // 绑定第三方
    /** 绑定第三方 */
    public static void trackPersonalBindThird(Context context) {
        if (!enabled)
            return;
        // One event for every third-party binding tap. Which service was chosen is not sent here;
        // trackThirdBind further down carries that as thirdName.
        MobclickAgent.onEvent(context, "personalAty_bindThird_btn");
    }

    /**
     * ----------------------------- 12.阅读设置-----------
     */

    // 返回按钮
    /** 返回按钮 */
    public static void trackReadSetBack(Context context) {
        if (!enabled)
            return;
        // readSetAty_ ids belong to the reading-settings screen. Its switches below report the new
        // position through an isOpen attribute.
        MobclickAgent.onEvent(context, "readSetAty_back_btn");
    }

    // 阅读设置
    /** 阅读设置 */
    public static void trackReadSetReadAtySet(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "readSetAty_readAtySet_btn");
    }

    // 允许wifi下预加载图片开关
    /** 允许wifi下预加载图片开关 */
    public static void trackReadSetWifi(Context context, boolean isOpen) {
        if (!enabled)
            return;
        // The boolean goes in as the literal text true or false under the key isOpen, which is the
        // same text String.valueOf(isOpen) would give. Example: switching on sends {isOpen=true}
        // to readSetAty_wifi_btn.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readSetAty_wifi_btn", map);
    }

    // 显示系统时间及电量开关
    /** 显示系统时间及电量开关 */
    public static void trackReadSetTimeAndPower(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        // Same isOpen encoding as the wifi switch. The value is whatever the caller passes, and
        // this method never compares it with any stored setting.
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readSetAty_timeAndPower_btn", map);
    }

    // 关注的漫画更新每日提醒
    /** 关注的漫画更新每日提醒 */
    public static void trackReadSetCollectUpdateNotify(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        // The daily update reminder switch uses the identical single-key map, so every switch in
        // this section can be read the same way in reports.
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readSetAty_collectUpdateNotify_btn", map);
    }

    // 夜间模式开关
    /** 夜间模式开关 */
    public static void trackReadSetNightModel(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        // Night-mode taps are reported with the caller's boolean. A caller that passes the old
        // state instead of the new one would invert the counts, and nothing here can detect that.
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readSetAty_nightModel_btn", map);
    }

    /**
     * -----------------------------
     * 13.阅读页设置 ---------
     */

    /** 阅读页设置，返回按钮 */
    public static void trackReadAtySetBack(Context context) {
        if (!enabled)
            return;
        // readAtySet_ ids cover the in-reader settings panel, a different id space from
        // readSetAty_ above even though the words are close.
        MobclickAgent.onEvent(context, "readAtySet_back_btn");
    }

    /** 阅读页设置，系统时间及电量 */
    public static void trackReadAtySetSysState(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // System time and battery display is reported through this id. The
        // readSetAty_timeAndPower_btn event above is separate, so the same preference changed from
        // two screens counts twice, apart.
        MobclickAgent.onEvent(context, "readAtySet_sysState_btn", map);
    }

    /** 阅读页设置，底部信息 */
    public static void trackReadAtySetBottomInfo(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readAtySet_bottomInfo_btn", map);
    }

    /** 阅读页设置，收起键盘 */
    public static void trackReadAtySetHideKeyboard(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // The attribute key stays isOpen for every switch in the panel, even for hiding the
        // keyboard, so one report filter on isOpen works across all of them.
        MobclickAgent.onEvent(context, "readAtySet_hideKeyboard_btn", map);
    }

    /** 阅读页设置，爆点 */
    public static void trackReadAtySetScrawl(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // The Chinese comment and the id name this switch differently. The id text scrawl is what
        // is sent.
        MobclickAgent.onEvent(context, "readAtySet_scrawl_btn", map);
    }

    /** 阅读页设置，章节 */
    public static void trackReadAtySetChapter(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readAtySet_chapter_btn", map);
    }

    /** 阅读页设置，左右阅读 */
    public static void trackLeftRight(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // Despite its short method name, this reports under the readAtySet_ prefix like its
        // neighbours, with the same isOpen attribute.
        MobclickAgent.onEvent(context, "readAtySet_leftRight_btn", map);
    }

    /** 详情页，阅读按钮 */
    public static void trackReadClick(Context context, String mangaName) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        // The manga name is stored exactly as given. A null name is still put in the map, since
        // HashMap accepts null values; what the SDK then does with it is up to the SDK.
        map.put("mangaName", mangaName);
        MobclickAgent.onEvent(context, "detail_read_btn", map);
    }

    /** 详情页，展示 */
    public static void trackDetailShow(Context context, String mangaName) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mangaName", mangaName);
        // Detail display and the read tap carry the same mangaName key. Per-title reads over
        // displays can then be paired by name: 40 reads from 200 displays is 20 percent.
        MobclickAgent.onEvent(context, "detail_show", map);
    }

    /** 阅读页设置，快速翻页 */
    public static void trackReadAtySetVoicePage(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // The Chinese comment speaks of fast page turning while the id says voicePage. The id text
        // is what counts in reports.
        MobclickAgent.onEvent(context, "readAtySet_voicePage_btn", map);
    }

    /** 阅读页设置，剧情过滤 */
    public static void trackReadAtySetFilterEpisode(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readAtySet_filterEpisode_btn", map);
    }

    /** 阅读页设置，裁剪白边 */
    public static void trackReadAtySetClipWhite(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        MobclickAgent.onEvent(context, "readAtySet_clipWhite_btn", map);
    }

    /** 阅读页设置，恢复默认设置 */
    public static void trackReadAtySetReset(Context context) {
        if (!enabled)
            return;
        // The reset tap is a bare event. It does not report the individual switches it returns to
        // defaults, so their isOpen counts do not change on reset.
        MobclickAgent.onEvent(context, "readAtySet_reset_btn");
    }

    /**
     * -----------------------------14.隐私设置-----------
     */

    /** 隐私设置，返回按钮 */
    public static void trackPrivacyBack(Context context) {
        if (!enabled)
            return;
        // privacyActivity_ is spelled out in full here, unlike the Aty suffix used by most other
        // screens. Ids must match exactly, so keep it as is.
        MobclickAgent.onEvent(context, "privacyActivity_back_btn");
    }

    /** 隐私设置，阅读记录开关 */
    public static void trackPrivacyReadHistory(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // The read-history switch reports isOpen with the same true or false text as the reading
        // switches.
        MobclickAgent.onEvent(context, "privacyActivity_readHistory_btn", map);
    }

    /** 隐私设置，收藏隐藏开关 */
    public static void trackPrivacyCollect(Context context, boolean isOpen) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("isOpen", isOpen ? "true" : "false");
        // The collection-hiding switch uses the same one-key map. Each call builds and sends its
        // own map.
        MobclickAgent.onEvent(context, "privacyActivity_collect_btn", map);
    }

    /**
     * ----------------------------- 15.好友-----------
     */

    /** 好友，返回按钮 */
    public static void trackFriendBack(Context context) {
        if (!enabled)
            return;
        // friend_ ids cover the friends feed. Its list-item events mirror the hottopic set in the
        // circle section but count separately.
        MobclickAgent.onEvent(context, "friend_back_btn");
    }

    /** 好友，刷新按钮 */
    public static void trackFriendRefresh(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_refresh_btn");
    }

    /** 好友，列表项头像 */
    public static void trackFriendHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_head_btn");
    }

    /** 好友，列表项来自 */
    public static void trackFriendFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_from_btn");
    }

    /** 好友，列表项点赞 */
    public static void trackFriendLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_like_btn");
    }

    /** 好友，列表项评论 */
    public static void trackFriendComment(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_comment_btn");
    }

    /** 好友，列表项图片展示 */
    public static void trackFriendShowPic(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_showPic_btn");
    }

    /** 好友，列表项漫画跳转详情页 */
    public static void trackFriendMangaDetail(Context context) {
        if (!enabled)
            return;
        // The jump from a feed item to a manga's detail page and the jump to the reader are two
        // ids, so each route keeps its own count.
        MobclickAgent.onEvent(context, "friend_mangaDetail_btn");
    }

    /** 好友，列表项漫画跳转阅读器 */
    public static void trackFriendMangaRead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "friend_mangaRead_btn");
    }

    /**
     * -----------------------------16.每日-----------
     */

    /** 每日，返回按钮 */
    public static void trackDailyBack(Context context) {
        if (!enabled)
            return;
        // The daily section sends ids under selfDaily_. onSelfDailyBack near the end forwards
        // here.
        MobclickAgent.onEvent(context, "selfDaily_back_btn");
    }

    /** 每日，发的帖子头像 */
    public static void trackDailyMyTopicHead(Context context) {
        if (!enabled)
            return;
        // Daily ids split by tab, myTopic, myComment and myLike, then by control. The same control
        // on two tabs gives two different ids.
        MobclickAgent.onEvent(context, "selfDaily_myTopic_head_btn");
    }

    /** 每日，发的帖子图片展示 */
    public static void trackDailyMyTopicPicShow(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myTopic_picshow_btn");
    }

    /** 每日，发的帖子来自 */
    public static void trackDailyMyTopicFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myTopic_from_btn");
    }

    /** 每日，发的帖子点赞 */
    public static void trackDailyMyTopicLike(Context context) {
        if (!enabled)
            return;
        // onSelfPostPraise forwards here, so a screen calling either name adds to
        // selfDaily_myTopic_like_btn.
        MobclickAgent.onEvent(context, "selfDaily_myTopic_like_btn");
    }

    /** 每日，发的帖子评论 */
    public static void trackDailyMyTopicComment(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myTopic_comment_btn");
    }

    /** 每日，我的评论头像 */
    public static void trackDailyMyCommentHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myComment_head_btn");
    }

    /** 每日，我的评论图片展示 */
    public static void trackDailyMyCommentPicShow(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myComment_picshow_btn");
    }

    /** 每日，我的评论来自 */
    public static void trackDailyMyCommentFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myComment_from_btn");
    }

    /** 每日，我的点赞头像 */
    public static void trackDailyMyLikeHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myLike_head_btn");
    }

    /** 每日，我的点赞图片展示 */
    public static void trackDailyMyLikePicShow(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myLike_picshow_btn");
    }

    /** 每日，我的点赞来自 */
    public static void trackDailyMyLikeFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "selfDaily_myLike_from_btn");
    }

    /** 每日，我的点赞点赞 */
    public static void trackDailyMyLikeLike(Context context) {
        if (!enabled)
            return;
        // The like button on the liked-posts tab. onSelfLikePraise forwards here.
        MobclickAgent.onEvent(context, "selfDaily_myLike_like_btn");
    }

    /** 每日，我的点赞评论 */
    public static void trackDailyMyLikeComment(Context context) {
        if (!enabled)
            return;
        // onSelfLikeComment forwards here, so both names add to one count.
        MobclickAgent.onEvent(context, "selfDaily_myLike_comment_btn");
    }

    /**
     * ----------------------------- 17.分享-----------
     */

    /** 分享页面，返回按钮 */
    public static void trackContentShareBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "contentShareAty_back_btn");
    }

    /** 分享页面，分享渠道 */
    public static void trackContentSharePlatform(Context context, String sharePlatName) {
        // The only tracker that also filters on its argument. When StringUtils.isEmptyString
        // judges the platform name empty, the event is dropped, so an empty name never shows up as
        // an attribute value.
        if (!enabled || StringUtils.isEmptyString(sharePlatName))
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sharePlatName", sharePlatName);
        // One id for all share channels. The chosen channel travels in sharePlatName, so
        // per-channel counts come from that attribute rather than from separate ids.
        MobclickAgent.onEvent(context, "contentShareAty_share_btn", map);
    }

    /**
     * ----------------------------- 18.消息-----------
     */

    /** 消息，返回按钮 */
    public static void trackMsgBack(Context context) {
        if (!enabled)
            return;
        // msgAty_ ids belong to the message hub. The hub's entry on the personal page is reported
        // by trackSelfMsgClick instead.
        MobclickAgent.onEvent(context, "msgAty_back_btn");
    }

    /** 消息，点击个人消息页 */
    public static void trackMsgPersonal(Context context) {
        if (!enabled)
            return;
        // Opening personal messages and opening system messages are two separate ids, each one a
        // bare event.
        MobclickAgent.onEvent(context, "msgAty_personalMsg_btn");
    }

    /** 消息，系统消息列表 */
    public static void trackMsgSystem(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "msgAty_sysMsg_btn");
    }

    /**
     * ---------------------------- 19.个人消息-----------
     */

    /** 个人消息，返回按钮 */
    public static void trackPersonMsgBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personMsgAty_back_btn");
    }

    /** 个人消息，发表按钮 */
    public static void trackPersonMsgExpress(Context context) {
        if (!enabled)
            return;
        // express_btn and publish_btn, a few methods down, are distinct ids even though both
        // Chinese comments speak of publishing.
        MobclickAgent.onEvent(context, "personMsgAty_express_btn");
    }

    /** 个人消息，刷新按钮 */
    public static void trackPersonMsgRefresh(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personMsgAty_refresh_btn");
    }

    /** 个人消息，消息项点头像 */
    public static void trackPersonMsgHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personMsgAty_head_btn");
    }

    /** 个人消息，消息项点来自 */
    public static void trackPersonMsgFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personMsgAty_from_btn");
    }

    /** 个人消息，消息项点回复 */
    public static void trackPersonMsgReply(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personMsgAty_reply_btn");
    }

    /** 个人消息，消息项点发表 */
    public static void trackPersonMsgPublish(Context context) {
        if (!enabled)
            return;
        // This counts the publish control inside a message item. It adds nothing to the
        // express_btn count above.
        MobclickAgent.onEvent(context, "personMsgAty_publish_btn");
    }

    /** 个人消息，消息项点跳转动态详情页 */
    public static void trackPersonMsgClickSkip(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "personMsgAty_clickSkipAty_btn");
    }

    /**
     * -----------------------------20.系统消息-----------
     */

    /** 系统消息，返回按钮 */
    public static void trackSysMsgBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "sysMsgAty_back_btn");
    }

    /** 系统消息，编辑按钮 */
    public static void trackSysMsgEdit(Context context) {
        if (!enabled)
            return;
        // The system-message edit mode has edit, cancel, delete and select-all events. This class
        // does not enforce their order, so counts can be compared freely.
        MobclickAgent.onEvent(context, "sysMsgAty_edit_btn");
    }

    /** 系统消息，编辑下取消按钮 */
    public static void trackSysMsgCancel(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "sysMsgAty_cancel_btn");
    }

    /** 系统消息，编辑下删除按钮 */
    public static void trackSysMsgDelete(Context context) {
        if (!enabled)
            return;
        // Delete inside edit mode is a bare event. The number of messages removed is not sent.
        MobclickAgent.onEvent(context, "sysMsgAty_del_btn");
    }

    /** 系统消息，编辑下全选按钮 */
    public static void trackSysMsgSelectAll(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "sysMsgAty_selectAll_btn");
    }

    /**
     * -----------------------------21.动态详情页-----------
     */

    /** 动态详情页，返回按钮 */
    public static void trackDetailBack(Context context) {
        if (!enabled)
            return;
        // detailAty_ ids cover the detail page, which also holds comment controls. Several
        // wrappers at the end forward into this group.
        MobclickAgent.onEvent(context, "detailAty_back_btn");
    }

    /** 动态详情页，跳转下载页面 */
    public static void trackDetailDownload(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_download_btn");
    }

    /** 动态详情页，收藏按钮 */
    public static void trackDetailCollect(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_collect_btn");
    }

    /** 动态详情页，分享按钮 */
    public static void trackDetailShare(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_share_btn");
    }

    /** 动态详情页，跳转圈子按钮 */
    public static void trackDetailSkipCircle(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_skipCircle_btn");
    }

    /** 动态详情页，简介按钮 */
    public static void trackDetailIntro(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_intro_btn");
    }

    /** 动态详情页，跳转章节界面按钮 */
    public static void trackDetailSection(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_section_btn");
    }

    /** 动态详情页，弹窗章节列表按钮 */
    public static void trackDetailSectionDialog(Context context) {
        if (!enabled)
            return;
        // Opening the chapter dialog and picking a chapter in it are two ids. Their ratio gives
        // how often the dialog leads to a pick: 80 picks from 100 opens is 80 percent.
        MobclickAgent.onEvent(context, "detailAty_sectionDialog_btn");
    }

    /** 动态详情页，弹窗章节列表点击章节 */
    public static void trackDetailSectionDialogSection(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_sectionDialog_section_btn");
    }

    /** 动态详情页，相关推荐按钮 */
    public static void trackDetailRecommend(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_recommend_btn");
    }

    /** 动态详情页，评论列表回复 */
    public static void trackDetailReply(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_reply_btn");
    }

    /** 动态详情页，评论列表 删除弹窗中删除按钮 */
    public static void trackDetailDelDialog(Context context) {
        if (!enabled)
            return;
        // The delete-dialog events are shared. trackCommentDeleteClick forwards here, and
        // trackDetailDelDialogAlt below sends this very same id.
        MobclickAgent.onEvent(context, "detailAty_delDialog_btn");
    }

    /** 动态详情页，删除弹窗取消按钮 */
    public static void trackDetailDelDialogCancel(Context context) {
        if (!enabled)
            return;
        // trackDetailDelDialogAltCancel and trackCommentDeleteCancel both end up on this id, so
        // all their taps merge into one count.
        MobclickAgent.onEvent(context, "detailAty_delDialog_cancel_btn");
    }

    /** 动态详情页，删除弹窗确定按钮 */
    public static void trackDetailDelDialogConfirm(Context context) {
        if (!enabled)
            return;
        // The confirm id is shared the same way, with trackDetailDelDialogAltConfirm and
        // trackCommentDeleteConfirm.
        MobclickAgent.onEvent(context, "detailAty_delDialog_confirm_btn");
    }

    /** 动态详情页，评论列表项点赞 */
    public static void trackDetailLike(Context context) {
        if (!enabled)
            return;
        // trackCommentPraiseClick forwards here, so comment likes from either name are counted as
        // detailAty_like_btn.
        MobclickAgent.onEvent(context, "detailAty_like_btn");
    }

    /** 动态详情页，评论列表项点头像 */
    public static void trackDetailHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_head_btn");
    }

    /** 动态详情页，发表评论按钮 */
    public static void trackDetailSendComment(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_sendComment_btn");
    }

    /** 动态详情页，表情按钮 */
    public static void trackDetailExpression(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "detailAty_expression_btn");
    }

    /**
     * -----------------------------22.动态评论页-----------
     */
    /** 动态详情页，评论页，返回 */
    public static void trackMangaCommentBack(Context context) {
        if (!enabled)
            return;
        // mangaComment_ ids belong to the separate comment page. trackPraiseClick and
        // trackReplyClick at the end forward into this group.
        MobclickAgent.onEvent(context, "mangaComment_back_btn");
    }

    /** 动态详情页，评论列表回复 */
    public static void trackMangaCommentReply(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "mangaComment_reply_btn");
    }

    /** 动态详情页，评论列表表情按钮 */
    public static void trackMangaCommentExpression(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "mangaComment_expression_btn");
    }

    /** 动态详情页，评论列表发表 */
    public static void trackMangaCommentPublish(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "mangaComment_publish_btn");
    }

    /** 动态详情页，评论列表刷新 */
    public static void trackMangaCommentRefresh(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "mangaComment_refresh_btn");
    }

    /** 动态详情页，评论列表点赞 */
    public static void trackMangaCommentLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "mangaComment_like_btn");
    }

    /**
     * -----------------------------23.动态评论页二---删除弹窗---
     */
    /** 动态详情页二,删除弹出框中删除按钮 */
    public static void trackDetailDelDialogAlt(Context context) {
        if (!enabled)
            return;
        // Sends the exact id used by trackDetailDelDialog. Taps through either method add to one
        // count, and reports cannot tell which page they came from.
        MobclickAgent.onEvent(context, "detailAty_delDialog_btn");
    }

    /** 动态详情页,删除弹出框取消按钮 */
    public static void trackDetailDelDialogAltCancel(Context context) {
        if (!enabled)
            return;
        // Same id as trackDetailDelDialogCancel. trackDeleteCommentCancel reaches it through this
        // method.
        MobclickAgent.onEvent(context, "detailAty_delDialog_cancel_btn");
    }

    /** 动态详情页,删除弹出框确定按钮 */
    public static void trackDetailDelDialogAltConfirm(Context context) {
        if (!enabled)
            return;
        // Same id as trackDetailDelDialogConfirm. trackDeleteCommentConfirm reaches it through
        // this method.
        MobclickAgent.onEvent(context, "detailAty_delDialog_confirm_btn");
    }

    /**
     * -----------------------------24.动态二级评论页（评论更多页）-----------
     */
    /** 动态二级评论页，头像按钮 */
    public static void trackMangaCommentHead(Context context) {
        if (!enabled)
            return;
        // The avatar tap on the second-level comment page joins the other mangaComment_ ids. It
        // does not share the detailAty_head_btn count.
        MobclickAgent.onEvent(context, "mangaComment_head_btn");
    }

    /**
     * -----------------------------25.下载选择话数-----------
     */
    /** 下载选择话数，选择按钮 */
    public static void trackDownloadSelectRange(Context context) {
        if (!enabled)
            return;
        // One bare event for the range-selection button. The chosen range itself is not sent.
        MobclickAgent.onEvent(context, "download_selectRange_btn");
    }

    /**
     * -----------------------------26.圈子-----------
     */
    /** 圈子，返回按钮 */
    public static void trackCircleBack(Context context) {
        if (!enabled)
            return;
        // circle_ ids belong to a single circle's page. They are separate from the circleFrg_ tab
        // ids in the third section.
        MobclickAgent.onEvent(context, "circle_back_btn");
    }

    /** 圈子，简介按钮 */
    public static void trackCircleIntro(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_intro_btn");
    }

    /** 圈子，分享按钮 */
    public static void trackCircleShare(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_share_btn");
    }

    /** 圈子，成员按钮 */
    public static void trackCircleMember(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_member_btn");
    }

    /** 圈子，在读漫画按钮 */
    public static void trackCircleReadManga(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_readManga_btn");
    }

    /** 圈子，加入圈子按钮 */
    public static void trackCircleAdd(Context context) {
        if (!enabled)
            return;
        // Joining a circle is counted on tap. Whether the join then succeeded is not reported
        // here, because no result is passed in.
        MobclickAgent.onEvent(context, "circle_addCircle_btn");
    }

    /** 圈子，已加入，签到按钮 */
    public static void trackCircleSign(Context context) {
        if (!enabled)
            return;
        // The sign-in button shows only after joining, per its comment. The event itself checks no
        // membership and sends on every call.
        MobclickAgent.onEvent(context, "circle_sign_btn");
    }

    /** 圈子，已加入，发表话题按钮 */
    public static void trackCirclePublishTopic(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_publishTopic_btn");
    }

    /** 圈子，列表项点头像 */
    public static void trackCircleHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_head_btn");
    }

    /** 圈子，列表项点图片展示 */
    public static void trackCircleShowPic(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_showPic_btn");
    }

    /** 圈子，列表项点赞按钮 */
    public static void trackCircleLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_like_btn");
    }

    /** 圈子，列表项评论按钮 */
    public static void trackCircleComment(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_comment_btn");
    }

    /** 圈子，点击“点击发表话题”按钮 */
    public static void trackCirclePublishLoginDialog(Context context) {
        if (!enabled)
            return;
        // A three-event dialog set, open, cancel and confirm, reported under publishLoginDialog.
        // Compare the counts as with the other dialog pairs.
        MobclickAgent.onEvent(context, "circle_publishLoginDialog_btn");
    }

    /** 圈子，点击“点击发表话题”取消按钮 */
    public static void trackCirclePublishLoginDialogCancel(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_publishLoginDialog_cancel_btn");
    }

    /** 圈子，点击“点击发表话题”确定按钮 */
    public static void trackCirclePublishLoginDialogConfirm(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "circle_publishLoginDialog_confirm_btn");
    }

    /** 圈子，圈子列表 */
    public static void trackCircleList(Context context) {
        if (!enabled)
            return;
        // circle_list_btn is a different id from circleFrg_list_btn, which trackCircleListBtn
        // sends, so the two list entries keep separate counts.
        MobclickAgent.onEvent(context, "circle_list_btn");
    }

    /**
     * -----------------------------27.话题详情-----------
     */
    /** 话题详情，返回 */
    public static void trackTopicDetailBack(Context context) {
        if (!enabled)
            return;
        // topicDetail_ ids cover the topic detail page, including its comment list and
        // relevance-manga link.
        MobclickAgent.onEvent(context, "topicDetail_back_btn");
    }

    /** 话题详情，分享 */
    public static void trackTopicDetailShare(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicDetail_share_btn");
    }

    /** 话题详情，删除（仅自己发的贴子有） */
    public static void trackTopicDetailDelete(Context context) {
        if (!enabled)
            return;
        // The delete tap is reported the same way whoever calls it. The own-post limit in the
        // Chinese comment is not checked in this method.
        MobclickAgent.onEvent(context, "topicDetail_del_btn");
    }

    /** 话题详情，头像 */
    public static void trackTopicDetailHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicDetail_head_btn");
    }

    /** 话题详情，关注 */
    public static void trackTopicDetailAttention(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicDetail_attention_btn");
    }

    /** 话题详情，话题点赞按钮 */
    public static void trackTopicDetailLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicDetail_like_btn");
    }

    /** 话题详情，评论列表项动态详情页 点头像 */
    public static void trackTopicDetailCommentHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicDetail_comment_head_btn");
    }

    /**话题详情，评论列表项，点回复***/
    public static void trackTopicDetailCommentReply(Context context){
        // The compact one-line guard behaves exactly like the two-line form used elsewhere.
        if(!enabled)return;
        MobclickAgent.onEvent(context, "topicDetail_comment_reply_btn");
    }
    /**话题详情，评论列表评论项点赞***/
    public static void trackTopicDetailCommentLike(Context context){
        if(!enabled)return;
        MobclickAgent.onEvent(context, "topicDetail_comment_like_btn");
    }
    /**话题详情，评论列表项，点发表(发表评论)***/
    public static void trackTopicDetailCommentPublish(Context context){
        if(!enabled)return;
        MobclickAgent.onEvent(context, "topicDetail_comment_publish_btn");
    }
    /**话题详情，评论列表项，点删除弹窗中删除按钮***/
    public static void trackTopicDetailCommentDelDialog(Context context){
        if(!enabled)return;
        // onCommentDeleteClick and onDeleteCommentClick both forward here, so the two screen names
        // merge into one count.
        MobclickAgent.onEvent(context, "topicDetail_commentDelDialog_btn");
    }
    /**话题详情，评论列表项，点删除弹窗中取消按钮***/
    public static void trackTopicDetailCommentDelDialogCancel(Context context){
        if(!enabled)return;
        // Cancel taps from both onCommentDeleteCancel and onDeleteCommentCancel end up on this id.
        MobclickAgent.onEvent(context, "topicDetail_commentDelDialog_cancel_btn");
    }
    /**话题详情，评论列表项，点删除弹窗中确定按钮***/
    public static void trackTopicDetailCommentDelDialogConfirm(Context context){
        if(!enabled)return;
        // Confirm taps from both onCommentDeleteConfirm and onDeleteCommentConfirm end up on this
        // id.
        MobclickAgent.onEvent(context, "topicDetail_commentDelDialog_confirm_btn");
    }
    /**话题详情，评论列表项，评论列表项，点表情***/
    public static void trackTopicDetailCommentExpression(Context context){
        if(!enabled)return;
        MobclickAgent.onEvent(context, "topicDetail_comment_expression_btn");
    }
    /**话题详情，点击关联漫画***/
    public static void trackTopicDetailRelevanceManga(Context context){
        if(!enabled)return;
        // A tap on the linked manga is reported under relevanceManga, the same word the publish
        // and search sections use for that link.
        MobclickAgent.onEvent(context, "topicDetail_relevanceManga_btn");
    }

    /**
     * --===============28.话题评论页========================
     * -------------------------------------------------------------------------------------------
     * ------------------------------------------------------------------------------------------
     */
    /**
     * -----------------------------话题评论页-----------
     */
    /** 话题评论页，返回按钮 */
    public static void trackTopicCommentBack(Context context) {
        if (!enabled)
            return;
        // topicComment_ ids cover the full topic-comment page, separate from the
        // topicDetail_comment_ ids above.
        MobclickAgent.onEvent(context, "topicComment_back_btn");
    }

    /** 话题评论页，评论列表回复 */
    public static void trackTopicCommentReply(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicComment_reply_btn");
    }

    /** 话题评论页，评论列表点赞 */
    public static void trackTopicCommentLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicComment_like_btn");
    }

    /** 话题评论页，发表按钮 */
    public static void trackTopicCommentPublish(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicComment_publish_btn");
    }

    /** 话题评论页，评论列表表情按钮 */
    public static void trackTopicCommentExpression(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "topicComment_expression_btn");
    }
    /**
     * --------29.搜索---
     */
    public static void trackSearchBack(Context context) {
        // searchAty_ ids cover the search screen. None of these methods take the query text, so
        // search terms are never sent.
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_back_btn");
    }

    public static void trackSearchSubmit(Context context) {
        if (!enabled)
            return;
        // The submit tap is counted once per call, whatever is typed, including an empty field.
        MobclickAgent.onEvent(context, "searchAty_search_btn");
    }

    public static void trackSearchClearEdit(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_clearEdit_btn");
    }

    public static void trackSearchClearHistory(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_clearHistory_btn");
    }

    /**
     * Jumping to the result page is its own event. The list taps on that page are counted by
     * trackSearchResultList.
     */
    public static void trackSearchSkipResult(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_skipSearchResult_btn");
    }
    public static void trackSearchCircleList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_searchCircleList_btn");
    }
    public static void trackSearchMangaList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_searchMangaList_btn");
    }
    public static void trackSearchRelevanceMangaList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_searchRelevanceMangaList_btn");
    }
    public static void trackSearchHistoryList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_historyList_btn");
    }
    /**
     * Reported under searching_btn. Like the rest of this screen, it is a bare event with no
     * attributes.
     */
    public static void trackSearching(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_searching_btn");
    }
    public static void trackSearchHotSearch(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_hotSearch_btn");
    }
    public static void trackSearchTopicComment(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_topicComment_btn");
    }
    public static void trackSearchTopicLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_topicLike_btn");
    }
    public static void trackSearchPublicTopicMember(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_publicTopicMember_btn");
    }
    public static void trackSearchSkipOtherHome(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchAty_skipOtherHomeAty_btn");
    }
    /**
     * This uses the searchResultAty_ prefix although it sits with the search methods. Filters on
     * searchAty_ alone will miss it.
     */
    public static void trackSearchResultList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "searchResultAty_list_btn");
    }

    /**
     --===============30.OtherHomeAty————————————————————————————————————————————————
     */
    /**
     *------别人的主页
     * */
    public static void trackOtherHomeBack(Context context) {
        // otherHomeAty_ ids cover another user's home page. The state-prefixed ids refer to items
        // in that user's activity list.
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_back_btn");
    }
    public static void trackOtherHomeAttention(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_attention_btn");
    }
    public static void trackOtherHomeStateHead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateHead_btn");
    }
    public static void trackOtherHomeStateShowPic(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateShowPic_btn");
    }
    public static void trackOtherHomeStateFrom(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateFrom_btn");
    }
    public static void trackOtherHomeStateLike(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateLike_btn");
    }
    public static void trackOtherHomeStateComment(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateComment_btn");
    }
    public static void trackOtherHomeStateList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateList_btn");
    }
    /**
     * Jumping from an activity item to its detail page and starting to read from it are two
     * different ids.
     */
    public static void trackOtherHomeStateSkipDetail(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateSkipDetailAty_btn");
    }
    public static void trackOtherHomeStateBeginRead(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_stateBeginRead_btn");
    }
    public static void trackOtherHomeCircleList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "otherHomeAty_circleList_btn");
    }
    public static void trackOtherHomeCircleAdd(Context context) {
        if (!enabled)
            return;
        // Joining a circle from someone else's page counts here, apart from circle_addCircle_btn
        // on the circle's own page.
        MobclickAgent.onEvent(context, "otherHomeAty_circleAdd_btn");
    }

    /**
     -============31.登录页面——————————————————————————————————————————————————————————————————————
     */
    public static void trackLoginBack(Context context) {
        if (!enabled)
            return;
        // loginAty_ ids cover the login screen. The third-party buttons report through
        // trackThirdLogin instead.
        MobclickAgent.onEvent(context, "loginAty_back_btn");
    }
    public static void trackLoginReg(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "loginAty_reg_btn");
    }
    public static void trackLoginForget(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "loginAty_forget_btn");
    }
    public static void trackLoginSubmit(Context context) {
        if (!enabled)
            return;
        // The login tap is counted before any result is known; success and failure are not sent
        // here.
        MobclickAgent.onEvent(context, "loginAty_login_btn");
    }

    /*================32.忘记密码——————————————————————————————————————————————————————————————————————————
    */
    public static void trackForgetPswBack(Context context) {
        // forgetPswAty_ ids cover password recovery. The find tap is counted per call whatever was
        // entered.
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "forgetPswAty_back_btn");
    }
    public static void trackForgetPswFind(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "forgetPswAty_findPsw_btn");
    }
    /*=============33.注册——————————————————————————————————————————————————————————————————————————————
    */
    public static void trackRegBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "regAty_back_btn");
    }
    /**
     * The register page has two actions, register-and-login and a plain login link, each with its
     * own id.
     */
    public static void trackRegAndLogin(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "regAty_regAndLogin_btn");
    }
    public static void trackRegLogin(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "regAty_login_btn");
    }
    /*===============34. 第三方登录注册——————————————————————————————————————————————————————————————
    */
    public static void trackThirdLogin(Context context, String thirdName) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("thirdName", thirdName);
        // One id for all third-party services. The service is told apart only by the thirdName
        // attribute, stored as given even when null.
        MobclickAgent.onEvent(context, "thirdLogin_btn", map);
    }
    public static void trackThirdBind(Context context, String thirdName,boolean isBind){
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("thirdName", thirdName);
        // isBind goes in as the text true or false. Example: thirdName x and isBind false give
        // {thirdName=x, isBind=false} under thirdBind_btn.
        map.put("isBind", isBind?"true":"false");
        MobclickAgent.onEvent(context, "thirdBind_btn", map);
    }
    /*
    =====35.首页，点击切换标签——————————————————————————————————————————————————————————
    */
    /**首页，点击切换标签**/
    public static void trackHomeTab(Context context, String tabName) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tabName", tabName);
        // Sends the same id and key as trackTabClick near the end, so tab taps reported under
        // either name merge into one homeAty_tab_btn series.
        MobclickAgent.onEvent(context, "homeAty_tab_btn", map);
    }
    /*
    36.首页，漫画更多页>>>>>>*********
     */
    public static void trackHomeMangaMoreBack(Context context) {
        if (!enabled)
            return;
        // homeMangaMore_ ids cover the home page's more-manga list. Only back and list taps are
        // recorded.
        MobclickAgent.onEvent(context, "homeMangaMore_back_btn");
    }
    public static void trackHomeMangaMoreList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "homeMangaMore_list_btn");
    }
    /*
    37.漫画列表
     */
    public static void trackMangaListBack(Context context) {
        if (!enabled)
            return;
        // The general manga list uses mangaList_, so taps here do not mix with
        // homeMangaMore_list_btn.
        MobclickAgent.onEvent(context, "mangaList_back_btn");
    }
    public static void trackMangaListList(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "mangaList_list_btn");
    }
    /*
    38.成员
     */
    public static void trackMemberBack(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "memberAty_back_btn");
    }
    public static void trackMemberChangeType(Context context) {
        if (!enabled)
            return;
        // The type switch is reported three ways: opening the switcher, and choosing fans or
        // attention, each with its own id.
        MobclickAgent.onEvent(context, "memberAty_changeType_btn");
    }
    public static void trackMemberChangeTypeFans(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "memberAty_changeTypeFans_btn");
    }
    public static void trackMemberChangeTypeAttention(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "memberAty_changeTypeAttention_btn");
    }
    public static void trackMemberAttention(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "memberAty_attention_btn");
    }
    public static void trackMemberSkipOther(Context context) {
        if (!enabled)
            return;
        MobclickAgent.onEvent(context, "memberAty_skipOtherAty_btn");
    }
    public static void trackMemberSearch(Context context){
        if (!enabled)return;
        // The member search tap is a bare event. The search text is not sent.
        MobclickAgent.onEvent(context, "memberAty_search_btn");
    }
    /*
          39.修改资料
     */
    public static void trackModifyProfileBack(Context context){
        if (!enabled)return;
        // modifyProAty_ ids cover the profile editor, with back, modify and delete taps only.
        MobclickAgent.onEvent(context, "modifyProAty_back_btn");
    }
    public static void trackModifyProfileModify(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "modifyProAty_modify_btn");
    }
    public static void trackModifyProfileDelete(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "modifyProAty_del_btn");
    }
    /*
          40.排行榜
     */
    public static void trackRankBack(Context context){
        if (!enabled)return;
        // rankAty_ ids count back and list taps on the ranking screen. Which rank entry was tapped
        // is not sent.
        MobclickAgent.onEvent(context, "rankAty_back_btn");
    }
    public static void trackRankList(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "rankAty_list_btn");
    }
    /*
             41.发表话题
     */
    public static void trackPublishTopicBack(Context context){
        if (!enabled)return;
        // publishTopicAty_ ids cover the post editor. Add and delete events for manga and pictures
        // are separate, so the net count added is adds minus deletes.
        MobclickAgent.onEvent(context, "publishTopicAty_back_btn");
    }
    public static void trackPublishTopicPublish(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_publish_btn");
    }
    public static void trackPublishTopicExpress(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_express_btn");
    }
    public static void trackPublishTopicPic(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_pic_btn");
    }
    public static void trackPublishTopicRelevanceManga(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_relevanceManga_btn");
    }
    public static void trackPublishTopicAt(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_at_btn");
    }
    public static void trackPublishTopicAddManga(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_addManga_btn");
    }
    public static void trackPublishTopicDelManga(Context context){
        if (!enabled)return;
        // Example: 12 addManga taps and 4 delManga taps in reports suggest 8 manga links kept,
        // assuming each tap changes one link.
        MobclickAgent.onEvent(context, "publishTopicAty_delManga_btn");
    }
    public static void trackPublishTopicAddPic(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_addPic_btn");
    }
    public static void trackPublishTopicDelPic(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "publishTopicAty_delPic_btn");
    }

    /*=========42.阅读页======================================================================
     */
    public static void trackReadBack(Context context){
        if (!enabled)return;
        // readAty_ ids cover the reader. Auto-scroll start and its faster and slower taps are
        // three separate events.
        MobclickAgent.onEvent(context, "readAty_back_btn");
    }
    public static void trackReadDownload(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_download_btn");
    }
    public static void trackReadSection(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_section_btn");
    }
    public static void trackReadComment(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_comment_btn");
    }
    public static void trackReadAuto(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_auto_btn");
    }
    public static void trackReadAutoAdd(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_auto_add_btn");
    }
    public static void trackReadAutoMinus(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_auto_minus_btn");
    }
    public static void trackReadSet(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_set_btn");
    }
    public static void trackReadHorizontalModel(Context context){
        if (!enabled)return;
        // The horizontal, vertical and right-to-left reading modes each have their own bare id, so
        // mode choices can be compared directly.
        MobclickAgent.onEvent(context, "readAty_hModel_btn");
    }
    public static void trackReadVerticalModel(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_vModel_btn");
    }
    public static void trackReadRlModel(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_rlModel_btn");
    }
    public static void trackReadClipModel(Context context,String modelName){
        if (!enabled)return;
        // The clip and td mode events take the chosen mode as modelName text. It is stored as
        // given, with no check against known names.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("modelName", modelName);
        MobclickAgent.onEvent(context, "readAty_clipModel_btn", map);
    }
    public static void trackReadTdModel(Context context,String modelName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("modelName", modelName);
        MobclickAgent.onEvent(context, "readAty_tdModel_btn", map);
    }
    public static void trackReadShare(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_share_btn");
    }
    public static void trackReadAdBack(Context context){
        if (!enabled)return;
        // readAty_ad_ ids come from the recommendation panel inside the reader. The onRecommend
        // wrappers at the end forward into this group.
        MobclickAgent.onEvent(context, "readAty_ad_back_btn");
    }
    public static void trackReadAdCollect(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_ad_collect_btn");
    }
    public static void trackReadAdComment(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_ad_comment_btn");
    }
    public static void trackReadAdShare(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "readAty_ad_share_btn");
    }
    /** 启屏页广告点击漫画 */
    public static void reportMangaClick(Context context, int mangaId) {
        if (!enabled) return;
        HashMap<String, String> map = new HashMap<String, String>();
        // The int id becomes text through mangaId + "", so 42 is sent as "42". The id uses the
        // logoAty_ prefix although the method sits among reader events.
        map.put("mangaId", mangaId + "");
        MobclickAgent.onEvent(context, "logoAty_ad_manga_click", map);
    }
    public static void trackReadAdMangaClick(Context context){
        if (!enabled)return;
        // onRecommendMangaClick forwards here. This bare event carries no manga id, unlike
        // reportMangaClick just above.
        MobclickAgent.onEvent(context, "readAty_ad_mangaClick_btn");
    }
    /*=========42.爆点页======================================================================
     */
    public static void trackScrawlBackDialog(Context context){
        if (!enabled)return;
        // scrawlAty_ ids cover the drawing page. Its leave dialog has open, cancel and confirm
        // events like the other dialogs.
        MobclickAgent.onEvent(context, "scrawlAty_backDialog_btn");
    }
    public static void trackScrawlBackDialogCancel(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "scrawlAty_backDialog_cancel_btn");
    }
    public static void trackScrawlBackDialogConfirm(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "scrawlAty_backDialog_confirm_btn");
    }
    public static void trackScrawlRevocation(Context context){
        if (!enabled)return;
        // Each undo tap is one event. Several undos in a row add that many to the count.
        MobclickAgent.onEvent(context, "scrawlAty_revocation_btn");
    }
    public static void trackScrawlColor(Context context,String colorName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("colorName", colorName);
        // The chosen colour goes out as colorName exactly as passed in. Per-colour counts depend
        // on callers using the same text for the same colour.
        MobclickAgent.onEvent(context, "scrawlAty_color_btn", map);
    }
    public static void trackScrawlFinish(Context context){
        if (!enabled)return;
        // Finish, share and save are separate ids, so one drawing that is saved and then shared
        // produces two events.
        MobclickAgent.onEvent(context, "scrawlAty_finish_btn");
    }
    public static void trackScrawlShare(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "scrawlAty_share_btn");
    }
    public static void trackScrawlSave(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "scrawlAty_save_btn");
    }

    /*=========43.广告======================================================================
     */
    /** 首页广告点击 */
    public static void trackHomeAdClick(Context context,int bannerId, String adCode, int position){
        if (!enabled)return;
        // Four attributes are built from three arguments. Example: bannerId 12, adCode A7 and
        // position 3 give bannerId=12, position=12-3, position2=3 and adId=A7-3.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("bannerId", bannerId+"");
        map.put("position", bannerId +"-"+ position);
        map.put("position2", position+"");
        // String concatenation turns a null adCode into the text null, so a null code gives
        // adId=null-3 rather than failing.
        map.put("adId", adCode + "-"+position);
        // The click and show events share this attribute layout. Click-through for one slot is
        // clicks over shows for the same position text: 6 over 300 is 2 percent.
        MobclickAgent.onEvent(context, "mhrs_homeFrg_ads_click", map);
    }
    /** 首页广告曝光 */
    public static void trackHomeAdShow(Context context,int bannerId,String adCode, int position){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("bannerId", bannerId+"");
        map.put("position", bannerId +"-"+ position);
        map.put("position2", position+"");
        map.put("adId", adCode + "-"+position);
        // Exposure is counted per call. Calling it again for the same slot on a redraw adds
        // another show.
        MobclickAgent.onEvent(context, "mhrs_homeFrg_ads_show", map);
    }
    /** 推荐圈子广告点击 */
    public static void trackHotCircleAdClick(Context context,int bannerId, String adCode, int position){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("bannerId", bannerId+"");
        map.put("position", bannerId +"-"+ position);
        map.put("position2", position+"");
        map.put("adId", adCode + "-"+position);
        // The recommended-circle ads reuse the home ad layout exactly, under their own click and
        // show ids.
        MobclickAgent.onEvent(context, "mhrs_circleFrg_hotcircle_ads_click", map);
    }
    /** 推荐圈子广告曝光 */
    public static void trackHotCircleAdShow(Context context,int bannerId, String adCode, int position){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("bannerId", bannerId+"");
        map.put("position", bannerId +"-"+ position);
        map.put("position2", position+"");
        map.put("adId", adCode + "-"+position);
        MobclickAgent.onEvent(context, "mhrs_circleFrg_hotcircle_ads_show", map);
    }
    /** 启动页广告曝光 */
    public static void trackSplashAdShow(Context context,int adId){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // Splash ads send only their numeric id, as text, so id 7 becomes adId=7.
        map.put("adId", adId+"");
        MobclickAgent.onEvent(context, "mhrs_logoAty_ads_show", map);
    }
    /** 启动页广告点击 */
    public static void trackSplashAdClick(Context context,int adId){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("adId", adId+"");
        // Splash clicks pair with trackSplashAdShow through the shared adId key, the same way the
        // home ads do.
        MobclickAgent.onEvent(context, "mhrs_logoAty_ads_click", map);
    }

 /*=========43.免费分类======================================================================
 */
    /** 分类页列表项点击 */
    public static void trackClassifyItemClick(Context context,String classifyName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // classifyName goes in as given. Clicks and shows for one category share this key, so
        // their counts can be paired by name.
        map.put("classifyName", classifyName);
        MobclickAgent.onEvent(context, "mhrs_classifyFrg_item_click", map);
    }
    /** 分类页列表项曝光 */
    public static void trackClassifyItemShow(Context context,String classifyName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("classifyName", classifyName);
        MobclickAgent.onEvent(context, "mhrs_classifyFrg_item_show", map);
    }

    /*=========44.圈子——圈子列表——item======================================================================
    */
    /**
     圈子列表项点击埋点
     */
    public static void trackCircleItemClick(Context context,String circleName,int position){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // The map carries circleName alone, so counts split by circle name only.
        map.put("circleName", circleName);
        MobclickAgent.onEvent(context, "mhrs_circleFrg_item_click", map);
    }
/**
 圈子列表项曝光埋点
 */
    public static void trackCircleItemShow(Context context,String circleName,int position){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("circleName", circleName);
        // Exposure uses the same single key as the click event, so show and click counts line up
        // per circle name.
        MobclickAgent.onEvent(context, "mhrs_circleFrg_item_show", map);
    }
    /*=========45.我的好友、每日、消息======================================================================
  */
    /** 我的页面，好友点击 */
    public static void trackSelfFriendClick(Context context){
        if (!enabled)return;
        // The id is sent exactly as written in the call. onMessageClick and similar wrappers
        // depend on these selfFrg ids staying fixed.
        MobclickAgent.onEvent(context, "mhrs_selfFrg_firend_click");
    }
    /** 我的页面，每日点击 */
    public static void trackSelfDailyClick(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "mhrs_selfFrg_daily_click");
    }
    /** 我的页面，消息点击 */
    public static void trackSelfMsgClick(Context context){
        if (!enabled)return;
        // onMessageClick forwards here, so both names add to mhrs_selfFrg_msg_click.
        MobclickAgent.onEvent(context, "mhrs_selfFrg_msg_click");
    }
    /**
     * 首页，点击刷新（点击漫画模块的刷新按钮时计数）
     *@param context
     */
    public static void trackHomeModelRefresh(Context context){
        if (!enabled)return;
        // Counted once per refresh tap on a manga module. Which module was refreshed is not sent.
        MobclickAgent.onEvent(context, "mhrs_homeFrg_modelRefresh_click");
    }
    /**
     *首页，点击搜索
     * @param context
     */
    public static void trackHomeSearchClick(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "mhrs_homeFrg_search_click");
    }
    /**
     *首页，点击我要推荐
     * @param context
     */
    public static void trackHomeContributeClick(Context context){
        if (!enabled)return;
        // The recommend entry is reported under contribute, a bare event like the search tap
        // above.
        MobclickAgent.onEvent(context, "mhrs_homeFrg_contribute_click");
    }
    //预留
    public static void  trackEmptyStringPair(Context context,String aName,String bName ){
        if (!enabled)return;

    }
    /**
     *首页，点击推广位广告
     * @param context
     */
    public static void  trackHomePromoteModelClick(Context context,String modelName,int promoteId,int position ){
        if (!enabled)return;
        // Example: modelName top, promoteId 5 and position 2 give modelName=top, promoteId=5,
        // position=top-2 and position2=2.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("modelName", modelName);
        map.put("promoteId", promoteId+"");
        // The module name is joined to the slot, so the same slot number in two modules stays
        // apart. position2 keeps the bare number for totals across modules.
        map.put("position", modelName+"-"+ position);
        map.put("position2",position+"");
        MobclickAgent.onEvent(context, "mhrs_homeFrg_promoteModel_click", map);
    }
    /**
     *首页，点击漫画列表
     * @param context
     */
    public static void  trackHomeMangaModelClick(Context context,String modelName,String code,int position){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("modelName", modelName);
        // Uses the same modelName-position scheme as the promote clicks, so both home modules can
        // be read side by side.
        map.put("position", modelName+"-"+ position);
        map.put("position2",position+"");
        MobclickAgent.onEvent(context, "mhrs_homeFrg_mangaModel_click", map);
    }
    //预留
    public static void  trackEmptyStringA(Context context,String aName ){
        if (!enabled)return;
    }
    //预留
    public static void  trackEmptyStringB(Context context,String aName ){
        if (!enabled)return;

    }
    //预留
    public static void  trackEmptyStringPairB(Context context,String aName,String bName ){
        if (!enabled)return;

    }
    //预留
    public static void  trackEmptyStringPairC(Context context,String aName,String bName ){
        if (!enabled)return;

    }
    //预留
    public static void  trackEmptyFlag(Context context, boolean flag){
        if (!enabled)return;

    }
    /**
     * ----------游戏中心------------
     */

    /**游戏中心，首页点击游戏中心*/
    public static void trackGameCenterHome(Context context){
        if (!enabled)return;
        // The home and personal-page game center entries have different ids. onGameCenterClick
        // forwards to the personal-page one.
        MobclickAgent.onEvent(context, "mhrs_home_gamecenter");
    }
    /**我的页面，点击游戏中心*/
    public static void trackSelfGameCenter(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "mhrs_self_gamecenter");
    }
    /**我的页面，点击游戏广告*/
    public static void trackSelfGameAdClick(Context context,int adId,String name){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // The ad id goes in as text next to the game description. onAdClick at the end forwards
        // here with the same two values.
        map.put("adId", adId+"");
        map.put("gameDescription", name);
        MobclickAgent.onEvent(context, "mhrs_selfFrg_game_ads_btn", map);
    }
    /**游戏中心-app页面埋点-点击*/
    public static void trackGameCenterApp(Context context,String modelName,String state,String appName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("modelName", modelName);
        // The state is joined after the app name. Example: appName A with state 下载 gives
        // state=A-下载 next to appName=A and modelName.
        map.put("state", appName+"-"+state);
        map.put("appName", appName);
        MobclickAgent.onEvent(context, "mhrs_gamecenter_app", map);
    }
    /**游戏中心-列表项点击埋点*/
    public static void trackGameCenterListItem(Context context,String appName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("appName", appName);
        // A list-item tap carries only the app name, as given, under appName.
        MobclickAgent.onEvent(context, "mhrs_gamecenter_listview_item", map);
    }
    /**游戏中心-模块更多按钮点击埋点*/
    public static void trackGameCenterMore(Context context,String modelName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("modelName", modelName);
        // The more button reports which module it belongs to through modelName.
        MobclickAgent.onEvent(context, "mhrs_gamecenter_more", map);
    }
    /**游戏gameDetail-点击安装
     *
     *@param context
     * @param state
     */
    public static void trackGameDetailInstall(Context context,String state,String name){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // The name comes first, then the state. The STATE_ labels near the top fit here, so an
        // install tap on game G with STATE_INSTALL gives state=G-安装.
        map.put("state", name+"-"+state);
        map.put("gameName", name);
        MobclickAgent.onEvent(context, "mhrs_gameDetail_install", map);
    }
    /**游戏gameDetail-点击游戏礼包
     *
     *@param context
     * @param name
     */
    public static void trackGameDetailGiftCenter(Context context,String name){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // The gift entry sends the caller's name under giftName, the same key
        // trackGiftCenterGiftDetail uses further down.
        map.put("giftName", name);
        MobclickAgent.onEvent(context, "mhrs_gameDetail_giftCenter", map);
    }
    /**游戏gameDetail-点击圈子
     *
     *@param context

     */
    public static void trackGameDetailCircle(Context context){
        if (!enabled)return;
        // The circle and topic taps on the game detail page are bare events; the game they belong
        // to is not sent.
        MobclickAgent.onEvent(context, "mhrs_gameDetail_circle");
    }

    /**游戏gameDetail-点击话题
     *
     *@param context

     */
    public static void trackGameDetailTopic(Context context){
        if (!enabled)return;
        MobclickAgent.onEvent(context, "mhrs_gameDetail_topic");
    }
    /**游戏gameDetail-点击推荐
     *
     *@param context
     * @param name
     */
    public static void trackGameDetailRecommend(Context context,String name){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        // The recommend tap reports the game under gameName, the same key used by
        // trackGiftCenterGameDetail.
        map.put("gameName", name);
        MobclickAgent.onEvent(context, "mhrs_gameDetail_recommend", map);
    }
    /**礼品中心-跳转游戏页*/
    public static void trackGiftCenterGameDetail(Context context,String gameName){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("gameName", gameName);
        MobclickAgent.onEvent(context, "mhrs_giftCenter_gameDetail", map);
    }
    /**礼品中心-点击礼品*/
    public static void trackGiftCenterGiftDetail(Context context,String name){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("giftName", name);
        MobclickAgent.onEvent(context, "mhrs_giftCenter_giftDetail", map);
    }
    /**游戏中心-进入统计*/
    public static void trackGameCenterEnter(Context context,String from){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("state", from);
        // Entry into the game center stores its source under state, so the number of entries from
        // each source comes from that attribute.
        MobclickAgent.onEvent(context, "mhrs_game_center_enter", map);
    }

    /**
     * 游戏点击-游戏详情页进入统计
     * @param context
     * @param from
     * @param name 游戏名
     * @param gameId
     */
    public static void trackGameDetailEnter(Context context, String from, String name, String gameId){
        if (!enabled)return;
        // Every hyphen in the game id becomes an underscore before the id is built into the event
        // name: gameId 10-2 gives mhrs_gameDetail_enter_10_2. A null gameId throws
        // NullPointerException here, after the guard, so nothing is sent.
        String where = gameId.replace("-", "_");
        HashMap<String,String> map = new HashMap<String,String>();
        // The name comes first, then the source. Example: name G and from home give state=G-home.
        map.put("state", name+"-"+from);
        // The event id itself changes with each game, so every game gets its own series, unlike
        // the other trackers, which vary only their attributes.
        MobclickAgent.onEvent(context, "mhrs_gameDetail_enter_"+where, map);
    }

    public static void trackDownloadSelect(Context context){
        if (!enabled)return;
        HashMap<String,String> map = new HashMap<String,String>();
        MobclickAgent.onEvent(context, "mhrs_download_select");
    }
    // 是否启用事件统计
    /** 首页底部tab点击 */
    public static void trackTabClick(Context context, String tabName) {
        if (!enabled)
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tabName", tabName);
        // Same id and key as trackHomeTab, so both methods add to one homeAty_tab_btn series split
        // only by tabName.
        MobclickAgent.onEvent(context, "homeAty_tab_btn", map);
    }

    // ---- the names the screens call these events by ----
    public static void onSettingClick(Context context) {
        // These wrappers add no guard of their own. The enabled check runs inside the method they
        // call, so calling a wrapper behaves exactly like calling that tracker directly.
        trackSelfSettings(context);
    }

    public static void onRegisterClick(Context context) {
        trackSelfRegister(context);
    }

    public static void onLoginClick(Context context) {
        trackSelfLogin(context);
    }

    public static void onIntegralCenterClick(Context context) {
        trackSelfIntegral(context);
    }

    public static void onShareClick(Context context) {
        trackSelfShareApp(context);
    }

    public static void onHeadClick(Context context) {
        trackSelfHead(context);
    }

    public static void onFeedbackClick(Context context) {
        trackSelfFeedback(context);
    }

    public static void onMessageClick(Context context) {
        // Message taps from the personal page go to the mhrs_ id, not to the msgAty_ hub events.
        trackSelfMsgClick(context);
    }

    public static void onGameCenterClick(Context context) {
        // Game center taps from the personal page land on mhrs_self_gamecenter, not on the
        // home-page id.
        trackSelfGameCenter(context);
    }

    public static void onSelfDailyBack(Context context) {
        trackDailyBack(context);
    }

    public static void onSelfPostPraise(Context context) {
        trackDailyMyTopicLike(context);
    }

    public static void onSelfPostComment(Context context) {
        trackDailyMyTopicComment(context);
    }

    public static void onSelfLikePraise(Context context) {
        trackDailyMyLikeLike(context);
    }

    public static void onSelfLikeComment(Context context) {
        trackDailyMyLikeComment(context);
    }

    public static void onRecommendBackClick(Context context) {
        // The recommend names map to the readAty_ad_ events, so the screen wording and the id
        // wording differ while the counts are the same.
        trackReadAdBack(context);
    }

    public static void onRecommendCollectClick(Context context) {
        trackReadAdCollect(context);
    }

    public static void onRecommendCommentClick(Context context) {
        trackReadAdComment(context);
    }

    public static void onRecommendShareClick(Context context) {
        trackReadAdShare(context);
    }

    public static void onRecommendMangaClick(Context context) {
        trackReadAdMangaClick(context);
    }

    public static void trackCommentDeleteClick(Context context) {
        // Comment delete, cancel and confirm from this name set go to the detailAty_delDialog ids.
        // The Alt set below reaches the same ids by another path.
        trackDetailDelDialog(context);
    }

    public static void trackCommentDeleteCancel(Context context) {
        trackDetailDelDialogCancel(context);
    }

    public static void trackCommentDeleteConfirm(Context context) {
        trackDetailDelDialogConfirm(context);
    }

    public static void trackDeleteCommentClick(Context context) {
        // This path goes through trackDetailDelDialogAlt, which sends the same id as
        // trackCommentDeleteClick, so both names merge.
        trackDetailDelDialogAlt(context);
    }

    public static void trackDeleteCommentCancel(Context context) {
        trackDetailDelDialogAltCancel(context);
    }

    public static void trackDeleteCommentConfirm(Context context) {
        trackDetailDelDialogAltConfirm(context);
    }

    public static void trackCommentPraiseClick(Context context) {
        // Comment likes under this name count as detailAty_like_btn, while trackPraiseClick just
        // below counts on the comment page's id.
        trackDetailLike(context);
    }

    public static void trackPraiseClick(Context context) {
        trackMangaCommentLike(context);
    }

    public static void trackReplyClick(Context context) {
        trackMangaCommentReply(context);
    }

    public static void onCommentDeleteClick(Context context) {
        // This name and onDeleteCommentClick both forward to trackTopicDetailCommentDelDialog, so
        // the topic-detail delete dialog has one count under two names.
        trackTopicDetailCommentDelDialog(context);
    }

    public static void onCommentDeleteCancel(Context context) {
        trackTopicDetailCommentDelDialogCancel(context);
    }

    public static void onCommentDeleteConfirm(Context context) {
        trackTopicDetailCommentDelDialogConfirm(context);
    }

    public static void onDeleteCommentClick(Context context) {
        // Same target as onCommentDeleteClick. The cancel and confirm pairs below are merged the
        // same way.
        trackTopicDetailCommentDelDialog(context);
    }

    public static void onDeleteCommentCancel(Context context) {
        trackTopicDetailCommentDelDialogCancel(context);
    }

    public static void onDeleteCommentConfirm(Context context) {
        trackTopicDetailCommentDelDialogConfirm(context);
    }

    public static void onAdClick(Context context, int adId, String name) {
        // Forwards both values unchanged, so the ad id and name reach mhrs_selfFrg_game_ads_btn as
        // adId and gameDescription.
        trackSelfGameAdClick(context, adId, name);
    }

    /**
     * The shared switch read by every guard above. As declared it starts true, and nothing in this
     * class assigns it again, so events are sent. Static fields are initialised when the class
     * loads, before any method runs, so its place at the bottom does not matter.
     */
    private static boolean enabled = true;

}
