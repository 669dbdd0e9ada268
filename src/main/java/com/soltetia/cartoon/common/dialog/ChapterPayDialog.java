/*
 * Bottom-sheet dialog that shows what a paid chapter costs and lets the user buy it with coins,
 * with a reading coupon, after a recharge, or by moving to batch or whole-book purchase.
 * showChapterStatus fills the views and stores a GetChapterStatusBean as the buy button's tag. The
 * whole-book button loads a GetWholeChapterStatusBean that replaces that tag, and the shared click
 * handler picks its purchase path from the tag's type. While a request runs, the clicked button's
 * listener is cleared, and the network or payment callbacks put back a fresh one from
 * createClickListener. The notifyOnDismiss flag decides whether a dismissal reaches the
 * DismissListener, and every path sets it before calling dismiss().
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DownloadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetChapterStatusBean;
import com.soltetia.cartoon.bean.GetMoreChapterNeedCostBean;
import com.soltetia.cartoon.bean.GetWholeChapterStatusBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

/**
 * 购买章节的dialog
 */
public class ChapterPayDialog extends BaseDialog {
    /**
     * View references bound in initViews. updateWidth dereferences accountLayout, so setFullScreen
     * needs initViews to have run first.
     */
    private TextView readCodeSelectView, readCodeButton, batchDiscountView, wholeCountView, autoPayView, allBuyDiscountView;
    private RelativeLayout rootLayout;
    private TextView curCostView, originalCostView, countdownView, titleView, vipInfoView, allBuyButton, batchBuyButton, curCoinView, curGiftCoinView;
    private LinearLayout accountLayout;
    private ImageView closeButton;
    private TextView buyButton;

    /**
     * Created lazily by showSectionDialog and then reused for later batch purchases.
     */
    private PayMutilSectionsDialog sectionDialog;
    /**
     * Handed to the section dialog only when that dialog is first created.
     */
    private PayMutilSectionsDialog.SectionPurchaseListener sectionListener;

    private DismissListener dismissListener;

    /**
     * Set by showChapterStatus and sent with every purchase, status and auto-pay request this
     * dialog makes.
     */
    private int mangaId;
    // 当前章节id
    private int curSectionId = -1;
    private String mangaName = "", sectionName = "";
    /**
     * notifyOnDismiss true lets the dismiss listener from initViews forward to DismissListener. It
     * is set false before a dismissal that should stay silent, such as a successful purchase or a
     * hand-off to the section dialog.
     */
    private boolean notifyOnDismiss = true, fullScreen;

    /**
     * Receives purchase success and VIP activation. Each call site checks it for null, so it may
     * be left unset.
     */
    private PayResultListener resultListener;

    /**
     * The dialogStyle theme is always applied. No layout is inflated here; getLayout supplies it.
     */
    public ChapterPayDialog(Context context) {
        super(context, R.style.dialogStyle);
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Stores the flag and resizes right away, so calling it again after the orientation changes
     * re-applies the width.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateWidth();
    }

    /**
     * Makes the window width equal to the longer screen side in full-screen mode and the account
     * block width equal to the shorter side. This lets a landscape reader get a full-width sheet
     * with a portrait-width content column. On devices that DeviceUtils flags as special below API
     * 24, the raw screen width is kept.
     */
    private void updateWidth() {
        int width = ManhuarenApplication.getScreenWidth();
        int height = ManhuarenApplication.getScreenHeight();
        if (fullScreen && (!DeviceUtils.isSpecialDevice() || Build.VERSION.SDK_INT >= 24)) {
            if (height > width) {
                // Swaps width and height without a temporary copy. For 1080x1920, temp is 3000,
                // width becomes 3000-1080=1920 and height becomes 3000-1920=1080.
                int temp = width + height;
                width = temp - width;
                height = temp - width;
            }
        }
        // Window attribute failures are swallowed, so the account layout width below is still
        // applied even if the window could not be resized.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle); // 添加动画
            window.setGravity(Gravity.BOTTOM);
            lp.width = width; // 宽度
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            // do nothing
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountLayout.getLayoutParams();
        // Uses the shorter side. In the 1920x1080 example this is 1080, which matches the portrait
        // width.
        params.width = width > height ? height : width;
        accountLayout.setLayoutParams(params);
    }

    public void setSectionPurchaseListener(PayMutilSectionsDialog.SectionPurchaseListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Binds views and sets their initial look. The coupon views and the VIP link stay hidden until
     * showChapterStatus or showWholeChapterStatus decide to show them.
     */
    @Override
    protected void initViews() {
        readCodeSelectView = (TextView) findViewById(R.id.tv_read_code_select);
        readCodeButton = (TextView) findViewById(R.id.tv_readcode_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        autoPayView = (TextView) findViewById(R.id.tv_auto_pay);
        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        batchBuyButton = (TextView) findViewById(R.id.tv_multisection_buy);
        curCostView = (TextView) findViewById(R.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(R.id.tv_original_cost);
        wholeCountView = (TextView) findViewById(R.id.tv_whole_pay_count);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        batchDiscountView = (TextView) findViewById(R.id.tv_multisection_buy_zhekou);
        allBuyButton = (TextView) findViewById(R.id.tv_all_buy);
        allBuyDiscountView = (TextView) findViewById(R.id.tv_all_buy_zhekou);
        accountLayout = (LinearLayout) findViewById(R.id.rl_account_layout);
        curCoinView = (TextView) findViewById(R.id.tv_cur_coin);
        curGiftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);
        vipInfoView = (TextView) findViewById(R.id.tv_vip_info);
        vipInfoView.setVisibility(View.GONE);
        // Underlines the VIP prompt so it reads as a link. Anti-aliasing is set after the flags
        // because setFlags replaces the whole flag set.
        vipInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipInfoView.getPaint().setAntiAlias(true);

        readCodeButton.setVisibility(View.GONE);
        readCodeSelectView.setVisibility(View.GONE);
        // Touching outside closes the dialog through the same dismiss listener, so it notifies
        // while notifyOnDismiss is still true.
        setCanceledOnTouchOutside(true);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle); // 添加动画
            window.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getScreenWidth(); // 宽度
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            // do nothing
        }
        // Every dismissal, whether from code, a back press or an outside touch, passes through
        // this gate.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (notifyOnDismiss) {
                    notifyDismissed();
                }
            }
        });


        // Strikes through the pre-discount price. The view is hidden when there is no discount.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Each button gets its own listener instance, but all of them dispatch on the clicked view's
     * id inside createClickListener.
     */
    @Override
    protected void initData() {
        readCodeSelectView.setOnClickListener(createClickListener());
        readCodeButton.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        autoPayView.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
        batchBuyButton.setOnClickListener(createClickListener());
        allBuyButton.setOnClickListener(createClickListener());
    }

    /**
     * The same layout is returned for every viewType.
     */
    @Override
    protected int getLayout(int viewType) {
        return R.layout.dialog_pay_section_v;
    }

    /**
     * Binds one chapter's purchase state. A null bean returns before any field or view changes, so
     * the previous chapter's ids and views stay in place. The bean is kept as the buy button's
     * tag, which is how the click handler later knows it is in single-chapter mode.
     */
    public void showChapterStatus(int sectionId, String mangaName, String sectionName,
                                  int mangaId, GetChapterStatusBean chapterStatusBean) {
        if (chapterStatusBean == null) {
            return;
        }
        this.mangaId = mangaId;
        this.curSectionId = sectionId;
        this.mangaName = mangaName;
        this.sectionName = sectionName;

        buyButton.setTag(chapterStatusBean);
        // 自动购买状态
        if (chapterStatusBean.getIsUserSet() == 1) {
            // An explicit user choice (isUserSet 1) wins over the server default (isUserSet 0).
            // The tag keeps the initial boolean so showSectionDialog can tell whether the user
            // toggled it since. Any other isUserSet value leaves the previous selection and tag as
            // they were.
            autoPayView.setSelected(chapterStatusBean.getIsAutoPay() == 1 ? true : false);
            autoPayView.setTag(chapterStatusBean.getIsAutoPay() == 1);
        } else if (chapterStatusBean.getIsUserSet() == 0) {
            autoPayView.setSelected(chapterStatusBean.getDefaultAutoPay() == 1 ? true : false);
            autoPayView.setTag(chapterStatusBean.getDefaultAutoPay() == 1);
        }
        // The coupon button shows only when at least one reading coupon is left.
        if (chapterStatusBean.getReadingCouponCount() > 0) {
            readCodeButton.setVisibility(View.VISIBLE);
        } else {
            readCodeButton.setVisibility(View.GONE);
        }
        // Status 2 labels the button as recharge-and-buy and status 3 as plain buy. Other values
        // keep whatever text and background the button already had.
        if (chapterStatusBean.getStatus() == 2) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
        } else if (chapterStatusBean.getStatus() == 3) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
        }

        // Without a section name only the manga name and the read prompt are shown. Otherwise the
        // section name goes inside angle brackets.
        if (StringUtils.isEmptyString(sectionName)) {
            titleView.setText(StringUtils.toStringOrEmpty((Object) mangaName) +
                    ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_is_paysection_read));
        } else {
            titleView.setText(StringUtils.toStringOrEmpty((Object) mangaName) +
                            "<" + StringUtils.toStringOrEmpty((Object) sectionName) + ">" +
                            ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_is_paysection)
            );
        }
        curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                R.string.str_dialog_pay_cur_coin2), chapterStatusBean.getRemainingMangaCoin() + ""));

        // The server decides which bulk options appear. Batch purchase is always hidden when the
        // dialog belongs to DownloadActivity.
        batchBuyButton.setVisibility(chapterStatusBean.getIsShowBatch() == 1 ? View.VISIBLE : View.GONE);
        allBuyButton.setVisibility(chapterStatusBean.getIsShowWhole() == 1 ? View.VISIBLE : View.GONE);
        if (context instanceof DownloadActivity) {
            batchBuyButton.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the layout stable when the original price equals the
        // current one.
        if (chapterStatusBean.getOriginalMangaCoin() == chapterStatusBean.getMangaCoin()) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }

        originalCostView.setText(chapterStatusBean.getOriginalMangaCoin() + "");
        curCostView.setText(chapterStatusBean.getMangaCoin() + "");

        // Picks the promotion icon for VIP promotions and the countdown icon otherwise. The themed
        // getDrawable overload is only used from API 21.
        Drawable drawable = Build.VERSION.SDK_INT >= 21 ? ManhuarenApplication.getInstance().getResources()
                .getDrawable((chapterStatusBean.getIsVipPromotion() == 1) ? R.mipmap.pay_dialog_promotion :
                        R.mipmap.pay_dialog_coutdown, ManhuarenApplication.getInstance().getTheme()) :
                ManhuarenApplication.getInstance().getResources()
                        .getDrawable((chapterStatusBean.getIsVipPromotion() == 1) ? R.mipmap.pay_dialog_promotion :
                                R.mipmap.pay_dialog_coutdown);
        // The countdown row is shown first and then hidden in the branches that have nothing to
        // show. A VIP promotion shows only its description. Time type 1 appends a countdown
        // formatted from the end time, type 2 appends the raw end time, and type 0 shows either an
        // unlock date or the plain description. Any other type keeps the previous text.
        countdownView.setVisibility(View.VISIBLE);
        if (chapterStatusBean.getIsVipPromotion() == 1) {
            if (StringUtils.isEmptyString(chapterStatusBean.getPromotionDescription())) {
                countdownView.setVisibility(View.GONE);
            }
            countdownView.setText(StringUtils.toStringOrEmpty(
                    (Object) chapterStatusBean.getPromotionDescription()));

        } else if (chapterStatusBean.getShowPromotionTimeType() == 1) {
            countdownView.setText(StringUtils.toStringOrEmpty((Object) chapterStatusBean.getPromotionDescription()) +
                    TimeUtils.formatCountdown(chapterStatusBean.getPromotionEndTime()) + "");
        } else if (chapterStatusBean.getShowPromotionTimeType() == 2) {
            countdownView.setText(StringUtils.toStringOrEmpty((Object) chapterStatusBean.getPromotionDescription()) +
                    StringUtils.toStringOrEmpty((Object) chapterStatusBean.getPromotionEndTime()) + "");
        } else if (chapterStatusBean.getShowPromotionTimeType() == 0) {
            // The unlock date is used only when the flag is 1 and the date string is non-empty. It
            // also swaps in the lock icon.
            if (chapterStatusBean.getHasUnlockDate() == 1 && !StringUtils.isEmptyString(
                    chapterStatusBean.getBeFreeSince())) {
                countdownView.setText(TimeUtils.formatUnlockDate(chapterStatusBean.getBeFreeSince()) + "");
                if (Build.VERSION.SDK_INT >= 21) {
                    drawable = ManhuarenApplication.getInstance().getResources().getDrawable(
                            R.mipmap.pay_dialog_coutdown_suo, ManhuarenApplication.getInstance()
                                    .getTheme());
                } else {
                    drawable = ManhuarenApplication.getInstance().getResources()
                            .getDrawable(R.mipmap.pay_dialog_coutdown_suo);
                }
            } else {
                countdownView.setText(StringUtils.toStringOrEmpty((Object) chapterStatusBean.getPromotionDescription()));
                if (StringUtils.isEmptyString(chapterStatusBean.getPromotionDescription())) {
                    countdownView.setVisibility(View.GONE);
                }

            }
        }

        // setCompoundDrawables draws with the drawable's existing bounds and does not size it, so
        // the bounds are set to its intrinsic minimum first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        countdownView.setCompoundDrawables(drawable, null, null, null);
        // A discount badge is shown only when its content is non-empty and its button is visible.
        // That is why this runs after the button visibility above.
        if (chapterStatusBean.getWholeDiscount() != null && !StringUtils.isEmptyString(chapterStatusBean.getWholeDiscount().getContent()) && allBuyButton.getVisibility() == View.VISIBLE) {
            allBuyDiscountView.setVisibility(View.VISIBLE);
            allBuyDiscountView.setText(chapterStatusBean.getWholeDiscount().getContent());
        } else {
            allBuyDiscountView.setVisibility(View.GONE);
        }
        if (chapterStatusBean.getBatchDiscount() != null && !StringUtils.isEmptyString(chapterStatusBean.getBatchDiscount().getContent()) && batchBuyButton.getVisibility() == View.VISIBLE) {
            batchDiscountView.setVisibility(View.VISIBLE);
            batchDiscountView.setText(chapterStatusBean.getBatchDiscount().getContent());
        } else {
            batchDiscountView.setVisibility(View.GONE);
        }
        // With a charge strategy and a positive gift balance, the strategy is added in parentheses
        // at a smaller size. Otherwise only the formatted gift balance is shown.
        if (StringUtils.isEmptyString(chapterStatusBean.getChargeStrategy())) {
            curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                    R.string.str_dialog_pay_cur_coin3), chapterStatusBean.getRemainingGiftCoin() + ""));
        } else {
            if (chapterStatusBean.getRemainingGiftCoin() > 0) {
                String contentString = String.format(ManhuarenApplication.getInstance().getString(
                        R.string.str_dialog_pay_cur_coin3), chapterStatusBean.getRemainingGiftCoin() + "");
                SpannableString ss = new SpannableString(contentString + "(" + chapterStatusBean.getChargeStrategy() + ")");
                AbsoluteSizeSpan tempSizeSpan = new AbsoluteSizeSpan((int)
                        ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_12), false);
                // Gives the balance part the larger size. Its range runs from 0 to the end of the
                // formatted text.
                ss.setSpan(tempSizeSpan, 0, contentString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan((int)
                        ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), false);
                // The +2 covers the two parentheses. For a 10-char balance text and strategy "abc"
                // the string is 15 chars, and this span covers 10 to 15.
                ss.setSpan(smallSizeSpan, contentString.length(), contentString.length()
                        + chapterStatusBean.getChargeStrategy().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                curGiftCoinView.setText(ss);
            } else {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                        R.string.str_dialog_pay_cur_coin3), chapterStatusBean.getRemainingGiftCoin() + ""));
            }
        }
        // The VIP link shows only with a prompt. On a successful opening it dismisses with
        // whatever notifyOnDismiss currently holds and then reports onVipActivated. Both outcomes
        // release the payment launcher.
        if (!StringUtils.isEmptyString(chapterStatusBean.getVipOpenPrompt())) {
            vipInfoView.setText(chapterStatusBean.getVipOpenPrompt());
            vipInfoView.setVisibility(View.VISIBLE);
            vipInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentLauncher.openVip(context, new PaymentLauncher.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PaymentLauncher.release();
                            dismiss();
                            if (resultListener != null) {
                                resultListener.onVipActivated();
                            }
                        }

                        @Override
                        public void onPayFailure() {
                            PaymentLauncher.release();
                        }
                    });
                }
            });
        } else {
            vipInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the same dialog into whole-book mode. Replacing the buy button's tag changes what
     * the buy and coupon-selector clicks do. Chapter-mode extras (countdown, bulk buttons,
     * discounts, auto-pay) are hidden, and the coupon selector starts selected whenever coupons
     * exist.
     */
    private void showWholeChapterStatus(GetWholeChapterStatusBean chapterStatusBean) {
        if (chapterStatusBean.getReadingCouponCount() > 0) {
            readCodeSelectView.setVisibility(View.VISIBLE);
            readCodeSelectView.setSelected(true);
            if (chapterStatusBean.getChapterIds() != null) {
                // Coupons cover at most one chapter each. With 12 chapters and 5 coupons the label
                // shows 5. If chapterIds is null, the label keeps its previous text.
                int readCodeCount = Math.min(chapterStatusBean.getChapterIds().length, chapterStatusBean.getReadingCouponCount());
                readCodeSelectView.setText(StringUtils.toStringOrEmpty((Object)
                        String.format(ManhuarenApplication.getInstance().getString(R.string.str_d_read_code_deduction)
                                , readCodeCount + "")));

            }
        } else {
            readCodeSelectView.setVisibility(View.GONE);
        }

        readCodeButton.setVisibility(View.GONE);
        titleView.setText("");
        if (chapterStatusBean.getOriginalMangaCoin() == chapterStatusBean.getMangaCoin()) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText(chapterStatusBean.getOriginalMangaCoin() + "");
        // While the coupon selector is shown and selected, the coupon-adjusted price is displayed
        // instead of the normal price.
        if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
            curCostView.setText(chapterStatusBean.getReadingCouponMangaCoin() + "");
        } else {
            curCostView.setText(chapterStatusBean.getMangaCoin() + "");
        }
        // The chapter count label is only shown when the ids are present.
        if (chapterStatusBean.getChapterIds() != null) {
            wholeCountView.setVisibility(View.VISIBLE);
            wholeCountView.setText(" " + String.format(ManhuarenApplication.getInstance()
                    .getString(R.string.str_dialog_whole_pay_count),
                    chapterStatusBean.getChapterIds().length + ""));
        }
        countdownView.setVisibility(View.GONE);
        allBuyButton.setVisibility(View.GONE);
        allBuyDiscountView.setVisibility(View.GONE);
        batchBuyButton.setVisibility(View.GONE);
        batchDiscountView.setVisibility(View.GONE);
        curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                R.string.str_dialog_pay_cur_coin2), chapterStatusBean.getRemainingMangaCoin() + ""));
        if (StringUtils.isEmptyString(chapterStatusBean.getChargeStrategy())) {
            curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                    R.string.str_dialog_pay_cur_coin3), chapterStatusBean.getRemainingGiftCoin() + ""));
        } else {
            if (chapterStatusBean.getRemainingGiftCoin() > 0) {
                String contentString = String.format(ManhuarenApplication.getInstance().getString(
                        R.string.str_dialog_pay_cur_coin3), chapterStatusBean.getRemainingGiftCoin() + "");
                SpannableString ss = new SpannableString(contentString + "(" + chapterStatusBean.getChargeStrategy() + ")");
                AbsoluteSizeSpan tempSizeSpan = new AbsoluteSizeSpan((int)
                        ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_12), false);
                ss.setSpan(tempSizeSpan, 0, contentString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan((int)
                        ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), false);
                ss.setSpan(smallSizeSpan, contentString.length(), contentString.length()
                        + chapterStatusBean.getChargeStrategy().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                curGiftCoinView.setText(ss);
            } else {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                        R.string.str_dialog_pay_cur_coin3), chapterStatusBean.getRemainingGiftCoin() + ""));
            }
        }
        autoPayView.setVisibility(View.GONE);
        buyButton.setTag(chapterStatusBean);
        // A selected coupon always gives the plain buy label, even with low balance. Otherwise
        // isLackOfBalance 1 asks for a recharge first.
        if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
        } else {
            if (chapterStatusBean.getIsLackOfBalance() == 1) {
                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
            } else {
                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
            }
        }

    }

    /**
     * Builds the single click dispatcher used by every button. It is also called again to restore
     * a button after its listener was cleared to block repeated taps during a request.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Closing always notifies the dismiss listener.
                if (id == R.id.iv_close) {// 关闭按钮
                    notifyOnDismiss = true;
                    dismiss();
                } else if (id == R.id.tv_auto_pay) {
                    // Only flips the local selection. The new auto-pay state is sent to the server
                    // when the user buys through the buy or coupon button.
                    v.setSelected(!v.isSelected());

                } else if (id == R.id.tv_buy_btn) {// 购买按钮
                    // Without a bound tag or chapter there is nothing to buy, so the dialog just
                    // closes with notification.
                    if (v.getTag() == null || curSectionId == -1) {
                        notifyOnDismiss = true;
                        dismiss();
                        return;
                    }
                    if (v.getTag() instanceof GetChapterStatusBean) {
                        // Pushes the current auto-pay choice before buying. Its result is not
                        // waited for.
                        requestMoreChapterCost(mangaId, autoPayView.isSelected() ? 1 : 0);
                        final GetChapterStatusBean getChapterStatusBean = (GetChapterStatusBean) v.getTag();
                        // 购买当前章节
                        buyButton.setOnClickListener(null);
                        // Status 2 opens the recharge flow first and buys only after it reports
                        // success, marking the purchase as recharge-driven. A failed recharge just
                        // re-enables the button.
                        if (getChapterStatusBean.getStatus() == 2) {
                            PaymentLauncher.openRecharge(context, new PaymentLauncher.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    PaymentLauncher.release();
                                    buyButton.setOnClickListener(createClickListener());
                                    purchaseSection(mangaId, curSectionId, true, 0);
                                }

                                @Override
                                public void onPayFailure() {
                                    PaymentLauncher.release();
                                    buyButton.setOnClickListener(createClickListener());
                                }
                            });
                            return;
                        } else if (getChapterStatusBean.getStatus() == 3) {
                            // Status 3 buys directly. Any status other than 2 or 3 falls through
                            // to the dismissal at the end of this branch.
                            buyButton.setOnClickListener(null);
                            purchaseSection(mangaId, curSectionId, false, 0);
                            return;
                        }

                    } else if (v.getTag() instanceof GetWholeChapterStatusBean) {
                        // Whole-book mode: a selected coupon buys with coupon type 1, low balance
                        // recharges first, and otherwise the chapters are bought directly with
                        // coins.
                        final GetWholeChapterStatusBean getWholeChapterStatusBean = (GetWholeChapterStatusBean) v.getTag();

                        buyButton.setOnClickListener(null);
                        if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
                            purchaseChapters(mangaId, getWholeChapterStatusBean.getChapterIds(), false, 1);
                        } else if (getWholeChapterStatusBean.getIsLackOfBalance() == 1) {// 余额不足
                            // The coupon path above has no return, so it also reaches the
                            // dismissal at the end of this branch while its request is still
                            // running.
                            PaymentLauncher.openRecharge(context, new PaymentLauncher.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    PaymentLauncher.release();
                                    buyButton.setOnClickListener(createClickListener());
                                    purchaseChapters(mangaId, getWholeChapterStatusBean.getChapterIds(), true, 0);
                                }

                                @Override
                                public void onPayFailure() {
                                    PaymentLauncher.release();
                                    buyButton.setOnClickListener(createClickListener());
                                }
                            });
                            return;
                        } else {// 余额足，可以直接购买
                            buyButton.setOnClickListener(null);
                            purchaseChapters(mangaId, getWholeChapterStatusBean.getChapterIds(), false, 0);
                            return;
                        }
                    }
                    notifyOnDismiss = true;
                    dismiss();

                } else if (id == R.id.tv_multisection_buy) {// 多章详情购买
                    // Batch purchase needs a bound chapter. The button stays disabled until
                    // loadSectionCost's callback restores it.
                    if (curSectionId == -1) {
                        return;
                    }
                    batchBuyButton.setOnClickListener(null);
                    loadSectionCost(mangaId, curSectionId);
                } else if (id == R.id.tv_all_buy) {// 整本购买
                    // Loads the whole-book status. On success this same dialog is redrawn in
                    // whole-book mode.
                    loadWholeChapterStatus(mangaId);
                } else if (id == R.id.tv_readcode_btn) {
                    // The coupon button buys the current chapter with coupon type 1. It then
                    // dismisses at once with notification, so the purchase result arrives after
                    // the dialog is gone.
                    if (curSectionId == -1) {
                        notifyOnDismiss = true;
                        dismiss();
                        return;
                    }
                    requestMoreChapterCost(mangaId, autoPayView.isSelected() ? 1 : 0);
                    // 购买当前章节
                    readCodeButton.setOnClickListener(null);
                    purchaseSection(mangaId, curSectionId, false, 1);
                    notifyOnDismiss = true;
                    dismiss();

                } else if (id == R.id.tv_read_code_select) {
                    // The toggle always flips, but re-pricing and relabelling happen only in
                    // whole-book mode. The rules match showWholeChapterStatus.
                    v.setSelected(!v.isSelected());
                    if (buyButton.getTag() == null || !(buyButton.getTag() instanceof GetWholeChapterStatusBean)) {
                        return;
                    }
                    final GetWholeChapterStatusBean getWholeChapterStatusBean = (GetWholeChapterStatusBean) buyButton.getTag();
                    if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
                        curCostView.setText(getWholeChapterStatusBean.getReadingCouponMangaCoin() + "");
                    } else {
                        curCostView.setText(getWholeChapterStatusBean.getMangaCoin() + "");
                    }
                    if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
                        buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                        buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                    } else {
                        if (getWholeChapterStatusBean.getIsLackOfBalance() == 1) {
                            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
                        } else {
                            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                        }
                    }

                }
            }
        };
    }

    /**
     * Sends a single-chapter purchase with the given coupon type. Both the buy and coupon buttons
     * are re-enabled as soon as any response arrives. Status 0 means not enough coins: it toasts,
     * refreshes the balance if this attempt followed a recharge, opens the recharge again and
     * retries with isRechargePay true. Status 1 is success and status 2 a service error.
     */
    private void purchaseSection(final int mangaId, final int sectionId, final boolean isRechargePay, final int useReadingCouponType) {
        ApiRequests.purchaseChapter(mangaId, new Integer[]{}, useReadingCouponType,
                new MHRCallbackListener<PurchaseChapterBean>() {
                    int tempSectionId = sectionId;

                    @Override
                    public void onSuccess(PurchaseChapterBean bean) {
                        buyButton.setOnClickListener(createClickListener());
                        readCodeButton.setOnClickListener(createClickListener());
                        if (bean == null) {
                            return;
                        }
                        if (tempSectionId != sectionId) {
                            return;
                        }
                        if (bean.getStatus() == 0) {
                            ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                            if (isRechargePay) {
                                refreshBalance();
                            }
                            PaymentLauncher.openRecharge(context, new PaymentLauncher.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    PaymentLauncher.release();
                                    buyButton.setOnClickListener(createClickListener());
                                    // The retry reads the dialog's current mangaId and
                                    // curSectionId fields, not this call's parameters.
                                    purchaseSection(ChapterPayDialog.this.mangaId, curSectionId, true, useReadingCouponType);
                                }

                                @Override
                                public void onPayFailure() {
                                    PaymentLauncher.release();
                                    buyButton.setOnClickListener(createClickListener());
                                }
                            });
                        } else if (bean.getStatus() == 1) {
                            // notifyOnDismiss is cleared first so a successful purchase reports
                            // only through onPaySuccess and not through DismissListener.
                            ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                            notifyOnDismiss = false;
                            dismiss();
                            if (resultListener != null) {
                                resultListener.onPaySuccess();
                            }
                        } else if (bean.getStatus() == 2) {
                            ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                        }
                    }

                    // Errors toast and re-enable both buttons, so the user can try again.
                    @Override
                    public void onCustomException(String code, String err) {
                        ToastUtils.showToast("");
                        buyButton.setOnClickListener(createClickListener());
                        readCodeButton.setOnClickListener(createClickListener());
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        ToastUtils.showToast("");
                        buyButton.setOnClickListener(createClickListener());
                        readCodeButton.setOnClickListener(createClickListener());
                    }
                });
    }

    /**
     * 加载全章信息
     */
    private void loadWholeChapterStatus(int mangaId) {
        // Fetches whole-book purchase info. A null bean or an error leaves the dialog in its
        // current mode with no message.
        ApiRequests.getWholeChapterStatus(mangaId, new MHRCallbackListener<GetWholeChapterStatusBean>() {
            @Override
            public void onSuccess(GetWholeChapterStatusBean bean) {
                if (bean == null) {
                    return;
                }
                showWholeChapterStatus(bean);
            }

            @Override
            public void onCustomException(String code, String err) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Buys a list of chapters. Status handling matches purchaseSection: status 0 recharges and
     * retries with the same ids and coupon type, status 1 dismisses silently and reports success,
     * status 2 toasts a service error. Only the buy button is restored here.
     */
    private void purchaseChapters(final int mangaId, final Integer[] chapterIds, final boolean isRechargePay, final int useReadingCouponType) {
        ApiRequests.purchaseWholeChapter(mangaId, chapterIds, useReadingCouponType, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onSuccess(PurchaseChapterBean bean) {
                buyButton.setOnClickListener(createClickListener());
                if (bean == null) {
                    return;
                }
                if (bean.getStatus() == 0) {
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    PaymentLauncher.openRecharge(context, new PaymentLauncher.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PaymentLauncher.release();
                            buyButton.setOnClickListener(createClickListener());
                            purchaseChapters(ChapterPayDialog.this.mangaId, chapterIds, true, useReadingCouponType);
                        }

                        @Override
                        public void onPayFailure() {
                            PaymentLauncher.release();
                            buyButton.setOnClickListener(createClickListener());
                        }
                    });
                } else if (bean.getStatus() == 1) {
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    notifyOnDismiss = false;
                    dismiss();
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }
                } else if (bean.getStatus() == 2) {
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String code, String err) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Fetches batch pricing for chapters from the given section. A loading indicator is shown when
     * the context is a BaseActivity and hidden in onOver.
     */
    private void loadSectionCost(final int mangaId, final int sectionId) {
        ApiRequests.getMoreChapterNeedCost(mangaId, sectionId, new MHRCallbackListener<GetMoreChapterNeedCostBean>() {
            int tempSectionId = sectionId;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoading();
                }
            }

            @Override
            public void onSuccess(GetMoreChapterNeedCostBean bean) {
                // The batch button is re-enabled on every success before the checks below, so it
                // works again even when the data is rejected.
                batchBuyButton.setOnClickListener(createClickListener());
                if (bean == null || context == null || ((BaseActivity) context).isFinishing()) {
                    ToastUtils.showToast("多章信息获取失败");
                    return;
                }
                if (tempSectionId != sectionId) {
                    ToastUtils.showToast("多章信息获取失败");
                    return;
                }
                // Dismisses without notification because the section dialog takes over the flow.
                notifyOnDismiss = false;
                dismiss();
                showSectionDialog(bean);
            }

            @Override
            public void onCustomException(String code, String err) {
                ToastUtils.showToast("多章信息获取失败");
                batchBuyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onFailure(HttpException error) {
                ToastUtils.showToast("多章信息获取失败");
                batchBuyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onOver() {
                super.onOver();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideLoading();
                }
            }
        });
    }

    /**
     * Opens the batch dialog with this dialog's manga, section and orientation.
     */
    private void showSectionDialog(GetMoreChapterNeedCostBean bean) {
        if (sectionDialog == null) {
            sectionDialog = new PayMutilSectionsDialog(context);
            sectionDialog.setDismissListener(sectionListener);
        }
        // Set on every show so the section dialog reports its dismissal to the same listener as
        // this dialog.
        sectionDialog.setDismissListener(dismissListener);
        sectionDialog.setLandscape(fullScreen);
        sectionDialog.bindData(mangaId, bean, curSectionId, mangaName, sectionName);
        // Passes 1 or 0 for the current auto-pay selection when there is no initial tag or the
        // user changed it, and -1 when it still matches. For example, initial true and still
        // selected gives -1, while initial true and now unselected gives 0.
        if (autoPayView.getTag() == null || (autoPayView.getTag() != null && Boolean.valueOf(autoPayView.getTag().toString()) != autoPayView.isSelected())) {
            sectionDialog.setChapterIndex(autoPayView.isSelected() ? 1 : 0);
        } else {
            sectionDialog.setChapterIndex(-1);
        }
        sectionDialog.show();
    }


    /**
     * Null until the first batch purchase opens it.
     */
    public PayMutilSectionsDialog getSectionDialog() {
        return sectionDialog;
    }


    /**
     * Public so callers can fire the dismiss callback without dismissing. It does nothing without
     * a listener.
     */
    public void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 修改切换自动购买状态
     */
    public static void requestMoreChapterCost(int mangaId, int isAutoPay) {
        // Sends the manga's auto-pay flag (1 on, 0 off) through modifyMangaAutoPayed. It is static
        // and touches no dialog state. Success and failure are both ignored.
        ApiRequests.modifyMangaAutoPayed(mangaId, isAutoPay, new MHRCallbackListener<GetMoreChapterNeedCostBean>() {
            @Override
            public void onSuccess(GetMoreChapterNeedCostBean bean) {
                onCostLoaded(bean);
            }

            public void onCostLoaded(GetMoreChapterNeedCostBean costBean) {

            }

            @Override
            public void onCustomException(String code, String err) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * Reloads wallet balances after a recharge-driven purchase still lacked coins. It writes both
     * coin labels with plain formatting, without the charge strategy suffix, and only if the views
     * exist.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public void onSuccess(GetBalanceBean balanceBean) {
                if (balanceBean == null || curCoinView == null || curGiftCoinView == null) {
                    return;
                }
                curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                        R.string.str_dialog_pay_cur_coin2), balanceBean.getMangaCoinBalance() + ""));
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                        R.string.str_dialog_pay_cur_coin3), balanceBean.getGiftCoinBalance() + ""));
            }

            @Override
            public void onCustomException(String code, String err) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Fired on dismissal only while notifyOnDismiss is true, or through a direct call to
     * notifyDismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Gets successful outcomes only. Failures are handled inside the dialog with toasts or
     * recharge prompts.
     */
    public interface PayResultListener {
        /**
         * Notify the payment result: success
         */
        void onPaySuccess();

        /**
         * Notify vip has been activated
         */
        void onVipActivated();
    }
}
