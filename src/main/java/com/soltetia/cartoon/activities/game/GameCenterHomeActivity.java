/*
 * Shows a list of game-centre entries in a shared list layout, with an empty-state view and a back
 * button. One request fills the adapter when it brings a non-empty list. Failures, error codes and
 * empty lists all show the no-data view instead. Tapping a row opens a circle screen only for
 * entries whose type is "2".
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.adapter.list.GameCenterAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * The native game centre of the Me tab, opened when the global config names no H5 game centre:
 * the bars and game circles of game/getGameCenter; a game circle opens that circle.
 */
public class GameCenterHomeActivity extends BaseActivity {
    /**
     * Created in initData and read by the row click listener to fetch the tapped entry.
     */
    private GameCenterAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        // Reuses a generic list layout that has a title, the lv_content list and the tv_no_data
        // view.
        return R.layout.activity_cost_history;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_self_game);
        adapter = new GameCenterAdapter(this);
        ((ListView) findViewById(R.id.lv_content)).setAdapter(adapter);
        // The callback receives a list of GameCenterErectionItemEntity rows.
        ApiRequests.v(new MHRCallbackListener<ArrayList<GameCenterErectionItemEntity>>() {
            @Override
            public void onSuccess(ArrayList<GameCenterErectionItemEntity> data) {
                // A null list counts as empty, so the adapter is left untouched and the no-data
                // view shows.
                boolean empty = StringUtils.isEmptyList(data);
                findViewById(R.id.tv_no_data).setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    adapter.setItems(data);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                // Server error codes and network failures both just show the no-data view, without
                // a message.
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
                // Positions map straight to adapter items because the list has no header rows
                // here.
                GameCenterErectionItemEntity item = (GameCenterErectionItemEntity) adapter.getItem(position);
                // Only type "2" entries react to a tap, by opening CircleContentsActivity with the
                // entry's club id. Other types do nothing here.
                if ("2".equals(item.getType())) {
                    Intent intent = new Intent(GameCenterHomeActivity.this, CircleContentsActivity.class);
                    intent.putExtra("clubId", item.getClubId());
                    startActivity(intent);
                }
            }
        });
    }
}
