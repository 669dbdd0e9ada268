/*
 * Base callback for the app's own API requests. Before a request it checks connectivity, and it
 * adds a common block of user, device, locale and time parameters plus a signature to every
 * request. From the response it reads server time headers, then unwraps the JSON envelope into the
 * subclass's type argument. A server error in the envelope becomes an HttpException of type 7, and
 * token error codes 40009 to 40012 also trigger logout or token refresh on the main thread.
 * Parameters handed to onParams are kept for parsing and failure logging, and cancellation is a
 * flag that checkIfCancelled turns into a type-5 exception.
 */
package com.soltetia.cartoon.module.http.callback;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MHRResult;
import com.soltetia.cartoon.broadcast.RealNameBroadcast;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.LocationUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.api.RequestSigner;
import com.soltetia.cartoon.module.log.AdsErrorLogger;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.PreferenceMigrator;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.johnny.http.HttpTask;
import com.johnny.http.callback.RequestCallback;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;
import com.kankan.manhua.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @describe:  自定义数据解析的抽象类
 */
public abstract class MHRCallbackListener<T> implements RequestCallback<T> {
    /**
     * CODE_APP marks client-side failures such as a listener without a type argument; CODE_SERVER
     * is the fallback error code when the server gives no usable answer or no numeric code.
     */
    public static final String CODE_APP     = "AppCodeException";
    public static final String CODE_SERVER  = "ServerCodeException";
    /**
     * This is the same code onPreExecute reports when the device is offline.
     */
    public static final String CODE_NO_NETWORK = "00002";                               //没有网络
    public static final String CODE_NO_DEVICE = "00003";
    public static final String CODE_ERR = "00001";

    /**
     * When the server returns this sub-code, it replaces the numeric error code in the thrown
     * exception, so callers can match it by name.
     */
    public static final String SUB_CODE_SERVER_INVALIDKEY   = "user.createAnonyUser.invalidKey";      //非法AppKey

    /**
     * The inclusive range 40009 to 40012 is what onAsyncParsing hands to accessToken, and each
     * value picks a different recovery there.
     */
    public static final int ACCESSTOKEN_40009    = 40009;
    public static final int ACCESSTOKEN_40010    = 40010;
    public static final int ACCESSTOKEN_40011    = 40011;
    public static final int ACCESSTOKEN_40012    = 40012;


    private final static int STATUS_FAILURE     = 0;
    private final static int STATUS_SUCCESS     = 1;
    /**
     * Stays null until onParams runs; onFailureLog checks for that before reading it.
     */
    protected RequestParams params;         //记录一下 请求参数 方便 解析的时候 使用
    private   boolean isNetwork   = true;   //是否有网络
    private   boolean isCancelled = false;  //是否取消
    private   boolean isLog       = false;  //是否log日志

    private String resultCache = null ;

    public MHRCallbackListener() {
    }

    @Override
    public void onPreExecute() {
        // When offline, code 00002 and the localized no-network text go to onCustomException
        // instead of throwing, and the state is recorded in isNetwork.
        if(DeviceUtils.isNetworkAvailable( ManhuarenApplication.getInstance() )){//网络状态连通
            isNetwork = true;
            Logger.debug("网络正常"+Thread.currentThread().getId()+"=="+Thread.currentThread().getName());
        }
        else{
            isNetwork = false;
            onCustomException("00002",
                    ManhuarenApplication.getInstance().getString(R.string.str_nonetworker));

            Logger.debug("没有网络"+Thread.currentThread().getId()+"=="+Thread.currentThread().getName());
        }
    }


    @Override
    public void onParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public Map<String, Object> onAsyncPreParams() {
        // Both parameter hooks return empty maps by default; MediaDeviceCallbackListener overrides
        // the post variant.
        return new HashMap<String, Object>();
    }
    @Override
    public Map<String, Object> onAsyncPrePostParams() {
        return new HashMap<String, Object>();
    }
	@Override
	public void onAsyncLastParams(RequestParams requestParams)
			throws HttpException {

		// Every request gets the same block of common parameters before the signature: sync
		// timestamp, cached and current anonymous user ids, user type, SIM country, read mode,
		// device name, coordinates, time zone, language and location codes.
		requestParams.putParam("gsm", "md5");
		requestParams.putParam("gft", "json");
		requestParams.putParam("gts", "" + SyncManager.getSyncTimestamp());
		requestParams.putParam("gak", "android_manhuaren2");
        requestParams.putParam("gat", "");
        requestParams.putParam("gaui", "" + UserSession.getCachedAnonUserId());
		requestParams.putParam("gui", "" + UserSession.getAnonUserId());
		requestParams.putParam("gut", "" + UserSession.getUserType());
		requestParams.putParam("gciso", LocationUtils.getSimCountryCode());


        requestParams.putParam("glbsaut", "" + ManhuarenApplication.getInstance().getReadMode());
        requestParams.putParam("glot", ManhuarenApplication.getInstance().getSimCountry());
        requestParams.putParam("glat",
                ManhuarenApplication.getInstance().getDeviceName());
        requestParams.putParam("gflot", ManhuarenApplication.getInstance()
                .getLongitude());
        requestParams.putParam("gflat", ManhuarenApplication.getInstance().getLatitude());

        requestParams.putParam("gcut", LocationUtils.getTimeZoneGmt());
		requestParams.putParam("gfcc", LocationUtils.getCountryCode());
		requestParams.putParam("gflg", LocationUtils.getLanguage());
		requestParams.putParam("glcn", LocationUtils.getLocationCountry());
		requestParams.putParam("glcc", LocationUtils.getLocationCountryCode());
		requestParams.putParam("gflcc",
				LocationUtils.getFirstLocationCountryCode());
        requestParams.putParam("gac", LocationUtils.getUserAreaCode());

        // The client IP and the fromType flag are added only when ipConfig is non-empty.
        if (!StringUtils.isEmptyString(ManhuarenApplication.ipConfig)) {
            requestParams.putParam("clientIp", ManhuarenApplication.ipConfig);
            requestParams.putParam("fromType", "1");
        }

		//签名计算：按请求方式区分
        if( requestParams.getSendMethod() == 0 ) {
			// gsn is put last so the signature covers every parameter added above; a parameter
			// added after this point would not be signed. Send method 0 signs only the URL
			// parameters.
			requestParams.putParam("gsn",
					RequestSigner.signGet(requestParams.getUrlParams()));
		}
		else{
			// For other send methods, an empty post-parameter map means the post body is signed
			// together with the URL parameters; when the map has entries, only the URL parameters
			// go into the signature.
			if( requestParams.getPostParams().size() == 0){
				requestParams.putParam("gsn",
						RequestSigner.signPost(requestParams.getPostBody(),requestParams.getUrlParams()));
			}
			else{
				requestParams.putParam("gsn",
						RequestSigner.signPost(null,requestParams.getUrlParams()));
			}
		}

	}
	//4.获取response的头信息
	@Override
	public void onAsyncAllHeaders(Header[] headers) {
        // Scans for the server date and time zone headers. A missing or non-integer offset leaves
        // 0, and a missing date passes null to setServerTime.
        if (headers == null) return;
        String serverDate = null;
        int timeoffset = 0;
        for (Header h : headers) {
			if (StringUtils.isEqual(h.getName(), "X-Yq-Date")) {
                serverDate = h.getValue();
            } else if (StringUtils.isEqual(h.getName(), "X-Yq-TimeZone")) {
                timeoffset = StringUtils.parseIntOrDefault(h.getValue(), 0);
            }
        }
        SyncManager.setServerTime(serverDate, timeoffset);
        // An assigned user id is derived from the synced time in milliseconds only when none
        // exists yet, so later responses keep the first value.
        if (StringUtils.isEmptyString(ManhuarenApplication.assignedUserId)) {
            long config = SyncManager.getSyncTimeMillis();
            AppSettings.putStringDirect("assignUserID_config", "" + config);
			ManhuarenApplication.assignedUserId = "" + config;
        }
        // When the running app version differs from the stored one, the version and the current
        // synced time are saved, so update_time_config records the first response seen with this
        // version.
        if (!ManhuarenApplication.appVersion.equals(AppSettings.getStringOrEmpty("update_time_ver_config") )) {
            long config = SyncManager.getSyncTimeMillis();
            AppSettings.putStringDirect("update_time_ver_config", ManhuarenApplication.appVersion);
            AppSettings.putStringDirect("update_time_config", ""+config);
			ManhuarenApplication.updateTime = ""+ config;
        }
    }

    //5.解析数据
    @Override
    public T onAsyncParsing(final String result) throws HttpException {
        if (isLog) {
            return null;
        }
        // A null body and a body FastJson cannot turn into MHRResult both become a type-7
        // CODE_SERVER exception with the generic server-error text.
        if (result == null) {
            String errorMessage = ManhuarenApplication.getInstance().getString(R.string.str_servererr);
            throw new HttpException(7, MHRCallbackListener.CODE_SERVER, errorMessage);
        }


        MHRResult mhrResult = FastJsonTools.parseObject(result, MHRResult.class);
        if (mhrResult == null) {//"mhrResult"转MHRResult失败  会返回一个null 出来
            String errorMessage = ManhuarenApplication.getInstance().getString(R.string.str_servererr);
            throw new HttpException(7, MHRCallbackListener.CODE_SERVER, errorMessage);
        }

        // An errorResponse always ends in an exception; the steps below only pick side effects and
        // the error code and message.
        if (mhrResult.getErrorResponse() != null) {
            final int ErrorCode = mhrResult.getErrorResponse().getCode();
            // Token errors schedule accessToken on the Android main thread without waiting for it;
            // the exception below is still thrown right after scheduling.
            if(ErrorCode >= ACCESSTOKEN_40009 && ErrorCode <= ACCESSTOKEN_40012) {
                //主线程执行
                Observable.create(new Observable.OnSubscribe<String>(){
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        accessToken(ErrorCode);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

            }

            // The numeric code becomes the exception's error code, e.g. 40010 becomes "40010",
            // with CODE_SERVER as the fallback and the invalid-key sub-code overriding both.
            String errorCode = StringUtils.toStringOrDefault(mhrResult.getErrorResponse().getCode(), CODE_SERVER);
            if(StringUtils.isEqual(SUB_CODE_SERVER_INVALIDKEY, mhrResult.getErrorResponse().getSubCode())){
                errorCode = SUB_CODE_SERVER_INVALIDKEY;
            }
            // Code 40013 broadcasts the real-name event and throws with an empty message so no
            // prompt is shown.
            if (ErrorCode == 40013) {
                RealNameBroadcast.broadcastRealName();//跳转至实名认证
                throw new HttpException(7, errorCode, "");//不再提示
            }

            // The server's own message is preferred; a blank one falls back to the localized
            // server-error text.
            if (!StringUtils.isBlankObject(mhrResult.getErrorResponse().getMessage())) {//如果服务端返回了错误消息
                String errorMessage = mhrResult.getErrorResponse().getMessage();
                throw new HttpException(7, errorCode, errorMessage);//提示
            } else {//没有返回错误消息
                String errorMessage = ManhuarenApplication.getInstance().getString(R.string.str_servererr);
                throw new HttpException(7, errorCode, errorMessage);//提示
            }
        }

        // A non-blank response field is first given raw to onAsyncPreOriginal, then parsed into T.
        // An empty field falls through and returns null.
        if (!StringUtils.isBlankObject(mhrResult.getResponse())) {
            Logger.debug("请求成功===" + mhrResult.getResponse());
            onAsyncPreOriginal(mhrResult.getResponse());

            try {
                // T is read from the runtime class's generic superclass, so the listener must be a
                // subclass with a real type argument, e.g. new MHRCallbackListener<Foo>(){}. A
                // superclass without type arguments throws ClassCastException, reported as
                // CODE_APP.
                Type type = ((ParameterizedType) getClass().
                        getGenericSuperclass()).getActualTypeArguments()[0];
                return FastJsonTools.parseByType(mhrResult.getResponse(), type);
            } catch (RuntimeException e) {
                throw new HttpException(7, MHRCallbackListener.CODE_APP, "在CallBackListener 要添加泛型");
            }
        } else {
            Logger.debug("请求成功===" + mhrResult.toString());
        }

        return null;
    }

    /**
     *  当accesstoken过期，回调此方法进行相应模块的处理
     *  @param errorCode 返回的错误码，
     */
    private void accessToken(int errorCode){
        // 40009 always logs out to the login screen. 40010 logs out only when a cached user id
        // exists (not -1) and otherwise uploads device keys. 40011 and 40012 refresh both the user
        // and the anonymous token. Other codes do nothing.
        switch (errorCode){
            case ACCESSTOKEN_40009:
                PreferenceMigrator.logoutToLoginActivity();
                break;
            case ACCESSTOKEN_40010:
                if(UserSession.getCachedUserId() != -1){
                    PreferenceMigrator.logoutToLoginActivity();
                }else{
                    PreferenceMigrator.uploadDeviceKeys();
                }
                break;
            case ACCESSTOKEN_40011:
            case ACCESSTOKEN_40012:

                PreferenceMigrator.refreshUserToken();
                PreferenceMigrator.refreshAnonymousToken();
                break;
        }
    }


    //广告列表接口请求失败时需要log日志
    @Override
    public void onFailureLog(HttpTask task, HttpException e) {
        // Only failures of the ads list endpoint are logged; a null task or an empty URL stops
        // here.
        if (task == null || StringUtils.isEmptyString(task.getUrl())) {
            return;
        }
        if (task.getUrl().endsWith("api/v12/ads/get")) {
            String parameter = "";
            // params is null if onParams was never called; the log then gets an empty parameter
            // string.
            if(params != null){
                parameter  = params.getParamsString();
            }
            if(e == null){
                AdsErrorLogger.logAdsError(task.getRequestInfo(), parameter, "No Exception", "No Exception");
            }
            else{
                String errorcode = "请求错误";
                String errorMessage = "请求错误";
                //是否记录日志，取消的请求不记录
                boolean flag = true;

                // Type 5 is the cancellation type thrown by checkIfCancelled, so cancelled
                // requests are not logged. Type 7 is what onAsyncParsing throws and already
                // carries a server code and message.
                if (e.getExceptionType() == 5) {
                    flag = false;
                } else if (e.getExceptionType() == 7) {
                    errorcode = e.getErrorCode();
                    errorMessage = e.getErrorMessage();
                } else{
                    // Other types log the HTTP status code. Type 8 picks its message by status
                    // range, e.g. 404 gives the resource-error text, 503 the server-error text and
                    // 302 the bad-data text. Types 9, 10 and any other type get the
                    // unstable-network text.
                    switch (e.getExceptionType()){
                        case 9:
                        case 10:
                            errorcode = e.getStatusCode() + "";
                            errorMessage = "亲,网络连接不稳..." ;
                            break;
                        case 8:
                            if (400 <= e.getStatusCode() && e.getStatusCode() < 500) {
                                errorcode = e.getStatusCode() + "";
                                errorMessage = "^_^ 服务器返回资源有误,正在加紧修复中...";
                            }else if (500 <= e.getStatusCode() && e.getStatusCode() < 600){
                                errorcode = e.getStatusCode() + "";
                                errorMessage = "^_^ 服务器出错了,正在加紧修复中...";
                            }else{
                                errorcode = e.getStatusCode() + "";
                                errorMessage = "^_^ 服务器返回数据有误,请稍后重试...";
                            }
                            break;
                        default:
                            errorcode = e.getStatusCode() + "";
                            errorMessage = "亲,网络连接不稳..." ;
                            break;
                    }
                }
                if (flag) {
                    AdsErrorLogger.logAdsError(task.getRequestInfo(), parameter, errorcode, errorMessage);
                }
            }
        }
    }


    // 如果取消了当前线程，会抛出异常，线程要退出异常链
    @Override
    public void checkIfCancelled() throws HttpException {
        // Nothing resets the flag, so once cancel has run every later check throws.
        if (isCancelled) {
            throw new HttpException(5, "request has been cancelled");
        }
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    @Override
    public boolean isCancel() {
        return isCancelled;
    }

    /** 总是返回true，子类将根据需要可以覆盖 */
    @Override
    public boolean onAsyncIsNetWork() {
        return true;
    }
    @Override
    public T onAsyncPreRequest() {
        return null;
    }

    @Override
    public void onAsyncPreSuccess(T t) {
    }

    @Override
    public void onAsyncFirstSuccess(String result) {
        // 如果一些逻辑需要使用原始json,在这里获取。
    }

    /** 解析前先收到原始返回数据 */
    @Override
    public void onAsyncPreOriginal(String result) {
    }

    @Override
    public Object onAsyncCustomData(T t, boolean fromCache) {
        // 怎么处理子线程自定义数据
        return null;
    }

    @Override
    public void onProgressUpdate(int percent, int realPercent) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onSuccess(T t, boolean fromCache) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onOver() {
    }

    @Override
    public void onCustomData(Object object, boolean flag) {
    }


    public RequestParams getParams() {
        return params;
    }

}
