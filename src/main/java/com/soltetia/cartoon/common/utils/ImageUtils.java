package com.soltetia.cartoon.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * Image helpers: an image the server sends as Base64 text (such as a captcha) made into a Drawable.
 */
public class ImageUtils {
    /** Null when the text is empty or not a Base64 image. */
    public static Drawable decodeDrawable(String base64) {
        if (StringUtils.isEmptyString(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(ManhuarenApplication.getInstance().getResources(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
