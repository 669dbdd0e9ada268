/*
 * A paged text-reading view that keeps two off-screen bitmaps, one for the page on show and one
 * for the page being turned to, each wrapped in a Canvas that the page controller draws into. In
 * paged mode, a press on one half of the screen asks the controller for the previous or next page
 * and hands both bitmaps to the subclass, which draws the turn. In scroll mode, drags move
 * scrollOffset instead. Content must first arrive through initContent, which sets contentLoaded,
 * and most setters redraw only after that. Re-pagination after a font change runs on a background
 * thread and is unsubscribed on detach.
 */
package com.soltetia.cartoon.module.txtread.readview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.soltetia.cartoon.module.txtread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseReadView extends View {

    /**
     * Kept so loadChapters can show and hide progress when the view lives in a BaseActivity.
     */
    private Context context;
    /**
     * Gets page-change, load and auto-play notifications; the constructor also registers it as the
     * controller's page listener.
     */
    protected ReadCallback listener;

    /**
     * Width comes from the screen and height from the constructor argument; both bitmaps are
     * created at this size.
     */
    protected int viewWidth;
    protected int viewHeight;

    /**
     * Current finger position during a paged drag; resetTouchPoint parks it at (0.1, 0.1) when
     * idle.
     */
    protected PointF touchPoint = new PointF();
    protected float touchX;
    protected float touchY;
    /**
     * Horizontal drag distance from the press point, e.g. a press at x 800 with the finger now at
     * 650 gives -150.
     */
    protected float dragOffset = 0;

    protected PageFactory pageController = null;

    /**
     * Backs curCanvas, just as nextPageBitmap backs nextCanvas; both are passed to setPageBitmaps
     * after a successful press.
     */
    protected Bitmap curPageBitmap;
    protected Bitmap nextPageBitmap;

    protected Canvas curCanvas;
    protected Canvas nextCanvas;

    /**
     * Stays false if loadSection returns 0, so a later initContent can try again; onPageLoaded and
     * the redraw paths check it.
     */
    public boolean contentLoaded = false;

    Scroller scroller;


    /**
     * Built lazily by showLoading; it drives setDegreesProgress through the property name
     * "degreesProgress".
     */
    private ObjectAnimator spinAnimator;

    /**
     * When true the screen halves are swapped, so the left half goes forward and the right half
     * goes back.
     */
    private boolean leftModel = false;

    /**
     * Routes both onTouchEvent and onDraw to the scroll-mode paths.
     */
    protected boolean scrollMode = false;

    /**
     * In scroll mode, a short tap toggles this, a drag sets it, and the end of a drag clears it.
     */
    protected boolean controlsVisible = false;

    /**
     * Kept between 1 and getShadeHeight() - 1 by handleScrollTouch.
     */
    protected int scrollOffset = 0;

    /**
     * Press position and time, used on release to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    private long downTime = 0;

    /**
     * Recomputed on every MOVE; on release it picks revertToPrevious plus completePageTurn over
     * cancelPageTurn.
     */
    private boolean turnPending = false;
    /**
     * Set when the press lands in the central third box; while set, moves are ignored and release
     * takes the center-tap path.
     */
    private boolean centerTapped = false;

    private Subscription pagination;

    /**
     * 0 means no earlier sample in this gesture, so the first MOVE only records the position.
     */
    int lastTouchY = 0;


    /**
     * Each ARGB_8888 bitmap takes 4 bytes per pixel, e.g. 1080 x 1920 is about 8.3 MB apiece. The
     * left-handed setting is read once here; setLeftModel changes it later.
     */
    public BaseReadView(Context context, ReadCallback callback, int height) {
        super(context);
        this.context = context;
        this.listener = callback;
        viewWidth = ScreenUtils.getScreenWidth();
        viewHeight = height;
        curPageBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        nextPageBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        curCanvas = new Canvas(curPageBitmap);
        nextCanvas = new Canvas(nextPageBitmap);
        scroller = new Scroller(getContext());
        pageController = new PageFactory(getContext(), height);
        pageController.setPageListener(callback);
        leftModel = TxtReadSettings.isLeftHanded();
    }

    /**
     * Called at the start of every paged-mode onDraw.
     */
    protected abstract void prepareLayout();

    /**
     * Receives the press position on DOWN and the parked (0.1, 0.1) position from resetTouchPoint.
     */
    protected abstract void onTouchPoint(float x, float y);

    protected abstract void setPageBitmaps(Bitmap current, Bitmap next);


    protected abstract void drawForeground(Canvas canvas);

    /**
     * Upper bound for scrollOffset; once onDetachedFromWindow has nulled the bitmap, the screen
     * height is used instead.
     */
    protected int getShadeHeight() {
        if (curPageBitmap != null) {
            return curPageBitmap.getHeight();
        } else {
            return ScreenUtils.getScreenHeight();
        }
    }

    /**
     * Only the first call that gets past loadSection does any work; later calls return at once.
     */
    public synchronized void initContent(int page, GetTxtReadBean bean) {
        if (contentLoaded) {
            return;
        }
        try {
            int result = pageController.loadSection(bean);
            // A zero result reports page 0 and returns before contentLoaded is set.
            if (result == 0) {
                listener.onPageChanged(0);
                return;
            }
            // draw content before flush canvas
            pageController.drawPage(curCanvas);
            postInvalidate();
       } catch (Exception ex) {

        }
        contentLoaded = true;
    }

    /**
     * Ignored until initContent has succeeded.
     */
    public synchronized void onPageLoaded(GetTxtReadBean bean, int pos) {
        if (!contentLoaded) {
            return;
        }
        try {
            int result = pageController.mergeSection(bean, pos);
            // When the section after the next is loaded in paged mode, the controller steps
            // forward and nextCanvas is redrawn.
            if (pos == HttpReadStatus.PRE_NEXT_SECTION_LOADING.ordinal() && !scrollMode) {
                // refresh next page
                if (pageController.nextPage() == BookStatus.LOAD_SUCCESS) {
                    prepareCanvas();
                    pageController.drawPage(nextCanvas);
                }

                // Puts touchX in the forward half, e.g. 720 or 360 on a 1080-wide screen, so
                // cancelPageTurn settles on the right side.
                if (!leftModel) {
                    touchX = ManhuarenApplication.getScreenWidth() * 2 / 3;
                } else {
                    touchX = ManhuarenApplication.getScreenWidth() / 3;
                }
                cancelPageTurn();
                postInvalidate();
                return;
            }
            // Other positions redraw the current page unless the merge returned 0, which reports
            // page 0 instead.
            if (result == 0) {
                listener.onPageChanged(0);
                return;
            }
            // draw content before flush canvas
            pageController.drawPage(curCanvas);
            postInvalidate();
        } catch (Exception ex) {

        }
    }

    protected abstract void drawBackground(Canvas canvas);

    protected abstract void prepareCanvas();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollMode) {
            return handleScrollTouch(event);
        }
        // Paged mode from here on; scroll mode has already returned.
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = currentX;
                downY = currentY;
                touchPoint.x = currentX;
                touchPoint.y = currentY;
                touchX = currentX;
                touchY = currentY;
                dragOffset = 0;
                // Repaints the current page before any turn so curPageBitmap is up to date.
                pageController.drawPage(curCanvas);
                // Central third box, e.g. on 1080 x 1800, x 360..720 and y 600..1200; no page is
                // fetched for it.
                if (touchX >= viewWidth / 3 && touchX <= viewWidth * 2 / 3 && touchY >= viewHeight / 3 && touchY <= viewHeight * 2 / 3) {
                    centerTapped = true;
                    return true;
                }
                centerTapped = false;
                onTouchPoint(touchX, touchY);
                // Left half goes back and right half goes forward, swapped when leftModel is set.
                if (touchX < viewWidth / 2) {
                    if (!leftModel) {
                        BookStatus result = pageController.prevPage();
                        if (result == BookStatus.LOADING_PRE_PAGE) {
                            // Returning false from DOWN makes Android stop sending this gesture's
                            // events, so a page that isn't ready can't be dragged.
                            return false;
                        }
                        if (result != BookStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        prepareCanvas();
                        pageController.drawPage(nextCanvas);
                    } else {
                        BookStatus result = pageController.nextPage();
                        if (result == BookStatus.LOADING_NEXT_PAGE) {
                            // When the next page is still loading, the next section is requested
                            // before the gesture ends.
                            pageController.requestNextSection();
                            return false;
                        }
                        if (result != BookStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        prepareCanvas();
                        pageController.drawPage(nextCanvas);
                    }
                } else if (touchX >= viewWidth / 2) {
                    if (!leftModel) {
                        BookStatus result = pageController.nextPage();
                        if (result == BookStatus.LOADING_NEXT_PAGE) {
                            pageController.requestNextSection();
                            return false;
                        }
                        if (result != BookStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        prepareCanvas();
                        pageController.drawPage(nextCanvas);
                    } else {
                        BookStatus result = pageController.prevPage();
                        if (result == BookStatus.LOADING_PRE_PAGE) {
                            return false;
                        }
                        if (result != BookStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        prepareCanvas();
                        pageController.drawPage(nextCanvas);
                    }
                }
                // Only reached when a neighbour page was drawn into nextCanvas.
                listener.onLoadPrevious();
                setPageBitmaps(curPageBitmap, nextPageBitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                if (centerTapped) {
                    break;
                }
                turnPending = false;
                // For a right-half press at 900, moving 900 to 850 clears turnPending, while a
                // later step from 850 to 870 sets it again.
                if (touchX < viewWidth / 2 && currentX < touchPoint.x) {
                    turnPending = true;
                }
                if (touchX > viewWidth / 2 && currentX > touchPoint.x) {
                    turnPending = true;
                }
                touchPoint.x = currentX;
                touchPoint.y = currentY;
                dragOffset = touchPoint.x - touchX;
                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A center tap that moved under 5 px both ways fires onLoadNext; centerTapped is
                // left set until the next DOWN assigns it.
                if (centerTapped) {
                    resetTouchPoint();
                    if (Math.abs(upX - touchX) < 5 && Math.abs(upY - touchY) < 5) {
                        listener.onLoadNext();
                        return false;
                    }
                    break;
                }
                // A release within 10 px of the press cancels the turn if it took under 1000 ms; a
                // longer hold calls revertToPrevious then completePageTurn.
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    if (upTime - downTime < 1000) {
                        cancelPageTurn();
                    } else {
                        pageController.revertToPrevious();
                        completePageTurn();
                    }
                    postInvalidate();
                    return true;
                }
                if (turnPending) {
                    pageController.revertToPrevious();
                    completePageTurn();
                    postInvalidate();
                } else {
                    cancelPageTurn();
                    postInvalidate();
                }
                turnPending = false;
                centerTapped = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Clears any drag and tells the subclass so that no half-turned page is drawn; used before
     * relayouts and seeks.
     */
    protected void resetTouchPoint() {
        touchPoint.x = 0.1f;
        touchPoint.y = 0.1f;
        dragOffset = 0;
        onTouchPoint(touchPoint.x, touchPoint.y);
    }

    abstract protected void completePageTurn();

    abstract protected void cancelPageTurn();

    /**
     * Returns true for every event, so the view gets the whole gesture.
     */
    private boolean handleScrollTouch(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = currentX;
                downY = currentY;
                lastTouchY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY != 0) {
                    controlsVisible = true;
                    int dy = (int) event.getY() - lastTouchY;
                    // Content moves opposite to the finger and is clamped, e.g. offset 20 with dy
                    // 50 gives 1, and offset 1900 with dy -30 and height 1920 gives 1919.
                    if (scrollOffset - dy <= 0) {
                        scrollOffset = 1;
                    } else if (scrollOffset - dy >= getShadeHeight()) {
                        scrollOffset = getShadeHeight() - 1;
                    } else {
                        scrollOffset -= dy;
                    }
                    postInvalidate();
                }
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A release within 30 px under 1000 ms toggles the controls and reports auto-play
                // as the new visibility; hiding redraws after 250 ms. A longer still hold changes
                // nothing.
                if (Math.abs(x - downX) < 30 && Math.abs(y - downY) < 30) {
                    if (upTime - downTime < 1000) {
                        controlsVisible = !controlsVisible;
                        if (!controlsVisible) {
                            if (listener != null) {
                                listener.onAutoPlayChanged(false);
                            }
                            postInvalidateDelayed(250);
                        } else {
                            if (listener != null) {
                                listener.onAutoPlayChanged(true);
                            }
                        }
                    }
                    return true;
                }
                // A real drag always ends with the controls hidden.
                controlsVisible = false;
                postInvalidate();
                break;
            default:
                break;
        }
        return true;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scroll mode draws only the scroll page; paged mode draws the layers in this order, so
        // later calls paint over earlier ones.
        if (scrollMode) {
            drawScrollPage(canvas);
            return;
        }
        prepareLayout();
        drawCurrentPage(canvas);
        drawForeground(canvas);
        drawBackground(canvas);
        drawPageContent(canvas);
    }

    abstract protected void drawPageContent(Canvas canvas);

    abstract protected void drawCurrentPage(Canvas canvas);

    abstract protected void drawScrollPage(Canvas canvas);

    public abstract void setTheme(int theme);

    /**
     * The lock covers only the setup; pagination runs on a new thread. The current section's pages
     * are emitted once to the main thread for restorePages, while the loop over the other beans
     * keeps running on the background thread. The font size is saved only if content was loaded,
     * but progress is hidden either way.
     */
    public synchronized void loadChapters(final int fontSize, final HashMap<Long, GetTxtReadBean> beans) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        resetTouchPoint();
        pageController.setFontSize(fontSize);
        pagination = Observable.create(new Observable.OnSubscribe<ArrayList<PageInfoBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<PageInfoBean>> subscriber) {
                ArrayList<PageInfoBean> adjustedPages = pageController.paginateCurrent();
                subscriber.onNext(adjustedPages);
                if (beans != null && beans.values().size() > 0) {
                    for (GetTxtReadBean bean : beans.values()) {
                        pageController.paginate(bean);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<PageInfoBean>>() {
            @Override
            public void call(ArrayList<PageInfoBean> pageInfoBeans) {
                pageController.restorePages(pageInfoBeans);
                if (contentLoaded) {
                    // draw content before flush canvas
                    pageController.drawPage(curCanvas);
                    pageController.drawPage(nextCanvas);
                    TxtReadSettings.setFontSize(fontSize);
                    postInvalidate();
                }
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
            }
        });
    }

    private int degreesProgress = 0;

    public int getDegreesProgress() {
        return degreesProgress;
    }

    @Keep
    public void setDegreesProgress(int degreesProgress) {
        this.degreesProgress = degreesProgress;
        pageController.setRotation(degreesProgress);
        if (contentLoaded) {
            // draw content before flush canvas
            pageController.drawPage(curCanvas);
            pageController.drawPage(nextCanvas);
            postInvalidate();
        }
    }

    // 显示加载条
    public synchronized void showLoading() {
        pageController.setLoading(true);
        // ObjectAnimator exists from API 11, so older devices only set the controller's loading
        // flag.
        if (Build.VERSION.SDK_INT >= 11) {
            if (spinAnimator == null) {
                spinAnimator = ObjectAnimator.ofInt(this, "degreesProgress", 0, 360);
                // Loops 0 to 360 degrees each second at a steady rate until hideLoading ends it.
                spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                spinAnimator.setRepeatMode(ObjectAnimator.RESTART);
                spinAnimator.setInterpolator(new LinearInterpolator());
                spinAnimator.setDuration(1000);
            }

            spinAnimator.start();

        }

    }

    // 隐藏加载条
    public synchronized void hideLoading() {
        pageController.setLoading(false);
        if (Build.VERSION.SDK_INT >= 11) {
            if (spinAnimator != null) {
                // end() jumps to the final value, so the setter runs once more with 360 and
                // redraws.
                spinAnimator.end();
            }
        }
    }

    public synchronized void setTouchPosition(int pressedColor, int normalColor) {
        // Parks the touch point first so the recolored pages are drawn without a drag in progress.
        resetTouchPoint();
        pageController.setColors(pressedColor, normalColor);
        if (contentLoaded) {
            // draw content before flush canvas
            pageController.drawPage(curCanvas);
            pageController.drawPage(nextCanvas);
            postInvalidate();
        }
    }

    public void setBattery(int battery) {
        pageController.setBatteryLevel(battery);
        if (contentLoaded) {
            // Only the current page is redrawn, and only when hasNoBattery returns true.
            if (pageController.hasNoBattery()) {
                // draw content before flush canvas
                pageController.drawPage(curCanvas);
                postInvalidate();
            }
        }
    }

    /**
     * No redraw; the text shows on the next draw.
     */
    public void setTime(String time) {
        pageController.setTimeText(time);
    }


    public void setShowLightning(boolean isShow) {
        pageController.setShowChargeIcon(isShow);
        if (contentLoaded) {
            // draw content before flush canvas
            pageController.drawPage(curCanvas);
            pageController.drawPage(nextCanvas);
            postInvalidate();
        }
    }

    public void updateProgress(int chapterId, long page) {
        // A negative chapter id is ignored; otherwise the controller seeks and only the current
        // page is redrawn.
        if (chapterId < 0) {
            return;
        }
        resetTouchPoint();
        pageController.seekPage(chapterId, page);
        if (contentLoaded) {
            // draw content before flush canvas
            pageController.drawPage(curCanvas);
            postInvalidate();
        }
    }


    /**
     * Takes effect from the next DOWN, where the halves are chosen.
     */
    public void setLeftModel(boolean isLeftModel) {
        this.leftModel = isLeftModel;
    }

    /**
     * Advances without a turn animation by drawing straight into curCanvas; a still-loading next
     * page requests the next section, as a touch does.
     */
    public void refreshNextPage() {
        if (null == pageController) {
            return;
        }
        BookStatus result = pageController.nextPage();
        if (result == BookStatus.LOAD_SUCCESS) {
            if (contentLoaded) {
                pageController.drawPage(curCanvas);
                postInvalidate();
            }
        } else if (result == BookStatus.LOADING_NEXT_PAGE) {
            pageController.requestNextSection();
        }
    }

    public void refreshPrePage() {
        if (null == pageController) {
            return;
        }

        // Unlike refreshNextPage, a still-loading previous page triggers no request.
        BookStatus result = pageController.prevPage();
        if (result == BookStatus.LOAD_SUCCESS) {
            if (contentLoaded) {
                pageController.drawPage(curCanvas);
                postInvalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pages of a re-pagination still under way, and releases the controller's bitmaps
        // and both page bitmaps. Each page bitmap is recycled only once.
        super.onDetachedFromWindow();
        if (pagination != null) {
            pagination.unsubscribe();
        }
        if (pageController != null) {
            pageController.recycleBitmaps();
        }
        if (curPageBitmap != null && !curPageBitmap.isRecycled()) {
            curPageBitmap.recycle();
            curPageBitmap = null;
            Logger.warn("mCurPageBitmap recycle");
        }

        if (nextPageBitmap != null && !nextPageBitmap.isRecycled()) {
            nextPageBitmap.recycle();
            nextPageBitmap = null;
            Logger.warn("mNextPageBitmap recycle");
        }
    }

}
