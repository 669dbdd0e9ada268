/*
 * Base activity that fixes the setup order for its subclasses. onCreate runs initViews,
 * setContentView(getLayoutId()), title colouring, initData and initListeners, then calls a method
 * named in the intent. It tracks HTTP tasks so unfinished ones are cancelled on destroy, and
 * offers shared toast, loading dialog, progress overlay, dark-mode overlay and soft-keyboard
 * helpers. While resumed, it keeps a real-name broadcast receiver registered and consumes one-shot
 * application flags that start verification checks. It also builds click listeners for admin
 * comment moderation, which call the API and report results as toasts.
 */
package com.soltetia.cartoon.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.PhoneBindingActivity;
import com.soltetia.cartoon.bean.GetUserCertifyMessageBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.broadcast.RealNameBroadcast;
import com.soltetia.cartoon.common.analytics.AnalyticsHelper;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.HintDialog;
import com.soltetia.cartoon.common.dialog.GifLoadingDialog;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.VerifyUtils;
import com.soltetia.cartoon.module.admin.DeleteCommentDialog;
import com.soltetia.cartoon.module.admin.ManagerOperateDialog;
import com.soltetia.cartoon.module.admin.bean.DeleteCommentAndPushBean;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {
    /**
     * Created in onCreate by initHttpTaskList. It stays null if onCreate finishes early, and
     * addHttpTask and removeHttpTask then do nothing.
     */
    private LinkedList<HttpTask> httpTasks;

    // 夜间模式遮罩view，只创建一次
    private View darkModelView;

    // 进度条view
    private RelativeLayout progressView;

    /**
     * Created on first use and reused, so each show only swaps the message.
     */
    private GifLoadingDialog loadingDialog;
    /**
     * Replaced by a new HintDialog on every two-argument showTip call.
     */
    private HintDialog tipDialog;

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable. Messages are forwarded to handleMessageStub only while the activity is
     * still alive.
     */
    public static class ActivityHandler extends Handler {
        WeakReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1.如果线程已经被中断，就不再处理消息
            // 2.如果activity已经为null了，那么剩下的消息也就不需要处理了
            if (!Thread.currentThread().isInterrupted()) {
                BaseActivity activity = activityRef.get();
                if (activity != null) {
                    activity.handleMessageStub(msg);
                }
            }
            // Runs whether or not the message was forwarded.
            super.handleMessage(msg);
        }
    }

    private void handleMessageStub(Message msg) {
    }

    /**
     * Called before setContentView, so views from getLayoutId are not yet in the window when this
     * runs.
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Inflated by setContentView inside onCreate.
     */
    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 绑定组件的监听事件
     */
    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");
        // 被带到前台启动时，只有从启动页进入（str_fromType == 1）才继续，否则直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger.info("Flag isn't Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            // A missing extra reads as -1, so a brought-to-front launch without the extra
            // finishes. The early return also skips initHttpTaskList and every init hook.
            if (1 != getIntent().getIntExtra("str_fromType", -1)) {
                finish();
                return;
            }
        }

        // The task list exists before any subclass hook can add to it. initData and initListeners
        // run after setContentView, so they can find layout views. Intent-driven method calls come
        // last, once the activity is fully set up.
        initHttpTaskList();
        initViews(savedInstanceState);
        setContentView(getLayoutId());
        setTitleBarColor();//系统适配颜色
        initData();
        initListeners();
        invokeIntentMethod();
    }

    /**
     * Paints rl_title orange unless the concrete class's simple name is DetailActivity, and always
     * paints ic_title. When a layout lacks either id, findViewById returns null and the resulting
     * exception is swallowed, so layouts without a title bar are fine.
     */
    private void setTitleBarColor() {
        try {
            if (!getClass().getSimpleName().equals("DetailActivity")) {
                findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor("#FF7F4E"));
            }
        } catch (Exception e) {

        }
        try {
            findViewById(R.id.ic_title).setBackgroundColor(Color.parseColor("#FF7F4E"));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        // 处理夜间模式
        refreshDarkMode();
        // The dark-mode overlay is refreshed before super.onResume, so it is in place as the
        // activity becomes visible.
        super.onResume();
        try {
            // lowStorage is rewritten on every resume, so it reflects whichever activity resumed
            // last: true only for ReadActivity.
            if (getClass().getSimpleName().equals("ReadActivity")) {
                ManhuarenApplication.lowStorage = true;
            } else {
                ManhuarenApplication.lowStorage = false;
            }
        } catch (Exception e) {
        }

        ManhuarenApplication.getInstance().imageLoader.resume();
        AnalyticsHelper.resumePage(this, getClass().getSimpleName());

        // Registered on each resume and unregistered in onPause, so the receiver only listens
        // while this activity is in the foreground.
        registerRealNameReceiver();

        // initDone is consumed by the first activity that resumes after it is set.
        // showRealNameDialog also clears it.
        if (ManhuarenApplication.initDone) {
            // 马上置为false, 只判断一次
            ManhuarenApplication.initDone = false;

            // 判断用户是否需要实名认证
            VerifyUtils.checkLoginAndVerify(this);
        }

        // firstLaunch works the same way: only the first resume after it is set starts the
        // certify-status request.
        if (ManhuarenApplication.firstLaunch) {
            // 马上置为false避免再次进入
            ManhuarenApplication.firstLaunch = false;

            checkCertifyStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pausePage(this, getClass().getSimpleName());

        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which unregisterRealNameReceiver catches.
        unregisterRealNameReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the original intent, and
        // invokeIntentMethod would read stale extras.
        setIntent(intent);
        invokeIntentMethod();
    }

    /**
     * Reads the methodName extra and reflectively calls a no-argument method of that name on the
     * concrete class. For example, methodName "refresh" calls this.refresh(). getDeclaredMethod
     * only searches the concrete class itself, not its superclasses, and setAccessible lets
     * private methods be called. A missing method, an exception thrown by the method, or an access
     * failure is silently ignored.
     */
    private void invokeIntentMethod() {
        String methodName = getIntent().getStringExtra("methodName");
        if (StringUtils.isEmptyString(methodName)) {
            return;
        }
        Class clz = this.getClass();

        try {
            Method method = clz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only tasks that are neither cancelled nor finished are cancelled, and the list is then
        // emptied. The null check covers an onCreate that finished early.
        if (httpTasks != null) {
            for (HttpTask task : httpTasks) {
                if (task != null && !task.isCanceled() && !task.isFinished()) {
                    task.cancel();
                }
            }
            httpTasks.clear();
        }
        setContentView(R.layout.null_layout);
        MobclickAgent.onKillProcess(this);
    }

    private void initHttpTaskList() {
        httpTasks = new LinkedList<HttpTask>();
    }

    /**
     * 处理物理返回按键事件
     */
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed through handleBackKey. All other keys go straight to the
        // platform.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加httpTask至httpTasks中
     */
    public void addHttpTask(HttpTask httpTask) {
        if (httpTasks != null) {
            httpTasks.add(httpTask);
        }
    }

    /**
     * 将httpTask从httpTasks中移除
     */
    public void removeHttpTask(HttpTask httpTask) {
        if (httpTasks != null) {
            httpTasks.remove(httpTask);
        }
    }

    /**
     * All toast helpers funnel into showToast(text, type, duration). The resource overload
     * resolves the string, and the plain-text forms use type GONE and LENGTH_SHORT.
     */
    public void showToast(int resId) {
        toastRes(resId);
    }

    public void showTip(String text) {
        toast(text);
    }

    public void toastRes(int resId) {
        toast(getResources().getString(resId));
    }

    public void toast(String text) {
        toastWithType(text, ToastUtils.ToastPersonType.GONE);
    }

    public void toastWithType(String text, ToastUtils.ToastPersonType type) {
        showToast(text, type, Toast.LENGTH_SHORT);
    }

    public void showToast(final String text, final ToastUtils.ToastPersonType type, final int duration) {
        // Blank text is dropped silently, so no empty toast is shown.
        if (StringUtils.isBlankObject(text)) {
            return;
        }
        // runOnUiThread runs immediately on the UI thread and posts otherwise, so any thread may
        // call this. The toast uses the application context rather than this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(ManhuarenApplication.getInstance(), text, type, duration);
            }
        });
    }

    /**
     * 刷新夜间模式状态
     */
    protected void refreshDarkMode() {
        // Called on every resume, so a dark-mode setting changed on another screen takes effect
        // when returning here.
        if (ReadSettings.isDarkMode()) {
            showDarkModel();
        } else {
            hideDarkModel();
        }
    }

    protected void showDarkModel() {
        // The overlay is inflated once and added above the content with addContentView. Later
        // calls only toggle visibility.
        if (darkModelView == null) {
            darkModelView = getLayoutInflater().inflate(R.layout.view_dark_model, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addContentView(darkModelView, params);
        } else {
            darkModelView.setVisibility(View.VISIBLE);
        }
        // Alpha 120 out of 255 is black at about 47% opacity, which dims everything under it.
        darkModelView.setBackgroundColor(Color.argb(120, 0, 0, 0));
    }

    /**
     * Also creates the overlay if it is missing, and leaves it VISIBLE but fully transparent
     * (alpha 0) rather than removing it. After the first resume the overlay always exists in
     * either mode.
     */
    protected void hideDarkModel() {
        if (darkModelView == null) {
            darkModelView = getLayoutInflater().inflate(R.layout.view_dark_model, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addContentView(darkModelView, params);
        } else {
            darkModelView.setVisibility(View.VISIBLE);
        }
        darkModelView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    /**
     * Returns null until the first onResume has run refreshDarkMode.
     */
    public View getDarkModelView() {
        return darkModelView;
    }

    /**
     * The progress overlay is inflated and added once, then only shown or hidden. Both methods hop
     * to the UI thread, so they can be called from network callbacks.
     */
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressView == null) {
                    progressView = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_circular_progress, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    addContentView(progressView, params);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding before the overlay was ever shown does nothing.
                if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param button
     */
    public void hideSoftKeyboard(EditText button) {
        // Any exception is swallowed, including one from a null field.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(button.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(EditText button) {
        try {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
            m.showSoftInput(button, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    /**
     * The name is the key under AppSettings. loadSerializable with the same name returns what was
     * stored.
     */
    public void saveSerializable(Serializable serializable, String name) {
        AppSettings.putSerializable(serializable, name);
    }

    public Serializable loadSerializable(String name) {
        return AppSettings.getSerializableCache(name);
    }

    /**
     * synchronized only serialises the dispatch. The dialog itself is always touched on the UI
     * thread, either directly or through runOnUiThread.
     */
    public synchronized void showLoading(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialogInternal(this, message);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogInternal(BaseActivity.this, message);
                }
            });
        }
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Same dispatch as showLoading, using the default loading string resource.
     */
    public synchronized void showDefaultLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialogInternal(this, getString(R.string.str_dialog_loading));
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogInternal(BaseActivity.this, getString(R.string.str_dialog_loading));
                }
            });
        }
    }

    /**
     * The message is updated even while finishing, but show is skipped then, because showing a
     * dialog on a finishing activity's window fails.
     */
    private void showLoadingDialogInternal(BaseActivity activity, String message) {
        if (loadingDialog == null) {
            loadingDialog = new GifLoadingDialog(activity);
        }
        loadingDialog.setMessage(message);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice, or before any show,
     * does nothing.
     */
    public synchronized void dismissLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows a fresh hint dialog on the given activity. After 1500 ms a Timer thread dismisses the
     * tipDialog field, cancels the timer and finishes that activity. Because tipDialog is a field,
     * a second call within 1.5 s means both timers dismiss the newer dialog.
     */
    public void showTip(String text, final Activity activity) {
        tipDialog = new HintDialog(activity);
        tipDialog.setHintText(StringUtils.toStringOrEmpty(text));
        if (tipDialog != null && !tipDialog.isShowing()) {
            if (!activity.isFinishing()) {
                tipDialog.show();
            }
        }
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    tipDialog.dismiss();
                    timer.cancel();
                    activity.finish();
                } catch (IllegalArgumentException e) {
                }

            }
        }, 1500);
    }

    /**
     * Null or empty arrays and null entries are skipped. setViewsHidden and setViewsShown are
     * aliases for hideViews and showViews.
     */
    protected void hideViews(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void setViewsHidden(View... views) {
        hideViews(views);
    }

    protected void setViewsShown(View... views) {
        showViews(views);
    }

    /**
     * Only hides the soft keyboard for the given field.
     */
    protected void setTitleBarColorForSearch(EditText editText) {
        hideSoftKeyboard(editText);
    }

    protected void showViews(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /* 实名认证提示框 */

    private RealNameBroadcast realNameReceiver;
    /**
     * Both admin dialogs are created on first use and reused, with new data set before each show.
     */
    private ConfirmDialog realNameDialog;
    private DeleteCommentDialog adminCommentDialog;
    private ManagerOperateDialog adminOperationDialog;    // 管理员操作对话框

    /**
     * 显示用户实名认证提示框
     */
    public void showRealNameDialog(String title, String content) {
        // 避免进入“判断用户是否需要实名认证”
        ManhuarenApplication.initDone = false;

        if (realNameDialog == null) {
            realNameDialog = new ConfirmDialog(this);
        }
        if (realNameDialog.isShowing()) {
            return;
        }
        realNameDialog.setTitleText(StringUtils.defaultIfBlank(title, getString(R.string.str_realname_dialog_title)));
        realNameDialog.setContentText(StringUtils.defaultIfBlank(content, getString(R.string.str_realname_dialog_content)));
        realNameDialog.setLeftButton(getString(R.string.str_realname_dialog_leftbtn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        realNameDialog.dismiss();
                    }
                });
        realNameDialog.setRightButton(getString(R.string.str_realname_dialog_rightbtn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        realNameDialog.dismiss();

                        // 如果没有登录，跳转登录页面
                        MHRUserBean user = UserSession.getUser();
                        if (user == null || user.getUserId() == -1) {
                            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                        } else {
                            startActivity(new Intent(BaseActivity.this, PhoneBindingActivity.class));
                        }
                    }
                });
        realNameDialog.show();
    }

    // ========================================== 实名认证广播start ========================================== //

    /**
     * 注册实名认证广播接收者
     */
    private void registerRealNameReceiver() {
        // The receiver instance is reused across resumes, while a new filter for the single action
        // is built each time.
        if (realNameReceiver == null) {
            realNameReceiver = new RealNameBroadcast();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltetia.cartoon.broadcast.RealNameBroadcast");
        // RECEIVER_NOT_EXPORTED, available from Android 13, keeps other apps from sending this
        // action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(realNameReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(realNameReceiver, filter);
        }
    }

    private void unregisterRealNameReceiver() {
        try {
            if (realNameReceiver != null) {
                unregisterReceiver(realNameReceiver);
            }
        } catch (IllegalArgumentException e) {

        }
    }

    // ========================================== 实名认证广播end ========================================== //

    /**
     * 检查登录用户认证状态
     */
    protected void checkCertifyStatus() {
        // onAsyncPreSuccess stores the need-to-verify value on the cached user and in AppSettings.
        // onSuccess decides whether to show the dialog. A null bean skips both.
        MHRCallbackListener<GetUserCertifyMessageBean> listener = new MHRCallbackListener<GetUserCertifyMessageBean>() {
            @Override
            public void onAsyncPreSuccess(GetUserCertifyMessageBean bean) {
                if (bean == null) {
                    return;
                }

                MHRUserBean user = UserSession.getUser();
                if (user != null) {
                    user.setIsNeedToVerify(bean.getIsNeedToVerify());
                    UserSession.saveUser(user);
                }
                AppSettings.putInt("is_need_to_verify_config", bean.getIsNeedToVerify());
            }

            @Override
            public void onSuccess(GetUserCertifyMessageBean bean) {
                if (bean == null) {
                    return;
                }

                // 只在首页弹框
                if (!BaseActivity.this.getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())) {
                    return;
                }
                // 已经弹出过，不再弹出
                if (!AppSettings.getBooleanWithDefault("firstuse_show_real_name_dialog", true)) {
                    return;
                }
                // 已登录且需要实名认证（=1）时才弹对话框
                if (UserSession.getCachedUserId() == -1 || bean.getIsNeedToVerify() != 1) {
                    return;
                }
                // Example: resumed in HomeActivity, the flag is unset and defaults to true, the
                // user id is 42, and isNeedToVerify is 1. The dialog is shown, and the flag is
                // then written false, so later launches skip it.
                showRealNameDialog(bean.getTitle(), bean.getContent());

                // 弹框后, 标记实名认证对话框已弹出过
                AppSettings.putBoolean("firstuse_show_real_name_dialog", false);
            }

            // Network and server errors are ignored, so no dialog appears and nothing is stored.
            @Override
            public void onFailure(HttpException e) {
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }
        };
        ApiRequests.getUserCertifyMessage(listener);
    }

    /**
     * 显示管理员操作的dialog
     */
    protected void showAdminOperationDialog(int opType, String mangaName, OperateCallback callback, Object target) {
        // Each call replaces the dialog's data, so one dialog serves every item.
        if (adminOperationDialog == null) {
            adminOperationDialog = new ManagerOperateDialog(this);
        }
        adminOperationDialog.setData(opType, mangaName, callback, target);
        adminOperationDialog.show();
    }

    /**
     * 显示管理员删除并推送评论的dialog
     */
    protected void showAdminCommentDialog(int objectType, int mainId, int objId, int forumId, String objectName, String commentContent, OperateCallback callback, Object target) {
        if (adminCommentDialog == null) {
            adminCommentDialog = new DeleteCommentDialog(this);
        }
        adminCommentDialog.setData(objectType, mainId, objId, forumId, objectName, commentContent, callback, target);
        adminCommentDialog.show();
    }

    /**
     * The short listener builders all end in the eleven-argument createAdminClickListener. The
     * missing positions are filled with 0 or empty strings, and the given name is used as
     * dialogName.
     */
    public View.OnClickListener createAdminListener(final int mainId, final int objId, final int operateType, final String objectName, OperateCallback callback, Object target) {
        return createAdminClickListener(0, 0, mainId, objId, "", "", "", operateType, objectName, callback, target);
    }

    /**
     * Despite its name, this overload shows nothing. It returns a listener built from the same
     * arguments in the same order.
     */
    public View.OnClickListener showAdminCommentDialog(int objectType, int mainId, int objId, int forumId, String objectName, String commentContent,
                                                       String deleteReason, int operateType, String dialogName, OperateCallback callback, Object target) {
        return createAdminClickListener(objectType, mainId, objId, forumId, objectName, commentContent, deleteReason, operateType, dialogName, callback, target);
    }

    public View.OnClickListener createAdminClickListener(final int mainId, final int objId, final int operateType, final String objectName, OperateCallback callback, Object target) {
        return createAdminListener(mainId, objId, operateType, objectName, callback, target);
    }

    public View.OnClickListener createAdminClickListener(final String objectName, final String comicContent, final int operateType, final String dialogName, OperateCallback callback, Object target) {
        return createAdminListenerForText(objectName, comicContent, operateType, dialogName, callback, target);
    }

    public View.OnClickListener createAdminOperateListener(final int mainId, final int objId, final int operateType, final String objectName, OperateCallback callback, Object target) {
        return createAdminListener(mainId, objId, operateType, objectName, callback, target);
    }

    public View.OnClickListener getAdminOperateListener(final int mainId, final int objId, final int operateType, final String objectName, OperateCallback callback, Object target) {
        return createAdminListener(mainId, objId, operateType, objectName, callback, target);
    }

    /**
     * Passes objectType and mainId through, with objId and forumId set to 0.
     */
    public View.OnClickListener createAdminListenerWithCount(final int objectType, final int mainId, final int operateType, final String objectName, OperateCallback callback, Object target) {
        return createAdminClickListener(objectType, mainId, 0, 0, "", "", "", operateType, objectName, callback, target);
    }

    /**
     * Passes only text: all ids are 0, with objectName and comicContent as object name and comment
     * content.
     */
    public View.OnClickListener createAdminListenerForText(final String objectName, final String comicContent, final int operateType, final String dialogName, OperateCallback callback, Object target) {
        return createAdminClickListener(0, 0, 0, 0, objectName, comicContent, "", operateType, dialogName, callback, target);
    }

    /**
     * 评论举报处理(通过、删除、删除并推送、查看更多操作)
     *
     * @param objectType     对象类型
     * @param mainId         操作实体的父级id
     * @param objId          操作实体id
     * @param forumId        论坛id
     * @param objectName     实体名称
     * @param commentContent 实体内容
     * @param deleteReason   删除原因
     * @param operateType    操作类型
     * @param dialogName    操作对话框中显示的名称
     * @param callback       删除成功后的回调
     * @param target         回调中传回的对象
     */
    public View.OnClickListener createAdminClickListener(final int objectType,
                                                         final int mainId,
                                                         final int objId,
                                                         final int forumId,
                                                         final String objectName,
                                                         final String commentContent,
                                                         final String deleteReason,
                                                         final int operateType,
                                                         final String dialogName,
                                                         final OperateCallback callback,
                                                         final Object target) {
        // One listener serves all admin buttons of an item by switching on the clicked view's id.
        // Clicks from any other view id do nothing. The delete and delete-topic buttons both call
        // deleteComment.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_admin_more_op) {// 点击"操作"
                    showAdminOperationDialog(operateType, dialogName, callback, target);
                } else if (v.getId() == R.id.tv_admin_del_push) {// 删除并推送
                    showAdminCommentDialog(objectType, mainId, objId, forumId, objectName, commentContent, callback, target);
                } else if (v.getId() == R.id.tv_admin_del) {// 删除
                    deleteComment(objectType, mainId, objId, forumId, objectName, commentContent, deleteReason, callback, target);
                } else if (v.getId() == R.id.tv_admin_pass) {// 通过
                    passComment(objectType, mainId, objId, forumId, objectName, commentContent);
                } else if (v.getId() == R.id.tv_admin_del_topic) {// 删除帖子
                    deleteComment(objectType, mainId, objId, forumId, objectName, commentContent, deleteReason, callback, target);
                }
            }
        };
    }

    /**
     * 管理员删除评论
     */
    private void deleteComment(int objectType,
                               int mainId,
                               int objId,
                               int forumId,
                               String objectName,
                               String commentContent,
                               String deleteReason,
                               final OperateCallback callback,
                               final Object target) {
        // Every outcome hides the progress overlay. A null bean shows no toast. The callback
        // receives target only when the server reports success.
        showProgress();
        ApiRequests.auditDeleteComment(objectType, mainId, objId, forumId, objectName, commentContent, deleteReason, "", new MHRCallbackListener<DeleteCommentAndPushBean>() {
            @Override
            public void onSuccess(DeleteCommentAndPushBean bean) {
                hideProgress();
                if (bean == null) {
                    return;
                }
                ToastUtils.showText(bean.isSuccess() ? "删除成功" : "删除失败");
                if (callback != null && bean.isSuccess()) {
                    callback.onOperated(target);
                }
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                ToastUtils.showText("删除评论 onFailure errorMessage:" + StringUtils.toStringOrEmpty(e.getErrorMessage())
                        + " errorCode:" + StringUtils.toStringOrEmpty(e.getErrorCode()));
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideProgress();
                ToastUtils.showText("删除评论 onCustomException errorMessage:" + StringUtils.toStringOrEmpty(errorMessage) + " errorCode:" + StringUtils.toStringOrEmpty(errorCode));
            }

        });
    }

    /**
     * 管理员审核通过评论
     */
    private void passComment(int objectType,
                             int mainId,
                             int objId,
                             int forumId,
                             String objectName,
                             String commentContent) {
        // Same flow as deleteComment without a delete reason, and no callback runs after approval.
        showProgress();
        ApiRequests.auditComment(objectType, mainId, objId, forumId, objectName, commentContent, new MHRCallbackListener<DeleteCommentAndPushBean>() {
            @Override
            public void onSuccess(DeleteCommentAndPushBean bean) {
                hideProgress();
                if (bean == null) {
                    return;
                }
                ToastUtils.showText(bean.isSuccess() ? "通过成功" : "通过失败");
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                ToastUtils.showText("通过评论 onFailure errorMessage:" + StringUtils.toStringOrEmpty(e.getErrorMessage())
                        + " errorCode:" + StringUtils.toStringOrEmpty(e.getErrorCode()));
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                hideProgress();
                ToastUtils.showText("通过评论 onCustomException errorMessage:" + StringUtils.toStringOrEmpty(errorMessage) + " errorCode:" + StringUtils.toStringOrEmpty(errorCode));
            }

        });
    }

}
