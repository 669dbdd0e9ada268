/*
 * Builds the reader settings screen as a ListView of ReadSettingEntity rows, with each row's
 * switch seeded from the current ReadSettings value. The "activityType" intent extra decides
 * whether the night-mode row appears and which row carries the first group label. The virtual-key
 * row appears only when DeviceUtils reports a navigation bar. Switch changes come back through
 * switchListener, which acts only on the night-mode and reset-reminder rows, and the screen
 * reapplies dark mode whenever it resumes.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ReadSettingAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.ReadSettingEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * @explain 阅读设置
 */
public class ReadSettingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backView;
    private TextView titleView;
    private ListView settingsList;
    private ReadSettingAdapter settingAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_setting;
    }

    @Override
    protected void initData() {
        backView = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_read_setting));
        backView.setImageResource(R.mipmap.icon_black_back);
        settingsList = (ListView) findViewById(R.id.lv_content);
        settingsList.setBackgroundResource(R.color.color_6);
        settingAdapter = new ReadSettingAdapter();
        // switchListener is a field initialised during construction, so it is already set when
        // initData hands it to the adapter.
        settingAdapter.setOnBottomListener(switchListener);
        settingsList.setAdapter(settingAdapter);
        // setTitleBarColor fills the adapter with the settings rows, so it has to run after
        // settingAdapter is created.
        setTitleBarColor();
    }

    private void setTitleBarColor() {
        ArrayList<ReadSettingEntity> settingEntities = new ArrayList<>();

        // Defaults to 0 when the extra is absent. With 0, the night-mode row comes first and
        // carries the "show" label. With 1, that row is left out and the status-bar row takes the
        // label. Any other value drops the night-mode row and leaves the first group with no
        // label.
        int activityStyle = getIntent().getIntExtra("activityType", 0);

        //夜间模式
        if (activityStyle == 0) {
            ReadSettingEntity daySetting = new ReadSettingEntity();
            daySetting.setLabel(R.string.str_read_setting_show);
            daySetting.setContent(R.string.str_read_setting_night_mode);
            daySetting.setIsSwitch(ReadSettings.isNightMode());
            settingEntities.add(daySetting);
        }

        //状态栏显示
        ReadSettingEntity statusSetting = new ReadSettingEntity();
        if (activityStyle == 1) {
            statusSetting.setLabel(R.string.str_read_setting_show);
        }
        statusSetting.setContent(R.string.str_read_setting_status_bar);
        statusSetting.setIsSwitch(ReadSettings.isShowStatusBar());
        settingEntities.add(statusSetting);
        //电池信息
        ReadSettingEntity batterySetting = new ReadSettingEntity();
        batterySetting.setContent(R.string.str_read_setting_bottom_info);
        batterySetting.setIsSwitch(ReadSettings.isShowBottomInfo());
        settingEntities.add(batterySetting);

        //虚拟键盘
        if (DeviceUtils.hasNavigationBar()) {
            ReadSettingEntity virtualKeyboardSetting = new ReadSettingEntity();
            virtualKeyboardSetting.setIsSwitch(ReadSettings.isShowVirtualKey());
            virtualKeyboardSetting.setContent(R.string.str_read_setting_virtual_keyboard);
            settingEntities.add(virtualKeyboardSetting);
        }

        //涂鸦功能
        ReadSettingEntity scrawlSetting = new ReadSettingEntity();
        scrawlSetting.setIsSwitch(ReadSettings.isScrawlEnabled());
        scrawlSetting.setContent(R.string.str_read_setting_scrawl_function);
        settingEntities.add(scrawlSetting);
        //章节滑动提醒
        ReadSettingEntity song = new ReadSettingEntity();
        // Setting a label here starts the second group of rows at the section-reminder switch.
        song.setLabel(R.string.str_read_setting_read);
        song.setContent(R.string.str_read_setting_section_remind);
        song.setIsSwitch(ReadSettings.isSectionRemind());
        settingEntities.add(song);
        //音量键翻页
        ReadSettingEntity flipSetting = new ReadSettingEntity();
        flipSetting.setContent(R.string.str_read_setting_volume_page);
        flipSetting.setIsSwitch(ReadSettings.isVolumePage());
        settingEntities.add(flipSetting);

        //过滤付费章节
        ReadSettingEntity episode = new ReadSettingEntity();
        episode.setContent(R.string.str_read_setting_filter_episode);
        episode.setIsSwitch(ReadSettings.isFilterEpisode());
        settingEntities.add(episode);

        //清除进场\离场动画
        ReadSettingEntity sectionSetting = new ReadSettingEntity();
        sectionSetting.setContent(R.string.str_read_setting_remove_animations);
        sectionSetting.setIsSwitch(ReadSettings.isRemoveAnimations());
        settingEntities.add(sectionSetting);
        //重置提醒
        ReadSettingEntity restEntity = new ReadSettingEntity();
        restEntity.setContent(R.string.str_read_setting_reset_remind);
        // This row gets no switch value, only setMoreType(2). switchListener recognises it by its
        // reset-reminder content id.
        restEntity.setMoreType(2);
        settingEntities.add(restEntity);

        // Clearing first makes the method replace the rows, rather than append a second copy, if
        // it is ever called again.
        settingAdapter.clearData();
        settingAdapter.addData(settingEntities);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
    }

    /**
     * Rows are identified by the string resource id passed to setContent. Ids other than night
     * mode and reset reminder fall through with no action here.
     */
    ReadSettingAdapter.SettingChangeListener switchListener = new ReadSettingAdapter.SettingChangeListener() {
        @Override
        public void onSettingChanged(int titleId, boolean isSwitchOpen) {
            if (titleId == R.string.str_read_setting_night_mode) {//白天黑夜模式
                refreshDarkMode();
            } else if (titleId == R.string.str_read_setting_reset_remind) {//重置提醒
                ToastUtils.showTypeToast(R.string.str_r_reset_remind, ToastUtils.ToastPersonType.SUCCEED);
                //重置所有提醒未显示
                ReadSettings.setReadModeRemind(true);
                ReadSettings.setChapterSwitchRemind(true);
                ReadSettings.setPaidEpisodeRemind(true);
                EventTracker.trackReadAtySetReset(ReadSettingActivity.this);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (R.id.iv_left == v.getId()) {
            ReadSettingActivity.this.finish();
            // finish() does not end this method, so the back event is still tracked after the
            // screen has been asked to close.
            EventTracker.trackReadAtySetBack(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Dark mode is reapplied on every resume, not only when the night-mode switch changes on
        // this screen.
        refreshDarkMode();
    }
}
