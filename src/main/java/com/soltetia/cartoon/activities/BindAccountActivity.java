/*
 * Shows the third-party accounts the user can link, marks the ones already linked, and starts
 * linking when an unlinked row is tapped. initData builds a fixed set of rows in the adapter, then
 * asks the server for the bound accounts; each returned type marks the matching row as bound. A
 * tap marks the row as bound at once and hands off to the inherited login flow, chosen by account
 * type. The result comes back through onLoginFinished or onLoginCode, which either sends the bind
 * request or rolls the row back through resetBindState. The adapter's entity list, with each
 * entity's isBind flag, is the state that all these paths read and change.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.soltetia.cartoon.adapter.BindAccountAdapter;
import com.soltetia.cartoon.bean.BindAccountBean;
import com.soltetia.cartoon.bean.GetBindingAccountBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class BindAccountActivity extends ThirdAccountActivity {
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    /**
     * Holds the account rows. Every bound or unbound change is made on its entities and then shown
     * with notifyDataSetChanged.
     */
    private BindAccountAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        //初始化控件
        listView = (ListView) findViewById(R.id.lv_bind_aaount);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_bind_account));
        backButton.setImageResource(R.mipmap.icon_black_back);
        // Created before both calls below, because registerRealNameReceiver calls adapter.setData
        // and the request's success callback reads adapter.getData().
        adapter = new BindAccountAdapter();
        listView.setAdapter(adapter);

        // The rows must exist before the bound-account response is handled; otherwise the matching
        // loop in onSuccess has no rows to mark.
        registerRealNameReceiver();

        unregisterRealNameReceiver();

    }

    @Override
    protected void initListeners() {
        // setTitleBarColor returns a listener that finishes the activity when the back button is
        // clicked.
        backButton.setOnClickListener(setTitleBarColor());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions at or beyond the adapter count, so getItem below always gets a
                // valid index.
                if (adapter == null || adapter.getCount() <= position) {
                    return;
                }
                ThirdAccountEntity dto = (ThirdAccountEntity) adapter.getItem(position);
                // Bound rows ignore taps, so this screen only ever links accounts.
                if (dto.getIsBind() == 1) {
                    return;
                }
                // Because bound rows returned above, isBind is 0 here and (0 + 1) % 2 gives 1. The
                // row shows as bound before the login result is known, and each tracking call
                // below therefore reports true. resetBindState clears the mark if login or binding
                // fails.
                dto.setIsBind((dto.getIsBind() + 1) % 2);
                adapter.notifyDataSetChanged();
                // These type codes match the ones assigned in registerRealNameReceiver: 1 Weibo, 8
                // WeChat, 2 QQ, 9 mobile, 10 Huawei. No row built there uses type 6.
                if (dto.getAccountType() == 1) {
                    authorizeAndLogin(new SinaWeibo());
                    EventTracker.trackThirdBind(BindAccountActivity.this, "sinaweibo", dto.getIsBind() == 1);
                } else if (dto.getAccountType() == 8) {
                    authorizeAndLogin(new Wechat());
                    EventTracker.trackThirdBind(BindAccountActivity.this, "wechat", dto.getIsBind() == 1);
                } else if (dto.getAccountType() == 2) {
                    authorizeAndLogin(new QQ());
                    EventTracker.trackThirdBind(BindAccountActivity.this, "qq", dto.getIsBind() == 1);
                } else if (dto.getAccountType() == 6) {
                    authorizeAndLogin(new Facebook());
                    EventTracker.trackThirdBind(BindAccountActivity.this, "facebook", dto.getIsBind() == 1);
                } else if (dto.getAccountType() == 9) {
                    // Types 9 and 10 go to the inherited invokeIntentMethod and initHttpTaskList
                    // instead of authorizeAndLogin.
                    invokeIntentMethod();
                    EventTracker.trackThirdBind(BindAccountActivity.this, "yidong", dto.getIsBind() == 1);
                } else if (dto.getAccountType() == 10) {
                    initHttpTaskList();
                    EventTracker.trackThirdBind(BindAccountActivity.this, "huawei", dto.getIsBind() == 1);
                }
            }
        });
    }

    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the view id, so the listener only finishes the activity for the back
                // button.
                int i = v.getId();
                if (i == R.id.iv_left) {
                    finish();
                }
            }
        };
    }


    /**
     * Called by the inherited login flow. When isAutoLogined is true, the returned credentials are
     * sent with the bind request. When it is false, the bound mark set on tap is cleared for that
     * loginType.
     */
    @Override
    protected void onLoginFinished(boolean isAutoLogined, int loginType, String openId, String unionid, String accessToken) {
        if (isAutoLogined) {
            bindAccount(loginType, openId, unionid, accessToken);
        } else {
            resetBindState(loginType);
        }

    }

    @Override
    protected void onLoginCode(int loginType) {
        resetBindState(loginType);
    }

    /**
     * Finds the first row whose accountType equals loginType, sets it unbound, refreshes the list
     * and stops. A type with no row, or a null adapter, changes nothing.
     */
    private void resetBindState(int loginType) {
        if (adapter == null) {
            return;
        }

        List<ThirdAccountEntity> list = adapter.getData();
        for (ThirdAccountEntity dto : list) {
            if (dto.getAccountType() == loginType) {
                dto.setIsBind(0);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 初始化可绑定的第三方账号列表（华为账号只创建，不加入列表）
     */
    private void registerRealNameReceiver() {

        // The rows take list positions 0 to 3 in add order: Weibo, WeChat, QQ, mobile.
        ArrayList<ThirdAccountEntity> list = new ArrayList<>();


        ThirdAccountEntity sinaBind = new ThirdAccountEntity();
        sinaBind.setLogoId(R.mipmap.logo_sina_weibo);
        // Every row starts unbound; only the server response or a tap sets it to 1.
        sinaBind.setIsBind(0);
        sinaBind.setThirdName(getString(R.string.str_weibo));
        sinaBind.setAccountType(1);


        ThirdAccountEntity wechatBind = new ThirdAccountEntity();
        wechatBind.setLogoId(R.mipmap.logo_wechat);
        wechatBind.setIsBind(0);
        wechatBind.setThirdName(getString(R.string.str_wechat));
        wechatBind.setAccountType(8);


        ThirdAccountEntity qqBind = new ThirdAccountEntity();
        qqBind.setLogoId(R.mipmap.logo_qq);
        qqBind.setIsBind(0);
        qqBind.setThirdName(getString(R.string.str_qq));
        qqBind.setAccountType(2);


        ThirdAccountEntity phoneBind = new ThirdAccountEntity();
        phoneBind.setLogoId(R.mipmap.logo_mm);
        phoneBind.setIsBind(0);
        phoneBind.setThirdName(getString(R.string.str_mobile));
        phoneBind.setAccountType(9);

        ThirdAccountEntity otherBind = new ThirdAccountEntity();
        otherBind.setLogoId(R.mipmap.logo_huawei);
        otherBind.setIsBind(0);
        otherBind.setThirdName(getString(R.string.str_huawei));
        otherBind.setAccountType(10);


        list.add(sinaBind);
        list.add(wechatBind);
        list.add(qqBind);

        list.add(phoneBind);

        // Replaces the adapter's content with these rows.
        adapter.setData(list);
    }

    /**
     * 请求已绑定的账号并更新绑定状态
     */
    private void unregisterRealNameReceiver() {
        // Shows a progress indicator when the request starts. The success, server-error and
        // failure callbacks each hide it.
        ApiRequests.getBindingAccount(new MHRCallbackListener<GetBindingAccountBean>() {
            @Override
            public void onPreExecute() {
                showProgress();
                super.onPreExecute();
            }

            @Override
            public void onAsyncPreOriginal(String original) {

            }

            @Override
            public void onSuccess(GetBindingAccountBean dto) {
                // The indicator is hidden before the null and empty checks, so it also clears when
                // the response has nothing to apply.
                hideProgress();
                if (dto == null) {
                    return;
                }
                if (StringUtils.isEmptyList(dto.getBindingAccounts())) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                List<ThirdAccountEntity> list = adapter.getData();

                // Each row is marked bound when any returned entry has the same bindType. Rows
                // with no match keep their current value. Example: returned types [2, 8] mark the
                // QQ and WeChat rows and leave Weibo and mobile at 0.
                for (ThirdAccountEntity dto1 : list) {
                    for (GetBindingAccountBean.HadBind hadBind : dto.getBindingAccounts()) {
                        if (dto1.getAccountType() == hadBind.getBindType()) {
                            dto1.setIsBind(1);
                        }
                    }
                }
                // One refresh after all rows are marked, instead of one per match.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String retcode, String retmsg) {
                hideProgress();
                // A null retmsg becomes empty text through toStringOrEmpty.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(retmsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * loginType is final so the anonymous callbacks can pass it to resetBindState. Success only
     * shows a toast, because the row already shows as bound. A server error or an HTTP failure
     * shows the message and clears the row's mark.
     */
    private void bindAccount(final int loginType, String nickName, String openId, String accessToken) {
        ApiRequests.bindAccount(loginType, nickName, openId, accessToken, new MHRCallbackListener<BindAccountBean>() {
            @Override
            public void onAsyncPreOriginal(String original) {

            }

            @Override
            public void onSuccess(BindAccountBean dto) {
                ToastUtils.showToast(getString(R.string.str_bind_success), ToastUtils.ToastPersonType.SUCCEED);
            }

            @Override
            public void onCustomException(String retcode, String retmsg) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(retmsg), ToastUtils.ToastPersonType.FAILURE);
                resetBindState(loginType);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    resetBindState(loginType);
                }
            }
        });
    }

}
