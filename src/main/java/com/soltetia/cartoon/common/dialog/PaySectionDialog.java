/*
 * Shows a bottom-sheet purchase dialog for paid text chapters, and sends the purchase, recharge
 * and auto-pay requests it triggers. A caller binds either one chapter's status or, through the
 * whole-book button, the whole-book status. The bound bean is stored as the buy button's tag, and
 * the shared click handler picks its branch from that tag's type. Purchases run as network
 * callbacks that detach and later reattach click listeners to block repeat taps. On success, or
 * when handing off to the multi-chapter dialog, the dismiss notification is suppressed, and the
 * result or batch listeners take over.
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
import com.soltetia.cartoon.activities.TxtReadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetTxtChapterStatusBean;
import com.soltetia.cartoon.bean.GetTxtMoreChapterNeedCostBean;
import com.soltetia.cartoon.bean.GetTxtWholeChapterStatusBean;
import com.soltetia.cartoon.bean.ModifyMangaAutoPayedBean;
import com.soltetia.cartoon.bean.TxtPurchaseChapterBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

/**
 * Dialog state is kept in fields and view tags rather than a model object: sectionId, chapterIndex
 * and the names come from bindChapterStatus, and the buy button's tag holds whichever status bean
 * was bound last.
 */
public class PaySectionDialog extends BaseDialog {
    /**
     * -1 means no chapter has been bound yet; the buy, batch and read-code clicks check for it
     * before sending any request.
     */
    private long sectionId = -1;
    private String comicName = "";
    private String sectionName = "";

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView closeButton;
    private TextView autoPayView;
    private TextView buyButton, multisectionBuyButton;

    private TextView curCostView, originalCostView;
    private TextView wholePayCountView, countdownView, batchDiscountView, allBuyView, allBuyDiscountView;

    private LinearLayout accountLayout;
    private TextView curCoinView, curGiftCoinView, vipInfoView;

    private TextView readCodeButton;
    private TextView readCodeSelectView;

    /**
     * Called from notifyDismiss and also handed to the batch dialog each time it is shown, so one
     * listener hears dismissals from both dialogs.
     */
    private DismissListener dismissListener;

    /**
     * Created on the first showBatchDialog call and reused after that; getBatchDialog returns null
     * until then.
     */
    private MutilSectionPayDialog batchDialog;

    /**
     * Sent as the bookId argument of every request in this class, including the static auto-pay
     * update.
     */
    private int chapterIndex;

    /**
     * Read by adjustWidth and copied to the batch dialog as its horizontal flag when that dialog
     * is shown.
     */
    private boolean fullScreen;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Calls adjustWidth, which reads accountLayout, so this should only be called after initViews
     * has bound the views.
     */
    public void setFullScreen(boolean fullScreen) {//横竖屏切换
        this.fullScreen = fullScreen;
        adjustWidth();
    }

    /**
     * Sets the window width from the screen size, swapping width and height in full-screen mode
     * when the reported size is still portrait. The account row's width is then capped at the
     * shorter side.
     */
    private void adjustWidth() {
        int W = ManhuarenApplication.getScreenWidth();
        int H = ManhuarenApplication.getScreenHeight();
        // The swap is done only when full screen is on, the reported height exceeds the width, and
        // either the ROM is not custom or the SDK is Android N or newer.
        if (fullScreen && (!DeviceUtils.isCustomRom() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)&& H > W) {
            // Swaps W and H without a temporary variable, for example W=1080 and H=1920: W becomes
            // 3000, then H becomes 3000-1920=1080, then W becomes 3000-1080=1920.
            W = W + H;
            H = W - H;
            W = W - H;
        }
        // Any exception while changing the window is swallowed, so the account row below is still
        // resized.
        try {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);  //添加动画
            dialogWindow.setGravity(Gravity.BOTTOM);

            lp.width = W;
            getWindow().setAttributes(lp);
        }catch (Exception e){}
        // The account row gets the smaller of the two sides, so in landscape it stays as wide as
        // the screen's short edge instead of spanning the full width.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) accountLayout.getLayoutParams();
        lp2.width = W > H ? H : W;
        accountLayout.setLayoutParams(lp2);
    }

    /**
     * When true, the dismiss listener below forwards the dismissal to dismissListener. It is set
     * false just before dismiss() after a successful purchase or a batch hand-off, so the outer
     * listener is not told. Only the close, buy-fallback and read-code paths set it back to true.
     */
    private boolean shouldNotifyDismiss = true;

    /**
     * Given to the batch dialog only when that dialog is first created; setting a new listener
     * after that does not reach an existing batch dialog.
     */
    private MutilSectionPayDialog.SectionBuyListener sectionListener;
    private PayResultListener resultListener;

    public void setSectionBuyListener(MutilSectionPayDialog.SectionBuyListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public PaySectionDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        readCodeSelectView = (TextView) findViewById(R.id.tv_read_code_select);
        readCodeButton = (TextView) findViewById(R.id.tv_readcode_btn);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        autoPayView = (TextView) findViewById(R.id.tv_auto_pay);
        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        multisectionBuyButton = (TextView) findViewById(R.id.tv_multisection_buy);

        curCostView = (TextView) findViewById(R.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(R.id.tv_original_cost);

        wholePayCountView = (TextView) findViewById(R.id.tv_whole_pay_count);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        batchDiscountView = (TextView) findViewById(R.id.tv_multisection_buy_zhekou);
        allBuyView = (TextView) findViewById(R.id.tv_all_buy);
        allBuyDiscountView = (TextView) findViewById(R.id.tv_all_buy_zhekou);

        accountLayout = (LinearLayout) findViewById(R.id.rl_account_layout);
        curCoinView = (TextView) findViewById(R.id.tv_cur_coin);
        curGiftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);
        vipInfoView = (TextView) findViewById(R.id.tv_vip_info);

        vipInfoView.setVisibility(View.GONE);
        // The VIP text is drawn underlined and anti-aliased.
        vipInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipInfoView.getPaint().setAntiAlias(true);
        readCodeButton.setVisibility(View.GONE);
        readCodeSelectView.setVisibility(View.GONE);

        // Tapping outside cancels the dialog, and that dismissal also goes through the
        // shouldNotifyDismiss gate below.
        setCanceledOnTouchOutside(true);
        try {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);  //添加动画
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getScreenWidth();
            getWindow().setAttributes(lp);
        }catch (Exception e){}

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (shouldNotifyDismiss) {
                    notifyDismiss();
                }
            }
        });
        // The original price is drawn struck through, so it reads as a crossed-out price beside
        // the current cost.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        readCodeSelectView.setOnClickListener(createClickListener());
        readCodeButton.setOnClickListener(createClickListener());

        closeButton.setOnClickListener(createClickListener());
        autoPayView.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
        multisectionBuyButton.setOnClickListener(createClickListener());
        allBuyView.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.dialog_pay_section_v;
    }

    /**
     * Fills the dialog for one chapter. A null status returns at once and leaves every field and
     * view as it was. The chapter's ids and names are stored for later clicks, and the bean is
     * kept on the buy button.
     */
    public void bindChapterStatus(long sectionId, String comicName, String sectionName, int chapterIndex, GetTxtChapterStatusBean sectionStatus) {
        if (sectionStatus == null) {
            return;
        }
        this.chapterIndex = chapterIndex;
        this.sectionId = sectionId;
        this.comicName = comicName;
        this.sectionName = sectionName;
        // The click handler reads this tag to choose the single-chapter purchase path.
        buyButton.setTag(sectionStatus);

        // An isUserSet of 1 uses the user's saved choice, and 0 uses the server default; any other
        // value leaves the auto-pay view untouched. The tag records the starting choice so
        // showBatchDialog can tell whether the user changed it.
        if (sectionStatus.getIsUserSet() == 1) {
            autoPayView.setSelected(sectionStatus.getIsAutoPay() == 1);
            autoPayView.setTag(sectionStatus.getIsAutoPay() == 1);
        }else if(sectionStatus.getIsUserSet() == 0){
            autoPayView.setSelected(sectionStatus.getDefaultAutoPay() == 1);
            autoPayView.setTag(sectionStatus.getDefaultAutoPay() == 1);
        }

        readCodeButton.setVisibility(View.GONE);//阅读券

        // Status 2 shows the recharge-and-buy label and background, and status 3 the plain buy
        // label. Other values keep whatever text the button already had, and the buy click then
        // falls through to a plain dismiss.
        if (sectionStatus.getStatus() == 2) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
        } else if (sectionStatus.getStatus() == 3) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
        }
        // With no chapter name the title is the comic name plus one suffix string; otherwise the
        // chapter name is put in angle brackets between the comic name and a different suffix.
        if (StringUtils.isEmptyString(sectionName)) {
            titleView.setText(StringUtils.toStringOrEmpty(comicName)
                    + ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_is_paysection_read));
        } else {
            titleView.setText(StringUtils.toStringOrEmpty(comicName)
                    + "<" + StringUtils.toStringOrEmpty(sectionName)
                    + ">" + ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_is_paysection));
        }
        curCoinView.setText(String.format(ManhuarenApplication.getInstance()
                .getString(R.string.str_dialog_pay_cur_coin2), "" + sectionStatus.getRemainingMangaCoin()));

        // The batch button follows the server flag but is always hidden when the dialog's context
        // is a DownloadActivity.
        multisectionBuyButton.setVisibility(sectionStatus.getIsShowBatch() == 1 ? View.VISIBLE : View.GONE);
        if (context instanceof DownloadActivity) {
            multisectionBuyButton.setVisibility(View.GONE);
        }

        // The struck-through original price shows only when it differs from the current price;
        // INVISIBLE keeps its space in the layout so the current price does not shift.
        if (sectionStatus.getOriginalMangaCoin() == sectionStatus.getMangaCoin()) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText(sectionStatus.getOriginalMangaCoin() + "");
        curCostView.setText(sectionStatus.getMangaCoin() + "");

        // The default countdown icon is loaded here; the theme-aware getDrawable overload is used
        // only from Lollipop (API 21) on.
        Drawable drawable1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable1 = ManhuarenApplication.getInstance().getResources()
                    .getDrawable(R.mipmap.pay_dialog_coutdown, ManhuarenApplication.getInstance().getTheme());
        } else {
            drawable1 = ManhuarenApplication.getInstance().getResources()
                    .getDrawable(R.mipmap.pay_dialog_coutdown);
        }
        countdownView.setVisibility(View.VISIBLE);
        // Promotion type 1 shows the description plus a formatted remaining time, and type 2 the
        // description plus the raw end-time string. Type 0 shows a free-since date with the lock
        // icon when an unlock date is set, or else just the description. The view is hidden only
        // when that description is empty, and other type values leave the previous text showing.
        if (sectionStatus.getShowPromotionTimeType() == 1) {
            countdownView.setText(StringUtils.toStringOrEmpty(sectionStatus.getPromotionDescription()) + "" + TimeUtils.formatRemainingTime(sectionStatus.getPromotionEndTime()));
        } else if (sectionStatus.getShowPromotionTimeType() == 2) {
            countdownView.setText(StringUtils.toStringOrEmpty(sectionStatus.getPromotionDescription()) + "" + StringUtils.toStringOrEmpty(sectionStatus.getPromotionEndTime()));
        } else if(sectionStatus.getShowPromotionTimeType() == 0){
            if (sectionStatus.getHasUnlockDate() == 1 && !StringUtils.isEmptyString(sectionStatus.getBeFreeSince())) {
                countdownView.setText(TimeUtils.formatFreeSince(sectionStatus.getBeFreeSince()) + "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = ManhuarenApplication.getInstance().getResources()
                            .getDrawable(R.mipmap.pay_dialog_coutdown_suo, ManhuarenApplication.getInstance().getTheme());
                } else {
                    drawable1 = ManhuarenApplication.getInstance().getResources()
                            .getDrawable(R.mipmap.pay_dialog_coutdown_suo);
                }
            } else {
                countdownView.setText(StringUtils.toStringOrEmpty(sectionStatus.getPromotionDescription()));
                if (StringUtils.isEmptyString(sectionStatus.getPromotionDescription())) {
                    countdownView.setVisibility(View.GONE);
                }
            }
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its intrinsic minimum size first.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        countdownView.setCompoundDrawables(drawable1, null, null, null);

        allBuyDiscountView.setVisibility(View.GONE);
        // The batch discount label shows only when the server sent discount text and the batch
        // button is visible, so it is hidden in the DownloadActivity case as well.
        if (sectionStatus.getBatchDiscount() != null && !StringUtils.isEmptyString(sectionStatus.getBatchDiscount().getContent()) && multisectionBuyButton.getVisibility() == View.VISIBLE) {
            batchDiscountView.setVisibility(View.VISIBLE);
            batchDiscountView.setText(sectionStatus.getBatchDiscount().getContent());
        } else {
            batchDiscountView.setVisibility(View.GONE);
        }
        // With no charge strategy, or with no gift coins, the gift balance is plain formatted
        // text. Otherwise the strategy is added in parentheses, with the balance part in a larger
        // size and the parenthesised part in a smaller one.
        if (StringUtils.isEmptyString(sectionStatus.getChargeStrategy())) {
            curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                    .getString(R.string.str_dialog_pay_cur_coin3), "" + sectionStatus.getRemainingGiftCoin()));
        } else {
            if (sectionStatus.getRemainingGiftCoin() > 0) {
                String remainingGiftCoinStr = String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), "" + sectionStatus.getRemainingGiftCoin());
                String remainingGiftStrategyStr = remainingGiftCoinStr + "(" + sectionStatus.getChargeStrategy() + ")";
                SpannableString spanText = new SpannableString(remainingGiftStrategyStr);
                spanText.setSpan(
                        new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_12)
                                , false), 0, remainingGiftCoinStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The second span starts where the balance text ends and covers the two
                // parentheses plus the strategy. For a balance string of length 8 and the strategy
                // "ABC", it covers characters 8 to 13, which is "(ABC)".
                spanText.setSpan(
                        new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10)
                                , false), remainingGiftCoinStr.length(), remainingGiftCoinStr.length() + 2 + sectionStatus.getChargeStrategy().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                curGiftCoinView.setText(spanText);
            }else {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), "" + sectionStatus.getRemainingGiftCoin()));
            }
        }

        vipInfoView.setVisibility(View.GONE);
    }

    /**
     * Switches the dialog into whole-book mode by putting this bean on the buy button's tag. It
     * has no null check, so callers must pass a non-null bean. It clears the title and hides the
     * per-chapter rows, but sectionId and chapterIndex keep the values from the last chapter
     * binding.
     */
    public void bindWholeChapterStatus(GetTxtWholeChapterStatusBean wholeChapterStatus) {
        readCodeSelectView.setVisibility(View.GONE);
        readCodeButton.setVisibility(View.GONE);//阅读券
        titleView.setText("");
        if (wholeChapterStatus.getOriginalMangaCoin() == wholeChapterStatus.getMangaCoin()) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText(wholeChapterStatus.getOriginalMangaCoin() + "");
        curCostView.setText(wholeChapterStatus.getMangaCoin() + "");
        // The count row is made visible only when chapter ids are present, and it is prefixed with
        // a space; a null array leaves the row in its earlier state.
        if (wholeChapterStatus.getChapterIds() != null) {
            wholePayCountView.setVisibility(View.VISIBLE);
            wholePayCountView.setText(" " + String.format(ManhuarenApplication.getInstance()
                    .getString(R.string.str_dialog_whole_pay_count), "" + wholeChapterStatus.getChapterIds().length));
        }
        countdownView.setVisibility(View.GONE);
        allBuyView.setVisibility(View.GONE);
        allBuyDiscountView.setVisibility(View.GONE);
        multisectionBuyButton.setVisibility(View.GONE);
        batchDiscountView.setVisibility(View.GONE);
        curCoinView.setText(String.format(ManhuarenApplication.getInstance()
                .getString(R.string.str_dialog_pay_cur_coin2), "" + wholeChapterStatus.getRemainingMangaCoin()));

        if (StringUtils.isEmptyString(wholeChapterStatus.getChargeStrategy())) {
            curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                    .getString(R.string.str_dialog_pay_cur_coin3), "" + wholeChapterStatus.getRemainingGiftCoin()));
        } else {
            if (wholeChapterStatus.getRemainingGiftCoin() > 0) {

                String remainingGiftCoinStr = String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), "" + wholeChapterStatus.getRemainingGiftCoin());
                String remainingGiftStrategyStr = remainingGiftCoinStr + "(" + wholeChapterStatus.getChargeStrategy() + ")";
                SpannableString spanText = new SpannableString(remainingGiftStrategyStr);
                spanText.setSpan(
                        new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_12)
                                , false), 0, remainingGiftCoinStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanText.setSpan(
                        new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10)
                                , false), remainingGiftCoinStr.length(), remainingGiftCoinStr.length() + 2 + wholeChapterStatus.getChargeStrategy().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                curGiftCoinView.setText(spanText);
            }else {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), "" + wholeChapterStatus.getRemainingGiftCoin()));
            }
        }

        // Hidden because auto-pay applies only to the single-chapter path; the whole-book buy
        // click never reads it.
        autoPayView.setVisibility(View.GONE);
        buyButton.setTag(wholeChapterStatus);
        // Unlike the chapter binding, which switches on status 2 or 3, this one uses a
        // lack-of-balance flag with a plain else, so the button always gets one of the two labels.
        if (wholeChapterStatus.getIsLackOfBalance() == 1) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
        } else {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
        }
    }

    /**
     * Returns a fresh listener each time. Request paths set a button's listener to null so repeat
     * taps do nothing while a request or recharge is pending, and then attach a new instance from
     * here to re-enable it.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == R.id.iv_close) {
                    shouldNotifyDismiss = true;
                    PaySectionDialog.this.dismiss();
                } else if (vid == R.id.tv_auto_pay) {
                    // Only toggles the selected state; the choice is sent to the server later, on
                    // the buy or read-code click.
                    v.setSelected(!v.isSelected());
                } else if (vid == R.id.tv_buy_btn) {//购买
                    // With no bound bean or no chapter id there is nothing to buy, so the dialog
                    // just closes and notifies the dismiss listener.
                    if (v.getTag() == null || sectionId == -1) {
                        shouldNotifyDismiss = true;
                        PaySectionDialog.this.dismiss();
                        return;
                    }
                    // Single-chapter path. The auto-pay choice is pushed to the reading activity
                    // and the server before buying. Status 2 opens recharge first and buys only
                    // after recharge succeeds, with isRechargePay true; status 3 buys at once.
                    // Both return and keep the dialog open until the result arrives.
                    if (v.getTag() instanceof GetTxtChapterStatusBean) {
                        if (context instanceof TxtReadActivity) {
                            ((TxtReadActivity) context).setAutoReading(autoPayView.isSelected());
                        }
                        modifyAutoPay(chapterIndex, autoPayView.isSelected() ? 1 : 0);
                        GetTxtChapterStatusBean sectionBuy = (GetTxtChapterStatusBean) v.getTag();
                        buyButton.setOnClickListener(null);
                        if (sectionBuy.getStatus() == 2) {
                            // Both recharge outcomes clear the static callback and reattach the
                            // buy listener; only success goes on to the purchase.
                            PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
                                @Override
                                public void onPaySuccess() {
                                    PaymentLauncher.clearCallback();
                                    buyButton.setOnClickListener(createClickListener());
                                    purchaseSection(chapterIndex, sectionId, true);
                                }

                                @Override
                                public void onPayFailure() {
                                    PaymentLauncher.clearCallback();
                                    buyButton.setOnClickListener(createClickListener());
                                }
                            });
                            return;
                        } else if (sectionBuy.getStatus() == 3) {
                            buyButton.setOnClickListener(null);
                            purchaseSection(chapterIndex, sectionId, false);
                            return;
                        }
                    } else if (v.getTag() instanceof GetTxtWholeChapterStatusBean) {
                        GetTxtWholeChapterStatusBean wholeChapterStatus = (GetTxtWholeChapterStatusBean) v.getTag();
                        buyButton.setOnClickListener(null);

                        if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
                            purchaseWholeChapter(chapterIndex, false, 1);
                        } else {
                            if (wholeChapterStatus.getIsLackOfBalance() == 1) {
                                PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
                                    @Override
                                    public void onPaySuccess() {
                                        PaymentLauncher.clearCallback();
                                        buyButton.setOnClickListener(createClickListener());
                                        purchaseWholeChapter(chapterIndex, true, 0);
                                    }

                                    @Override
                                    public void onPayFailure() {
                                        PaymentLauncher.clearCallback();
                                        buyButton.setOnClickListener(createClickListener());
                                    }
                                });
                            } else {
                                buyButton.setOnClickListener(null);
                                purchaseWholeChapter(chapterIndex, false, 0);
                            }
                            // Returning here keeps the dialog open while the recharge or purchase
                            // is pending. The code below runs only for the single-chapter path
                            // when its status is neither 2 nor 3.
                            return;
                        }
                    }
                    shouldNotifyDismiss = true;
                    PaySectionDialog.this.dismiss();
                } else if (vid == R.id.tv_multisection_buy) {//批量购买
                    // Without a bound chapter this tap is ignored; otherwise the button is
                    // detached until loadBatchCost's callback reattaches it.
                    if (sectionId == -1) {
                        return;
                    }
                    multisectionBuyButton.setOnClickListener(null);
                    loadBatchCost(chapterIndex, sectionId);
                } else if (vid == R.id.tv_all_buy) {//全本购买
                    // Loads the whole-book status and rebinds this same dialog in place; errors
                    // leave the current content unchanged.
                    loadWholeChapterStatus(chapterIndex);
                } else if (vid == R.id.tv_readcode_btn) {//阅读券
                    if (sectionId == -1) {
                        shouldNotifyDismiss = true;
                        PaySectionDialog.this.dismiss();
                        return;
                    }
                    // Unlike the buy path, this dismisses right after sending the request without
                    // waiting for it, so its success toast and result listener can fire after the
                    // dialog is gone.
                    modifyAutoPay(chapterIndex, autoPayView.isSelected() ? 1 : 0);
                    readCodeButton.setOnClickListener(null);
                    purchaseSection(chapterIndex, sectionId, false);
                    shouldNotifyDismiss = true;
                    PaySectionDialog.this.dismiss();
                } else if (vid == R.id.tv_read_code_select) {//全本 阅读券
                    // Toggles the whole-book coupon choice and relabels the buy button to match. A
                    // selected coupon always shows the plain buy label whatever the balance, and
                    // the cost text is reset to the bean's price.
                    v.setSelected(!v.isSelected());
                    if (buyButton.getTag() != null && buyButton.getTag() instanceof GetTxtWholeChapterStatusBean) {
                        GetTxtWholeChapterStatusBean wholeChapterStatus = (GetTxtWholeChapterStatusBean) buyButton.getTag();
                        curCostView.setText("" + wholeChapterStatus.getMangaCoin());
                        if (readCodeSelectView.getVisibility() == View.VISIBLE && readCodeSelectView.isSelected()) {
                            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                        } else if (wholeChapterStatus.getIsLackOfBalance() == 1) {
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
     * Buys one chapter by wrapping its id in a one-item array. Status 0 leads to a recharge whose
     * success retries with the current field sectionId, and repeats until a purchase is not short
     * of coins or a recharge fails.
     */
    private void purchaseSection(int bookId, long sectionId, boolean isRechargePay) {
        Long[] sections = {
                sectionId
        };
        ApiRequests.purchaseBookChapter(bookId, sections, new MHRCallbackListener<TxtPurchaseChapterBean>() {
            long tempSectionId = sectionId;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgress();
                }
            }

            @Override
            public void onSuccess(TxtPurchaseChapterBean purchaseChapter) {
                // Listeners are reattached before the null check, so the buttons work again even
                // when the response body is missing.
                buyButton.setOnClickListener(createClickListener());
                readCodeButton.setOnClickListener(createClickListener());
                if (purchaseChapter == null) {
                    return;
                }
                if (tempSectionId != sectionId) {
                    return;
                }
                if (purchaseChapter.getStatus() == 0) {//0 余额不足
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    // The balance is refreshed only when this attempt followed a recharge, so the
                    // shown coins match the wallet after a recharge that still was not enough.
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PaymentLauncher.clearCallback();
                            buyButton.setOnClickListener(createClickListener());
                            purchaseSection(chapterIndex, PaySectionDialog.this.sectionId, true);
                        }

                        @Override
                        public void onPayFailure() {
                            PaymentLauncher.clearCallback();
                            buyButton.setOnClickListener(createClickListener());
                        }
                    });
                } else if (purchaseChapter.getStatus() == 1) {//1 购买成功
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    // Suppressing the dismiss notification lets the result listener be the only
                    // one that reports the purchase.
                    shouldNotifyDismiss = false;
                    PaySectionDialog.this.dismiss();
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }
                } else if (purchaseChapter.getStatus() == 2) {//2 服务器异常
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String resultCode, String errorMessage) {
                ToastUtils.show(errorMessage + " = " + resultCode);
                buyButton.setOnClickListener(createClickListener());
                readCodeButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onFailure(HttpException ex) {
                ToastUtils.show("");
                buyButton.setOnClickListener(createClickListener());
                readCodeButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onOver() {
                // Hides the progress shown in onPreExecute, on the same BaseActivity check.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
            }
        });

    }

    /**
     * Fetches the whole-book price and rebinds this dialog through bindWholeChapterStatus; a null
     * body, custom errors and failures all leave the dialog untouched.
     */
    private void loadWholeChapterStatus(int bookId) {
        ApiRequests.getBookWholeChapterStatus(bookId, new MHRCallbackListener<GetTxtWholeChapterStatusBean>() {

            @Override
            public void onSuccess(GetTxtWholeChapterStatusBean wholeChapterStatus) {
                if (wholeChapterStatus == null) {
                    return;
                }
                bindWholeChapterStatus(wholeChapterStatus);
            }

            @Override
            public void onCustomException(String resultCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException ex) {

            }
        });
    }

    /**
     * Buys the whole book with the given coupon type, showing no progress indicator. An
     * insufficient-balance answer opens recharge and retries with the same coupon type, and that
     * repeats until the purchase is not short of coins or a recharge fails.
     */
    private void purchaseWholeChapter(int bookId, boolean isRechargePay, int coutponType) {
        ApiRequests.purchaseBookWholeChapter(bookId, coutponType, new MHRCallbackListener<TxtPurchaseChapterBean>() {

            @Override
            public void onSuccess(TxtPurchaseChapterBean txtPurchaseChapterBean) {
                buyButton.setOnClickListener(createClickListener());
                if (txtPurchaseChapterBean == null) {
                    return;
                }
                if (txtPurchaseChapterBean.getStatus() == 0) {//0 余额不足
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PaymentLauncher.clearCallback();
                            buyButton.setOnClickListener(createClickListener());
                            purchaseWholeChapter(chapterIndex, true, coutponType);
                        }

                        @Override
                        public void onPayFailure() {
                            PaymentLauncher.clearCallback();
                            buyButton.setOnClickListener(createClickListener());
                        }
                    });
                } else if (txtPurchaseChapterBean.getStatus() == 1) {//1 购买成功
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    shouldNotifyDismiss = false;
                    PaySectionDialog.this.dismiss();
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }
                } else if (txtPurchaseChapterBean.getStatus() == 2) {//2 服务器异常
                    ToastUtils.show(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String resultCode, String errorMessage) {
                Logger.warn("onCustomException===" + resultCode + " errorMessage==" + errorMessage);
            }

            @Override
            public void onFailure(HttpException ex) {

            }
        });
    }

    /**
     * Fetches the multi-chapter pricing starting at the given chapter. On success it closes this
     * dialog without notifying and opens the batch dialog with the data. Every outcome reattaches
     * the batch button, and progress is shown around the request.
     */
    private void loadBatchCost(int bookId, long sectionId) {
        ApiRequests.getBookMoreChapterNeedCost(bookId, sectionId, new MHRCallbackListener<GetTxtMoreChapterNeedCostBean>() {
            long tempSectionId = sectionId;
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgress();
                }
            }

            @Override
            public void onSuccess(GetTxtMoreChapterNeedCostBean moreChapterNeedCostBean) {
                multisectionBuyButton.setOnClickListener(createClickListener());
                if (moreChapterNeedCostBean == null || context == null || ((BaseActivity) context).isFinishing()) {
                    ToastUtils.show("\u591a\u7ae0\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                if (tempSectionId != sectionId) {
                    ToastUtils.show("\u591a\u7ae0\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                // The dismissal is silent here because the batch dialog takes over; it gets the
                // same dismissListener in showBatchDialog, so the outer listener is still told
                // when that one closes.
                shouldNotifyDismiss = false;
                PaySectionDialog.this.dismiss();
                showBatchDialog(moreChapterNeedCostBean);
            }

            @Override
            public void onCustomException(String resultCode, String errorMessage) {
                ToastUtils.show("\u591a\u7ae0\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                multisectionBuyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onFailure(HttpException ex) {
                ToastUtils.show("\u591a\u7ae0\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                multisectionBuyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onOver() {
                super.onOver();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
            }
        });
    }

    /**
     * The orientation, dismiss listener and data are refreshed on every call, but the section
     * listener only at creation. The pending index carries the auto-pay choice into the batch
     * dialog so it can apply it there.
     */
    private void showBatchDialog(GetTxtMoreChapterNeedCostBean moreChapterNeedCostBean) {
        if (batchDialog == null) {
            batchDialog = new MutilSectionPayDialog(context);
            batchDialog.setListener(sectionListener);
        }
        batchDialog.setDismissListener(dismissListener);
        batchDialog.setHorizontal(fullScreen);
        batchDialog.fillData(chapterIndex, moreChapterNeedCostBean, sectionId, comicName, sectionName);
        // -1 when the auto-pay choice was left unchanged, else the new choice
        if (autoPayView.getTag() != null && (autoPayView.getTag() == null || Boolean.valueOf(autoPayView.getTag().toString()) == autoPayView.isSelected())) {
            batchDialog.setPendingIndex(-1);
        } else {
            batchDialog.setPendingIndex(autoPayView.isSelected() ? 1 : 0);
        }
        batchDialog.show();
    }

    public MutilSectionPayDialog getBatchDialog() {
        return batchDialog;
    }

    /**
     * Public so callers can report a dismissal by hand; it does nothing when no listener is set.
     */
    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Static fire-and-forget update of the book's auto-pay flag, where 1 means on and 0 off. The
     * raw listener type means onSuccess gets an Object that is cast to ModifyMangaAutoPayedBean,
     * and errors are ignored.
     */
    public static void modifyAutoPay(int bookId, int isAutoPayed) {
        ApiRequests.modifyBookAutoPayed(bookId, isAutoPayed, new MHRCallbackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((ModifyMangaAutoPayedBean)o);
                    }
                    public void handleResult(ModifyMangaAutoPayedBean modifyMangaAutoPayedBean) {    }
                    @Override
                    public void onCustomException(String resultCode, String errorMessage) {    }
                    @Override
                    public void onFailure(HttpException ex) {    }
                });
    }

    /**
     * Reloads the wallet and rewrites only the two balance texts as plain formatted strings, so
     * any charge-strategy styling on the gift balance is replaced. A null body or unbound views
     * skip the update.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {

            @Override
            public void onSuccess(GetBalanceBean balance) {
                if (balance == null || curCoinView == null || curGiftCoinView == null) {
                    return;
                }
                curCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin2), "" + balance.getMangaCoinBalance()));
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), "" + balance.getGiftCoinBalance()));
            }

            @Override
            public void onCustomException(String resultCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException ex) {
            }
        });
    }

    /**
     * The dialog calls onPaySuccess after a purchase returns status 1, right after dismissing
     * without notifying the dismiss listener.
     */
    public interface PayResultListener {
        void onPaySuccess();

        void onPayFailure();
    }
}
