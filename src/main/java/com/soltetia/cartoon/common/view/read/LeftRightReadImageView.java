package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soltetia.cartoon.common.impl.BitmapRecycledListener;

import uk.co.senab.photoview.PhotoView;

/**
 * A page picture of the left-right reader (a zoomable PhotoView) that remembers the address it
 * shows and whether a load was started, so a recycled page can drop its old request. For slice
 * reading it also tells where a tap fell (1 left third, 2 right third, 0 middle, with how far the
 * picture is scrolled), reports up and down swipes, scrolls a wide picture sideways a screen at a
 * time, and says when the bitmap it would draw has been recycled.
 */
public class LeftRightReadImageView extends PhotoView {

    /** A tap: onPhotoTouch(eventType, currentScroll) where it fell, onPhotoTouch() for any touch. */
    public interface OnPhotoTouchListener {
        void onPhotoTouch(int eventType, int currentScroll);

        void onPhotoTouch();
    }

    public interface OnPhotoGestureListener {
        void onPhotoGesture(Gesture gesture);
    }

    private String url;
    private boolean load;
    private boolean isScaleType;
    private OnPhotoTouchListener photoTouchListener;
    private OnPhotoGestureListener photoGestureListener;
    private BitmapRecycledListener bitmapRecycledListener;
    private final GestureDetector detector;

    public LeftRightReadImageView(Context context) {
        this(context, null);
    }

    public LeftRightReadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTouchListener != null) {
                    photoTouchListener.onPhotoTouch();
                    float third = getWidth() / 3f;
                    int type = e.getX() < third ? 1 : e.getX() > third * 2 ? 2 : 0;
                    photoTouchListener.onPhotoTouch(type, getScrollX());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (photoGestureListener != null && e1 != null && Math.abs(velocityY) > Math.abs(velocityX)) {
                    photoGestureListener.onPhotoGesture(velocityY < 0 ? Gesture.UP_WARD : Gesture.DOWN_WARD);
                    return true;
                }
                return false;
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    /** Forgets the address, so a late answer for it is not shown here. */
    public void clearRequest() {
        url = null;
        load = false;
    }

    /** Whether the picture fills the height and is scrolled sideways (slice reading). */
    public void setIsScaleType(boolean isScaleType) {
        this.isScaleType = isScaleType;
    }

    public void setOnPhotoTouchListener(OnPhotoTouchListener listener) {
        this.photoTouchListener = listener;
    }

    public void setOnPhotoGestureListener(OnPhotoGestureListener listener) {
        this.photoGestureListener = listener;
    }

    public void setBitmapRecycledListener(BitmapRecycledListener listener) {
        this.bitmapRecycledListener = listener;
    }

    private float overflow() {
        RectF rect = getDisplayRect();
        return rect == null ? 0 : Math.max(0, rect.width() - getWidth());
    }

    public boolean isAtLeftEnd() {
        return !isScaleType || getScrollX() <= 0;
    }

    public boolean isAtRightEnd() {
        return !isScaleType || getScrollX() >= overflow();
    }

    public void scrollLeft() {
        scrollTo((int) Math.max(0, getScrollX() - getWidth()), getScrollY());
    }

    public void scrollRight() {
        scrollTo((int) Math.min(overflow(), getScrollX() + getWidth()), getScrollY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            if (bitmapRecycledListener != null) {
                bitmapRecycledListener.onBitmapRecycled();
            }
            return;
        }
        super.onDraw(canvas);
    }
}
