/*
 * Opens an in-app web page for reporting either a post or a comic/chapter. Each public method
 * fills a RequestParams with report fields, passes it with the localized report title and a report
 * URL to startReportWeb, then starts the activity. startReportWeb only writes extras into the
 * given intent, so it must run before startActivity.
 */
package com.soltetia.cartoon.common.report;

import android.content.Context;
import android.content.Intent;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.johnny.http.core.RequestParams;
import com.kankan.manhua.R;

/**
 * 便于调用举报的类
 */
public class ReportLauncher {
    public static void reportPost(Context context, String userId, String userName,
                                  int postType, String tid, String pid, String content) {
        Intent intent = new Intent(context, MHRWebActivity.class);
        RequestParams params = new RequestParams();
        params.put("posttype", "" + postType);
        // Post type 2 sends the two ids under the club keys; every other type uses tid and pid.
        if (postType == 2) {//圈子动态
            params.put("clubpostid", "" + tid);
            params.put("clubreplayid", "" + pid);
        } else {
            params.put("tid", "" + tid);//举报话題 id
            params.put("pid", "" + pid);//举报回复 id
        }
        params.put("uid", userId);
        params.put("nickname", userName);//举报回复 用户昵称
        // Text longer than 48 characters is cut to its first 46 plus "...". For example, 60
        // characters become 49. Empty or null content skips truncation.
        content = !StringUtils.isEmptyString(content) && content.length() > 48 ? content.substring(0, 46) + "..." : content;
        params.put("content", StringUtils.toStringOrEmpty(content));
        startReportWeb(intent, context.getString(R.string.str_report), "http://www.reader.example/reportpost/", params);
        context.startActivity(intent);
    }

    /**
     * @param contentType 举报类别
     * @param itemId      漫画 id
     * @param chapterId   章节 id
     * @param itemName    漫畫名稱
     * @param chapterName 章节名
     */
    public static void reportContent(Context context, int contentType, int itemId,
                                     long chapterId, String itemName, String chapterName) {
        Intent intent = new Intent(context, MHRWebActivity.class);
        RequestParams params = new RequestParams();
        params.put("contenttype", "" + contentType);
        params.put("itemid", "" + itemId);
        // A value of -1 means no chapter, so the chapter id key is omitted. Empty names are
        // likewise left out below.
        if (-1 != chapterId) {
            params.put("itemchapterid", "" + chapterId);
        }
        if (!StringUtils.isEmptyString(itemName)) {
            params.put("itemname", itemName);
        }
        if (!StringUtils.isEmptyString(chapterName)) {
            params.put("itemchaptername", chapterName);
        }
        startReportWeb(intent, context.getString(R.string.str_report), "http://www.reader.example/reportcontent/", params);
        context.startActivity(intent);
    }

    private static void startReportWeb(Intent intent, String title, String url, RequestParams params) {
        // A null params still yields a URL, built from an empty parameter set.
        if (params == null) {
            params = new RequestParams();
        }
        // The query parameters are merged into the base URL here, and the result is stored as the
        // web address extra.
        url = MHRWebActivity.buildUrl(params, url);
        intent.putExtra("webType", 3);
        intent.putExtra("webTitle", title);
        intent.putExtra("webAdUrl", url);
    }

}
