/*
 * Bottom sheet that confirms a batch chapter purchase for download and reports the choice through
 * a DownloadActivity.PaySuccessListener. The caller fills it with bindPayInfo for counts, prices,
 * balances and promotion text. setPayScope picks the buy-all wording, and updateReadCodeState
 * decides between paying, recharging or deducting read codes. Fields stored by those calls (price,
 * costs, payScope, recharge, readCodeCount) are read later by the click handler, so they should be
 * set before the user taps buy. A dismissal without a buy tap is reported as a cancel.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DownloadActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.kankan.manhua.R;

public class BatchPayDialog extends BaseDialog {

    /**
     * May stay null; every use is null-checked, and without it the dialog only closes.
     */
    private DownloadActivity.PaySuccessListener callback = null;
    private ImageView closeButton;
    private TextView costView;
    private TextView payInfoView;
    private TextView buyButton;
    private TextView curCoinView;
    private TextView curGiftCoinView;
    private TextView curCostView;
    private TextView originalCostView;
    private TextView countdownView;
    private TextView readCodeView;
    /**
     * Price from bindPayInfo, used to cap how many read codes are shown as usable.
     */
    private int price;
    private int readCodeCount;
    /**
     * Cost without read codes, shown when codes are absent or deselected.
     */
    private int normalCost;
    /**
     * Cost with read-code deduction, shown while codes are available and selected.
     */
    private int discountedCost;
    /**
     * 1 selects the buy-all wording, any other value the batch wording; passed back unchanged in
     * onPayRetry.
     */
    private int payScope;
    /**
     * Set on a buy tap before dismiss so the dismiss listener does not report a cancel.
     */
    private boolean buyClicked = false;
    /**
     * 是留在页面还是走到充值界面
     */
    private boolean recharge = false;

    public BatchPayDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {

        closeButton = (ImageView) findViewById(R.id.iv_close);
        costView = (TextView) findViewById(R.id.tv_show_cost);
        payInfoView = (TextView) findViewById(R.id.tv_pay_info);
        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        curCoinView = (TextView) findViewById(R.id.tv_cur_coin);
        curGiftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);
        curCostView = (TextView) findViewById(R.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(R.id.tv_original_cost);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        readCodeView = (TextView) findViewById(R.id.tv_read_code);
        // The read-code option starts selected, so once updateReadCodeState shows it the
        // discounted cost applies until the user toggles it off.
        readCodeView.setSelected(true);
        readCodeView.setVisibility(View.GONE);

        // The cost line stays centered until read codes are available, when updateReadCodeState
        // left-aligns it.
        costView.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        try {
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setWindowAnimations(R.style.dialogBottomAnimStyle);
            w.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getWindowWidth();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }

        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {

        readCodeView.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());

        // The close button, outside touch and back key all end in dismiss; only a dismissal
        // without a prior buy tap is reported as onPayCancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!buyClicked && callback != null) {
                    callback.onPayCancel();
                }
            }
        });
    }

    @Override
    protected int getLayout(int id) {
        return R.layout.dialog_batch_pay_download;
    }

    public void setPayScope(int payScope) {
        this.payScope = payScope;
        // payScope 1 switches to the pay-all wording; the stored value also picks the button text
        // in updateReadCodeState.
        if (payScope == 1) {
            payInfoView.setText(R.string.str_pay_dialog_shouldpay_all);
        } else {
            payInfoView.setText(R.string.str_pay_dialog_shouldpay);
        }
    }

    public void bindPayInfo(final int chapterCount, final int price, final int normalCost, int coinCount, int giftCoinCount, String giftCoinExplain,
                            final int countdownType, String promotionPrefix, String countdown, int realCost, int preferCost) {

        this.discountedCost = preferCost;
        this.normalCost = normalCost;
        this.price = price;

        String payInfo = String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_batch_pay_download_pay_info_show), chapterCount + "", price + "");
        SpannableString spanStr = new SpannableString(payInfo);
        // Spans assume the formatted string puts the chapter count at index 2 and the price just
        // before its last character; e.g. count 12 spans characters 2 and 3, and a 20-character
        // string with price 30 spans characters 17 and 18.
        spanStr.setSpan(new AbsoluteSizeSpan(16, true), 2, (chapterCount + "").length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(16, true), payInfo.length() - (price + "").length() - 1, payInfo.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main)), 2, (chapterCount + "").length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_secondary)), payInfo.length() - (price + "").length() - 1, payInfo.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        costView.setText(spanStr);

        // realCost is shown struck through and normalCost as the current cost; the struck-through
        // value is hidden, keeping its space, when the two are equal.
        if (realCost == normalCost) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText(realCost + "");
        curCostView.setText(normalCost + "");

        countdownView.setVisibility(View.VISIBLE);
        // Type 1 shows remaining time, 2 a deadline and 0 only the prefix, hiding the view when
        // the prefix is empty; any other type leaves the view visible with its previous text.
        if (countdownType == 1) {
            countdownView.setText(StringUtils.toStringOrEmpty((Object) promotionPrefix) + "  剩余" + TimeUtils.formatRemainingTime(countdown));
        } else {
            if (countdownType == 2) {
                countdownView.setText(StringUtils.toStringOrEmpty((Object) promotionPrefix) + "  截止至" + StringUtils.toStringOrEmpty((Object) countdown));
            } else {
                if (countdownType == 0) {
                    if (StringUtils.isEmptyString(promotionPrefix)) {
                        countdownView.setVisibility(View.GONE);
                    }
                    countdownView.setText(StringUtils.toStringOrEmpty((Object) promotionPrefix));
                }
            }
        }

        curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), coinCount + ""));
        // The explanation is appended in parentheses only when it is non-empty and the gift
        // balance is positive; otherwise only the balance is shown.
        if (!StringUtils.isEmptyString(giftCoinExplain)) {

            if (giftCoinCount > 0) {
                String curGiftCoinStr = String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), giftCoinCount + "");

                String total = curGiftCoinStr + "(" + giftCoinExplain + ")";
                SpannableString spannableString = new SpannableString(total);
                spannableString.setSpan(new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_12), false), 0, curGiftCoinStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The second span starts after the balance text and covers the explanation plus
                // its two parentheses, in a smaller size than the balance.
                spannableString.setSpan(new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), false), curGiftCoinStr.length(), curGiftCoinStr.length() + giftCoinExplain.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                curGiftCoinView.setText(spannableString);
            } else {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), giftCoinCount + ""));
            }
        } else {
            curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), giftCoinCount + ""));
        }
    }

    public void updateReadCodeState(boolean needRecharge, int readCodeCount) {

        this.recharge = needRecharge;
        this.readCodeCount = readCodeCount;
        // Usable codes are capped at the price; e.g. price 30 with 50 codes shows 30, with 10
        // codes shows 10.
        int canUseCount = Math.min(price, this.readCodeCount);
        readCodeView.setText(StringUtils.toStringOrEmpty((Object) String.format(ManhuarenApplication.getInstance().getString(R.string.str_d_read_code_deduction), canUseCount + "")));
        // With codes available the button pays and the discounted cost is shown whatever
        // needRecharge is; recharge only returns if the user deselects codes.
        if (readCodeCount > 0) {
            readCodeView.setVisibility(View.VISIBLE);
            costView.setGravity(Gravity.LEFT);
            buyButton.setText(R.string.str_dialog_batch_pay_download_pay);
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
            curCostView.setText(discountedCost + "");
        } else {
            readCodeView.setVisibility(View.GONE);
            costView.setGravity(Gravity.CENTER);
            curCostView.setText(normalCost + "");

            if (needRecharge) {
                buyButton.setText(R.string.str_dialog_batch_pay_download_recharge);
                buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
            } else {
                if (payScope == 1) {
                    buyButton.setText(R.string.str_dialog_batch_pay_download_pay_all);
                } else {

                    buyButton.setText(R.string.str_dialog_batch_pay_download_pay);
                }
                buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
            }
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_close) {

                    BatchPayDialog.this.dismiss();
                } else if (id == R.id.tv_buy_btn) {
                    buyClicked = true;
                    if (callback != null) {
                        // Codes are used only when some exist and the option is visible and still
                        // selected; the callback then gets mode 2 and the recharge check is
                        // skipped.
                        if (readCodeCount > 0 && readCodeView.getVisibility() == View.VISIBLE && readCodeView.isSelected()) {
                            callback.onPayRetry(2, payScope);
                            BatchPayDialog.this.dismiss();
                            return;
                        }

                        // Otherwise the stored recharge flag chooses between onPayDialogShow and a
                        // mode 0 payment retry.
                        if (recharge) {
                            callback.onPayDialogShow();
                        } else {
                            callback.onPayRetry(0, payScope);
                        }
                    }
                    // Dismiss runs after buyClicked is set, so no cancel is reported.
                    BatchPayDialog.this.dismiss();
                } else if (id == R.id.tv_read_code) {
                    // Toggling swaps the cost and button between the discounted pay state and the
                    // normal pay-or-recharge state.
                    boolean isSelected = !v.isSelected();
                    v.setSelected(isSelected);

                    if (isSelected) {
                        if (readCodeView.getVisibility() == View.VISIBLE) {
                            curCostView.setText(discountedCost + "");
                        }
                        buyButton.setText(R.string.str_dialog_batch_pay_download_pay);
                        buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                    } else {

                        curCostView.setText(normalCost + "");
                        if (recharge) {
                            buyButton.setText(R.string.str_dialog_batch_pay_download_recharge);
                            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
                        } else {
                            // The deselected pay state always uses the plain pay wording, even
                            // when payScope is 1.
                            buyButton.setText(R.string.str_dialog_batch_pay_download_pay);
                            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                        }
                    }
                }
            }
        };
    }

    /**
     * Choices are reported only once a callback is set; a null callback is tolerated.
     */
    public void setCallback(DownloadActivity.PaySuccessListener callback) {
        this.callback = callback;
    }

}
