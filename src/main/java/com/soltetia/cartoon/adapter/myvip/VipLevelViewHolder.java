/*
 * Renders the orange VIP header row of a list: avatar, name, VIP status text, level and annual
 * badges, and a growth-value bar. bind picks one of two paths from the cached user id. A
 * signed-out user gets a login prompt with all level views hidden. A signed-in user gets name,
 * status and badges from the VIP bean, then bindGrowInfo fills the growth views and stores the
 * unexpired percent in the progress bar's tag. layoutGrowValue then sizes the side columns from
 * their text and places the growth-value bubble along the bar from that tag, so it must run after
 * the bind paths.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

public class VipLevelViewHolder extends RecyclerView.ViewHolder{
    private SimpleDraweeView headerImage;  //头像
    private TextView nameText;   //用户名
    private ImageView levelImage;  //等级
    private ImageView yearImage; //是否是年费
    private TextView vipInfoText; //vip会员信息
    private TextView loginText; //立即登录

    //成长等级1
    private RelativeLayout levelLayout1;
    private TextView leftVipLevelText; //最左侧的vip等级
    private TextView rightVipLevelText;//grow value的右侧vip等级
    private TextView growValueText;//grow value
    private TextView growSpeedText;//上升或下降的速度
    private LinearLayout vipTagLayout; //包含vip等级和年费标识

    //成长等级2
    private RelativeLayout levelLayout2;
    private TextView leftGrowValueText; //grow value的左侧数值
    private TextView rightGrowValueText; //grow value的右侧数值
    private ProgressBar levelProgress; //成长等级进度条

    /**
     * Dot at the left end of the progress bar; drawn selected unless the VIP is expired.
     */
    private ImageView leftPointImage;
    /**
     * Dot at the right end; drawn selected only when the owned growth value reaches the amount
     * needed and the VIP is not expired.
     */
    private ImageView rightPointImage;

    /**
     * Looks up every child view once and starts with the badge row and both level layouts hidden.
     * The signed-out path and missing growth data depend on these views staying hidden unless a
     * bind path shows them.
     */
    public VipLevelViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.parseColor("#FF7F4E"));
        headerImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        vipInfoText = (TextView) itemView.findViewById(R.id.tv_vip_info);
        loginText = (TextView) itemView.findViewById(R.id.tv_login);

        levelLayout1 = (RelativeLayout) itemView.findViewById(R.id.rl_level_layout1);
        leftVipLevelText = (TextView) itemView.findViewById(R.id.tv_left_vip_level);
        rightVipLevelText = (TextView) itemView.findViewById(R.id.tv_right_vip_level);
        growValueText = (TextView) itemView.findViewById(R.id.tv_grow_value);
        growSpeedText = (TextView) itemView.findViewById(R.id.tv_grow_speed);

        levelLayout2 = (RelativeLayout) itemView.findViewById(R.id.rl_level_layout2);
        leftGrowValueText = (TextView) itemView.findViewById(R.id.tv_left_grow_value);
        rightGrowValueText = (TextView) itemView.findViewById(R.id.tv_right_grow_value);
        levelProgress = (ProgressBar) itemView.findViewById(R.id.pb_level);

        leftPointImage = (ImageView) itemView.findViewById(R.id.iv_level_left_point);
        rightPointImage = (ImageView) itemView.findViewById(R.id.iv_level_right_point);

        vipTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_vip_tag);
        levelImage = (ImageView) itemView.findViewById(R.id.iv_level);
        yearImage = (ImageView) itemView.findViewById(R.id.iv_level_year);

        vipTagLayout.setVisibility(View.GONE);
        setLevelVisibility(View.GONE);

        // Tapping the login text opens the login screen using the item view's context; the text is
        // only shown by the signed-out path.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), LoginActivity.class);
                itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 绑定vip等级数据
     * @param vipGrowInfo
     * @param vipBean
     */
    public void bind(final GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo, VipBean vipBean){
        // A cached id of -1 selects the signed-out path. Any other id takes the signed-in path,
        // even when the VIP bean or growth info is null.
        if(UserSession.getCachedUserId() == -1){
            bindAnonymousUser();
        }else{
            bindVipInfo(vipBean, vipGrowInfo);
        }
        // The avatar is set only when a user object exists; toStringOrEmpty keeps a null URL from
        // reaching Uri.parse.
        if(UserSession.getUser() != null)
            headerImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(UserSession.getUser().getUserHeadimageUrl())));
        // Must follow the bind calls, because it reads the level and growth texts and the percent
        // tag that bindGrowInfo sets.
        layoutGrowValue(); //动态设置grow value的宽度
    }

    private void setLevelVisibility(int visibility){
        levelLayout1.setVisibility(visibility);
        levelLayout2.setVisibility(visibility);
    }

    /**
     * Shows the user's name, hides the login link, and picks the status text and badges. The
     * growth bar is filled only when the bean exists and getIsVip() is non-zero; otherwise the
     * level layouts keep their current visibility.
     */
    private void bindVipInfo(VipBean vipBean, GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo){
        MHRUserBean mhrUserBean = UserSession.getUser();
        if(mhrUserBean != null){
            // Name falls back from nickname to user name to the default string, so an empty or
            // blank value never shows up as a blank name.
            if(!StringUtils.isEmptyString(mhrUserBean.getNickName())){
                nameText.setText(StringUtils.toStringOrEmpty(mhrUserBean.getNickName()));
            }else{
                nameText.setText(StringUtils.defaultIfBlank(mhrUserBean.getUserName(), ManhuarenApplication.getInstance().getString(R.string.str_logo_default)));
            }
        }else{
            nameText.setText(ManhuarenApplication.getInstance().getString(R.string.str_logo_default));
        }
        loginText.setVisibility(View.GONE);
        if(vipBean ==null){ //未获取到VIP数据
            vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_not_open));
        }else{ //已获取到VIP数据
            if(vipBean.getIsVip() == 0){
                vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_not_open)); //开通vip
            }else{
                // Statuses 0 and 2 show the expiry time inside HTML-formatted text, and status 1
                // shows the expired string. Any other status leaves the previous info text in
                // place.
                if(vipBean.getVipStatus() == 0 ||
                        vipBean.getVipStatus() == 2){
                    vipInfoText.setText(Html.fromHtml(String.format(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_expired_time), vipBean.getVipExpiredTime())));
                }else if(vipBean.getVipStatus() == 1){
                    vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_layout_vip_timeout)); //已到期
                }
                // The badge row is shown for every non-zero isVip, but each badge inside it
                // appears only when its own check passes.
                vipTagLayout.setVisibility(View.VISIBLE);
                if(vipBean.getVipStatus() == 0){
                    // Level icons are looked up by name at runtime, e.g. level 3 with status 0
                    // resolves the mipmap "vip_level_3". A level outside 1..5 skips the lookup and
                    // leaves the icon as it was.
                    if(vipBean.getVipLevel() >= 1 && vipBean.getVipLevel() <= 5){
                        levelImage.setVisibility(View.VISIBLE);
                        levelImage.setImageResource(ManhuarenApplication.getInstance().getResources().getIdentifier("vip_level_" + vipBean.getVipLevel(), "mipmap", ManhuarenApplication.getInstance().getPackageNameSafe()));
                    }
                    if(vipBean.getVipTag() == 1){
                        yearImage.setVisibility(View.VISIBLE);
                        yearImage.setImageResource(R.mipmap.vip_level_year);
                    }
                }else if(vipBean.getVipStatus() == 1 ||
                        vipBean.getVipStatus() == 2){
                    if(vipBean.getVipLevel() >= 1 && vipBean.getVipLevel() <= 5){
                        levelImage.setVisibility(View.VISIBLE);
                        levelImage.setImageResource(ManhuarenApplication.getInstance().getResources().getIdentifier("vip_timeout_level_" + vipBean.getVipLevel(), "mipmap", ManhuarenApplication.getInstance().getPackageNameSafe()));
                    }
                    if(vipBean.getVipTag() == 1){
                        yearImage.setVisibility(View.VISIBLE);
                        yearImage.setImageResource(R.mipmap.vip_timeout_level_year);
                    }
                }
                // Only status 1 counts as expired for the growth bar, which zeroes its progress
                // and greys its visuals.
                bindGrowInfo(vipGrowInfo, vipBean.getVipStatus() == 1); //绑定成长等级值
            }
        }
    }

    /**
     * Shows the anonymous user's name with the same nickname, user name, default fallback as the
     * signed-in path. It also shows the login link with a login prompt and hides both the badge
     * row and the growth layouts.
     */
    private void bindAnonymousUser(){
        MHRAnonyUserBean mhrUserBean = UserSession.getAnonUser();
        if(mhrUserBean != null){
            if(!StringUtils.isEmptyString(mhrUserBean.getNickname())){
                nameText.setText(StringUtils.toStringOrEmpty(mhrUserBean.getNickname()));
            }else{
                nameText.setText(StringUtils.defaultIfBlank(mhrUserBean.getUserName(), ManhuarenApplication.getInstance().getString(R.string.str_logo_default)));
            }
        }else{
            nameText.setText(ManhuarenApplication.getInstance().getString(R.string.str_logo_default));
        }
        //未登录，隐藏VIP信息
        loginText.setVisibility(View.VISIBLE);
        vipTagLayout.setVisibility(View.GONE);
        vipInfoText.setText(ManhuarenApplication.getInstance().getString(R.string.str_my_vip_login_info));
        //未登录，隐藏成长数值信息
        setLevelVisibility(View.GONE);
    }

    /**
     * With null growth data both level layouts are hidden and nothing else is touched. Otherwise
     * it fills the level labels, total, side values, speed arrow, progress and end dots, and
     * records the percent in the bar's tag for layoutGrowValue.
     */
    private void bindGrowInfo(final GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo, boolean isVipExpired){
        if(vipGrowInfo == null){ //未获取到成长数据，则隐藏
            setLevelVisibility(View.GONE);
        }else{ //已获取到成长数据
            setLevelVisibility(View.VISIBLE);
            // Only the second level layout opens the web page; the extras give the web screen its
            // type and the address to load.
            levelLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 8);
                    intent.putExtra("webAdUrl", "http://www.vip-portal.example/vipdj/");
                    itemView.getContext().startActivity(intent);
                }
            });
            //成长等级内容
            leftVipLevelText.setText(StringUtils.toStringOrEmpty(vipGrowInfo.getLeftVipLevel()));
            rightVipLevelText.setText(StringUtils.toStringOrEmpty(vipGrowInfo.getRightVipLevel()));
            growValueText.setText(StringUtils.toStringOrEmpty(vipGrowInfo.getUserGrowValueTotal()));

            leftGrowValueText.setText(StringUtils.toStringOrEmpty(vipGrowInfo.getLeftGrowValue()));
            rightGrowValueText.setText(StringUtils.toStringOrEmpty(vipGrowInfo.getRightGrowValue()));
            //设置上升和下降箭头
            Drawable drawableLeft;
            // The themed getDrawable overload exists only from Lollipop on, so older devices use
            // the one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                drawableLeft = ManhuarenApplication.getInstance().getResources().getDrawable(vipGrowInfo.isIsUserGrowValueIncrease() ? R.mipmap.icon_my_vip_level_up : R.mipmap.icon_my_vip_level_down, ManhuarenApplication.getInstance().getTheme());
            } else{
                drawableLeft = ManhuarenApplication.getInstance().getResources().getDrawable(vipGrowInfo.isIsUserGrowValueIncrease() ? R.mipmap.icon_my_vip_level_up : R.mipmap.icon_my_vip_level_down);
            }
            // setCompoundDrawables draws nothing unless bounds are set, so the arrow is sized to
            // its intrinsic minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            growSpeedText.setCompoundDrawables(null, null, drawableLeft, null);
            //绑定progress进度条
            try {
                // Integer percent of the way from the left level to the right one. For example,
                // owned 30 of needed 120 gives 30*100/120 = 25. A needed value of 0 throws
                // ArithmeticException, which the catch turns into 0.
                int currentProgress = (vipGrowInfo.getUserOwnedGrowValueFromLeftToRight() * 100 /vipGrowInfo.getNeededGrowValueFromLeftToRight());
                levelProgress.setProgress((isVipExpired ? 0:(currentProgress))); //过期
                // The tag keeps the real percent even when the bar shows 0 for an expired VIP,
                // because layoutGrowValue and the expired background choice read the tag, not the
                // bar.
                levelProgress.setTag(currentProgress);//单独记录未过期时的进度
            } catch (Exception e) {
                // On any failure both the bar and the tag fall back to 0, so later Integer parsing
                // of the tag still gets a number.
                levelProgress.setProgress(0);
                levelProgress.setTag(0);
            }

            growSpeedText.setText(StringUtils.toStringOrEmpty(vipGrowInfo.getUserGrowSpeed()));
            //vip过期
            if(isVipExpired){
                // The expired branch reads the tag because the bar itself was set to 0. Without
                // that, the bubble would always take the left-side background.
                growValueText.setTextColor(itemView.getResources().getColor(R.color.color_main));
                // When expired the bar progress was set to 0, so the side is taken from the
                // unexpired percent kept in the tag.
                growValueText.setBackgroundResource((Integer.valueOf(levelProgress.getTag().toString()) <= 50 ? R.mipmap.bg_my_vip_level_grow_value_left_timeout : R.mipmap.bg_my_vip_level_grow_value_timeout));
            }else{//vip未过期
                growValueText.setTextColor(itemView.getResources().getColor(R.color.color_white));
                // A percent of 50 or less uses the left-pointing background. This matches the
                // left-side placement in layoutGrowValue, which uses the same threshold.
                growValueText.setBackgroundResource((levelProgress.getProgress() <= 50 ? R.mipmap.bg_my_vip_level_grow_value_left : R.mipmap.bg_my_vip_level_grow_value));
            }
            //左侧小圆点和右侧小圆点显示
            leftPointImage.setImageResource(isVipExpired ? R.mipmap.icon_my_vip_level_point_normal : R.mipmap.icon_my_vip_level_point_select);
            // The right dot stays normal when nothing is owned or the VIP is expired. Otherwise it
            // is selected once owned reaches needed, e.g. 120 of 120.
            if(vipGrowInfo.getUserOwnedGrowValueFromLeftToRight() == 0 || isVipExpired){
                rightPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_normal);
            }else{
                if(vipGrowInfo.getUserOwnedGrowValueFromLeftToRight() < vipGrowInfo.getNeededGrowValueFromLeftToRight()){
                    rightPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_normal);
                }else{
                    rightPointImage.setImageResource(R.mipmap.icon_my_vip_level_point_select);
                }
            }
        }
    }

    /**
     * 动态布局左侧VipLevel，右侧VipLevel，GrowValue Left，GrowValue Right
     * 左侧VipLevel:右侧VipLevel<===>GrowValueLeft:GrowValueRight
     */
    private void layoutGrowValue(){
        // Returns without changing layout if any referenced label or its text is missing.
        if(leftVipLevelText == null || rightVipLevelText == null || rightGrowValueText == null || rightGrowValueText.getText() == null)
            return;
        Rect mRect = new Rect();
        Paint mPaint = rightVipLevelText.getPaint();
        // "VIP1" sets a minimum sample width; a longer left or right level label replaces it so
        // the column fits the widest one.
        String text = "VIP1";
        if(leftVipLevelText.getText() != null && text.length() < leftVipLevelText.getText().toString().length())
            text = leftVipLevelText.getText().toString();
        if(rightVipLevelText.getText() != null && text.length() < rightVipLevelText.getText().toString().length())
            text = rightVipLevelText.getText().toString();
        //设置RHS:VipLevelView
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        // Level column width is the sample's text bounds plus a space_5 dimension, measured with
        // the right label's paint.
        int rhsLevelTextWidth = mRect.width() + (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5);
        //设置RHS:GrowValueView
        mRect = new Rect();
        rightGrowValueText.getPaint().getTextBounds(rightGrowValueText.getText().toString(), 0, rightGrowValueText.getText().toString().length(), mRect);
        int rhsGrowValueTextWidth = mRect.width() + (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5);
        //成长等级的宽度 = Math.max(vipLevel的宽度, growValue的宽度)
        int vipRelativeLayoutWidth = Math.max(rhsLevelTextWidth, rhsGrowValueTextWidth);
        //等级或成长数值的宽度
        RelativeLayout.LayoutParams rightGrowValueLayoutGroup = (RelativeLayout.LayoutParams) rightGrowValueText.getLayoutParams();
        // All four side labels get the same width, the larger of the level and right-value widths,
        // so both columns line up with each other.
        rightGrowValueLayoutGroup.width = vipRelativeLayoutWidth;
        rightGrowValueText.setLayoutParams(rightGrowValueLayoutGroup);

        RelativeLayout.LayoutParams leftGrowValueLayoutGroup = (RelativeLayout.LayoutParams) leftGrowValueText.getLayoutParams();
        leftGrowValueLayoutGroup.width = vipRelativeLayoutWidth;
        leftGrowValueText.setLayoutParams(leftGrowValueLayoutGroup);

        RelativeLayout.LayoutParams leftVipLevelLayoutGroup = (RelativeLayout.LayoutParams) leftVipLevelText.getLayoutParams();
        leftVipLevelLayoutGroup.width = vipRelativeLayoutWidth;
        leftVipLevelText.setLayoutParams(leftVipLevelLayoutGroup);

        RelativeLayout.LayoutParams rightVipLevelLayoutGroup = (RelativeLayout.LayoutParams) rightVipLevelText.getLayoutParams();
        rightVipLevelLayoutGroup.width = vipRelativeLayoutWidth;
        rightVipLevelText.setLayoutParams(rightVipLevelLayoutGroup);

        // Bar width is the smaller screen side minus both side columns and a space_86 dimension.
        // This comes from screen size, not from the bar's measured width.
        int progressWidth = ManhuarenApplication.getMinScreenSide() - (2 * vipRelativeLayoutWidth) - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_86);
        int currentProgress = 0;
        // The percent comes from the tag written in bindGrowInfo. When no growth info was bound,
        // the tag is null and the bubble is placed as for 0 percent.
        if(levelProgress.getTag() != null)
            currentProgress = Integer.valueOf(levelProgress.getTag().toString());
        int currentLeftMargin;
        // The bubble's left edge follows the percent along the bar. For example, with a 200 px bar
        // at 25 percent it starts from 50 px, minus space_6 and plus space_16. Above 50 percent
        // the bubble's own width is subtracted instead, so it sits to the left of the point.
        if(currentProgress <= 50){ //当进度值不大于50，增长值显示在左侧
            currentLeftMargin = (progressWidth * currentProgress/100) - getMarginSpace6() + (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_16);
        }else{ //进度值大于50
            currentLeftMargin = (progressWidth * currentProgress/100) - getGrowValueWidth() + (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_16);
        }
        // The margin is clamped to 0 or more and at most the bar width minus the bubble width plus
        // space_15, so the bubble stays over the bar.
        int maxLeftMargin = progressWidth - getGrowValueWidth() + (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_15);
        currentLeftMargin = (currentLeftMargin<=0?0:currentLeftMargin);
        currentLeftMargin = (currentLeftMargin<=maxLeftMargin? currentLeftMargin:maxLeftMargin);
        //设置数值增长的左侧Margin
        RelativeLayout.LayoutParams growValueTextLayoutGroup = (RelativeLayout.LayoutParams) growValueText.getLayoutParams();
        growValueTextLayoutGroup.setMargins(currentLeftMargin, 0, 0, 0);
        growValueText.setLayoutParams(growValueTextLayoutGroup);

        //上升箭头+成长数值的位置和Margin
        RelativeLayout.LayoutParams growSpeedTextLayoutGroup = (RelativeLayout.LayoutParams) growSpeedText.getLayoutParams();
        // Holders are reused, so both side rules are cleared before one is set. Otherwise a rule
        // left over from an earlier bind could remain.
        growSpeedTextLayoutGroup.addRule(RelativeLayout.RIGHT_OF, 0);
        growSpeedTextLayoutGroup.addRule(RelativeLayout.LEFT_OF, 0);

        // At 50 percent or less the speed text sits to the right of the bubble with a space_6 left
        // margin. Above that it sits to its left, with a right margin of space_6 minus the
        // bubble's left margin.
        if(currentProgress <= 50){
            growSpeedTextLayoutGroup.addRule(RelativeLayout.RIGHT_OF,  R.id.tv_grow_value);
            growSpeedTextLayoutGroup.setMargins((int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_6), 0, 0, 0);
        }else{
            growSpeedTextLayoutGroup.addRule(RelativeLayout.LEFT_OF,  R.id.tv_grow_value);
            growSpeedTextLayoutGroup.setMargins(0, 0, (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_6) - currentLeftMargin, 0);
        }
        growSpeedText.setLayoutParams(growSpeedTextLayoutGroup);
    }

    /**
     * Bubble width is the growth text's bounds plus space_7_5 minus space_6, never less than
     * space_17. This keeps short values, and an unset text, from giving a bubble narrower than
     * that minimum.
     */
    private int getGrowValueWidth(){
        int origWidth = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_17);
        int currentWidth = 0;
        if(growValueText.getText() != null){
            Rect mRect = new Rect();
            growValueText.getPaint().getTextBounds(growValueText.getText().toString(), 0, growValueText.getText().toString().length(), mRect);
            currentWidth = mRect.width() + (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_7_5) - (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_6);
        }
        return Math.max(origWidth, currentWidth);
    }

    /**
     * The space_6 dimension in pixels, truncated to int; used as the small left offset when the
     * bubble sits on the left side.
     */
    private int getMarginSpace6(){
        return (int)ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_6);
    }
}
