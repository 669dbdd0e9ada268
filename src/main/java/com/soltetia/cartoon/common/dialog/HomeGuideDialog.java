/*
 * A full-screen guide overlay for the home screen, shown in one or two steps. configure stores the
 * banner flag, the column count and the selected column, then lays out the first step, so it must
 * be called after the views are bound. Tapping the first step's next image either dismisses the
 * dialog, or, when the global config allows the novel tab or is absent, swaps the classification
 * panel for the novel panel and lays out the second step. Tapping the second step's image
 * dismisses the dialog.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.kankan.manhua.R;

public class HomeGuideDialog extends BaseDialog {

    private int columnIndex = 0;
    private boolean showBanner = false;
    /**
     * A value of zero skips the pointer and arrow layout in showFirstGuide, which also keeps its
     * per-column division from dividing by zero.
     */
    private int columnCount = 0;

    public HomeGuideDialog(Context context) {
        super(context, R.style.dialogStyle);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initViews() {
        // Any exception while adjusting the window is swallowed, leaving the window at its default
        // size.
        try {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                WindowManager.LayoutParams params = window.getAttributes();
                // Both dimensions are set to MATCH_PARENT so the overlay fills the window.
                params.height = params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected int getLayoutId(int source) {
        return R.layout.dialog_home_guide;
    }

    private void showFirstGuide() {
        RecycledImageView guideNextImage = (RecycledImageView) findViewById(R.id.iv_guide_next);
        RecycledImageView arrowTipImage = (RecycledImageView) findViewById(R.id.iv_top_arrow_tip);
        RecycledImageView arrowImage = (RecycledImageView) findViewById(R.id.iv_top_arrow);

        //适配图片高宽
        guideNextImage.setRatio(0.19650654F);
        arrowTipImage.setRatio(0.104166664F);
        arrowImage.setRatio(1.2051282F);

        // All the sizes below are computed from the shorter screen side.
        int screenSideDecide = ManhuarenApplication.getMinScreenSide();
        View bannerView = findViewById(R.id.v_banner);
        if (showBanner) {
            // For example, a shorter side of 720 gives a banner placeholder height of 720 * 800 /
            // 1280 = 450.
            int mHeight = screenSideDecide * 800 / 1280;    //Home banner 比例(800*1280)
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            if (params != null) {
                params.height = mHeight;
                bannerView.setLayoutParams(params);
            }
        } else {
            // Without a banner, the placeholder takes no space in the layout.
            bannerView.setVisibility(View.GONE);
        }

        //指针位置
        if (columnCount > 0) {
            RecycledImageView classifyImage = (RecycledImageView) findViewById(R.id.iv_classify);
            classifyImage.setRatio(0.9375F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) classifyImage.getLayoutParams();
            float layoutWidth = context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_55);
            int marginLeft = 0;
            if (params != null) {
                // The pointer is centred over the selected column: with a 720 side, 4 columns and
                // index 1, itemWidth is 180, and if layoutWidth resolves to 110 the left margin is
                // 180 + 35 = 215.
                float itemWidth = screenSideDecide / (float) columnCount;
                marginLeft = (int) (itemWidth * columnIndex + (int) ((itemWidth - layoutWidth) / 2f));
                int marginTop = (int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_10);
                int marginBottom = marginTop;
                params.setMargins(marginLeft, marginTop, 0, marginBottom);
                params.width = (int) layoutWidth;
                classifyImage.setLayoutParams(params);
            }
            // This replaces the arrow ratio set above whenever a pointer is laid out.
            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
            arrowImage.setRatio(0.82978725F);
            if (arrowParams != null) {
                // The arrow is 12% of the shorter side wide, and its margin puts its right edge at
                // the pointer's centre: with the numbers above, the width is 86 and the margin is
                // (int)(215 + 55 - 86) = 184.
                arrowParams.width = (int) (screenSideDecide * .12f);
                arrowParams.setMargins((int) (marginLeft + layoutWidth / 2 - arrowParams.width), 0, 0, 0);
                arrowImage.setLayoutParams(arrowParams);
            }
        }

        guideNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // without a global config the novel guide is shown as well
                boolean showNovel = true;
                // Only a config whose novel tab flag is present and not 1 suppresses the second
                // step.
                if (ManhuarenApplication.getInstance().globalConfig != null
                        && ManhuarenApplication.getInstance().globalConfig.getGlobalConfig() != null
                        && ManhuarenApplication.getInstance().globalConfig.getGlobalConfig().getNovelTabbarShow() != 1) {
                    showNovel = false;
                }

                if (showNovel) {
                    findViewById(R.id.rl_classification).setVisibility(View.GONE);
                    findViewById(R.id.rl_novel).setVisibility(View.VISIBLE);
                    showSecondGuide();
                } else {
                    dismiss();
                }
            }
        });
    }

    private void showSecondGuide() {
        RecycledImageView guideImage = (RecycledImageView) findViewById(R.id.iv_guide_ok);
        RecycledImageView arrowImage = (RecycledImageView) findViewById(R.id.iv_down_arrow);
        RecycledImageView arrowTipImage = (RecycledImageView) findViewById(R.id.iv_down_arrow_tip);

        //适配图片高宽
        arrowTipImage.setRatio(0.083333336F);
        arrowImage.setRatio(1.2051282F);
        guideImage.setRatio(0.19650654F);

        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        if (arrowParams != null) {
            // The second-step arrow is half of one fifth of the shorter side wide and starts one
            // and a half fifths in, so a 720 side gives a width of 72 and a left margin of 216.
            int decideLen = ManhuarenApplication.getMinScreenSide() / 5;
            arrowParams.width = decideLen / 2;
            arrowParams.setMargins(decideLen + arrowParams.width, 0, 0, 0);
            arrowImage.setLayoutParams(arrowParams);
        }

        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call overwrites the earlier settings and rebuilds the first step; a count of 0 leaves
     * the pointer unpositioned.
     */
    public void configure(boolean hasBanner, int count, int index) {
        this.showBanner = hasBanner;
        this.columnCount = count;
        this.columnIndex = index;

        showFirstGuide();
    }
}
