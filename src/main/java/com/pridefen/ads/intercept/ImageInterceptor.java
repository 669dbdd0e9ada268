/*
 * Flags a request as an image load to intercept when its URL extension is in the image list, when
 * its Accept header starts with "image", or when its query holds CTCache=1.
 */
package com.pridefen.ads.intercept;

import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Map;

public final class ImageInterceptor extends ResourceInterceptor {
    private static final List<String> imageExtensions = new ImageExtensionList();

    public ImageInterceptor() {
    }

    @Override
    protected final boolean shouldIntercept(String url, Map<String, String> headers) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (imageExtensions.contains(extension)) {
            return true;
        } else if (headers != null && headers.keySet().contains("Accept")) {
            String accept = headers.get("Accept");
            return accept == null ? false : accept.startsWith("image");
        } else {
            // 63 is the character '?'. A '?' at index 0 counts as no query.
            int q = url.lastIndexOf(63);
            String subUrl = q > 0 ? url.substring(q) : "";
            return subUrl.contains("CTCache=1");
        }
    }
}
