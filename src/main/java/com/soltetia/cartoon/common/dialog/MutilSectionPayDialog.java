/*
 * Shows a bottom-sheet dialog that offers several multi-chapter purchase bundles, lets the user
 * pick one, and buys it with coins and optionally reading coupons. fillData builds one selectable
 * tile per priced bundle and selects the first; selectSection stores the chosen bundle in the buy
 * button's tag and relabels the button as a plain buy or a recharge-then-buy. A buy click reads
 * that tag and either calls purchaseSections directly or first runs a recharge through
 * PaymentLauncher. The notifyOnDismiss flag decides whether closing the dialog reports a plain
 * dismissal or stays silent after a successful purchase.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetTxtMoreChapterNeedCostBean;
import com.soltetia.cartoon.bean.TxtPurchaseChapterBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RotateTextView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class MutilSectionPayDialog extends BaseDialog {
    private TextView readCodeVerticalView;
    private TextView readCodeHorizontalView;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView closeButton;
    private LinearLayout sectionContainer;
    private TextView buyButton;
    private TextView curCostView;
    private TextView originalCostView;
    private LinearLayout accountLayout;
    private TextView curCoinView;
    private TextView curGiftCoinView;
    /**
     * Told about every dismissal while notifyOnDismiss is true, including the close button, an
     * empty bundle and a bare outside tap.
     */
    private PaySectionDialog.DismissListener dismissListener;
    /**
     * Receives the purchased chapter ids, and only after the server reports status 1.
     */
    private SectionBuyListener listener;
    /**
     * -1 means no comic has been set yet, and purchaseSections refuses to run in that state.
     */
    private int comicId = -1;

    /**
     * The selectable tiles in display order, whose tags hold their ChapterCost. In landscape these
     * are the half-row children, not the inflated rows, so their count can differ from the
     * container's child count.
     */
    private ArrayList<View> sectionViews;
    /**
     * Coupons the user holds, as last reported by fillData. It caps the deduction count shown on
     * the read-code toggle.
     */
    private int readingCouponCount;

    /**
     * Chooses both the tile layout in fillData and which of the two read-code toggles
     * getReadCodeView returns.
     */
    private boolean horizontal;

    /**
     * Holds the chapterId given to fillData and is passed through to the purchase and recharge
     * calls.
     */
    private long bookId = -1;
    /**
     * Gift coins plus paid coins from fillData. It is compared with a bundle's getMangaCoin() to
     * choose between a buy label and a recharge-and-buy label.
     */
    private int coinBalance = 0;
    /**
     * Gates the dismiss listener. Purchase success sets it false so the dismissal that follows
     * does not also report a cancel.
     */
    private boolean notifyOnDismiss = true;

    public MutilSectionPayDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    public void setDismissListener(PaySectionDialog.DismissListener listener) {
        dismissListener = listener;
    }

    public void setListener(SectionBuyListener listener) {
        this.listener = listener;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /**
     * Re-sizes the window at once, so accountLayout must already be bound by initViews. Call it
     * before fillData so the coupon toggle that matches the orientation is the one made visible.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        applyLayoutSize();
    }

    /**
     * In landscape the longer screen side becomes the width. The three-line exchange is a swap:
     * from 1080x1920 it gives width 1920 and height 1080, because height = 1080 + 1920 - 1920. On
     * devices flagged by DeviceUtils.isOrientationQuirkDevice() the swap only happens from Android
     * 7.0 (API N) on.
     */
    private void applyLayoutSize() {
        int width = ManhuarenApplication.getScreenWidth();
        int height = ManhuarenApplication.getScreenHeight();
        // in landscape the longer side becomes the width
        if (horizontal) {
            if (!DeviceUtils.isOrientationQuirkDevice() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (height > width) {
                    int t = width;
                    width = height;
                    height = t + height - width;
                }
            }
        }
        // Window setup can throw when the dialog has no window yet. The exception is swallowed,
        // and the account row below is sized anyway.
        try {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = width;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accountLayout.getLayoutParams();
        // The account row always takes the shorter screen side, so in the landscape example above
        // it is 1080 wide while the window is 1920.
        lp.width = width > height ? height : width;
        accountLayout.setLayoutParams(lp);
    }

    private TextView getReadCodeView() {
        // Either toggle can be the live one, so visibility and selection checks always go through
        // this method, never a fixed field.
        return horizontal ? readCodeHorizontalView : readCodeVerticalView;
    }

    @Override
    protected void initViews() {
        readCodeVerticalView = (TextView) findViewById(R.id.tv_read_code_v);
        readCodeHorizontalView = (TextView) findViewById(R.id.tv_read_code_h);
        // Both coupon toggles start hidden, and fillData reveals one only when the account holds
        // coupons. They start selected, so coupon use is on by default once a toggle is shown.
        readCodeVerticalView.setVisibility(View.GONE);
        readCodeHorizontalView.setVisibility(View.GONE);
        readCodeVerticalView.setSelected(true);
        readCodeHorizontalView.setSelected(true);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        sectionContainer = (LinearLayout) findViewById(R.id.ll_buy_section);
        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        curCostView = (TextView) findViewById(R.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(R.id.tv_original_cost);
        accountLayout = (LinearLayout) findViewById(R.id.rl_account_layout);
        curCoinView = (TextView) findViewById(R.id.tv_cur_coin);
        curGiftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);

        setCanceledOnTouchOutside(true);

        try {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle);
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getScreenWidth();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
        // A dismissal with notifyOnDismiss false, as after a purchase, skips the listener. A
        // dismissal from an outside tap uses whatever value the flag last held.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (notifyOnDismiss)
                    notifyDismiss();
            }
        });
        // Strike-through marks the pre-discount price. selectSection hides this view when both
        // prices are equal.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        // Each view gets its own listener instance, and all of them branch on the clicked view's
        // id. The buy button's listener is later removed and recreated through the same factory.
        readCodeVerticalView.setOnClickListener(createClickListener());
        readCodeHorizontalView.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayout(int width) {
        // The width argument is ignored, and the same layout serves both orientations. Only the
        // tile layouts chosen in fillData differ.
        return R.layout.dialog_pay_mutil_sections_v;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button always reports the dismissal.
                if (v.getId() == R.id.iv_close) {
                    notifyOnDismiss = true;
                    MutilSectionPayDialog.this.dismiss();
                } else if (v.getId() == R.id.tv_buy_btn) {
                    // A null tag means no bundle was ever selected, for example an empty bundle
                    // list, so the click just closes the dialog.
                    if (v.getTag() == null) {
                        notifyOnDismiss = true;
                        MutilSectionPayDialog.this.dismiss();
                    } else {
                        int index = pendingIndex;
                        if (v.getTag() instanceof GetTxtMoreChapterNeedCostBean.ChapterCost) {
                            // The listener is detached to block repeat taps while a request or
                            // recharge is pending. Every purchase callback and both recharge
                            // outcomes attach a fresh one.
                            buyButton.setOnClickListener(null);
                            GetTxtMoreChapterNeedCostBean.ChapterCost sectionCost = (GetTxtMoreChapterNeedCostBean.ChapterCost) v.getTag();
                            if (sectionCost == null) {
                                ToastUtils.showToast("请重新选择需要购买章节");
                                return;
                            }
                            // The label prefix tells whether selectSection or the toggle chose the
                            // recharge wording. In that case the recharge flow runs first, with
                            // coupon type 0, before any purchase.
                            if (StringUtils.toStringOrEmpty(buyButton.getText()).startsWith("充值并")) {
                                showPurchaseConfirm(comicId, sectionCost.getChapters(), bookId, sectionCost, 0);
                            } else if (getReadCodeView().getVisibility() == View.VISIBLE
                                    && getReadCodeView().isSelected()) {
                                // Coupon type 1 is sent only when the toggle for the current
                                // orientation is both visible and selected.
                                purchaseSections(comicId, sectionCost.getChapters(), bookId, sectionCost, false, 1);
                            } else {
                                purchaseSections(comicId, sectionCost.getChapters(), bookId, sectionCost, false, 0);
                            }
                        }
                    }
                } else if (v.getId() == R.id.tv_read_code_h
                        || v.getId() == R.id.tv_read_code_v) {
                    // Flips coupon use, then recomputes the label from the new state. With a
                    // visible, selected toggle the label is always a plain buy, even when coins
                    // fall short. For example, with balance 30 and cost 50 the label reads buy
                    // while the toggle is on and recharge-and-buy once it is off.
                    v.setSelected(!v.isSelected());
                    if (buyButton.getTag() instanceof GetTxtMoreChapterNeedCostBean.ChapterCost) {
                        GetTxtMoreChapterNeedCostBean.ChapterCost sectionCost = (GetTxtMoreChapterNeedCostBean.ChapterCost) buyButton.getTag();
                        if (sectionCost == null)
                            return;
                        if (v.isSelected()) {
                            if (getReadCodeView().getVisibility() == View.VISIBLE) {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                                buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                            } else if (coinBalance < sectionCost.getMangaCoin()) {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                                buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
                            } else {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                                buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                            }
                        } else {
                            if (coinBalance < sectionCost.getMangaCoin()) {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                                buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
                            } else {
                                buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                                buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                            }
                        }
                        // Only the discounted price is redrawn here. The original price and its
                        // visibility stay as selectSection left them.
                        curCostView.setText(sectionCost.getPreferentialMangaCoin() + "");
                    }
                }
            }
        };
    }

    /**
     * Launches a recharge and resumes the same purchase when it succeeds, marking it as a recharge
     * payment. Either outcome clears the shared PaymentLauncher callback and restores the buy
     * button's click handling.
     */
    private void showPurchaseConfirm(final int comicId, final ArrayList<Long> sectionIds, final long
            bookId, final GetTxtMoreChapterNeedCostBean.ChapterCost cost, final int useReadingCouponType) {
        PaymentLauncher.startRechargeWithCallback(context, new PaymentLauncher.PayCallback() {
            @Override
            public void onPaySuccess() {
                PaymentLauncher.clearCallback();
                buyButton.setOnClickListener(createClickListener());
                purchaseSections(comicId, sectionIds, bookId, cost, true, useReadingCouponType);
            }

            @Override
            public void onPayFailure() {
                PaymentLauncher.clearCallback();
                buyButton.setOnClickListener(createClickListener());
            }
        });
    }

    /**
     * Set from outside, and only copied into a local when the buy button is clicked.
     */
    private int pendingIndex = -1;

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    /**
     * Fills the dialog for one bundle list and returns early if the cost bean is null or initViews
     * has not bound the container. Views are rebuilt from scratch on each call, and the first
     * usable tile is selected, which also sets the buy button's tag and label.
     */
    public void fillData(int comicId, GetTxtMoreChapterNeedCostBean costBean, long chapterId, String
            chapterName, String currentRead) {
        if (costBean == null || sectionContainer == null)
            return;
        this.comicId = comicId;
        this.bookId = chapterId;
        if (costBean.getUserAccountInfo() != null) {
            if (costBean.getUserAccountInfo().getReadingCouponCount() > 0) {
                readingCouponCount = costBean.getUserAccountInfo().getReadingCouponCount();
                getReadCodeView().setVisibility(View.VISIBLE);
            } else {
                readCodeHorizontalView.setVisibility(View.GONE);
                readCodeVerticalView.setVisibility(View.GONE);
            }
            // Example: 20 gift coins and 30 paid coins give a coinBalance of 50. Without account
            // info the balance falls back to 0, so every bundle with a positive coin cost gets the
            // recharge label.
            coinBalance = costBean.getUserAccountInfo().getRemainingGiftCoin() + costBean.getUserAccountInfo().getRemainingMangaCoin();
            curCoinView.setText(String.format(ManhuarenApplication.getInstance()
                    .getString(R.string.str_dialog_pay_cur_coin2), costBean.getUserAccountInfo().getRemainingMangaCoin() + ""));
            if (StringUtils.isEmptyString(costBean.getChargeStrategy())) {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), costBean.getUserAccountInfo().getRemainingGiftCoin() + ""));
            } else {
                if (costBean.getUserAccountInfo().getRemainingGiftCoin() > 0) {
                    String content = String.format(ManhuarenApplication.getInstance()
                            .getString(R.string.str_dialog_pay_cur_coin3), costBean.getUserAccountInfo().getRemainingGiftCoin() + "");
                    // With a charge strategy and a positive gift balance, the strategy is appended
                    // in parentheses and drawn smaller. The split point is the length minus the
                    // strategy length minus 2 for the brackets. For example, an 8-character base
                    // and a 3-character strategy give 13 characters: [0,8) at space_12 and [8,13)
                    // at space_10.
                    content += "(" + costBean.getChargeStrategy() + ")";
                    android.text.SpannableString spannableString = new SpannableString(content);
                    AbsoluteSizeSpan sizeSpan_0 = new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance()
                            .getResources().getDimension(com.yingqidm.pay.R.dimen.space_12), false);
                    spannableString.setSpan(sizeSpan_0, 0, (content.length() - (costBean.getChargeStrategy().length() + 2)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    AbsoluteSizeSpan sizeSpan_1 = new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance()
                            .getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), false);
                    spannableString.setSpan(sizeSpan_1, (content.length() - (costBean.getChargeStrategy().length() + 2)), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    curGiftCoinView.setText(spannableString);
                } else {
                    curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                            .getString(R.string.str_dialog_pay_cur_coin3), costBean.getUserAccountInfo().getRemainingGiftCoin() + ""));
                }
            }
        } else {
            coinBalance = 0;
        }

        // When the current reading position is known, it is appended to the chapter name in angle
        // brackets before both are formatted into the title.
        if (StringUtils.isEmptyString(currentRead))
            titleView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_title),
                    StringUtils.toStringOrEmpty(chapterName)));
        else
            titleView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_title),
                    StringUtils.toStringOrEmpty(chapterName) + "<" + currentRead + ">"));
        // Clearing both the container and the tile list keeps repeated fillData calls from
        // stacking old tiles or leaving stale selections.
        sectionContainer.removeAllViews();
        if (sectionViews == null)
            sectionViews = new ArrayList<>();
        sectionViews.clear();
        if (!StringUtils.isEmptyList(costBean.getChapterCost())) {
            if (horizontal) {
                // two sections per row
                int i = 0;
                // Each pass fills one row with up to two bundles, moving i past each one. For
                // three bundles, row one holds items 0 and 1, and row two holds item 2 with its
                // right half hidden.
                while (i < costBean.getChapterCost().size()) {
                    View item = LayoutInflater.from(context).inflate(R.layout.view_mutil_pay_items, null);
                    View view1 = item.findViewById(R.id.view1);
                    View view2 = item.findViewById(R.id.view2);
                    TextView sectionCount = (TextView) view1.findViewById(R.id.tv_section_count);
                    TextView payCount = (TextView) view1.findViewById(R.id.tv_pay_count);
                    RotateTextView labelTv = (RotateTextView) view1.findViewById(R.id.tv_label);
                    view1.setTag(costBean.getChapterCost().get(i));
                    // The whole row is added only when its left bundle has chapter info. Without
                    // it, the row and any right-hand bundle in it are dropped, although the tag is
                    // already set.
                    if (costBean.getChapterCost().get(i).getChapterInfo() != null) {
                        sectionCount.setText(StringUtils.toStringOrEmpty(costBean.getChapterCost().get(i).getChapterInfo().getTitle()));
                        payCount.setText(StringUtils.toStringOrEmpty(costBean.getChapterCost().get(i).getChapterInfo().getContent()));
                        sectionViews.add(view1);
                        sectionContainer.addView(item);
                    }
                    if (costBean.getChapterCost().get(i).getDiscount() != null &&
                            !StringUtils.isEmptyString(costBean.getChapterCost().get(i).getDiscount().getContent())) {
                        labelTv.setVisibility(View.VISIBLE);
                        labelTv.setText(costBean.getChapterCost().get(i).getDiscount().getContent());
                    } else {
                        labelTv.setVisibility(View.GONE);
                    }
                    i++;
                    // The last bundle fell in the left half. The extra i++ pushes i past the size
                    // so the loop ends after the listeners are attached.
                    if (i >= costBean.getChapterCost().size()) {
                        view2.setVisibility(View.GONE);
                        i++;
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
                        continue;
                    }
                    view2.setVisibility(View.VISIBLE);
                    sectionCount = (TextView) view2.findViewById(R.id.tv_section_count);
                    payCount = (TextView) view2.findViewById(R.id.tv_pay_count);
                    labelTv = (RotateTextView) view2.findViewById(R.id.tv_label);
                    view2.setTag(costBean.getChapterCost().get(i));
                    // A right-hand bundle without chapter info stays visible in the row but is not
                    // added to sectionViews. It still responds to taps because its listener is
                    // attached below.
                    if (costBean.getChapterCost().get(i).getChapterInfo() != null) {
                        sectionCount.setText(StringUtils.toStringOrEmpty(costBean.getChapterCost().get(i).getChapterInfo().getTitle()));
                        payCount.setText(StringUtils.toStringOrEmpty(costBean.getChapterCost().get(i).getChapterInfo().getContent()));
                        sectionViews.add(view2);
                    }
                    if (costBean.getChapterCost().get(i).getDiscount() != null &&
                            !StringUtils.isEmptyString(costBean.getChapterCost().get(i).getDiscount().getContent())) {
                        labelTv.setVisibility(View.VISIBLE);
                        labelTv.setText(costBean.getChapterCost().get(i).getDiscount().getContent());
                    } else {
                        labelTv.setVisibility(View.GONE);
                    }
                    i++;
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
                // Portrait shows one tile per bundle. A bundle without chapter info is skipped
                // entirely and never added to the container.
                for (GetTxtMoreChapterNeedCostBean.ChapterCost info : costBean.getChapterCost()) {
                    View item = LayoutInflater.from(context).inflate(R.layout.view_mutil_pay_item, null);
                    TextView sectionCount = (TextView) item.findViewById(R.id.tv_section_count);
                    TextView payCount = (TextView) item.findViewById(R.id.tv_pay_count);
                    RotateTextView labelTv = (RotateTextView) item.findViewById(R.id.tv_label);
                    item.setTag(info);
                    if (info.getChapterInfo() == null)
                        continue;
                    sectionCount.setText(StringUtils.toStringOrEmpty(info.getChapterInfo().getTitle()));
                    payCount.setText(StringUtils.toStringOrEmpty(info.getChapterInfo().getContent()));
                    sectionContainer.addView(item);
                    sectionViews.add(item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                    if (info.getDiscount() != null && !StringUtils.isEmptyString(info.getDiscount().getContent())) {
                        labelTv.setVisibility(View.VISIBLE);
                        labelTv.setText(info.getDiscount().getContent());
                    } else {
                        labelTv.setVisibility(View.GONE);
                    }
                }
            }
            if (sectionViews.size() > 0) {
                // Selecting the first tile here sets the buy button's tag. Without it the buy
                // button would only close the dialog.
                selectSection(sectionViews.get(0), sectionViews);
            }
        }
    }

    /**
     * Resets every tile to the normal look, then highlights v. Each tile must contain the
     * background layout, both texts and the check icon, or the lookups fail. The chosen bundle
     * also drives the button label, prices and coupon deduction text.
     */
    private void selectSection(View v, ArrayList<View> sections) {
        if (StringUtils.isEmptyList(sections))
            return;
        for (View tempView : sections) {
            RelativeLayout bgLayout = (RelativeLayout) tempView.findViewById(R.id.rl_bg_layout);
            TextView sectionCount = (TextView) tempView.findViewById(R.id.tv_section_count);
            TextView payCount = (TextView) tempView.findViewById(R.id.tv_pay_count);
            ImageView iconIv = (ImageView) tempView.findViewById(R.id.iv_select);

            bgLayout.setBackgroundResource(R.drawable.bg_mutil_section_normal);
            sectionCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front1));
            payCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
            iconIv.setVisibility(View.INVISIBLE);
        }

        RelativeLayout bgLayout = (RelativeLayout) v.findViewById(R.id.rl_bg_layout);
        TextView sectionCount = (TextView) v.findViewById(R.id.tv_section_count);
        ImageView iconIv = (ImageView) v.findViewById(R.id.iv_select);
        bgLayout.setBackgroundResource(R.drawable.bg_buy_mutil_section);
        sectionCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_main));
        iconIv.setVisibility(View.VISIBLE);

        if (v.getTag() != null && v.getTag() instanceof GetTxtMoreChapterNeedCostBean.ChapterCost) {
            GetTxtMoreChapterNeedCostBean.ChapterCost sectionCost = (GetTxtMoreChapterNeedCostBean.ChapterCost) v.getTag();
            if (sectionCost != null) {
                // Same three-way label choice as the coupon toggle: visible and selected coupons
                // give a plain buy, otherwise a balance below getMangaCoin() gives
                // recharge-and-buy.
                if (getReadCodeView().getVisibility() == View.VISIBLE
                        && getReadCodeView().isSelected()) {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                    buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                } else if (coinBalance < sectionCost.getMangaCoin()) {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                    buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
                } else {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                    buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                }
                originalCostView.setText(sectionCost.getOriginalMangaCoin() + "");
                curCostView.setText(sectionCost.getPreferentialMangaCoin() + "");
                // Equal original and discounted prices mean no discount, so the struck-through
                // price is hidden.
                if (sectionCost.getOriginalMangaCoin() == sectionCost.getPreferentialMangaCoin()) {
                    originalCostView.setVisibility(View.GONE);
                } else {
                    originalCostView.setVisibility(View.VISIBLE);
                }
            }
            if (!StringUtils.isEmptyList(sectionCost.getChapters())) {
                // Coupons used are capped by the chapters bought. For example, 10 chapters with 3
                // coupons shows 3, and 2 chapters with 3 coupons shows 2. Both toggles are updated
                // so a later orientation change shows the same count.
                int t = Math.min(sectionCost.getChapters().size(), readingCouponCount);
                readCodeHorizontalView.setText(StringUtils.toStringOrEmpty(String.format(ManhuarenApplication.getInstance().getString(R.string.str_d_read_code_deduction), t + "")));
                readCodeVerticalView.setText(StringUtils.toStringOrEmpty(String.format(ManhuarenApplication.getInstance().getString(R.string.str_d_read_code_deduction), t + "")));
            }
        }
        // The buy click reads its bundle from this tag, so the last selected tile decides what
        // gets purchased.
        buyButton.setTag(v.getTag());
    }

    /**
     * Sends the purchase for the given chapter ids. An empty id list or an unset comic closes the
     * dialog instead. A progress indicator is shown only when the context is a BaseActivity, and
     * onOver hides it again.
     */
    private void purchaseSections(int comicId, final ArrayList<Long> sections, final long chapterId,
                                  final GetTxtMoreChapterNeedCostBean.ChapterCost sectionCost, final boolean isRechargePay, final int useReadingCouponType) {
        if (StringUtils.isEmptyList(sections) || comicId == -1) {
            notifyOnDismiss = true;
            MutilSectionPayDialog.this.dismiss();
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        final long tempSectionId = chapterId;
        // The ids are copied to an array once, and the same array goes to the request and to
        // SectionBuyListener.onPurchased.
        final Long[] sectionIds = sections.toArray(new Long[sections.size()]);
        ApiRequests.purchaseBookChapter(comicId, sectionIds, new MHRCallbackListener<TxtPurchaseChapterBean>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(TxtPurchaseChapterBean t) {
                // The buy button gets a listener back before any status is checked, so even the
                // early returns below leave it tappable.
                buyButton.setOnClickListener(createClickListener());
                if (t == null) {
                    notifyOnDismiss = true;
                    return;
                }
                if (tempSectionId != chapterId) {
                    notifyOnDismiss = true;
                    return;
                }
                // Status 0 means coins ran short. After a recharge payment the balance labels are
                // refreshed first, and the recharge flow reopens for the stored comic and book.
                if (t.getStatus() == 0) {
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    notifyOnDismiss = true;
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    showPurchaseConfirm(MutilSectionPayDialog.this.comicId, sectionCost.getChapters(), bookId, sectionCost, useReadingCouponType);
                } else if (t.getStatus() == 1) {
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    // The flag is cleared before dismissing so the dismiss listener stays silent,
                    // and the purchase listener is told afterwards.
                    notifyOnDismiss = false;
                    MutilSectionPayDialog.this.dismiss();
                    if (listener != null) {
                        listener.onPurchased(sectionIds);
                    }
                } else if (t.getStatus() == 2) {
                    notifyOnDismiss = true;
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }

            }

            @Override
            public void onFailure(HttpException arg0) {
                // Network and server failures only show a toast and re-enable the buy button. The
                // dialog stays open for a retry.
                ToastUtils.showToast("购买失败,请稍后重试");
                buyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onCustomException(String code, String msg) {
                ToastUtils.showToast("购买失败,请稍后重试");
                buyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onOver() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
            }

        });
    }

    /**
     * Public so callers can report a dismissal directly. It does nothing when no dismiss listener
     * is set.
     */
    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Reloads the wallet and rewrites only the two balance labels, without the charge-strategy
     * suffix. coinBalance keeps the value fillData set, and failures are ignored.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {

            @Override
            public void onSuccess(GetBalanceBean t) {
                if (t == null || curCoinView == null || curGiftCoinView == null)
                    return;
                curCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin2), t.getMangaCoinBalance() + ""));
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance()
                        .getString(R.string.str_dialog_pay_cur_coin3), t.getGiftCoinBalance() + ""));
            }

            @Override
            public void onFailure(HttpException arg0) {

            }

            @Override
            public void onCustomException(String code, String msg) {

            }
        });
    }

    /**
     * Implemented by the screen that opened the dialog. It receives the chapter ids just bought,
     * after the dialog has been dismissed.
     */
    public interface SectionBuyListener {
        void onPurchased(Long[] sections);
    }

}
