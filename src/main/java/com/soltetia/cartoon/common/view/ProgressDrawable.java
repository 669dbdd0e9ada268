package com.soltetia.cartoon.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.soltetia.cartoon.common.impl.ProgressListener;

/**
 * A progress drawable for Fresco's hierarchy that draws nothing itself: Fresco sets its level
 * (0 to 10000) as a picture loads, and the level goes on to the listener as 0 to 100, for the
 * reader's own progress view.
 */
public class ProgressDrawable extends Drawable {
    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (progressListener != null) {
            progressListener.onProgress(level / 100);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
