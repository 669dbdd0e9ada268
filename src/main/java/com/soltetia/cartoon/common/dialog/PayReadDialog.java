/*
 * Full-screen paid-reading prompt that shows a section name, a back button that dismisses and a
 * pay button that forwards to a PayCallback. initViews sizes the window to the screen, and
 * setLandscape can resize it so the long side runs horizontally. A single listener from
 * createClickListener serves both buttons and tells them apart by view id.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.ids;
import static com.soltetia.cartoon.config.ResourceIds.layout;
import static com.soltetia.cartoon.config.ResourceIds.style;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;

/**
 * 收费阅读弹窗
 */
public class PayReadDialog extends BaseDialog {
    private ImageView backButton;
    private TextView sectionNameText;
    private TextView payButton;
    private Activity activity;
    private boolean landscape;
    private PayCallback payCallback;


    public PayReadDialog(Activity activity) {
        super(activity, style.dialogStyle);
        this.activity = activity;
    }

    @Override
    protected int getLayout(int type) {
        return layout.dialog_pay_read;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(ids.iv_left);
        sectionNameText = (TextView) findViewById(ids.tv_section_name);
        payButton = (TextView) findViewById(ids.tv_pay_btn);
        // Any failure while sizing the window is swallowed, so the dialog still opens at its
        // default size.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ManhuarenApplication.getScreenWidth(); // 设置宽度
            lp.height = ManhuarenApplication.getScreenHeight();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(createClickListener());
        payButton.setOnClickListener(createClickListener());
    }

    /**
     * sectionNameText is assigned in initViews, so this must be called after the views are set up.
     */
    public void setSectionName(String name) {
        sectionNameText.setText(StringUtils.toStringOrEmpty(name));

    }

    /**
     * Starts from the screen size as reported. In landscape on phones, or on tablets from API 24
     * on, a portrait-shaped size is swapped so the width becomes the larger side. In every other
     * case the reported size is used unchanged.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        int screenWidth = ManhuarenApplication.getScreenWidth();
        int screenHeight = ManhuarenApplication.getScreenHeight();
        if (this.landscape) {
            screenWidth = ManhuarenApplication.getScreenWidth();
            screenHeight = ManhuarenApplication.getScreenHeight();
            if (this.landscape && (!DeviceUtils.isTablet() || Build.VERSION.SDK_INT >= 24)) {
                if (screenHeight > screenWidth) {

                    // Swaps the two values without a temporary. For 1080 x 1920, width becomes
                    // 3000, height becomes 3000 - 1920 = 1080, and then width becomes 3000 - 1080
                    // = 1920.
                    screenWidth = screenHeight + screenWidth;
                    screenHeight = screenWidth - screenHeight;
                    screenWidth = screenWidth - screenHeight;

                }
            }
        }

        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = screenWidth;
            lp.height = screenHeight;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public interface PayCallback {
        void onPay();
    }

    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on view id: back dismisses the dialog, while pay calls the callback
                // if one is set and leaves the dialog open.
                int vId = v.getId();
                if (vId == ids.iv_left) {
                    dismiss();
                } else if (vId == ids.tv_pay_btn) {
                    if (payCallback != null) {
                        payCallback.onPay();
                    }
                }
            }
        };
    }
}
