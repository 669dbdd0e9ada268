/*
 * Sends page and session tracking to the Umeng MobclickAgent through static wrappers. The static
 * block turns off the agent's automatic activity duration tracking, so page timing comes only from
 * the onPageStart and onPageEnd calls made here. resumePage and pausePage each pair a page call
 * with a session call, and callers should use them as matching pairs with the same page name.
 */
package com.soltetia.cartoon.common.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 与友盟相关的Helper类
 */
public abstract class AnalyticsHelper {

    static{
        MobclickAgent.openActivityDurationTrack(false) ;
    }

    /**
     * 开始统计页面
     */
    public static void resumePage(Context context, String pageName) {
        onPageStart(pageName);
        onResume(context);
    }

    /**
     * 暂停统计页面
     */
    public static void pausePage(Context context, String pageName) {
        onPageEnd(pageName);
        onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void setSessionInterval(long gap){
        MobclickAgent.setSessionContinueMillis(gap);
    }

    public static void reportError(Context context, Throwable throwable){
        MobclickAgent.reportError(context,throwable);
    }

}
