package com.soltetia.cartoon.activities.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.kankan.manhua.R;

/**
 * The records of claimed game gift packs (the Me tab's achievement entry). No gift packs are claimed in this app's data: the screen shows its title and an empty state.
 */
public class GamePacketNotesActivity extends BaseActivity {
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
        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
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
