/*
 * Draws a horizontal progress bar by hand. onMeasure sizes the height to the tallest of the two
 * bars and the text. onDraw lays three parts along the vertical center: the reached line, the
 * percentage right after it, and the unreached line after the text. The single Paint is re-colored
 * and re-stroked for each part, so each drawing step sets its own color before drawing. Sizes and
 * colors are protected fields that start from dp and sp defaults.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A flat progress bar with its percentage drawn at the end of the reached part: a reached bar,
 * the number, and the unreached rest. RoundProgressBarWidthNumber draws the same parts as a ring.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected Paint paint = new Paint();
    protected int textColor = Color.parseColor("#FF7F4E");
    /**
     * Field initializers run after the ProgressBar constructor returns, so getResources is already
     * usable for these conversions.
     */
    protected int textSize = sp2px(10);
    protected int textOffset = dp2px(4);
    protected int reachedBarHeight = dp2px(2);
    protected int reachedBarColor = Color.parseColor("#FF7F4E");
    protected int unreachedBarHeight = dp2px(2);
    protected int unreachedBarColor = Color.parseColor("#D0D0D0");
    protected boolean ifDrawText = true;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Text height from font metrics: descent minus the negative ascent.
        int textHeight = (int) (paint.descent() - paint.ascent());
        int desired = getPaddingTop() + getPaddingBottom()
                + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), ifDrawText ? textHeight : 0);
        // Width is taken as given; resolveSize keeps the desired height within what the parent's
        // spec allows.
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 would divide by zero, so it is treated as no progress.
        float ratio = getMax() == 0 ? 0 : getProgress() * 1.0f / getMax();
        // The percentage is truncated, not rounded: progress 2 of max 3 gives a ratio of 0.666,
        // shown as 66%.
        String text = (int) (ratio * 100) + "%";
        float textWidth = ifDrawText ? paint.measureText(text) : 0;
        // The reached line stops early enough to leave room for the text. For example, with 200 px
        // of width, 30 px of text and 90%, it ends at min(180, 170) = 170.
        float reachedEnd = Math.min(ratio * realWidth, realWidth - textWidth);
        if (reachedEnd > 0) {
            paint.setColor(reachedBarColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, reachedEnd, 0, paint);
        }
        if (ifDrawText) {
            paint.setColor(textColor);
            // x adds half the offset as a gap before the text. y = -(descent+ascent)/2 centers the
            // glyphs on the line, because the canvas origin sits at mid-height.
            canvas.drawText(text, reachedEnd + textOffset / 2f, -(paint.descent() + paint.ascent()) / 2, paint);
        }
        // The unreached line starts after the text plus a full offset gap; in the example above
        // that is 170 + 30 + offset, and the line is skipped once that reaches the end.
        float unreachedStart = reachedEnd + textWidth + textOffset;
        if (unreachedStart < realWidth) {
            paint.setColor(unreachedBarColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(unreachedStart, 0, realWidth, 0, paint);
        }
        canvas.restore();
    }

    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
