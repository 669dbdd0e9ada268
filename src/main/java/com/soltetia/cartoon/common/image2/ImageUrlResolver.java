package com.soltetia.cartoon.common.image2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * The address of a read picture, and the part of the decoded picture that a page shows. A
 * picture's readPic is a path on the chapter's picture hosts (or a whole address); the first host
 * serves it, and after a failure (primary false) the reader tries the next host in turn.
 */
public class ImageUrlResolver {

    private static int nextHost = 0;

    public static String getImageUrl(ReadMangaEntity entity, boolean primary) {
        if (entity == null || entity.getReadPic() == null) {
            return null;
        }
        String pic = entity.getReadPic();
        if (pic.startsWith("http://") || pic.startsWith("https://") || pic.startsWith("file://")) {
            return pic;
        }
        ArrayList<String> hosts = entity.getHostList();
        if (hosts == null || hosts.isEmpty()) {
            return pic;
        }
        String host;
        if (primary) {
            nextHost = 0;
            host = hosts.get(0);
        } else {
            nextHost = (nextHost + 1) % hosts.size();
            host = hosts.get(nextHost);
        }
        if (host.endsWith("/") && pic.startsWith("/")) {
            return host + pic.substring(1);
        }
        return host.endsWith("/") || pic.startsWith("/") ? host + pic : host + "/" + pic;
    }

    public static String getUrl(ReadMangaEntity entity, boolean primary) {
        return getImageUrl(entity, primary);
    }

    public static String resolve(ReadMangaEntity entity, boolean primary) {
        return getImageUrl(entity, primary);
    }

    /**
     * Shows the part of the bitmap the page stands for (a half of a wide picture in left-right
     * reading, the band topY..bottomY of a cut tall one, else a copy of all of it: the caller may
     * let the bitmap go) and hands it on.
     */
    public static void displayBitmap(ImageView imageView, Bitmap bitmap, ReadLocationType location, int topY, int bottomY, ImageLoadCallback callback) {
        if (bitmap == null) {
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("no picture"));
            }
            return;
        }
        Bitmap part = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (location == ReadLocationType.LEFT) {
            part = Bitmap.createBitmap(bitmap, 0, 0, Math.max(1, w / 2), h);
        } else if (location == ReadLocationType.RIGHT) {
            part = Bitmap.createBitmap(bitmap, w / 2, 0, w - w / 2, h);
        } else if (location == ReadLocationType.TOP && bottomY > topY && bottomY <= h) {
            part = Bitmap.createBitmap(bitmap, 0, topY, w, bottomY - topY);
        } else {
            part = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        if (imageView != null) {
            imageView.setImageBitmap(part);
        }
        if (callback != null) {
            callback.onSuccess(part);
        }
    }
}
