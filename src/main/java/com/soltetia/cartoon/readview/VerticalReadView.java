/*
 * Vertical reading view: a LinearLayout whose stacked child pages are drawn through one matrix,
 * made from a base matrix that fits the content size to the view and a supportMatrix that collects
 * drags, flings, zooms and automatic scrolling. onTouch feeds a long-press and double-tap detector
 * and the photoview gesture detector, which calls back onDrag, onFling and onScale. Each movement
 * edits supportMatrix, then adjustBounds clamps it against the content height built from
 * itemHeights, hands the result to draw, raises top, bottom and next-page callbacks and schedules
 * ItemPositionUpdater, which reports a padded range of visible child indices to the listener.
 */
package com.soltetia.cartoon.readview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.soltetia.cartoon.common.utils.Logger;

/**
 * 竖读view
 */
@SuppressLint("FloatMath")
public class VerticalReadView  extends LinearLayout implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, uk.co.senab.photoview.gestures.OnGestureListener{
    
    /**
     * Photoview gesture detector; it delivers the drag, fling and scale callbacks implemented at
     * the end of this class.
     */
    private uk.co.senab.photoview.gestures.GestureDetector attacher;

    static final int STATE_UNSET = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_SCROLLING = 1;
    static final int STATE_FLINGING = 2;

    public static final float DEFAULT_MAX_SCALE = 3.0f;
    public static final float DEFAULT_MEDIUM_SCALE = 1.75f;
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final int DEFAULT_ANIM_DURATION = 200;
    /**
     * Eases ZoomRunnable progress; animDuration is the zoom length in milliseconds.
     */
    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    int animDuration = DEFAULT_ANIM_DURATION;
    /**
     * Matrix set on the canvas in draw. setmMatrix stores the reference it is given, and callers
     * pass drawMatrixBuffer, so after the first adjustment this field and the buffer are the same
     * object.
     */
    private Matrix pageMatrix = new Matrix();
    /**
     * Content width and height used by adjustBounds, fling and computeBaseMatrix; draw recomputes
     * both on every frame.
     */
    private int drawableWidth = 0;
    private int drawableHeight = 0;
    /**补偿中间宽度*/
    private float centerOffsetY = 0f ;
    /**
     * Only the fling that cancelFling can stop; ACTION_DOWN cancels it.
     */
    private FlingRunnable flingRunnable ;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**自动滚动的基础步长(屏幕高度的千分之一)*/
    private float scrollStep = 0 ;
    private boolean autoScroll = false ;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; AutoScroller stops its chain while
     * it is set.
     */
    private boolean touchActive = false; 
    private AutoScroller autoScroller;
    /**
     * Distance for OffsetScroller, set in init to minus two thirds of the screen height, e.g.
     * -1280 on a 1920 px screen.
     */
    private float minScrollY = 0;
    private GestureDetectorCompat gestureDetector;
    /**
     * Height of each child keyed by child index; every read uses screenHeight as the default, so a
     * missing entry counts as one full screen.
     */
    private SparseIntArray itemHeights = new SparseIntArray() ;
    protected ItemPositionUpdater pageUpdater ;
    private float minScale = DEFAULT_MIN_SCALE;
    private float mediumScale = DEFAULT_MEDIUM_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private boolean horizontalScreen ;
    /**
     * baseDisplayMatrix fits the content to the view, supportMatrix holds the user transforms, and
     * drawMatrixBuffer receives their product in getDrawMatrix and is reused on each call.
     */
    private final Matrix baseDisplayMatrix = new Matrix();
    private final Matrix drawMatrixBuffer = new Matrix();
    private final Matrix supportMatrix = new Matrix();
    private final RectF displayRectBuffer = new RectF();
    private final float[] matrixValues = new float[9];
    private int lastItemHeight ;
    private onCurItemListener itemListener ;
    private ClearScrollFlag resetScrollFlagTask ;
    /**
     * Gates the top and bottom callbacks in adjustBounds; touch, fling and auto scroll set it, and
     * ClearScrollFlag clears it one second after the last of them.
     */
    private boolean userScrolling = false ;
    /**更新可见区间的延时 30 或 80*/
    private static int scrollDelay = 80 ;
    /**
     * Delay before the visible range is updated after a fling frame, so the update only runs once
     * frames stop for 150 ms.
     */
    private static final int SCROLL_DELAY_MS = 150 ;
    
    /**@return the horizontalScreen*/
    public boolean isHorizontalScreen() {
        return horizontalScreen;
    }

    /**@param horizontalScreen the horizontalScreen to set*/
    public void setHorizontalScreen(boolean horizontalScreen) {
        // Swapping and the delay choice use the screenWidth and screenHeight currently held, so
        // calling this twice does not swap back.
        this.horizontalScreen = horizontalScreen;
        if(horizontalScreen) {
            if(!DeviceUtils.isTablet()) {
                // 横屏的时候需要交换宽高
                if(screenHeight > screenWidth) {
                    // Swaps width and height by addition and subtraction without a temporary, only
                    // on phones and only while the stored size is portrait: 1080x1920 becomes
                    // 1920x1080.
                    screenHeight += screenWidth;
                    screenWidth = screenHeight - screenWidth;
                    screenHeight -= screenWidth;
                }
            }
        } 
        // In portrait this needs width above 480 and height above 800; in landscape it needs width
        // above 800 and height above 480. A 1080x1920 portrait screen gets 30 ms, while exactly
        // 480x800 gets 80 ms. scrollDelay is static, so the choice applies to every instance and
        // also selects the prefetch table in ItemPositionUpdater.
        if((screenWidth > 480 && screenHeight > 800 || horizontalScreen) &&
                    (screenHeight > 480 && screenWidth > 800 || !horizontalScreen)) {
            scrollDelay = 30 ;
        } else {
            scrollDelay = 80 ;
        }
    }

    /**@return the autoScroll*/
    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**@param autoScroll the autoScroll to set*/
    public void setAuto(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**@return the itemListener*/
    public onCurItemListener getCurItemListener() {
        return itemListener;
    }

    /**@param itemListener the itemListener to set*/
    public void setCurItemListener(onCurItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**@return the screenWidth*/
    public int getScreenWidth() {
        return screenWidth;
    }

    /**@return the screenHeight*/
    public int getScreenHeight() {
        return screenHeight;
    }
    
    public void clearItemHeights() {
        itemHeights.clear();
    }

    public void setItemHeight(int index, int height) {
        // Storing screenHeight for an absent index counts as unchanged because that is the read
        // default. A real change runs adjustBounds(true), which also schedules a visible-range
        // update; otherwise bounds are still re-clamped, without that update.
        if (height != itemHeights.get(index, screenHeight)) {
            this.itemHeights.put(index, height);
            adjustBounds(true);
        } else {
            adjustBounds(false);
        }
    }

    /**@return the drawableWidth*/
    public int getDrawableWidth() {
        return drawableWidth;
    }

    /**@param drawableWidth the drawableWidth to set*/
    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    /**@return the drawableHeight*/
    public int getDrawableHeight() {
        return drawableHeight;
    }

    /**@param drawableHeight the drawableHeight to set*/
    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    /**@return the pageMatrix*/
    public Matrix getmMatrix() {
        return pageMatrix;
    }

    /**@param pageMatrix the pageMatrix to set*/
    public void setmMatrix(Matrix pageMatrix) {
        // Stores the reference rather than a copy, then schedules a redraw from any thread through
        // postInvalidate.
        this.pageMatrix = pageMatrix;
        postInvalidate();
    }
    
    public void invalidateView(){
        postInvalidate();
    }

    /**@param screenHeight the screenHeight to set*/
    public void setScreenHeight(int screenHeight) {
        // Only the field changes; minScrollY and scrollStep keep the values computed in init.
        this.screenHeight = screenHeight;
    }

    public VerticalReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalReadView(Context context) {
        super(context);
        init();
    }

    private void init() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        autoScroll = false;
        touchActive = false;
        resetScrollFlagTask = new ClearScrollFlag() ;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Minus two thirds of the screen height, e.g. 1920 gives -1280.
        minScrollY = -screenHeight * 0.6666667F;
        // One thousandth of the screen height per speed unit per frame, e.g. 1.92 px on a 1920 px
        // screen.
        scrollStep = screenHeight / 1000.0F;
        attacher = uk.co.senab.photoview.gestures.VersionedGestureDetector.newInstance(getContext(), this);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if(itemListener != null && pageUpdater != null) {
                    int x=  (int) e.getX() ;
                    // Converts the press from screen to content coordinates: y 500 with offsetY
                    // 2000 and scale 2 gives (500 + 2000) / 2 = 1250.
                    int y= (int) ((e.getY() + pageUpdater.getOffsetY()) / pageUpdater.getScale2()) ;
                    // findItemAt returns 0 when no child contains the point, so a press outside
                    // every child reports item 0.
                    int item = findItemAt(x, y, null) ;
                    itemListener.onItemTouch(onCurItemListener.TOUCH_MODE.TOUCH_LONG, item) ;
                }
            }
            
        });
        gestureDetector.setOnDoubleTapListener(new VerticalReadGestureListener(this));
        autoScroller = new AutoScroller() ;
        pageUpdater = new ItemPositionUpdater() ;
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        pageMatrix.mapRect(r);
        setOnTouchListener(this);
    }

    @Override
    public void removeAllViews() {
        // setItemY(0) runs while children and heights still exist, moving back to the first item
        // before both are cleared.
        setItemY(0);
        resetItemHeights() ;
        super.removeAllViews();
    }

    @Override
    public void draw(Canvas canvas) {
        // A canvas height that matches neither the stored nor the application screen height is
        // taken as the content height. Otherwise the content height is the sum of itemHeights over
        // the children, e.g. three children with only index 0 set to 120 on a 1920 px screen give
        // 120 + 1920 + 1920 = 3960.
        if(canvas.getHeight() != screenHeight && canvas.getHeight() != ManhuarenApplication.getScreenHeight()) {
            drawableHeight = canvas.getHeight() ;
        } else {
            int height = 0 ;
            for (int i = 0; i < getChildCount(); i++) {
                height += itemHeights.get(i, screenHeight) ;
            }
            drawableHeight = height ;
        }
        drawableWidth = canvas.getWidth() ;
        
        // Replaces the canvas matrix with pageMatrix, so every child draws scrolled and zoomed.
        canvas.setMatrix(pageMatrix);
        super.draw(canvas);
    }

    public void refreshLayout() {
        adjustBounds(true);
    }

    /**滚动到顶部*/
    public void scrollToTop() {
        // Height of the space_45 dimension resource; when the recorded offset is below it, the
        // content moves up by that height and the offset is recorded before item 0 takes that
        // height.
        float height = getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_45) ;
        if(pageUpdater.offsetY < height) {
            supportMatrix.postTranslate(0, -height);
            pageUpdater.setOffsetY(height);
        }
        setItemHeight(0, (int)height) ;
        refreshLayout();
    }
    
    /**移动itemHeights中的数据*/
    public void shiftItemHeights(int from, int len, int value) {
        // Copies the height at len + 1 to from + len, then writes value at len + 1; from only
        // changes the destination. With from 2 and len 3, key 5 gets key 4's old height
        // (screenHeight if absent) and key 4 gets value.
        itemHeights.put(from + len, itemHeights.get(len + 1, screenHeight));
        itemHeights.put(len + 1, value);
    }

    public void putItemHeight(int index, int value) {
        itemHeights.put(index, value);
    }
    
    /** 清除itemHeights */
    public void resetItemHeights() {
        itemHeights.clear();
    }

    /**设置第一项的高度*/
    public void initFirstItemHeight() {
        float height = getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_45) ;
        itemHeights.put(0, (int) height);
    }

    /**set最后一屏的高度*/
    public void setLastItemHeight(int height) {
        lastItemHeight = height;
        // The index comes from the current child count, so with no children the height is stored
        // under key -1.
        itemHeights.put(getChildCount() - 1, height);
    }

    /**
     * Hit-tests children in this layout's coordinates and returns the first child that contains
     * the point. When no child matches it returns 0, the same as a hit on the first child. A
     * non-null offset array must hold at least two entries and receives the point relative to that
     * child.
     */
    protected int findItemAt(int x, int y, int[] offset) {
        Rect r = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(r);
            if (r.contains(x, y)) {
                if (offset != null) {
                    offset[0] = x - r.left;
                    offset[1] = y - r.top;
                }
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        boolean zoomStarted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks the touch so AutoScroller pauses, and makes the top and bottom callbacks
                // possible in adjustBounds.
                this.touchActive = true;
                userScrolling = true ;
                if (parent != null) {// First, disable the Parent from
                    // intercepting the touch event
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    Logger.info("onTouch getParent() returned null");
                }
                // If we're flinging, and the user presses down, cancel
                // fling
                cancelFling();
                // Both detectors must see ACTION_DOWN to track the gesture; the event counts as
                // consumed if either one consumes it.
                boolean scaleDragDetectorFlag = gestureDetector != null && gestureDetector.onTouchEvent(ev) ;
                if(attacher != null){
                    scaleDragDetectorFlag |= attacher.onTouchEvent(ev) ;
                    return scaleDragDetectorFlag ;
                }
                return scaleDragDetectorFlag ;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.touchActive = false;
                // Restarts the one-second timer that clears userScrolling, so edge callbacks can
                // still fire while content settles after the lift.
                removeCallbacks(resetScrollFlagTask);
                postDelayed(resetScrollFlagTask, 1000) ;
                scheduleAutoScroll();
                // Shrinking below minScale is undone on lift by an animated zoom around the
                // display rect centre, shifted by centerOffsetY for content narrower than the
                // view.
                if (getScale() < minScale) {// 如果图片小于最小的比例那么就放大到最小的缩放比例
                    RectF rect = getDisplayRect();
                    if (null != rect) {
                        v.post(new ZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY() + centerOffsetY));
                        zoomStarted = true ;
                    }
                } 
                // 继续交给手势检测处理
            default:
                // UP and CANCEL fall through to here with no break, so both detectors also see the
                // end of the gesture; a started zoom marks the event as consumed.
                scaleDragDetectorFlag = (gestureDetector != null && gestureDetector.onTouchEvent(ev)) || zoomStarted ;
                if(attacher != null){
                    scaleDragDetectorFlag |= attacher.onTouchEvent(ev) ;
                    return scaleDragDetectorFlag ;
                }
                return scaleDragDetectorFlag ;
        }
    }

    protected int getDisplayLeftOffset() {
        RectF rect = getDisplayRect();
        if (null == rect) {
            return 0;
        }
        // Horizontal scroll position as a positive number, e.g. a display rect left edge of -120
        // gives 120.
        return Math.round(-rect.left) ;
    }

    public float getmScale() {
        // Returns the scale adjustBounds last recorded (mapped width over drawableWidth), not the
        // scale read from supportMatrix.
        return pageUpdater.getScale2();
    }

    /**
     * Returns the minimum allowable scale size.
     * 
     * @return minimum scale
     */
    public float getMinimumScale() {
        return minScale;
    }

    /**
     * Returns the medium allowable scale size.
     * 
     * @return medium scale
     */
    public float getMediumScale() {
        return mediumScale;
    }

    /**
     * Returns the maximum allowable scale size.
     * 
     * @return maximum scale
     */
    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * Zooms to the given level around the center of the view.
     * 
     * @param zoomLevel - zoom level to go to
     * @param animate - whether to animate the zoom
     */
    public void zoomToCenter(final float zoomLevel, final boolean animate) {
        zoomTo(zoomLevel, getRight() / 2, getBottom() / 2, animate);
    }

    /**
     * Set the zoom level of the photo view. Whether it will be immediate or
     * animate is set by the second parameter. The zoom will occur with the
     * focal point as the specified values. The point is where the view will
     * zoom into. The x,y coordinate can be obtained by using an
     * OnTouchListener.
     * 
     * @param scale - zoom level to go to
     * @param focalX - the focal point of the zoom, x coordinate
     * @param focalY - the focal point of the zoom, y coordinate
     * @param animate - whether to animate the zoom
     */
    public void zoomTo(float scale, float focalX, float focalY, final boolean animate) {
        // Levels outside minScale..maxScale are logged and ignored.
        if (scale < minScale || scale > maxScale) {
            Logger.info("Scale must be within the range of minScale and maxScale");
            return;
        }
        if (animate) {
            post(new ZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces the whole support matrix, so accumulated scrolling is dropped
            // before refreshLayout re-clamps.
            supportMatrix.setScale(scale, scale, focalX, focalY);
            setmMatrix(getDrawMatrix()) ;// 处理完后就需要更新Matrix
            refreshLayout() ;
        }
    }
    
    public void setItemY(int curItem) {
        if (itemListener == null) {
            return;
        }
        
        int childCount = getChildCount();
        // First and last indices are kept, and any index in between is lowered by one, so the loop
        // stops one item earlier.
        if (curItem <= 0) {
            curItem = 0;
        } else if (curItem >= childCount - 1) {
            curItem = childCount - 1;
        } else {
            curItem -= 1;
        }
        
        int offset = 0;
        for (int i = 0; i < childCount; i++) {
            // Adds scaled heights up to and including curItem, truncating to int at each step.
            // With 6 children of the default 1920 px, scale 1 and a request for 3, curItem becomes
            // 2 and offset reaches 5760; with offsetY 0 the content moves up 5760 px. With no
            // children the loop never runs and nothing moves.
            offset += itemHeights.get(i, screenHeight) * pageUpdater.scale ;
            if (i == curItem) {
                supportMatrix.postTranslate(0, pageUpdater.offsetY - offset);
                pageUpdater.setOffsetY(offset);
                adjustBounds(true) ;
                return;
            }
        }
    }
    
    /** 回滚 */
    public void startFlingUp() {
        // Moves the content down by two thirds of a screen in 50 px frames; startFlingDown moves
        // it up.
        post(new OffsetScroller(minScrollY, true));
    }

    public void startFlingDown() {
        post(new OffsetScroller(minScrollY, false));
    }

    public void scheduleAutoScroll() {
        // Removing any pending run first keeps a single auto-scroll chain; nothing is posted while
        // autoScroll is off.
        removeCallbacks(autoScroller);
        if (!autoScroll)
            return;
        post(autoScroller);
    }

    public void setAutoScrollSpeed(int speed) {
        // Speeds below 1 are raised to 1.
        if (speed <= 0)
            speed = 1;
        autoScroller.setSpeed(speed);
        scheduleAutoScroll();
    }
    
    public Matrix getDisplayMatrix() {
        // A copy, so callers cannot change the shared buffer.
        return new Matrix(getDrawMatrix());
    }

    /**
     * Combines the base matrix with the support matrix.
     * 
     * @return Matrix - the matrix used for drawing
     */
    public Matrix getDrawMatrix() {
        // Base first, then support, so the user transforms act on the already fitted content. The
        // returned buffer is shared and is overwritten by the next call.
        drawMatrixBuffer.set(baseDisplayMatrix);
        drawMatrixBuffer.postConcat(supportMatrix);
        return drawMatrixBuffer;
    }
    
    public float getScale() {
        // Length of the scale-x and skew-y pair of supportMatrix only; a pure zoom of 2 gives 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(supportMatrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getMatrixValue(supportMatrix, Matrix.MSKEW_Y), 2));
    }
    
    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);// 从图像矩阵中获取图像偏移 和旋转 缩放 倾斜等值
        return matrixValues[whichValue];
    }
    
    public RectF getDisplayRect() {
        
        // Reading the rect also clamps bounds, may raise callbacks and schedules a visible-range
        // update.
        adjustBounds(true);
        return getRectForMatrix(getDrawMatrix());

    }

    private RectF getRectForMatrix(Matrix matrix) {
        // Returns the shared displayRectBuffer, which each call overwrites.
        displayRectBuffer.set(0, 0, getWidth(), getWidth());
        matrix.mapRect(displayRectBuffer);
        return displayRectBuffer;
    }

    private boolean adjustBounds(boolean updatePosition) {
        RectF rect = getRectForMatrix(getDrawMatrix()) ; // 获得当前的图像矩阵
        if (null == rect) {
            return false ;
        }
        RectF rectCompute = rect ;
        float width = rectCompute.width();
        int viewWidth = getWidth() ;
        // Zoom derived from the mapped width: 2160 px over a drawableWidth of 1080 gives 2, and a
        // drawableHeight of 5760 then gives a transformHeight of 11520.
        float scale = width / drawableWidth;
        
        int transformHeight = (int) (drawableHeight * scale);
        float deltaX = 0, deltaY = 0;
        // Vertical clamping runs only when the content is at least as wide as the view.
        if (!(width < viewWidth)) {
            // Content pulled below the top edge snaps back. onReachTop fires only while the user
            // is scrolling and the overshoot is above 40 px.
            if (rectCompute.top > 0) {// 上边超出
                deltaY = -rectCompute.top;
                if ((drawableHeight > screenHeight && userScrolling && rectCompute.top > 40 ) ) {
                    if (null != itemListener) {
                        itemListener.onReachTop() ; 
                    }
                } else if (userScrolling && transformHeight <= screenHeight && rectCompute.top > 40) {
                    if (null != itemListener) {
                        itemListener.onReachTop() ;
                    }
                }
            } else if (rectCompute.top + transformHeight <= screenHeight) {// Check
                                                                          // if
                // we need
                // to change
                // view
                deltaY = screenHeight - (rectCompute.top + transformHeight);// 滚动的单位是像素
                 // Past one screen of scroll, reaching the bottom always fires. onNextPage also
                 // needs an overshoot above screenHeight / 15, a direction other than UP and
                 // updatePosition; with height 5000 on a 1920 px screen, -top must exceed 5000 +
                 // 128 - 1920 = 3208.
                 if(-rectCompute.top > screenHeight && userScrolling ) {
                        if (null != itemListener) {
                            itemListener.onReachBottom() ;
                        }
                    if(-rectCompute.top + screenHeight > transformHeight + screenHeight / 15 && pageUpdater.getDirection() != ScrollDirection.UP && updatePosition) {
                        itemListener.onNextPage() ;
                    }
                 } else if (transformHeight < screenHeight && userScrolling ) {
                     if (null != itemListener) {
                         itemListener.onReachBottom() ;
                     }
                 } else if (transformHeight - rectCompute.top >= screenHeight + 10 ) {
                     if (null != itemListener) {
                         itemListener.onReachBottom() ;
                     }
                 }
            }
        }
        
        
        // 定位优化
        if(width <= viewWidth) {
         // For content no wider than the view, records half a screen below the current scroll
         // offset, e.g. top -3000 on a 1920 px screen gives 3960; onTouch adds this to the zoom
         // focal point.
         centerOffsetY = -rectCompute.top + screenHeight / 2   ;// 加上屏幕的一半然后用做补偿rect小于屏幕的修复居中显示
        }
        
        // Narrow content is centred: width 540 in a 1080 px view at left 0 moves 270 px right.
        // Wider content only has gaps at its left or right edge removed.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width ) / 2 - rectCompute.left;
        } else if (rectCompute.left > 0) {
            deltaX = -rectCompute.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rectCompute.right;
        }
        
        // The correction is applied to supportMatrix before pageMatrix is refreshed.
        supportMatrix.postTranslate(deltaX, deltaY);
        setmMatrix(getDrawMatrix()) ; // 处理完后就需要更新Matrix
        pageUpdater.setScale(scale);
        // rect still holds the bounds from before this correction, so the recorded offset is the
        // unclamped top.
        pageUpdater.setOffsetY((int) -rect.top);
        if (updatePosition) {// 当更新标志位置为真当绘制图片后更新自身的位置
            // Removing the pending update before posting makes rapid calls collapse into one
            // update, scrollDelay ms after the last.
            removeCallbacks(pageUpdater);
            postDelayed(pageUpdater, scrollDelay);
        }
        return true  ; // 当有内容时
    }
    /**
     * 返回应用的状态栏高度
     * 
     * @param context
     * @return 状态栏高度, 获取失败时为0
     */
    public  int  getStatusBarHeight(android.content.Context context) {
        // Reads the internal status_bar_height resource id by reflection; any exception is logged
        // and leaves 0.
        int statusHeight = 0;
        try {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int i = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException2(e);
        }
        return statusHeight;
    }

    /**
     * Holds the scale and scroll offset written by adjustBounds, setItemY, scrollToTop and
     * FlingRunnable; run turns them into child indices. lastFirstItem and lastLastItem hold the
     * last range reported.
     */
    protected class ItemPositionUpdater implements Runnable {
        private float scale = 1.0f;
        private float offsetY;
        private int lastFirstItem = -1;
        private int lastLastItem = -1;
        private ScrollDirection direction = ScrollDirection.DOWM ;

        public void setDirection(ScrollDirection direction) {
            this.direction = direction ;
        }
        
        public ScrollDirection getDirection() {
            return direction  ;
        }
        
        public void setScale(float scale) {
            this.scale = scale;
        }

        protected float getScale2() {
            return scale;
        }

        protected void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }

        protected float getOffsetY() {
            return offsetY;
        }

        @Override
        public void run() {
            if (null != itemListener) {
                int count = getChildCount();
                // Heap currently allocated by the runtime in MB, compared below with half of the
                // application's memoryClass.
                int maxMemory = (int) (Runtime.getRuntime().totalMemory() / 1024L / 1024L);
                float startOffset = offsetY;
                // The visible window in content coordinates: offsetY 4000 on a 1920 px screen at
                // scale 2 gives 2000..2960.
                float endOffset = offsetY + screenHeight;
                
                startOffset /= scale;
                endOffset /= scale;

                // Hit-tests at x 0; because findItemAt returns 0 on a miss, a result of 0 means
                // either the first child or nothing found.
                int firstItem = findItemAt(0, (int) startOffset, null);
                int lastItem = findItemAt(0, (int) endOffset, null);
                int currentItem = 0;

                // Fallback windows: 0..1 when both ends miss, 0..3 when only the start does. When
                // only the end misses, the window runs from count - 4 to firstItem + 2, and count
                // - 4 is negative with fewer than four children.
                if (firstItem <= 0 && lastItem <= 0) {
                    firstItem = 0;
                    lastItem = 1;
                } else if (firstItem <= 0) {
                    firstItem = 0;
                    lastItem = 3;
                } else if (lastItem <= 0) {
                    lastItem = firstItem + 2;
                    firstItem = count - 4;
                }

                // Clamps the end to the last child and centres on the one before it; otherwise the
                // current item is the midpoint, e.g. 4 and 6 give 5.
                if (lastItem >= count - 1) {
                    currentItem = count - 2;
                    lastItem = count - 1;
                } else if (firstItem != -1 && lastItem != -1) {
                    currentItem = (firstItem + lastItem) / 2;
                } else if (lastItem > 0) {
                    currentItem = lastItem;
                } else {
                    currentItem = firstItem;
                }

                // Pads the range toward the scroll direction: UP extends the start, DOWM the end,
                // NORMAL both. Padding is wider when the allocated heap is under half the memory
                // class, and widest on 30 ms screens (start -3 for UP). The results are not
                // clamped here, so they may fall outside 0..count - 1.
                if(scrollDelay == 80) {
                    if (maxMemory < ManhuarenApplication.memoryClass * 0.5) {
                        if(direction == ScrollDirection.UP) {
                        // 前面多读取2张
                        firstItem -= 2;
                        } else if(direction == ScrollDirection.DOWM) {
                            // 后面加1张
                            lastItem += 1;
                        } else {
                            // 前后保留各一张
                            firstItem -= 1;
                            lastItem += 1;
                        }
                    } else {
                        if(direction == ScrollDirection.UP) {
                            // 还需保留一张
                            firstItem -= 1;
                        } else if(direction == ScrollDirection.DOWM) {
                            // 后面加1张
                            lastItem += 1;
                        } else {
                            firstItem -= 1;
                            lastItem += 1;
                        }
                    }
                } else { 
                    if(maxMemory < ManhuarenApplication.memoryClass * 0.5)
                    {
                        if(direction == ScrollDirection.UP) {
                        firstItem -=  3 ;
                        } else if(direction == ScrollDirection.DOWM) {
                            // 后面加2张
                            lastItem += 2;
                        } else {
                            firstItem -=  2 ;
                            lastItem +=  1 ;
                        }
                    } else {
                        if(direction == ScrollDirection.UP) {
                            // 还需保留一张
                            firstItem -= 1;
                        } else if(direction == ScrollDirection.DOWM) {
                            // 后面加1张
                            lastItem += 1;
                        } else {
                            firstItem -= 1;
                            lastItem += 1;
                        }
                    }
                }

                // Outside auto scroll every run reports; during auto scroll only a changed range
                // is reported, since that path posts an update every frame.
                if (!autoScroll || lastFirstItem != firstItem || lastLastItem != lastItem) {
                    lastFirstItem = firstItem;
                    lastLastItem = lastItem;
                    itemListener.onVisibleItemsChanged(firstItem, currentItem, lastItem);
                }
            }
        }
    }

    private void cancelFling() {
        // cancel also re-clamps bounds through adjustBounds(false).
        if (flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch so scaling does not also pan.
        if (attacher.isScaling()) {
            return;
        }
        // A drag over 25 px sets UP and 10..25 px sets NORMAL, while any upward drag sets DOWM;
        // 0..10 px keeps the previous direction.
        if(dy > 25) {
            pageUpdater.setDirection(ScrollDirection.UP) ; 
        } else if(dy > 10) {
            // 滚动距离太短无效
            pageUpdater.setDirection(ScrollDirection.NORMAL) ;
        } else if(dy < 0) {
            pageUpdater.setDirection(ScrollDirection.DOWM) ;
        }
        itemListener.onScrolling() ;
        // Translates by the raw drag, then refreshLayout clamps and schedules a visible-range
        // update.
        supportMatrix.postTranslate(dx, dy);
        refreshLayout() ;
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Direction comes from comparing velocityY with startY; equal values keep the previous
        // direction.
        if( velocityY > startY ) {
            pageUpdater.setDirection(ScrollDirection.DOWM) ;
        } else if(velocityY < startY) {
            pageUpdater.setDirection(ScrollDirection.NORMAL) ;
        }
        itemListener.onScrolling() ;
        flingRunnable = new FlingRunnable(getContext());
        flingRunnable.fling(drawableWidth, drawableHeight, (int) velocityX, (int) velocityY);
        post(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in is allowed only below maxScale, zooming out at any scale; onTouch restores
        // minScale on lift.
        if (getScale() < maxScale || scaleFactor < 1f) {
            itemListener.onScrolling() ;
            supportMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            refreshLayout();
        }
    }
    
    /**
     * 按固定步长滚动指定的距离
     */
    class OffsetScroller implements Runnable {
        /**
         * Steps of -50 px per frame, or +50 px for scrollUp; frames continue until the total
         * reaches the target. A target of -1280 takes 26 frames (1300 px), since 25 frames give
         * only 1250.
         */
        private int stepOffset = -50;
        private int targetOffset = 0;
        private int scrolledOffset = 0;

        public OffsetScroller(float targetOffset, boolean scrollUp) {
            if (scrollUp) {
                stepOffset = 50;
            }
            if (scrollUp) {
                pageUpdater.setDirection(ScrollDirection.UP) ;
            } else {
                pageUpdater.setDirection(ScrollDirection.DOWM) ;
            }
            this.targetOffset = (int) targetOffset;
        }

        @Override
        public void run() {
            // The last call uses adjustBounds(true) so that the visible range is updated once;
            // each step uses false.
            if (Math.abs(scrolledOffset) >= Math.abs(targetOffset)) {// 滚动到制定位置后
                adjustBounds(true);
                return;
            }
            itemListener.onScrolling() ;
            supportMatrix.postTranslate(0, stepOffset);
            scrolledOffset += stepOffset;
            adjustBounds(false);
            uk.co.senab.photoview.Compat.postOnAnimation(VerticalReadView.this, this);
        }
    }

    /**
     * 自动滚动
     */
    private class AutoScroller implements Runnable {
        private int speed = 1;
        /**
         * Computed when the scroller is built in init, after scrollStep is set, so speed 1 gives
         * one scrollStep per frame. Speed 3 on a 1920 px screen gives 5.76 px.
         */
        private float step = speed * scrollStep;

        public void setSpeed(int speed) {
            this.speed = speed;
            step = speed * scrollStep;
        }

        @Override
        public void run() {
            // The chain stops while disabled or touched; onTouch reposts it on lift through
            // scheduleAutoScroll.
            if (!autoScroll || touchActive) {
                return;
            }
            userScrolling = true ;
            itemListener.onScrolling() ;
            pageUpdater.setDirection(ScrollDirection.DOWM) ;
            // Moves the content up by step px each animation frame and reposts itself. The
            // visible-range update is posted at once rather than delayed, and the one-second timer
            // that clears userScrolling is restarted.
            supportMatrix.postTranslate(0, -step);
            setmMatrix(getDrawMatrix()) ; //处理完后就需要更新Matrix
            uk.co.senab.photoview.Compat.postOnAnimation(VerticalReadView.this, this);
            adjustBounds(false);
            removeCallbacks(pageUpdater);
            post(pageUpdater);
            removeCallbacks(resetScrollFlagTask);
            postDelayed(resetScrollFlagTask, 1000);
        }
    }

    /**
     * 清除滚动标志位
     */
    private class ClearScrollFlag implements Runnable {

        @Override
        public void run() {
            // Ends the window in which adjustBounds may raise top and bottom callbacks.
            userScrolling = false ;
        }
        
    }

    private enum ScrollDirection {
        /**
         * DOWM is the downward direction and the default in ItemPositionUpdater.
         */
        UP, NORMAL , DOWM;
    }

    /**
     * 竖读列表的项目回调
     */
    public interface onCurItemListener {
        /**
         * adjustBounds raises onReachTop, onReachBottom and onNextPage; every movement path raises
         * onScrolling; ItemPositionUpdater raises onVisibleItemsChanged; long press raises
         * onItemTouch with TOUCH_LONG.
         */
        void onTouchMode(onCurItemListener.TOUCH_MODE mode) ;
        public enum TOUCH_MODE {TOUCH_LEFT, TOUCH_CENTER, TOUCH_RIGHT, TOUCH_LONG};
        void onItemTouch(onCurItemListener.TOUCH_MODE mode, int position) ;
        /**更新底层数据可见区间*/
        void onVisibleItemsChanged(int beginItem, int curItem, int endItem);
        /**滑动过程中*/
        void onScrolling() ;
        /**上一页*/
        void onReachTop() ;
        /**下一页尾声*/
        void onReachBottom() ;
        /**下一页开始*/
        void onNextPage() ;
        /**点击*/
        boolean onItemClick(int itemPosition, int x, int y) ;
    }
    
    /**
     * 惯性滑动
     */
    private class FlingRunnable implements Runnable {

        /**
         * Photoview scroller proxy that tracks fling positions within the bounds given to fling.
         */
        private final uk.co.senab.photoview.scrollerproxy.ScrollerProxy scroller;
        private int lastX;
        private int lastY;

        public FlingRunnable(Context context) {
            scroller = uk.co.senab.photoview.scrollerproxy.ScrollerProxy.getScroller(context);
        }

        public void cancel() {
            Logger.debug("Cancel Fling");
            // Stops the scroller at once, so the next run returns without moving.
            scroller.forceFinished(true);
            adjustBounds(false);// 强制滑行结束后调用adjustBound方法使界面状态闭合
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }
            // Scroller positions are the negated display rect left and top, so scrolling down
            // means a larger positive Y.
            final int startX = Math.round(-rect.left);// 当前的偏移位置
            final int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);// 最大滚动距离:图片大小-当前view
                                                            // 大小
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            // Scaled content height: rect width 2160 over drawableWidth 1080 times drawableHeight
            // 5760 gives 11520, so on a 1920 px screen maxY is 9600. Without taller content both Y
            // bounds stay at the start position.
            float height = rect.width() / drawableWidth * drawableHeight;
            if (rect.height() < height) {
                minY = 0;
                maxY = Math.round(height - screenHeight);// 高度的调整
            } else {
                minY = maxY = startY;
            }
            lastX = startX;
            lastY = startY;
            // Nothing starts when the position already equals both maxima, and run then returns at
            // once.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Returning without reposting ends the frame chain.
            if (scroller.isFinished()) {
                return;
            }
            userScrolling = true ;
            itemListener.onScrolling() ;
            VerticalReadView view = VerticalReadView.this;
            if (null != view && scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The matrix moves opposite to the scroll position: lastY 1000 to newY 1200 moves
                // the content up 200 px.
                supportMatrix.postTranslate(lastX - newX, lastY - newY); // 根据移动差增加mSuppMatrix平移偏移
                setmMatrix(getDrawMatrix()) ; //处理完后就需要更新Matrix
                lastX = newX;
                lastY = newY;
                uk.co.senab.photoview.Compat.postOnAnimation(view, this);
                // The scroller Y becomes the offset, and the updater is pushed back on every frame
                // so it runs 150 ms after the last one.
                pageUpdater.setOffsetY(lastY);
                removeCallbacks(pageUpdater);
                postDelayed(pageUpdater, SCROLL_DELAY_MS);// 延时 SCROLL_DELAY_MS 毫秒后更新可见区间
                removeCallbacks(resetScrollFlagTask);
                postDelayed(resetScrollFlagTask, 1000) ;
            }
        }
    }
    
    /**
     * 缩放于焦点
     */
    private class ZoomRunnable implements Runnable {
        private final float startScale ;
        private final float targetScale ;
        private final float focalX, focalY;
        private final long startTime;

        public ZoomRunnable(float startScale, float targetScale, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.startScale = startScale ;
            this.targetScale = targetScale ;
        }

        @Override
        public void run() {
            VerticalReadView imageView = VerticalReadView.this ;
            float t = interpolate();
            // Scale is interpolated from start to target, and deltaScale divides by the current
            // support scale so the product lands on it: start 0.8, target 1.0 and t 0.5 give 0.9,
            // so delta is 0.9 / 0.8 = 1.125.
            float scale = startScale  + (t * (targetScale - startScale));
            float deltaScale = scale / getScale();
            supportMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
            setmMatrix(getDrawMatrix()) ; //处理完后就需要更新Matrix
            // We haven't hit our target scale yet, so post ourselves
            // again
            if (t < 1f) {
                // Reposts until the eased time reaches 1; each frame also clamps bounds and
                // schedules a visible-range update.
                uk.co.senab.photoview.Compat.postOnAnimation(imageView, this);
            }
            adjustBounds(true);
        }

        private float interpolate() {
            // Elapsed time over animDuration, capped at 1 and then eased.
            float t = 1f * (System.currentTimeMillis() - startTime) / animDuration ;
            t = Math.min(1f, t);
            t = interpolator.getInterpolation(t);
            return t;
        }
    }

    @Override
    public void onGlobalLayout() {
        if ( null != this) {
            // On every global layout the base matrix is rebuilt and resetMatrix clears
            // supportMatrix, so zoom and scroll return to the fitted start.
            computeBaseMatrix() ;
            adjustBounds(false);
        }
    }
    
    private void computeBaseMatrix() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        int drawableWidth = this.drawableWidth;
        int drawableHeight = this.drawableHeight;
       
        baseDisplayMatrix.reset() ;
        
        RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);

      // FILL scales each axis independently, so drawableWidth x drawableHeight is stretched to
      // exactly the view size.
      baseDisplayMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL); // 设置Mbasematrix
      resetMatrix();
    }
    
    /**
     * 重置缩放平移矩阵并刷新
     */
    private void resetMatrix() {
        // Clears every user transform, then redraws and clamps with a visible-range update.
        supportMatrix.reset();
        setmMatrix(getDrawMatrix()) ;
        adjustBounds(true);
    }
}
