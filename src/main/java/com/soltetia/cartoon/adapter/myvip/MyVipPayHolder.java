/*
 * Builds the pay section of a VIP page: a row of payment channels, the goods of the selected
 * channel, an optional retry-payment button and a link to a web page. A bind fills the channel row
 * through addChannelView, then bindCostList fills the goods row for the chosen channel, and taps
 * move the highlight through selectChannelView and selectCostView. The chosen channel and goods
 * positions are written to the bound MyVipEntity, so a later bind restores them, and the chosen
 * goods are reported through PayCallback. setRetryParams has to be called before a bind for the
 * retry button to appear.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.MyVipEntity;
import com.soltetia.cartoon.module.save.AppSettings;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyVipPayHolder extends RecyclerView.ViewHolder {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tvContent, tvActivityDesc, tvTryAgain;
    private ProgressBar tryAgainProgress;
    private LinearLayout llPayCost, llPayChannel;
    /**
     * Rows in the order they were added; a row's index here can differ from its channel's index in
     * channels, which is kept in the row's tag instead.
     */
    private ArrayList<View> channelViews = null, costViews = null;
    private View tvPayChannelMore;
    /**
     * The entity from the last bind; the click handlers write the selected channel and goods
     * positions into it.
     */
    private MyVipEntity vipEntity;

    /**
     * Assigned only when a bind reaches a non-empty channel list; the retry button and the goods
     * rows read this field, not the bind argument.
     */
    private PayCallback callback;

    /**
     * onCostSelected fires both when the user taps goods and once in every bindCostList that has
     * goods, for the default choice.
     */
    public interface PayCallback {
        /**
         * 选中某个开通商品时的回调
         */
        void onCostSelected(GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto goods, GetVipOpenPayInfoBean.VipOpenPayChannelDto channel);

        /**
         * 重试支付
         */
        void onRetryPay(String retryPayParam, String retryPayExtra);
    }

    /**
     * 给tryagain控件设置loading样式
     */
    public void setProgressLoadingStyle() {
        // Both drawables are replaced, so the bar shows the loading look in either progress mode;
        // setRetryIconStyle swaps the retry icon back in.
        tryAgainProgress.setIndeterminateDrawable(tryAgainProgress.getContext().getResources().getDrawable(R.drawable.b_tryagin_vip_progress));
        tryAgainProgress.setProgressDrawable(tryAgainProgress.getContext().getResources().getDrawable(R.drawable.b_tryagin_vip_progress));
    }

    /**
     * 给tryagain控件设置try again样式
     */
    public void setRetryIconStyle() {
        tryAgainProgress.setIndeterminateDrawable(tryAgainProgress.getContext().getResources().getDrawable(R.mipmap.icon_tryagin_vip_pay));
        tryAgainProgress.setProgressDrawable(tryAgainProgress.getContext().getResources().getDrawable(R.mipmap.icon_tryagin_vip_pay));
    }

    /**
     * Read at bind time: both must be non-empty when bindPayInfoWithAutoSelect runs, or the retry
     * button and its bar are hidden.
     */
    private String retryPayParam, retryPayExtra;

    public void setRetryParams(String retryPayParam, String retryPayExtra) {
        this.retryPayParam = retryPayParam;
        this.retryPayExtra = retryPayExtra;
    }

    public MyVipPayHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.parseColor("#FF7F4E"));

        tvContent = (TextView) itemView.findViewById(R.id.tv_context);
        tvActivityDesc = (TextView) itemView.findViewById(R.id.tv_activity_description);
        tvTryAgain = (TextView) itemView.findViewById(R.id.tv_tryagin_vip_pay);
        tryAgainProgress = (ProgressBar) itemView.findViewById(R.id.tryagin_progressbar);
        llPayCost = (LinearLayout) itemView.findViewById(R.id.ll_pay_cost);
        llPayChannel = (LinearLayout) itemView.findViewById(R.id.ll_pay_channel);

        tvPayChannelMore = itemView.findViewById(R.id.tv_pay_channel_more);

        // As with the other underlined texts, setFlags clears anti-aliasing, so it is turned on
        // again.
        tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContent.getPaint().setAntiAlias(true);
    }

    public void bindPayInfo(final MyVipEntity entity, final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels, final String adUrl, PayCallback callback) {
        // Auto-select is on only when AppSettings holds a non-empty name of a recently paid
        // channel.
        bindPayInfoWithAutoSelect(entity, channels, adUrl, callback, !StringUtils.isEmptyString(AppSettings.getString("vip_recently_paid_config")));
    }

    public void bindPayInfoWithAutoSelect(final MyVipEntity entity, final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels, final String adUrl, PayCallback callback, final boolean autoSelect) {
        // Rebinding the same entity in auto-select mode is skipped, so the rows are not rebuilt
        // and a picked channel is not reset; the more button binds with autoSelect false, which
        // always gets past this check.
        if (vipEntity != null && vipEntity.equals(entity) && autoSelect)
            return;

        vipEntity = entity;
        //如果自动选中支付方式，则显示更多图标，循环多次绑定数据
        if (autoSelect) {
            // Auto-select shows a single channel; with more than one channel, the more button
            // rebinds without auto-select to list them all, and that pass hides the button.
            if (!StringUtils.isEmptyList(channels) && channels.size() > 1) {
                tvPayChannelMore.setVisibility(View.VISIBLE);
                tvPayChannelMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindPayInfoWithAutoSelect(entity, channels, adUrl, callback, false);
                    }
                });
            } else {
                tvPayChannelMore.setVisibility(View.GONE);
            }
        } else
            tvPayChannelMore.setVisibility(View.GONE);

        if (!StringUtils.isEmptyString(retryPayParam) && !StringUtils.isEmptyString(retryPayExtra)) {
            tvTryAgain.setVisibility(View.VISIBLE);
            tryAgainProgress.setVisibility(View.VISIBLE);
            tvTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading drawable is shown before the retry is handed to the callback
                    // field.
                    setProgressLoadingStyle();
                    if (MyVipPayHolder.this.callback != null)
                        MyVipPayHolder.this.callback.onRetryPay(retryPayParam, retryPayExtra);
                }
            });
        } else {
            tvTryAgain.setVisibility(View.GONE);
            tryAgainProgress.setVisibility(View.GONE);
        }

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                // Uses webType 8 and the adUrl of this bind; the listener is set before the
                // empty-channel check, so the link works even when there are no channels.
                intent.putExtra("webType", 8);
                intent.putExtra("webAdUrl", adUrl);
                itemView.getContext().startActivity(intent);
            }
        });

        // With no channels, the previous channel row, goods row and callback field stay as they
        // were.
        if (StringUtils.isEmptyList(channels))
            return;

        this.callback = callback;

        llPayChannel.removeAllViews();
        // A new list on each bind, so its indices match the rows added in this pass.
        this.channelViews = new ArrayList<>();
        String recentPaidName = AppSettings.getString("vip_recently_paid_config");
        //如果自动选中，则匹配上次的支付方式
        if (autoSelect && !StringUtils.isBlankObject(recentPaidName)) {
            for (int i = 0; i < channels.size(); i++) {
                // Null entries are skipped while matching names.
                if (channels.get(i) == null)
                    continue;
                if (recentPaidName.equals(channels.get(i).getName())) {
                    if (addChannelView(autoSelect, i, channels.get(i), channels))
                        break;
                }
            }
            //没有匹配到上次的支付方式，则添加并选中第一个
            if (channelViews.isEmpty()) {
                for (int i = 0; i < channels.size(); i++) {
                    if (addChannelView(autoSelect, i, channels.get(i), channels))
                        break;
                }
            }
        } else {
            for (int i = 0; i < channels.size(); i++) {
                //1.如果是自动选择，则只添加并选中第一个
                //2.如果不是自动选择，则添加全部支付方式
                if (addChannelView(autoSelect, i, channels.get(i), channels)) {
                    break;
                }
            }
        }
        //默认选择上一次的选择位置
        int selectChannelPosition = 0;
        if (entity != null && entity.getSelectChannelPosition() < channels.size() && entity.getSelectChannelPosition() >= 0)
            selectChannelPosition = entity.getSelectChannelPosition();
        // Example: in auto mode the matched channel is at index 2, so 2 was stored but
        // channelViews holds one row; if isInRange rejects 2 for a size of 1, the else branch
        // highlights that single row while still binding the goods of channels.get(2). Without
        // auto-select every channel has a row, so the stored position highlights its own row.
        if (StringUtils.isInRange(selectChannelPosition, channelViews.size())) {
            View selectView = channelViews.get(selectChannelPosition);
            View rlRoot = selectView.findViewById(R.id.rl_root);
            rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay_channel_select);
            selectView.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
            //显示开通列表
            bindCostList(channels.get(selectChannelPosition).getVipOpenGoods(), channels.get(selectChannelPosition));
        } else if (!StringUtils.isEmptyList(channelViews)) {
            View selectView = channelViews.get(0);
            View rlRoot = selectView.findViewById(R.id.rl_root);
            rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay_channel_select);
            selectView.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
            //显示开通列表
            bindCostList(channels.get(selectChannelPosition).getVipOpenGoods(), channels.get(selectChannelPosition));
        }

    }

    /**
     * Inflates one channel row, fills it from channel and appends it to both channelViews and
     * llPayChannel. It returns autoSelect, which the caller uses to stop after the first row in
     * auto mode; in that mode it also shows the channel's activity text and stores i as the
     * selected channel position.
     */
    private boolean addChannelView(boolean autoSelect, int i, final GetVipOpenPayInfoBean.VipOpenPayChannelDto channel, final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels) {
        LayoutInflater mInflater = LayoutInflater.from(itemView.getContext());
        View channelView = mInflater.inflate(R.layout.my_vip_channel_layout, null);

        RelativeLayout rlRoot = (RelativeLayout) channelView.findViewById(R.id.rl_root);
        RecycledImageView icon = (RecycledImageView) channelView.findViewById(com.johnny.R.id.icon);
        TextView tvContent = (TextView) channelView.findViewById(R.id.tv_content);
        TextView tvContent1 = (TextView) channelView.findViewById(R.id.tv_content_1);

        TextView tvSubContent = (TextView) channelView.findViewById(R.id.tv_sub_content);
        ImageView ivSelect = (ImageView) channelView.findViewById(R.id.iv_select);

        // The tag is the index into channels, not into channelViews; the click handler reads it
        // back to find the channel.
        channelView.setTag(i);
        rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay);
        // An icon URL from the channel wins; otherwise a bundled icon is chosen by channel name,
        // and unknown names get no image.
        if (!StringUtils.isEmptyString(channel.getIconUrl()))
            imageLoader.displayImage(StringUtils.toStringOrEmpty(channel.getIconUrl()), icon, ImageOptions.plainOptions());
        else if ("alipay".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_alipay);
        } else if ("paypal".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_paypal);
        } else if ("mycard".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_mycard);
        } else if ("onepaid-sqcode".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_onepaid_sqcode);
        } else if ("onepaid-sqbarcode".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_onepaid_sqbarcode);
        } else if ("onepaid-netatm".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_onepaid_netatm);
        } else if ("onepaid-etatm".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_onepaid_etatm);
        } else if ("onepaid-credit".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_onepaid_credit);
        } else if ("wxpay".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_wxpay);
        } else if ("huaweipay".equals(channel.getName())) {
            icon.setImageResource(R.mipmap.icon_huawei);
        } else {
            icon.setImageBitmap(null);
        }

        tvContent.setText(StringUtils.toStringOrEmpty(channel.getDisplayName()));
        // With no description, the name is shown alone in tvContent1; otherwise tvContent shows
        // the name and tvSubContent the description below it.
        if (StringUtils.isBlankObject(channel.getChannelDescription())) {
            tvSubContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvContent1.setVisibility(View.VISIBLE);
            tvContent1.setText(StringUtils.toStringOrEmpty(channel.getDisplayName()));
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvSubContent.setVisibility(View.VISIBLE);
            tvContent1.setVisibility(View.GONE);
            tvSubContent.setText(StringUtils.toStringOrEmpty(channel.getChannelDescription()));
        }

        // Rows start unselected; the bind or a later tap applies the highlight.
        ivSelect.setVisibility(View.GONE);
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannelView(v);
                // The position comes from the tag, so it indexes channels even when only one row
                // exists; storing it lets a rebind restore this channel.
                int position = Integer.valueOf(v.getTag().toString());
                vipEntity.setSelectChannelPosition(position);
                //显示开通列表
                bindCostList(channels.get(position).getVipOpenGoods(), channel);
            }
        });
        channelViews.add(channelView);
        llPayChannel.addView(channelView);
        if (autoSelect) {
            if (StringUtils.isBlankObject(channel.getActivityDescription()))
                tvActivityDesc.setVisibility(View.GONE);
            else {
                tvActivityDesc.setVisibility(View.VISIBLE);
                tvActivityDesc.setText(StringUtils.toStringOrEmpty(channel.getActivityDescription()));
            }
            vipEntity.setSelectChannelPosition(i);
            return true;
        } else
            return false;
    }

    /**
     * 选中onclick的channelView
     */
    private void selectChannelView(View view) {
        // Every row gets the plain background and a hidden check mark first, leaving only the
        // tapped row highlighted.
        if (StringUtils.isEmptyList(channelViews))
            return;

        for (View tempView : channelViews) {
            RelativeLayout rlRoot = (RelativeLayout) tempView.findViewById(R.id.rl_root);
            ImageView ivSelect = (ImageView) tempView.findViewById(R.id.iv_select);
            rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay);
            ivSelect.setVisibility(View.GONE);
        }

        View rlRoot = view.findViewById(R.id.rl_root);
        rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay_channel_select);
        view.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
    }

    private void bindCostList(final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto> goods, final GetVipOpenPayInfoBean.VipOpenPayChannelDto channel) {
        // A new list and an emptied container on each call, so switching channel replaces the
        // goods instead of adding to them.
        costViews = new ArrayList<>();
        llPayCost.removeAllViews();
        // The activity text follows the channel even when it has no goods, because this runs
        // before the empty check.
        if (channel != null) {
            if (StringUtils.isBlankObject(channel.getActivityDescription())) {
                tvActivityDesc.setVisibility(View.GONE);
            } else {
                tvActivityDesc.setVisibility(View.VISIBLE);
                tvActivityDesc.setText(StringUtils.toStringOrEmpty(channel.getActivityDescription()));
            }
        }
        if (StringUtils.isEmptyList(goods) || itemView.getContext() == null)
            return;

        int i = 0;
        for (GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto good : goods) {
            LayoutInflater mInflater = LayoutInflater.from(itemView.getContext());
            View costView = mInflater.inflate(R.layout.my_vip_cost_layout, null);

            LinearLayout llTag = (LinearLayout) costView.findViewById(R.id.ll_tag);
            RelativeLayout rlRoot = (RelativeLayout) costView.findViewById(R.id.rl_root);
            TextView tvContent = (TextView) costView.findViewById(R.id.tv_content);
            TextView tvSubContent = (TextView) costView.findViewById(R.id.tv_sub_content);
            TextView tvNowCost = (TextView) costView.findViewById(R.id.tv_now_cost);
            TextView tvOriCost = (TextView) costView.findViewById(R.id.tv_ori_cost);
            // The original price is struck through next to the current one.
            tvOriCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Each row is tagged with its index in goods, which its click handler uses to pick the
            // goods entry.
            costView.setTag(i++);
            rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay);

            tvContent.setText(StringUtils.toStringOrEmpty(good.getGoodsName()));
            tvSubContent.setText(StringUtils.toStringOrEmpty(good.getGoodsDescription()));
            tvOriCost.setText(StringUtils.toStringOrEmpty(good.getOriginalAmountText()));
            tvNowCost.setText(StringUtils.toStringOrEmpty(good.getAmountText()));

            if (!StringUtils.isEmptyList(good.getTags())) {
                for (String tagText : good.getTags()) {
                    TextView tvTag = new TextView(itemView.getContext());
                    tvTag.setText(StringUtils.toStringOrEmpty(tagText));
                    // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX;
                    // the same 5-space dimension is used for the side padding and the left margin.
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.text_size_10));
                    tvTag.setTextColor(itemView.getResources().getColor(R.color.color_white));
                    tvTag.setGravity(Gravity.CENTER);
                    int sp5Px = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5);
                    tvTag.setPadding(sp5Px, 0, sp5Px, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5), 0, 0, 0);
                    tvTag.setLayoutParams(params);
                    // setBackground exists from Jelly Bean on; older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tvTag.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_my_vip_tag));
                    } else {
                        tvTag.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_my_vip_tag));
                    }
                    llTag.addView(tvTag);
                }
            }

            llPayCost.addView(costView);
            costViews.add(costView);

            costView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCostView(v);
                    // Reports the tapped goods through the callback field, then stores its index
                    // so a later bind starts on it.
                    int position = Integer.valueOf(v.getTag().toString());
                    if (callback != null)
                        callback.onCostSelected(goods.get(position), channel);
                    vipEntity.setSelectCostPosition(position);
                }
            });
        }

        // Keeps the stored goods index when it fits this channel's list, else 0. Example: goods 3
        // chosen in one channel, then a channel with 2 goods is tapped; 3 is not below 2, so goods
        // 0 is highlighted and reported.
        int defaultCostPosition = 0;
        if (vipEntity != null && vipEntity.getSelectCostPosition() < goods.size() && vipEntity.getSelectCostPosition() >= 0)
            defaultCostPosition = vipEntity.getSelectCostPosition();
        // costViews has one row per goods entry, so an index valid for goods is valid here; the
        // callback fires without a tap so the listener learns the default choice.
        if (StringUtils.isInRange(defaultCostPosition, goods.size())) {
            View selectView = costViews.get(defaultCostPosition);
            View rlRoot = selectView.findViewById(R.id.rl_root);
            rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay_cost_select);
            if (callback != null)
                callback.onCostSelected(goods.get(defaultCostPosition), channel);
        }
    }

    /**
     * 选中onclick的costView
     */
    private void selectCostView(View view) {
        // Goods rows have no check mark, so only their backgrounds are reset and set.
        if (StringUtils.isEmptyList(costViews))
            return;

        for (View tempView : costViews) {
            RelativeLayout rlRoot = (RelativeLayout) tempView.findViewById(R.id.rl_root);
            rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay);
        }
        View rlRoot = view.findViewById(R.id.rl_root);
        rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay_cost_select);
    }
}
