package com.soltetia.cartoon.common.read;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch;

/**
 * The reader's tap zones: the left and right thirds of the screen turn the page, the middle
 * shows or hides the reader's bars. With the touch orientation setting at 1 (left-hand mode) the
 * sides are swapped (a tap on the left goes forward).
 */
public class ReadTouchDispatcher {

    /** A tap at (x, y) on the screen. */
    public static void dispatchTap(float x, float y, boolean vertical, IReadMangaTouchListener listener) {
        if (listener == null) {
            return;
        }
        int width = vertical ? ManhuarenApplication.getScreenHeight() : ManhuarenApplication.getScreenWidth();
        float along = vertical ? y : x;
        if (width <= 0) {
            listener.onTouch(ReadMangaTouch.TOUCH_CENTER);
            return;
        }
        if (along < width / 3f) {
            listener.onTouch(side(true));
        } else if (along > width * 2 / 3f) {
            listener.onTouch(side(false));
        } else {
            listener.onTouch(ReadMangaTouch.TOUCH_CENTER);
        }
    }

    /**
     * A touch the picture view already placed: eventType 1 on the left, 2 on the right, anything
     * else in the middle. currentScroll is where a wide picture was scrolled to when tapped.
     */
    public static void dispatch(int eventType, int currentScroll, boolean vertical, IReadMangaTouchListener listener) {
        if (listener == null) {
            return;
        }
        if (eventType == 1) {
            listener.onTouch(side(true));
        } else if (eventType == 2) {
            listener.onTouch(side(false));
        } else {
            listener.onTouch(ReadMangaTouch.TOUCH_CENTER);
        }
    }

    private static ReadMangaTouch side(boolean left) {
        boolean swapped = ReadSettings.getTouchOrientation() == 1;
        return left != swapped ? ReadMangaTouch.TOUCH_LEFT : ReadMangaTouch.TOUCH_RIGHT;
    }
}
