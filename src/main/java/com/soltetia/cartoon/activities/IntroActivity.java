package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.module.save.AppSettings;

/**
 * The guide shown on the first use (LogoActivity and SplashAdBase open it while "firstuse_intro"
 * is set): its button clears the flag and opens the home screen the way LogoActivity does.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_intro_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.putBoolean("firstuse_intro", false);
                Intent intent = new Intent(IntroActivity.this, HomeActivity.class);
                intent.putExtra("str_fromType", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
