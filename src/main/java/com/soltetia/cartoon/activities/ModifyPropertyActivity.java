/*
 * Edits one profile property (nickname, job or personal signature), chosen by the
 * modifyPropertyType extra and prefilled from modifyPropertyValue. initData picks one of three
 * show…Mode layouts: nickname and job share one edit box, and the signature has its own. A single
 * TextWatcher strips characters through removeIllegalFilenameChars and caps length at 10 for the
 * shared box and 20 for the signature. Saving calls ApiRequests.modifyUserInfo with only the
 * edited field set. Success updates the cached UserSession user and finishes with
 * RESULT_CODE_MODIFY and the new value, while errors show a toast and keep the screen open.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.ModifyUserInfoBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.GifLoadingDialog;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;

/**
 * 修改用户属性，如：昵称，职业等
 */
public class ModifyPropertyActivity extends BaseActivity {
    private ImageView ivLeft, ivDelete;
    private TextView tvTitle, tvRight, tvInfo,tvSign;
    private EditText etnickName,etPersonalSign;
    private RelativeLayout rlNickName,rlPersonalSign;
    //修改用户属性类型，0：昵称；1：工作；2：个性签名
    private int modifyPropertyType;
    /**
     * These are the three accepted values of modifyPropertyType. Any other value leaves every mode
     * view at its layout default, and pressing save then sends nothing, though the modify event is
     * still tracked.
     */
    public static final int TYPE_NICKNAME = 0;
    public static final int TYPE_JOB = 1;
    public static final int TYPE_SIGN = 2;
    private View viewLineTop;
    private View viewLineBottom;

    /**
     * Result code passed to setResult after a successful save, together with the
     * modifyPropertyType and modifyPropertyValue extras that the caller reads back.
     */
    public static final int RESULT_CODE_MODIFY = 316;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_modify_nickname;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Finds every view and configures the screen for the requested property. The type defaults to
     * TYPE_NICKNAME when the extra is absent, and a missing starting value becomes an empty
     * string. Nickname and job both edit etnickName; only the signature uses etPersonalSign.
     */
    @Override
    protected void initData() {
        ivLeft = findViewById(ResourceIds.id.iv_left);
        tvTitle = findViewById(ResourceIds.id.tv_title);
        rlNickName = findViewById(ResourceIds.id.rl_nickname);
        tvRight = findViewById(ResourceIds.id.tv_right);
        ivDelete = findViewById(ResourceIds.id.iv_delete);
        tvInfo = findViewById(ResourceIds.id.tv_info);
        etnickName = findViewById(ResourceIds.id.et_nickname);
        rlPersonalSign = findViewById(ResourceIds.id.rl_sign);
        etPersonalSign = findViewById(ResourceIds.id.et_sign);
        tvSign= findViewById(ResourceIds.id.tv_sign);

        viewLineTop = findViewById(ResourceIds.id.line1);
        viewLineBottom = findViewById(ResourceIds.id.line2);

        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(ResourceIds.string.str_save));

        ivLeft.setImageResource(ResourceIds.mipmap.icon_black_back);

        Intent intent = this.getIntent();
        modifyPropertyType = intent.getIntExtra("modifyPropertyType", 0);

        if (modifyPropertyType == TYPE_NICKNAME) {
            // 昵称
            tvTitle.setText(getString(ResourceIds.string.str_modify_nickname_title));
            showNicknameMode();

            etnickName.setText(StringUtils.toStringOrEmpty(intent
                    .getStringExtra("modifyPropertyValue")));
        } else if (modifyPropertyType == TYPE_JOB){
            // 工作
            tvTitle.setText(getString(ResourceIds.string.str_modify_job_title));
            showJobMode();

            etnickName.setText(StringUtils.toStringOrEmpty(intent
                    .getStringExtra("modifyPropertyValue")));
        } else if (modifyPropertyType == TYPE_SIGN) {
            tvTitle.setText(getString(ResourceIds.string.str_personal_sign));
            showSignMode();
            etPersonalSign.setText(StringUtils.toStringOrEmpty(intent
                    .getStringExtra("modifyPropertyValue")));
        }
    }

    /**
     * Uses views found in initData, so that method must have run first. One watcher serves both
     * edit boxes and picks the box to act on from modifyPropertyType, not from which box fired.
     */
    @Override
    protected void initListeners() {
        ivLeft.setOnClickListener(createClickListener());
        tvRight.setOnClickListener(createClickListener());

        etnickName.addTextChangedListener(textWatcher);
        etPersonalSign.addTextChangedListener(textWatcher);
    }

    /**
     * Builds a fresh listener on each call. Every instance dispatches on the clicked view id, so
     * the back button, save button and delete icon can each be given their own copy.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.id.iv_left) {
                    finish();
                    EventTracker.trackModifyProfileBack(ModifyPropertyActivity.this);
                } else if (v.getId() == ResourceIds.id.tv_right) {
                    if (modifyPropertyType == TYPE_NICKNAME) {
                        // 昵称
                        saveProperty(null,etnickName.getText().toString(),null,null,null,null,null);

                    } else if (modifyPropertyType == TYPE_JOB) {
                        // 工作
                        saveProperty(null,null,null,etnickName.getText().toString(),null,null,null);
                    } else if (modifyPropertyType == TYPE_SIGN) {
                        // 个性签名
                        saveProperty(null,null,null,null,null,etPersonalSign.getText().toString(),null);
                    }
                    EventTracker.trackModifyProfileModify(ModifyPropertyActivity.this);

                } else if (v.getId() == ResourceIds.id.iv_delete) {
                    // Only reachable in nickname mode, because showNicknameMode is the one place
                    // the delete icon is made visible and given this listener.
                    etnickName.setText("");
                    EventTracker.trackModifyProfileDelete(ModifyPropertyActivity.this);
                }
            }

        };
    }

    private void showNicknameMode() {
        rlNickName.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        viewLineTop.setVisibility(View.VISIBLE);
        viewLineBottom.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.GONE);
        rlPersonalSign.setVisibility(View.GONE);

        ivDelete.setOnClickListener(createClickListener());
    }

    /**
     * Job mode reuses the nickname row and edit box but hides the delete icon and shows tvInfo
     * instead.
     */
    private void showJobMode() {
        rlNickName.setVisibility(View.VISIBLE);
        viewLineTop.setVisibility(View.VISIBLE);
        viewLineBottom.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
        rlPersonalSign.setVisibility(View.GONE);
    }

    /**
     * Signature mode hides the nickname row and both divider lines, leaving only the signature row
     * with its counter.
     */
    private void showSignMode() {
        rlNickName.setVisibility(View.GONE);
        viewLineTop.setVisibility(View.GONE);
        viewLineBottom.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        rlPersonalSign.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a loading dialog, then sends the profile update. Each callback closes the dialog, and
     * only a non-null success body changes local state and closes the screen.
     */
    private void saveProperty(String avatar, String nickName, String birthday, String workName, String address, String sign, int[] gender) {

        final GifLoadingDialog loadingDialog = new GifLoadingDialog(this);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        // 用户修改个人信息
        ApiRequests.modifyUserInfo(avatar, nickName,birthday,workName,address,sign,gender, new MHRCallbackListener<ModifyUserInfoBean>() {
            @Override
            public void onSuccess(ModifyUserInfoBean modifyBean) {
                // A null body counts as no result: the dialog closes, but the activity stays open
                // and sets no result.
                if (null == modifyBean) {
                    if (!isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // Only non-null fields are written into the cached user before it is saved back. A
                // job change is therefore sent to the server but leaves the cached nickname and
                // signature as they were.
                MHRUserBean userBean = UserSession.getUser();
                if (nickName != null)
                    userBean.setNickName(nickName);
                if (sign != null)
                    userBean.setSign(sign);
                UserSession.saveUser(userBean);
                Intent intent = new Intent();
                // The nickname and job paths pass sign as null, so their returned value is read
                // from etnickName; a non-empty signature is read from etPersonalSign.
                if (StringUtils.isEmptyString(sign)) {
                    intent.putExtra("modifyPropertyValue", etnickName.getText()
                            .toString());
                } else {
                    intent.putExtra("modifyPropertyValue", etPersonalSign.getText()
                            .toString());
                }
                intent.putExtra("modifyPropertyType", modifyPropertyType);

                if (!isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                setResult(RESULT_CODE_MODIFY, intent);
                ModifyPropertyActivity.this.finish();
            }

            // A server error with no message falls back to the timeout text. The screen stays open
            // so the user can press save again.
            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if(StringUtils.isEmptyString(errorMessage)){
                    ToastUtils.show(StringUtils.toStringOrEmpty(getString(ResourceIds.string.str_http_time_out)), ToastUtils.ToastPersonType.FAILURE);
                } else {
                    ToastUtils.show(errorMessage, ToastUtils.ToastPersonType.FAILURE);
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            // A transport failure is handled the same way. A null exception shows no toast but
            // still closes the dialog.
            @Override
            public void onFailure(HttpException e) {
                if(e!=null) {
                    if(StringUtils.isEmptyString(e.getErrorMessage())){
                        ToastUtils.show(StringUtils.toStringOrEmpty(getString(ResourceIds.string.str_http_time_out)), ToastUtils.ToastPersonType.FAILURE);
                    } else {
                        ToastUtils.show(e.getErrorMessage(), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Filters and counts input for whichever box matches modifyPropertyType. Calling setText
     * inside onTextChanged fires the watcher again, but that second pass finds the text unchanged
     * and stops. The cursor is then moved to the end so it does not stay where setText left it.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(modifyPropertyType==TYPE_SIGN){
                String text = etPersonalSign.getText().toString();
                String last = StringUtils.removeIllegalFilenameChars(text.toString());
                if (!text.equals(last)) {
                    etPersonalSign.setText(last);
                    etPersonalSign.setSelection(etPersonalSign.getText().length());
                }
                // The counter shows the current length over the fixed limit of 20; for example, 7
                // typed characters display 7/20.
                tvSign.setText(etPersonalSign.getText().length()+"/"+20);
            }else{
                String text = etnickName.getText().toString();
                String last = StringUtils.removeIllegalFilenameChars(text.toString());
                if (!text.equals(last)) {
                    etnickName.setText(last);
                    etnickName.setSelection(etnickName.getText().length());
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Enforces 20 characters for the signature and 10 for the nickname or job by deleting the
        // last character. Editing the Editable here re-enters the watcher, so pasting to 13
        // characters in the nickname box trims one character per pass (13, 12, 11, 10), with a
        // toast each time.
        @Override
        public void afterTextChanged(Editable s) {
            if(modifyPropertyType==TYPE_SIGN){
                if(etPersonalSign.getText().toString().length()>20){
                    ToastUtils.show(StringUtils.toStringOrEmpty(getResources().getString(ResourceIds.string.str_input_exceed)));
                    etPersonalSign.getText().delete(etPersonalSign.getText().length() - 1,etPersonalSign.getText().length());
                }
            }else{
                if(etnickName.getText().toString().length()>10){
                    ToastUtils.show(StringUtils.toStringOrEmpty(getResources().getString(ResourceIds.string.str_input_exceed)));
                    etnickName.getText().delete(etnickName.getText().length()-1,etnickName.getText().length());
                }
            }
        }
    };
}
