/*
 * A vertically scrolling RecyclerView that also zooms and pans the whole view, pages up or down in
 * steps, and auto-scrolls. onTouchEvent tracks a drag or zoom mode and updates the shared scale
 * and offsetX/offsetY, which are applied as view scale and translation through ViewHelper and held
 * within maxOffsetX/maxOffsetY, derived from the measured size and scale. While zooming, scrolling
 * is switched off on the CustomLinearLayoutManager and resetLayoutRunnable turns it back on later.
 * PageScroller, AutoScroller and ScaleAnimator re-post themselves every animation frame; when
 * zoomed at a list edge, they shift the translation as well. A GestureDetector sorts taps into
 * screen thirds for the listener.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.view.ViewHelper;

import uk.co.senab.photoview.Compat;

/**
 * 垂直滚动
 */
public class VerticalRecyclerView extends RecyclerView {
    /**
     * Finger spread at the last zoom step; the ratio of the new spread to it gives the scale
     * factor.
     */
    private float previousDistance;
    private OnTouchLocationListener touchLocationListener;
    /**
     * Raw screen coordinates of the previous event, used to get the per-move drag delta.
     */
    int lastX;
    int lastY;

    public interface OnTouchLocationListener {

        enum TOUCH_MODE {
            TOUCH,
            TOUCH_LEFT, 
            TOUCH_CENTER,
            TOUCH_RIGHT,
            TOUCH_LONG
        }

        void onTouchLocation(TOUCH_MODE mode);

        /**
         * Receives the adapter position of the child under a long press.
         */
        void onLongPressPosition(int position);
    }

    /**
     * Scale bounds; a double tap steps 1.0 to 1.75 to 3.0 and then back to 1.0.
     */
    public static final float MAX_SCALE = 3.0f;
    public static final float MID_SCALE = 1.75f;
    public static final float MIN_SCALE = 1.0f;
    /**
     * Length in milliseconds of the double-tap scale animation.
     */
    public static final int DEFAULT_DURATION = 200;
    static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final int DRAG_MODE = 1;
    private static final int ZOOM_MODE = 2;
    private GestureDetector gestureDetector;
    private AutoScroller autoScroller;
    private int animationDuration = DEFAULT_DURATION;
    /**
     * Both this field and setLayoutManager cast to CustomLinearLayoutManager, so any other manager
     * type throws ClassCastException.
     */
    private CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) getLayoutManager();
    private float autoScrollFactor = 0f;
    private boolean auto = false;
    private boolean paused = false;
    private float scale = MIN_SCALE;
    /**
     * Half of the extra size the scale adds on each axis, e.g. width 1080 at scale 2 gives 540, so
     * offsetX may range over -540 to 540.
     */
    private float maxOffsetX = 0, maxOffsetY = 0;
    private float viewWidth, viewHeight;
    /**
     * Current translation in pixels, kept within the matching max offset and reset to 0 at scale
     * 1.
     */
    private int offsetX, offsetY;
    /**
     * 0 means no gesture, otherwise DRAG_MODE or ZOOM_MODE.
     */
    private int touchMode = 0;
    /**
     * Set by a drag step over 10 px; it blocks single-tap handling until resetMovedRunnable clears
     * it 300 ms after the last such move.
     */
    boolean hasMoved = false;

    public VerticalRecyclerView(Context context) {
        super(context);
        init();
    }

    public VerticalRecyclerView(Context context, AttributeSet st) {
        super(context, st);
        init();
    }

    private void init() {
        autoScroller = new AutoScroller();
        // AutoScroller is built while the factor is still 0, so its first scrollAmount is 0;
        // startAutoScroll recomputes it with factor 3.
        autoScrollFactor = 3f;
        gestureDetector = new GestureDetector(getContext(), new TouchGestureHandler());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        layoutManager = (CustomLinearLayoutManager) layout;
        super.setLayoutManager(layout);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measured size drives the offset bounds, the tap thirds and the page-scroll distance.
        viewWidth = View.MeasureSpec.getSize(widthSpec);
        viewHeight = View.MeasureSpec.getSize(heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public CustomLinearLayoutManager getCustomLinearLayoutManager() {
        return layoutManager;
    }

    public void setOnTouchLocationListener(OnTouchLocationListener touchLocationListener) {
        this.touchLocationListener = touchLocationListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call runs first so RecyclerView still scrolls and flings; returning true keeps
        // the rest of the gesture coming here.
        super.onTouchEvent(event);
        // Raw coordinates are used so the drag delta isn't skewed by this view's own translation
        // and scale.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                touchMode = DRAG_MODE;
                break;
            // A second finger switches to zoom and records the starting spread.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = ZOOM_MODE;
                previousDistance = getPointerDistance(event);
                break;
            // On release, a zoomed view is pulled back into bounds; at scale 1 any translation is
            // cleared.
            case MotionEvent.ACTION_UP:
                if (scale != MIN_SCALE) {
                    clampOffsets();
                } else {
                    offsetX = 0;
                    offsetY = 0;
                    ViewHelper.setTranslationX(this, offsetX);
                    ViewHelper.setTranslationY(this, offsetY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == ZOOM_MODE) {
                    float distance = getPointerDistance(event);
                    // Spreads of 10 px or less are skipped, which also covers the 0 returned when
                    // the second pointer can't be read.
                    if (distance > 10f) {
                        layoutManager.setScrollEnabled(false);
                        // E.g. spread grows from 200 to 300 px at scale 1.5: factor 1.5 gives
                        // 2.25, then clamped into 1 to 3.
                        float scaleFactor = distance / previousDistance;
                        scale *= scaleFactor;
                        previousDistance = distance;
                        scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
                        ViewHelper.setScaleX(this, scale);
                        ViewHelper.setScaleY(this, scale);
                        if (scale == MIN_SCALE) {
                            offsetX = 0;
                            offsetY = 0;
                            ViewHelper.setTranslationX(this, offsetX);
                            ViewHelper.setTranslationY(this, offsetY);
                        } else {
                            clampOffsets();
                        }
                        // The bounds are refreshed after clampOffsets, so that clamp uses the
                        // bounds from the previous zoom step.
                        maxOffsetX = viewWidth * (scale - MIN_SCALE) / 2;
                        maxOffsetY = viewHeight * (scale - MIN_SCALE) / 2;
                        // Rescheduling on every step keeps list scrolling off until 1 s after the
                        // last zoom step.
                        removeCallbacks(resetLayoutRunnable);
                        postDelayed(resetLayoutRunnable, 1000);
                    }
                } else if (touchMode == DRAG_MODE && scale != MIN_SCALE) {
                    // Panning happens only while zoomed; at scale 1 the final branch re-enables
                    // list scrolling instead.
                    int dx = x - lastX;
                    int dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        hasMoved = true;
                    }
                    offsetX += Math.floor(dx);
                    // X is clamped only when the move pushes further past the bound.
                    if (-offsetX > maxOffsetX && dx < 0) offsetX = (int) -Math.floor(maxOffsetX);
                    if (offsetX > maxOffsetX && dx > 0) offsetX = (int) Math.floor(maxOffsetX);
                    ViewHelper.setTranslationX(this, offsetX);
                    //拖动
                    if ((dy > 0 && offsetY >= 0 && offsetY <= maxOffsetY) || (dy < 0 && offsetY <= 0 && offsetY >= -maxOffsetY)) {
                        moveOffsetY(dy);
                    } else if (dy < 0 && offsetY > 0 && offsetY <= maxOffsetY) {
                        dy = offsetY + dy < 0 ? -offsetY : dy;
                        moveOffsetY(dy);
                    } else if (dy > 0 && offsetY < 0 && offsetY >= -maxOffsetY) {
                        dy = offsetY + dy > 0 ? -offsetY : dy;
                        moveOffsetY(dy);
                    }
                    removeCallbacks(resetMovedRunnable);
                    postDelayed(resetMovedRunnable, 300);
                } else {
                    layoutManager.setScrollEnabled(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
        }
        // TOUCH is reported for every event, before the gesture detector may report a tap zone.
        setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    Runnable resetMovedRunnable = new Runnable() {
        @Override
        public void run() {
            hasMoved = false;
        }
    };

    Runnable resetLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            layoutManager.setScrollEnabled(true);
        }
    };


    /**
     * Pulls each offset into minus to plus the floored bound, touching only the translation of an
     * axis that was changed.
     */
    private void clampOffsets() {
        if (-offsetX > maxOffsetX) {
            offsetX = (int) -Math.floor(maxOffsetX);
            ViewHelper.setTranslationX(this, offsetX);
        }
        if (offsetX > maxOffsetX) {
            offsetX = (int) Math.floor(maxOffsetX);
            ViewHelper.setTranslationX(this, offsetX);
        }
        if (-offsetY > maxOffsetY) {
            offsetY = (int) -Math.floor(maxOffsetY);
            ViewHelper.setTranslationY(this, offsetY);
        }
        if (offsetY > maxOffsetY) {
            offsetY = (int) Math.floor(maxOffsetY);
            ViewHelper.setTranslationY(this, offsetY);
        }
    }

    /**
     * Adds the floored delta, clamps both sides and applies it as translation.
     */
    private void moveOffsetY(float dy) {
        offsetY += Math.floor(dy);
        if (-offsetY > maxOffsetY) offsetY = (int) -Math.floor(maxOffsetY);
        if (offsetY > maxOffsetY) offsetY = (int) Math.floor(maxOffsetY);
        ViewHelper.setTranslationY(this, offsetY);
    }


    /**
     * Distance between the first two pointers; any exception or error, such as when only one
     * pointer exists, yields 0.
     */
    private float getPointerDistance(MotionEvent event) {
        double distance = 0;
        try {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            distance = Math.sqrt(x * x + y * y);
        } catch (Exception | Error e) {
            return (float) 0.0;
        }
        return (float) distance;
    }

    public void scrollPageUp() {
        // A page is two thirds of the height divided by scale, e.g. height 1800 at scale 1.5 gives
        // 600 * 2 / 1.5 = 800 px.
        int amount = (int) (viewHeight / 3f);
        post(new PageScroller(-amount * 2 / scale, true));
    }

    public void scrollPageDown() {
        int amount = (int) (viewHeight / 3f);
        post(new PageScroller(amount * 2 / scale, false));
    }

    /**
     * Scrolls 150 px per frame and stops at the first frame where the total reaches the amount, so
     * 800 px takes six steps, 900 px.
     */
    class PageScroller implements Runnable {

        private int remaining = 0;
        private int scrolled = 0;
        private int stepSize = 150;


        public PageScroller(float amount, boolean negative) {
            if (negative) {
                stepSize = -150;
            } else {
                stepSize = 150;
            }
            remaining = (int) amount;
        }

        @Override
        public void run() {
            if (Math.abs(scrolled) >= Math.abs(remaining)) return;
            if (stepSize < 0) {
                // When zoomed and the list can't scroll further this way, the translation is moved
                // too so the edge of the zoomed view comes into sight.
                if (scale > 1f && !canScrollVertically(-1)) {
                    moveOffsetY(stepSize, true);
                }
            } else {
                if (scale > 1f && !canScrollVertically(1)) {
                    moveOffsetY(stepSize, false);
                }
            }
            scrollBy(0, stepSize);
            scrolled += stepSize;
            Compat.postOnAnimation(VerticalRecyclerView.this, this);
        }

        private void moveOffsetY(int amount, boolean negative) {
            // Subtracts the step from offsetY and clamps only on the side it moved towards.
            float previousY = VerticalRecyclerView.this.offsetY;
            if (negative) {
                VerticalRecyclerView.this.offsetY = VerticalRecyclerView.this.offsetY - amount;
            } else {
                VerticalRecyclerView.this.offsetY = VerticalRecyclerView.this.offsetY - amount;
            }
            if (-VerticalRecyclerView.this.offsetY > maxOffsetY && previousY > VerticalRecyclerView.this.offsetY) {
                VerticalRecyclerView.this.offsetY = (int) -Math.floor(maxOffsetY);
            }
            if (VerticalRecyclerView.this.offsetY > maxOffsetY && previousY < VerticalRecyclerView.this.offsetY) {
                VerticalRecyclerView.this.offsetY = (int) Math.floor(maxOffsetY);
            }
            ViewHelper.setTranslationY(VerticalRecyclerView.this, VerticalRecyclerView.this.offsetY);
        }
    }


    @Override
    public boolean canScrollVertically(int direction) {
        // Edge checks come from the scroll offset and range; a range of 0 means the content fits
        // and neither direction scrolls.
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // The 1 px margin treats a position one pixel short of the end as the bottom.
            return offset < range - 1;
        }

    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void startAutoScroll(int stepSize) {
        autoScroller.setScrollStep(stepSize);
        resumeAutoScroll();
    }

    public void resumeAutoScroll() {
        removeCallbacks(autoScroller);
        // Removing first keeps only one auto-scroll chain running; nothing starts while auto is
        // false.
        if (!auto) return;
        post(autoScroller);
    }

    private class AutoScroller implements Runnable {

        private int step = 1;
        private int scrollAmount = (int) (step * autoScrollFactor);

        public void setScrollStep(int stepSize) {
            // The per-frame pixel amount is the step times the factor, e.g. step 2 gives 6 px.
            step = stepSize + 1;
            scrollAmount = (int) (stepSize * autoScrollFactor);
        }

        @Override
        public void run() {
            // Returning without re-posting ends the chain; resumeAutoScroll must be called to
            // restart it.
            if (!auto || paused) return;
            if (VerticalRecyclerView.this.scale > 1f && !VerticalRecyclerView.this.canScrollVertically(1)) {
                applyOffsetY(scrollAmount);
            }
            VerticalRecyclerView.this.scrollBy(0, scrollAmount);
            Compat.postOnAnimation(VerticalRecyclerView.this, this);
        }

        /**
         * Shifts the translation up by the scroll amount, clamping only on the side it moved
         * towards.
         */
        private void applyOffsetY(int scrollAmount) {
            float previousY = VerticalRecyclerView.this.offsetY;
            VerticalRecyclerView.this.offsetY = VerticalRecyclerView.this.offsetY - scrollAmount;
            if (-VerticalRecyclerView.this.offsetY > maxOffsetY && previousY > VerticalRecyclerView.this.offsetY) {
                VerticalRecyclerView.this.offsetY = (int) -Math.floor(maxOffsetY);
            }
            if (VerticalRecyclerView.this.offsetY > maxOffsetY && previousY < VerticalRecyclerView.this.offsetY) {
                VerticalRecyclerView.this.offsetY = (int) Math.floor(maxOffsetY);
            }
            ViewHelper.setTranslationY(VerticalRecyclerView.this, VerticalRecyclerView.this.offsetY);
        }
    }

    private class ScaleAnimator implements Runnable {
        /**
         * Progress is timed from construction, so the animation starts counting when the double
         * tap posts it.
         */
        private final long startTime = System.currentTimeMillis();
        private final float startScale;
        private final float targetScale;

        public ScaleAnimator(float startScale, float targetScale) {
            this.startScale = startScale;
            this.targetScale = targetScale;
        }

        @Override
        public void run() {
            float progress = getProgress();
            float deltaScale = startScale + (targetScale - startScale) * progress;
            // Multiplying by this ratio sets scale to the interpolated value for this frame.
            float multiplier = deltaScale / (VerticalRecyclerView.this.scale);
            VerticalRecyclerView.this.scale *= multiplier;
            layoutManager.setScrollEnabled(false);
            ViewHelper.setScaleX(VerticalRecyclerView.this, VerticalRecyclerView.this.scale);
            ViewHelper.setScaleY(VerticalRecyclerView.this, VerticalRecyclerView.this.scale);
            if (scale == MIN_SCALE) {
                offsetX = 0;
                offsetY = 0;
                ViewHelper.setTranslationX(VerticalRecyclerView.this, offsetX);
                ViewHelper.setTranslationY(VerticalRecyclerView.this, offsetY);
            } else {
                // Only X is clamped here; Y is left for later touch handling.
                if (-offsetX > maxOffsetX) offsetX = (int) -Math.floor(maxOffsetX);
                if (offsetX > maxOffsetX) offsetX = (int) Math.floor(maxOffsetX);
                ViewHelper.setTranslationX(VerticalRecyclerView.this, offsetX);
            }
            // The bounds follow the new scale after the clamp above.
            VerticalRecyclerView.this.maxOffsetX = viewWidth * (scale - MIN_SCALE) / 2;
            VerticalRecyclerView.this.maxOffsetY = viewHeight * (scale - MIN_SCALE) / 2;
            removeCallbacks(resetLayoutRunnable);
            postDelayed(resetLayoutRunnable, 1000);

            // Re-posts each frame until the interpolated progress reaches 1.
            if (progress < 1f) {
                Compat.postOnAnimation(VerticalRecyclerView.this, this);
            }
        }

        private float getProgress() {
            // Linear time ratio capped at 1, then eased, e.g. 100 ms of 200 gives 0.5, which eases
            // to 0.5.
            float interpolatedRatio = Math.min(1f, (System.currentTimeMillis() - startTime)
                    * 1.0f / VerticalRecyclerView.this.animationDuration);

            return ACCELERATE_DECELERATE_INTERPOLATOR.getInterpolation(interpolatedRatio);
        }
    }


    private class TouchGestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // findChildViewUnder takes view-local coordinates, so the event's getX and getY are
            // used here.
            View child = findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                ViewHolder holder = getChildViewHolder(child);
                if (holder == null) return;
                if (touchLocationListener != null)
                    touchLocationListener.onLongPressPosition(holder.getPosition());
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap that ends a drag is swallowed and reports no zone.
            if (hasMoved) return true;
            setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH);
            // Zones are screen thirds by raw X, e.g. width 1080: below 360 left, above 720 right,
            // else centre.
            int sectorWidth = (int) (viewWidth / 3f);
            if (e.getRawX() < sectorWidth) {
                setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH_LEFT);

            } else if (e.getRawX() > sectorWidth * 2) {
                setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH_RIGHT);
            } else {
                setTouchLocation(OnTouchLocationListener.TOUCH_MODE.TOUCH_CENTER);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Below 1.75 goes to 1.75, below 3 goes to 3, otherwise back to 1.
            float previousScale = VerticalRecyclerView.this.scale;
            float targetScale = MIN_SCALE;
            if (previousScale < MID_SCALE) {
                targetScale = MID_SCALE;
            } else if (previousScale < MAX_SCALE) {
                targetScale = MAX_SCALE;
            }
            post(new ScaleAnimator(previousScale, targetScale));
            return true;
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void setTouchLocation(OnTouchLocationListener.TOUCH_MODE touchMode) {
        if (touchLocationListener != null)
            touchLocationListener.onTouchLocation(touchMode);
    }
}
