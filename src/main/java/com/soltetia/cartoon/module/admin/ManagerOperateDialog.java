/*
 * Admin panel for actions on one user, such as removing comments, nickname or avatar and
 * suspending the account or device. setData fills the id and username labels and stores the
 * callback target; it needs initView to have created the views first. Each action button maps to a
 * numeric operate type and sends ApiRequests.managerOperate with the typed message and the push
 * toggle's state as 1 or 0. Only operate type 1 closes the dialog and fires OperateCallback, so
 * the other actions can be repeated for the same user.
 */
package com.soltetia.cartoon.module.admin;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.admin.bean.ManagerOperateBean;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class ManagerOperateDialog extends BaseDialog {
    private ImageView closeView;
    private TextView idView;
    private TextView usernameView;
    private TextView phoneView;
    private TextView emailView;
    private TextView pushView;
    private EditText contentEditText;
    private TextView checkSuccessCommentView;
    private TextView delAllCommentView;
    private TextView delNicknameView;
    private TextView delHeadView;
    private TextView stopAccountCommentView;
    private TextView stopAccountUseView;
    private TextView stopDeviceCommentView;
    /**
     * Set by setData and sent with every operation; it is 0 until setData is called.
     */
    private int userId;
    private OperateCallback operateCallback;
    private Object operateTarget;

    public ManagerOperateDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.admin_more_operation;
    }

    @Override
    protected void initView() {
        closeView = (ImageView) findViewById(R.id.iv_close);
        idView = (TextView) findViewById(R.id.tv_id);
        usernameView = (TextView) findViewById(R.id.tv_username);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        emailView = (TextView) findViewById(R.id.tv_email);
        pushView = (TextView) findViewById(R.id.tv_push);
        contentEditText = (EditText) findViewById(R.id.et_content);
        checkSuccessCommentView = (TextView) findViewById(R.id.tv_check_success_comment);
        delAllCommentView = (TextView) findViewById(R.id.tv_del_all_comment);
        delNicknameView = (TextView) findViewById(R.id.tv_del_nickname);
        delHeadView = (TextView) findViewById(R.id.tv_del_head);
        stopAccountCommentView = (TextView) findViewById(R.id.tv_stop_account_comment);
        stopAccountUseView = (TextView) findViewById(R.id.tv_stop_account_use);
        stopDeviceCommentView = (TextView) findViewById(R.id.tv_stop_device_comment);
        // Hides the shortcut to the checked-comments screen when that screen opened this dialog,
        // so it does not launch itself again.
        if (context instanceof AdminCheckSuccessCommentActivity) {
            checkSuccessCommentView.setVisibility(View.GONE);
        }
        try {
            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            wl.width = ManhuarenApplication.getMinScreenSide();
            this.getWindow().setAttributes(wl);
        } catch (Exception e) {
        }
        // The push toggle stores its state only as the view's selected flag, and each submit reads
        // that flag as 1 or 0.
        pushView.setSelected(false);//默认不通知
    }

    @Override
    public void show() {
        super.show();
        // Clears the message on every show so text from another user's actions is not reused.
        contentEditText.setText("");
    }

    @Override
    protected void bindListeners() {
        // The six action views share the submit listener; close, the checked-comments shortcut and
        // the push toggle share the other one.
        delAllCommentView.setOnClickListener(createDeleteClickListener());
        delNicknameView.setOnClickListener(createDeleteClickListener());
        delHeadView.setOnClickListener(createDeleteClickListener());
        stopAccountCommentView.setOnClickListener(createDeleteClickListener());
        stopAccountUseView.setOnClickListener(createDeleteClickListener());
        stopDeviceCommentView.setOnClickListener(createDeleteClickListener());
        closeView.setOnClickListener(createMainClickListener());
        checkSuccessCommentView.setOnClickListener(createMainClickListener());
        pushView.setOnClickListener(createMainClickListener());
    }

    /**
     * Writes straight into idView and usernameView, so it throws if called before initView has
     * assigned them.
     */
    public void setData(int userId, String username, OperateCallback operateCallback, Object operateTarget) {
        this.userId = userId;
        idView.setText("ID:" + userId);
        usernameView.setText("用户名:" + username);
        this.operateCallback = operateCallback;
        this.operateTarget = operateTarget;
    }

    private View.OnClickListener createMainClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.tv_check_success_comment) {
                    // Opens the screen and leaves this dialog showing.
                    context.startActivity(new Intent(context, AdminCheckSuccessCommentActivity.class));
                } else if (i == R.id.tv_push) {
                    pushView.setSelected(!pushView.isSelected());
                } else if (i == R.id.iv_close) {
                    dismiss();
                }
            }
        };
    }

    private View.OnClickListener createDeleteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                // Read once per click, and empty text is still sent; unlike the delete-comment
                // dialog, nothing blocks the request.
                String content = StringUtils.toStringOrEmpty(contentEditText.getText());
                if (i == R.id.tv_del_all_comment) {
                    // View ids map to operate types 1 to 6 in this chain; for example, tapping
                    // tv_stop_account_use with push selected calls submitOperate(5, 1, content,
                    // userId).
                    submitOperate(1, pushView.isSelected() ? 1 : 0, content, userId);

                } else if (i == R.id.tv_del_nickname) {
                    submitOperate(2, pushView.isSelected() ? 1 : 0, content, userId);

                } else if (i == R.id.tv_del_head) {
                    submitOperate(3, pushView.isSelected() ? 1 : 0, content, userId);

                } else if (i == R.id.tv_stop_account_comment) {
                    submitOperate(4, pushView.isSelected() ? 1 : 0, content, userId);

                } else if (i == R.id.tv_stop_account_use) {
                    submitOperate(5, pushView.isSelected() ? 1 : 0, content, userId);

                } else if (i == R.id.tv_stop_device_comment) {
                    submitOperate(6, pushView.isSelected() ? 1 : 0, content, userId);
                }
            }
        };
    }

    /**
     * Public, so it can be called with any operate type; only type 1 gets the dismiss and callback
     * handling below.
     */
    public void submitOperate(int operateType, int pushFlag, String content, int userId) {
        ApiRequests.managerOperate(operateType, pushFlag, content, userId, new MHRCallbackListener<ManagerOperateBean>() {
            @Override
            public void onSuccess(ManagerOperateBean managerOperateBean) {
                // A null body does nothing: no toast, and the typed text is kept.
                if (managerOperateBean == null) {
                    return;
                }
                // For type 1 the dialog closes even if the server reports failure; the callback
                // below still requires success.
                if (operateType == 1 && isShowing()) {//删除所有评论时，主动dismiss一次
                    dismiss();
                }
                if (operateType == 1 && operateCallback != null && managerOperateBean.isSuccess()) {//操作成功回调
                    operateCallback.onOperated(operateTarget);
                }
                // The toast shows the operate type, the server message and the outcome, even when
                // success is false.
                ToastUtils.showToast("operateType:" + operateType + " message:" + managerOperateBean.getMessage() + " 操作:" + (managerOperateBean.isSuccess() ? " 成功" : " 失败"));
                // Any non-null response clears the message, so the next action starts blank.
                contentEditText.setText("");
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Error paths only show a toast; the dialog and the typed message stay so the
                // admin can retry.
                ToastUtils.showToast("operateType:+" + operateType + " onCustomException errorMessage:" + StringUtils.toStringOrEmpty(errorMessage) + " errorCode:" + StringUtils.toStringOrEmpty(errorCode));
            }

            @Override
            public void onFailure(HttpException httpException) {
                ToastUtils.showToast("operateType:+" + operateType + " onFailure errorMessage:" + StringUtils.toStringOrEmpty(httpException.getErrorMessage()) + " errorCode:" + StringUtils.toStringOrEmpty(httpException.getErrorCode()));
            }
        });
    }
}
