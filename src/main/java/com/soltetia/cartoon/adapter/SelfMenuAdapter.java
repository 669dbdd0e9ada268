/*
 * Builds each row of the self menu list from a SelfListEntity, choosing the layout by comparing
 * the constructor's sourceName with the simple class names of SelfFragment, PersonalActivity and
 * SelfWalletActivity. Each bind first resets the shared views (ad tag, divider lines, arrow, red
 * dot) and then turns on only what the entity asks for, since rows are recycled and old visibility
 * would otherwise carry over. Game rows show an icon, title and description from the game bean;
 * other rows show a local icon and a string-resource title.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.PersonalActivity;
import com.soltetia.cartoon.activities.SelfWalletActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image2.FrescoConfig;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URI;

public class SelfMenuAdapter extends TemplateAdapter<SelfListEntity> {

    /**
     * Shared Universal Image Loader instance, handed to AdSignUtils to load the ad tag on game
     * rows.
     */
    private ImageLoader imageLoader;
    /**
     * 横线边距
     */
    private int lineMargin;
    /**
     * 图标大小
     */
    private int iconSizeLarge, iconSizeSmall;
    /**
     * 字体边距
     */
    private int textMargin;
    /**
     * The empty default keeps the equals checks in bindItem working for the no-argument
     * constructor, which then matches none of the named screens and gets the generic layout.
     */
    private String sourceName = "";

    /**
     * Sizes are read once from application resources as pixels and truncated to int, so each bind
     * only assigns cached values.
     */
    public SelfMenuAdapter() {
        iconSizeLarge = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_50);
        iconSizeSmall = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_20);
        textMargin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_39);
        lineMargin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_20);
        imageLoader = ImageLoader.getInstance();
    }

    public SelfMenuAdapter(String sourceName) {
        iconSizeLarge = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_50);
        iconSizeSmall = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_20);
        textMargin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_39);
        lineMargin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_20);
        imageLoader = ImageLoader.getInstance();
        this.sourceName = sourceName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_self;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final SelfListEntity entity, int position) {
        RelativeLayout rlLayout = (RelativeLayout) holder.findView(R.id.rl_layout);//背景
        RelativeLayout llContainer = (RelativeLayout) holder.findView(R.id.ll_content);
        View line = holder.findView(R.id.line_all);
        View lineHalf = holder.findView(R.id.line_half);
        ImageView ivIcon = (ImageView) holder.findView(R.id.iv_icon);
        TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        ImageView arrow = (ImageView) holder.findView(R.id.iv_arrow);
        TextView tvRedPoint = (TextView) holder.findView(R.id.tv_red_point);
        View redPoint = holder.findView(R.id.vi_red_point);
        TextView tvContentRight = (TextView) holder.findView(R.id.tv_context_right);
        SimpleDraweeView sdvHead = (SimpleDraweeView) holder.findView(R.id.iv_head);
        View lineTwo = holder.findView(R.id.line_bottom);
        View lineTemp = holder.findView(R.id.line_space);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView qq = (TextView) holder.findView(R.id.tv_sub_content);
        SimpleDraweeView gameIcon = (SimpleDraweeView) holder.findView(R.id.iv_game_icon);
        RecycledImageView recycledImageView = (RecycledImageView) holder.findView(R.id.iv_ad_tag);
        TextView tvContent2 = (TextView) holder.findView(R.id.tv_content2);
        // Only the first row on the self screen gets the rounded background; every other row, and
        // every row on other screens, gets the plain white one.
        if (position == 0 && sourceName.equals(SelfFragment.class.getSimpleName())) {//第一个需要背景
            rlLayout.setBackgroundResource(R.drawable.bg_self_item_bg_radius);
        } else {
            rlLayout.setBackgroundResource(R.drawable.bg_self_item_bg_white);
        }
        // Reset before lineType is applied so a recycled row does not keep dividers or a hidden
        // arrow from its previous entity.
        recycledImageView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        lineHalf.setVisibility(View.GONE);
        lineTwo.setVisibility(View.GONE);
        lineTemp.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        // lineType picks dividers: 1 half line, 2 half line and spacer, 3 spacer only, 4 half,
        // bottom and spacer with the arrow invisible but still taking space; 0 or any other value
        // shows none.
        if (entity.getLineType() == 0) {
            //不显示分割线;
        } else if (entity.getLineType() == 1) {
            lineHalf.setVisibility(View.VISIBLE);
        } else if (entity.getLineType() == 2) {
            lineHalf.setVisibility(View.VISIBLE);
            lineTemp.setVisibility(View.VISIBLE);
        } else if (entity.getLineType() == 3) {
            lineTemp.setVisibility(View.VISIBLE);
        } else if (entity.getLineType() == 4) {
            lineHalf.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            lineTemp.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.INVISIBLE);
        }
        // Positive counts show a numeric badge through formatCount; zero or negative hides it, and
        // -1 is used below to show a plain dot on the welfare-hall row.
        if (entity.getRedCount() > 0) {
            tvRedPoint.setVisibility(View.VISIBLE);
            tvRedPoint.setText(StringUtils.formatCount(entity.getRedCount()));
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }

        // Wallet, VIP and real-name rows render the right text as HTML so the entity can carry
        // markup; other rows show it as plain text.
        if (entity.getContentId() == R.string.str_self_wallet || entity.getContentId() == R.string.str_self_vip) {
            tvContentRight.setText(Html.fromHtml(StringUtils.toStringOrEmpty(entity.getContentRight())));
        } else if (entity.getContentId() == R.string.str_self_realname) {
            //实名认证使用
            tvContentRight.setText(Html.fromHtml(StringUtils.toStringOrEmpty(entity.getContentRight())));
        } else {
            tvContentRight.setText(StringUtils.toStringOrEmpty(entity.getContentRight()));
        }
        // The plain red dot is hidden here and shown again only for the welfare-hall row outside
        // the personal screen.
        redPoint.setVisibility(View.GONE);

        if (entity.isShowHead()) {
            sdvHead.setVisibility(View.VISIBLE);
            // An empty head URL falls back to the bundled man_ico image through Fresco's resource
            // prefix.
            if (TextUtils.isEmpty(entity.getHeadUrl())) {
                sdvHead.setImageURI(Uri.parse(FrescoConfig.RES_PREFIX + R.mipmap.man_ico));
            } else {
                try {
                    // Building a java.net.URI checks the string first; a malformed URL throws, the
                    // catch swallows it, and the head image is left as it was.
                    new URI(entity.getHeadUrl());
                    sdvHead.setImageURI(Uri.parse(entity.getHeadUrl()));
                } catch (Exception e) {
                }
            }
        } else {
            sdvHead.setVisibility(View.GONE);
        }
        // The personal screen puts the title in the name view, keeps the icon's space with
        // INVISIBLE, and sets fixed margins on the half line and the right text.
        if (sourceName.equals(PersonalActivity.class.getSimpleName())) {
            ivIcon.setVisibility(View.INVISIBLE);
            name.setVisibility(View.VISIBLE);
            name.setText(StringUtils.toStringOrEmpty(holder.getContext().getString(entity.getContentId())));
            tvContent.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineHalf.getLayoutParams();
            params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0, 0, 0);
            lineHalf.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) tvContentRight.getLayoutParams();
            params.setMargins(0, 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_12), 0);
            tvContentRight.setLayoutParams(params);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(entity.getIconId());
            name.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            // A content id of 0 means no string resource, so the title is cleared; the
            // welfare-hall row takes its title from content2 instead of the resource.
            if (entity.getContentId() != 0) {
                if (entity.getContentId() == R.string.str_welfare_hall) {
                    if (entity.getRedCount() == -1) {
                        redPoint.setVisibility(View.VISIBLE);
                    }
                    tvContent.setText(StringUtils.toStringOrEmpty(entity.getContent2()));
                } else {
                    tvContent.setText(StringUtils.toStringOrEmpty(holder.getContext().getString(entity.getContentId())));
                }

            } else {
                tvContent.setText("");
            }
            qq.setVisibility(View.GONE);
            // The sub-content view is made visible either way here, but the game branch below sets
            // its visibility again and hides it on non-game rows.
            if (!StringUtils.isEmptyString(entity.getSubContent())) {
                qq.setVisibility(View.VISIBLE);
                qq.setText(entity.getSubContent());
            } else {
                qq.setVisibility(View.VISIBLE);
                qq.setText("");
            }

            if (entity.isGameHalfLine()) {//第一个游戏
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineHalf.getLayoutParams();
                params.setMargins(lineMargin, 0, lineMargin, 0);
                lineHalf.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineHalf.getLayoutParams();
                params.setMargins(lineMargin, 0, lineMargin, 0);
                lineHalf.setLayoutParams(params);
            }
            RelativeLayout.LayoutParams params ;
            // Game rows keep ivIcon invisible at the large size so its footprint still spaces the
            // row; non-game rows show it at the small size.
            if (entity.isGame()) {
                qq.setVisibility(View.VISIBLE);
                gameIcon.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.INVISIBLE);
                params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                params.width = iconSizeLarge;
                params.height = iconSizeLarge;
                ivIcon.setLayoutParams(params);
                // With no game bean the texts are cleared and an empty URI is set so a recycled
                // row does not keep the previous game's image.
                if (entity.getGameBean() != null) {
                    tvContent.setText(StringUtils.toStringOrEmpty(entity.getGameBean().getTitle()));
                    qq.setText(StringUtils.toStringOrEmpty(entity.getGameBean().getDescription()));
                    gameIcon.setImageURI(Uri.parse(entity.getGameBean().getImageUrl()));
                } else {
                    tvContent.setText("");
                    qq.setText("");
                    gameIcon.setImageURI(Uri.parse(""));
                }
                // Without a game bean the ad tag stays GONE from the reset at the top of the bind.
                if (entity.getGameBean() != null) {
                    AdSignUtils.showAdSign(recycledImageView, entity.getGameBean().getIsShowAdSign(), entity.getGameBean().getAdSignUrl(), imageLoader);
                }
            } else {
                qq.setVisibility(View.GONE);
                gameIcon.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                params.width = iconSizeSmall;
                params.height = iconSizeSmall;
                ivIcon.setLayoutParams(params);
            }
            // Only the VIP row shows content2 as a second line of text.
            if (entity.getContentId() == R.string.str_self_vip) {
                tvContent2.setVisibility(View.VISIBLE);
                tvContent2.setText(StringUtils.toStringOrEmpty(entity.getContent2()));
            } else {
                tvContent2.setVisibility(View.GONE);
            }
            // On the wallet screen the icon is removed entirely and the container padding drops to
            // zero; elsewhere the container gets a space_10 left padding.
            if (sourceName.equals(SelfWalletActivity.class.getSimpleName())) {
                ivIcon.setVisibility(View.GONE);
                llContainer.setPadding(0, 0, 0, 0);
            } else {
                llContainer.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0, 0, 0);
            }
        }
    }
}
