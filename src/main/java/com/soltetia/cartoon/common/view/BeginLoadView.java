/*
 * Loading overlay whose progress bar is advanced by a task that start() posts to the bar's message
 * queue. The task adds 4 every 50 ms until progress passes 88, and fires a one-shot LoadCallback
 * once progress exceeds 30. hide() runs a hide animation; when it ends, the view becomes GONE and
 * any queued ticks are cancelled. The view tag marks whether a hide may run.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.read.ReadAnimUtil;
import com.kankan.manhua.R;

/**
 * 全局封面加载
 */
public class BeginLoadView extends BaseCustomRlView {

    private ProgressBar progressBar;
    private LoadCallback callback;
    private boolean running;
    private final int delayMs = 50;
    private int pendingProgress = 0;
    /**
     * Example: starting from 1, the bar goes 5, 9, … and reaches 33 after 8 ticks (about 400 ms),
     * which fires the callback; it reaches 89 after 22 ticks, when the task stops reposting
     * itself.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (progressBar.getProgress() < 88) {
                progressBar.setProgress(progressBar.getProgress() + 4);
                progressBar.postDelayed(this, delayMs);
            }
            if (progressBar.getProgress() > 30 && callback != null) {
                callback.onLoadFinished();
                // Cleared so the callback fires only once for each setCallback.
                callback = null;
            }
        }
    };

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public BeginLoadView(Context context) {
        super(context);
    }

    public BeginLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeginLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseMarker getDescriptor() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_r_begin_load;
    }

    @Override
    protected void initView(Context context) {
        bindViews();
    }

    private void bindViews() {
        // Setting even a null click listener makes the view clickable, so touches on the overlay
        // do not reach the views beneath it.
        setOnClickListener(null);
        progressBar = (ProgressBar) findViewById(R.id.pb_begin_load);
    }

    public void start() {
        setVisibility(View.VISIBLE);
        // A non-null tag allows hide(); the tag is null before the first start and while a hide
        // animation runs.
        setTag(1);
        running = true;
        pendingProgress = 0;
        progressBar.setProgress(1);
        progressBar.post(progressTask);
    }

    public void hide() {
        // Skips when already hidden, when start was never called, or while a hide animation is in
        // progress.
        if (getVisibility() == View.GONE || getTag() == null) {
            return;
        }
        ReadAnimUtil.startHideAnimation(this, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setTag(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setTag(1);
                setVisibility(View.GONE);
                running = false;
                // Drops any tick still queued so the bar stops advancing once the view is gone.
                progressBar.removeCallbacks(progressTask);
            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {

    }

    public interface LoadCallback {
        void onLoadFinished();
    }
}
