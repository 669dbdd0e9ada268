/*
 * Shows the members of one fan circle. The club id and a display mode come from the intent. The
 * member list is fetched once and handed to a MemberAdapter that is set to that mode. The only
 * control is the back arrow.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.MemberAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetUsersByClubBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetUsersByClubEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

/**
 * A fan circle's members (club/getUsersByClub). Extras: clubId, fansAttentionMember (3: the
 * circle's members, the mode the member rows are shown in).
 */
public class MembersActivity extends BaseActivity {
    private String clubId;
    private int mode;
    private MemberAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both extras are read here, before initData uses them to build the adapter and the
        // request.
        clubId = StringUtils.toStringOrEmpty(getIntent().getStringExtra("clubId"));
        // Without the extra, the mode is 3, the circle-members mode.
        mode = getIntent().getIntExtra("fansAttentionMember", 3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_members;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_circle_vip_number);
        adapter = new MemberAdapter();
        // The mode is set before setData runs in the response callback.
        adapter.setMode(mode);
        ((ListView) findViewById(R.id.lv_content)).setAdapter(adapter);
        ApiRequests.getUsersByClub(clubId, "", "", new MHRCallbackListener<GetUsersByClubBean>() {
            @Override
            public void onSuccess(GetUsersByClubBean result) {
                // A response that arrives after the screen has begun closing is dropped, so a
                // finishing activity's adapter is not refilled.
                if (result != null && !isFinishing()) {
                    adapter.setData(new GetUsersByClubEntity(result).getResult());
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Server-side errors show the server's own message; transport failures show a
                // generic error string.
                toast(errorMessage);
            }

            @Override
            public void onFailure(HttpException e) {
                toastRes(R.string.str_apperr);
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
