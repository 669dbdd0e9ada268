/*
 * Receives the outcome of an image load: a bitmap, an error, or cancellation.
 */
package com.soltetia.cartoon.common.image2;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onSuccess(Bitmap resource);

    void onFailure(Throwable error);

    void onCancel();
}
