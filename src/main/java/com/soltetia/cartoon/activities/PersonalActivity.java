/*
 * Shows the logged-in user's nickname, signature and phone, read from UserSession on every
 * onResume, so changes made on the screens it opens appear on return. A single click listener
 * serves all five tappable views and dispatches on view id. Nickname and signature open
 * ModifyPropertyActivity with the current text. The phone row opens binding or modification
 * depending on whether a phone is saved, and the bound-accounts row opens BindAccountActivity.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

/**
 * The logged-in user's profile: nickname and signature (each edited in ModifyPropertyActivity),
 * the bound phone (bind it, or prove the current one before changing it) and the bound
 * third-party accounts.
 */
public class PersonalActivity extends BaseActivity {
    /**
     * This is the request code the property editor is started for a result with.
     */
    private static final int REQUEST_MODIFY = 1;
    private TextView nicknameText;
    private TextView signText;
    private TextView phoneText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_setting_personal);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        signText = (TextView) findViewById(R.id.tv_sign);
        phoneText = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MHRUserBean user = UserSession.getUser();
        // With no user in the session, the texts keep their previous content.
        if (user == null) {
            return;
        }
        nicknameText.setText(StringUtils.toStringOrEmpty(user.getNickName()));
        signText.setText(StringUtils.toStringOrEmpty(user.getSign()));
        // An empty phone shows the bind-phone prompt instead, so the text cannot tell whether a
        // phone is bound; the click handler checks the session again.
        phoneText.setText(StringUtils.isEmptyString(user.getTelephone()) ? getString(R.string.str_personal_binding_phone) : user.getTelephone());
    }

    @Override
    protected void initListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_nickname) {
                    // The displayed text is passed as the editor's starting value.
                    modify(ModifyPropertyActivity.TYPE_NICKNAME, nicknameText.getText().toString());
                } else if (id == R.id.tv_sign) {
                    modify(ModifyPropertyActivity.TYPE_SIGN, signText.getText().toString());
                } else if (id == R.id.tv_phone) {
                    MHRUserBean user = UserSession.getUser();
                    // Counts as bound only when a user exists and has a non-empty telephone;
                    // otherwise PhoneBindingActivity opens.
                    boolean bound = user != null && !StringUtils.isEmptyString(user.getTelephone());
                    startActivity(new Intent(PersonalActivity.this, bound ? PhoneModificationActivity.class : PhoneBindingActivity.class));
                } else if (id == R.id.tv_bind_account) {
                    startActivity(new Intent(PersonalActivity.this, BindAccountActivity.class));
                }
            }
        };
        // Each view registered here must also be handled by id in the listener above, or its taps
        // do nothing.
        findViewById(R.id.iv_left).setOnClickListener(listener);
        nicknameText.setOnClickListener(listener);
        signText.setOnClickListener(listener);
        phoneText.setOnClickListener(listener);
        findViewById(R.id.tv_bind_account).setOnClickListener(listener);
    }

    private void modify(int type, String value) {
        Intent intent = new Intent(this, ModifyPropertyActivity.class);
        intent.putExtra("modifyPropertyType", type);
        intent.putExtra("modifyPropertyValue", value);
        startActivityForResult(intent, REQUEST_MODIFY);
    }
}
