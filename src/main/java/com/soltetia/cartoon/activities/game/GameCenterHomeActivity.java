package com.soltetia.cartoon.activities.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.kankan.manhua.R;

/**
 * The native game centre of the Me tab, opened when the global config names no H5 game centre. The app has no native game list of its own here: the screen shows its title and an empty state.
 */
public class GameCenterHomeActivity extends BaseActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_history;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_self_game);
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
