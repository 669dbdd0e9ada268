/*
 * Lists the user's claimed gift packs in a plain ArrayAdapter of gift names, and taps open
 * GameCodeDialog for the matching record. One request with offset 0 and PAGE_SIZE fills both the
 * adapter and the records list. Rows are added in the same order as the records list, so a list
 * position is also an index into records.
 */
package com.soltetia.cartoon.activities.game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.dialog.GameCodeDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameCodeEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * The user's records of claimed game gift packs (the Me tab's achievement entry), from
 * game/GetGiftRecord: a row each with the gift's name; a tap shows its code and expiry in
 * GameCodeDialog.
 */
public class GamePacketNotesActivity extends BaseActivity {
    /**
     * Only this many records are asked for, and no later page is requested.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Starts empty so taps before the reply have nothing to index. The list shows no rows until
     * then.
     */
    private ArrayList<GameCodeEntity> records = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_history;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_self_achievement);
        // Holds only the gift names. The full entities stay in records.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_content)).setAdapter(adapter);
        // Sends offset 0, PAGE_SIZE and the logged-in user's id. The callback receives
        // GameCodeEntity rows.
        ApiRequests.h(0, PAGE_SIZE, UserSession.getUserId(), new MHRCallbackListener<ArrayList<GameCodeEntity>>() {
            @Override
            public void onSuccess(ArrayList<GameCodeEntity> data) {
                boolean empty = StringUtils.isEmptyList(data);
                findViewById(R.id.tv_no_data).setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    // Keeps the server list itself, so records.get(position) in the click handler
                    // returns the entity for that row.
                    records = data;
                    for (GameCodeEntity record : data) {
                        adapter.add(StringUtils.toStringOrEmpty(record.getGiftName()));
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                // Error codes and network failures show the no-data view without a toast.
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException e) {
                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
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
        ((ListView) findViewById(R.id.lv_content)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameCodeDialog dialog = new GameCodeDialog(GamePacketNotesActivity.this);
                // Passes the record at the tapped position to the dialog before it is shown.
                dialog.showEntity(records.get(position));
                dialog.show();
            }
        });
    }
}
