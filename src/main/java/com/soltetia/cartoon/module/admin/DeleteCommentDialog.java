/*
 * Lets an admin delete a comment and attach a follow-up message in a bottom-anchored dialog. The
 * caller fills in the comment's identity through setData, then shows the dialog. Tapping delete
 * reads the typed text and sends it with the stored fields through ApiRequests.auditDeleteComment.
 * The response picks the toast, decides whether OperateCallback fires, and closes the dialog.
 */
package com.soltetia.cartoon.module.admin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.admin.bean.DeleteCommentAndPushBean;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class DeleteCommentDialog extends BaseDialog {
    private EditText etContent;
    private TextView tvCancel, tvDelete;
    /**
     * These four ids and the two target strings are sent unchanged on each delete request; until
     * setData runs they are 0 and null.
     */
    private int commentType;
    private int topicId;
    private int commentId;
    private int userId;
    private String targetName;
    private String targetContent;
    /**
     * Fired with operateTarget only when the server reports success, so the caller can update its
     * own list.
     */
    private OperateCallback operateCallback;
    private Object operateTarget;

    public DeleteCommentDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.admin_dialog_del_push;
    }

    @Override
    protected void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvDelete = (TextView) findViewById(R.id.tv_del);
        // Anchors the window to the bottom, adds the slide animation and sets its width to the
        // smaller screen side; any exception is swallowed and the dialog keeps its default window
        // settings.
        try {
            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            wl.width = ManhuarenApplication.getMinScreenSide();
            this.getWindow().setAttributes(wl);
        } catch (Exception e) {
        }
    }

    @Override
    protected void bindListeners() {
        // Each view gets its own listener instance, and the listener tells the two buttons apart
        // by view id.
        tvCancel.setOnClickListener(createClickListener());
        tvDelete.setOnClickListener(createClickListener());
    }

    /**
     * Must run before delete is tapped, because the click handler reads these fields rather than
     * taking arguments.
     */
    public void setData(int commentType, int topicId, int commentId, int userId, String targetName, String targetContent, OperateCallback operateCallback, Object operateTarget) {
        this.commentType = commentType;
        this.topicId = topicId;
        this.commentId = commentId;
        this.userId = userId;
        this.targetName = targetName;
        this.targetContent = targetContent;
        this.operateCallback = operateCallback;
        this.operateTarget = operateTarget;
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.tv_cancel) {
                    DeleteCommentDialog.this.dismiss();
                } else if (i == R.id.tv_del) {
                    String content = etContent.getText().toString();
                    // Empty input stops here with a toast and sends no request; the dialog stays
                    // open.
                    if (StringUtils.isEmptyString(content)) {
                        ToastUtils.showToast("请输入随送内容");
                        return;
                    }
                    deleteComment(commentType, topicId, commentId, userId, targetName, targetContent, content);
                }
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // Clears the text on every show so the message from the last deletion is not resent.
        etContent.setText("");
    }

    private void deleteComment(int commentType, int topicId, int commentId, int userId, String targetName, String targetContent, String content) {
        ApiRequests.auditDeleteComment(commentType, topicId, commentId, userId, targetName, targetContent, "", content, new MHRCallbackListener<DeleteCommentAndPushBean>() {
            @Override
            public void onSuccess(DeleteCommentAndPushBean deleteCommentAndPushBean) {
                // A null body returns early: no toast, and the dialog stays open.
                if (deleteCommentAndPushBean == null) {
                    return;
                }
                // A result with success false still shows the failure toast and closes the dialog,
                // but the callback is skipped.
                if (operateCallback != null && deleteCommentAndPushBean.isSuccess()) {
                    operateCallback.onOperated(operateTarget);
                }
                ToastUtils.showToast(deleteCommentAndPushBean.isSuccess() ? "删除成功" : "删除失败");
                // The isShowing guard covers a user who closed the dialog before the response
                // arrived.
                if (DeleteCommentDialog.this.isShowing()) {
                    DeleteCommentDialog.this.dismiss();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Both error paths put the code and message in a toast, passing each through
                // toStringOrEmpty, then close the dialog like the success path.
                ToastUtils.showToast("删除评论 onCustomException errorMessage:" + StringUtils.toStringOrEmpty(errorMessage) + " errorCode:" + StringUtils.toStringOrEmpty(errorCode));
                if (DeleteCommentDialog.this.isShowing()) {
                    DeleteCommentDialog.this.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException httpException) {
                ToastUtils.showToast("删除评论 onFailure errorMessage:" + StringUtils.toStringOrEmpty(httpException.getErrorMessage()) + " errorCode:" + StringUtils.toStringOrEmpty(httpException.getErrorCode()));
                if (DeleteCommentDialog.this.isShowing()) {
                    DeleteCommentDialog.this.dismiss();
                }
            }
        });
    }
}
