/*
 * Builds a one-row list whose only row leads to the system messages, and keeps that row's unread
 * badge current. The row object is kept in sysMessage, so each onResume can fetch
 * notification/getMessagesTotal, write the count onto that object and redraw the list. On a tap,
 * rows are told apart by their text resource id, not by position.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SelfMessageAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetMessagesTotalBean;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * The messages hub of the Me tab: its rows lead to the message lists (system messages), each with
 * its unread count from notification/getMessagesTotal.
 */
public class MessageActivity extends BaseActivity {
    private ListView listView;
    private SelfMessageAdapter adapter;
    /**
     * This is the same object that sits in the adapter's list, so changing it and calling
     * notifyDataSetChanged is how the badge updates.
     */
    private SelfListEntity sysMessage;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_self_message);
        listView = (ListView) findViewById(R.id.lv_content);
        sysMessage = new SelfListEntity();
        sysMessage.setType(0);
        sysMessage.setIconId(R.mipmap.icon_s_personal);
        sysMessage.setContentId(R.string.str_sys_message_title);
        // The adapter gets a list that holds only the system-message row.
        ArrayList<SelfListEntity> rows = new ArrayList<>();
        rows.add(sysMessage);
        adapter = new SelfMessageAdapter();
        adapter.setData(rows);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelfListEntity entity = adapter.getItem(position);
                // Matching on the string resource id rather than on position keeps the tap tied to
                // the row's meaning even if the rows are reordered.
                if (entity.getContentId() == R.string.str_sys_message_title) {
                    startActivity(new Intent(MessageActivity.this, SysMessageActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, for example after reading messages in
        // SysMessageActivity, so the badge shows the server's current total.
        super.onResume();
        ApiRequests.getMessagesTotal(new MHRCallbackListener<GetMessagesTotalBean>() {
            @Override
            public void onSuccess(GetMessagesTotalBean bean) {
                if (bean != null) {
                    sysMessage.setRedCount(bean.getSysMessageTotal());
                    adapter.notifyDataSetChanged();
                }
            }

            // Both error paths leave the badge at its previous count.
            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }
}
