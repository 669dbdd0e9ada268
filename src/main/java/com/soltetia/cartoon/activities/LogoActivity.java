/*
 * Runs the splash screen: the logo fades in over two seconds while, on the first resume, runtime
 * permissions are settled, a background job or service is started, an anonymous user is requested
 * and a start-page ad may be picked and shown. Three flags shared by the callbacks gate the move
 * onward: adFinished (fade ended), anonyLoginDone and adLoading. invokeIntentMethodIfReady makes
 * the navigation decision and does nothing until the fade has ended; it is called from the
 * animation end, from a successful anonymous login and when no ad can be picked. A static
 * LogoHandler holding a weak reference delivers the delayed ad-start and ad-timeout messages.
 */
package com.soltetia.cartoon.activities;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.AdsUtils;
import com.soltetia.cartoon.common.utils.CryptoUtils;
import com.soltetia.cartoon.common.utils.DeepLinkHandler;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.MessageNotifier;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.logoad.PridefenNativeAdHandler;
import com.soltetia.cartoon.module.logoad.PlatformAdHandler;
import com.soltetia.cartoon.module.logoad.SitemajiAdHandler;
import com.soltetia.cartoon.module.logoad.SplashAdBase;
import com.soltetia.cartoon.module.logoad.SplashGdtAd;
import com.soltetia.cartoon.module.logoad.SplashImageAd;
import com.soltetia.cartoon.module.logoad.SplashInMobiAd;
import com.soltetia.cartoon.module.logoad.TtSplashAdHandler;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.soltetia.cartoon.services.HttpService;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进入引导页后，必须同时满足完成动画、匿名登陆成功才可以界面跳转
 */
public class LogoActivity extends BaseActivity{

	/**
	 * Sent adTimeoutMillis after each ad handler is created; handling it calls onAdTimeout on the
	 * current ad handler.
	 */
	private static final int MSG_AD_DELAY = 2;

	/**启动页淡入时长*/
	private static final int fadeInMillis = 2000;
	/**
	 * Delay for MSG_AD_DELAY. It restarts on every loadStartAd call that creates a handler, so
	 * each reload gets a fresh 5500 ms.
	 */
	protected static final int adTimeoutMillis = 5500;
	/**延迟获取启动页广告数据并且加载广告*/
	private static final int startAdDelayMillis = 3500;

	/**匿名登陆失败重试次数**/
	private int retryCount = 0;
	/**是否完成启动图动画**/
	private boolean adFinished = false;
	/**是否完成匿名登陆**/
	private boolean anonyLoginDone = false;
	/**
	 * True while a fresh ad request races the startAdDelayMillis timer. Whichever of the request's
	 * onSuccess or MSG_START_ADS sees it true first clears it and loads the ad, so the ad is
	 * loaded once.
	 */
	private boolean startAdPending = false;
	/** 是否广告正在加载 */
	protected boolean adLoading = false;
	/**正在加载的广告管理对象*/
	private SplashAdBase logoAd = null;

	public static final int MSG_AD_TIMEOUT = 2;
	private static final int MSG_START_ADS = 1;
	/** runtime PERMISSION */
	private static final int PERMISSION_REQUEST_CODE = 1;
	
	private RelativeLayout logoLayout;
	/**
	 * anonyUserRequest is replaced on every retry, so onDestroy only cancels the latest attempt.
	 */
	private HttpTask startAdRequest, anonyUserRequest;
	/**
	 * Data URI of an ACTION_VIEW launch and null otherwise; passed to every ad handler and to
	 * DeepLinkHandler.
	 */
	private String schemeUrl;
	
	/**
	 * Keeps the permission check and startup sequence to the first onResume, so returning from an
	 * ad or the permission dialog does not repeat it.
	 */
	private boolean firstResume = true;
	
	private ConfirmDialog retryDialog = null;
	/**
	 * Static, and replaced by each new instance in initViews; onDestroy checks that it still
	 * points at the destroyed instance before clearing messages.
	 */
	public static LogoHandler logoHandler;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_logo;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		logoHandler = new LogoHandler(this);
		setSwipeBackEnable(false);
		MessageNotifier.notificationId = 1;
		MessageNotifier.createMessageChannel(this);
	}

	@Override
	protected void initData() {
		logoLayout = (RelativeLayout) findViewById(R.id.v_logo);
	}
	
	/**
	 * Startup sequence, reached from onResume or after the permission dialog. The scheme URL must
	 * be read before checkFirstUseAndAds, because ad handlers built there take it in their
	 * constructor.
	 */
	private void invokeIntentMethod() {
		// On N and above the jobs with ids 4 and 1 are cancelled and a job is scheduled instead of
		// starting HttpService directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			unregisterRealNameReceiver();
			ActivityHelper.startJobService(this);
		} else {
			Intent intent = new Intent(this,HttpService.class);
			// 开启一个服务
			startService(intent);
		}
		requestAnonyUser();
		
		//外部链接启动时获取scheme地址
		Intent intent = getIntent();
		if(intent != null && Intent.ACTION_VIEW.equals(intent.getAction())){
			schemeUrl = StringUtils.toStringOrEmpty(intent.getData());
		}
		checkFirstUseAndAds();
	}
	
	/**
	 * 取消编号为4和1的已调度任务
	 */
	@RequiresApi(api = Build.VERSION_CODES.N)
	private void unregisterRealNameReceiver() {
		JobScheduler jobScheduler = (JobScheduler) getSystemService (Context.JOB_SCHEDULER_SERVICE );
		if (jobScheduler != null) {
			jobScheduler.cancel(4);
			jobScheduler.cancel(1);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Granted and denied results take the same path, so startup continues even if the user
		// refuses. Other request codes go only to super.
		if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length>0){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//读手机状态权限已经被同意
				UserSession.getOrCreateDeviceInfo();
				invokeIntentMethod();
			} else {
				UserSession.getOrCreateDeviceInfo();
				invokeIntentMethod();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void initListeners() {
		// Fades from 0.2 to full opacity over fadeInMillis (2000 ms). The end of this animation is
		// what sets adFinished.
		AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(fadeInMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Ad handlers receive adFinished in their constructor, so one created before the
				// fade ended is told here that navigation may now happen.
				adFinished = true;
				if (logoAd != null) {
					logoAd.setReadyToNavigate(adFinished);
				}
				// Navigates only if the anonymous login already succeeded; otherwise the login
				// callback navigates later.
				initHttpTaskList();
			}
		});
		logoLayout.startAnimation(animation);
	}

	private void checkFirstUseAndAds() {
		//无网络或第一次运行，不显示广告
		if (!DeviceUtils.isNetworkAvailable(this) || AppSettings.getBooleanWithDefault("firstuse_intro", true)) {
			// The first-use flag defaults to true, so a missing setting counts as first use. With
			// no network or on first use no ad is loaded, logoAd stays null and adLoading stays
			// false.
			return;
		}
		GlobalConfigBean bean = (GlobalConfigBean) AppSettings.getGlobalConfig();
		// Only the value 1 asks for fresh ad data before showing; any other value or missing
		// config uses the stored ads at once.
		if (bean != null && bean.getAdConfig() != null && bean.getAdConfig().getIsTimelyLoadStartAd() == 1) {
			startAdPending = true;
		}
		if (startAdPending) {
			// 请求起始页广告，请求成功或延时startAdDelayMillis后加载广告
			startAdRequest = requestStartPageAds();
			// After 3500 ms MSG_START_ADS loads the stored ads if the request has not answered
			// yet.
			logoHandler.sendEmptyMessageDelayed(MSG_START_ADS, startAdDelayMillis);
		} else {
			//否则直接加载广告
			loadStartAd();
		}
	}

	private void loadStartAd() {
		GetStartPageAdsBean getStartPageAdsBean = AdsUtils.loadStartPageAds();
		// With no ad data or no pickable ad, nothing blocks navigation, and
		// invokeIntentMethodIfReady proceeds once the fade has ended. It does not check
		// anonyLoginDone.
		if (getStartPageAdsBean == null) {
			invokeIntentMethodIfReady();
			return;
		}
		Logger.debug("getStartPageAdsBean:" + getStartPageAdsBean.toString());
		GetStartPageAdsBean.Ads showAd = AdsUtils.pickWeightedAd(getStartPageAdsBean);
		if (showAd == null) {
			invokeIntentMethodIfReady();
			return;
		}

		// The integrated flag wins over the vendor code. Codes 16, 15, 24, 46 and 6 each select
		// their own handler, and any other code falls through to SplashImageAd.
		if (showAd.getIsIntergrated() == 1) {
			logoAd = new PlatformAdHandler(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
				@Override
				public void onAdFinished() {
					adLoading = false;
					// Each finish listener clears adLoading and re-runs the selection, so the next
					// pick is shown, or navigation happens when nothing can be picked.
					loadStartAd();
				}
			});
			// adLoading is set before loadAd, so a listener that fires during loadAd still leaves
			// it false afterwards.
			adLoading = true;
			logoAd.loadAd(getStartPageAdsBean, showAd);
		} else if (showAd.getVendor() == 16) {
			logoAd = new SplashGdtAd(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
				@Override
				public void onAdFinished() {
					adLoading = false;
					loadStartAd();
				}
			});
			adLoading = true;
			logoAd.loadAd(getStartPageAdsBean, showAd);
		} else if (showAd.getVendor() == 15) {
			// Any exception from building or loading this handler is dropped, and the timeout
			// below is still scheduled.
			try {
				logoAd = new SitemajiAdHandler(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
					@Override
					public void onAdFinished() {
						adLoading = false;
						loadStartAd();
					}
				});
				adLoading = true;
				logoAd.loadAd(getStartPageAdsBean, showAd);
			} catch (Exception e) {
			}
		} else if (showAd.getVendor() == 24) {
			logoAd = new PridefenNativeAdHandler(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
				@Override
				public void onAdFinished() {
					adLoading = false;
					loadStartAd();
				}
			});
			adLoading = true;
			logoAd.loadAd(getStartPageAdsBean, showAd);
		} else if (showAd.getVendor() == 46) {
			logoAd = new TtSplashAdHandler(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
				@Override
				public void onAdFinished() {
					adLoading = false;
					loadStartAd();
				}
			});
			adLoading = true;
			logoAd.loadAd(getStartPageAdsBean, showAd);
		} else if (showAd.getVendor() == 6) {
			logoAd = new SplashInMobiAd(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
				@Override
				public void onAdFinished() {
					adLoading = false;
					loadStartAd();
				}
			});
			adLoading = true;
			logoAd.loadAd(getStartPageAdsBean, showAd);
		} else {
			String imageUrl = showAd.getAdsImageUrl();
			Logger.warn("imageUrl===" + imageUrl);
			logoAd = new SplashImageAd(this, schemeUrl, adFinished, new SplashAdBase.AdFinishListener() {
				@Override
				public void onAdFinished() {
					adLoading = false;
					loadStartAd();
				}
			});
			// An empty image URL leaves adLoading false, so this ad does not hold back navigation.
			if (!StringUtils.isEmptyString(imageUrl)) {
				adLoading = true;
			}
			logoAd.loadAd(getStartPageAdsBean, showAd);
		}
		
		// Removing first keeps a single pending timeout.
		logoHandler.removeMessages(MSG_AD_DELAY);
		logoHandler.sendEmptyMessageDelayed(MSG_AD_DELAY, adTimeoutMillis);
	}

	// 网络请求起始页广告并合并广告数据
	private HttpTask requestStartPageAds() {
		// Sends the smaller and larger screen side. The callback object carries the cached version
		// values from onAsyncPreRequest to onAsyncPrePostParams.
		return ApiRequests.getStartPageAds(ManhuarenApplication.getMinScreenSide(), ManhuarenApplication.getMaxScreenSide(), 1, 1, new MHRCallbackListener<GetStartPageAdsBean>() {
			// Both stay empty when nothing is cached, and are then sent as empty strings.
			String version = "";
			String refreshVersion = "";

			@Override
			public GetStartPageAdsBean onAsyncPreRequest() {
				// 当已经有广告缓存存在时，获取本地缓存的version，refreshVersion
				GetStartPageAdsBean getStartPageAdsBeanResp = CacheStore.getStartPageAds();
				if (getStartPageAdsBeanResp != null) {
					version = StringUtils.toStringOrEmpty(getStartPageAdsBeanResp.getVersion());
					refreshVersion = StringUtils.toStringOrEmpty(getStartPageAdsBeanResp
							.getRefreshVersion());
				}
				return null;
			}

			@Override
			public Map<String, Object> onAsyncPrePostParams() {
				Map<String, Object> params = super.onAsyncPrePostParams();
				params.put("version", version);
				params.put("refreshVersion", refreshVersion);
				return params;
			}

			@Override
			public void onAsyncPreSuccess(GetStartPageAdsBean getStartPageAdsBeanResp) {
				// Folds the response into the stored ads, so the loadStartAd that follows sees the
				// new entries.
				AdsUtils.mergeStartPageAds(getStartPageAdsBeanResp);
			}

			@Override
			public void onSuccess(GetStartPageAdsBean getStartPageAdsBeanResp) {
				// Loads only if the timer has not already done so.
				if (startAdPending) {
					startAdPending = false;
					loadStartAd();
				}
			}

			@Override
			public void onFailure(HttpException error) {}

			@Override
			public void onCustomException(String errorCode, String desc) {}
		});
	}

	//请求匿名用户接口
	private void requestAnonyUser() {
		// Each failed attempt routes through setTitleBarColor, which decides between another
		// attempt and the retry dialog.
		anonyUserRequest = ApiRequests.getAnonyUser(new MHRCallbackListener<MHRAnonyUserBean>() {

			@Override
			public MHRAnonyUserBean onAsyncPreRequest() {
				return UserSession.getAnonUser();
			}

			@Override
			public Map<String, Object> onAsyncPrePostParams() {
				Map<String, Object> params = super.onAsyncPrePostParams();
				try {
					// Each identifier that is not empty is encrypted and sent with its own
					// keyType: 0, 1, 2, 3 and -1. Empty ones are left out, so the list may be
					// empty.
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					// 手机默认串号
					String imei = DeviceIdUtils.getImei();
					if (!StringUtils.isEmptyString(imei)) {
						Map<String, String> map0 = new HashMap<String, String>();
						map0.put("key", CryptoUtils.encrypt(imei, "YOUR_KEY"));
						map0.put("keyType", "0");
						list.add(map0);
					}
					// sim卡串号
					String simSerial = DeviceIdUtils.getSimSerial();
					if (!StringUtils.isEmptyString(simSerial)) {
						Map<String, String> map1 = new HashMap<String, String>();
						map1.put("key", CryptoUtils.encrypt(simSerial, "YOUR_KEY"));
						map1.put("keyType", "1");
						list.add(map1);
					}
					// android ID
					String androidId = DeviceIdUtils.getAndroidId();
					if (!StringUtils.isEmptyString(androidId)) {
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("key", CryptoUtils.encrypt(androidId, "YOUR_KEY"));
						map2.put("keyType", "2");
						list.add(map2);
					}
					//mac地址
					String macAddress = DeviceIdUtils.getMacAddress();
					if (!StringUtils.isEmptyString(macAddress)) {
						Map<String, String> map3 = new HashMap<String, String>();
						map3.put("key", CryptoUtils.encrypt(macAddress, "YOUR_KEY"));
						map3.put("keyType", "3");
						list.add(map3);
					}
					//uuid
					String uuid = DeviceIdUtils.getUuid();
					if (!StringUtils.isEmptyString(uuid)) {
						Map<String, String> map4 = new HashMap<String, String>();
						map4.put("key", CryptoUtils.encrypt(uuid, "YOUR_KEY"));
						map4.put("keyType", "-1");
						list.add(map4);
					}
					params.put("keys", list);
					return params;
				} catch (Exception e) {
					// The exception is reported through onCustomException as "AppCodeException",
					// which shows the message and counts as a failed attempt.
					Logger.logException2(e);
					onCustomException("AppCodeException", e.getMessage());
				}
				// Reached only after an exception: the request is cancelled and no parameters are
				// returned.
				cancel();
				return null;
			}

			@Override
			public boolean onAsyncIsNetWork() {
				return false;
			}

			@Override
			public void onAsyncPreSuccess(MHRAnonyUserBean result) {
				if (result == null)
					return;
				UserSession.saveAnonUser(result);
			}

			@Override
			public void onSuccess(MHRAnonyUserBean result, boolean isNeedUpdate) {
				if (result == null)
					return;
				// -1 marks that no anonymous user id is cached; any other cached id counts as
				// logged in.
				if (UserSession.getCachedAnonUserId() != -1) {
					anonyLoginDone = true;
					invokeIntentMethodIfReady();
					return;
				}
				// When nothing is cached yet, the result is saved again and accepted only if the
				// cache now holds an id.
				if (result.getUserId()!=-1){
					UserSession.saveAnonUser(result);    //再次尝试保存匿名用户
					if(UserSession.getCachedAnonUserId()!=-1) {
						anonyLoginDone = true;
						invokeIntentMethodIfReady();
						return;
					}

				}
				// A result that cannot be cached counts as a failed attempt.
				setTitleBarColor();
			}

			@Override
			public void onCustomException(String errorCode, String desc) {
				// Code "00003" shows the device-failure toast and stops the automatic retries.
					if (StringUtils.isEqual("00003", errorCode)) {
						showToast(R.string.str_device_failure);
						// Setting 3 before the increment in setTitleBarColor gives 4, so the retry
						// dialog opens at once.
						retryCount = 3;
					} else if (StringUtils.isEqual("00002", errorCode)) {
						// If an id is already cached, this error is ignored with no toast, retry
						// or dialog.
						if (UserSession.getCachedAnonUserId() != -1) {
							return;
						}
						showToast(R.string.str_device_no_network);
						retryCount = 3;// 不再重试
					} else {
						// Any other code shows the server text followed by the generic failure
						// message, then counts as a failed attempt.
						toast(StringUtils.toStringOrEmpty(desc) + "\r\n" + getString(R.string.str_anony_failure));
					}
				setTitleBarColor();
			}

			@Override
			public void onFailure(HttpException error) {
				setTitleBarColor();
			}
		});
	}

	/**
	 * Counts failed anonymous-login attempts. Starting from 0, the first failure gives 1 and the
	 * second 2, each firing another request; the third gives 3 and opens the dialog.
	 */
	public void setTitleBarColor() {
		retryCount++;
		if (retryCount < 3) {
			requestAnonyUser();
		} else {
			showRetryDialog();
		}
	}

	/**
	 * 弹出匿名登录失败窗口
	 */
	private void showRetryDialog() {
		// The dialog is built once and reused. The retry button does not reset retryCount, so the
		// next failure goes straight back to the dialog.
		if (retryDialog == null) {
			retryDialog = new ConfirmDialog(this);
			retryDialog.setMessage(getString(R.string.str_load_fail_try_again));
			retryDialog.setNegativeButton(getString(R.string.str_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retryDialog.dismiss();
					finish();
				}
			});
			retryDialog.setPositiveButton(getString(R.string.str_again), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retryDialog.dismiss();
					requestAnonyUser();
				}
			});
		}
		retryDialog.show();
	}

	/**
	 * 根据启动页动画是否完成以及广告加载状态来判定是否需要跳转界面
	 */
	public void invokeIntentMethodIfReady() {
		// Checks in order: fade ended, first use (intro screen), ad still loading (wait), deep
		// link handled (nothing more here), else the home screen.
		if (isFinishing()) {
			return;
		}
		//启动图动画完成后才跳转
		if (adFinished) {
			boolean firstuse_intro = AppSettings.getBooleanWithDefault("firstuse_intro", true);
			if (firstuse_intro) { // 第一次使用
				startActivity(new Intent(this, IntroActivity.class));
				finish();
			} else if (adLoading) {
			} else if (DeepLinkHandler.handleDeepLink(this, schemeUrl)) {
			} else {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("str_fromType", 1);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 启动图动画完成后，如匿名登陆已完成则跳转界面
	 */
	public void initHttpTaskList() {
		// Pairs with the login callback: whichever of fade end and login success comes second
		// triggers navigation.
		if (anonyLoginDone) {
			invokeIntentMethodIfReady();
		}
	}

	static class LogoHandler extends Handler{
		/**
		 * The weak reference lets a finished activity be collected; messages arriving after that
		 * are ignored.
		 */
		WeakReference<LogoActivity> activityRef;

		LogoHandler(LogoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		private LogoActivity getActivity() {
			if (activityRef != null)
				return activityRef.get();
			else
				return null;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogoActivity activity = getActivity();
			if (activity == null)
				return;
			switch (msg.what) {
				case MSG_START_ADS:
					if (activity.startAdPending) {
						activity.startAdPending = false;//延迟加载广告
						// Cancelling stops the late response from being merged; its onSuccess
						// would find startAdPending false anyway.
						if (activity.startAdRequest != null) {
							activity.startAdRequest.cancel();
						}
						activity.loadStartAd();
					}
					break;
				case MSG_AD_DELAY:
					if (activity.logoAd != null) {
						activity.logoAd.onAdTimeout(activity);
					}
					break;
			}
		}
	}

	@Override
	protected boolean handleBackKey(int keyCode, KeyEvent event) {
		// Back is swallowed with a toast until an anonymous id is cached; after that it only
		// finishes this screen.
		if (UserSession.getCachedAnonUserId() == -1){
			showToast(R.string.str_tokening);
			return true;
		}
		finish();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lifecycle events are passed to the current ad handler so it can pause, resume or handle
		// the return from a clicked ad.
		if (logoAd != null) {
			logoAd.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (logoAd != null) {
			logoAd.onAdReturn();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (logoAd != null) {
			logoAd.onResume();
		}
		if(firstResume){
			firstResume = false;
			// When the permission dialog is shown, startup waits for onRequestPermissionsResult,
			// and startLocation is not called on that path.
			if(requestPhonePermissions()) return; //用于判断是否获取了手机和位置信息权限
			LocationUtils.startLocation(this);//开启定位
			invokeIntentMethod();
		}
	}
	
	
	private boolean requestPhonePermissions() {
		if (DeviceUtils.needsRuntimePermissions()) {
			// Only READ_PHONE_STATE is checked, but all three permissions are requested. Returns
			// true only when the dialog is shown, so the caller defers startup.
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
						PERMISSION_REQUEST_CODE);
				return true;
			} else {
				// Permission already held: device info is prepared here, before
				// invokeIntentMethod.
				LocationUtils.checkCoarseLocationPermission(this);
				UserSession.getOrCreateDeviceInfo();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (logoAd != null) {
			logoAd.onDestroy();
		}
		// A newer LogoActivity may already own the static handler; clearing only when it points
		// here keeps that instance's pending messages.
		if (logoHandler != null && logoHandler.getActivity() == this) {
			logoHandler.removeCallbacksAndMessages(null);
		}
		// Only requests still running are cancelled; both references are then dropped.
		if (startAdRequest != null && !startAdRequest.isCancelled() && !startAdRequest.isFinished()) {
			startAdRequest.cancel();
		}
		startAdRequest = null;
		if (anonyUserRequest != null && !anonyUserRequest.isCancelled() && !anonyUserRequest.isFinished()) {
			anonyUserRequest.cancel();
		}
		anonyUserRequest = null;
	}
}
