/*
 * Shows customer service contact details fetched from the server and lets the user copy each one.
 * initData binds the views and then sends the request. The success callback stores the WeChat, QQ
 * and email values in fields, hides the row of each empty value and fills the texts. The back
 * button and the three copy buttons share one listener from setTitleBarColor, which copies the
 * stored field for the tapped button to the clipboard.
 */
package com.soltetia.cartoon.activities;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

/**
 * 客服中心
 */

public class WelfareCustomerServiceActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView,serviceTimeView,weixinView,qqView,emailView;
    private View weixinLayout,qqLayout,emailLayout;
    /**
     * These start empty, so a copy tap before a successful response puts "" on the clipboard
     * rather than null.
     */
    private String weixinAccount = "",qqAccount = "",emailAccount = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_customer_service;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("客服在线");
        backButton.setImageResource(R.mipmap.icon_black_back);
        serviceTimeView = (TextView) findViewById(R.id.tv_service_time);
        weixinView = (TextView) findViewById(R.id.tv_weixin);
        qqView = (TextView) findViewById(R.id.tv_qq);
        emailView = (TextView) findViewById(R.id.tv_email);
        weixinLayout = findViewById(R.id.rl_weixin);
        qqLayout = findViewById(R.id.rl_qq);
        emailLayout = findViewById(R.id.rl_email);
        // Called last because the callback writes to the views found above.
        invokeIntentMethod();
    }

    @Override
    protected void initListeners() {
        // All four views share one listener, and onClick picks the action by view id.
        backButton.setOnClickListener(setTitleBarColor());
        findViewById(R.id.tv_copy_weixin).setOnClickListener(setTitleBarColor());
        findViewById(R.id.tv_copy_qq).setOnClickListener(setTitleBarColor());
        findViewById(R.id.tv_copy_email).setOnClickListener(setTitleBarColor());
    }

    @NonNull
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_copy_weixin:
                        copyText(weixinAccount);
                        break;
                    case R.id.tv_copy_qq:
                        copyText(qqAccount);
                        break;
                    case R.id.tv_copy_email:
                        copyText(emailAccount);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取客户服务信息
     */
    private void invokeIntentMethod(){
        ApiRequests.getCustomerServiceInfo(new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> hashMap) {
                // A null map leaves the fields empty and the layout as inflated.
                if(hashMap == null){
                    return;
                }
                weixinAccount = StringUtils.toStringOrEmpty(hashMap.get("weChat"));
                qqAccount = StringUtils.toStringOrEmpty(hashMap.get("qq"));
                emailAccount = StringUtils.toStringOrEmpty(hashMap.get("mailbox"));
                // Rows are only ever hidden here, never shown again, so each starts with the
                // visibility set in the layout.
                if (StringUtils.isEmptyString(weixinAccount)){
                    weixinLayout.setVisibility(View.GONE);
                }
                if (StringUtils.isEmptyString(qqAccount)){
                    qqLayout.setVisibility(View.GONE);
                }
                if (StringUtils.isEmptyString(emailAccount)){
                    emailLayout.setVisibility(View.GONE);
                }
                // Service time has no stored field and no hiding rule, so an empty value still
                // shows the label text alone.
                serviceTimeView.setText("服务时间："+StringUtils.toStringOrEmpty(hashMap.get("serviceTime")));
                weixinView.setText("微信公众号："+weixinAccount);
                qqView.setText("QQ群："+qqAccount);
                emailView.setText("邮箱："+emailAccount);
            }

            // Both error callbacks leave the fields and views unchanged.
            @Override
            public void onCustomException(String errCode, String errMsg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    @SuppressWarnings("deprecation")
    public void copyText(String textContent) {
        int version = Build.VERSION.SDK_INT;
        // Below API 11 (Honeycomb), only android.text.ClipboardManager is available, hence the
        // deprecation suppression.
        if (version < 11) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(textContent);
        } else {
            copyTextApi11(textContent);
        }
        toastRes(R.string.str_copy_ok);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyTextApi11(String textContent) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        // "text" is the clip's label, and the account value is copied as plain text.
        ClipData clip = ClipData.newPlainText("text", textContent);
        if (cm != null) {
            cm.setPrimaryClip(clip);
        }
    }
}
