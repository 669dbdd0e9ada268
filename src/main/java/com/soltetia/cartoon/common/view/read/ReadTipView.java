/*
 * Runs the reader's tip overlay as two short click-driven sequences on one shared root view.
 * showLeftRightTip leads to showHorizontalTip, and showVerticalTip leads to showVerticalLineTip. A
 * click on a first page fades the root out over 300 ms, redraws it as the second page and fades it
 * in again, while a click on a second page writes a ReadSettings flag and hides the overlay. Every
 * page reuses the same image views and replaces the root's click listener, so only the page shown
 * last reacts to clicks.
 */
package com.soltetia.cartoon.common.view.read;

import static com.soltetia.cartoon.config.ResourceIds.idRes;
import static com.soltetia.cartoon.config.ResourceIds.mipmapRes;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltetia.cartoon.common.read.ReadAnimUtil;
import com.soltetia.cartoon.common.read.ReadSettings;

/**
 * 阅读提示信息控制
 */
public class ReadTipView
{
    private Context context;
    private View rootView;
    private ImageView lineBg;
    private ImageView titleTip;
    private LinearLayout contentLayout;
    private ImageView contentOne;
    private ImageView contentTwo;
    private ImageView contentThree;

    /**
     * All views are looked up once from rootView, which must hold every id used here.
     */
    public ReadTipView(Context context, View rootView)
    {
        this.context = context;
        this.rootView = rootView;
        this.lineBg = (ImageView) rootView.findViewById(idRes.iv_line_bg);
        this.titleTip = (ImageView) rootView.findViewById(idRes.iv_title_tip);
        this.contentLayout = (LinearLayout) rootView.findViewById(idRes.ll_content_tip);
        this.contentOne = (ImageView) rootView.findViewById(idRes.iv_content_one);
        this.contentTwo = (ImageView) rootView.findViewById(idRes.iv_content_two);
        this.contentThree = (ImageView) rootView.findViewById(idRes.iv_content_three);
    }

    /**
     * 竖屏左右显示, 点击切换其他
     */
    public void showLeftRightTip(final boolean horizontal)
    {
        // When the left-right tip is disabled the whole overlay is hidden and no listener is
        // installed.
        if (ReadSettings.isLeftRightTipEnabled())
        {
            rootView.setVisibility(View.VISIBLE);
            lineBg.setVisibility(View.GONE);
            if (horizontal) // 横屏
            {
                contentOne.setImageResource(mipmapRes.tip_r_right_up);
                contentThree.setImageResource(mipmapRes.tip_r_right_down);
            }
            else // 竖屏
            {
                contentOne.setImageResource(mipmapRes.tip_r_left_up);
                contentThree.setImageResource(mipmapRes.tip_r_left_down);
            }
            // contentTwo is not set on this page, so it keeps whatever image the layout or an
            // earlier page gave it.
            titleTip.setImageResource(mipmapRes.tip_r_v_title1);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // horizontal is final so the anonymous listeners can capture it and pass it on to the
            // next page.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ReadAnimUtil.animateOut(rootView, 300, new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // 显示横屏，竖屏提示
                            showHorizontalTip(horizontal);
                            // The second page is drawn while the root is faded out, and only then
                            // faded back in, so the swap is not visible.
                            ReadAnimUtil.animateIn(rootView, 300, null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });
                }
            });
        }
        else
        {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 横屏、竖屏提示
     */
    public void showHorizontalTip(final boolean horizontal)
    {
        // Called directly, this page shows without any ReadSettings check; the left-right tip
        // reaches it only after its own check passed.
        rootView.setVisibility(View.VISIBLE);
        // The vertical line image is used in both orientations on this page, unlike
        // showVerticalLineTip.
        lineBg.setImageResource(mipmapRes.tip_r_v_line);
        lineBg.setVisibility(View.VISIBLE);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (horizontal) // 横屏
        {
            titleTip.setImageResource(mipmapRes.tip_r_title_right);

            contentOne.setImageResource(mipmapRes.tip_r_right_up2);
            contentThree.setImageResource(mipmapRes.tip_r_right_down2);
        }
        else // 竖屏
        {
            titleTip.setImageResource(mipmapRes.tip_r_title_left);

            // In portrait the down image goes to the first slot and the up image to the third, the
            // reverse of the landscape up/down order.
            contentOne.setImageResource(mipmapRes.tip_r_left_down2);
            contentThree.setImageResource(mipmapRes.tip_r_left_up2);
        }
        contentTwo.setImageResource(mipmapRes.tip_r_v_center2);

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing writes false to the vertical manga tip setting before hiding; nothing
                // is animated on this last page.
                ReadSettings.setVerticalMangaTipShown(false);
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 竖屏点击显示和竖线滚轴提示
     */
    public void showVerticalTip(final boolean horizontal)
    {
        // The tip is shown when the flag for the current orientation is enabled; the other
        // orientation's flag is ignored.
        if ((ReadSettings.isVerticalTipEnabled() && !horizontal)
            || (ReadSettings.isHorizontalTipEnabled() && horizontal)
            )
        {
            rootView.setVisibility(View.VISIBLE);
            lineBg.setVisibility(View.GONE);
            titleTip.setImageResource(mipmapRes.tip_r_v_title1);
            // Only this page sets the content row's orientation from the screen direction: a
            // horizontal row in landscape, a vertical column in portrait.
            if (horizontal)
            {
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            else {
                contentLayout.setOrientation(LinearLayout.VERTICAL);
            }

            contentOne.setImageResource(mipmapRes.tip_r_v_up1);
            contentTwo.setImageResource(mipmapRes.tip_r_v_center1);
            contentThree.setImageResource(mipmapRes.tip_r_v_down1);

            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ReadAnimUtil.animateOut(rootView, 300, new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // 显示竖线提示
                            showVerticalLineTip(horizontal);
                            // As in the left-right tip, the line page is built while hidden and
                            // then faded in over 300 ms.
                            ReadAnimUtil.animateIn(rootView, 300, null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }
                    });
                }
            });
        }
        else
        {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 竖线滚轴提示
     */
    public void showVerticalLineTip(final boolean horizontal)
    {
        // Like showHorizontalTip, this page performs no ReadSettings check of its own.
        rootView.setVisibility(View.VISIBLE);
        lineBg.setVisibility(View.VISIBLE);
        titleTip.setImageResource(mipmapRes.tip_r_v_title2);
        if (horizontal)
        {
            lineBg.setImageResource(mipmapRes.tip_r_h_line);
        }
        else
        {
            lineBg.setImageResource(mipmapRes.tip_r_v_line);
        }

        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentOne.setImageResource(mipmapRes.tip_r_v_up2);
        contentTwo.setImageResource(mipmapRes.tip_r_v_center2);
        contentThree.setImageResource(mipmapRes.tip_r_v_down2);

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag written depends on the orientation captured when the page was shown,
                // not on the current screen state.
                if (horizontal)
                {
                    ReadSettings.setHorizontalLineTipShown(false);
                }
                else
                {
                    ReadSettings.setVerticalLineTipShown(false);
                }
                rootView.setVisibility(View.GONE);
            }
        });
    }
}
