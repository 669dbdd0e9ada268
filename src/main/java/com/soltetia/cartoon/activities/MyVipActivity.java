/*
 * Drives the VIP membership screen: it loads the membership, channel and price data, shows them as
 * typed rows in one RecyclerView list, and runs a purchase through the chosen payment channel.
 * loadVipOpenPayInfo builds the list, then its onOver hook chains loadTopVipManga and
 * loadMyVipTopic, which add extra rows to the same adapter list. A purchase goes from the pay
 * button's stored goods and channel tags through startPayChannel, which picks a web or native
 * route and creates the order. Results come back through payListener, onActivityResult or
 * checkPayResult and end in onPaySucceeded or a failure toast. The isPaying flag is shared across
 * all of these and blocks a second payment until one of those paths clears it.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.myvip.MyVipAdapter;
import com.soltetia.cartoon.adapter.myvip.MyVipPayHolder;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdyenAuthoriseBean;
import com.soltetia.cartoon.bean.AmountBean;
import com.soltetia.cartoon.bean.GetMyVipTopicBean;
import com.soltetia.cartoon.bean.GetTopVipMangaBean;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.bean.HuaWeiOwntradeBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.OwntradeBean;
import com.soltetia.cartoon.common.dialog.PaymentPlugDialog;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.VipAreaLimitDialog;
import com.soltetia.cartoon.common.utils.RsaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.recyclerview.base.MyLinearLayoutManager;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.MyVipEntity;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;
import com.kankan.manhua.R;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.yingqidm.pay.adyen.AdyenParameter;
import com.yingqidm.pay.adyen.AdyenPayListener;
import com.yingqidm.pay.alipay.AliPayParameter;
import com.yingqidm.pay.config.YQPayStatus;
import com.yingqidm.pay.gangupay.GanguPayParameter;
import com.yingqidm.pay.listener.YQPaymentListener;
import com.yingqidm.pay.paypal.PaypalParameter;
import com.yingqidm.pay.webpay.WebPayParameter;
import com.yingqidm.pay.wxpay.WXPayParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import onepaidpaymentsdk.gangutech.com.onepaidpaymentsdk.OnePaidClient;
import onepaidpaymentsdk.gangutech.com.onepaidpaymentsdk.OnePaidMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for buying or renewing VIP; payListener is registered with PaymentLauncher in initViews,
 * so launcher results come back to this instance.
 */
public class MyVipActivity extends BaseActivity {
    private TextView payButton, historyButton, costText, totalText;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private View loadDataView, progressView5, noDataView, errorRefreshView;
    private MyVipAdapter adapter;
    private PaymentPlugDialog googlePayDialog;
    /**
     * Set true when the loaded VIP info has isVip 1 and vipStatus 0, or after a successful
     * payment; nothing in this class sets it back to false, and onDestroy reports it to the
     * PaymentLauncher callback.
     */
    private boolean isVip;
    /**
     * Marked true together with isVip in onPaySucceeded.
     */
    private boolean paySucceeded;
    ConfirmDialog successDialog;
    /**
     * The user id seen at the last load; onResume compares it with the session to spot a login or
     * account change.
     */
    private int userId;
    private int areaId;
    private String language;
    private String bizName;
    private String countryCode;
    /**
     * Keeps the first non-empty catalog value found among the channels; once set, later reloads
     * keep it, because the loop only looks while it is empty.
     */
    private String huaWeiPayServiceCatalog;
    /**
     * Created once and reused for each reload that returns an area hint.
     */
    private VipAreaLimitDialog areaHintDialog;
    /**
     * Busy flag that stops overlapping payments; checkPaymentBusy reads it, and each result path
     * (payListener, checkPayResult, showPayFailed, onActivityResult) clears it.
     */
    private boolean isPaying = false;
    /**
     * Name of the channel last passed to startPayChannel; onPaySucceeded saves it under
     * vip_recently_paid_config.
     */
    private String payChannelName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs before initData; payListener is a field initializer, so it is already built when it
        // is handed to the launcher here.
        PaymentLauncher.initPayManager(payListener);
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        historyButton = (TextView) findViewById(R.id.tv_right);
        costText = (TextView) findViewById(R.id.tv_cost);
        totalText = (TextView) findViewById(R.id.tv_total);
        payButton = (TextView) findViewById(R.id.tv_pay);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerView);
        loadDataView = findViewById(R.id.ll_load_data);
        progressView5 = findViewById(R.id.ll_progress);
        noDataView = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this, 1, false));
        adapter = new MyVipAdapter();
        recyclerView.setAdapter(adapter);
        // Until the user picks a goods item, the total line is formatted with a default currency
        // symbol; onCostSelected later redraws it with the goods' own symbol.
        totalText.setText(Html.fromHtml(String.format(getString(R.string.str_my_vip_total), "¥")));
        // The loading overlay stays up until loadVipOpenPayInfo fills the list, or showLoadError
        // turns it into the retry view.
        loadDataView.setVisibility(View.VISIBLE);
        payButton.setBackgroundColor(getResources().getColor(R.color.color_main));
        // Cached before the first load so onResume does not reload again for the same user.
        userId = UserSession.getCachedUserId();
        loadVipOpenPayInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int userId = UserSession.getCachedUserId();
        // Returning from LoginActivity, for example going from -1 to a real id, makes the screen
        // reload for the new account.
        if (this.userId != userId) {
            this.userId = userId;
            loadVipOpenPayInfo();
        }
        // Once the payment app needed by the googlepay channel is installed, the install prompt
        // opened by startPayChannel is no longer needed.
        if (PaymentLauncher.isPaymentAppInstalled(this)) {
            if (googlePayDialog != null) googlePayDialog.dismiss();
        }
    }

    @Override
    protected void initListeners() {
        // One listener is made per view; each instance dispatches on the clicked view id, so
        // sharing or not sharing them makes no difference.
        backButton.setOnClickListener(createClickListener());
        historyButton.setOnClickListener(createClickListener());
        payButton.setOnClickListener(createClickListener());
        adapter.setPayChannelListener(new MyVipPayHolder.PayCallback() {
            @Override
            public void onCostSelected(GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto goods, GetVipOpenPayInfoBean.VipOpenPayChannelDto channel) {
                // A null goods item is ignored, so the previous selection and its button tags stay
                // in place.
                if (goods == null)
                    return;
                // The pay button's tags carry the current selection; startPay reads these same two
                // keys back.
                payButton.setTag(R.id.tag_vip_pay_goods, goods);
                payButton.setTag(R.id.tag_vip_pay_channel, channel);
                // Shows the bare amount; the currency symbol goes into the total line below, with
                // a null symbol turned into safe text.
                costText.setText("" + goods.getAmount());
                totalText.setText(Html.fromHtml(String.format(getString(R.string.str_my_vip_total), StringUtils.toSafeString(goods.getAmountSymbol()))));
            }

            @Override
            public void onRetryPay(String payParams, String payCode) {
                // Resubmits a stored order result check through the same path a failed submit uses
                // for its retry button.
                startPayFromJson(payParams, payCode);
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_right) {
                    Intent tag = new Intent(MyVipActivity.this, VipOpenHistoryActivity.class);
                    startActivity(tag);
                } else if (id == R.id.tv_pay) {
                    // A cached id of -1 means no one is logged in, so the login screen opens
                    // instead of a payment.
                    if (UserSession.getCachedUserId() == -1) {
                        Intent tag = new Intent(MyVipActivity.this, LoginActivity.class);
                        startActivity(tag);
                    } else {
                        startPay();
                    }
                }
            }
        };
    }

    private void startPay() {

        // Checked before reading the selection so a second tap during a payment only shows a
        // toast.
        if (checkPaymentBusy()) {
            return;
        }
        GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto goods = (GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto) payButton.getTag(R.id.tag_vip_pay_goods);
        GetVipOpenPayInfoBean.VipOpenPayChannelDto payChannel = (GetVipOpenPayInfoBean.VipOpenPayChannelDto) payButton.getTag(R.id.tag_vip_pay_channel);
        // Both tags stay empty until the user has picked a goods item from a channel row.
        if (goods == null || payChannel == null) {
            toast("充值信息获取错误");
            return;
        }
        startPayChannel(goods, payChannel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells whoever opened this screen through PaymentLauncher whether the user ends up as
        // VIP, either from the last load or from a payment made here.
        if (PaymentLauncher.getCallback() != null) {
            if (isVip) {
                PaymentLauncher.getCallback().onPaySuccess();
            } else {
                PaymentLauncher.getCallback().onPayFailure();
            }
        }
    }

    private void noticeRefreshUserVip() {
        // Asks the server to refresh the user's VIP state after a payment; errors are ignored, and
        // the success dialog's dismiss reloads the data anyway.
        ApiRequests.noticeRefreshUserVip(new MHRCallbackListener<String>() {
            @Override
            public void onCustomException(String errorNo, String strMsg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    private void loadVipOpenPayInfo() {
        // Rebuilds the whole list from the server response: a user header, then a channel row, a
        // code exchange row, and privilege tables and benefit sections where present, and finally
        // an optional area hint dialog.
        ApiRequests.getVipOpenPayInfo(new MHRCallbackListener<GetVipOpenPayInfoBean>() {
            @Override
            public void onSuccess(GetVipOpenPayInfoBean getVipOpenPayInfoBean, final boolean isCache) {
                // A null response leaves the list unchanged; the onOver hook below still decides
                // whether the error view is shown.
                if (getVipOpenPayInfoBean == null)
                    return;
                // Copies the fresh VIP info into the stored session user so other screens see the
                // same state.
                if (getVipOpenPayInfoBean.getVipInfo() != null) {
                    MHRUserBean userBean = UserSession.getUser();
                    if (userBean != null) {
                        userBean.setVip(getVipOpenPayInfoBean.getVipInfo());
                        UserSession.saveUser(userBean);
                    }
                }
                // For example isVip 1 with vipStatus 0 sets the flag, while vipStatus 2 does not,
                // although it still gets the renew label at 245.
                if (getVipOpenPayInfoBean.getVipInfo() != null && getVipOpenPayInfoBean.getVipInfo().getIsVip() == 1 && getVipOpenPayInfoBean.getVipInfo().getVipStatus() == 0)
                    isVip = true;
                // These four values are kept for startPayChannel, which sends them as bizName and
                // in the bizArgs map of the order request.
                areaId = getVipOpenPayInfoBean.getAreaId();
                bizName = getVipOpenPayInfoBean.getBizName();
                countryCode = getVipOpenPayInfoBean.getCountryCode();
                language = getVipOpenPayInfoBean.getLanguage();
                // The old rows are cleared before the new list is added, so repeated reloads, such
                // as after a payment, do not pile up duplicates.
                if (adapter == null) return;
                adapter.clearEntities();
                ArrayList<MyVipEntity> entities = new ArrayList<>();
                MyVipEntity userEntity = new MyVipEntity();
                userEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_USER.ordinal());
                // The renew label is shown for any VIP whose vipStatus is not 1; every other case,
                // including missing VIP info, shows the default pay text.
                if (getVipOpenPayInfoBean.getVipInfo() != null && getVipOpenPayInfoBean.getVipInfo().getIsVip() == 1 && getVipOpenPayInfoBean.getVipInfo().getVipStatus() != 1) {
                    payButton.setText("续费");
                } else {
                    payButton.setText(R.string.str_my_vip_pay);
                }
                userEntity.setVipInfo(getVipOpenPayInfoBean.getVipInfo());
                userEntity.setVipGrowInfo(getVipOpenPayInfoBean.getVipGrowInfo());
                entities.add(userEntity);
                // The channel row is added only when the server returns at least one channel;
                // without it no goods can be picked and startPay only toasts.
                if (!StringUtils.isEmptyList(getVipOpenPayInfoBean.getChannels())) {
                    for (GetVipOpenPayInfoBean.VipOpenPayChannelDto channel : getVipOpenPayInfoBean.getChannels()) {
                        if (channel == null) continue;
                        // Stops at the first channel carrying a non-empty catalog value; if the
                        // field is already filled, the loop changes nothing.
                        if (StringUtils.isEmptyText(huaWeiPayServiceCatalog)) {
                            huaWeiPayServiceCatalog = channel.getHuaWeiPayServiceCatalog();
                            if (!StringUtils.isEmptyText(huaWeiPayServiceCatalog)) break;
                        }
                    }
                    MyVipEntity payChannelEntity = new MyVipEntity();
                    payChannelEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal());
                    payChannelEntity.setHelpPageUrl(getVipOpenPayInfoBean.getHelpPageUrl());
                    payChannelEntity.setChannels(getVipOpenPayInfoBean.getChannels());
                    entities.add(payChannelEntity);
                }
                // The code exchange row is also the anchor that loadMyVipTopic uses to place the
                // topic row.
                if (!StringUtils.isEmptyText(getVipOpenPayInfoBean.getCodeExchangePageUrl())) {
                    MyVipEntity codeExchange = new MyVipEntity();
                    codeExchange.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_CODE_EXCHANGE.ordinal());
                    codeExchange.setCodeExchangePageUrl(getVipOpenPayInfoBean.getCodeExchangePageUrl());
                    entities.add(codeExchange);
                }
                // The month and year benefit sections are nested in this check, so they are only
                // built when the privilege table info is present too.
                if (getVipOpenPayInfoBean.getVipPrivilegeInfoDto() != null) {
                    MyVipEntity monthPrivilegeEntity = new MyVipEntity();
                    monthPrivilegeEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TITLE.ordinal());
                    // Falls back to a fixed title when the server's title is empty; the sections
                    // below do the same with their own defaults.
                    monthPrivilegeEntity.setTitle(StringUtils.defaultIfEmpty(getVipOpenPayInfoBean.getVipPrivilegeInfoDto().getTitle(), "VIP特权"));
                    entities.add(monthPrivilegeEntity);
                    // The column names become one header row, and each entry of dataRows becomes
                    // its own row after it.
                    if (!StringUtils.isEmptyList(getVipOpenPayInfoBean.getVipPrivilegeInfoDto().getColumnNames())) {
                        MyVipEntity privilegeColumnEntity = new MyVipEntity();
                        privilegeColumnEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_COLUMN_NAMES.ordinal());
                        privilegeColumnEntity.setColumnNames(getVipOpenPayInfoBean.getVipPrivilegeInfoDto().getColumnNames());
                        entities.add(privilegeColumnEntity);
                    }
                    if (!StringUtils.isEmptyList(getVipOpenPayInfoBean.getVipPrivilegeInfoDto().getDataRows())) {
                        for (ArrayList<String> dataRow : getVipOpenPayInfoBean.getVipPrivilegeInfoDto().getDataRows()) {
                            MyVipEntity privilegeDataEntity = new MyVipEntity();
                            privilegeDataEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_DATA_ROWS.ordinal());
                            privilegeDataEntity.setDataRows(dataRow);
                            entities.add(privilegeDataEntity);
                        }
                    }
                    if (getVipOpenPayInfoBean.getVipMonthPrivilegeInfo() != null) {
                        MyVipEntity vipMonthEntity = new MyVipEntity();
                        vipMonthEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TITLE.ordinal());
                        vipMonthEntity.setTitle(StringUtils.defaultIfEmpty(getVipOpenPayInfoBean.getVipMonthPrivilegeInfo().getTitle(), "VIP福利"));
                        Resources resources = ManhuarenApplication.getInstance().getResources();
                        // The spacing for the title comes from a dimension in the payment module's
                        // resources.
                        vipMonthEntity.setWhiteSpaceHeight((int) resources.getDimension(com.yingqidm.pay.R.dimen.space_14));
                        entities.add(vipMonthEntity);
                        if (!StringUtils.isEmptyList(getVipOpenPayInfoBean.getVipMonthPrivilegeInfo().getPrivilegeItems())) {
                            for (GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto item : getVipOpenPayInfoBean.getVipMonthPrivilegeInfo().getPrivilegeItems()) {
                                MyVipEntity privilegeItemEntity = new MyVipEntity();
                                privilegeItemEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PRIVILEGE_ITEM.ordinal());
                                privilegeItemEntity.setPrivilegeItem(item);
                                entities.add(privilegeItemEntity);
                            }
                        }
                    }
                    if (getVipOpenPayInfoBean.getVipYearPrivilegeInfo() != null) {
                        MyVipEntity vipYearEntity = new MyVipEntity();
                        vipYearEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TITLE.ordinal());
                        vipYearEntity.setTitle(StringUtils.defaultIfEmpty(getVipOpenPayInfoBean.getVipYearPrivilegeInfo().getTitle(), "年费VIP福利"));
                        Resources resources = ManhuarenApplication.getInstance().getResources();
                        vipYearEntity.setWhiteSpaceHeight((int) resources.getDimension(com.yingqidm.pay.R.dimen.space_10));
                        entities.add(vipYearEntity);
                        if (!StringUtils.isEmptyList(getVipOpenPayInfoBean.getVipYearPrivilegeInfo().getPrivilegeItems())) {
                            for (GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto item : getVipOpenPayInfoBean.getVipYearPrivilegeInfo().getPrivilegeItems()) {
                                MyVipEntity privilegeItemEntity = new MyVipEntity();
                                privilegeItemEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PRIVILEGE_ITEM.ordinal());
                                privilegeItemEntity.setPrivilegeItem(item);
                                entities.add(privilegeItemEntity);
                            }
                        }
                    }
                }
                // Adds the rows and redraws at once, then hides the loading overlay, so the error
                // view in showLoadError only shows when this point is not reached.
                adapter.addEntities(entities);
                adapter.notifyDataSetChanged();
                loadDataView.setVisibility(View.GONE);
                // Without an area hint the method ends here; with one, the shared dialog is filled
                // and shown on every load that returns it.
                if (getVipOpenPayInfoBean.getAreaAbnormalHint() == null)
                    return;
                if (areaHintDialog == null) {
                    areaHintDialog = new VipAreaLimitDialog(MyVipActivity.this);
                }
                areaHintDialog.setContent(getVipOpenPayInfoBean.getAreaAbnormalHint().getAreaName(), getVipOpenPayInfoBean.getAreaAbnormalHint().getHintContent());
                areaHintDialog.show();

            }

            @Override
            public void onOver() {
                // Runs from the onOver hook of this request and then starts the next request in
                // the chain, which adds the top manga row.
                showLoadError();
                loadTopVipManga();
            }

            @Override
            public void onCustomException(String errorNo, String strMsg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    private void showLoadError() {
        // Acts only while the list is still empty, so a failed reload over data that is already
        // shown leaves the screen as it is.
        if (adapter == null || StringUtils.isEmptyList(adapter.getEntities())) {
            loadDataView.setVisibility(View.VISIBLE);
            progressView5.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            // The retry tap brings the spinner back and runs the full load again, which lands back
            // here if it fails again.
            errorRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressView5.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    loadVipOpenPayInfo();
                }
            });
        }
    }

    private void loadTopVipManga() {
        ApiRequests.getTopVipManga(new MHRCallbackListener<GetTopVipMangaBean>() {
            @Override
            public void onSuccess(GetTopVipMangaBean getTopVipMangaBean, boolean isCache) {
                // Skips the manga row when the response or its manga list is empty.
                if (getTopVipMangaBean == null || StringUtils.isEmptyList(getTopVipMangaBean.getMangas()) || adapter == null)
                    return;
                MyVipEntity topVipMangaEntity = new MyVipEntity();
                topVipMangaEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_MANGA_LIST.ordinal());
                topVipMangaEntity.setTitle(getString(R.string.str_my_vip_layout_vip_manga_title));
                topVipMangaEntity.setVipMangas(getTopVipMangaBean.getMangas());
                // Appends to the list the adapter returns without a redraw; the redraw happens
                // later in loadMyVipTopic.
                if (adapter.getEntities() != null) {
                    adapter.getEntities().add(topVipMangaEntity);
                }
            }

            @Override
            public void onOver() {
                // The topic request starts whether or not the manga request worked.
                if (adapter == null)
                    return;
                loadMyVipTopic();
            }

            @Override
            public void onCustomException(String errorNo, String strMsg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    private void loadMyVipTopic() {
        ApiRequests.getMyVipTopic(new MHRCallbackListener<GetMyVipTopicBean>() {
            @Override
            public void onSuccess(GetMyVipTopicBean getMyVipTopicBean, boolean isCache) {
                // Needs both existing rows and a non-empty topic list; otherwise the method
                // returns before the redraw below.
                if (adapter == null || StringUtils.isEmptyList(adapter.getEntities()) || getMyVipTopicBean == null || StringUtils.isEmptyList(getMyVipTopicBean.getTopics()))
                    return;
                MyVipEntity myVipTopicEntity = new MyVipEntity();
                myVipTopicEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TOPIC.ordinal());
                myVipTopicEntity.setTopics(getMyVipTopicBean.getTopics());
                // For example rows [user, channel, codeExchange, title] give an index of 3, so the
                // topic row goes in before the title.
                int index = -1;
                // the topic list goes right after the code exchange entry
                for (int i = 0; i < adapter.getEntities().size(); i++) {
                    if (adapter.getEntities().get(i).getViewType() == MyVipAdapter.ITEM_TYPE.TYPE_CODE_EXCHANGE.ordinal()) {
                        index = i + 1;
                        break;
                    }
                }
                // If the code exchange row is last, the index equals the size and nothing is
                // inserted; with no code exchange row it stays -1, and the topic row is dropped.
                if (index > 0 && index < adapter.getEntities().size()) {
                    adapter.getEntities().add(index, myVipTopicEntity);
                }
                // This redraw also shows the manga row that loadTopVipManga appended without one.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String errorNo, String strMsg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onOver() {

            }
        });
    }

    private void onPaySucceeded() {
        // Both flags are set before the dialog, so onDestroy reports success even if the activity
        // closes while the dialog is open.
        isVip = true;
        paySucceeded = true;
        // Flags the home fragment to reload its content the next time it checks.
        HomeModularFragment.needsReload = true;
        // payChannelName was set in startPayChannel; on a retry from stored JSON it still holds
        // the last channel started here, or an empty string.
        AppSettings.putString("vip_recently_paid_config", payChannelName);

        noticeRefreshUserVip();
        // The dialog is created once and reused; its button and dismiss listeners are set again on
        // each call.
        if (successDialog == null)
            successDialog = new ConfirmDialog(MyVipActivity.this);
        successDialog.setMessage("您已购买成功\n若状态未更新，请耐心等待。");
        successDialog.setConfirmButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
            }
        });
        // Closing the dialog in any way reloads the page so the header and button label show the
        // new VIP state.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadVipOpenPayInfo();
            }
        });
        // Skips showing the dialog if the activity is already finishing.
        if (!isFinishing())
            successDialog.show();
    }

    /**
     * Resumes an order check from saved JSON; the map must contain notifyUri, and notifyUri and
     * tradeCode are taken out so the remaining keys become the extra data.
     */
    public void startPayFromJson(String payParams, String payCode) {
        if (checkPaymentBusy()) {
            return;
        }
        // For example {"notifyUri":"u","tradeCode":"t","a":"1"} gives notifyUri u, tradeCode t and
        // extra {"a":"1"}.
        Map<String, String> payParamsMap = FastJsonTools.toMap(payParams);
        // A JSON that does not parse or has no notifyUri makes the user pay again instead.
        if (payParamsMap == null || StringUtils.isEmptyText(payParamsMap.get("notifyUri"))) {
            toast("亲,请重新支付");
            return;
        }
        // Set before the request; each callback of checkPayResult clears it again.
        setPaying(true);
        String notifyUri = payParamsMap.get("notifyUri");
        String tradeCode = payParamsMap.get("tradeCode");
        payParamsMap.remove("notifyUri");
        payParamsMap.remove("tradeCode");
        checkPayResult(StringUtils.toSafeString(notifyUri), payParamsMap, payCode, tradeCode);
    }

    /**
     * Checks that the channel can run here, builds the order request, and then either opens a web
     * payment page or creates the order and starts the native launcher for the channel.
     */
    private void startPayChannel(GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto goods, final GetVipOpenPayInfoBean.VipOpenPayChannelDto payChannelDto) {
        final String payChannel = payChannelDto.getName();
        payChannelName = payChannel;
        // These early returns happen before setPaying, so a missing app leaves the screen free for
        // another try.
        if ("wxpay".equals(payChannel) && !PaymentLauncher.isWechatInstalled(this)) {
            toast("请安装微信");
            return;
        }
        // For googlepay without the payment app, a plugin prompt is shown; onResume closes it once
        // the app is installed.
        if ("googlepay".equals(payChannel) && !PaymentLauncher.isPaymentAppInstalled(this)) {
            if (googlePayDialog == null)
                googlePayDialog = new PaymentPlugDialog(this);
            googlePayDialog.show();
            return;
        }

        setPaying(true);

        // Bit 0 of this value marks a channel that can use a native SDK; without it the order
        // always goes to a web page.
        int proxyType = payChannelDto.getSupportProxyType();
        RequestParams params = new RequestParams();
        params.put("deviceType", 1);
        params.put("bizName", bizName);
        Map<String, Object> params2 = new HashMap<String, Object>();
        params2.put("platformId", AppConfig.maxCacheSize);
        params2.put("areaId", areaId);
        params2.put("language", language);
        params2.put("countryCode", countryCode);
        params2.put("huaWeiPaySdkChannel", 1);
        params2.put("huaWeiPayServiceCatalog", huaWeiPayServiceCatalog);
        params2.put("appChannel", ManhuarenApplication.channelId);
        params2.put("activityId", goods.getActivityId());
        params.put("bizArgs", params2);
        params.put("channel", payChannel);
        boolean isWebPay = false;
        // For example a value of 3 has bit 0 set, so the route depends on
        // PaymentLauncher.isPaymentType for the channel; a value of 2 goes straight to the web
        // route.
        if ((proxyType & 1) == 1) {
            isWebPay = !PaymentLauncher.isPaymentType(payChannel);
            // Older platform levels fall back to web pay: paypal below SDK 16 and onepaid-
            // channels below SDK 15.
            if ("paypal".equals(payChannel)) {
                //安卓4.1
                if (Build.VERSION.SDK_INT < 16) {
                    isWebPay = true;
                }
            }
            if (payChannel.startsWith("onepaid-")) {
                //安卓4.0
                if (Build.VERSION.SDK_INT < 15) {
                    isWebPay = true;
                }
            }
        } else {
            //使用网页支付
            isWebPay = true;
        }

        // The server is told the route that was chosen: 0 for web, 1 for native.
        if (isWebPay) {
            params.put("proxyType", 0);
        } else {
            params.put("proxyType", 1);
        }
        // Copied into finals so the order callback can use them; goodsAmount joins the symbol and
        // the amount as one string for googlepay.
        final boolean finalWebPay = isWebPay;
        final String goodsId = StringUtils.toSafeString(goods.getGoodsId());
        final String goodsName = StringUtils.toSafeString(goods.getGoodsName());
        final String goodsAmount = StringUtils.toSafeString(goods.getAmountSymbol()) + StringUtils.toSafeString(goods.getAmount());
        params.put("pid", StringUtils.toSafeString(goods.getGoodsId()));
        params.put("pname", StringUtils.toSafeString(goods.getGoodsName()));
        params.put("quantity", 1);
        params.put("userId", StringUtils.toSafeString(UserSession.getCachedUserId()));
        // The price is sent as a nested map with the amount value and its unit.
        HashMap<String, Object> priceMap = new HashMap<>();
        priceMap.put("value", goods.getAmount());
        priceMap.put("unit", StringUtils.toSafeString(goods.getAmountUnit()));
        params.put("price", priceMap);
        // Web routes other than wxpay skip order creation here; the RSA-encrypted request JSON is
        // put into the query string of the owntrade URL, and that page is opened.
        if (isWebPay && !"wxpay".equals(payChannel)) {
            //非微信的网页支付
            String url = ApiUrls.payBaseUrl + "owntrade?";
            try {
                RequestParams paramsDatas = new RequestParams();
                // If encryption throws, the exception is swallowed, and the page still opens with
                // the bare URL and no body parameter.
                paramsDatas.put("body", RsaUtils.encrypt(params.toJson(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB"));
                url += paramsDatas.toQueryString();
            } catch (Exception e) {
            }
            // isPaying stays true until payListener's onWebPay result or onActivityResult clears
            // it; the last argument is false here, since this branch excludes wxpay.
            PaymentLauncher.startWebPay(MyVipActivity.this, payChannelDto.getDisplayName(), url, ("wxpay".equals(payChannel)));
            return;
        }
        // Native routes and web wxpay send the same request JSON encrypted as the body of the
        // order creation call.
        try {
            params.setEncryptedBody(RsaUtils.encrypt(params.toJson(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB"));
        } catch (HttpException ex) {
        }
        // The response must carry introducer and sign; only a verified introducer is parsed into
        // an order and handed to a channel launcher.
        ApiRequests.createOwnTrade(params, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(HashMap<String, String> result) {
                hideProgress();
                if (result == null) {
                    showPayFailed();
                    return;
                }
                // The signature over introducer is checked with the same public key used to
                // encrypt the request; a mismatch ends as a payment failure.
                boolean isRSASuccess = RsaUtils.verify(result.get("introducer"), result.get("sign"), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB");
                if (isRSASuccess) {
                    // huaweipay orders use their own bean and are handed to handleHuaWeiOwntrade.
                    if ("huaweipay".equals(payChannel)) {
                        HuaWeiOwntradeBean owntradeBean = FastJsonTools.parseObject(result.get("introducer"), HuaWeiOwntradeBean.class);
                        if (owntradeBean == null) {
                            showPayFailed();
                            return;
                        }
                        handleHuaWeiOwntrade(owntradeBean);
                    } else {
                        // Every other channel uses OwntradeBean; a parse failure shows the failure
                        // toast and clears the busy flag.
                        OwntradeBean owntradeBean = FastJsonTools.parseObject(result.get("introducer"), OwntradeBean.class);
                        if (owntradeBean == null) {
                            showPayFailed();
                        } else {
                            owntradeBean.setDisplayName(payChannelDto.getDisplayName());
                            // The amount arrives as a JSON string inside the order and is parsed
                            // into AmountBean here.
                            owntradeBean.setAmountBean(FastJsonTools.parseObject(owntradeBean.getAmount(), AmountBean.class));
                            // A paypal order whose amount does not parse matches none of the later
                            // branches and ends in showPayFailed.
                            if ("paypal".equals(payChannel) && owntradeBean.getAmountBean() != null) {
                                PaymentLauncher.startPaypalPay(MyVipActivity.this, owntradeBean);
                            } else if ("alipay".equals(payChannel)) {
                                PaymentLauncher.startAliPay(MyVipActivity.this, owntradeBean);
                            } else if ("wxpay".equals(payChannel)) {
                                // wxpay opens the web flow when the web route was chosen at 540,
                                // and the native SDK otherwise.
                                if (finalWebPay) {
                                    PaymentLauncher.startWechatWebPay(MyVipActivity.this, owntradeBean);
                                } else {
                                    PaymentLauncher.startWxPay(MyVipActivity.this, owntradeBean);
                                }
                                // wxpay and adyen clear the busy flag right after launching; the
                                // other channels keep it until payListener reports back.
                                setPaying(false);
                            } else if (payChannel.startsWith("onepaid-") || "onepaid-sqcode".equals(payChannel) || "onepaid-sqbarcode".equals(payChannel)
                                    || "onepaid-etatm".equals(payChannel) || "onepaid-credit".equals(payChannel)) {
                                // The startsWith test alone decides this branch; the name checks
                                // after it only match names that it already covers.
                                PaymentLauncher.startGanguPay(MyVipActivity.this, owntradeBean);
                            } else if (payChannel.startsWith("adyen")) {
                                PaymentLauncher.startAdyenPay(MyVipActivity.this, owntradeBean);
                                setPaying(false);
                            } else if ("googlepay".equals(payChannel)) {
                                // googlepay also gets the goods id, name and combined amount
                                // string captured before the request.
                                PaymentLauncher.startGooglePay(MyVipActivity.this, owntradeBean, goodsId, goodsName, goodsAmount);
                            } else {
                                // A verified order for a channel with no launcher here is shown as
                                // a payment failure.
                                showPayFailed();
                            }
                        }
                    }
                } else {
                    showPayFailed();
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                // Both error paths hide the spinner and clear the busy flag through showPayFailed.
                hideProgress();
                showPayFailed();
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                showPayFailed();
            }
        });
    }

    private void dispatchPayStatus(final YQPayStatus payStatus) {
        // Delivers a status to payListener on the main thread, for callers running off the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (payListener != null) {
                    payListener.onPayStatus(payStatus);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 110 is handled; a cancel or result 1002 just frees the busy flag,
        // result 1001 is a success, and any other result is a failure.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_CANCELED || resultCode == 1002) {
                setPaying(false);
            } else if (resultCode == 1001) {
                payListener.onPayStatus(YQPayStatus.PAY_SUCCESS);
            } else {
                payListener.onPayStatus(YQPayStatus.PAY_FAIL);
            }
        }
    }

    private void handleHuaWeiOwntrade(HuaWeiOwntradeBean owntradeBean) {

    }


    /**
     * Confirms a onepaid payment with the server before telling the onepaid client to finish the
     * trade with the same trade code.
     */
    private void confirmGanguPay(final String notifyUri, final OnePaidClient objOP, final String tradeCode, final String extra, final ProgressDialog pd, final Activity activity) {
        RequestParams params = new RequestParams();
        params.put("extra", extra);
        params.put("tradeCode", tradeCode);
        // Only the server's isSuccess flag decides whether the onepaid request is sent.
        ApiRequests.postNotify(notifyUri, params, new MHRCallbackListener<HashMap<String, Boolean>>() {
            @Override
            public void onSuccess(HashMap<String, Boolean> map) {
                // On success the client gets a request carrying the trade code; otherwise the
                // progress dialog is closed, the given activity is finished, and a toast is shown.
                if (map.get("isSuccess").booleanValue()) {
                    OnePaidMessage.Request req = new OnePaidMessage.Request();
                    req.tradeCode = tradeCode;
                    objOP.sendRequest(req);
                } else {
                    ganguFailure();
                    toast("获取元宝失败...请联系客服");
                }
            }

            // Shared by the three failure paths; both the dialog and the activity may be null and
            // are then skipped.
            private void ganguFailure() {
                if (pd != null)
                    pd.dismiss();
                if (activity != null)
                    activity.finish();
            }

            @Override
            public void onCustomException(String errorNo, String strMsg) {
                ganguFailure();
            }

            @Override
            public void onFailure(HttpException error) {
                ganguFailure();
            }
        });
    }

    /**
     * Sends the channel's result data, payCode and tradeCode to the notify URI and lets the
     * returned status decide: 1 is paid, 2 is an invalid order, and anything else is kept for a
     * retry.
     */
    private void checkPayResult(final String notifyUri, final Map<String, String> extra, final String payCode, final String tradeCode) {
        RequestParams params = new RequestParams();
        params.put("extra", extra);
        params.put("payCode", payCode);
        params.put("tradeCode", tradeCode);
        // Each callback below clears isPaying itself instead of calling setPaying.
        ApiRequests.postNotify(notifyUri, params, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(HashMap<String, Object> map) {
                hideProgress();
                isPaying = false;
                // A missing or non-numeric status becomes 0 through the default, which goes to the
                // retry path.
                if (map != null && StringUtils.toInt(map.get("status"), 0) == 1) {
                    // Clears the saved retry order in slot 19 before the success flow, so it is
                    // not offered again.
                    SaveDataStore.clearValues(19);
                    onPaySucceeded();
                } else if (map != null && StringUtils.toInt(map.get("status"), 0) == 2) {
                    toast("错误订单信息,已经移除");
                    SaveDataStore.clearValues(19);
                    adapter.setUserInfo("", "");
                } else {
                    // Saves the order and offers a retry dialog; the network and custom error
                    // paths below do the same after their toast.
                    handleOrderSubmitFailure(extra, notifyUri, payCode, tradeCode);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                hideProgress();
                isPaying = false;
                toast(StringUtils.toSafeString(message));
                handleOrderSubmitFailure(extra, notifyUri, payCode, tradeCode);
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();
                toast(StringUtils.toSafeString("网络出错啦"));
                isPaying = false;
                handleOrderSubmitFailure(extra, notifyUri, payCode, tradeCode);
            }
        });
    }

    /**
     * Stores the failed order so it can be retried later, from this dialog, from the adapter's
     * retry row, or on a PAY_AGAIN status.
     */
    private void handleOrderSubmitFailure(Map<String, String> payParams, String notifyUri, final String payCode, String tradeCode) {
        // Puts notifyUri and tradeCode back into the extra map, so the JSON has the same form that
        // startPayFromJson takes apart; this changes the caller's map.
        payParams.put("notifyUri", notifyUri);
        payParams.put("tradeCode", tradeCode);
        final String paramsJson = FastJsonTools.toJson(payParams);
        // Saved in slot 19 under the payCode; both successful and invalid status results clear
        // that slot again.
        SaveDataStore.saveValueWithKey(FastJsonTools.toJson(payParams), 19, payCode);
        // The adapter keeps the JSON and code; PAY_AGAIN in payListener reads them back through
        // getUserName and getUserLevel.
        adapter.setUserInfo(paramsJson, payCode);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("很抱歉,订单提交失败");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Retrying runs the whole check again from the JSON, and a new failure adds another stored
        // copy and another dialog.
        dialog.setConfirmButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayFromJson(paramsJson, payCode);
                dialog.dismiss();
            }
        });
        // Skips showing the dialog if the activity is already finishing.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Returns true and shows a toast while a payment is running; callers stop at that point.
     */
    private boolean checkPaymentBusy() {
        if (isPaying) {
            toast("正在发起支付,请稍后...");
            return true;
        }
        return false;
    }

    /**
     * Common failure end for order creation: it frees the busy flag and shows the failed-order
     * message.
     */
    private void showPayFailed() {
        setPaying(false);
        toastRes(R.string.str_w_payment_order_failed);
    }

    private void setPaying(boolean paying) {
        isPaying = paying;
    }

    /**
     * Gets payment results from the launcher and channel SDKs and turns them into toasts, server
     * confirmations, or the success flow.
     */
    private YQPaymentListener payListener = new YQPaymentListener() {
        @Override
        public void onPayStatus(YQPayStatus status) {
            // Every status, including the default ones, frees the busy flag first.
            setPaying(false);
            switch (status) {
                case PAY_CANCEL:
                    toast("支付取消");
                    break;
                case PAY_FAIL:
                    toast("支付失败");
                    break;
                case PAY_SUBMIT_ORDER:
                    // A submitted order that is not yet confirmed only shows a toast and records
                    // that a payment took place.
                    toast("支付订单成功,正在获取会员...");
                    AppSettings.setPaymentInvolved();
                    break;
                case PAY_AGAIN:
                    // Retries with the order JSON and code saved in the adapter by
                    // handleOrderSubmitFailure.
                    startPayFromJson(adapter.getUserName(), adapter.getUserLevel());
                    break;
                // Records that a payment took place, then runs the shared success flow.
                case PAY_SUCCESS:
                    AppSettings.setPaymentInvolved();
                    onPaySucceeded();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onWXPaySubmitted(WXPayParameter parameter) {
            // Sends the wxpay transaction to the channel's notify URI; the server's answer is not
            // used, and any exception is swallowed.
            try {
                AppSettings.setPaymentInvolved();
                RequestParams reqParam = new RequestParams();
                reqParam.put("transaction", StringUtils.toSafeString(parameter.getTransaction()));
                ApiRequests.postNotify(parameter.getNotifyUri(), reqParam, new MHRCallbackListener<String>() {
                    @Override
                    public void onFailure(HttpException error) {

                    }

                    @Override
                    public void onCustomException(String errorNo, String strMsg) {

                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onWebPay(WebPayParameter parameter) {
            // Checks a web payment with its result URL; payStatus 1 is a success, and any other
            // value or error is a failure.
            ApiRequests.checkWebPayResult(parameter.getWebCheckResult(), new RequestParams(), new MHRCallbackListener<HashMap<String, Integer>>() {

                @Override
                public void onSuccess(HashMap<String, Integer> integerHashMap) {
                    if (integerHashMap != null && 1 == integerHashMap.get("payStatus")) {
                        onPayStatus(YQPayStatus.PAY_SUCCESS);
                    } else {
                        onPayStatus(YQPayStatus.PAY_FAIL);
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    onPayStatus(YQPayStatus.PAY_FAIL);
                }

                @Override
                public void onCustomException(String errorNo, String strMsg) {
                    onPayStatus(YQPayStatus.PAY_FAIL);
                }
            });
        }

        // Only records that a payment took place; the notify URI is not sent from here.
        @Override
        public void onAliPaySubmitted(AliPayParameter parameter, String notifyUri) {
            AppSettings.setPaymentInvolved();
        }

        @Override
        public void onPaypalConfirmed(PaypalParameter parameter, PaymentConfirmation confirm) {
            try {
                AppSettings.setPaymentInvolved();
                // The amount fields come from the payment's JSON. The payment id comes from the
                // response object of the confirmation's JSON and is sent as payCode.
                JSONObject paymentJsonAmount = confirm.getPayment().toJSONObject();
                JSONObject paymentJson = confirm.toJSONObject();
                // If the confirmation has no JSON or no response object, the method returns
                // without any status.
                if (paymentJson == null) {
                    return;
                }
                JSONObject response = paymentJson.getJSONObject("response");
                if (response == null) {
                    return;
                }
                Map<String, String> paypalParams = new HashMap<>();
                // A missing key makes getString throw, which goes to the JSONException handler and
                // reports PAY_FAIL.
                paypalParams.put("amount", paymentJsonAmount.getString("amount"));
                paypalParams.put("currency_code", paymentJsonAmount.getString("currency_code"));
                paypalParams.put("short_description", paymentJsonAmount.getString("short_description"));
                paypalParams.put("intent", paymentJsonAmount.getString("intent"));
                paypalParams.put("extra", StringUtils.toSafeString(parameter.getExtra()));
                // The data goes through the same checkPayResult path as stored retries, so a
                // failed check here also saves the order for a retry.
                checkPayResult(StringUtils.toSafeString(parameter.getNotifyUri()), paypalParams, response.getString("id"), StringUtils.toSafeString(parameter.getTradeCode()));
            } catch (JSONException ex) {
                onPayStatus(YQPayStatus.PAY_FAIL);
            }
        }

        // Records the payment and hands the onepaid client, progress dialog and activity to
        // confirmGanguPay.
        @Override
        public void onGanguPaySubmitted(GanguPayParameter parameter, OnePaidClient msgOP, String tradeCode, ProgressDialog pd, Activity activity) {
            AppSettings.setPaymentInvolved();
            confirmGanguPay(parameter.getNotifyUri(), msgOP, tradeCode, parameter.getExtra(), pd, activity);
        }

        // Builds an authorisation request from the card fields, encrypts the JSON with the key
        // that the parameter supplies, and posts it; the result goes to the given Adyen listener.
        @Override
        public void onAdyenAuthorise(AdyenParameter parameter, final AdyenPayListener adyenPayListener) {

            // The order JSON holds the trade code, the already encrypted card JSON, and a nested
            // cardJson map with the raw card fields.
            Map<String, Object> params = new HashMap<>();
            params.put("tradeCode", parameter.getTradeCode());
            params.put("cardEncryptedJson", parameter.getCardEncryptedJson());
            Map<String, Object> cardInfo = new HashMap<>();
            cardInfo.put("cardNumber", parameter.getCardNumber());
            cardInfo.put("cardHolderName", parameter.getCardHolderName());
            cardInfo.put("cvc", parameter.getCvc());
            cardInfo.put("expireMonth", parameter.getExpireMonth());
            cardInfo.put("expireYear", parameter.getExpireYear());
            params.put("cardJson", cardInfo);
            String encryptedOrderJson = FastJsonTools.toJson(params);
            // The whole JSON is encrypted with the key from parameter.getV2() and sent as one
            // encryptedOrderJson field.
            encryptedOrderJson = RsaUtils.encryptWithKey(encryptedOrderJson, parameter.getV2());
            RequestParams reqParams = new RequestParams();
            reqParams.put("encryptedOrderJson", encryptedOrderJson);
            ApiRequests.postApi("adyen/api/authorise", reqParams, new MHRCallbackListener<AdyenAuthoriseBean>() {
                @Override
                public void onSuccess(AdyenAuthoriseBean authoriseBean) {
                    if (authoriseBean == null){
                        if (adyenPayListener != null) {
                            adyenPayListener.onPayStatus(YQPayStatus.PAY_FAIL);
                        }
                        return;
                    }
                    // resultCode 1 means a redirect URL must be opened, 0 means paid, and any
                    // other code or a null response is a failure.
                    if (authoriseBean.getResultCode() == 1) {
                        if (adyenPayListener != null) {
                            adyenPayListener.onRedirect(authoriseBean.getRedirectUrl());
                        }
                    } else if (authoriseBean.getResultCode() == 0) {
                        if (adyenPayListener != null) {
                            adyenPayListener.onPayStatus(YQPayStatus.PAY_SUCCESS);
                        }
                    } else {
                        if (adyenPayListener != null) {
                            adyenPayListener.onPayStatus(YQPayStatus.PAY_FAIL);
                        }
                    }
                }

                // A server error shows its message, or a fixed default text, and reports PAY_NONE,
                // so the Adyen listener receives no final result.
                @Override
                public void onCustomException(String errorNo, String strMsg) {
                    toast(StringUtils.defaultIfEmpty(strMsg, "支付失败,请重新支付"));
                    if (adyenPayListener != null) {
                        adyenPayListener.onPayStatus(YQPayStatus.PAY_NONE);
                    }
                }

                // A network failure reports PAY_AGAIN to the Adyen listener, not to this screen's
                // payListener.
                @Override
                public void onFailure(HttpException error) {
                    if (adyenPayListener != null) {
                        adyenPayListener.onPayStatus(YQPayStatus.PAY_AGAIN);
                    }
                }
            });
        }
    };
}
