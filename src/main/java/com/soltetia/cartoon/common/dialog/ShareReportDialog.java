/*
 * Small popup anchored to the top right that offers share and report actions and forwards each
 * tap, with its view, to a ShareReportCallback. The layout holds both a detail section and a read
 * section. initViews binds the first share and report views it finds. showReadMode switches to the
 * read section and rebinds the listeners to the buttons inside it.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.style;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.kankan.manhua.R;

/**
 * 分享和举报的对话框
 */

public class ShareReportDialog extends BaseDialog {

    private TextView shareButton;
    private TextView reportButton;

    private ShareReportCallback callback;

    public ShareReportDialog(Context context) {
        super(context, style.dialogStyle);
        // The constructor sizes the window to its content and places it at the top right. A
        // missing window or attributes object, or any exception, leaves the defaults in place.
        Window window = getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置高度
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置宽度
                    lp.gravity = Gravity.TOP | Gravity.RIGHT;
                    getWindow().setAttributes(lp);
                }
            } catch (Exception e) {

            }
        }
    }

    public void showReadMode() {
        // Reassigning the fields alone would not move the listeners, so setListeners is called
        // again to attach them to the read section's buttons.
        findViewById(R.id.ll_detail).setVisibility(View.GONE);
        findViewById(R.id.ll_read).setVisibility(View.VISIBLE);
        shareButton = (TextView) findViewById(R.id.ll_read).findViewById(R.id.tv_share);
        reportButton = (TextView) findViewById(R.id.ll_read).findViewById(R.id.tv_report);
        setListeners();
    }


    @Override
    protected void initViews() {
        // findViewById returns the first match in the view tree, so these fields hold whichever
        // tv_share and tv_report come first in the layout.
        shareButton = (TextView) findViewById(R.id.tv_share);
        reportButton = (TextView) findViewById(R.id.tv_report);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void setListeners() {
        // The callback is read at tap time, so it can be set after the listeners are attached;
        // until setCallback supplies one, taps do nothing.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShare(v);
                }
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReport(v);
                }
            }
        });
    }

    public void setCallback(ShareReportCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId(int type) {
        return R.layout.dialog_report;
    }

    public interface ShareReportCallback {
        void onShare(View shareView);

        void onReport(View reportView);
    }
}
