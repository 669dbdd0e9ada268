package com.soltetia.cartoon.common.view.read;

import android.net.Uri;

import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.entity.ReadMangaEntity;

/**
 * The reader that shows a picture in slices (SliceItemView pages): it loads each slice's picture
 * and says whether pages are numbered as the app counts them or as the server does.
 */
public interface SliceReadView {

    interface SliceDescriptor {
        boolean isAppRead();
    }

    SliceDescriptor getDescriptor();

    void loadSliceImage(SliceItemView itemView, LeftRightReadImageView imageView, Uri uri, ReadMangaEntity entity, ImageLoadCallback callback);
}
