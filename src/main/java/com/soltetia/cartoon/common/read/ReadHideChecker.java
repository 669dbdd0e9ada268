package com.soltetia.cartoon.common.read;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.bean.AppDiversion;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.utils.StringUtils;

/**
 * The gate in front of a hidden (vulgar) manga's chapters and the openers of the chapters that are
 * not read in the app (section type 4: a web page in the app's browser; type 5: a link). A hidden
 * manga's chapter is not opened: the shield dialog tells why (or points to the app it moved to,
 * when the server gives a diversion) and offers other manga. The callers know these under several
 * names; each name here does the same as its twin.
 */
public class ReadHideChecker {

    /**
     * Returns true when the chapter is held back (the shield dialog shows instead), false when it
     * may open.
     */
    public static boolean checkHidden(Context context, int mangaId, int sectionId, String mangaName, int sectionType,
                                      String sectionUrl, int appReadPage, int remoteReadPage, boolean isFrameApp,
                                      String frameAppUrl, int mangaIsOver, String vulgarDescription, String vulgarImage,
                                      String vulgarTitle, AppDiversion appDiversion) {
        MangaShieldDialog dialog = new MangaShieldDialog(context);
        if (appDiversion != null) {
            dialog.showDiversion(appDiversion);
            return true;
        }
        dialog.setMangaId("" + mangaId);
        dialog.show();
        dialog.refresh();
        return true;
    }

    public static boolean checkIsHide(Context context, int mangaId, int sectionId, String mangaName, int sectionType,
                                      String sectionUrl, int appReadPage, int remoteReadPage, boolean isFrameApp,
                                      String frameAppUrl, int mangaIsOver, String vulgarDescription, String vulgarImage,
                                      String vulgarTitle, AppDiversion appDiversion) {
        return checkHidden(context, mangaId, sectionId, mangaName, sectionType, sectionUrl, appReadPage, remoteReadPage,
                isFrameApp, frameAppUrl, mangaIsOver, vulgarDescription, vulgarImage, vulgarTitle, appDiversion);
    }

    public static boolean interceptVulgarRead(Context context, int mangaId, int sectionId, String mangaName, int sectionType,
                                              String sectionUrl, int appReadPage, int remoteReadPage, boolean isFrameApp,
                                              String frameAppUrl, int mangaIsOver, String vulgarDescription, String vulgarImage,
                                              String vulgarTitle, AppDiversion appDiversion) {
        return checkHidden(context, mangaId, sectionId, mangaName, sectionType, sectionUrl, appReadPage, remoteReadPage,
                isFrameApp, frameAppUrl, mangaIsOver, vulgarDescription, vulgarImage, vulgarTitle, appDiversion);
    }

    /** Section type 4: the page in the app's browser, titled with the manga's name. */
    public static void openWebSection(Context context, String mangaName, String sectionUrl, boolean isFrameApp, String frameAppUrl) {
        if (isFrameApp && !StringUtils.isEmptyString(frameAppUrl)) {
            openUrlSection(context, sectionUrl, true, frameAppUrl);
            return;
        }
        Intent intent = new Intent(context, MHRWebActivity.class);
        intent.putExtra("webType", MHRWebActivity.TYPE_TITLED_URL);
        intent.putExtra("webTitle", mangaName);
        intent.putExtra("webUrl", sectionUrl);
        context.startActivity(intent);
    }

    public static void openDefaultWeb(Context context, String mangaName, String sectionUrl, boolean isFrameApp, String frameAppUrl) {
        openWebSection(context, mangaName, sectionUrl, isFrameApp, frameAppUrl);
    }

    public static void openExternalSection(Context context, String mangaName, String sectionUrl, boolean isFrameApp, String frameAppUrl) {
        openWebSection(context, mangaName, sectionUrl, isFrameApp, frameAppUrl);
    }

    /** Section type 5: the link itself (or the frame app's, when the manga lives in one). */
    public static void openUrlSection(Context context, String sectionUrl, boolean isFrameApp, String frameAppUrl) {
        String url = isFrameApp && !StringUtils.isEmptyString(frameAppUrl) ? frameAppUrl : sectionUrl;
        if (StringUtils.isEmptyString(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // nothing on the device opens the link
        }
    }

    public static void openCustomWeb(Context context, String sectionUrl, boolean isFrameApp, String frameAppUrl) {
        openUrlSection(context, sectionUrl, isFrameApp, frameAppUrl);
    }

    public static void openExternalLink(Context context, String sectionUrl, boolean isFrameApp, String frameAppUrl) {
        openUrlSection(context, sectionUrl, isFrameApp, frameAppUrl);
    }
}
