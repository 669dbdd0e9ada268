/*
 * Shows a loading dialog that the user cannot cancel; it plays a frame animation and fills a
 * progress bar from values that SaveProgressManager pushes to an Observer. initViews creates and
 * registers the observer, onStart registers it again and onStop removes it, so updates arrive only
 * while the dialog is shown. When progress reaches 100 the animation stops and the dialog
 * dismisses itself; this is the only dismiss inside this class.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ProgressBar;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.module.save.db2.SaveProgressManager;
import com.kankan.manhua.R;

import java.util.Observable;
import java.util.Observer;

public class LoadingDialog extends BaseDialog {

    private ProgressBar progressBar;
    private View loadingView;
    private AnimationDrawable animation;
    private Observer progressObserver;

    public LoadingDialog(Context context) {
        super(context, R.style.transparent_style);
        // Together with the empty onBackPressed, this means neither an outside touch nor Back can
        // close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_begin_load);
        loadingView = findViewById(R.id.iv_begin_load);
        progressBar.setProgress(0);
        animation = ((AnimationDrawable) loadingView.getBackground());
        // Start is deferred by posting to the view's queue so it runs after setup finishes. The
        // null check covers the case where updateProgress has already cleared the animation.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                if(animation != null) {
                    animation.start();
                }
            }
        });
        progressObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                System.out.println("dialog====================>" + Thread.currentThread().getName());
                // The data object is cast to Integer, so the manager must pass an Integer
                // percentage.
                updateProgress((Integer)data);
            }
        };
        SaveProgressManager.getInstance().addObserver(progressObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (progressObserver != null) {
            SaveProgressManager.getInstance().addObserver(progressObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressObserver != null) {
            SaveProgressManager.getInstance().deleteObserver(progressObserver);
        }
    }
    @Override
    protected int getLayoutId(int defLayoutId) {
        return R.layout.activity_db_transfer;
    }
    @Override
    protected void initListeners() {

    }

    private void updateProgress(Integer progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        // Any value of 100 or more ends loading. For example, 100 fills the bar, then stops and
        // clears the animation so it cannot start again, then dismisses the dialog.
        if (progress >= 100) {
            if(animation != null) {
                animation.stop();
                animation = null;
            }
            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

    }
}
