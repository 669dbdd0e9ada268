/*
 * Shows a bottom-anchored, full-width dialog with an app logo, a title, HTML content text and an
 * action area. How the action area is wired depends on whether an AppDiversion was supplied. With
 * no diversion, callers fill the title and content through bindInfo, and the action goes to the
 * progress-info text. With a diversion, the bottom text takes the action, and when
 * MangaXUpdater.bindUpdateButton returns true the constructor hides the title and puts fixed text
 * in the content. The constructor and the setters all rely on the views bound in initViews.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AppDiversion;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.MangaXUpdater;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Adult18Dialog extends BaseDialog {

    private ImageView closeButton;
    private RecycledImageView logoImage;
    private TextView contentText;
    private TextView titleText;
    private TextView progressInfoText;
    private ProgressBar progressBar;
    private TextView bottomText;
    private ImageLoader imageLoader;
    /**
     * Only stored here: setAdultConfirmed writes it and getAdultConfirmed reads it, and nothing
     * else in this class changes it.
     */
    private boolean adultConfirmed = false;
    private AppDiversion diversion;

    public Adult18Dialog(Context context, AppDiversion appDiversion) {
        super(context, R.style.dialogStyle);
        imageLoader = ImageLoader.getInstance();
        diversion = appDiversion;
        // The views are dereferenced below, so they must already be bound by initViews at this
        // point. Title, content and bottom text change only when bindUpdateButton returns true.
        if(MangaXUpdater.bindUpdateButton(context, this, diversion, progressInfoText, progressBar)) {
            titleText.setVisibility(View.GONE);
            progressInfoText.setBackgroundResource(android.R.color.transparent);
            // Line breaks in the formatted string become <br/> before Html.fromHtml, because HTML
            // parsing would otherwise collapse them into spaces.
            contentText.setText(Html.fromHtml(context.getString(R.string.str_d_18x_info, "该作品即将在漫阅下架Q v Q").replace("\n", "<br/>")));
            bottomText.setText("年满18岁，继续阅读");
        }
    }

    public boolean getAdultConfirmed() {
        return adultConfirmed;
    }

    public void setAdultConfirmed(boolean adultConfirmed) {
        this.adultConfirmed = adultConfirmed;
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        logoImage = (RecycledImageView) findViewById(R.id.iv_logo);
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressInfoText = (TextView) findViewById(R.id.tv_progress_info);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress_info);
        bottomText = (TextView) findViewById(R.id.tv_bottom);

        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // The width is forced to the screen width and the gravity to bottom. setAttributes must
        // follow so that the changed params take effect.
        mParams.width = ManhuarenApplication.getScreenWidth();
        mWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setAttributes(mParams);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId(int defLayoutId) {
        return R.layout.dialog_x18;
    }

    /**
     * With no diversion the listener goes on the progress-info text. With a diversion it goes on
     * the bottom text, which setBottomListener then leaves untouched.
     */
    public void setActionListener(View.OnClickListener listener) {
        if(diversion == null) {
            progressInfoText.setOnClickListener(listener);
        } else {
            bottomText.setOnClickListener(listener);
        }
    }

    public void setBottomListener(View.OnClickListener listener) {
        if(diversion == null) {
            bottomText.setOnClickListener(listener);
        }
    }

    /**
     * Title and content are written only when there is no diversion, so the text set by the
     * constructor is not overwritten. The icon is loaded in both cases, and null inputs are passed
     * through toStringOrEmpty first.
     */
    public void bindInfo(String content, String icon, String name) {
        if(diversion == null) {
            titleText.setText(StringUtils.toStringOrEmpty(name));
            contentText.setText(Html.fromHtml(StringUtils.toStringOrEmpty(content)));
        }
        imageLoader.displayImage(StringUtils.toStringOrEmpty(icon), logoImage, ImageOptions.plainOptions());
    }
}
