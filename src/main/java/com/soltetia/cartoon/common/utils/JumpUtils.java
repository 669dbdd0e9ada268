/*
 * Turns numeric codes from ads, categories, columns and details into screen launches. Each public
 * method compares its type code with fixed values, fills an Intent with the extras the target
 * screen reads, and calls startActivity on the given context. A code that matches no branch
 * launches nothing, except in jumpByCategoryNovel, whose final else opens a column. The web and
 * external-viewer branches have the same shape in every method, and both manga-list paths go
 * through openHomeMangaMoreList. The class keeps no state, so its methods can be called in any
 * order.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.BookChannelActivity;
import com.soltetia.cartoon.activities.BookChannelTxtActivity;
import com.soltetia.cartoon.activities.BookSetActivity;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.ClassificationActivity;
import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.ColumnTxtActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.LimitedTimeFreeActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;

public class JumpUtils {

    /**
     * adType picks the target: 0 opens an in-app web page titled by name, 1 a manga detail, 2 a
     * circle, 3 a topic, and 4 an external viewer for url. Any other value returns without
     * launching. Name, url and the string ids pass through toStringOrEmpty, so these screens never
     * receive null string extras.
     */
    public static void jumpByAdType(Context context, int adType, String name, String id, String url) {
        if (adType == 0) {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            // webType 3 is the same value that every web branch in this class sends to
            // MHRWebActivity.
            intent.putExtra("webType", 3);
            intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(url));
            intent.putExtra("webTitle", StringUtils.toStringOrEmpty(name));
            context.startActivity(intent);
        } else if (adType == 1) {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), DetailActivity.class);
            // The id arrives as a string but is sent as an int extra, so it is parsed here with 0
            // as the fallback value passed in.
            intent.putExtra("mangaId", StringUtils.parseIntOrDefault(id, 0));
            context.startActivity(intent);
        } else if (adType == 2) {
            Intent i = new Intent(ManhuarenApplication.getInstance(), CircleContentsActivity.class);
            i.putExtra("clubId", StringUtils.toStringOrEmpty(id));
            context.startActivity(i);
        } else if (adType == 3) {
            Intent i = new Intent(ManhuarenApplication.getInstance(), TopicDetailActivity.class);
            i.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(id));
            context.startActivity(i);
        } else if(adType == 4) {
            // An empty url ends the call before Uri.parse, so no ACTION_VIEW intent with empty
            // data is sent.
            if(StringUtils.isEmptyString(url)) {
                return;
            }
            Uri uri = Uri.parse(StringUtils.toStringOrEmpty(url));
            // The intent carries only an action and data, with no component, so the system picks
            // whichever installed app handles the URI. Nothing here catches
            // ActivityNotFoundException, so it reaches the caller.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * Codes: 0 does nothing, 1 opens the web page, 2 the external viewer, 3, 4, 6, 8 and 9 manga
     * lists, 5 classification, 7 ranking, 10 a book set and 11 a game page. Any other value is
     * ignored.
     */
    public static void jumpByCategory(Context context, int target, String url, String name) {
        if (target == 0) {
            // 无操作
        } else if (target == 1) {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", 3);
            intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(url));
            intent.putExtra("webTitle", StringUtils.toStringOrEmpty(name));
            context.startActivity(intent);
        } else if (target == 2) {
            if(StringUtils.isEmptyString(url)) {
                return;
            }
            Uri uri = Uri.parse(StringUtils.toStringOrEmpty(url));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        } else if (target == 3) {
            // Target codes map to list types out of order: 3 gives 0, 4 gives 2, 6 gives 1, 8
            // gives 3 and 9 gives 4. jumpByCategoryNovel reuses the same mapping.
            openHomeMangaMore(context, 0, name);
        } else if (target == 4) {
            openHomeMangaMore(context, 2, name);
        } else if (target == 5) {
            context.startActivity(new Intent(context, ClassificationActivity.class));
        } else if (target == 6) {
            openHomeMangaMore(context, 1, name);
        } else if (target == 7) {
            context.startActivity(new Intent(context, RankingActivity.class));
        } else if (target == 8) {
            openHomeMangaMore(context, 3, name);
        } else if (target == 9) {
            openHomeMangaMore(context, 4, name);
        } else if (target == 10) {
            Intent intent = new Intent(context, BookSetActivity.class);
            // The id extra is the target code itself, so BookSetActivity always gets 10 from this
            // branch.
            intent.putExtra("id", target);
            intent.putExtra("title", "精品书单");
            context.startActivity(intent);
        } else if (target == 11){
            Intent intent = new Intent(context, GameWebActivity.class);
            // url is passed as is, not through toStringOrEmpty, so GameWebActivity can read a null
            // h5GameUrl.
            intent.putExtra("h5GameUrl",url);
            context.startActivity(intent);
        }

    }

    /**
     * Works like jumpByCategory for novels. The list branches pass isNovel true, 5 adds isNovel to
     * classification, 7 opens the text column instead of the ranking, and 10 adds intType 1. Any
     * unlisted code, including negatives and values above 11, opens ColumnActivity with the code
     * as its id.
     */
    public static void jumpByCategoryNovel(Context context, int target, String url, String name) {
        if (target == 0) {
            // 无操作
        } else if (target == 1) {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", 3);
            intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(url));
            intent.putExtra("webTitle", StringUtils.toStringOrEmpty(name));
            context.startActivity(intent);
        } else if (target == 2) {
            if (StringUtils.isEmptyString(url)) {
                return;
            }
            Uri uri = Uri.parse(StringUtils.toStringOrEmpty(url));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        } else if (target == 3) {
            openHomeMangaMoreList(context, 0, name, true);
        } else if (target == 4) {
            openHomeMangaMoreList(context, 2, name, true);
        } else if (target == 5) {
            context.startActivity(new Intent(context, ClassificationActivity.class)
                    .putExtra("isNovel", true));
        } else if (target == 6) {
            openHomeMangaMoreList(context, 1, name, true);
        } else if (target == 7) {
            Intent intent = new Intent(context, ColumnTxtActivity.class);
            intent.putExtra("title", name);
            // The id is fixed at -1, and intType carries the target code 7. jumpToColumn, by
            // contrast, passes a real id and no intType.
            intent.putExtra("id", -1);
            intent.putExtra("intType", target);
            context.startActivity(intent);
        } else if (target == 8) {
            openHomeMangaMoreList(context, 3, name, true);
        } else if (target == 9) {
            openHomeMangaMoreList(context, 4, name, true);
        } else if (target == 10) {
            Intent intent = new Intent(context, BookSetActivity.class);
            intent.putExtra("id", target);
            intent.putExtra("title", "精品书单");
            intent.putExtra("intType", 1);
            context.startActivity(intent);
        } else if (target == 11) {
            Intent intent = new Intent(context, GameWebActivity.class);
            intent.putExtra("h5GameUrl", url);
            context.startActivity(intent);
        } else {
            // Example: target 25 with name "Hot" opens ColumnActivity with title "Hot", id 25 and
            // isNovel true.
            Intent intent = new Intent(context, ColumnActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("id", target);
            intent.putExtra("isNovel", true);
            context.startActivity(intent);
        }
    }

    private static void openHomeMangaMore(Context context, int homeMangaType, String title) {
        // The manga variant sends the same three extras with isNovel false, so both paths use
        // identical extra keys.
        openHomeMangaMoreList(context,homeMangaType,title,false);
    }

    private static void openHomeMangaMoreList(Context context, int homeMangaType, String title, boolean isNovel) {
        // The only launcher of HomeMangaMoreActivity. homeMangaType is the list type derived from
        // a category code, and title is sent as mangaListTitle.
        Intent intent = new Intent(context, HomeMangaMoreActivity.class);
        intent.putExtra("homeMangaType", homeMangaType);
        intent.putExtra("mangaListTitle", title);
        intent.putExtra("isNovel", isNovel);
        context.startActivity(intent);
    }

    public static void jumpToColumn(Context context, int targetType, int targetId, String targetTitle, int mangaType) {
        // Only targetType 1 and 4 launch anything. For type 1, mangaType 1 picks ColumnTxtActivity
        // without isNovel, and every other mangaType picks ColumnActivity with isNovel true.
        if (targetType == 1) {
            if (mangaType == 1){
                Intent intent = new Intent(context, ColumnTxtActivity.class);
                intent.putExtra("title", targetTitle);
                intent.putExtra("id", targetId);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, ColumnActivity.class);
                intent.putExtra("title", targetTitle);
                intent.putExtra("id", targetId);
                intent.putExtra("isNovel", true);
                context.startActivity(intent);
            }
        } else if (targetType == 4) {
            Intent intent = new Intent(context, BookSetActivity.class);
            intent.putExtra("id", targetId);
            intent.putExtra("title", targetTitle);
            context.startActivity(intent);
        }
    }

    public static void jumpToColumnList(Context context, int targetType, int targetId, String targetTitle, int mangaType) {
        // Unlike jumpToColumn, this method forwards mangaType as an extra and sends targetType 3
        // to the ranking, which gets neither id nor title.
        if (targetType == 1) {
            Intent intent ;
            // mangaType 4 or 6 sends the column to LimitedTimeFreeActivity with the same id, title
            // and mangaType extras that a ColumnActivity launch would get.
            if (mangaType == 4 || mangaType == 6){
                intent = new Intent(context, LimitedTimeFreeActivity.class);
            }else {
                intent = new Intent(context, ColumnActivity.class);
            }
            intent.putExtra("id", targetId);
            intent.putExtra("title", targetTitle);
            intent.putExtra("mangaType", mangaType);
            context.startActivity(intent);
        } else if (targetType == 3) {
            context.startActivity(new Intent(context, RankingActivity.class));
        } else if (targetType == 4) {
            Intent intent = new Intent(context, BookSetActivity.class);
            intent.putExtra("id", targetId);
            intent.putExtra("title", targetTitle);
            context.startActivity(intent);
        }
    }

    public static void jumpToDetail(Context context, int type, int targetId, String targetTitle) {
        // Only types 1, 4, 5 and 6 launch a screen; any other type returns silently. The id extra
        // key differs by screen: mangaId, id or bookId.
        if (type == 1) {
            Intent detailIntent = new Intent(context, DetailActivity.class);
            detailIntent.putExtra("mangaId", targetId);
            context.startActivity(detailIntent);
        } else if (type == 4) {//精品书列表
            Intent i = new Intent(context, BookChannelActivity.class);
            i.putExtra("id", targetId);
            i.putExtra("channelTitle", targetTitle);
            context.startActivity(i);
        } else if (type == 5) {//书籍详情
            Intent detailIntent = new Intent(context, TxtDetailActivity.class);
            detailIntent.putExtra("bookId", targetId);
            context.startActivity(detailIntent);
        } else if (type == 6) {//书籍专栏列表
            Intent i = new Intent(context, BookChannelTxtActivity.class);
            i.putExtra("id", targetId);
            i.putExtra("channelTitle", targetTitle);
            context.startActivity(i);
        }
    }

    public static void jumpToActivityByName(Context context, String clsName, String data) {
        if(StringUtils.isEqual(clsName, "manhuaren://")) {
            // This branch sits outside the try, so a failure parsing or launching here reaches the
            // caller instead of being logged.
            Uri uri = Uri.parse(data);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            try {
                Intent intent = new Intent();
                // setClassName with a context looks up the class in this app's package. An unknown
                // name fails in startActivity and ends up in the catch below.
                intent.setClassName(context, clsName);
                // Empty data leaves the intent without the attached URL.
                if(!StringUtils.isEmptyString(data)) {
                    DeviceUtils.attachUrl(intent, data);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.debug(e);
            }
        }
    }

    /** A route by name from a web page: the same jump as jumpToActivityByName. */
    public static void jumpRoute(Context context, String routeName, String data) {
        jumpToActivityByName(context, routeName, data);
    }
}
