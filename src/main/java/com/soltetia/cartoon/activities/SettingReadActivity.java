/*
 * Shows the reading-preferences screen as a list of switch rows, each preloaded with its current
 * value from ReadSettings. Rows that carry a label start a new group: download, display and
 * reading. The virtual-keyboard row appears only on devices with a navigation bar. Changes come
 * back through settingListener, which the adapter calls with the row's content id. It toggles
 * night mode, opens ReadSettingActivity, or turns the three reminder prompts back on.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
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

public class SettingReadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;

    private TextView titleView;
    private ListView listView;
    /**
     * Receives its listener in initData before the adapter is attached. The field initializer has
     * already created settingListener by then.
     */
    private ReadSettingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        backButton = findViewById(R.id.iv_left);
        titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_setting_read));
        backButton.setImageResource(R.mipmap.icon_black_back);

        listView = findViewById(R.id.lv_content);
        listView.setBackgroundResource(R.color.color_6);
        adapter = new ReadSettingAdapter();
        adapter.setOnBottomListener(settingListener);
        listView.setAdapter(adapter);

        setTitleBarColor();
    }

    /**
     * Builds every row in display order and replaces the adapter's contents. Each switch is read
     * once here, so values changed elsewhere show only when the screen is built again.
     */
    private void setTitleBarColor() {
        ArrayList<ReadSettingEntity> dataList = new ArrayList<>();

        ReadSettingEntity entity = new ReadSettingEntity();
        // A label marks the first row of a group. The rows that follow without a label belong to
        // the same group, until the next labelled row.
        entity.setLabel(R.string.str_read_setting_alert_download);
        entity.setContent(R.string.str_setting_wifi);
        entity.setIsSwitch(ReadSettings.isAlertDownloadOnWifi());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_setting_update_remind);
        entity.setIsSwitch(ReadSettings.isUpdateRemind());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setLabel(R.string.str_read_setting_show);
        entity.setContent(R.string.str_read_setting_night_mode);
        entity.setIsSwitch(ReadSettings.isNightMode());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_status_bar);
        entity.setIsSwitch(ReadSettings.isStatusBarShown());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_time_power);
        entity.setIsSwitch(ReadSettings.isTimePowerShown());
        dataList.add(entity);

        // Without a navigation bar this row is left out, so the list has one row fewer. Rows are
        // matched by content id, not by position.
        if (DeviceUtils.hasNavigationBar()) {
            entity = new ReadSettingEntity();
            entity.setIsSwitch(ReadSettings.isVirtualKeyboard());
            entity.setContent(R.string.str_read_setting_virtual_keyboard);
            dataList.add(entity);
        }

        entity = new ReadSettingEntity();
        entity.setLabel(R.string.str_read_setting_read);
        entity.setContent(R.string.str_read_setting_section_remind);
        entity.setIsSwitch(ReadSettings.isSectionRemind());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_volume_page);
        entity.setIsSwitch(ReadSettings.isVolumePage());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_filter_episode);
        entity.setIsSwitch(ReadSettings.isFilterEpisode());
        dataList.add(entity);

        entity = new ReadSettingEntity();
        entity.setContent(R.string.str_read_setting_reset_remind);
        // This row has no switch state. It uses more type 2 and acts as a one-tap reset through
        // the listener.
        entity.setMoreType(2);
        dataList.add(entity);

        // Clearing first makes each build replace the list rather than add to it.
        adapter.clearData();
        adapter.addData(dataList);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    ReadSettingAdapter.SettingChangeListener settingListener = new ReadSettingAdapter.SettingChangeListener() {
        @Override
        public void onSettingChanged(int contentId, boolean isSelected) {
            // The adapter supplies the row's new switch value as isSelected. Here that value only
            // goes to analytics, and refreshDarkMode applies the mode.
            if (R.string.str_read_setting_night_mode == contentId) {
                refreshDarkMode();

                EventTracker.trackReadSetNightModel(SettingReadActivity.this, isSelected);
            } else if (R.string.str_read_setting == contentId) {
                // 阅读界面设置
                Intent intent = new Intent(SettingReadActivity.this, ReadSettingActivity.class);
                intent.putExtra("activityType", 1);
                startActivity(intent);
                EventTracker.trackReadSetReadAtySet(SettingReadActivity.this);
            } else if (R.string.str_read_setting_reset_remind == contentId) {
                // The toast appears first, then the read-mode, chapter-switch and paid-episode
                // reminders are all set back to true so they show again.
                ToastUtils.showToast(R.string.str_r_reset_remind, ToastUtils.ToastPersonType.SUCCEED);
                ReadSettings.setReadModeRemind(true);
                ReadSettings.setChapterSwitchRemind(true);
                ReadSettings.setPaidEpisodeRemind(true);

                EventTracker.trackReadAtySetReset(SettingReadActivity.this);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();

            EventTracker.trackReadSetBack(SettingReadActivity.this);
        }
    }
}
