/*
 * Binds reader settings entries to rows that are either toggle switches or tappable navigation
 * rows, with section labels and divider lines. bindItem draws the dividers and the label from each
 * entry, then attaches a switch listener or a row listener depending on the entry's more type. A
 * switch tap writes the flipped value to ReadSettings, mostly logs it through EventTracker,
 * redraws the button and stores the new state back in the entry. Row taps and the night mode
 * switch report to the one SettingChangeListener set through setOnBottomListener.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.entity.ReadSettingEntity;
import com.kankan.manhua.R;

/**
 * 阅读设置类
 */
public class ReadSettingAdapter extends TemplateAdapter<ReadSettingEntity> {

    /**
     * Single receiver for row taps and night mode changes. It may be null, and every call site
     * checks for that.
     */
    private SettingChangeListener listener;
    public SettingChangeListener getListener() {
        return listener;
    }


    public void setOnBottomListener(SettingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_read_setting;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final ReadSettingEntity item, int position) {
        View view = holder.getItemView();

        TextView label = (TextView) holder.findView(R.id.tv_label);
        TextView content = (TextView) holder.findView(R.id.tv_content);
        ImageView moreView = (ImageView) holder.findView(R.id.iv_more);
        ImageButton imbtn = (ImageButton) holder.findView(R.id.ibtn_switch);
        View lineHead = holder.findView(R.id.line_head);
        View lineAll = holder.findView(R.id.line_all);
        View lineHalf = holder.findView(R.id.line_half);
        View lineEnd = holder.findView(R.id.line_end);


        // All four dividers start hidden on each bind, so only the ones picked below are shown.
        lineHead.setVisibility(View.GONE);
        lineAll.setVisibility(View.GONE);
        lineHalf.setVisibility(View.GONE);
        lineEnd.setVisibility(View.GONE);

        // A positive label is a string resource id: the row opens a section with a full divider
        // and a 12sp title. Zero keeps an empty label at text size 0 as a bare section break. A
        // negative value hides the label and uses a half divider instead.
        if (item.getLabel() > 0) {
            // The top divider is skipped for the first row, so the list does not begin with a
            // line.
            if (position > 0) {
                lineHead.setVisibility(View.VISIBLE);
            }
            lineAll.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            label.setText(item.getLabel());
            label.setTextSize(12);
        } else if(item.getLabel() == 0){
            if (position > 0) {
                lineHead.setVisibility(View.VISIBLE);
            }
            lineAll.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            label.setTextSize(0);
            label.setText("");
        }else{
            label.setVisibility(View.GONE);
            lineHalf.setVisibility(View.VISIBLE);
        }


        // Content is also a string resource id, and it is the key the click listeners use to pick
        // which setting to change; zero or less shows blank text.
        if (item.getContent() > 0) {
            content.setText(item.getContent());
        }else{
            content.setText("");
        }

        // A switch row takes clicks only on its button and clears the row listener, while type 2
        // does the reverse. Other types change neither listener nor visibility.
        if (item.getMoreType() == 1) {//设置更多开关
            imbtn.setVisibility(View.VISIBLE);
            imbtn.setImageResource((item.isSwitch() ? R.mipmap.switch_open : R.mipmap.switch_close));
            imbtn.setOnClickListener(createSwitchClickListener(imbtn, item, holder.getContext()));
            view.setOnClickListener(null);
            moreView.setVisibility(View.GONE);
        } else if (item.getMoreType() == 2) {//跳转
            moreView.setVisibility(View.VISIBLE);
            imbtn.setVisibility(View.GONE);
            view.setOnClickListener(createContentClickListener(item));
            imbtn.setOnClickListener(null);
        }

        // The closing divider is drawn only under the last entry.
        if(position == getCount() - 1){
            lineEnd.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private View.OnClickListener createContentClickListener(final ReadSettingEntity item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row tap reports the entry's content id with false; the reset-remind row
                // passes that same id.
                int content = item.getContent();
                if (content == R.string.str_read_setting_reset_remind) {
                    if (listener != null) {
                        listener.onSettingChanged(R.string.str_read_setting_reset_remind, false);
                    }
                } else {
                    if (listener != null) {
                        listener.onSettingChanged(content, false);
                    }
                }
            }
        };
    }

    @NonNull
    private View.OnClickListener createSwitchClickListener(final ImageButton imbtn, final ReadSettingEntity item, final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before anything changes, so every branch writes the flipped
                // value. For example, with isSwitch true, the night mode row stores false, tells
                // the listener false, shows switch_close and leaves the entry false, ready to flip
                // back on the next tap.
                int content = item.getContent();
                boolean isSwitch = item.isSwitch();
                // Only night mode notifies the listener. The other rows just persist the value,
                // and all but remove animations also send a tracking event.
                if (content == R.string.str_read_setting_night_mode) {//日夜间模式
                    ReadSettings.setNightMode(!isSwitch);
                    if (listener != null) {
                        listener.onSettingChanged(R.string.str_read_setting_night_mode, !isSwitch);
                    }
                } else if (content == R.string.str_read_setting_status_bar) {//显示状态栏
                    ReadSettings.setStatusBar(!isSwitch);

                    EventTracker.trackReadAtySetSysState(context, !isSwitch);
                } else if (content == R.string.str_read_setting_bottom_info) {//显示底部信息
                    ReadSettings.setBottomInfo(!isSwitch);

                    EventTracker.trackReadAtySetBottomInfo(context, !isSwitch);
                } else if (content == R.string.str_read_setting_virtual_keyboard) {//屏蔽虚拟按键
                    ReadSettings.setVirtualKeyboard(!isSwitch);

                    EventTracker.trackReadAtySetHideKeyboard(context, !isSwitch);
                } else if (content == R.string.str_read_setting_scrawl_function) {//涂鸦功能

                    ReadSettings.setScrawlFunction(!isSwitch);

                    EventTracker.trackReadAtySetScrawl(context, !isSwitch);
                } else if (content == R.string.str_read_setting_section_remind) {//小节阅读提醒

                    ReadSettings.setSectionRemind(!isSwitch);

                    EventTracker.trackReadAtySetChapter(context, !isSwitch);
                } else if (content == R.string.str_read_setting_volume_page) {//音量键翻页

                    ReadSettings.setVolumePage(!isSwitch);

                    EventTracker.trackReadAtySetVoicePage(context, !isSwitch);
                } else if (content == R.string.str_read_setting_filter_episode) {//过滤已读剧集

                    ReadSettings.setFilterEpisode(!isSwitch);

                    EventTracker.trackReadAtySetFilterEpisode(context, !isSwitch);
                } else if (content == R.string.str_read_setting_left_right) {//左右剧集交换位置

                    ReadSettings.setLeftRight(!isSwitch);

                    EventTracker.trackLeftRight(context, !isSwitch);
                } else if (content == R.string.str_setting_update_remind) {//更新提醒

                    ReadSettings.setUpdateRemind(!isSwitch);

                    EventTracker.trackReadSetCollectUpdateNotify(context, !isSwitch);
                } else if (content == R.string.str_setting_wifi) {//wifi下同步

                    ReadSettings.setWifiSync(!isSwitch);

                    EventTracker.trackReadSetWifi(context, !isSwitch);
                } else if (content == R.string.str_read_setting_time_power) {//时间和电量

                    ReadSettings.setTimePower(!isSwitch);

                    EventTracker.trackReadSetTimeAndPower(context, !isSwitch);
                } else if (content == R.string.str_read_setting_remove_animations) {//移除翻页动画
                    ReadSettings.setRemoveAnimations(!isSwitch);
                }

                // The button image is redrawn here rather than by rebinding, so the row shows the
                // new state at once.
                if (isSwitch) {
                    imbtn.setImageResource(R.mipmap.switch_close);
                } else {
                    imbtn.setImageResource(R.mipmap.switch_open);
                }

                // Written last so the entry matches ReadSettings and the next bind draws the same
                // state.
                item.setIsSwitch(!isSwitch);
            }
        };
    }

    /**
     * whichSettingType carries the string resource id that identifies the setting, and isOn its
     * new value, which row taps always send as false.
     */
    public interface SettingChangeListener {
        void onSettingChanged(int whichSettingType, boolean isOn);
    }
}
