package com.soltetia.cartoon.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soltetia.cartoon.activities.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DeepLinkHandler {

    /**
     * handle the deep link at the first activity which in the task stack
     * return true while the deep link has been handled
     * @param activity the first activity which in the task stack
     * @param uriStr the deep link uri
     * @return true while detect the deep link has been handled
     */
    public static boolean handleDeepLink(Activity activity, String uriStr) {
        if (activity == null || StringUtils.isEmptyString(uriStr)) {
            return false;
        }

        try {
            uriStr = URLDecoder.decode(uriStr, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        Uri uri = Uri.parse(uriStr);
        String scheme = uri.getScheme();//scheme

        String deeplinkPrefix = scheme + "://";

        if ("manhuaren://".equals(deeplinkPrefix) && uriStr.length() > deeplinkPrefix.length()) {
            String realUriStr = uriStr.substring(deeplinkPrefix.length());

            if (!realUriStr.startsWith("start")) {
                //deeplink from system schema
                Intent i = new Intent(activity, HomeActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                i.putExtra("actionActivity",realUriStr);
                activity.startActivity(i);
                //finish current activity
                activity.finish();
                return true;
            }
            return false;
        }
        return false;
    }
}
