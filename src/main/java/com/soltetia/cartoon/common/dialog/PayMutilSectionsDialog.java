/*
 * Shows a bottom-aligned dialog for buying a batch of comic chapters at once. bindData fills in
 * the account balances, the title and one selectable option per ChapterCost, and selectSection
 * highlights an option, prices it and stores it as the buy button's tag. Tapping buy either calls
 * ApiRequests.purchaseChapter directly or, when the label asks to recharge first, opens a
 * PaymentLauncher recharge and purchases once it succeeds. The landscape flag picks the
 * reading-coupon toggle and the option layout, so setLandscape should run before bindData.
 * Dismissals reach the DismissListener unless a purchase just succeeded; success instead reports
 * the bought ids to the SectionPurchaseListener.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetMoreChapterNeedCostBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RotateTextView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class PayMutilSectionsDialog extends BaseDialog {
    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView closeButton;
    private LinearLayout sectionContainer;
    private TextView buyButton;
    private TextView curCostView;
    private TextView originalCostView;
    private LinearLayout accountLayout;
    private TextView curCoinView;
    private TextView giftCoinView;
    private TextView readCodeVerticalView;
    private TextView readCodeHorizontalView;
    /**
     * Chooses which reading-coupon view getReadCodeView returns and whether bindData puts two
     * options per row; setLandscape also resizes the window from it.
     */
    private boolean landscape;
    /**
     * Notified from the OnDismissListener set in initViews, and only while callbackOnDismiss is
     * true.
     */
    private ChapterPayDialog.DismissListener dismissListener;
    private int chapterId = -1;
    /**
     * Starts true and is cleared only when a purchase returns status 1, so that close skips
     * dismissListener while every other close path notifies it.
     */
    private boolean callbackOnDismiss = true;
    private int chapterIndex = -1;
    /**
     * The -1 sentinel makes purchaseChapters dismiss without sending a request until bindData has
     * stored a real comic id.
     */
    private int comicId = -1;
    /**
     * Sum of gift and manga coins from bindData, compared against an option's manga-coin cost to
     * choose the buy or recharge-and-buy label; 0 when the account info is absent, so any option
     * costing more than zero asks for a recharge.
     */
    private int coinBalance = 0;
    /**
     * Written only when the account reports at least one coupon, otherwise it keeps its earlier
     * value (0 at first); it caps the deduction count shown in selectSection.
     */
    private int couponCount;
    /**
     * Receives the purchased chapter ids after a purchase returns status 1.
     */
    private SectionPurchaseListener sectionListener;
    /**
     * Selectable option views rebuilt by each bindData; selectSection restyles every entry before
     * highlighting the tapped one, so an option missing from this list never gets reset.
     */
    private ArrayList<View> sectionViews;

    public PayMutilSectionsDialog(Context context) {
        super(context, ResourceIds.style.dialogStyle);
    }


    public void setDismissListener(ChapterPayDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Despite sharing the name, this overload registers the purchase-result listener rather than a
     * dismiss listener; both listeners can be set independently.
     */
    public void setDismissListener(SectionPurchaseListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * Resizes at once, which dereferences accountLayout, so initViews must already have run;
     * calling it before bindData makes bindData reveal the matching coupon toggle and build the
     * matching option layout.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        adjustDialogSize();
    }

    /**
     * Widens the window to the long screen side in landscape and keeps the account strip at the
     * short side, so it is never wider than in portrait.
     */
    private void adjustDialogSize() {
        int width = ManhuarenApplication.getScreenWidth();
        int height = ManhuarenApplication.getScreenHeight();

        // The swap only happens when landscape is requested, the reported height is still the
        // larger value, and either the device does not report landscape sizes or the platform is
        // Android N or later.
        if (landscape && (!DeviceUtils.reportsLandscapeScreenSize() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && height > width) {
            // Swaps without a temporary: with width 1080 and height 1920, width becomes 3000, then
            // height 1080, then width 1920.
            width = width + height;
            height = width - height;
            width = width - height;
        }

        // Any failure while reaching the window is swallowed, so the account layout below is still
        // resized.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(ResourceIds.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            lp.width = width;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
        //得到竖版的宽 即短的那个
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountLayout.getLayoutParams();
        // With width 1920 and height 1080, the account layout gets 1080.
        layoutParams.width = width > height ? height : width;
        accountLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only the toggle matching the current orientation is consulted for visibility and selection,
     * so the other one's state never affects pricing.
     */
    private TextView getReadCodeView() {
        return landscape ? readCodeHorizontalView : readCodeVerticalView;
    }

    @Override
    protected void initViews() {
        readCodeVerticalView = (TextView) findViewById(ResourceIds.id.tv_read_code_v);
        readCodeHorizontalView = (TextView) findViewById(ResourceIds.id.tv_read_code_h);
        // Both toggles start hidden; bindData reveals only the one for the current orientation,
        // and only when the account holds coupons.
        readCodeVerticalView.setVisibility(View.GONE);
        readCodeHorizontalView.setVisibility(View.GONE);
        // Selected means coupon use is on by default as soon as a toggle is shown; each tap on a
        // toggle flips this state.
        readCodeVerticalView.setSelected(true);
        readCodeHorizontalView.setSelected(true);

        rootLayout = (RelativeLayout) findViewById(ResourceIds.id.rl_root_layout);
        titleView = (TextView) findViewById(ResourceIds.id.tv_title);
        closeButton = (ImageView) findViewById(ResourceIds.id.iv_close);
        sectionContainer = (LinearLayout) findViewById(ResourceIds.id.ll_buy_section);
        buyButton = (TextView) findViewById(ResourceIds.id.tv_buy_btn);
        curCostView = (TextView) findViewById(ResourceIds.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(ResourceIds.id.tv_original_cost);
        accountLayout = (LinearLayout) findViewById(ResourceIds.id.rl_account_layout);
        curCoinView = (TextView) findViewById(ResourceIds.id.tv_cur_coin);
        giftCoinView = (TextView) findViewById(ResourceIds.id.tv_cur_gift_coin);

        // Tapping outside dismisses the dialog, which goes through the dismiss listener below like
        // the close button does.
        setCanceledOnTouchOutside(true);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(ResourceIds.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            // Starts at the full screen width; setLandscape may replace this with the long side.
            lp.width = ManhuarenApplication.getScreenWidth();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
        //关闭时通知监听（购买成功后的关闭除外）
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callbackOnDismiss) {
                    notifyDismissCallback();
                }
            }
        });
        // The original price is drawn struck through, next to the discounted current price.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        // Each view gets its own listener instance; all of them share the same dispatch on view
        // id.
        readCodeVerticalView.setOnClickListener(createClickListener());
        readCodeHorizontalView.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayout(int whichButton) {
        // The whichButton argument is ignored and the vertical layout is always used; orientation
        // differences are handled by the item layouts that bindData inflates.
        return ResourceIds.layout.dialog_pay_mutil_sections_v;
    }

    /**
     * Builds a new dispatcher on each call; the purchase and recharge callbacks call this again to
     * restore the buy button's listener after it was cleared.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ResourceIds.id.iv_close) {
                    callbackOnDismiss = true;
                    dismiss();
                } else if (id == ResourceIds.id.tv_buy_btn) {
                    // A null tag means selectSection never stored an option, so the button just
                    // closes the dialog and still notifies the dismiss listener.
                    if (v.getTag() == null) {
                        callbackOnDismiss = true;
                        dismiss();
                        return;
                    }
                    int tempChapterIndex = chapterIndex;
                    if (v.getTag() instanceof GetMoreChapterNeedCostBean.ChapterCost) {
                        // Clearing the listener blocks repeated taps while a purchase or recharge
                        // is pending; the PaymentLauncher and purchase callbacks reinstall it.
                        buyButton.setOnClickListener(null);
                        final GetMoreChapterNeedCostBean.ChapterCost data = (GetMoreChapterNeedCostBean.ChapterCost) v.getTag();
                        if (data == null) {
                            ToastUtils.show("请重新选择需要购买章节");
                            return;
                        }
                        // A label starting with this prefix routes through a recharge first; the
                        // recharge path always passes coupon type 0.
                        if (StringUtils.toSafeString(buyButton.getText()).startsWith("充值并")) {
                            showConfirmDialog(comicId, data.getChapters(), chapterId, data, 0);
                        } else {
                            // Coupon type 1 is sent only when the orientation's toggle is both
                            // visible and selected; otherwise 0.
                            if (getReadCodeView().getVisibility() == View.VISIBLE && getReadCodeView().isSelected()) {
                                purchaseChapters(comicId, data.getChapters(), chapterId, data, false, 1);
                            } else {
                                purchaseChapters(comicId, data.getChapters(), chapterId, data, false, 0);
                            }
                        }
                    }
                } else if (id == ResourceIds.id.tv_read_code_h || id == ResourceIds.id.tv_read_code_v) {
                    // Flips the toggle, then recomputes the label and price for the option
                    // currently held in the buy button's tag.
                    v.setSelected(!v.isSelected());

                    if (buyButton.getTag() instanceof GetMoreChapterNeedCostBean.ChapterCost) {
                        GetMoreChapterNeedCostBean.ChapterCost tag = (GetMoreChapterNeedCostBean.ChapterCost) buyButton.getTag();
                        if (tag == null) {
                            return;
                        }
                        int coinCount = tag.getMangaCoin();
                        if (v.isSelected()) {
                            // When the toggle is on and visible, the plain buy label is shown
                            // whatever the balance. For example, with a balance of 30 and a cost
                            // of 50 it reads buy, but after the toggle is switched off it turns to
                            // recharge-and-buy.
                            if (getReadCodeView().getVisibility() == View.VISIBLE) {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                                buyButton.setBackgroundResource(ResourceIds.drawable.bg_confirm_buy);
                            } else if (coinBalance < coinCount) {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                                buyButton.setBackgroundResource(ResourceIds.drawable.bg_buy_and_recharge);
                            } else {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                                buyButton.setBackgroundResource(ResourceIds.drawable.bg_confirm_buy);
                            }
                        } else {
                            //账户余额 不足情况下
                            if (coinBalance < coinCount) {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                                buyButton.setBackgroundResource(ResourceIds.drawable.bg_buy_and_recharge);
                            } else {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                                buyButton.setBackgroundResource(ResourceIds.drawable.bg_confirm_buy);
                            }
                        }
                        // The current price switches between the coupon price and the discounted
                        // price, following the same visible-and-selected test used for the coupon
                        // type.
                        if (getReadCodeView().getVisibility() == View.VISIBLE && getReadCodeView().isSelected()) {
                            curCostView.setText(tag.getReadingCouponMangaCoin() + "");
                        } else {
                            curCostView.setText(tag.getPreferentialMangaCoin() + "");
                        }
                    }
                }
            }
        };
    }

    /**
     * Despite the name, this starts a recharge with no confirmation step; a successful payment
     * purchases the same chapters with isRechargePay true. Both outcomes clear the PaymentLauncher
     * callback and restore the buy button's listener.
     */
    private void showConfirmDialog(final int comicId, final ArrayList<Integer> sectionId, final int chapterId, final GetMoreChapterNeedCostBean.ChapterCost chapterCost, int useReadingCouponType) {

        PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
            @Override
            public void onPaySuccess() {
                PaymentLauncher.clearCallback();
                buyButton.setOnClickListener(createClickListener());
                purchaseChapters(comicId, sectionId, chapterId, chapterCost, true, useReadingCouponType);
            }

            @Override
            public void onPayFailure() {
                PaymentLauncher.clearCallback();
                buyButton.setOnClickListener(createClickListener());
            }
        });
    }

    /**
     * The stored index is only copied into a local in the click handler and affects no request.
     */
    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * Expects initViews to have run and setLandscape to have been called first; each call rebuilds
     * every option and selects the first one.
     */
    public void bindData(int comicId, GetMoreChapterNeedCostBean data, int chapterId, String mangaName, String chapterTitle) {
        // A null sectionContainer means the views are not set up yet, so nothing is bound and the
        // ids stay at -1.
        if (data == null || sectionContainer == null) {
            return;
        }
        this.comicId = comicId;
        this.chapterId = chapterId;
        if (data.getUserAccountInfo() != null) {
            // Only a positive coupon count updates couponCount and reveals the current
            // orientation's toggle; otherwise both toggles are hidden.
            if (data.getUserAccountInfo().getReadingCouponCount() > 0) {
                couponCount = data.getUserAccountInfo().getReadingCouponCount();
                getReadCodeView().setVisibility(View.VISIBLE);
            } else {
                readCodeHorizontalView.setVisibility(View.GONE);
                readCodeVerticalView.setVisibility(View.GONE);
            }
            // For example, 20 gift coins plus 30 manga coins give a coinBalance of 50, while the
            // two labels show them separately.
            coinBalance = data.getUserAccountInfo().getRemainingGiftCoin() + data.getUserAccountInfo().getRemainingMangaCoin();
            curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), data.getUserAccountInfo().getRemainingMangaCoin() + ""));
            // Without a charge strategy, or with no gift coins, the gift label is plain; otherwise
            // the strategy is appended in parentheses in smaller text.
            if (StringUtils.isEmpty(data.getChargeStrategy())) {
                giftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getUserAccountInfo().getRemainingGiftCoin() + ""));
            } else {
                if (data.getUserAccountInfo().getRemainingGiftCoin() > 0) {
                    String str = String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getUserAccountInfo().getRemainingGiftCoin() + "");
                    String tempStr = str + "(" + data.getChargeStrategy() + ")";
                    SpannableString spannableString = new SpannableString(tempStr);
                    spannableString.setSpan(new AbsoluteSizeSpan((int) (ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_12)), false), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The second span runs from the end of str to the end of tempStr; the +2
                    // covers the parentheses. For example, with an 8-character str and a
                    // 3-character strategy, the 12 size covers 0 to 8 and the 10 size covers 8 to
                    // 13.
                    spannableString.setSpan(new AbsoluteSizeSpan((int) (ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_10)), false), str.length(), str.length() + data.getChargeStrategy().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    giftCoinView.setText(spannableString);
                } else {
                    giftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getUserAccountInfo().getRemainingGiftCoin() + ""));
                }
            }
        } else {
            coinBalance = 0;
        }
        // The chapter title, when present, is appended to the comic name in angle brackets inside
        // the same format string.
        if (StringUtils.isEmpty(chapterTitle)) {
            titleView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_title), StringUtils.toSafeString(mangaName)));
        } else {
            titleView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_title), StringUtils.toSafeString(mangaName) + "<" + chapterTitle + ">"));
        }


        // Clearing both the container and the list keeps options from an earlier bindData call out
        // of the selection logic.
        sectionContainer.removeAllViews();
        if (sectionViews == null) {
            sectionViews = new ArrayList<>();
        }
        sectionViews.clear();
        if (!StringUtils.isEmptyList(data.getChapterCost())) {
            // In landscape each inflated row holds two option slots, so the index advances twice
            // per pass.
            if (landscape) {
                int i = 0;

                // 横屏时每行放两个章节项
                while (i < data.getChapterCost().size()) {
                    View layout = LayoutInflater.from(context).inflate(ResourceIds.layout.view_mutil_pay_items, null);
                    View view1 = layout.findViewById(ResourceIds.id.view1);
                    View view2 = layout.findViewById(ResourceIds.id.view2);
                    TextView curSectionNumberView = (TextView) view1.findViewById(ResourceIds.id.tv_section_count);
                    TextView payNumberView = (TextView) view1.findViewById(ResourceIds.id.tv_pay_count);
                    RotateTextView labelTextView = (RotateTextView) view1.findViewById(ResourceIds.id.tv_label);
                    view1.setTag(data.getChapterCost().get(i));
                    // The row is added to the container only when its first cost has chapter info;
                    // a second cost without info sits in a shown row but is left out of
                    // sectionViews.
                    if (data.getChapterCost().get(i).getChapterInfo() != null) {
                        curSectionNumberView.setText(StringUtils.toSafeString(data.getChapterCost().get(i).getChapterInfo().getTitle()));
                        payNumberView.setText(StringUtils.toSafeString(data.getChapterCost().get(i).getChapterInfo().getContent()));
                        sectionViews.add(view1);
                        sectionContainer.addView(layout);
                    }
                    if (data.getChapterCost().get(i).getDiscount() == null || StringUtils.isEmpty(data.getChapterCost().get(i).getDiscount().getContent())) {
                        labelTextView.setVisibility(View.GONE);
                    } else {
                        labelTextView.setVisibility(View.VISIBLE);
                        labelTextView.setText(data.getChapterCost().get(i).getDiscount().getContent());
                    }
                    i++;
                    // Checking the bound again after the first increment decides whether the
                    // second slot is filled or hidden.
                    if (i < data.getChapterCost().size()) {
                        view2.setVisibility(View.VISIBLE);
                        curSectionNumberView = (TextView) view2.findViewById(ResourceIds.id.tv_section_count);
                        payNumberView = (TextView) view2.findViewById(ResourceIds.id.tv_pay_count);
                        labelTextView = (RotateTextView) view2.findViewById(ResourceIds.id.tv_label);
                        view2.setTag(data.getChapterCost().get(i));
                        if (data.getChapterCost().get(i).getChapterInfo() != null) {
                            curSectionNumberView.setText(StringUtils.toSafeString(data.getChapterCost().get(i).getChapterInfo().getTitle()));
                            payNumberView.setText(StringUtils.toSafeString(data.getChapterCost().get(i).getChapterInfo().getContent()));
                            sectionViews.add(view2);
                        }
                        if (data.getChapterCost().get(i).getDiscount() == null || StringUtils.isEmpty(data.getChapterCost().get(i).getDiscount().getContent())) {
                            labelTextView.setVisibility(View.GONE);
                        } else {
                            labelTextView.setVisibility(View.VISIBLE);
                            labelTextView.setText(data.getChapterCost().get(i).getDiscount().getContent());
                        }
                    } else {
                        view2.setVisibility(View.GONE);
                    }
                    i++;
                    // Both slots get click handlers, even a hidden second slot, and each selects
                    // within the shared sectionViews list.
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                }
            } else {
                // Portrait uses one inflated option per cost, added only when the cost carries
                // chapter info.
                for (GetMoreChapterNeedCostBean.ChapterCost chapterCost : data.getChapterCost()) {
                    View layout = LayoutInflater.from(context).inflate(ResourceIds.layout.view_mutil_pay_item, null);
                    TextView curSectionNumberView = (TextView) layout.findViewById(ResourceIds.id.tv_section_count);
                    TextView payNumberView = (TextView) layout.findViewById(ResourceIds.id.tv_pay_count);
                    RotateTextView labelTextView = (RotateTextView) layout.findViewById(ResourceIds.id.tv_label);
                    layout.setTag(chapterCost);
                    if (chapterCost.getChapterInfo() != null) {
                        curSectionNumberView.setText(StringUtils.toSafeString(chapterCost.getChapterInfo().getTitle()));
                        payNumberView.setText(StringUtils.toSafeString(chapterCost.getChapterInfo().getContent()));
                        sectionContainer.addView(layout);
                        sectionViews.add(layout);
                    }

                    // The listener is attached even when the option was not added, but such views
                    // are never shown.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                    if (chapterCost.getDiscount() == null || StringUtils.isEmpty(chapterCost.getDiscount().getContent())) {
                        labelTextView.setVisibility(View.GONE);
                    } else {
                        labelTextView.setVisibility(View.VISIBLE);
                        labelTextView.setText(chapterCost.getDiscount().getContent());
                    }
                }
            }
            // The first selectable option is preselected, which sets the buy button's tag, label
            // and prices right away.
            if (sectionViews.size() > 0) {
                selectSection(sectionViews.get(0), sectionViews);
            }
        }

    }

    /**
     * Resets every listed option to the normal style, highlights the tapped view, then recomputes
     * the label, prices and coupon text from its ChapterCost tag and stores that tag on the buy
     * button.
     */
    private void selectSection(View view, ArrayList<View> sectionViews) {
        if (StringUtils.isEmptyList(sectionViews)) {
            return;
        }
        for (View childRootView : sectionViews) {
            RelativeLayout rlLayout = (RelativeLayout) childRootView.findViewById(ResourceIds.id.rl_bg_layout);
            TextView curSectionNumberView = (TextView) childRootView.findViewById(ResourceIds.id.tv_section_count);
            TextView payNumberView = (TextView) childRootView.findViewById(ResourceIds.id.tv_pay_count);
            ImageView selectedImagView = (ImageView) childRootView.findViewById(ResourceIds.id.iv_select);
            rlLayout.setBackgroundResource(ResourceIds.drawable.bg_mutil_section_normal);
            curSectionNumberView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(ResourceIds.color.color_front1));
            payNumberView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(ResourceIds.color.color_front2));
            selectedImagView.setVisibility(View.INVISIBLE);
        }
        RelativeLayout rlLayout = (RelativeLayout) view.findViewById(ResourceIds.id.rl_bg_layout);
        TextView curSectionNumberView = (TextView) view.findViewById(ResourceIds.id.tv_section_count);
        ImageView selectedImagView = (ImageView) view.findViewById(ResourceIds.id.iv_select);
        rlLayout.setBackgroundResource(ResourceIds.drawable.bg_buy_mutil_section);
        curSectionNumberView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(ResourceIds.color.color_main));
        selectedImagView.setVisibility(View.VISIBLE);
        // Views without a ChapterCost tag get highlighted but leave the label and prices
        // unchanged; the buy button then receives their tag as it is.
        if (view.getTag() != null && view.getTag() instanceof GetMoreChapterNeedCostBean.ChapterCost) {
            GetMoreChapterNeedCostBean.ChapterCost tag = (GetMoreChapterNeedCostBean.ChapterCost) view.getTag();
            if (tag != null) {
                int coinCount = tag.getMangaCoin();
                // Same rule as the toggle handler: coupon use on and visible gives the buy label,
                // otherwise the balance is compared with the option's manga-coin cost.
                if (getReadCodeView().getVisibility() == View.VISIBLE && getReadCodeView().isSelected()) {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                    buyButton.setBackgroundResource(ResourceIds.drawable.bg_confirm_buy);
                } else {
                    if (coinBalance < coinCount) {
                        buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                        buyButton.setBackgroundResource(ResourceIds.drawable.bg_buy_and_recharge);
                    } else {
                        buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                        buyButton.setBackgroundResource(ResourceIds.drawable.bg_confirm_buy);
                    }
                }
                originalCostView.setText(tag.getOriginalMangaCoin() + "");
                if (getReadCodeView().getVisibility() == View.VISIBLE && getReadCodeView().isSelected()) {
                    curCostView.setText(tag.getReadingCouponMangaCoin() + "");
                } else {
                    curCostView.setText(tag.getPreferentialMangaCoin() + "");
                }
                // The struck-through original price is hidden when there is no discount: original
                // 100 with discounted 80 shows both, while 80 with 80 shows only the current
                // price.
                if (tag.getOriginalMangaCoin() == tag.getPreferentialMangaCoin()) {
                    originalCostView.setVisibility(View.GONE);
                } else {
                    originalCostView.setVisibility(View.VISIBLE);
                }
            }
            // The deduction text shows how many chapters coupons can cover: 5 chapters with 3
            // coupons shows 3, and 2 chapters with 3 coupons shows 2.
            if (!StringUtils.isEmptyList(tag.getChapters())) {
                int count = Math.min(tag.getChapters().size(), couponCount);
                readCodeHorizontalView.setText(StringUtils.toSafeString(String.format(ManhuarenApplication.getInstance().getString(R.string.str_d_read_code_deduction), count + "")));
                readCodeVerticalView.setText(StringUtils.toSafeString(String.format(ManhuarenApplication.getInstance().getString(R.string.str_d_read_code_deduction), count + "")));
            }
        }
        // The buy button's tag is the selected ChapterCost and is read by the buy and toggle
        // handlers.
        buyButton.setTag(view.getTag());
    }

    /**
     * Sends the purchase request and handles its three result statuses; isRechargePay marks a call
     * made right after a successful recharge.
     */
    private void purchaseChapters(int comicId, final ArrayList<Integer> chaptersId, final int chapterId, final GetMoreChapterNeedCostBean.ChapterCost chapterCost, final boolean isRechargePay, final int useReadingCouponType) {
        // An empty chapter list or an unbound comic closes the dialog and notifies the dismiss
        // listener instead of sending a request.
        if (StringUtils.isEmptyList(chaptersId) || comicId == -1) {
            callbackOnDismiss = true;
            dismiss();
            return;
        }
        // The same array is sent to the server and later handed to sectionListener, so the
        // listener receives exactly the ids that were requested.
        Integer[] ids = chaptersId.toArray(new Integer[chaptersId.size()]);
        ApiRequests.purchaseChapter(comicId, ids, useReadingCouponType, new MHRCallbackListener<PurchaseChapterBean>() {

            int tempSectionId = chapterId;

            @Override
            public void onSuccess(PurchaseChapterBean data) {
                // The buy button's listener is reinstalled before any status check, so every path
                // of a completed request leaves the button usable again.
                buyButton.setOnClickListener(createClickListener());
                if (data == null) {
                    callbackOnDismiss = true;
                    return;
                }
                if (tempSectionId != chapterId) {
                    callbackOnDismiss = true;
                    return;
                }
                // Status 0 shows the insufficient-coin message, refreshes the shown balances only
                // when a recharge just happened, and opens the recharge again for the same option
                // and coupon type.
                if (data.getStatus() == 0) {
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    callbackOnDismiss = true;
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    showConfirmDialog(PayMutilSectionsDialog.this.comicId, chapterCost.getChapters(), PayMutilSectionsDialog.this.chapterId, chapterCost, useReadingCouponType);
                } else if (data.getStatus() == 1) {
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    callbackOnDismiss = false;
                    dismiss();
                    if (sectionListener != null) {
                        sectionListener.onPurchased(ids);
                    }
                } else if (data.getStatus() == 2) {
                    callbackOnDismiss = true;
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                ToastUtils.show("购买失败,请稍后重试");
                buyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onFailure(HttpException error) {
                ToastUtils.show("购买失败,请稍后重试");
                buyButton.setOnClickListener(createClickListener());
            }
        });
    }

    /**
     * Public so code outside the dialog can trigger the dismiss notification without closing the
     * dialog.
     */
    public void notifyDismissCallback() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Only rewrites the two balance labels; coinBalance, which decides between the buy and
     * recharge labels, keeps the value set by bindData, and errors leave the labels as they were.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public void onSuccess(GetBalanceBean data) {
                if (data != null) {
                    if (curCoinView != null && giftCoinView != null) {
                        curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), data.getMangaCoinBalance() + ""));
                        giftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getGiftCoinBalance() + ""));

                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Implemented by callers that need the chapter ids bought in one successful purchase.
     */
    public interface SectionPurchaseListener {
        void onPurchased(Integer[] chapterIds);
    }

}
