/*
 * TextView that draws its text rotated about the view's center and then shifted, with angle and
 * offsets read from custom XML attributes.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kankan.manhua.R;

public class RotateTextView extends TextView {
	private static final int[] CUSTOM_ATTRS = new int[] {R.attr.degree, R.attr.transX, R.attr.transY};

	private int degree;
	private int transX;
	private int transY;
	
	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only this constructor reads the attributes; a view built in code keeps zero rotation and
		// offset.
		TypedArray attrArray = context.obtainStyledAttributes(attrs, CUSTOM_ATTRS);
		degree = attrArray.getInteger(0, 0);
		transX = attrArray.getDimensionPixelSize(1, 0);
		transY = attrArray.getDimensionPixelSize(2, 0);
		attrArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(degree,getMeasuredWidth()/2 ,getMeasuredHeight()/2);
		// Translation comes after rotation, so the offset runs along the rotated axes.
		canvas.translate(transX, transY);
		
		super.onDraw(canvas);
		
		canvas.restore();
	}
}
