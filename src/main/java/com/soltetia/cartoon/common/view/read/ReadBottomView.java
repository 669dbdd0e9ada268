/*
 * Builds the reader's bottom bar by hand: onInit inflates a page-progress strip, an auto-read
 * speed strip and a button row, and adds them as children in that order. Button and arrow clicks
 * become ReadBottomMode values sent to one ReadBottomListener. Releasing the page seek bar reports
 * its tag and progress through ReadProgressListener, and speed changes are saved to ReadSettings
 * and passed to AutomaticReadListener. setProgress and updateSlice store page counts in the seek
 * bar's max and progress and page offsets in its tags, which getProgress and the other getters
 * read back. Until one of them has run, those getters return -1. moveSectionToBottom moves both
 * strips between this view and the button row.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.impl.AutomaticReadListener;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 阅读底部view 及自动阅读开关，进度等
 */
public class ReadBottomView extends BaseCustomLlView {

    private LinearLayout bottomLayout;
    private View sectionView;
    private View automaticView;
    private SeekBar sectionSeekBar;
    private TextView progressText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ImageView automaticAddButton;
    private ImageView automaticMinusButton;
    private SeekBar automaticSeekBar;

    private Button downloadButton;
    private Button sectionButton;
    private Button commentButton;
    private Button automaticButton;
    private Button gestureButton;
    private Button setupButton;
    private ReadBottomListener readBottomListener;
    private ReadProgressListener readProgressListener;
    private AutomaticReadListener automaticReadListener;

    private ArrayList<ReadMangaEntity> entityList;
    /**
     * Snapshot of the position passed to the last updateSlice call, read back through the getters
     * below; each stays 0 until updateSlice runs.
     */
    private int slicePage=0;
    private int sliceY =0;
    private int sliceClipPage =0;
    private int sliceServerPage=0;
    private int sliceSection=0;

    public int getSlicePage() {
        return slicePage;
    }

    public int getSliceY() {
        return sliceY;
    }

    public int getSliceClipPage() {
        return sliceClipPage;
    }

    public int getSliceServerPage() {
        return sliceServerPage;
    }

    public int getSliceSection() {
        return sliceSection;
    }

    public ReadBottomView(Context context) {
        super(context);
    }

    public ReadBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseMarker getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // onInit below builds every child by inflating three layouts itself instead of relying on
        // a single layout id.
        return -1;
    }

    @Override
    protected void onInit(Context context) {
        setBackgroundColor(getResources().getColor(ResourceIds.mColorId.color_read_bg));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent so the view can be attached later with addView, either here
        // or inside bottomLayout by moveSectionToBottom.
        sectionView = inflater.inflate(ResourceIds.mLayoutId.view_read_section_progress, null);
        sectionSeekBar = sectionView.findViewById(ResourceIds.mId.sb_progress);
        progressText = sectionView.findViewById(ResourceIds.mId.tv_progress);
        leftArrow = sectionView.findViewById(ResourceIds.mId.iv_read_section_left);
        rightArrow = sectionView.findViewById(ResourceIds.mId.iv_read_section_right);
        // The children are added in the order section strip, automatic strip, button row. That
        // gives 3 children, a count that moveSectionToBottom relies on.
        addView(sectionView);

        automaticView = inflater.inflate(ResourceIds.mLayoutId.view_read_bottom_automatic, null);
        automaticView.setVisibility(GONE);
        initAutomaticView();
        addView(automaticView);

        bottomLayout = (LinearLayout) inflater.inflate(ResourceIds.mLayoutId.view_read_bottom, null);
        downloadButton = bottomLayout.findViewById(ResourceIds.mId.btn_b_download);
        sectionButton = bottomLayout.findViewById(ResourceIds.mId.btn_b_section);
        commentButton = bottomLayout.findViewById(ResourceIds.mId.btn_b_comment);
        automaticButton = bottomLayout.findViewById(ResourceIds.mId.btn_b_automatic);
        gestureButton = bottomLayout.findViewById(ResourceIds.mId.btn_b_gesture);
        setupButton = bottomLayout.findViewById(ResourceIds.mId.btn_b_setup);
        // Must run after gestureButton is found, since it sets that button's icon and text.
        refreshGestureMode();
        addView(bottomLayout);

        // Runs last because it touches sectionView, automaticView and automaticButton, and
        // initListeners needs every seek bar and button to exist.
        setAutomaticMode(false);
        initListeners();
    }

    private void initAutomaticView() {
        automaticAddButton = automaticView.findViewById(ResourceIds.mId.iv_automatic_add_btn);
        automaticMinusButton = automaticView.findViewById(ResourceIds.mId.iv_automatic_minus_btn);
        automaticSeekBar = automaticView.findViewById(ResourceIds.mId.sb_automatic_progress);
        // The seek bar is 0-based and the stored speed is 1-based, so a saved speed of 3 shows as
        // progress 2; getAutomatic adds the 1 back.
        automaticSeekBar.setProgress(ReadSettings.getAutomaticSpeed()-1);

        // One listener serves both buttons and tells them apart by view id.
        automaticAddButton.setOnClickListener(getOnClickListener());
        automaticMinusButton.setOnClickListener(getOnClickListener());
    }

    @NonNull
    private OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.mId.iv_automatic_add_btn) {
                    // SeekBar clamps the value to its range, and setProgress fires the listener
                    // from initListeners. Because no drag is in progress, the new speed is saved
                    // and reported at once.
                    automaticSeekBar.setProgress(automaticSeekBar.getProgress() + 1);
                    EventTracker.trackReadAutoAdd(v.getContext());
                } else if (v.getId() == ResourceIds.mId.iv_automatic_minus_btn) {
                    automaticSeekBar.setProgress(automaticSeekBar.getProgress() - 1);
                    EventTracker.trackReadAutoMinus(v.getContext());
                }
            }
        };
    }

    /**
     * App page numbers are 1-based and the seek bar is 0-based, so page 5 of 20 gives max 19,
     * progress 4 and text "5/20". The default tag gets the see-read length and the keyed tag gets
     * the original length; getProgress adds one of them to the progress.
     */
    public void setProgress(ReadMangaEntity entity) {
        if (entity == null) return;
        sectionSeekBar.setTag(ResourceIds.mId.tag_read_original,entity.getSeeOriginalReadLen());
        sectionSeekBar.setTag(entity.getSeeReadLen());
        sectionSeekBar.setMax(entity.getAppReadCount() - 1);
        sectionSeekBar.setProgress(entity.getAppCurRead() - 1);
        progressText.setText(entity.getAppCurRead() + "/" + entity.getAppReadCount());
    }

    public void setSecondaryProgress(int progress){
        // Does nothing if onInit has not created the seek bar yet.
        if(sectionSeekBar!=null){
            sectionSeekBar.setSecondaryProgress(progress);
        }
    }

    public String getSectionProgress() {
        if (progressText != null) {
            return progressText.getText().toString();
        }
        // Returns an empty string when the progress text view does not exist.
        return "";
    }




    //更新片段数据
    public void updateSlice(boolean isAppOrTech,ReadMangaEntity entity,int y,int clipPage) {
        if (entity == null) {
            return ;
        }
        // When the flag is true, app counts go through setProgress. Otherwise server counts, which
        // are already 0-based, are used with no -1 on the progress: server page 4 of 10 gives max
        // 9, progress 4, and the change listener shows "5/10". This branch rewrites only the
        // default tag and leaves the keyed original tag as it was.
        if(isAppOrTech){
            setProgress(entity);
            slicePage=entity.getAppCurRead();
        }else{
            sectionSeekBar.setTag(entity.getSeeReadLen());
            slicePage=entity.getServerCurRead();
            sectionSeekBar.setMax(entity.getServerReadCount()-1);//默认从0开始
            sectionSeekBar.setProgress(entity.getServerCurRead());//默认从0开始
        }
        // These are stored in both branches, and sliceServerPage always takes the server page,
        // even in app mode.
        sliceY =y;
        sliceClipPage =clipPage;
        sliceServerPage=entity.getServerCurRead();
        sliceSection=entity.getSectionId();
    }


    /**
     * 刷新阅读方向模式
     */
    private void refreshGestureMode() {
        updateGestureButton(ReadSettings.getTouchOrientation());
    }

    private void updateGestureButton(int touchOrientation) {
        // A value of 1 selects the left icon and text; any other value selects the right ones.
        if (1 == touchOrientation) {
            setButtonIcon(gestureButton, ResourceIds.mMipmapId.read_bottom_left);
            gestureButton.setText(ResourceIds.mStringId.str_b_left);
        } else {
            setButtonIcon(gestureButton, ResourceIds.mMipmapId.read_bottom_right);
            gestureButton.setText(ResourceIds.mStringId.str_b_right);

        }
    }

    /**
     * 设置按钮icon
     *
     * @param button
     * @param iconRes
     */
    private void setButtonIcon(Button button, int iconRes) {
        // Passing -1 as the text id keeps the button's current label.
        setButtonIconAndText(button, iconRes, -1);
    }

    /**
     * 设置Icon和按钮名称
     *
     * @param button
     * @param iconRes
     * @param textId
     */
    private void setButtonIconAndText(Button button, int iconRes, int textId) {
        Drawable iconDrawable = context.getResources().getDrawable(iconRes);
        // setCompoundDrawables uses the drawable's bounds, so they are set to its own size first.
        // The icon is placed above the text.
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        button.setCompoundDrawables(null, iconDrawable, null, null);
        if (-1 != textId) {
            button.setText(textId);
        }
    }

    /**
     * 获取进度
     * @return progress
     */
    public int getProgress(){
        // Returns an absolute position: seek progress plus an offset. The offset is the default
        // tag, replaced by the keyed original tag when that tag is above 0. With progress 4 and
        // tag 10 the result is 14; with an original tag of 30 it is 34. Returns -1 before any tag
        // is set.
        if(sectionSeekBar!=null&&sectionSeekBar.getTag()!=null){
            int tag= StringUtils.toInt(sectionSeekBar.getTag());
            if(sectionSeekBar.getTag(ResourceIds.mId.tag_read_original)!=null){
                int originalTag=StringUtils.toInt(sectionSeekBar.getTag(ResourceIds.mId.tag_read_original));
                if(originalTag>0){
                    tag=originalTag;
                }
            }
            return sectionSeekBar.getProgress()+tag;
        }else{
            return -1;
        }
    }
    /**
     * 获取当前进度
     * @return progress
     */
    public int getShowProgress(){
        if(sectionSeekBar!=null&&sectionSeekBar.getTag()!=null){
            // Raw 0-based seek position without any offset, or -1 before a tag is set.
            return sectionSeekBar.getProgress();
        }else{
            return -1;
        }
    }

    /**
     * 最大进度
     * @return
     */
    public int getShowMaxProgress(){
        if(sectionSeekBar!=null&&sectionSeekBar.getTag()!=null){
            // Adds only the default tag to the max and never the keyed original tag, unlike
            // getProgress.
            return  sectionSeekBar.getMax()+StringUtils.toInt(sectionSeekBar.getTag());
        }else{
            return -1;
        }
    }

    /**
     * 最大视图进度
     * @return
     */
    public int getShowMax(){
        if(sectionSeekBar!=null&&sectionSeekBar.getTag()!=null){
            // Raw seek bar max, 0-based, so 20 pages give 19.
            return  sectionSeekBar.getMax();
        }else{
            return -1;
        }
    }



    /**
     * 为true时将进度条及自动阅读栏移入底部按钮栏，否则移回本视图顶部
     *
     * @param isLanVertical
     */
    public void moveSectionToBottom(boolean isLanVertical) {
        // The child-count checks make repeated calls harmless. With the strips inside this view
        // the count is 3, and after moving them to the button row it is 1. Moving them back
        // inserts each at index 0, so the automatic strip ends up ahead of the section strip. Only
        // one of the two is visible at a time.
        if (!isLanVertical) {
            if (getChildCount() < 2) {
                bottomLayout.removeView(sectionView);
                bottomLayout.removeView(automaticView);
                LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                sectionView.setLayoutParams(lp);
                automaticView.setLayoutParams(lp);
                addView(sectionView, 0);
                addView(automaticView, 0);
            }
        } else {
            if (getChildCount() > 1) {
                removeView(sectionView);
                removeView(automaticView);
                int size = ManhuarenApplication.getScreenWidth() > ManhuarenApplication.getScreenHeight()
                        ? ManhuarenApplication.getScreenWidth() : ManhuarenApplication.getScreenHeight();
                // Width scales with the longer screen side, multiplying first so integer division
                // loses less: 1920 gives 1920*564/1334 = 811.
                size = size * 564 / 1334;
                LinearLayout.LayoutParams lp = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                sectionView.setLayoutParams(lp);
                bottomLayout.addView(sectionView, 0);
                automaticView.setLayoutParams(lp);
                bottomLayout.addView(automaticView, 0);
            }
        }
    }


    /**
     * The gesture button is shown only when the screen is not vertical and readOrientation is 2.
     * Whenever readOrientation is 2 the automatic button is hidden and automatic mode is switched
     * off.
     */
    public void updateGestureVisibility(boolean isVerticalScreen, int readOrientation) {
        if (!isVerticalScreen) {
            if (readOrientation == 2) {
                gestureButton.setVisibility(VISIBLE);
                automaticButton.setVisibility(GONE);
                setAutomaticMode(false);
                refreshGestureMode();
            } else {
                gestureButton.setVisibility(GONE);
                automaticButton.setVisibility(VISIBLE);
            }
        } else {
            gestureButton.setVisibility(GONE);
            if (readOrientation == 2) {
                automaticButton.setVisibility(GONE);
                setAutomaticMode(false);
            } else {
                automaticButton.setVisibility(VISIBLE);
            }
        }
    }

    public int getAutomatic() {
        // Converts the 0-based seek position back to the 1-based speed kept in ReadSettings.
        return automaticSeekBar.getProgress() + 1;
    }

    private void initListeners() {
        automaticSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // While the user drags, onProgressChanged skips saving so that the speed is stored and
            // reported once on release. Changes made in code, such as from the add and minus
            // buttons, are saved at once.
            private boolean tracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!tracking) {
                    int newProgress = progress + 1;
                    ReadSettings.setAutomaticSpeed(newProgress);
                    if (automaticReadListener != null) {
                        automaticReadListener.onSpeedChanged(newProgress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                ReadSettings.setAutomaticSpeed(seekBar.getProgress() + 1);

                if (automaticReadListener != null) {
                    automaticReadListener.onSpeedChanged(seekBar.getProgress() + 1);
                }
            }
        });

        sectionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private boolean tracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shown as 1-based page over page count, for example progress 4 with max 19 shows
                // "5/20", and it updates while dragging.
                progressText.setText((progress + 1) + "/" + (seekBar.getMax() + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Reports only when the thumb is released, passing the default tag and the 0-based
                // progress; it is skipped if no listener or tag is set.
                if (readProgressListener == null || seekBar.getTag() == null) return;
                readProgressListener.onProgressChanged(StringUtils.toInt(seekBar.getTag()), seekBar.getProgress());
            }
        });


        // The listener is looked up at click time, so setReadBottomListener may be called after
        // onInit.
        downloadButton.setOnClickListener(createModeClickListener(ReadBottomMode.DOWNLOAD));
        sectionButton.setOnClickListener(createModeClickListener(ReadBottomMode.SECTION));
        commentButton.setOnClickListener(createModeClickListener(ReadBottomMode.COMMENT));
        automaticButton.setOnClickListener(createModeClickListener(ReadBottomMode.AUTOMATIC));
        gestureButton.setOnClickListener(createModeClickListener(ReadBottomMode.GESTURE));
        setupButton.setOnClickListener(createModeClickListener(ReadBottomMode.SETUP));
        leftArrow.setOnClickListener(createModeClickListener(ReadBottomMode.LEFT_SECTION));
        rightArrow.setOnClickListener(createModeClickListener(ReadBottomMode.RIGHT_SECTION));
    }

    public void setAutomaticMode(boolean useAutomaticMode) {
        // Exactly one of the two strips is visible, and the automatic button's icon and label
        // switch between start and stop.
        if (useAutomaticMode) {
            sectionView.setVisibility(GONE);
            automaticView.setVisibility(VISIBLE);
            setButtonIconAndText(automaticButton, ResourceIds.mMipmapId.read_automatic_end, ResourceIds.mStringId.str_b_automatic_stop);
        } else {
            sectionView.setVisibility(VISIBLE);
            automaticView.setVisibility(GONE);
            setButtonIconAndText(automaticButton, ResourceIds.mMipmapId.read_automatic_start, ResourceIds.mStringId.str_b_automatic_start);
        }
    }

    public void setAutomaticReadListener(AutomaticReadListener automaticReadListener) {
        this.automaticReadListener = automaticReadListener;
    }

    public void setReadBottomListener(ReadBottomListener readBottomListener) {
        this.readBottomListener = readBottomListener;
    }

    public void setReadProgressListener(ReadProgressListener readProgressListener) {
        this.readProgressListener = readProgressListener;
    }

    @NonNull
    private OnClickListener createModeClickListener(final ReadBottomMode readMode) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readBottomListener != null) {
                    readBottomListener.onModeSelected(readMode);
                }
            }
        };
    }

    /**
     * Only GESTURE has an effect; it flips the stored touch orientation, with 1 becoming 2 and any
     * other value becoming 1, and redraws the button.
     */
    public void toggleGestureMode(ReadBottomMode readBottomMode) {
        if (readBottomMode == ReadBottomMode.GESTURE) {
            if (1 == ReadSettings.getTouchOrientation()) {
                ReadSettings.setTouchOrientation(2);
                updateGestureButton(2);
            } else {
                ReadSettings.setTouchOrientation(1);
                updateGestureButton(1);
            }
        }
    }

    public interface ReadBottomListener {
        void onModeSelected(ReadBottomMode readBottomMode);
    }

    public enum ReadBottomMode {
        DOWNLOAD,
        SECTION,
        COMMENT,
        AUTOMATIC,
        GESTURE,
        SETUP,
        LEFT_SECTION,
        RIGHT_SECTION
    }

    public interface ReadProgressListener {
        /**
         * page is the 0-based seek position; the first argument is the seek bar's default tag.
         */
        void onProgressChanged(int section, int page);
    }

}
