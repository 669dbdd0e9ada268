/*
 * Lets the user finger-paint over a source image shown fitted and centred in the view. setBitmap
 * and onSizeChanged build the drawing bitmap once both a source and a non-zero size are known, and
 * give its canvas a transform that maps view-space touch points onto bitmap pixels. onTouchEvent
 * drives touchStart, touchMove and touchUp, which grow a Path that onDraw shows live; on release
 * the path is burned into the bitmap and recorded as a Stroke. undo rebuilds the bitmap from the
 * source and replays every stroke except the last.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScrawlView extends View {
    /**
     * Minimum movement in view pixels, on either axis, before touchMove extends the path; a move
     * of 3 px in x and 2 px in y adds nothing.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private Path path;
    private Paint bitmapPaint;
    private Bitmap sourceBitmap;
    private float lastX;
    private float lastY;
    /**
     * Finished strokes in drawing order; undo drops the last one and replays the rest.
     */
    private List<Stroke> strokes = new ArrayList<>();
    private Stroke currentStroke;
    private int viewWidth;
    private int viewHeight;
    /**
     * Source-to-view pixel ratio, with offsetX/offsetY as the letterbox margins; kept so undo can
     * rebuild the same canvas transform. Stays 0 until a source has been fitted to a non-zero
     * size.
     */
    private float scale = 0;
    private int offsetX = 0;
    private int offsetY = 0;


    public ScrawlView(Context context) {
        super(context);
        init();
    }

    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrawlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * paint is not set here, so setPaint must be called before setColor or any drawing.
     */
    public void init() {
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    public void setPaint(Paint mPaint) {
        this.paint = mPaint;
    }

    //获得当前画的图
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Stores the source and, if the view already has a size, prepares the drawing bitmap at once;
     * otherwise onSizeChanged does it later.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        this.bitmap = Bitmap.createBitmap(sourceBitmap);
        canvas = new Canvas(this.bitmap);

        float widthScale = (float) sourceBitmap.getWidth() / viewWidth;
        float heightScale = (float) sourceBitmap.getHeight() / viewHeight;
        // Takes the larger ratio so the whole image fits: a 2000x1000 source in a 1000x1000 view
        // gives 2 and 1, so scale 2, a 1000x500 drawn area and offsets 0 and 250.
        scale = widthScale >= heightScale ? widthScale : heightScale;

        int drawBimapWidth = (int) (sourceBitmap.getWidth() / scale);
        int drawBimapHeigth = (int) (sourceBitmap.getHeight() / scale);
        offsetX = (viewWidth - drawBimapWidth) / 2;
        offsetY = (viewHeight - drawBimapHeigth) / 2;
        // Scaling then translating maps a view point p to scale*(p - offset), so in that example a
        // touch at view (500, 500) lands on bitmap pixel (1000, 500).
        canvas.scale(scale, scale);
        canvas.translate(-offsetX, -offsetY);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Before a source is supplied this only records the size; the same fit as setBitmap
        // follows.
        if (sourceBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(sourceBitmap);
        canvas = new Canvas(bitmap);

        float widthScale = (float) sourceBitmap.getWidth() / viewWidth;
        float heightScale = (float) sourceBitmap.getHeight() / viewHeight;
        scale = widthScale >= heightScale ? widthScale : heightScale;

        int drawBimapWidth = (int) (sourceBitmap.getWidth() / scale);
        int drawBimapHeigth = (int) (sourceBitmap.getHeight() / scale);
        offsetX = (viewWidth - drawBimapWidth) / 2;
        offsetY = (viewHeight - drawBimapHeigth) / 2;
        canvas.scale(scale, scale);
        canvas.translate(-offsetX, -offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (sourceBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float widthScale = (float) sourceBitmap.getWidth() / viewWidth;
        float heightScale = (float) sourceBitmap.getHeight() / viewHeight;
        float scale = widthScale >= heightScale ? widthScale : heightScale;

        int drawBimapWidth = (int) (sourceBitmap.getWidth() / scale);
        int drawBimapHeigth = (int) (sourceBitmap.getHeight() / scale);
        int offsetX = (viewWidth - drawBimapWidth) / 2;
        int offsetY = (viewHeight - drawBimapHeigth) / 2;

        // Draws the bitmap into the centred rectangle, then clips so the live path, still in view
        // coordinates, cannot show over the margins.
        canvas.drawBitmap(bitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new Rect(offsetX, offsetY, drawBimapWidth + offsetX, drawBimapHeigth + offsetY), bitmapPaint);
        canvas.clipRect(new Rect(offsetX, offsetY, drawBimapWidth + offsetX, drawBimapHeigth + offsetY));
        // path is null between touchUp and the next touchStart, so only an unfinished stroke is
        // drawn here.
        if (path != null && paint != null) {
            canvas.drawPath(path, paint);
        }
    }

    private void touchStart(float x, float y) throws Exception {
        // No canvas means no bitmap is ready, so the gesture is ignored.
        if (null == canvas) {
            return;
        }
        path = new Path();
        // Each gesture gets a new Path and Stroke; the Stroke holds the same Paint object as the
        // view.
        currentStroke = new Stroke();
        currentStroke.path = path;
        currentStroke.paint = paint;
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchMove(float x, float y) throws Exception {
        if (null == canvas) {
            return;
        }
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves to the midpoint of the last and current points with the last point as
            // control, smoothing the line; touchUp adds the final segment.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchUp() throws Exception {
        if (null == canvas) {
            return;
        }
        path.lineTo(lastX, lastY);
        // Drawing through the transformed canvas turns the view-space path into bitmap pixels.
        canvas.drawPath(path, paint);
        strokes.add(currentStroke);
        // Clearing path stops onDraw from drawing the finished stroke a second time.
        path = null;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    invalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true for every event, including ACTION_DOWN, keeps the gesture's move and up
        // events coming here; exceptions from the touch steps are printed and swallowed.
        return true;
    }

    public void undo() {
        if (sourceBitmap == null) {
            return;
        }
        // Starts again from the source and reapplies the saved scale and offsets, so replayed
        // strokes land where they were drawn.
        bitmap = Bitmap.createBitmap(sourceBitmap);
        canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.translate(-offsetX, -offsetY);
        // With no strokes the bitmap is still rebuilt but no redraw is requested.
        if (null != strokes && strokes.size() > 0) {
            strokes.remove(strokes.size() - 1);
            for (int i = 0; i < strokes.size(); i++) {
                Stroke stroke = strokes.get(i);
                canvas.drawPath(stroke.path, stroke.paint);
            }
            invalidate();
        }
    }

    private class Stroke {
        Path path;
        Paint paint;
    }
}
