/*
 * A rating dialog with five tappable stars and two buttons. Tapping a star highlights it and every
 * star before it, and records a score of twice its one-based position. The right button reports
 * that score to the registered OnGradeListener, while the left button discards it. Both buttons
 * clear the stars and close the dialog.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.kankan.manhua.R;

/**
 * 评分对话框
 */
public class GradeDialog extends BaseDialog {

	private ImageView[] starViews;
	private TextView leftButton;
	private TextView rightButton;
	private OnGradeListener listener;
	/**
	 * Starts at 0 and is cleared by resetStars, so 0 means no star has been tapped since the
	 * dialog was last closed.
	 */
	private int score;

	public GradeDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void initViews() {
		starViews = new ImageView[5];
		starViews[0] = (ImageView) findViewById(R.id.iv_star1);
		starViews[1] = (ImageView) findViewById(R.id.iv_star2);
		starViews[2] = (ImageView) findViewById(R.id.iv_star3);
		starViews[3] = (ImageView) findViewById(R.id.iv_star4);
		starViews[4] = (ImageView) findViewById(R.id.iv_star5);
		// Each star's tag holds its index, which the click handler reads back to know how many
		// stars to highlight.
		for (int i = 0; i < starViews.length; i++) {
			starViews[i].setTag(i);
		}
		leftButton = (TextView) findViewById(R.id.tv_left_btn);
		rightButton = (TextView) findViewById(R.id.tv_right_btn);
	}

	@Override
	protected void bindListeners() {
		// Each star and button gets its own listener instance, but all of them share one switch on
		// the view id.
		starViews[0].setOnClickListener(createStarClickListener());
		starViews[1].setOnClickListener(createStarClickListener());
		starViews[2].setOnClickListener(createStarClickListener());
		starViews[3].setOnClickListener(createStarClickListener());
		starViews[4].setOnClickListener(createStarClickListener());
		leftButton.setOnClickListener(createStarClickListener());
		rightButton.setOnClickListener(createStarClickListener());
	}

	@Override
	protected int getLayoutId(int source) {
		return R.layout.dialog_grade;
	}

	private View.OnClickListener createStarClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_star1:
				case R.id.iv_star2:
				case R.id.iv_star3:
				case R.id.iv_star4:
				case R.id.iv_star5:
					if (v.getTag() == null)
						return;
					int position = (Integer) v.getTag();
					// Scores run 2, 4, 6, 8 and 10; tapping the third star gives position 2 and a
					// score of 6.
					score = (position + 1) * 2;
					if (starViews == null || starViews.length <= position)
						return;
					// Stars up to and including the tapped one are selected and the rest are
					// cleared, so tapping a lower star after a higher one shrinks the highlight.
					for (int i = 0; i < starViews.length; i++) {
						if (i <= position) {
							starViews[i].setSelected(true);
						} else {
							starViews[i].setSelected(false);
						}
					}
					break;
				case R.id.tv_left_btn:
					resetStars();
					dismiss();
					break;
				case R.id.tv_right_btn:
					// The score is copied first because resetStars sets it back to 0 before the
					// listener is called.
					int selected = score;
					resetStars();
					dismiss();
					// The listener fires after dismissal and only if a star was tapped; pressing
					// the right button with no star chosen just closes the dialog.
					if (listener != null && selected > 0)
						listener.onGradeSelected(selected);
					break;
				}
			}
		};
	}

	private void resetStars() {
		score = 0;
		if (starViews == null)
			return;
		for (ImageView view : starViews)
			view.setSelected(false);
	}

	public void setOnGradeListener(OnGradeListener listeners) {
		this.listener = listeners;
	}

	public interface OnGradeListener {

		void onGradeSelected(int score);
	}
}
