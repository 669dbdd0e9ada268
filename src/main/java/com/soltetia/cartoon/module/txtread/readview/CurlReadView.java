/*
 * Draws a text reader page that slides sideways to reveal the next page, plus an auto-read mode
 * that uncovers the next page from the top down. The scroller's x position becomes dragOffset in
 * computeScroll. The draw methods then use dragOffset, and whether touchX lies in the right half,
 * to clip the current and next page bitmaps. In auto mode drawScrollPage redraws itself on a timer
 * and shrinks scrollOffset each frame. Whenever a new cycle starts it calls updateLoadStatus to
 * advance the page controller, pausing while the next chapter loads.
 */
package com.soltetia.cartoon.module.txtread.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.module.txtread.manager.TxtReadResources;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import com.yingqidm.pay.R;

import java.util.ArrayList;

public class CurlReadView extends BaseReadView {
    /**
     * Built in drawCurrentPage and reused by drawForeground, so drawForeground only clips
     * correctly after drawCurrentPage has run in the same frame.
     */
    private Path curlPath;

    /**
     * Ten-pixel edge shadows drawn by drawBackground; both use the same colours and differ only in
     * gradient direction.
     */
    private GradientDrawable leftShadow;
    private GradientDrawable rightShadow;
    /**
     * Created on first use in drawScrollPage; the band drawn just above the auto-read reveal line.
     */
    private GradientDrawable shadeDrawable;
    /**
     * Pixel height of the shade band, also the gap between the band's top and the erased area;
     * read once from a dimension resource while still 0.
     */
    private int shadeOffset;
    /**
     * Auto-read speed: up to 5 it sets the frame delay, above 5 it sets pixels moved per frame.
     */
    private int flipSpeed = 1;
    private Bitmap shadowBitmap = null;

    @Override
    protected void onTouchPoint(float x, float y) {
    }

    public CurlReadView(Context context, ReadCallback callback, int width) {
        super(context, callback, width);
        touchPoint.x = 0.01f;
        touchPoint.y = 0.01f;

        curlPath = new Path();
        int[] mBackShadowColors = {0xAA666666, 0x666666};
        leftShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mBackShadowColors);
        leftShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        rightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
        rightShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Full shade height is the value drawScrollPage treats as the start of an auto-read cycle.
        scrollOffset = getShadeHeight();
        flipSpeed = TxtReadSettings.getAutoSpeed();
    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        int leftx;
        int rightx;
        curlPath.reset();
        canvas.save();
        // Right-half drag: dragOffset is negative, and the path is the strip from viewWidth +
        // dragOffset to the right edge. For example, viewWidth 1080 and dragOffset -300 give the
        // strip 780..1080 where the next page shows.
        if (touchX > (viewWidth >> 1)) {
            leftx = viewWidth;
            rightx = viewWidth;
            curlPath.moveTo(viewWidth + dragOffset, 0);
            curlPath.lineTo(viewWidth + dragOffset, viewHeight);
            curlPath.lineTo(leftx, viewHeight);
            curlPath.lineTo(rightx, 0);
            curlPath.lineTo(viewWidth + dragOffset, 0);
            curlPath.close();
            // XOR keeps the current page outside the uncovered strip while it is drawn shifted
            // left by dragOffset.
            canvas.clipPath(curlPath, Region.Op.XOR);
            canvas.drawBitmap(this.curPageBitmap, dragOffset, 0, null);
        } else {
            // Left-half drag: dragOffset is positive and the path covers everything right of it,
            // where the shifted current page stays visible.
            curlPath.moveTo(dragOffset, 0);
            curlPath.lineTo(dragOffset, viewHeight);
            curlPath.lineTo(viewWidth, viewHeight);
            curlPath.lineTo(viewWidth, 0);
            curlPath.lineTo(dragOffset, 0);
            curlPath.close();
            canvas.clipPath(curlPath);
            canvas.drawBitmap(this.curPageBitmap, dragOffset, 0, null);
        }
        // A restore without a matching save throws; any such exception is swallowed so drawing
        // carries on.
        try {
            canvas.restore();
        } catch (Exception e) {
        }
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        GradientDrawable mCurrentPageShadow;
        canvas.save();
        if (touchX > (viewWidth >> 1)) {
            mCurrentPageShadow = rightShadow;
            // Centres the shadow on the current page's moving edge; viewWidth 1080 and dragOffset
            // -300 give bounds 775..785.
            mCurrentPageShadow.setBounds((int) (viewWidth + dragOffset - 5), 0, (int) (viewWidth + dragOffset + 5), viewHeight);
        } else {
            mCurrentPageShadow = leftShadow;
            mCurrentPageShadow.setBounds((int) (dragOffset - 5), 0, (int) (dragOffset + 5), viewHeight);
        }
        mCurrentPageShadow.draw(canvas);
        try {
            canvas.restore();
        } catch (Exception e) {
        }
    }

    @Override
    protected void drawPageContent(Canvas canvas) {

    }

    @Override
    protected void drawForeground(Canvas canvas) {
        canvas.save();
        // Uses the clip complementary to drawCurrentPage's, so the next page fills exactly the
        // area the current page leaves.
        if (touchX > (viewWidth >> 1)) {
            canvas.clipPath(curlPath);
            canvas.drawBitmap(this.nextPageBitmap, 0, 0, null);
        } else {
            canvas.clipPath(curlPath, Region.Op.XOR);
            canvas.drawBitmap(this.nextPageBitmap, 0, 0, null);
        }
        try {
            canvas.restore();
        } catch (Exception e) {
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Maps the scroller's x to dragOffset. On the right side, viewWidth 1080 and currX 1080
        // give 0, while currX 0 gives -1080 (page fully off to the left). On the left side x is
        // used directly.
        if (scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            if (touchX > (viewWidth >> 1)) {
                dragOffset = -(viewWidth - x);
            } else {
                dragOffset = x;
            }
            touchPoint.y = y;
            postInvalidate();
        }
    }

    @Override
    protected void prepareLayout() {

    }

    @Override
    protected void cancelPageTurn() {
        int dx;
        // Right side: scrolls from the page edge to x 0, ending at dragOffset -viewWidth. Left
        // side: scrolls to viewWidth, ending at dragOffset viewWidth. Both last 700 ms and carry
        // the current page fully off screen.
        if (touchX > (viewWidth / 2)) {
            dx = (int) -(viewWidth + dragOffset);
            scroller.startScroll((int) (viewWidth + dragOffset), (int) (touchPoint.y), dx, 0, 700);
        } else {
            dx = (int) (viewWidth - dragOffset);
            scroller.startScroll((int) dragOffset, (int) touchPoint.y, dx, 0, 700);
        }
    }

    @Override
    protected void prepareCanvas() {
        // abortAnimation jumps the scroller to its final position so a new gesture doesn't compete
        // with a running animation.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    protected void completePageTurn() {
        int dx, dy;
        // Scrolls from touchPoint.x to viewWidth (right side) or to 0 (left side); through
        // computeScroll both end at dragOffset 0, the page at rest, over 300 ms.
        if (touchX > (viewWidth / 2)) {
            dx = (int) (viewWidth - touchPoint.x);
        } else {
            dx = (int) -(touchPoint.x);
        }
        dy = 0;
        scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dx, dy, 300);
    }

    @Override
    public void setPageBitmaps(Bitmap currentPage, Bitmap nextPage) {
        this.curPageBitmap = currentPage;
        this.nextPageBitmap = nextPage;
    }

    @Override
    public synchronized void setTheme(int themeId) {
        resetTouchPoint();
        // A null theme bitmap leaves background, battery view and pages unchanged; both canvases
        // are redrawn only once content is loaded.
        Bitmap background = TxtReadResources.createThemeBitmap(themeId);
        if (background != null) {
            pageController.setPageBackground(background);
            pageController.buildBatteryView(themeId);
            if (contentLoaded) {
                pageController.drawPage(curCanvas);
                pageController.drawPage(nextCanvas);
                postInvalidate();
            }
        }
    }

    //在自动滚屏状态使用上一页和下一页都绘制阴影
    @Override
    protected void drawScrollPage(Canvas canvas) {
        // Nothing is drawn until both page bitmaps have been set.
        if (curPageBitmap == null || nextPageBitmap == null) {
            return;
        }
        canvas.drawBitmap(curPageBitmap, dragOffset, 0, null);
        // The layer keeps the CLEAR erase confined to the next page drawn into it, so the current
        // page drawn underneath shows through where the next page is erased once restoreToCount
        // composites the layer.
        int offset = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );
        canvas.drawBitmap(nextPageBitmap, 0, 0, null);

        if (shadowBitmap == null) {
            // Only the bitmap's area matters: drawn with CLEAR, it erases the next page from the
            // line down whatever its colour. It is sized once to the full shade height and kept
            // until detach.
            shadowBitmap = Bitmap.createBitmap(curPageBitmap.getWidth(), getShadeHeight(), Bitmap.Config.ARGB_8888);
            shadowBitmap.eraseColor(Color.parseColor("#FF0000"));
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if(shadeOffset==0){
            shadeOffset=(int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_10);
        }
        // The erase starts shadeOffset below the band. With bitmap height 1920, scrollOffset 600
        // and shadeOffset 20, the band covers 1320..1340 and erasing starts at 1340. As
        // scrollOffset falls, this line moves down the page.
        canvas.drawBitmap(shadowBitmap, dragOffset, curPageBitmap.getHeight() - scrollOffset+shadeOffset, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(offset);

        if (shadeDrawable == null) {
            shadeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0, 0x1A000000, 0xFF000000});
            //线性渐变
            shadeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        shadeDrawable.setBounds(0, curPageBitmap.getHeight() - scrollOffset, viewWidth,
                curPageBitmap.getHeight() - scrollOffset+shadeOffset);
        shadeDrawable.draw(canvas);

        // While paused this returns before scheduling a frame, so the loop stops until something
        // else invalidates the view, such as setAuto or onPageLoaded.
        if (controlsVisible) {
            return;
        }
        // Only at the start of a cycle is the controller advanced. If the next chapter is loading,
        // scrollOffset is left at full height so the same cycle restarts after onPageLoaded.
        if (scrollOffset == getShadeHeight()) {
            if (updateLoadStatus() == BookStatus.LOADING_NEXT_PAGE) {
                return;
            }
        }
        // Speeds up to 5 move one pixel per frame; speed 8 moves 3 pixels.
        if (flipSpeed <= 5) {
            scrollOffset--;
        } else {
            scrollOffset -= (flipSpeed - 5);
        }

        // Once the reveal reaches the bottom, the next page's lines become the current bitmap and
        // the cycle restarts from full height.
        if (scrollOffset <= 0) {
            scrollOffset = getShadeHeight();
            if (contentLoaded) {
                if (pageController.currentPage() != null) {
                    pageController.drawLines(curCanvas, pageController.currentPage().getLines());
                }
            }
        }
        if (flipSpeed <= 5) {
            // Speed 2 waits 25 ms between frames; speeds above 5 redraw as soon as possible.
            postInvalidateDelayed(50 / flipSpeed);
        } else {
            postInvalidate();
        }
    }

    /**
     * Advances the controller one page. At the chapter's last page, auto-scroll pauses and the next
     * chapter is asked for, as a tap does. On success the new current page is drawn into nextCanvas
     * for the next reveal.
     */
    public BookStatus updateLoadStatus() {
        // Any status other than these two is returned without pausing or drawing.
        BookStatus bookStatus = pageController.nextPage();
        if (bookStatus == BookStatus.LOADING_NEXT_PAGE) {
            setAutoStop(true);
            pageController.requestNextSection();
        } else if (bookStatus == BookStatus.LOAD_SUCCESS) {
            if (contentLoaded) {
                if (pageController.currentPage() != null) {
                    pageController.drawLines(nextCanvas, pageController.currentPage().getLines());
                }
            }
        }
        return bookStatus;
    }

    public boolean isAuto() {
        return scrollMode;
    }

    /**
     * Every call clears the pause flag and restarts the cycle from full shade height, whether
     * turning auto-read on or off.
     */
    public void setAuto(boolean auto) {
        boolean wasAuto = scrollMode;
        scrollMode = auto;
        setAutoStop(false);
        if (!scrollMode) {
            // If auto-read was on, nextPage already ran at the start of the cycle: if less than
            // half the page was revealed, step back to the previous page.
            if (wasAuto && scrollOffset > getShadeHeight() / 2 && scrollOffset < getShadeHeight()) {
                pageController.movePrev();
            }
            // Redraws the current page so the partly revealed auto-read frame is replaced.
            if (contentLoaded) pageController.drawPage(curCanvas);
        }
        scrollOffset = getShadeHeight();
        postInvalidate();
    }

    /**
     * controlsVisible doubles as the auto-read pause flag checked in drawScrollPage.
     */
    private void setAutoStop(boolean autoStop) {
        controlsVisible = autoStop;
    }

    public void pauseAuto() {
        // Does nothing outside auto mode; otherwise pauses and tells the listener, passing true.
        if (scrollMode) {
            setAutoStop(true);
            if (listener != null)
                listener.onAutoPlayChanged(true);
        }
    }

    public void setSpeed(int speed) {
        // Read on each frame of drawScrollPage, so a new speed applies from the next frame.
        flipSpeed = speed;
    }

    public void setTextSimpleStyle(boolean isSimpleStyle) {
        if (pageController != null) {
            // Only the current page canvas is redrawn, and only once content is loaded.
            pageController.setPlainText(isSimpleStyle);
            if (contentLoaded) {
                pageController.drawPage(curCanvas);
            }
        }
        postInvalidate();
    }

    @Override
    public synchronized void onPageLoaded(GetTxtReadBean txtReadBean, int pageindex) {
        super.onPageLoaded(txtReadBean, pageindex);
        // In auto mode a finished load restarts the cycle and clears the pause set while the
        // chapter was loading.
        if (scrollMode) {
            scrollOffset = getShadeHeight();
            setAutoStop(false);
        }
        postInvalidate();
    }

    public void setPageBean(GetTxtReadBean pageBean) {
        // These three setters do nothing until pageController exists and pass the bean or list
        // straight to it; setPageList hands its list to removePages.
        if(pageController==null){
            return;
        }
        pageController.loadPages(pageBean);
    }

    public void appendPageBean(GetTxtReadBean pageBean) {
        if(pageController==null){
            return;
        }
        pageController.updatePages(pageBean);
    }

    public void setPageList(ArrayList<PageInfoBean> pageList) {
        if(pageController==null){
            return;
        }
        pageController.removePages(pageList);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field lets drawScrollPage create a fresh bitmap if the view is attached
        // again.
        if(shadowBitmap!=null&&!shadowBitmap.isRecycled()){
            shadowBitmap.recycle();
            shadowBitmap=null;
        }
    }
}
