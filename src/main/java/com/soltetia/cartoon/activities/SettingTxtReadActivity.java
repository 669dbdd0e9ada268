/*
 * Builds the text-reading settings screen: six rows in a ListView, drawn by an inner adapter with
 * three row layouts (reading mode, on/off switch, screen-timeout picker). Each tap updates the
 * row's entity and writes the choice through to TxtReadConfig, to the system screen-off timeout,
 * or to a server auto-pay request keyed by the book id from the launching intent. initData must
 * create and attach the adapter before the rows are built and before the auto-pay status is
 * requested, because both the builder and the network callback read and write the adapter's data
 * list.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ModifyMangaAutoPayedBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.TxtReadSettingEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.txtread.utils.TxtReadConfig;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:TXT阅读设置界面
 */
public class SettingTxtReadActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleView;
    private ImageView backButton;
    private ListView contentList;
    /**
     * Holds the row entities; listeners and the status callback change those entities so that a
     * later redraw of a recycled row shows the current state.
     */
    private SettingAdapter adapter;
    /**
     * -1 means no book id was passed; loadAutoPayedStatus skips the network call for it, while the
     * auto-pay switch passes whatever value is held here.
     */
    private int bookId=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_setting_txt;
    }

    @Override
    protected void initViews(Bundle paramBundle) {
    }

    @Override
    protected void initData() {
        // View lookup and setup happen here because initViews is empty.
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_setting_txt_read));
        backButton.setImageResource(R.mipmap.icon_black_back);

        contentList = (ListView) findViewById(R.id.lv_content);
        contentList.setBackgroundResource(R.color.color_6);
        // The adapter must exist and be attached before setTitleBarColor calls adapter.setData, or
        // that call would hit a null field.
        adapter=new SettingAdapter();
        contentList.setAdapter(adapter);
        Intent intent=getIntent();
        if(intent!=null){
            // A missing extra leaves the -1 sentinel in place.
            this.bookId=intent.getIntExtra("bookId",-1);
        }
        setTitleBarColor();
        // Runs last so that, when the response arrives, the auto-pay row already exists in the
        // adapter data.
        loadAutoPayedStatus(bookId);
    }

    /**
     * 构建设置项列表
     */
    private void setTitleBarColor() {
        // Builds the six setting rows, whatever the method name says; list order is display order,
        // and each viewType picks the row layout: 0 for the mode picker, 1 for a switch, 2 for the
        // time picker.
        List<TxtReadSettingEntity> data=new ArrayList<>();
        //阅读模式
        TxtReadSettingEntity txtReadSettingEntity0=new TxtReadSettingEntity();
        txtReadSettingEntity0.setContentId(R.string.str_txt_read_setting_label0);
        txtReadSettingEntity0.setViewType(0);
        txtReadSettingEntity0.setSwitch(false);
        // Overlapped mode is stored as readModel 1 and roll mode as 0, the same encoding
        // createModelListener receives as its mode argument.
        txtReadSettingEntity0.setReadModel(TxtReadConfig.isOverlappedMode()?1:0);
        TxtReadSettingEntity txtReadSettingEntity1=new TxtReadSettingEntity();
        txtReadSettingEntity1.setContentId(R.string.str_txt_read_setting_label1);
        txtReadSettingEntity1.setViewType(1);
        txtReadSettingEntity1.setSwitch(TxtReadConfig.isSettingLabel1On());
        TxtReadSettingEntity txtReadSettingEntity2=new TxtReadSettingEntity();
        txtReadSettingEntity2.setContentId(R.string.str_txt_read_setting_label2);
        txtReadSettingEntity2.setViewType(1);
        txtReadSettingEntity2.setSwitch(TxtReadConfig.isSettingLabel2On());
        TxtReadSettingEntity txtReadSettingEntity3=new TxtReadSettingEntity();
        txtReadSettingEntity3.setContentId(R.string.str_txt_read_setting_label3);
        txtReadSettingEntity3.setViewType(1);
        txtReadSettingEntity3.setSwitch(TxtReadConfig.isSettingLabel3On());
        //自动锁屏
        TxtReadSettingEntity txtReadSettingEntity4=new TxtReadSettingEntity();
        txtReadSettingEntity4.setContentId(R.string.str_txt_read_setting_label4);
        txtReadSettingEntity4.setViewType(2);
        txtReadSettingEntity4.setSwitch(false);
        // The time type is used as an index into the five time buttons of the picker row, so it is
        // expected to be 0 to 4.
        txtReadSettingEntity4.setTimeType(TxtReadConfig.getTimeType());
        TxtReadSettingEntity txtReadSettingEntity5=new TxtReadSettingEntity();
        txtReadSettingEntity5.setContentId(R.string.str_txt_read_setting_label5);
        txtReadSettingEntity5.setViewType(1);
        // The auto-pay row always starts off; only a successful status response in
        // loadAutoPayedStatus can turn it on.
        txtReadSettingEntity5.setSwitch(false);

        data.add(txtReadSettingEntity0);
        data.add(txtReadSettingEntity1);
        data.add(txtReadSettingEntity2);
        data.add(txtReadSettingEntity3);
        data.add(txtReadSettingEntity4);
        data.add(txtReadSettingEntity5);

        adapter.setData(data);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId=view.getId();
        // Only the back button is registered with this listener, so any other id does nothing.
        if(viewId== R.id.iv_left){
            finish();
        }
    }

    /**
     * Maps each TxtReadSettingEntity to one of three recyclable row layouts and wires every button
     * in a row to a listener that updates both the view and its entity.
     */
    private class SettingAdapter extends BaseListAdapter<TxtReadSettingEntity>{

        @Override
        public int getViewTypeCount() {
            // Must cover every viewType value used by the rows (0, 1, 2), since ListView keeps a
            // separate recycle pool for each type.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if(StringUtils.isEmptyList(data)){
                // With no data, position falls back to the switch type instead of indexing an
                // empty list.
                return 1;
            }
            return data.get(position).getViewType();
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            int type=getItemViewType(position);
            View v=convertView;
            ModelViewHolder modelHolder=null;
            SwitchViewHolder switchHolder=null;
            TimeViewHolder timeHolder=null;
            //第一次初始化convertView
            if(v==null){
                // A fresh row is inflated for its type and its holder is stored as the tag; a
                // recycled row reuses that tag, and the cast matches because ListView only passes
                // back views of the same type.
                if(type == TYPE_MODEL){
                    v=LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_txt_read_setting0,null);
                    modelHolder=new ModelViewHolder(v);
                    v.setTag(modelHolder);
                }else if(type == TYPE_SWITCH){
                    v=LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_txt_read_setting1,null);
                    switchHolder=new SwitchViewHolder(v);
                    v.setTag(switchHolder);
                }else if(type == TYPE_TIME){
                    v=LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_txt_read_setting2,null);
                    timeHolder=new TimeViewHolder(v);
                    v.setTag(timeHolder);
                }
            }else{
                if(type == TYPE_MODEL){
                    modelHolder=(ModelViewHolder)v.getTag();
                }else if(type == TYPE_SWITCH){
                    switchHolder=(SwitchViewHolder)v.getTag();
                }else if(type == TYPE_TIME){
                    timeHolder=(TimeViewHolder)v.getTag();
                }
            }

            TxtReadSettingEntity entity=(TxtReadSettingEntity)getItem(position);
            if(type == TYPE_MODEL){
                modelHolder.label.setText(ManhuarenApplication.getInstance().getString(entity.getContentId()));
                // readModel 1 highlights the overlapped button and dims roll, 0 does the reverse;
                // any other value leaves the recycled colors as they were.
                if(entity.getReadModel()==1){
                    modelHolder.overlappedView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
                    modelHolder.overlappedView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bg_colormain_radius8));
                    modelHolder.rollView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
                    modelHolder.rollView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bgwhite_colorline_radius8));
                }else if(entity.getReadModel()==0){
                    modelHolder.rollView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
                    modelHolder.rollView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bg_colormain_radius8));
                    modelHolder.overlappedView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
                    modelHolder.overlappedView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bgwhite_colorline_radius8));
                }
                // Listeners are rebuilt on every bind so they capture the views of the holder
                // currently showing this row.
                modelHolder.rollView.setOnClickListener(createModelListener(0,modelHolder.rollView,modelHolder.overlappedView));
                modelHolder.overlappedView.setOnClickListener(createModelListener(1,modelHolder.rollView,modelHolder.overlappedView));
            }else if(type == TYPE_SWITCH){
                switchHolder.label.setText(ManhuarenApplication.getInstance().getString(entity.getContentId()));
                // The icon reflects the entity state, which the switch listener and the status
                // callback both keep current.
                switchHolder.switchView.setImageResource(entity.isSwitch()?R.mipmap.icon_switch_open:R.mipmap.icon_switch_close);
                switchHolder.switchView.setOnClickListener(createSwitchListener(switchHolder.switchView,entity));
            }else if(type == TYPE_TIME){
                timeHolder.label.setText(ManhuarenApplication.getInstance().getString(entity.getContentId()));
                // The selected index must be below the five buttons; for 0 to 4, every button is
                // first reset to the unselected style and given its listener, then the chosen one
                // is highlighted, e.g. time type 2 highlights the third button.
                if(timeHolder.timeViews!=null && timeHolder.timeViews.length>entity.getTimeType()){
                    for(int i=0;i<timeHolder.timeViews.length;i++){
                        timeHolder.timeViews[i].setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
                        timeHolder.timeViews[i].setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bgwhite_colorline_radius8));
                        timeHolder.timeViews[i].setOnClickListener(createTimeListener(i, timeHolder.timeViews[i], timeHolder.timeViews));
                    }
                    timeHolder.timeViews[entity.getTimeType()].setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
                    timeHolder.timeViews[entity.getTimeType()].setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bg_colormain_radius8));
                }
            }
            return v;
        }

        private View.OnClickListener createSwitchListener(final ImageView switchView,final TxtReadSettingEntity entity){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isOpen is the state before the tap, and every branch writes its opposite;
                    // e.g. a label1 switch that is off (0) calls setSettingLabel1On(true), marks
                    // the entity on and shows the open icon.
                    int isOpen=entity.isSwitch()?1:0;
                    if(entity.getContentId() == R.string.str_txt_read_setting_label1){
                        TxtReadConfig.setSettingLabel1On(isOpen==0);
                    }else if(entity.getContentId()==R.string.str_txt_read_setting_label2){
                        TxtReadConfig.setSettingLabel2On(isOpen==0);
                    }else if(entity.getContentId()==R.string.str_txt_read_setting_label3){
                        TxtReadConfig.setSettingLabel3On(isOpen==0);
                    }else if(entity.getContentId()==R.string.str_txt_read_setting_label5){
                        // Sends status 1 when turning auto-pay on and 0 when turning it off; the
                        // switch flips at once without waiting for the server's answer.
                        submitAutoPayed(bookId,isOpen==0?1:0);
                    }
                    entity.setSwitch((isOpen==0)?true:false);
                    switchView.setImageResource(isOpen==0?R.mipmap.icon_switch_open:R.mipmap.icon_switch_close);

                }
            };
        }

        private View.OnClickListener createTimeListener(final int timeType,final TextView selectedView,final TextView[] timeViews){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets all five buttons before highlighting the tapped one, so exactly one
                    // button looks selected after any tap.
                    for(int i=0;i<timeViews.length;i++){
                        timeViews[i].setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
                        timeViews[i].setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bgwhite_colorline_radius8));

                    }
                    selectedView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
                    selectedView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bg_colormain_radius8));
                    // The choice is persisted in TxtReadConfig and also copied into the picker
                    // row's entity, so a redraw of that row keeps the new selection.
                    TxtReadConfig.setTimeType(timeType);
                    for(TxtReadSettingEntity item:getData()){
                        if(item.getContentId()==R.string.str_txt_read_setting_label4){
                            item.setTimeType(timeType);
                        }
                    }
                    // Applies the choice to the screen right away, not only when reading resumes.
                    applyScreenTimeout(timeType);
                }
            };
        }

        /**
         * Call sites pass the roll view as otherView and the overlapped view as selectedView, so
         * mode 1 highlights the overlapped button and sets overlapped mode, and mode 0 highlights
         * the roll button and clears it.
         */
        private View.OnClickListener createModelListener(final int mode,final TextView otherView,final TextView selectedView){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mode==1){
                        selectedView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
                        selectedView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bg_colormain_radius8));
                        otherView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
                        otherView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bgwhite_colorline_radius8));
                        TxtReadConfig.setOverlappedMode(true);
                    }else if(mode==0){
                        otherView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_white));
                        otherView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bg_colormain_radius8));
                        selectedView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
                        selectedView.setBackgroundDrawable(ContextCompat.getDrawable(SettingTxtReadActivity.this, R.drawable.bgwhite_colorline_radius8));
                        TxtReadConfig.setOverlappedMode(false);
                    }
                    // Stores the mode in the mode row's entity, so rebinding that row shows the
                    // current choice.
                    for(TxtReadSettingEntity item:getData()){
                        if(item.getContentId()==R.string.str_txt_read_setting_label0){
                            item.setReadModel(mode);
                        }
                    }
                }
            };
        }

        private void applyScreenTimeout(int timeType) {
            // The keep-screen-on flag is cleared first, so picking a timed option after option 4
            // lets the screen sleep again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if(timeType == 0){
                // Type 0 gives 60*1000 = 60000 ms; types 1, 2 and 3 give 180000, 300000 and 600000
                // ms; type 4 writes no timeout and instead keeps this window's screen on.
                this.writeScreenOffTimeout(60*1000);
            }else if(timeType == 1){
                this.writeScreenOffTimeout(3*60*1000);
            }else if(timeType == 2){
                this.writeScreenOffTimeout(5*60*1000);
            }else if(timeType == 3){
                this.writeScreenOffTimeout(10*60*1000);
            }else if(timeType == 4){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        // 屏幕休眠时间单位为毫秒
        private void writeScreenOffTimeout(int timeMillis) {
            try {
                // Writes the device-wide setting rather than a per-window one; any exception, such
                // as a SecurityException when the app may not write system settings, is printed
                // and ignored, so the choice stays saved in TxtReadConfig even if the system value
                // does not change.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,timeMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * These constants match the viewType values set when the rows are built.
         */
        public static final int TYPE_MODEL=0;
        public static final int TYPE_SWITCH=1;
        public static final int TYPE_TIME=2;

        /**
         * Caches the label and the two mode buttons so rebinding skips findViewById.
         */
        private class ModelViewHolder{
            private TextView label;
            private TextView overlappedView,rollView;
            public ModelViewHolder(View v){
                label = (TextView) v.findViewById(R.id.tv_label);
                overlappedView = (TextView) v.findViewById(R.id.tv_model_overlapped);
                rollView = (TextView) v.findViewById(R.id.tv_model_roll);
            }
        }

        /**
         * Caches the label and the switch icon of a switch row.
         */
        private class SwitchViewHolder{
            private TextView label;
            private ImageView switchView;
            public SwitchViewHolder(View v){
                label = (TextView) v.findViewById(R.id.tv_label);
                switchView = (ImageView) v.findViewById(R.id.iv_switch);
            }
        }

        private class TimeViewHolder{
            private TextView label;
            private TextView[] timeViews;
            public TimeViewHolder(View v){
                label = (TextView) v.findViewById(R.id.tv_label);
                // Exactly five buttons; array index equals time type, matching the five cases in
                // applyScreenTimeout.
                timeViews=new TextView[5];
                timeViews[0]=(TextView) v.findViewById(R.id.tv_time1);
                timeViews[1]=(TextView) v.findViewById(R.id.tv_time2);
                timeViews[2]=(TextView) v.findViewById(R.id.tv_time3);
                timeViews[3]=(TextView) v.findViewById(R.id.tv_time4);
                timeViews[4]=(TextView) v.findViewById(R.id.tv_time5);
            }
        }
    }

    public void loadAutoPayedStatus(int bookId){
        // Without a book id no status is requested, so the auto-pay switch keeps its initial off
        // state.
        if(bookId==-1){
            return;
        }
        ApiRequests.getBookAutoPayStatus(bookId, new MHRCallbackListener<ModifyMangaAutoPayedBean>() {
            @Override
            public void onSuccess(final ModifyMangaAutoPayedBean javaBean) {
                // Checks that the adapter and its data exist, finds the auto-pay row by its
                // content id, sets it on only when the status is 1 (any other value turns it off),
                // and redraws the list.
                if(SettingTxtReadActivity.this.adapter!=null && !StringUtils.isEmptyList(SettingTxtReadActivity.this.adapter.getData())){
                    for(TxtReadSettingEntity entity:adapter.getData()){
                        if(entity.getContentId() == R.string.str_txt_read_setting_label5){
                            entity.setSwitch(javaBean.getStatus()==1);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored, leaving the auto-pay row as it was built or last toggled.
            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errCode, String errMsg) {

            }
        });
    }

    /**
     * Sends the new auto-pay status without waiting on the result; onSuccess casts the reply to
     * ModifyMangaAutoPayedBean and hands it to handleAutoPayed, which does nothing, and failures
     * are ignored, so the switch on screen is never corrected from the server's reply.
     */
    public static void submitAutoPayed(int bookId,int status){
        ApiRequests.modifyBookAutoPayed(bookId, status, new MHRCallbackListener() {
            @Override
            public void onSuccess(Object o) {
                handleAutoPayed((ModifyMangaAutoPayedBean) o);
            }

            public void handleAutoPayed(ModifyMangaAutoPayedBean javaBean){

            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String errCode, String errMsg) {

            }
        });
    }
}
