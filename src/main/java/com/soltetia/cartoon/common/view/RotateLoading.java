/*
 * Spinning loading indicator: two arcs half a turn apart rotate and repeatedly lengthen and
 * shorten, each over a translucent offset copy that acts as a shadow. onDraw drives the animation
 * itself, advancing the angles and calling invalidate to request the next frame while run is true.
 * start scales the view in and sets run; stop scales it out and clears run only when that
 * animation ends. Arc bounds come from onSizeChanged, so drawing needs the view to have been laid
 * out.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.kankan.manhua.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLoading extends View {

    private static final int DEFAULT_SHADOW_WIDTH = 2;
    private static final int DEFAULT_STROKE_WIDTH = 6;
    private static final int DEFAULT_SPEED = 10;

    private Paint paint;
    private RectF arcBounds, shadowBounds;
    private float sweepAngle, sweepStep;
    /**
     * Start angles in degrees; the 180-degree gap holds because both advance by the same speed and
     * wrap the same way.
     */
    private int firstArcStart = 10, secondArcStart = 190;
    private int loadingColor, strokeWidth, shadowWidth, speed;
    private boolean run;
    /**
     * True while arcs lengthen; flipped when sweepAngle reaches 160 or falls to 10.
     */
    private boolean growing = true;

    public RotateLoading(Context context) {
        super(context);

        run = false;
        init(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);

        run = false;
        init(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        run = false;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        loadingColor = Color.WHITE;
        strokeWidth = dpToPx(context, DEFAULT_STROKE_WIDTH);
        shadowWidth = dpToPx(getContext(), DEFAULT_SHADOW_WIDTH);
        speed = DEFAULT_SPEED;

        // Styleable indices 0 to 3 are read into color, speed, stroke width and shadow width; any
        // not set keeps the defaults computed above.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            loadingColor = a.getColor(0, loadingColor);
            strokeWidth = a.getDimensionPixelSize(2, dpToPx(context, DEFAULT_STROKE_WIDTH));
            shadowWidth = a.getInt(3, dpToPx(context, DEFAULT_SHADOW_WIDTH));
            speed = a.getInt(1, DEFAULT_SPEED);
            a.recycle();
        }

        // Integer division happens before widening: the default speed 10 gives a step of 2, not
        // 2.5, so arcs grow 2 degrees and shrink 4 degrees per frame.
        sweepStep = speed / 4;

        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setAntiAlias(true);           // set anti alias so it smooths
        paint.setStyle(Paint.Style.STROKE); // set stroke
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each size change restarts the sweep at its 10-degree minimum. Arcs are inset by twice
        // the stroke width so the stroke and its round caps stay inside the view; the shadow
        // rectangle has the same size, moved right and down by shadowWidth.
        sweepAngle = 10;
        arcBounds = new RectF(
                strokeWidth * 2,
                strokeWidth * 2,
                w - strokeWidth * 2,
                h - strokeWidth * 2);
        shadowBounds = new RectF(
                strokeWidth * 2 + shadowWidth,
                strokeWidth * 2 + shadowWidth,
                w - strokeWidth * 2 + shadowWidth,
                h - strokeWidth * 2 + shadowWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With run false no frame requests another, so the loop ends by itself once run is
        // cleared.
        if (!run)
            return;

        // Shadows are drawn first so the colored arcs cover them; the color is set back each
        // frame, which is how a new loadingColor shows on the next draw.
        paint.setColor(Color.parseColor("#1a000000"));
        canvas.drawArc(shadowBounds, firstArcStart, sweepAngle, false, paint);
        canvas.drawArc(shadowBounds, secondArcStart, sweepAngle, false, paint);

        paint.setColor(loadingColor);
        canvas.drawArc(arcBounds, firstArcStart, sweepAngle, false, paint);
        canvas.drawArc(arcBounds, secondArcStart, sweepAngle, false, paint);

        // Both arcs turn by speed degrees per frame and lose 360 once past it, e.g. 355 + 10 = 365
        // becomes 5.
        firstArcStart = firstArcStart + speed;
        secondArcStart = secondArcStart + speed;

        if (firstArcStart > 360)
            firstArcStart = firstArcStart - 360;

        if (secondArcStart > 360)
            secondArcStart = secondArcStart - 360;

        // Every path through here calls invalidate: at either limit the direction flips and
        // invalidates even when the step was skipped, keeping the frame loop alive.
        if (growing) {
            if (sweepAngle < 160) {
                sweepAngle += sweepStep;
                invalidate();
            }
        } else {

            if (sweepAngle > speed) {
                sweepAngle -= sweepStep * 2;
                invalidate();
            }
        }

        if (sweepAngle >= 160.f || sweepAngle <= 10.f) {
            growing = !growing;
            invalidate();
        }
    }

    /**
     * Set color of loader without showing it
     *
     * @param color color of loader
     */
    public void setLoadingColor(int color) {
        loadingColor = color;
    }

    /**
     * get color of loader
     */
    public int getLoadingColor() {
        return loadingColor;
    }

    /**
     * Start showing loader
     */
    public void start() {
        // The scale-in starts from zero, so a hidden loader grows into view; setting run lets the
        // next onDraw start spinning.
        playShowAnimation();
        run = true;
        invalidate();
    }

    /**
     * Stop and hide loader
     */
    public void stop() {
        // run stays true during the 300 ms scale-out, so arcs keep turning as the view shrinks and
        // isRunning reports true until it ends.
        playHideAnimation();
        invalidate();
    }

    /**
     * Get current state of the loader
     *
     * @return true for running state and false for none-running state
     */
    public boolean isRunning() {
        return run;
    }

    /** item scale in */
    private void playShowAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.0f, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.0f, 1f});
        scaleX.setDuration(300);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(300);
        scaleY.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    /** item scale out */
    private void playHideAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, 0.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 0.0f});
        scaleX.setDuration(300);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(300);
        scaleY.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Ends the draw loop; a cancelled hide leaves run as it was.
                run = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
