/*
 * Collects the app's static entry points for payment. Two pieces of static state are shared:
 * payManager, set by initPayManager and used by every start*Pay method except startGooglePay, and
 * a single PayCallback slot. The slot is filled by the start*WithCallback methods, read through
 * getCallback and emptied by clearCallback or release. Each gateway method copies fields from an
 * OwntradeBean into a gateway-specific parameter object and passes it to PayManager.pay, which
 * reports the outcome to the registered PayResultListener. Google Pay instead goes through an
 * Intent whose result comes back in the caller's onActivityResult.
 */
package com.soltetia.cartoon.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltetia.cartoon.activities.MyVipActivity;
import com.soltetia.cartoon.activities.RechargeActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.OwntradeBean;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.johnny.http.core.HttpParams;
import com.yingqidm.pay.PayManager;
import com.yingqidm.pay.adyen.AdyenParameter;
import com.yingqidm.pay.alipay.AliPayParameter;
import com.yingqidm.pay.gangupay.GanguPayParameter;
import com.yingqidm.pay.listener.PayResultListener;
import com.yingqidm.pay.paypal.PaypalParameter;
import com.yingqidm.pay.webpay.WebPayParameter;
import com.yingqidm.pay.wxpay.WXPayParameter;

import java.util.HashMap;
import java.util.UUID;

/**
 * 调起支付的统一入口类
 */
public class PaymentLauncher {

	/**
	 * Used as the fallback target for the Google Pay intent and as the package checked by
	 * isPaymentAppInstalled.
	 */
	public static final String PAYMENT_PACKAGE = "com.soltetia.payment";

	// 支付渠道
	public static final String PAY_PAYPAL = "paypal";

	public static final String PAY_ALIPAY = "alipay";

	/**
	 * isPaymentType accepts any type that starts with this prefix, so every onepaid value below
	 * passes through this test.
	 */
	public static final String PAY_ONEPAID_PREFIX = "onepaid-";

	public static final String PAY_ONEPAID_SQCODE = "onepaid-sqcode";

	public static final String PAY_ONEPAID_SQBARCODE = "onepaid-sqbarcode";

	public static final String PAY_ONEPAID_NETATM = "onepaid-netatm";

	public static final String PAY_ONEPAID_ETATM = "onepaid-etatm";

	public static final String PAY_ONEPAID_CREDIT = "onepaid-credit";

	public static final String PAY_WXPAY = "wxpay";

	/**
	 * isPaymentType matches this with startsWith, so any type that begins with it is accepted.
	 */
	public static final String PAY_ADYEN = "adyen";

	public static final String PAY_GOOGLEPAY = "googlepay";

	public static final String PAY_HUAWEIPAY = "huaweipay";

	/**
	 * Only declared here; nothing in this class reads these codes.
	 */
	public interface PayResultCode {
		public final int RESULT_CODE_1000 = 1000;
		public final int RESULT_CODE_1001 = 1001;
		public final int RESULT_CODE_1002 = 1002;
		public final int RESULT_CODE_1003 = 1003;
		public final int RESULT_CODE_1004 = 1004;
		public final int RESULT_CODE_1005 = 1005;
	}

	public interface PayCallback {
		void onPaySuccess();
		void onPayFailure();
	}

	/**
	 * Null until initPayManager runs; the start*Pay methods that call it fail before then.
	 */
	private static PayManager payManager;
	/**
	 * A single slot: each start*WithCallback call overwrites it, so startRecharge or startMyVip,
	 * which pass null, also drop a callback registered earlier.
	 */
	private static PayCallback callback;

	/**
	 * 跳转充值页面，不带回调处理
	 * 
	 * @param context
	 */
	public static void startRecharge(Context context) {
		startRechargeWithCallback(context, null);
	}

	/**
	 * 跳转充值页面，带回调处理
	 * 
	 * @param context
	 * @param callback
	 */
	public static void startRechargeWithCallback(Context context, PayCallback callback) {
		// The callback is stored before the activity starts so the activity can fetch it through
		// getCallback.
		PaymentLauncher.callback = callback;
		Intent intent = new Intent(context, RechargeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 跳转订阅会员页面，不带回调处理
	 * 
	 * @param context
	 */
	public static void startMyVip(Context context) {
		startMyVipWithCallback(context, null);
	}

	/**
	 * 跳转订阅会员页面，带回调处理
	 * 
	 * @param context
	 * @param callback
	 */
	public static void startMyVipWithCallback(Context context, PayCallback callback) {
		PaymentLauncher.callback = callback;
		Intent intent = new Intent(context, MyVipActivity.class);
		context.startActivity(intent);
	}

	/** The chapter pay dialog's names for the same: VIP and recharge with a callback, and clearCallback. */
	public static void openVip(Context context, PayCallback callback) {
		startMyVipWithCallback(context, callback);
	}

	public static void startVipWithCallback(Context context, PayCallback callback) {
		startMyVipWithCallback(context, callback);
	}

	public static void openRecharge(Context context, PayCallback callback) {
		startRechargeWithCallback(context, callback);
	}

	/**
	 * Clears only the callback; payManager and its listener stay in place.
	 */
	public static void release() {
		clearCallback();
	}

	public static void clearCallback() {
		callback = null;
	}

	/**
	 * Returns null when no callback is registered or it has been cleared.
	 */
	public static PayCallback getCallback() {
		return callback;
	}

	/**
	 * 初始化支付module
	 * 
	 * @param listener
	 */
	public static void initPayManager(PayResultListener listener) {
		// Each call replaces the listener on the shared PayManager instance.
		payManager = PayManager.getInstance();
		payManager.setPayListener(listener);
	}

	/**
	 * 判断是否有支付接入的支持
	 * 
	 * @param paymentType
	 * @return
	 */
	public static boolean isPaymentType(String paymentType) {
		// The first two equals checks tolerate null, but startsWith then throws, so paymentType
		// must not be null; for example, "onepaid-x" and "adyen-card" return true, while "stripe"
		// returns false.
		boolean result = PAY_ALIPAY.equals(paymentType) || PAY_PAYPAL.equals(paymentType)
				|| paymentType.startsWith(PAY_ONEPAID_PREFIX) || PAY_ONEPAID_SQCODE.equals(paymentType)
				|| PAY_ONEPAID_SQBARCODE.equals(paymentType) || PAY_ONEPAID_ETATM.equals(paymentType)
				|| PAY_ONEPAID_CREDIT.equals(paymentType) || PAY_WXPAY.equals(paymentType)
				|| paymentType.startsWith(PAY_ADYEN) || PAY_GOOGLEPAY.equals(paymentType)
				|| PAY_HUAWEIPAY.equals(paymentType);
		return result;
	}

	/**
	 * Copies twelve fields from the bean, including sign and sign_type as given, into HttpParams
	 * and serialises them with toParamString.
	 */
	private static String buildAliPayInfo(OwntradeBean owntradeBean) {
		HttpParams params = new HttpParams();
		params.put("partner", owntradeBean.getPartner());
		params.put("seller_id", owntradeBean.getSeller_id());
		params.put("out_trade_no", owntradeBean.getOut_trade_no());
		params.put("subject", owntradeBean.getSubject());
		params.put("body", owntradeBean.getBody());
		params.put("total_fee", owntradeBean.getTotal_fee());
		params.put("notify_url", owntradeBean.getNotify_url());
		params.put("service", owntradeBean.getService());
		params.put("payment_type", owntradeBean.getPayment_type());
		params.put("_input_charset", owntradeBean.getInput_charset());
		params.put("sign", owntradeBean.getSign());
		params.put("sign_type", owntradeBean.getSign_type());
		return params.toParamString();
	}

	/**
	 * 跳转网页支付
	 * @param context
	 * @param titleStr 标题
	 * @param webUrl 支付链接
	 * @param closePayPage 是否支付成功自动关闭支付页面
	 */
	public static void startWebPay(Context context, String titleStr, String webUrl, boolean closePayPage) {
		// Sends the same identity headers as the other web flows: client info JSON, anonymous user
		// id, the session key as Authorization, and an anonymous flag.
		WebPayParameter webWpayParameter = new WebPayParameter();
		HashMap<String, String> webHead = new HashMap<>();
		webHead.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
		webHead.put("X-Yq-Key", UserSession.getAnonUserId() + "");
		webHead.put("Authorization", UserSession.getSessionKey());
		// A user type of 0 is reported as anonymous ("1"); any other type is reported as "0".
		webHead.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
		// Each call gets a fresh random UUID as its request id.
		webHead.put("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));
		webHead.put("Referer", StringUtils.toStringOrEmpty(webUrl));
		webWpayParameter.setWebHead(webHead);
		// When closePayPage is true, the pay page is asked to close after a successful payment.
		webWpayParameter.setGonePage(closePayPage);
		webWpayParameter.setTitle(StringUtils.toStringOrEmpty(titleStr));
		webWpayParameter.setWebUrl(StringUtils.toStringOrEmpty(webUrl));
		payManager.pay(context, webWpayParameter);
	}

	/**
	 * 跳转支付宝支付
	 * 
	 * @param context
	 * @param owntradeBean
	 */
	public static void startAliPay(Context context, OwntradeBean owntradeBean) {
		String PayInfo = buildAliPayInfo(owntradeBean);
		AliPayParameter aliPardyParameter = new AliPayParameter();
		aliPardyParameter.setTitle(owntradeBean.getDisplayName());
		aliPardyParameter.setPayInfo(PayInfo);
		payManager.pay(context, aliPardyParameter);
	}

	/**
	 * 跳转微信网页版支付
	 * @param context
	 * @param owntradeBean
	 */
	public static void startWechatWebPay(Context context, OwntradeBean owntradeBean) {
		// Follows startWebPay, but takes the Referer from the bean, always closes the page, and
		// adds the URL used to check the payment status.
		WebPayParameter webWpayParameter = new WebPayParameter();
		HashMap<String, String> webHead = new HashMap<>();
		webHead.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
		webHead.put("X-Yq-Key", UserSession.getAnonUserId() + "");
		webHead.put("Authorization", UserSession.getSessionKey());
		webHead.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
		webHead.put("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));
		webHead.put("Referer", StringUtils.toStringOrEmpty(owntradeBean.getReferer()));
		webWpayParameter.setWebHead(webHead);
		webWpayParameter.setGonePage(true);
		webWpayParameter.setTitle(StringUtils.toStringOrEmpty(owntradeBean.getDisplayName()));
		webWpayParameter.setWebUrl(StringUtils.toStringOrEmpty(owntradeBean.getWechatPayUrl()));
		webWpayParameter.setWebCheckResult(StringUtils.toStringOrEmpty(owntradeBean.getCheckPayStatusUrl()));
		payManager.pay(context, webWpayParameter);
	}

	/**
	 * 跳转微信支付
	 * 
	 * @param context
	 * @param owntradeBean
	 */
	public static void startWxPay(Context context, OwntradeBean owntradeBean) {
		WXPayParameter wxPardyParameter = new WXPayParameter();
		wxPardyParameter.setAppid(owntradeBean.getAppid());
		wxPardyParameter.setTitle(owntradeBean.getDisplayName());
		wxPardyParameter.set_package(owntradeBean.getPackageStr());
		wxPardyParameter.setPartnerid(owntradeBean.getPartnerid());
		wxPardyParameter.setPrepayid(owntradeBean.getPrepayid());
		wxPardyParameter.setNoncestr(owntradeBean.getNoncestr());
		wxPardyParameter.setTimestamp(owntradeBean.getTimestamp());
		wxPardyParameter.setSign(owntradeBean.getSign());
		wxPardyParameter.setNotifyUri(owntradeBean.getNotifyUri());
		payManager.pay(context, wxPardyParameter);
	}

	/**
	 * 跳转Adyen支付
	 * 
	 * @param context
	 * @param owntradeBean
	 */
	public static void startAdyenPay(Context context, OwntradeBean owntradeBean) {
		// Only subject, amount, trade code, v1 and v2 are forwarded to the gateway.
		AdyenParameter adyenParameter = new AdyenParameter();
		adyenParameter.setSubject(owntradeBean.getSubject());
		adyenParameter.setAmount(owntradeBean.getAmount());
		adyenParameter.setTradeCode(owntradeBean.getTradeCode());
		adyenParameter.setV1(owntradeBean.getV1());
		adyenParameter.setV2(owntradeBean.getV2());
		payManager.pay(context, adyenParameter);
	}

	/**
	 * 跳转Paypal支付
	 * 
	 * @param context
	 * @param owntradeBean
	 */
	public static void startPaypalPay(Context context, OwntradeBean owntradeBean) {
		// getAmountBean() is dereferenced twice, so it must not be null.
		PaypalParameter paypayPardyParameter = new PaypalParameter();
		paypayPardyParameter.setEnvironment(owntradeBean.getEnvironmentTxt());
		paypayPardyParameter.setTitle(owntradeBean.getDisplayName());
		paypayPardyParameter.setClientId(owntradeBean.getClientId());
		paypayPardyParameter.setNotifyUri(StringUtils.toStringOrEmpty(owntradeBean.getNotifyUri()));
		paypayPardyParameter.setAmount(owntradeBean.getAmountBean().getValue());
		paypayPardyParameter.setUnit(StringUtils.toStringOrEmpty(owntradeBean.getAmountBean().getUnit()));
		paypayPardyParameter.setSubject("" + StringUtils.toStringOrEmpty(owntradeBean.getSubject()));
		paypayPardyParameter.setTradeCode(StringUtils.toStringOrEmpty(owntradeBean.getTradeCode()));
		paypayPardyParameter.setExtra(StringUtils.toStringOrEmpty(owntradeBean.getExtra()));
		paypayPardyParameter.setMerchantName(StringUtils.toStringOrEmpty(owntradeBean.getMerchantName()));
		paypayPardyParameter.setMerchantPrivacyPolicyUri(StringUtils.toStringOrEmpty(owntradeBean.getMerchantPrivacyPolicyUri()));
		paypayPardyParameter.setMerchantUserAgreementUri(StringUtils.toStringOrEmpty(owntradeBean.getMerchantUserAgreementUri()));
		payManager.pay(context, paypayPardyParameter);
	}

	/**
	 * 跳转GanguPay支付
	 * 
	 * @param context
	 * @param owntradeBean
	 */
	public static void startGanguPay(Context context, OwntradeBean owntradeBean) {
		GanguPayParameter ganguParameter = new GanguPayParameter();
		ganguParameter.setMerID(owntradeBean.getMerId());
		ganguParameter.setMerKey(owntradeBean.getHashKey());
		ganguParameter.setTitle(owntradeBean.getDisplayName());
		// The unit string is parsed with StringUtils.parseIntOrDefault, with 1 as the default.
		ganguParameter.setUnit(StringUtils.parseIntOrDefault(owntradeBean.getAmountBean().getUnit(), 1));
		ganguParameter.setTradeCode(owntradeBean.getTradeCode());
		ganguParameter.setNotifyUri(owntradeBean.getNotifyUri());
		ganguParameter.setIntroduction(owntradeBean.getIntroduction());
		ganguParameter.setAmount(owntradeBean.getAmountBean().getValue());
		ganguParameter.setiPayType(owntradeBean.getPaywayType());
		// Environment 1 sets bSet to true and 2 sets it to false; for any other value the setter
		// is not called.
		if (owntradeBean.getEnvironment() == 1) {
			ganguParameter.setbSet(true);
		} else if (owntradeBean.getEnvironment() == 2) {
			ganguParameter.setbSet(false);
		}
		ganguParameter.setSubject(owntradeBean.getSubject());
		ganguParameter.setExtra(owntradeBean.getExtra());
		ganguParameter.setPaymentType(owntradeBean.getPaymentType());
		ganguParameter.setRemark(owntradeBean.getRemark());
		payManager.pay(context, ganguParameter);
	}

	/**
	 * 跳转GooglePay支付，调用跳转API，是不需要添加google支付相关库的
	 * 支付回调通过onActivityResult处理
	 * 
	 * @param activity
	 * @param owntradeBean
	 * @param goodsId
	 * @param goodsName
	 * @param goodsAmount
	 */
	public static void startGooglePay(Activity activity, OwntradeBean owntradeBean, String goodsId, String goodsName, String goodsAmount) {
		// Any exception while building or sending the intent is swallowed, so no result arrives
		// and the caller is not told.
		try {
			Intent intent = new Intent("yqpay.google");
			Bundle goodsBundle = new Bundle();
			goodsBundle.putString("goodsId", goodsId);
			goodsBundle.putString("goodsName", goodsName);
			goodsBundle.putString("goodsAmount", goodsAmount);
			// The notify URL is ApiUrls.payBaseUrl followed by the fixed Google Pay coin path.
			goodsBundle.putString("notifyUri", ApiUrls.payBaseUrl + "notify/googlepay/coin/asyncclient");
			goodsBundle.putString("Extra", owntradeBean.getDeveloperPayload());
			intent.putExtra("goodsBundle", goodsBundle);
			Bundle httpHeadBundle = new Bundle();
			httpHeadBundle.putString("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
			httpHeadBundle.putString("X-Yq-Key", UserSession.getAnonUserId() + "");
			httpHeadBundle.putString("Authorization", UserSession.getSessionKey());
			httpHeadBundle.putString("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
			intent.putExtra("httpHeadBundle", httpHeadBundle);
			Bundle httpParamsBundle = new Bundle();
			httpParamsBundle.putString("gts", SyncManager.getGts());
			httpParamsBundle.putString("gaui", UserSession.getCachedAnonUserId() + "");
			httpParamsBundle.putString("gui", UserSession.getAnonUserId() + "");
			httpParamsBundle.putString("gut", UserSession.getUserType() + "");
			intent.putExtra("httpParamsBundle", httpParamsBundle);
			// Sends the intent to this app if it can handle the action, and otherwise to
			// PAYMENT_PACKAGE.
			intent.setPackage(resolveGooglePayPackage(activity, intent));
			// The caller's onActivityResult must match request code 110 to receive the result.
			activity.startActivityForResult(intent, 110);
		} catch (Exception e) {
		}
	}

	/**
	 * Works on a copy so the caller's intent gets its package only through the returned value; it
	 * does not check that PAYMENT_PACKAGE is installed, which isPaymentAppInstalled can test.
	 */
	private static String resolveGooglePayPackage(Context context, Intent intent) {
		Intent ownIntent = new Intent(intent);
		ownIntent.setPackage(context.getPackageName());
		if (ownIntent.resolveActivity(context.getPackageManager()) != null) {
			return context.getPackageName();
		}
		return PAYMENT_PACKAGE;
	}

	/**
	 * Checks for the WeChat package name, com.tencent.mm.
	 */
	public static boolean isWechatInstalled(Context context) {
		return DeviceUtils.isAppInstalled(context, "com.tencent.mm");
	}

	public static boolean isPaymentAppInstalled(Context context) {
		return DeviceUtils.isAppInstalled(context, PAYMENT_PACKAGE);
	}

}
