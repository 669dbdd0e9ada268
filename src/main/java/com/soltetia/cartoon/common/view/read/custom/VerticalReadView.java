/*
 * Lays out reading items as children of a vertical LinearLayout and pans and zooms them together
 * as one surface: draw applies a single matrix to the canvas, so the children keep their unscaled
 * layout positions. Gestures reach onDrag, onFling and onScale through the photoview detector, and
 * long press and double tap go through GestureDetectorCompat. Each gesture changes suppMatrix, the
 * result of baseMatrix followed by suppMatrix is stored through setmMatrix, and updateDisplayState
 * pulls the content back inside its bounds and fires edge and page-load callbacks. ItemTracker
 * then runs after a short delay, maps the scroll offset back to child indices and reports visible
 * and to-load ranges to the listener. Flings, auto scroll, item jumps and zooms are Runnables
 * posted on the view's thread, sharing the isScrolling and isTouching flags and resetTouchTask.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.johnny.http.util.LogUtil;

import uk.co.senab.photoview.Compat;
import uk.co.senab.photoview.gestures.OnGestureListener;
import uk.co.senab.photoview.gestures.VersionedGestureDetector;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

public class VerticalReadView extends LinearLayout implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, OnGestureListener {

    static final int STATE_UNKNOWN = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_FORWARD = 1;
    static final int STATE_BACKWARD = 2;

    /**
     * setScaleAt only accepts scales inside min..max, but onScale lets a pinch go below minScale
     * down to about 0.7; ACTION_UP then animates back to minScale.
     */
    public static final float DEFAULT_MAX_SCALE = 3.0f;
    public static final float DEFAULT_MEDIUM_SCALE = 1.75f;
    public static final float DEFAULT_MIN_SCALE = 1f;

    /**
     * 默认缩放动画时长
     */
    public static final int DEFAULT_ANIM_DURATION = 200;

    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * ZoomRunnable divides the elapsed milliseconds by this value, so a zoom finishes after about
     * this many ms.
     */
    int zoomDuration = DEFAULT_ANIM_DURATION;

    private boolean isHorizontal = false;
    private static final int SCROLL_INTERVAL = 20;
    /**
     * Static, so every instance shares it; setHorizontalScreen sets it to 20 or 80. It is the
     * delay before ItemTracker runs after a settled update, and ItemTracker also uses the value 80
     * to pick its smaller prefetch rules.
     */
    private static int scrollDelay = 80;

    Runnable invalidateTask = new Runnable() {

        @Override
        public void run() {
            invalidateInternal();
        }
    };

    private boolean isTouching;

    public boolean isHorizontalScreen() {
        return isHorizontal;
    }

    /**
     * Reloads the screen size from the application, so call it again after an orientation change;
     * until then init's values are used. The swap, isRotated and scrollDelay all depend on the new
     * size, and minScrollOffset is recomputed from the final height.
     */
    public void setHorizontalScreen(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        screenWidth = ManhuarenApplication.getScreenWidth();
        screenHeight = ManhuarenApplication.getScreenHeight();

        isRotated = false;

        // In landscape, the width and height are swapped when the reported height is still the
        // larger side. This is skipped on devices DeviceUtils reports as special below API 24; on
        // API 24 and up isRotated is also set, which makes draw rescale drawableHeight.
        if(isHorizontal && (!DeviceUtils.isSpecialDevice() || Build.VERSION.SDK_INT >= 24)){
            if (screenHeight > screenWidth) {
                if(Build.VERSION.SDK_INT >= 24){
                    isRotated = true;
                }
                // Swaps the two sides without a temporary. With height 1920 and width 1080: height
                // becomes 3000, width becomes 3000-1080=1920, and height becomes 3000-1920=1080.
                screenHeight = screenHeight + screenWidth;
                screenWidth = screenHeight - screenWidth;
                screenHeight = screenHeight - screenWidth;
            }
        }

        // Picks the fast 20 ms delay in portrait only when the width is above 480 and the height
        // above 800. In landscape it needs a height above 480 and a width above 800. So 720x1280
        // portrait gets 20, and 480x800 gets 80.
        if ((screenWidth > 480 && screenHeight > 800) || isHorizontal) {
            if((screenHeight > 480 && screenWidth > 800) || !isHorizontal){
                scrollDelay = 20;
            }else{
                scrollDelay = 80;
            }
        } else {
            scrollDelay = 80;
        }
        // Two thirds of the screen height, negative. flingUp and flingDown use it as the distance
        // to travel; with height 1920 that is -1280, which ScrollRunnable covers in nine 150 px
        // steps (1350).
        minScrollOffset = -screenHeight * 0.6666667f;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAuto(boolean auto) {
        this.autoScroll = auto;
    }

    public onCurItemListener getCurItemListener() {
        return itemListener;
    }

    public void setCurItemListener(onCurItemListener listener) {
        this.itemListener = listener;
    }

    private onCurItemListener itemListener;
    private int screenWidth;
    private int screenHeight;
    private float autoScrollStep;

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    private boolean autoScroll;
    private ResetTouchTask resetTouchTask;
    private float minScrollOffset;
    private SparseIntArray itemHeights = new SparseIntArray();
    private boolean isScrolling = false;
    private boolean isFlingDown = false;
    private boolean isRotated = false;
    private boolean isScrollingToItem = false;
    private int targetItem = -1;

    public void clearItemHeights() {
        itemHeights.clear();
    }


    public VerticalReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalReadView(Context context) {
        super(context);
        init();
    }

    /**
     * The stored height is compared against a default of screenHeight. So passing screenHeight for
     * a position that was never set counts as no change: nothing is stored, and only a clamp
     * without an ItemTracker run follows.
     */
    public void setItemHeight(int position, int height) {
        if (height != itemHeights.get(position, screenHeight)) {
            itemHeights.put(position, height);
            updateDisplayState(true);
        } else {
            updateDisplayState(false);
        }
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setScreenHeight(int screenHeight) {
    }

    /**
     * The per-frame distance is speed times autoScrollStep (screenHeight/1000 from init). For
     * example, speed 3 on a 1080 side moves 3.24 px each animation frame. The restart applies the
     * new speed at once when auto scroll is on.
     */
    public void setAutoScrollSpeed(int speed) {
        autoScrollTask.setScrollSpeed(speed);
        restartAutoScroll();
    }

    private Matrix matrix = new Matrix();
    private int drawableWidth = 0;
    private int drawableHeight = 0;
    private float verticalOffset = 0f;

    /**
     * Returns the live matrix that draw applies to the canvas, not a copy.
     */
    public Matrix getmMatrix() {
        return matrix;
    }

    /**
     * Keeps the reference as given. Callers here pass getDrawMatrix(), which is the shared
     * tmpMatrix, so each later getDrawMatrix call changes what draw uses.
     */
    public void setmMatrix(Matrix matrix) {
        this.matrix = matrix;
        postInvalidate();
    }

    /**
     * scrollToItem posts its own Runnable, so the jump happens two message-loop turns after this
     * call, once layout has had a chance to run.
     */
    public void jumpToItem(final int item) {
        invalidate();
        post(new Runnable() {

            @Override
            public void run() {
                isScrollingToItem = true;
                targetItem = item;
                scrollToItem(item);
            }
        });
    }

    public void invalidateInternal() {
        super.invalidate();
    }

    public void invalidateImmediately() {
        super.invalidate();
    }

    /**
     * Both screen sides start as the smaller screen side until setHorizontalScreen runs.
     * autoScrollStep must be set before AutoScrollTask is created, because the task computes its
     * first distance in a field initializer.
     */
    private void init() {
        isTouching = false;
        autoScroll = false;
        resetTouchTask = new ResetTouchTask();
        screenWidth = ManhuarenApplication.getMinScreenSide();
        screenHeight = ManhuarenApplication.getMinScreenSide();
        minScrollOffset = -screenHeight * 0.6666667f;

        autoScrollStep = screenHeight / 1000f;

        // This detector delivers drag, fling and pinch callbacks to onDrag, onFling and onScale on
        // this view.
        attacher = VersionedGestureDetector.newInstance(getContext(), this);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                if (itemListener == null || itemTracker == null) {
                    return;
                }
                // Only y is mapped into content coordinates: the scrolled offset is added, then
                // the sum is divided by the scale. For example, a touch at y 500 with offset 3000
                // and scale 2 maps to 1750. A miss reports item 0, because findItemAt returns 0.
                int x = (int) e.getX();
                int y = (int) ((e.getY() + itemTracker.getOffset()) / itemTracker.getScaleFactor());
                int itemNum = findItemAt(x, y, null);
                itemListener.onItemTouch(onCurItemListener.TOUCH_MODE.TOUCH_LONG, itemNum);
            }

        });
        gestureDetector.setOnDoubleTapListener(new ReadDoubleTapListener(this));

        autoScrollTask = new AutoScrollTask();
        itemTracker = new ItemTracker();

        RectF visibleRect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(visibleRect);
        setOnTouchListener(this);
    }

    /**
     * Clamps the current position without scheduling ItemTracker, then requests a redraw.
     */
    public void updateLayout() {
        updateDisplayState(false);
        invalidate();
    }

    /**
     * setItemY runs first, while the children still exist, so it can read the first child's top.
     * The height table is then cleared before the children go.
     */
    @Override
    public void removeAllViews() {
        setItemY(0);
        resetItemHeights();
        super.removeAllViews();
    }

    /**
     * Clamps the index into 0..count-1, then translates so the chosen child's top (less top
     * padding, scaled) ends up at the top edge. For example, with offset 0, scale 1 and a child
     * top of 2000, the translation is -2000. Nothing happens without a listener or with no
     * children.
     */
    public void setItemY(int newItem) {
        if (itemListener == null) {
            return;
        }
        int count = getChildCount();
        if (newItem <= 0) {
            newItem = 0;
        } else if (newItem >= count) {
            newItem = count - 1;
        }

        if (newItem >= 0 && count > 0) {
            int offset = getChildAt(newItem).getTop() - getPaddingTop();
            suppMatrix.postTranslate(0, (itemTracker.offset - (offset * itemTracker.scaleFactor)));
            itemTracker.setOffset(offset);
            updateDisplayState(true);
        }
    }

    /**
     * The matrix is set on the canvas before super.draw, so every child is drawn panned and zoomed
     * by it.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setMatrix(matrix);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // If the canvas height matches neither screen height, that height is taken as is.
        // Otherwise the content height is the sum of the stored item heights, with screenHeight
        // used for unset items. For example, 135, unset and 2400 with screenHeight 1920 gives
        // 4455.
        if (height != screenHeight && height != ManhuarenApplication.getScreenHeight()) {
            drawableHeight = height;
        } else {
            int itemsHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                itemsHeight += itemHeights.get(i, screenHeight);
            }
            drawableHeight = itemsHeight;
        }
        drawableWidth = width;

        // When rotated, the height is scaled by the drawn width over the screen width, keeping the
        // content's aspect as it was.
        if(isRotated) drawableHeight = drawableHeight * drawableWidth / screenWidth;

        super.draw(canvas);
    }

    /**
     * Scrolls two thirds of a screen in animated steps; flingUp moves the content down and
     * flingDown moves it up.
     */
    public void flingUp() {
        post(new ScrollRunnable(minScrollOffset, true));
    }

    public void flingDown() {
        post(new ScrollRunnable(minScrollOffset, false));
    }

    public void refreshDisplay() {
        updateDisplayState(true);
    }

    public void redraw() {
        refreshDisplay();
    }

    /**
     * Reserves a space_45-tall first slot at the top. If the tracked offset is still inside that
     * band, the content is shifted up by the same amount. The slot height then goes to item 0 and
     * the display is refreshed.
     */
    public void applyTopOffset() {
        float topOffset = getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_45);
        if (itemTracker.offset < topOffset) {
            suppMatrix.postTranslate(0, -topOffset);
            itemTracker.setOffset(topOffset);
        }
        setItemHeight(0, (int) topOffset);
        refreshDisplay();
    }

    /**
     * Copies the height stored at index+1 (or screenHeight if unset) to base+index, then stores
     * newHeight at index+1. For example, base 10 and index 2 moves item 3's height to key 12.
     */
    public void updateItemHeights(int base, int index, int newHeight) {
        itemHeights.put(base + index, itemHeights.get(index + 1, screenHeight));
        itemHeights.put(index + 1, newHeight);
    }

    public void putItemHeight(int index, int height) {
        itemHeights.put(index, height);
    }

    public void resetItemHeights() {
        itemHeights.clear();
    }

    public void initFirstItemHeight() {
        float topOffset = getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_45);
        itemHeights.put(0, (int) topOffset);
    }

    /**
     * With no children this writes key -1.
     */
    public void setLastItemHeight(int height) {
        itemHeights.put(getChildCount() - 1, height);
    }

    /**
     * Scans the children in order using their unscaled hit rectangles, so x and y must already be
     * in content coordinates. A miss returns 0, the same as a hit on the first item. When point is
     * given it receives the position inside the hit child.
     */
    protected int findItemAt(int x, int y, int[] point) {
        Rect hitRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                if (point != null) {
                    point[0] = x - hitRect.left;
                    point[1] = y - hitRect.top;
                }
                return i;
            }
        }
        return 0;
    }

    private GestureDetectorCompat gestureDetector;

    private uk.co.senab.photoview.gestures.GestureDetector attacher;
    private FlingRunnable flingRunnable;
    private AutoScrollTask autoScrollTask;
    protected ItemTracker itemTracker;

    /**
     * ACTION_DOWN stops the parent from intercepting and halts any fling. ACTION_UP and
     * ACTION_CANCEL schedule isScrolling to clear 800 ms later and resume auto scroll. Both
     * detectors see every event whatever happened before, and the listener gets TOUCH on each
     * call.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                isScrolling = true;
                if (null != parent) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    LogUtil.warn("onTouch getParent() returned null");
                }

                cancelFling();
                break;

            case MotionEvent.ACTION_MOVE:

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                isFlingDown = false;
                removeCallbacks(resetTouchTask);
                postDelayed(resetTouchTask, 800);
                restartAutoScroll();
                // A pinch may leave the scale below minScale, because onScale allows down to 0.7;
                // release animates it back about the display rectangle's centre, moved by
                // verticalOffset.
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (null != rect) {
                        v.post(new ZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY() + verticalOffset));
                        handled = true;
                    }
                }
                break;
        }

        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            handled = true;
        }

        if (attacher != null && attacher.onTouchEvent(ev)) {
            handled = true;
        }

        if (itemListener != null) {
            itemListener.onTouchMode(onCurItemListener.TOUCH_MODE.TOUCH);
        }
        return handled;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * The pivot is half of getRight and getBottom.
     */
    public void setScale(float scale, boolean animate) {
        setScaleAt(scale, getRight() / 2, getBottom() / 2, animate);
    }

    /**
     * Out-of-range scales are logged and ignored. Without animation, Matrix.setScale replaces
     * suppMatrix entirely, so any pan is dropped along with the old scale.
     */
    public void setScaleAt(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            LogUtil.warn("Scale must be within the range of minScale and maxScale");
            return;
        }
        if (animate) {
            post(new ZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            suppMatrix.setScale(scale, scale, focalX, focalY);
            setmMatrix(getDrawMatrix());
            refreshDisplay();
        }
    }

    /**
     * The listener must be set and at least one child present. The clamped index is captured, and
     * the work is posted so layout positions are current when it runs.
     */
    public void scrollToItem(final int newItem) {
        if (itemListener == null) {
            return;
        }
        int count = getChildCount();
        int itemP = newItem;
        if (itemP <= 0) {
            itemP = 0;
        } else if (itemP >= count) {
            itemP = count - 1;
        }

        if (itemP >= 0 && count > 0) {
            final int index = itemP;
            post(new Runnable() {

                @Override
                public void run() {
                    isItemScrolling = true;
                    View view = getChildAt(index);
                    if (view == null) {
                        return;
                    }
                    // Translates by the tracked offset minus the child's scaled top, which puts
                    // that top at the screen top. For example, offset 1500, scale 1.5 and top 2000
                    // gives a translation of -1500 and a new top of -3000.
                    float offset = view.getTop() * itemTracker.scaleFactor;
                    float newOffset = itemTracker.offset - offset;
                    suppMatrix.postTranslate(0, newOffset);
                    itemTracker.setOffset(newOffset);
                    setmMatrix(getDrawMatrix());
                    updateDisplayState(true);
                    // isItemScrolling stays set while a fling runs so FlingRunnable does not
                    // overwrite the tracker offset; cancelling the fling or letting it finish
                    // clears it.
                    if (!flingActive) {
                        isItemScrolling = false;
                    }
                }
            });
        }
    }

    /**
     * Drops a pending posted run before posting again, and stops there when auto scroll is off.
     */
    public void restartAutoScroll() {
        removeCallbacks(autoScrollTask);
        if (!autoScroll) {
            return;
        }
        post(autoScrollTask);
    }

    /**
     * Maps the drawable size onto the view size in updateBaseMatrix; suppMatrix is applied after
     * it.
     */
    private Matrix baseMatrix = new Matrix();
    /**
     * 拖动与缩放
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getDrawMatrix on every call.
     */
    private final Matrix tmpMatrix = new Matrix();
    private final RectF tmpRect = new RectF();
    private final float[] matrixValues = new float[9];

    private boolean flingActive = false;

    private float minScale = DEFAULT_MIN_SCALE;
    private float mediumScale = DEFAULT_MEDIUM_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;

    /**
     * Returns a copy, because getDrawMatrix hands out the shared tmpMatrix.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(getDrawMatrix());
    }

    /**
     * Rebuilt from scratch each call as base, then supp; the returned object is overwritten by the
     * next call.
     */
    public Matrix getDrawMatrix() {
        tmpMatrix.set(baseMatrix);
        tmpMatrix.postConcat(suppMatrix);
        return tmpMatrix;
    }

    /**
     * Reads only suppMatrix, as the length of its first column: scale x 2 with skew y 0 gives 2.
     * The base fit is not included.
     */
    public float getScale() {
        return (float) Math.sqrt(Math.pow(getMatrixValue(suppMatrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * Gets the Display Rectangle of the currently displayed Drawable. The
     * Rectangle is relative to this View and includes all scaling and
     * translations.
     *
     * @return - RectF of Displayed Drawable
     */
    public RectF getDisplayRect() {
        // The clamp runs first, so a call here also translates suppMatrix and schedules
        // ItemTracker.
        updateDisplayState(true);
        return mapDisplayRect(getDrawMatrix());
    }

    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Maps a width-by-width square, so only left, right, top and width describe the content; the
     * real height comes from drawableHeight. The shared tmpRect is returned.
     */
    private RectF mapDisplayRect(Matrix matrix) {
        tmpRect.set(0, 0, getWidth(), getWidth());
        matrix.mapRect(tmpRect);
        return tmpRect;
    }

    /**
     * 修正越界的位移，通知到顶/到底，并在需要时刷新可见项
     */
    private boolean updateDisplayState(boolean correctBottom) {
        Matrix matrix = getDrawMatrix();
        RectF matRect = mapDisplayRect(matrix);
        if (null == matRect) {
            return false;
        }
        // The scale is the drawn width over drawableWidth, and the content height on screen is
        // drawableHeight times that scale.
        float scale = matRect.width() / drawableWidth;
        int lastItemHeight = (int) (drawableHeight * scale);

        int viewWidth = getWidth();

        float lastItemBottomSide = lastItemHeight;

        float deltaX = 0, deltaY = 0;

        // Content narrower than the view gets no vertical correction here.
        if (matRect.width() < viewWidth) {
        } else if (matRect.top > 0) {
            // Pulled down past the top: snap back, and report the edge only for content taller
            // than the screen, while scrolling, and after at least 50 px of overshoot.
            deltaY = -matRect.top;
            if (drawableHeight > screenHeight && isScrolling && matRect.top >= 50) {
                itemListener.onReachEdge();
            }

        } else if (matRect.top + lastItemBottomSide <= screenHeight) {
            // The bottom came above the screen bottom, so it is pushed back down. With top -3000,
            // height 3500 and screen 1920, the bottom is at 500, deltaY is 1420, and since 3000 >
            // 1920 checkPageLoad gets the fling direction.
            deltaY = screenHeight - (matRect.top + lastItemBottomSide);
            if (-matRect.top > screenHeight && isScrolling) {
                itemListener.checkPageLoad(isFlingDown);
            } else if (lastItemHeight < screenHeight && isScrolling) {
                if(itemListener.checkPageLoad(false) ){
                    itemListener.onReachEdge();
                }
            } else if (lastItemBottomSide - matRect.top >= screenHeight + 10) {
                itemListener.checkPageLoad(isFlingDown);
            }
        }
        // Only when the content is not wider than the view: the content-space y of the screen
        // centre, later used as the zoom pivot on release.
        if (matRect.width() <= viewWidth) {
            verticalOffset = -matRect.top + screenHeight / 2;
        }
        // Centres narrower content horizontally; for example, view 1080, content 800 at left 0
        // gives deltaX 140. Wider content is clamped so no gap shows at either side.
        if (matRect.width() <= viewWidth) {
            deltaX = (viewWidth - matRect.width()) / 2 - matRect.left;
        } else if (matRect.left > 0) {
            deltaX = -matRect.left;
        } else if (matRect.right < viewWidth) {
            deltaX = viewWidth - matRect.right;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
        setmMatrix(getDrawMatrix());
        itemTracker.setScaleFactor(scale);
        // Taken from the rectangle measured before this correction, then truncated to an int.
        float resultOffset = -matRect.top;
        itemTracker.setOffset((int) resultOffset);
        // Only the true case schedules ItemTracker; removing any pending run first means a burst
        // of updates yields one run after movement pauses.
        if (correctBottom) {
            removeCallbacks(itemTracker);
            postDelayed(itemTracker, scrollDelay);
        }
        return true;
    }

    /**
     * Stops the scroller, clears the fling flags, re-clamps, and drops the runnable so a new fling
     * creates a fresh one.
     */
    private void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancelFling();
            flingRunnable = null;
        }
    }

    /**
     * Ignored during a pinch. dy above 25 sets UP, 10 to 25 sets NORMAL, and negative sets DOWM; 0
     * to 10 keeps the last direction. isFlingDown turns on with negative dy and off only above 25.
     */
    @Override
    public void onDrag(float dx, float dy) {
        if (attacher.isScaling()) {
            return;
        }
        if (dy > 25) {
            isFlingDown = false;
            itemTracker.setDirection(ScrollDirection.UP);
        } else if (dy > 10) {
            itemTracker.setDirection(ScrollDirection.NORMAL);
        } else if (dy < 0) {
            isFlingDown = true;
            itemTracker.setDirection(ScrollDirection.DOWM);
        }
        itemListener.onScrollStart();
        suppMatrix.postTranslate(dx, dy);
        setmMatrix(getDrawMatrix());
        refreshDisplay();
    }

    /**
     * The drawable size is passed as the viewport size for the fling bounds.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (velocityY > 0) {
            itemTracker.setDirection(ScrollDirection.DOWM);
        } else if (velocityY < 0) {
            itemTracker.setDirection(ScrollDirection.NORMAL);
        }
        itemListener.onScrollStart();
        flingRunnable = new FlingRunnable(getContext());
        flingRunnable.startFling(drawableWidth, drawableHeight, (int) velocityX, (int) velocityY);
        post(flingRunnable);
    }

    /**
     * Zooming in is allowed while below maxScale and zooming out while above 0.7, so one step can
     * pass maxScale slightly and the result can fall under minScale until release.
     */
    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if ((getScale() < maxScale && scaleFactor > 1f) || (scaleFactor < 1f && getScale() > 0.7f)) {
            itemListener.onScrollStart();
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            setmMatrix(getDrawMatrix());
            refreshDisplay();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (null != this) {
            updateBaseMatrix();
            updateDisplayState(false);
        }
    }

    /**
     * FILL stretches the drawable rectangle to the view rectangle, and the reset of suppMatrix
     * that follows discards any pan or zoom.
     */
    private void updateBaseMatrix() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        int dWidth = drawableWidth;
        int dHeight = drawableHeight;
        baseMatrix.reset();
        RectF tempSrc = new RectF(0, 0, dWidth, dHeight);
        RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
        // Fit to screen.
        baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.FILL);
        resetSuppMatrix();
    }

    private void resetSuppMatrix() {
        suppMatrix.reset();
        setmMatrix(getDrawMatrix());
        updateDisplayState(true);
    }

    /**
     * Callbacks the host supplies: touch mode on each event, long-press item, page-load checks at
     * the bottom edge, scroll start before each movement, and the visible and to-load ranges from
     * ItemTracker.
     */
    public interface onCurItemListener {
        void onTouchMode(TOUCH_MODE touchMode);

        void onItemTouch(TOUCH_MODE touchMode, int curItem);

        boolean checkPageLoad(boolean isFlingDown);

        boolean canScrollItem(int minVisibleItem, int maxVisibleItem, int lastVisible);

        void onScrollStart();

        void onPageRange(int minVisibleItem, int maxVisibleItem, int lastVisibleItem);

        void onItemVisible(int minVisibleItem, int maxVisibleItem, int lastVisibleBottomHidden);

        void onReachEdge();

        public enum TOUCH_MODE {
            TOUCH, TOUCH_LEFT, TOUCH_CENTER, TOUCH_RIGHT, TOUCH_LONG;
        }
    }

    /**
     * Each frame computes the target scale from elapsed time and applies the ratio to the current
     * scale. It therefore lands on endScale even if the scale changed meanwhile; for example,
     * start 0.8, end 1 and t 0.5 give 0.9, a factor of 1.125 from 0.8.
     */
    private class ZoomRunnable implements Runnable {

        private final float pivotX;

        private final float pivotY;

        private final long startTime;

        private final float startScale;

        private final float endScale;

        public ZoomRunnable(final float startScale, final float endScale, final float pivotX, final float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;

            startTime = System.currentTimeMillis();
            this.startScale = startScale;
            this.endScale = endScale;
        }

        @Override
        public void run() {
            VerticalReadView imageView = VerticalReadView.this;

            float t = interpolate();
            float newScale = startScale + (endScale - startScale) * t;
            float factor = newScale / getScale();
            suppMatrix.postScale(factor, factor, pivotX, pivotY);
            setmMatrix(getDrawMatrix());

            // We haven't hit our target scale yet, so post ourselves
            // again
            if (t < 1f) {
                Compat.postOnAnimation(imageView, this);
            }

            updateDisplayState(true);
        }

        private float interpolate() {
            // Clamped to 1 so the last frame hits endScale exactly and the repost stops; with 200
            // ms, a raw value of 0.5 at 100 ms stays 0.5 after the interpolator.
            float t = Math.min(1f, (float) (System.currentTimeMillis() - startTime) * 1.0f / zoomDuration);
            t = interpolator.getInterpolation(t);
            return t;
        }
    }

    /**
     * Moves the content 150 px per animation frame, positive for flingUp and negative otherwise,
     * until the magnitude scrolled reaches that of radio. Intermediate steps clamp without
     * ItemTracker; the final pass schedules it and clears isScrolling.
     */
    class ScrollRunnable implements Runnable {

        private int targetOffset;
        private int scrolledOffset;
        private int optStep;

        public ScrollRunnable(float radio, boolean isFlingUp) {
            targetOffset = 0;
            scrolledOffset = 0;
            optStep = -150;

            isScrolling = true;

            if (isFlingUp) {
                optStep = 150;
                itemTracker.setDirection(ScrollDirection.UP);
            } else {
                itemTracker.setDirection(ScrollDirection.DOWM);
            }
            targetOffset = (int) radio;
        }

        @Override
        public void run() {

            if (Math.abs(scrolledOffset) >= Math.abs(targetOffset)) {
                updateDisplayState(true);
                isScrolling = false;
                return;
            }
            itemListener.onScrollStart();
            VerticalReadView view = VerticalReadView.this;
            suppMatrix.postTranslate(0, optStep);
            setmMatrix(getDrawMatrix());

            scrolledOffset += optStep;

            updateDisplayState(false);
            Compat.postOnAnimation(view, this);
        }
    }

    /**
     * Posted 800 ms after a release, fling frame or auto-scroll frame, so isScrolling stays true
     * just long enough for edge and page-load callbacks during motion.
     */
    private class ResetTouchTask implements Runnable {

        @Override
        public void run() {
            isScrolling = false;
        }
    }

    /**
     * Set by drags, flings and scrolls; ItemTracker widens the reported range backward for UP,
     * forward for DOWM, and both ways for NORMAL.
     */
    private enum ScrollDirection {
        UP, NORMAL, DOWM;
    }

    /**
     * offset holds the scaled distance scrolled from the top (minus the content top), and
     * scaleFactor the zoom; both are written by updateDisplayState and read here to turn the
     * viewport into unscaled content positions.
     */
    protected class ItemTracker implements Runnable {

        private float offset;
        private float scaleFactor = 1f;

        private int lastFirstIndex = -1;
        private int lastLastIndex = -1;

        private ScrollDirection direction = ScrollDirection.DOWM;

        public void setDirection(ScrollDirection direction) {
            this.direction = direction;
        }

        public ScrollDirection getDirection() {
            return direction;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        protected float getScaleFactor() {
            return scaleFactor;
        }

        protected void setOffset(float offset) {
            this.offset = offset;
        }

        protected float getOffset() {
            return offset;
        }

        /**
         * 计算可见项，并按滚动方向和内存情况通知需要加载的页范围
         */
        @Override
        public void run() {
            if (itemListener == null) {
                return;
            }
            int count = getChildCount();
            int totalMemory = (int) (Runtime.getRuntime().totalMemory() / 1024 / 1024);
            // Converts to content coordinates. With offset 3000, scale 1.5 and screen 1800, the
            // top is 2000 and the bottom 3200; the first probe sits a third of a screen above, at
            // 1400, and the centre probe at 2900, since half the screen is added unscaled.
            float viewBottom = (offset + screenHeight) / scaleFactor;
            float viewTop = offset / scaleFactor;
            float viewToplast = viewTop - screenHeight / 3;
            int centerIndex = findItemAt(0, (int) (viewTop + screenHeight / 2), null);
            int firstIndex = findItemAt(0, (int) viewToplast, null);
            int lastIndex = findItemAt(0, (int) viewBottom, null);
            // A bottom probe that hits nothing returns 0, so it is read as past the end and the
            // last child is used.
            if (lastIndex == 0) {
                lastIndex = count - 1;
            }
            int lastVisibleBottomHidden = 0;
            if (lastIndex >= 0 && lastIndex < count) {
                View view = getChildAt(lastIndex);
                Rect hitRect = new Rect();
                view.getHitRect(hitRect);
                // How far the last hit item extends below the viewport bottom, in content pixels.
                lastVisibleBottomHidden = (int) (hitRect.bottom - viewBottom);
            }
            itemListener.onItemVisible(firstIndex, lastIndex, lastVisibleBottomHidden);
            // Near the top, the range is forced to at least items 0..1 or 0..3, then capped at the
            // last child.
            if (firstIndex <= 0 && lastIndex <= 0) {
                lastIndex = 1;
            } else if (firstIndex > 0) {
                if (lastIndex <= 0) {
                    lastIndex = firstIndex + 2;
                    firstIndex = count - 4;
                }
            } else {
                lastIndex = 3;
            }
            lastIndex = Math.min(lastIndex, count - 1);

            // The heap size in MB is compared with memoryClass: below half (small screens) or
            // below 70% (others), the range is widened more, up to two items. The widened ends are
            // not clamped again, so the listener can receive -2 or count.
            if (scrollDelay == 80) {
                if (totalMemory < ManhuarenApplication.memoryClass * 0.5) {
                    if (direction == ScrollDirection.UP) {
                        firstIndex -= 2;
                    } else if (direction == ScrollDirection.DOWM) {
                        lastIndex += 1;
                    } else {
                        firstIndex -= 1;
                        lastIndex += 1;
                    }
                } else {
                    if (direction == ScrollDirection.UP) {
                        firstIndex -= 1;
                    } else if (direction == ScrollDirection.DOWM) {
                        lastIndex += 1;
                    } else {
                        firstIndex -= 1;
                        lastIndex += 1;
                    }
                }
            } else {
                if (totalMemory < ManhuarenApplication.memoryClass * 0.7) {
                    if (direction == ScrollDirection.UP) {
                        firstIndex -= 2;
                    } else if (direction == ScrollDirection.DOWM) {
                        lastIndex += 2;
                    } else {
                        firstIndex -= 2;
                        lastIndex += 1;
                    }
                } else {
                    if (direction == ScrollDirection.UP) {
                        firstIndex -= 1;
                    } else if (direction == ScrollDirection.DOWM) {
                        lastIndex += 1;
                    } else {
                        firstIndex -= 1;
                        lastIndex += 1;
                    }
                }
            }
            if(autoScroll){//自动翻页时页范围没有变化则不再通知
                if(lastFirstIndex == firstIndex && lastLastIndex == lastIndex){
                    return;
                }
            }
            lastFirstIndex = firstIndex;
            lastLastIndex = lastIndex;
            itemListener.onPageRange(firstIndex, centerIndex, lastIndex);
        }
    }

    /**
     * startFling fixes the bounds once; each run applies only the movement since the previous
     * frame, so other translations made meanwhile are kept.
     */
    private class FlingRunnable implements Runnable {

        private final ScrollerProxy scroller;

        private int lastX;
        private int lastY;

        public FlingRunnable(Context mContext) {
            scroller = ScrollerProxy.getScroller(mContext);
        }

        public void cancelFling() {
            LogUtil.debug("Cancel Fling");
            flingActive = false;
            isItemScrolling = false;
            scroller.forceFinished(true);
            updateDisplayState(false);
        }

        public void startFling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }

            // Scroll positions are the negated left and top edges, in scaled pixels.
            final int startX = Math.round(-rect.left);
            final int minX, maxX, minY, maxY;

            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            final int startY = Math.round(-rect.top);
            // The scaled content height. The mapped rectangle is square, so this really compares
            // the width with it; for example, width 1080, drawableWidth 1080 and drawableHeight
            // 10000 give maxY 10000-1920=8080 on a 1920 screen.
            float screenrelHeight = rect.width() / drawableWidth * drawableHeight;
            if (rect.height() < screenrelHeight) {
                minY = 0;
                maxY = Math.round(screenrelHeight - screenHeight);
            } else {
                minY = maxY = startY;
            }

            lastX = startX;
            lastY = startY;

            // No fling is started when both axes are already at their maximum.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX,
                        maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // A finished or never-started scroller ends the chain and clears the fling flags.
            if (scroller.isFinished()) {
                flingActive = false;
                isItemScrolling = false;
                return;
            }
            flingActive = true;

            isScrolling = true;
            itemListener.onScrollStart();
            VerticalReadView imageView = VerticalReadView.this;
            if (null == imageView) {
                return;
            }

            if (scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX();
                final int newY = scroller.getCurrY();

                suppMatrix.postTranslate(lastX - newX, lastY - newY);
                setmMatrix(getDrawMatrix());

                lastX = newX;
                lastY = newY;

                // Post On animation
                Compat.postOnAnimation(imageView, this);
                // The scroller's Y is used as the tracked offset and ItemTracker is rescheduled 20
                // ms out, except during an item jump.
                if (!isItemScrolling) {
                    itemTracker.setOffset(lastY);
                    removeCallbacks(itemTracker);
                    postDelayed(itemTracker, 20);
                }

                removeCallbacks(resetTouchTask);
                postDelayed(resetTouchTask, 800);
            }
        }
    }

    /**
     * Each frame while auto scroll is on and no finger is down, it moves the content up by
     * scrollDistance and reposts itself; a touch ends the chain and restartAutoScroll on release
     * starts it again.
     */
    private class AutoScrollTask implements Runnable {
        private int scrollSpeed = 1;
        /**
         * Evaluated when the task is built, so autoScrollStep must already be set.
         */
        private float scrollDistance = scrollSpeed * autoScrollStep;

        public void setScrollSpeed(int speed) {
            scrollSpeed = speed;
            scrollDistance = speed * autoScrollStep;
        }

        @Override
        public void run() {
            if (autoScroll && !isTouching) {
                isScrolling = true;
                itemListener.onScrollStart();
                itemTracker.setDirection(ScrollDirection.DOWM);
                suppMatrix.postTranslate(0, -scrollDistance);
                setmMatrix(getDrawMatrix());
                Compat.postOnAnimation(VerticalReadView.this, this);

                updateDisplayState(false);
                removeCallbacks(itemTracker);
                // Runs ItemTracker without delay every frame; its unchanged-range check keeps auto
                // scroll from repeating the same onPageRange call.
                post(itemTracker);
                removeCallbacks(resetTouchTask);
                postDelayed(resetTouchTask, 800);
            }
        }
    }

    /**
     * True while scrollToItem is running or a fling it overlapped is still active; FlingRunnable
     * then leaves the tracker offset alone.
     */
    boolean isItemScrolling = false;
}
