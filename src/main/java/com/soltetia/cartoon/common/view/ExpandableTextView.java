/*
 * Shows a block of text cut to a set number of lines, with a toggle that expands and collapses it.
 * Text passed to setText is flagged, and the next onMeasure measures it at full height to decide
 * whether the toggle is needed at all. toggleExpanded then switches the line limit, the toggle's
 * text and its drawable. Line limits, colours, sizes, toggle texts, drawables and toggle alignment
 * come from styled attributes in the two-argument constructor, and clicks and touches on the text
 * go to optional listeners.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.config.ResourceIds;

public class ExpandableTextView extends LinearLayout {

	private static final int DEFAULT_MAX_LINES = 5;
	private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
	private static final int DEFAULT_TEXT_SIZE = 25;
	private static final int ALIGN_LEFT = 0;
	private static final int ALIGN_CENTER = 1;
	private static final int ALIGN_RIGHT = 2;

	private TextView contentView;
	private TextView toggleView;

	private String content;

	/**
	 * Line limit while collapsed: 5 unless the attributes give another value.
	 */
	private int collapsedLines;
	/**
	 * Set by onMeasure only when the text overflows; it is 0 until then, which toggleExpanded
	 * treats as no limit.
	 */
	private int expandedLines;

	private String expandText;
	private String collapseText;

	private Drawable expandDrawable;
	private Drawable collapseDrawable;

	/**
	 * Set by both setText overloads and cleared by onMeasure once it has rechecked the line count,
	 * so each new text is measured for overflow once.
	 */
	private boolean textSet;
	/**
	 * Kept across setText calls, so new text that overflows stays expanded if the view was already
	 * expanded.
	 */
	private boolean expanded;

	private OnContentClickListener contentClickListener;
	private OnContentTouchListener contentTouchListener;

	public void setOnContentClickListener(OnContentClickListener listener) {
		contentClickListener = listener;
	}

	public void setOnContentTouchClickListener(OnContentTouchListener listener) {
		contentTouchListener = listener;
	}

	public TextView getTextViewContent() {
		return this.contentView;
	}

	public ExpandableTextView(Context context) {
		super(context);
		initViews();
		collapsedLines = DEFAULT_MAX_LINES;
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initViews must run first, because the content and toggle views it looks up are
		// configured right after the attributes are read.
		initViews();
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				ResourceIds.styleable.ExpandableTextView);
		content = typedArray
				.getString(1);
		collapsedLines = typedArray.getInteger(
				0,
				DEFAULT_MAX_LINES);
		// Sizes are read as pixels, so the default 25 is 25 px, not sp. The Context-only
		// constructor skips all of this, which leaves collapsedLines at its default and the
		// toggle texts null.
		float contentSize = typedArray.getDimensionPixelSize(
				3, DEFAULT_TEXT_SIZE);
		int contentColor = typedArray.getColor(
				2,
				DEFAULT_TEXT_COLOR);
		expandText = typedArray
				.getString(7);
		collapseText = typedArray
				.getString(5);
		float toggleSize = typedArray.getDimensionPixelSize(
				10, DEFAULT_TEXT_SIZE);
		int toggleColor = typedArray.getColor(
				9,
				DEFAULT_TEXT_COLOR);
		expandDrawable = typedArray
				.getDrawable(6);
		collapseDrawable = typedArray
				.getDrawable(4);
		int toggleAlign = typedArray.getInteger(
				8, ALIGN_LEFT);
		typedArray.recycle();

		contentView.setText(content);
		contentView.setMaxLines(collapsedLines);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
		contentView.setTextColor(contentColor);

		toggleView.setText(expandText);
		toggleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleSize);
		toggleView.setTextColor(toggleColor);
		toggleView.setCompoundDrawablesWithIntrinsicBounds(expandDrawable, null,
				null, null);
		LayoutParams layoutParams = (LayoutParams) toggleView.getLayoutParams();
		switch (toggleAlign) {
		case ALIGN_LEFT:
			layoutParams.gravity = Gravity.LEFT;
			break;

		case ALIGN_CENTER:
			layoutParams.gravity = Gravity.CENTER;
			break;

		case ALIGN_RIGHT:
			layoutParams.gravity = Gravity.RIGHT;
			break;

		default:// 其它的值默认使用左对齐
			layoutParams.gravity = Gravity.LEFT;
			break;
		}
		toggleView.setLayoutParams(layoutParams);
	}

	private void initViews() {
		inflate(getContext(), ResourceIds.layout.view_post_content_more, this);
		contentView = (TextView) findViewById(ResourceIds.id.tv_comment_content);
		// Returning true from the touch listener consumes the event, so the content view's own
		// click handling, and with it onContentClick, does not run for that touch.
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != contentTouchListener) {
					return contentTouchListener.onContentTouch();
				}

				return false;
			}
		});
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != contentClickListener) {
					contentClickListener.onContentClick();
				}
			}
		});
		toggleView = (TextView) findViewById(ResourceIds.id.tv_comment_content_change);
		toggleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleExpanded();
			}
		});
	}

	public void toggleExpanded() {
		if (!expanded) {
			expanded = true;
			// Example: text measured at 8 lines with collapsedLines 5 expands to 8 lines here and
			// collapses back to 5.
			contentView.setMaxLines(expandedLines > 0 ? expandedLines : Integer.MAX_VALUE);
			toggleView.setText(collapseText);
			toggleView.setCompoundDrawablesWithIntrinsicBounds(
					collapseDrawable, null, null, null);
		} else {
			expanded = false;
			contentView.setMaxLines(collapsedLines);
			toggleView.setText(expandText);
			toggleView.setCompoundDrawablesWithIntrinsicBounds(expandDrawable,
					null, null, null);
		}
	}

	public void setText(String text) {
		textSet = true;
		contentView.setText(text);
		// The toggle is shown for any non-empty text here, and onMeasure hides it again if the
		// text fits in collapsedLines.
		toggleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * 设置标签的点击操作
	 * 
	 * @param text
	 */
	public void setText(SpannableStringBuilder text) {
		textSet = true;
		contentView.setText(text);
		toggleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE
				: View.VISIBLE);
		// LinkMovementMethod lets clickable spans in the builder respond to taps; the String
		// overload does not set it.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public CharSequence getText() {
		return contentView.getText();
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 文本变化后先按完整行数测量，超过折叠行数时才显示展开按钮
		if (textSet && getVisibility() != View.GONE) {
			textSet = false;
			toggleView.setVisibility(View.GONE);
			contentView.setMaxLines(Integer.MAX_VALUE);

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int lineCount = contentView.getLineCount();
			// Example with collapsedLines 5: a 3-line text returns here after one measure with no
			// line limit and the toggle gone, while an 8-line text goes on to cap the content at 5
			// (unless expanded) and show the toggle.
			if (lineCount <= collapsedLines) {
				return;
			} else {
				if (!expanded) {
					contentView.setMaxLines(collapsedLines);
				}
				expandedLines = contentView.getLineCount();
			}
			toggleView.setVisibility(View.VISIBLE);
		}

		// Measures again in the overflow case so the new line limit and the now visible toggle are
		// counted; with no text change pending it is the only measure.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 内容正文的点击监听接口
	 * 
	 */
	public interface OnContentClickListener {
		void onContentClick();
	}

	/**
	 * 内容区域的TOUCH事件监听接口
	 * 
	 */
	public interface OnContentTouchListener {
		/**
		 * 内容区域的TOUCH事件监听
		 * 
		 * @return true:标识消费指定事件，false:标识不消费此事件
		 */
		boolean onContentTouch();
	}
}
