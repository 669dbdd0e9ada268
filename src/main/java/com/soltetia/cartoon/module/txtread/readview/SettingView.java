/*
 * Settings panel for the text reader covering brightness, text size, typeface, background theme,
 * page mode, auto-read and more. initView binds the views from the layout, restores their state
 * from TxtReadSettings and gives each clickable view a listener that dispatches on view id. Mode
 * and typeface clicks update the label, save the setting, then notify SettingCallback; size,
 * auto-read and more clicks are only forwarded. Brightness is applied to the activity directly
 * from the seek bar. Every notification is skipped while no callback is set.
 */
package com.soltetia.cartoon.module.txtread.readview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.soltetia.cartoon.module.txtread.utils.TxtReadConfig;
import com.kankan.manhua.R;

/**
 * 设定=>配置阅读参数
 */
public class SettingView extends BaseCustomRlView {
    private RelativeLayout brightnessLayout;
    private ImageView brightnessMinus;
    private SeekBar brightnessSeekBar;
    private ImageView brightnessPlus;
    private ImageView sizeMinus;
    private ImageView sizePlus;
    private TextView typefaceView;
    /**
     * Four theme swatches; index k holds the swatch tagged k + 1, the theme number setTxtBg and
     * the click handler use.
     */
    private ImageView[] backgroundViews;
    private TextView modeView;
    private TextView autoReadView;
    private TextView moreView;
    /**
     * Null until setCallback is called; each click checks it before notifying.
     */
    private SettingCallback callback;

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every id initView looks up.
        return R.layout.txtview_setting_view;
    }

    /**
     * 初始化控件
     * */
    @Override
    protected void initView(Context context) {
        brightnessLayout = (RelativeLayout) findViewById(R.id.rl_brightness_progress);
        brightnessMinus = (ImageView) findViewById(R.id.iv_brightness_minus);
        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seek_bar);
        brightnessPlus = (ImageView) findViewById(R.id.iv_brightness_plus);
        sizeMinus = (ImageView) findViewById(R.id.iv_size_minus);
        sizePlus = (ImageView) findViewById(R.id.iv_size_plus);
        typefaceView = (TextView) findViewById(R.id.tv_typeface);
        backgroundViews = new ImageView[4];
        backgroundViews[0] = (ImageView) findViewById(R.id.iv_bg1);
        backgroundViews[1] = (ImageView) findViewById(R.id.iv_bg2);
        backgroundViews[2] = (ImageView) findViewById(R.id.iv_bg3);
        backgroundViews[3] = (ImageView) findViewById(R.id.iv_bg4);
        // Tags are the theme numbers; the click handler reads them back with toString and
        // Integer.valueOf, so they must stay integers matching array index plus one.
        backgroundViews[0].setTag(1);
        backgroundViews[1].setTag(2);
        backgroundViews[2].setTag(3);
        backgroundViews[3].setTag(4);
        modeView = (TextView) findViewById(R.id.tv_left_right_model);
        autoReadView = (TextView) findViewById(R.id.tv_auto_read);
        moreView = (TextView) findViewById(R.id.tv_more);
        // The label must be set before any click, because the typeface click decides which way to
        // toggle by comparing this label's text.
        setTextStyle(TxtReadSettings.isSimpleStyle());
        // Each call builds a new listener, but all of them run the same id-based dispatch.
        autoReadView.setOnClickListener(createClickListener());
        backgroundViews[0].setOnClickListener(createClickListener());
        backgroundViews[1].setOnClickListener(createClickListener());
        backgroundViews[2].setOnClickListener(createClickListener());
        backgroundViews[3].setOnClickListener(createClickListener());
        sizeMinus.setOnClickListener(createClickListener());
        sizePlus.setOnClickListener(createClickListener());
        modeView.setOnClickListener(createClickListener());
        moreView.setOnClickListener(createClickListener());
        typefaceView.setOnClickListener(createClickListener());
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress call below also applies the stored
                // light level. Contexts that are not a BaseActivity get no change.
                if (context instanceof BaseActivity)
                    TxtReadSettings.applyBackgroundAlpha((BaseActivity) context, seekBar.getProgress());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateModeView(TxtReadSettings.isLeftHanded());
        brightnessSeekBar.setProgress(TxtReadSettings.getReadLight());
        // A theme of 0 or below leaves every swatch unmarked.
        setTxtBg(TxtReadSettings.getTheme());
    }

    private void setTextStyle(boolean isSimpleStyle) {
       if (null==typefaceView) return;
       // The label names the style the user can switch to: with simple style on it shows the
       // complex-style string, and the simplified string otherwise.
       typefaceView.setText(!isSimpleStyle? ManhuarenApplication.getInstance().getString(R.string.str_txt_read_simplified_style):ManhuarenApplication.getInstance().getString(R.string.str_txt_read_complex_style));
    }

    public void setCallback(SettingCallback callback) {
        this.callback = callback;
    }

    private OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Marks the tapped swatch and forwards its theme number without saving it here; a
                // swatch with no tag is ignored.
                if (id == R.id.iv_bg1 || id == R.id.iv_bg2 || id == R.id.iv_bg3 || id == R.id.iv_bg4) {
                    if (v.getTag()==null)return;
                    int bgIndex = Integer.valueOf(v.getTag().toString());
                    setTxtBg(bgIndex);
                    if (callback != null) {
                        callback.onBackgroundSelected(bgIndex);
                    }
                } else if (id == R.id.iv_size_minus) {
                    if (callback != null) {
                        callback.onSizeDecrease();
                    }
                } else if (id == R.id.iv_size_plus) {
                    if (callback != null) {
                        callback.onSizeIncrease();
                    }
                } else if (id == R.id.tv_left_right_model) {
                    // The tag holds canClick from updateModeView. When it is false, a toast
                    // explains that left-hand mode only supports left-right paging and nothing
                    // changes. A missing tag lets the toggle through.
                    if (v.getTag()!=null&&!StringUtils.toBoolean(v.getTag())){
                        ToastUtils.showToast("左手模式仅支持左右翻页方式");
                        return;
                    }
                    // Flips the saved left-handed flag, refreshes the label and icon, then reports
                    // the new value.
                    boolean isLeft = TxtReadSettings.isLeftHanded();
                    TxtReadSettings.setLeftHanded(!isLeft);
                    updateModeView(!isLeft);
                    if (callback != null) {
                        callback.onPageModeChanged(!isLeft);
                    }
                } else if (id == R.id.tv_auto_read) {
                    if (callback != null) {
                        callback.onAutoReadClicked();
                    }
                }else if (id == R.id.tv_more) {
                    if (callback != null) {
                        callback.onMoreClicked();
                    }
                }
                else if (id == R.id.tv_typeface){
                    if (typefaceView==null) return;
                    // If the label shows the complex-style string, simple style is on, so it
                    // switches to complex (false) and the label becomes the simplified string; any
                    // other label switches to simple (true).
                    String text = typefaceView.getText().toString();
                    if (text.equals(ManhuarenApplication.getInstance().getString(R.string.str_txt_read_complex_style))){
                        setTextStyle(false);
                        TxtReadSettings.setSimpleStyle(false);
                        if (callback != null) {
                            callback.onTypefaceChanged(false);
                        }
                    }else{
                        setTextStyle(true);
                        TxtReadSettings.setSimpleStyle(true);
                        if (callback != null) {
                            callback.onTypefaceChanged(true);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Re-reads the saved flag whenever the panel is shown, rather than only at init.
        if (visibility == VISIBLE) {
            updateModeView(TxtReadSettings.isLeftHanded());
        }
    }

    private void updateModeView(boolean isTip) {
        // The text follows isTip, while the icon set and colour follow whether left-right paging
        // is configured. The bounds must be set before setCompoundDrawables, which draws a
        // drawable at the bounds it already has.
        boolean canClick= TxtReadConfig.isLeftAndRightModel();
        modeView.setText(isTip ? ManhuarenApplication.getInstance().getString(R.string.str_txt_read_right_model) :
                ManhuarenApplication.getInstance().getString(R.string.str_txt_read_left_model));
        if (canClick){
            Drawable drawable = ContextCompat.getDrawable(context,isTip ? R.mipmap.icon_txt_read_right_model :
                    R.mipmap.icon_txt_read_left_model);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight() );
            modeView.setCompoundDrawables(null, drawable, null, null);
            modeView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_line));
        }else{
            Drawable drawable = ContextCompat.getDrawable(context,isTip ? R.mipmap.icon_txt_read_right_model_unselect :
                    R.mipmap.icon_txt_read_left_model_unselect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight() );
            modeView.setCompoundDrawables(null, drawable, null, null);
            modeView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front4));
        }
        // Read by the mode click handler to allow or block the toggle.
        modeView.setTag(canClick);
    }

    private void setTxtBg(int bgId) {
        // Clears every swatch, then marks index bgId - 1; theme 3 marks the third swatch.
        if (bgId <=0 || backgroundViews == null || backgroundViews.length == 0) return;
        for (int i = 0; i < backgroundViews.length; i++) {
            backgroundViews[i].setImageResource(0);
        }
        backgroundViews[bgId - 1].setImageResource(R.mipmap.icon_txt_bg_select);
    }

    @Override
    public boolean isReady() {
        // Fixed answers for the base contract: never ready, no descriptor, and the setter ignores
        // its argument.
        return false;
    }

    @Override
    public BaseMarker getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {

    }

    /**
     * Receives each change after the panel has updated its own views; only page mode and typeface
     * are saved by the panel itself.
     */
    public interface SettingCallback {
        void onSizeDecrease();

        void onBackgroundSelected(int bgId);

        void onPageModeChanged(boolean isLeftAndRightMode);

        void onSizeIncrease();

        void onTypefaceChanged(boolean isSimpleStyle);

        void onAutoReadClicked();

        void onMoreClicked();
    }
}
