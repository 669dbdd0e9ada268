/*
 * Shows a text book one chapter at a time in a TxtReadView that can be rebuilt at any moment and
 * is hosted in readContainer, with title, progress and bottom bars, a settings panel and an
 * auto-read panel layered over it. Chapters come from ApiRequests.getBookRead. Its callbacks look
 * for a local copy in TxtReadCache and then AppSettings, check whether the chapter must be bought
 * through TxtChapterPayManager, and pass it to the read view. After most main loads, the next
 * chapter is prefetched into prefetchCache. The read view reports page and chapter events through
 * ReadViewCallback, which updates currentPage, bookSectionId and the seek bar and asks for the
 * next or previous chapter. The loading and prefetching flags allow at most one main request and
 * one prefetch in flight, and a request made while its flag is set is dropped.
 */
package com.soltetia.cartoon.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.bean.TxtReadhistoryInfoBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.TextProgressDialog;
import com.soltetia.cartoon.common.read.ReadScreenUtil;
import com.soltetia.cartoon.common.report.ReportLauncher;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BeginLoadView;
import com.soltetia.cartoon.common.view.TxtReadLoadView;
import com.soltetia.cartoon.common.view.VitualKeyRelativeLayout;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;
import com.soltetia.cartoon.module.txtread.dialog.TxtSectionDialog;
import com.soltetia.cartoon.module.txtread.manager.TxtReadCache;
import com.soltetia.cartoon.module.txtread.manager.TxtReadResources;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.soltetia.cartoon.module.txtread.manager.TxtReadView;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import com.soltetia.cartoon.module.txtread.readview.AutoReadView;
import com.soltetia.cartoon.module.txtread.readview.HttpReadStatus;
import com.soltetia.cartoon.module.txtread.readview.ReadCallback;
import com.soltetia.cartoon.module.txtread.readview.ReadTipView;
import com.soltetia.cartoon.module.txtread.readview.SettingView;
import com.soltetia.cartoon.module.txtread.utils.TxtReadConfig;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class TxtReadActivity extends BaseActivity {

    private static final int DEFAULT_TEXT_SIZE_FLAG = 1;

    /**
     * Starts at -1 and is set from the "bookId" extra. It is then replaced by the positive book id
     * of any chapter a main load receives. While it is -1, the detail and comment actions do
     * nothing.
     */
    private int bookId;
    /**
     * Id of the chapter being read. It is set from the launch extra, the chapter dialog and the
     * previous/next buttons, and again by every page report in onPageInfoReady. This keeps
     * setPosition calls and the comment screen on the chapter actually shown.
     */
    private long bookSectionId;
    /**
     * Bean of the chapter last shown by a main load or taken from prefetchCache. It is used to
     * redraw after a read-view rebuild and for share and report. While it is null, a failed load
     * closes the activity.
     */
    private GetTxtReadBean currentSection;
    /**
     * Latest page info reported by the read view. It supplies the previous/next chapter ids, the
     * book name for the dialogs and the position saved in reading history.
     */
    private PageInfoBean currentPage;
    /**
     * Lets the first onResume skip the config comparison, because initData has just built the view
     * from the current config.
     */
    private boolean firstResume;

    /**
     * Stays -1 until an ACTION_BATTERY_CHANGED broadcast arrives. Each new TxtReadView receives
     * the value current at the time it is built.
     */
    private int batteryLevel;
    /**
     * Theme index, replaced by the saved theme in loadReadSettings. applyReadStyle ignores values
     * of 0 or below, so readStyle only takes positive values there.
     */
    private int readStyle;
    private BatteryReceiver batteryReceiver;
    private IntentFilter receiverFilter;
    /**
     * Only set through setAutoReading. It is forwarded as the "iaAuto" extra when the settings
     * screen is opened.
     */
    private boolean autoReading;

    /**
     * Snapshots of the bottom-info and status-bar config. onResume compares them with the current
     * config to decide whether the read view must be rebuilt.
     */
    private boolean lastShowBottomInfo;
    private boolean lastShowStartBar;
    /**
     * True only when the global config's novel-download flag equals 1. It controls whether the
     * download button is visible.
     */
    private boolean novelDownloadShow;
    private SimpleDateFormat timeFormat;
    /**
     * Height reported by the root layout's virtual-key change listener. A value of 0 means
     * unknown; invokeIntentMethod then replaces it with the largest screen side.
     */
    private int virtualKeyHeight;

    /**
     * Prefetched chapters keyed by section id. An entry is consumed by loadPrefetchedSection when
     * the reader moves to the next chapter. The map is cleared after every main load except
     * previous-chapter loads, and it is handed to the read view together with textSize on
     * relayout.
     */
    private HashMap<Long, GetTxtReadBean> prefetchCache;
    /**
     * Id of the first chapter a main load processed, and the time it arrived. handleBack uses both
     * to decide whether to offer collecting the book.
     */
    private long firstSectionId;
    private long readStartTime;
    /**
     * Reading time in milliseconds after which leaving may prompt to collect the book: 180000 ms
     * is three minutes.
     */
    private long autoExitDuration;
    /**
     * Guard for main chapter requests. It is set before the request and cleared in onSuccess,
     * onOver, onFailure and onCustomException.
     */
    private boolean loading;
    /**
     * Guard for the single background prefetch. The prefetch callback clears it on every terminal
     * path.
     */
    private boolean prefetching;
    /**
     * True when the current chapter has exactly one page. The seek bar is then pinned at max 1 /
     * progress 1, and volume-key paging stops stepping the bar.
     */
    private boolean singlePage;

    /**
     * Sticky battery intent returned by registerReceiver. createReadView reads its charging status
     * for each new read view.
     */
    private Intent batteryIntent;
    /**
     * A value of 0 means not yet read; each user of textSize then loads it from
     * TxtReadSettings.getFontSize() first.
     */
    private int textSize;


    /**
     * Replaced wholesale by createReadView. After a rebuild the new instance holds no chapter
     * until showSectionContent or a load pushes one in.
     */
    private TxtReadView readView;
    private ReadTipView readTip;

    private BeginLoadView beginLoadView;
    private TxtReadLoadView loadView;
    private RelativeLayout titleRoot;
    private VitualKeyRelativeLayout rootLayout;
    private TxtSectionDialog sectionDialog;
    private FrameLayout readContainer;

    private LinearLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout titleRightBar;
    private TextView progressText;
    private ImageView downloadButton;
    private ImageView moreButton;
    private LinearLayout moreMenu;
    private TextView shareText;
    private TextView reportText;
    private TextView detailText;

    private RelativeLayout progressBar;
    private ImageView progressLeftButton;
    private SeekBar seekBar;
    private ImageView progressRightButton;

    private LinearLayout bottomBar;
    private TextView sectionText;
    private TextView modeText;
    private TextView settingText;
    private TextView commentText;

    private SettingView settingView;
    private AutoReadView autoReadView;

    /**
     * Created on first use by showLoadingDialog and then reused. The load callback dismisses it in
     * onFailure and onOver.
     */
    private TextProgressDialog loadingDialog = null;

    /**
     * 自动阅读
     *
     * @param isAuto
     */
    public void setAutoReading(boolean isAuto) {
        // Only stores the flag. The flag is read when the settings screen is opened from the
        // settings panel.
        autoReading = isAuto;
    }

    /**
     * 启动阅读
     *
     * @param context       上下文
     * @param novelId       书籍Id
     * @param novelSectionId 章节id
     */
    public static void launch(Context context, int novelId, long novelSectionId) {
        // Nothing is launched without a context.
        if (context == null) {
            return;
        }
        // The extra keys and types must match what initData reads: "bookId" as int,
        // "bookSectionId" as long.
        Intent intent = new Intent(context, TxtReadActivity.class);
        intent.putExtra("bookId", novelId);
        intent.putExtra("bookSectionId", novelSectionId);
        context.startActivity(intent);
    }

    /**
     * Sets field defaults. bookId and bookSectionId are overwritten in initData from the intent,
     * where a missing extra yields -1.
     */
    public TxtReadActivity() {
        readStyle = 1;
        textSize = 0;
        timeFormat = new SimpleDateFormat("HH:mm");
        batteryReceiver = new BatteryReceiver();
        receiverFilter = new IntentFilter();
        bookId = -1;
        bookSectionId = 1;
        firstResume = true;
        batteryLevel = -1;
        autoReading = false;
        lastShowBottomInfo = true;
        lastShowStartBar = false;
        novelDownloadShow = false;
        virtualKeyHeight = 0;
        prefetchCache = new HashMap<>();
        firstSectionId = -1;
        readStartTime = 0;
        autoExitDuration = 180000;
        loading = false;
        prefetching = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_txt_read;

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        // Without a global config, novelDownloadShow stays false and the download button stays
        // hidden.
        if (ManhuarenApplication.getInstance().globalConfig != null &&
                ManhuarenApplication.getInstance().globalConfig.getGlobalConfig() != null) {
            novelDownloadShow = ManhuarenApplication.getInstance().globalConfig.getGlobalConfig().getNovelDownloadShow() == 1;
        }


        beginLoadView = findViewById(R.id.begin_load_view);
        loadView = findViewById(R.id.load_view);
        titleRoot = findViewById(R.id.rl_root_title);
        rootLayout = findViewById(R.id.rl_book_read_root);
        readContainer = findViewById(R.id.fl_read_widget);

        titleBar = findViewById(R.id.ll_title);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        titleRightBar = findViewById(R.id.ll_title_right);
        downloadButton = findViewById(R.id.iv_download);
        // INVISIBLE rather than GONE keeps the button's space in the title row, so the other title
        // items do not shift.
        downloadButton.setVisibility(novelDownloadShow ? View.VISIBLE : View.INVISIBLE);
        moreButton = findViewById(R.id.iv_more);
        moreMenu = findViewById(R.id.ll_title_more);
        shareText = findViewById(R.id.tv_share);
        detailText = findViewById(R.id.tv_book_detail);
        reportText = findViewById(R.id.tv_report);
        progressText = findViewById(R.id.tv_read_progress);//-+/

        progressBar = findViewById(R.id.rl_read_progress);
        progressLeftButton = findViewById(R.id.iv_read_progress_left);//-
        seekBar = findViewById(R.id.read_seek_bar);
        progressRightButton = findViewById(R.id.iv_read_progress_right);//+

        bottomBar = findViewById(R.id.ll_bottom);
        sectionText = findViewById(R.id.tv_section);//目录
        modeText = findViewById(R.id.tv_read_model);
        settingText = findViewById(R.id.tv_setting);//设置
        commentText = findViewById(R.id.tv_comment);//评论

        settingView = findViewById(R.id.setting_view);
        // Both panels start GONE. Their show methods open them only from exactly GONE, so this
        // starting state is what allows them to open.
        settingView.setVisibility(View.GONE);
        autoReadView = findViewById(R.id.auto_read_view);
        autoReadView.setVisibility(View.GONE);

        // One receiver handles battery level, minute ticks and charger connect/disconnect. Every
        // one of these broadcasts is forwarded to the read view, and only battery changes also
        // update batteryLevel.
        receiverFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        receiverFilter.addAction(Intent.ACTION_TIME_TICK);
        receiverFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        receiverFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // registerReceiver returns the current sticky battery broadcast, which gives the charging
        // state before any broadcast arrives. onDestroy unregisters the receiver.
        batteryIntent = registerReceiver(batteryReceiver, receiverFilter);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give -1 for both ids, which later disables the detail and comment
            // actions.
            bookId = intent.getIntExtra("bookId", -1);
            bookSectionId = intent.getLongExtra("bookSectionId", -1);
        }

        // Mode 1 is used unless left-and-right paging is configured, which gives mode 0. The same
        // expression is repeated in onResume, the layout-change listener and initHttpTaskList.
        createReadView(!TxtReadConfig.isLeftAndRightModel() ? 1 : 0);
        // Runs after createReadView so that applyReadStyle can theme the view just created, and so
        // textSize is loaded before the first chapter arrives.
        loadReadSettings();
        lastShowBottomInfo = TxtReadConfig.isShowBottomInfo();
        lastShowStartBar = TxtReadConfig.isShowStartBarConfig();

        // The first chapter is requested only when the begin-load animation reports it has
        // finished.
        beginLoad();

        refreshDarkMode();

        // The tip view is created last, which is why onResume checks readTip for null.
        View leftTipView = findViewById(R.id.v_read_tip);
        readTip = new ReadTipView(this, leftTipView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved brightness is reapplied on every resume.
        TxtReadSettings.applyBackgroundAlpha(this, TxtReadSettings.getReadLight());
        if (null != readTip) {
            // The paging tip is shown only in left-and-right mode, on the side opposite to the
            // left-handed setting.
            if (TxtReadConfig.isLeftAndRightModel()) {
                readTip.showTip(!TxtReadSettings.isLeftHanded());
            } else {
                readTip.setTipVisible(false);
            }
        }
        if (TxtReadConfig.isShowStartBarConfig()) {
            ReadScreenUtil.showStatusBar(this);
        } else {
            ReadScreenUtil.hideStatusBar(this);
        }
        if (firstResume) {
            firstResume = false;
        } else {
            boolean showBottomInfo = TxtReadConfig.isShowBottomInfo();
            boolean showStartBar = TxtReadConfig.isShowStartBarConfig();
            int i = !TxtReadConfig.isLeftAndRightModel() ? 1 : 0;

            // The view is rebuilt when the configured mode differs from the view's mode and auto
            // read is not running, or when the bottom-info or status-bar setting changed. A
            // rebuild re-themes the view, redraws currentSection and restores text size and
            // prefetched chapters. With no chapter yet, the begin-load sequence starts again.
            if (((null != readView && readView.getMode() != i) && !readView.isAutoRead())
                    || (lastShowBottomInfo != showBottomInfo)
                    || (lastShowStartBar != showStartBar)) {
                lastShowBottomInfo = showBottomInfo;
                lastShowStartBar = showStartBar;

                createReadView(i);
                refreshReadView(readStyle);

                if (currentSection != null) {
                    showSectionContent(currentSection);
                    // Falls back to the saved font size when textSize has not been loaded yet.
                    if (textSize == 0)
                        textSize = TxtReadSettings.getFontSize();
                    if (null != readView) {
                        readView.setBeanMap(textSize, prefetchCache);
                    }
                } else {
                    beginLoad();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are taken over only when volume paging is enabled; otherwise they fall
        // through to default handling.
        if (TxtReadConfig.isVolumePageConfig()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // The key is consumed even when there is no seek bar, so the volume never changes
                // while paging is on.
                if (seekBar == null) {
                    return true;
                }

                // With volume-key paging, keys step one page through the seek bar. At the last
                // page, down calls resumeView; at the first, up calls pauseView. singlePage keeps
                // single-page chapters, whose max is forced to 1, from stepping.
                if (seekBar.getMax() > seekBar.getProgress() && !singlePage) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                    // Moves the read view to the new 0-based page of the current chapter. For
                    // example, on a 10-page chapter (max 9) at progress 3, a down press sets
                    // progress 4 and shows page 5.
                    readView.setPosition(seekBar.getProgress(), bookSectionId);
                } else {
                    if (readView != null) {
                        readView.resumeView();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (seekBar == null) {
                    return true;
                }

                // At progress 0, or on a single-page chapter, an up press goes to pauseView
                // instead of stepping back.
                if (seekBar.getProgress() > 0 && !singlePage) {
                    seekBar.setProgress(seekBar.getProgress() - 1);
                    readView.setPosition(seekBar.getProgress(), bookSectionId);
                } else {
                    if (readView != null) {
                        readView.pauseView();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever of the settings panel, auto-read panel or bars is showing,
        // and stops auto read. The activity is left through handleBack only when none of these are
        // active.
        if ((settingView != null && settingView.getVisibility() == View.VISIBLE) ||
                (autoReadView != null && autoReadView.getVisibility() == View.VISIBLE) ||
                (titleBar != null && titleBar.getVisibility() == View.VISIBLE) ||
            (readView != null && readView.isAutoRead())) {
            hideAutoReadView();
            hideSettingView();
            hideTopBottomBars();
            // Leaving auto read also restores the configured layout mode and redraws the chapter.
            if (null != readView && readView.isAutoRead()) {
                initHttpTaskList();
            }
        } else {
            handleBack();
        }
    }

    /**
     * Lays out the title and progress labels. It measures the progress text, adds the space_5
     * dimension, reserves that width as the title's right margin and pulls the progress label left
     * by the same amount so it sits in that gap. For example, a 40 px text with a 10 px space
     * gives a 50 px right margin on the title and a -50 px left margin on the progress label.
     */
    private void setTitleBarColor() {
        if (progressText == null || titleText == null) {
            return;
        }
        String progressString = StringUtils.toStringOrEmpty(progressText.getText());
        Rect rect = new Rect();
        progressText.getPaint().getTextBounds(progressString, 0, progressString.length(), rect);
        int width = rect.width() + (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.setMargins(0, 0, width, 0);
        titleText.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) progressText.getLayoutParams();
        layoutParams.setMargins(-width, 0, 0, 0);
        progressText.setLayoutParams(layoutParams);

    }

    @Override
    protected void initListeners() {
        // Each call builds a new listener that dispatches on the clicked view's id, so all these
        // buttons share one switch.
        downloadButton.setOnClickListener(registerRealNameReceiver());
        moreButton.setOnClickListener(registerRealNameReceiver());
        shareText.setOnClickListener(registerRealNameReceiver());
        detailText.setOnClickListener(registerRealNameReceiver());
        reportText.setOnClickListener(registerRealNameReceiver());
        backButton.setOnClickListener(registerRealNameReceiver());
        progressLeftButton.setOnClickListener(registerRealNameReceiver());
        progressRightButton.setOnClickListener(registerRealNameReceiver());
        sectionText.setOnClickListener(registerRealNameReceiver());
        modeText.setOnClickListener(registerRealNameReceiver());
        settingText.setOnClickListener(registerRealNameReceiver());
        commentText.setOnClickListener(registerRealNameReceiver());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Page chosen during a drag. It is reset to -1 when a touch starts and set only for
            // in-range progress, so a touch that changes nothing does not move the reader.
            int lastProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.warn("progress=" + progress);
                // The progress label is 1-based: progress 4 with max 9 reads "-5/10".
                if (TxtReadActivity.this.seekBar != null && TxtReadActivity.this.seekBar.getMax() >= progress) {
                    progressText.setText("-" + (progress + 1) + "/" + (TxtReadActivity.this.seekBar.getMax() + 1));
                    lastProgress = progress;
                    setTitleBarColor();
                }
                // On a single-page chapter the bar is pinned back to full and lastProgress is
                // reset to 0, so releasing a drag always lands on page index 0.
                if (TxtReadActivity.this.seekBar != null && TxtReadActivity.this.seekBar.getMax() == 1 && singlePage) {
                    lastProgress = 0;
                    TxtReadActivity.this.seekBar.setProgress(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = -1;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing happens when no in-range progress was reached during the drag, or when
                // there is no read view.
                if (lastProgress == -1 || readView == null) {
                    return;
                }
                readView.setPosition(lastProgress, bookSectionId);
            }
        });

        settingView.setCallback(new SettingView.SettingCallback() {
            @Override
            public void onBackgroundSelected(int themeIndex) {
                // Choosing a background also turns night mode off before the theme is applied.
                TxtReadSettings.setReadNight(false);
                applyReadStyle(false, themeIndex);
                refreshDarkMode();
            }

            @Override
            public void onSizeDecrease() {
                decreaseTextSize();
            }

            @Override
            public void onSizeIncrease() {
                increaseTextSize();
            }

            @Override
            public void onPageModeChanged(boolean leftHanded) {
                // Switching hands updates the read view and moves the paging tip to the opposite
                // side.
                if (readView != null) {
                    readView.setLeftHanded(leftHanded);
                }
                if (readTip != null) {
                    readTip.updateTipSide(!leftHanded);
                }
            }

            @Override
            public void onAutoReadClicked() {
                // Starting auto read closes the settings panel first, then enables auto on the
                // current view.
                hideSettingView();
                if (null != readView) {
                    readView.setAutoEnabled(true);
                }
            }

            @Override
            public void onMoreClicked() {
                hideSettingView();
                Intent intent = new Intent(TxtReadActivity.this, SettingTxtReadActivity.class);
                // The extra key "iaAuto" must match what SettingTxtReadActivity reads.
                intent.putExtra("iaAuto", autoReading);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            }

            @Override
            public void onTypefaceChanged(boolean isSong) {
                if (null != readView) {
                    readView.setSimpleStyle(isSong);
                }
            }
        });

        autoReadView.setCallback(new AutoReadView.AutoReadListener() {
            @Override
            public void onSpeedChanged(int speed) {
                if (null != readView) {
                    readView.setAutoSpeed(speed);
                }
            }

            @Override
            public void onRollModelSelected() {
                // Reselecting the mode already in use does nothing. Otherwise applyAutoMode
                // rebuilds the view in mode 1 and restarts auto read.
                if (null != readView && readView.getMode() == 1) {
                    return;
                }
                applyAutoMode(1);
            }

            @Override
            public void onOverlappedModelSelected() {
                // Same as above for the overlapped choice, which maps to mode 0.
                if (null != readView && readView.getMode() == 0) {
                    return;
                }
                applyAutoMode(0);
            }

            @Override
            public void onBackClicked() {
                // Back on the auto-read panel leaves auto reading.
                initHttpTaskList();
            }
        });
        rootLayout.setOnLayoutKeyChange(new VitualKeyRelativeLayout.OnLayoutKeyChangeListener() {
            @Override
            public void onKeyLayoutChanged(int height) {
                // History is saved before the rebuild because the new view is laid out with the
                // new height and starts without a position of its own.
                virtualKeyHeight = height;
                saveReadHistory();
                int i = !TxtReadConfig.isLeftAndRightModel() ? 1 : 0;
                applyReadLayoutMode(i);
            }
        });
    }

    /**
     * Rebuilds the read view in the given mode, re-themes it and restores the current chapter,
     * text size and prefetched chapters. Unlike the onResume rebuild, it does not restart loading
     * when no chapter has arrived yet.
     */
    private void applyReadLayoutMode(int mode) {
        createReadView(mode);
        refreshReadView(readStyle);

        if (currentSection != null) {
            showSectionContent(currentSection);
            if (textSize == 0)
                textSize = TxtReadSettings.getFontSize();
            if (null != readView) {
                readView.setBeanMap(textSize, prefetchCache);
            }
        }
    }

    /**
     * Returns the height given to each new TxtReadView. The first call with an unknown height
     * stores the largest screen side, so later calls return that value until the layout listener
     * reports a real height.
     */
    private int invokeIntentMethod() {
        if (virtualKeyHeight == 0) {
            virtualKeyHeight = ManhuarenApplication.getMaxScreenSide();
        }
        return virtualKeyHeight;
    }

    /**
     * Leaves auto reading: disables auto, hides its panel, saves the position and rebuilds the
     * view only if its mode differs from the configured one. It then redraws the current chapter
     * and shows a toast.
     */
    private void initHttpTaskList() {
        if (null != readView) {
            readView.setAutoEnabled(false);
        }
        hideAutoReadView();

        saveReadHistory();
        int i = !TxtReadConfig.isLeftAndRightModel() ? 1 : 0;
        if (null != readView && readView.getMode() != i) {
            createReadView(i);
        }
        if (currentSection != null) {
            showSectionContent(currentSection);
        }

        ToastUtils.show("退出自动阅读");
    }

    /**
     * Switches the auto-read layout mode: stops auto, saves the position, rebuilds and re-themes
     * the view in the chosen mode and redraws the chapter. Auto read is re-enabled only when a
     * chapter is available to show.
     */
    private void applyAutoMode(int mode) {
        if (null != readView) {
            readView.setAutoEnabled(false);
        }
        saveReadHistory();

        createReadView(mode);
        refreshReadView(readStyle);

        if (null != currentSection) {
            showSectionContent(currentSection);
            if (null != readView) {
                readView.setAutoEnabled(true);
            }
        }
        hideAutoReadView();
    }

    /**
     * 点击
     */
    private View.OnClickListener registerRealNameReceiver() {
        // A single listener routes all toolbar and menu clicks by view id.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == R.id.iv_back) {//返回
                    handleBack();
                } else if (i == R.id.iv_read_progress_left) {//减章节
                    if (currentPage == null) {
                        return;
                    }
                    // A previous id of -1 means this is the first chapter.
                    if (currentPage.getPreviousId() == -1) {
                        if (loadView != null) {
                            loadView.showNoPrevChapter();
                        }
                        return;
                    }
                    bookSectionId = currentPage.getPreviousId();//更换章节
                    // Reloads through requestSection with showLoading set, so the progress dialog
                    // appears when no local copy exists.
                    reloadCurrentSection();
                } else if (i == R.id.iv_read_progress_right) {//加章节
                    if (currentPage == null) {
                        return;
                    }
                    // A next id of -2 means this is the last chapter.
                    if (currentPage.getNextId() == -2) {
                        if (loadView != null) {
                            loadView.showNoNextChapter();
                        }
                        return;
                    }
                    bookSectionId = currentPage.getNextId();//更换章节
                    reloadCurrentSection();
                } else if (i == R.id.iv_download) {
                    // The offline screen needs the book name, which only currentPage provides.
                    if (currentPage != null) {
                        TxtOfflineActivity.start(TxtReadActivity.this, false,
                                bookId, currentPage.getBookName());
                    }
                } else if (i == R.id.iv_more) {
                    if (moreMenu == null) {
                        return;
                    }
                    if (moreMenu.getVisibility() == View.VISIBLE) {//隐藏更多-菜单
                        moreMenu.setVisibility(View.GONE);
                    } else {//显示更多-菜单
                        moreMenu.setVisibility(View.VISIBLE);
                    }
                } else if (i == R.id.tv_book_detail) {
                    // No detail page can be opened without a known book id.
                    if (bookId == -1) {
                        return;
                    }
                    TxtDetailActivity.start(TxtReadActivity.this, bookId);
                    moreMenu.setVisibility(View.GONE);
                } else if (i == R.id.tv_share) {
                    if (currentSection == null) {
                        return;
                    }
                    Intent shareIntent = new Intent(TxtReadActivity.this, ContentShareActivity.class);
                    shareIntent.putExtra("shareContent", currentSection.getShareContent());
                    shareIntent.putExtra("shareUrl", currentSection.getShareUrl());
                    shareIntent.putExtra("mangaName", currentSection.getBookName());
                    shareIntent.putExtra("shareImgeUrl", currentSection.getShareIcon());
                    startActivity(shareIntent);
                    moreMenu.setVisibility(View.GONE);
                } else if (i == R.id.tv_report) {
                    if (currentSection == null) {
                        return;
                    }
                    // Reports the current chapter with type 1, together with its book and section
                    // ids and names.
                    ReportLauncher.reportContent(TxtReadActivity.this, 1, bookId,
                            currentSection.getBookSectionId(), currentSection.getBookName(),
                            currentSection.getBookSectionName());
                } else if (i == R.id.tv_section) {
                    // Opens the chapter list dialog.
                    unregisterRealNameReceiver();
                } else if (i == R.id.tv_read_model) {
                    // Flips night mode, keeps the current theme index and reapplies brightness
                    // after the theme change.
                    boolean isNightMode = TxtReadSettings.isReadNight();
                    TxtReadSettings.setReadNight(!isNightMode);
                    applyReadStyle(!isNightMode, readStyle);
                    refreshDarkMode();
                    TxtReadSettings.applyBackgroundAlpha(TxtReadActivity.this, TxtReadSettings.getReadLight());
                } else if (i == R.id.tv_setting) {//设置
                    hideTopBottomBars();
                    showSettingView();
                } else if (i == R.id.tv_comment) {
                    // Comments need both a book and a chapter id; otherwise only a message is
                    // shown.
                    if (bookId == -1 || bookSectionId == -1) {
                        toastRes(R.string.str_section_comment);
                        return;
                    }
                    Intent toCommentActivity = new Intent(TxtReadActivity.this, CommentTxtActivity.class);
                    toCommentActivity.putExtra("bookId", bookId);
                    toCommentActivity.putExtra("bookSectionId", bookSectionId);
                    startActivity(toCommentActivity);
                }
            }
        };
    }


    /**
     * Builds the chapter dialog once and reuses it. Picking a chapter other than the one on screen
     * sets bookSectionId and reruns the begin-load sequence; picking the same chapter is ignored.
     * The dialog opens only once a page has been reported.
     */
    private void unregisterRealNameReceiver() {
        if (sectionDialog == null) {
            sectionDialog = new TxtSectionDialog(this);
            sectionDialog.setListener(new TxtSectionDialog.OnSectionSelectListener() {
                @Override
                public void onSelect(TxtBookWordBean section) {
                    if (section == null) {
                        return;
                    }
                    if ((currentPage == null) || (currentPage.getBookSectionId() != section.getSectionId())) {
                        bookSectionId = section.getSectionId();
                        beginLoad();
                    }
                }
            });
        }
        if (currentPage != null) {
            sectionDialog.showSection(currentPage.getBookId(), currentPage.getBookSectionId(), currentPage.getBookName());
        }
    }

    /**
     * Applies and saves a theme. Index 0 or below is ignored entirely. In night mode, background
     * index 5 is used instead of the theme, and the mode button switches to the daytime label and
     * icon; otherwise it shows the night ones.
     */
    private void applyReadStyle(boolean nightMode, int themeStyle) {
        if (themeStyle <= 0) {
            return;
        }
        readStyle = themeStyle;
        TxtReadSettings.saveTheme(themeStyle);
        if (readView != null) {
            readView.applyTheme(this, nightMode, themeStyle);
        }

        TxtReadResources.setBackgroundTheme(nightMode ? 5 : themeStyle, rootLayout);
        modeText.setText(getString(nightMode ? R.string.str_txt_read_daytime : R.string.str_txt_read_night));
        Drawable drawable = ContextCompat.getDrawable(this, nightMode ? R.mipmap.icon_txt_read_daytime : R.mipmap.icon_txt_read_night);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's intrinsic
        // minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        modeText.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Re-themes the current view with the saved night flag. Callers pass the theme index
     * (readStyle) as newMode.
     */
    private void refreshReadView(int newMode) {
        boolean isNightMode = TxtReadSettings.isReadNight();
        if (readView != null) {
            readView.applyTheme(this, isNightMode, newMode);
        }
    }

    /**
     * Loads the saved theme and night flag, applies them, and reads the saved font size into
     * textSize.
     */
    private void loadReadSettings() {
        readStyle = TxtReadSettings.getTheme();
        boolean isNightMode = TxtReadSettings.isReadNight();
        applyReadStyle(isNightMode, readStyle);
        textSize = TxtReadSettings.getFontSize();
    }

    /**
     * Builds a new read view and puts it in the container in place of the old one. The charging
     * flag is true for the CHARGING or FULL status of the battery intent kept from registration.
     * The new view also receives the last battery level and the height from invokeIntentMethod,
     * and holds no chapter until a caller shows one.
     */
    private void createReadView(int mode) {
        boolean charging = false;
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra("status", -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        readView = new TxtReadView(this, new ReadViewCallback(), mode,
                batteryLevel, invokeIntentMethod(), charging);
        readContainer.removeAllViews();
        readContainer.addView(readView.getView());
    }

    /**
     * Shows a chapter with the NOTHING status, which is used when redrawing an already loaded
     * chapter.
     */
    private void showSectionContent(GetTxtReadBean sectionBean) {
        showSection(sectionBean, HttpReadStatus.NOTHING.ordinal());
    }

    /**
     * A null bean is ignored. Otherwise the bean is handed to the view with the current theme and
     * load status.
     */
    private void showSection(GetTxtReadBean sectionBean, int newStatus) {
        if (sectionBean == null) {
            return;
        }
        if (readView != null) {
            readView.loadBean(readStyle, sectionBean, newStatus);
        }
    }

    /**
     * One tap closes the first open layer in this order: bars, settings panel, auto-read panel.
     * Only when none is open are the bars shown.
     */
    private synchronized void toggleControls() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            hideTopBottomBars();
        } else if (settingView.getVisibility() == View.VISIBLE) {
            hideSettingView();
        } else if (autoReadView.getVisibility() == View.VISIBLE) {
            hideAutoReadView();
        } else {
            showTopBottomBars();
        }
    }

    /**
     * Runs only while the title bar is VISIBLE. It hides the bars, the title-right group, the more
     * menu and the title root, then plays the slide-out animations.
     */
    private synchronized void hideTopBottomBars() { //隐藏头尾
        if (titleBar == null || titleBar.getVisibility() != View.VISIBLE) {
            return;
        }
        setViewsHidden(new View[]{titleBar, progressBar, bottomBar,titleRightBar,moreMenu, titleRoot});
        Animation topOutAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.home_top_out);
        titleRoot.startAnimation(topOutAnimation);
        Animation bottomOutAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.slide_bottom_out);
        bottomBar.startAnimation(bottomOutAnimation);
    }

    private synchronized void showTopBottomBars() {
        // Runs only from exactly GONE, so a bar left in any other state stays as it is.
        if (titleBar == null || titleBar.getVisibility() != View.GONE) {
            return;
        }
        // The more menu is not in this list, so it always reopens closed.
        setViewsShown(titleBar, progressBar, bottomBar,titleRightBar, titleRoot);
        Animation topInAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.home_top_in);
        titleRoot.startAnimation(topInAnimation);
        Animation bottomInAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.slide_bottom_in);
        bottomBar.startAnimation(bottomInAnimation);
    }

    /**
     * Hides and animates out the settings panel only while it is visible.
     */
    private synchronized void hideSettingView() {
        if (settingView == null || settingView.getVisibility() != View.VISIBLE) {
            return;
        }
        setViewsHidden(new View[]{settingView});
        Animation bottomOutAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.slide_bottom_out);
        settingView.startAnimation(bottomOutAnimation);
    }

    /**
     * Opens the settings panel only from GONE and slides it in from the bottom.
     */
    private synchronized void showSettingView() {
        if (settingView == null || settingView.getVisibility() != View.GONE) {
            return;
        }
        setViewsShown(settingView);
        Animation bottomInAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.slide_bottom_in);
        settingView.startAnimation(bottomInAnimation);
    }

    /**
     * Hides the auto-read panel only while it is visible.
     */
    private synchronized void hideAutoReadView() {
        if (autoReadView == null || autoReadView.getVisibility() != View.VISIBLE) {
            return;
        }
        setViewsHidden(new View[]{autoReadView});
        Animation bottomOutAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.slide_bottom_out);
        autoReadView.startAnimation(bottomOutAnimation);
    }

    private synchronized void showAutoReadView() {
        if (autoReadView == null || autoReadView.getVisibility() != View.GONE) {
            return;
        }
        if (null != readView) {
            // Preselects the current view mode in the auto-read panel before it appears.
            autoReadView.setCurSelectModel(readView.getMode());
        }
        setViewsShown(autoReadView);
        Animation bottomInAnimation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.slide_bottom_in);
        autoReadView.startAnimation(bottomInAnimation);
    }

    /**
     * Grows the text by the text_size_3 dimension.
     */
    private void increaseTextSize() {
        changeTextSize((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.text_size_3));
    }

    /**
     * Shrinks the text by the same text_size_3 step.
     */
    private void decreaseTextSize() {
        changeTextSize(-(int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.text_size_3));
    }

    /**
     * Steps the font size within the text_size_12 to text_size_36 dimensions. For example, with
     * bounds 36 and 108 px and a step of 9, size 40 minus 9 gives 31, which is clamped to 36; a
     * further decrease then returns early. The read view is re-laid out with the new size and the
     * prefetched chapters.
     */
    private void changeTextSize(int delta) {
        if (textSize == 0) {
            textSize = TxtReadSettings.getFontSize();
        }

        int minSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.text_size_12);
        int maxSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.text_size_36);

        if (textSize == minSize && delta < 0) {
            return;
        }
        if (textSize == maxSize && delta > 0) {
            return;
        }

        textSize += delta;

        if (textSize <= minSize) {
            textSize = minSize;
        } else if (textSize >= maxSize) {
            textSize = maxSize;
        }
        if (readView != null) {
            readView.setBeanMap(textSize, prefetchCache);
        }
    }

    /**
     * Reloads bookSectionId as a history load with no auto restart, showing the loading dialog if
     * nothing is cached locally.
     */
    private void reloadCurrentSection() {
        requestSection(bookId, bookSectionId, HttpReadStatus.NOTHING.ordinal(), true, -1, true);
    }

    /**
     * Posted through runOnUiThread so callers on any thread can show the dialog. The same instance
     * and message are reused on each call.
     */
    private void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog==null){
                    loadingDialog = new TextProgressDialog(TxtReadActivity.this);
                    loadingDialog.setMessage("正在读取内容，请稍等…");
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Each call replaces the finish callback and restarts the begin-load view. bookSectionId is
     * read when the animation finishes, so a chapter chosen in the meantime is the one that gets
     * loaded.
     */
    private void beginLoad() {
        if (beginLoadView != null) {
            beginLoadView.setCallback(new BeginLoadView.LoadCallback() {
                @Override
                public void onLoadFinished() {
                    loadSectionAt(bookId, bookSectionId, HttpReadStatus.NOTHING.ordinal(), true, -1);
                }
            });
            beginLoadView.start();
        }
    }

    /**
     * Main load without the loading dialog or auto restart. It is used for the previous chapter.
     */
    private void loadSection(int novelId, long bookSectionId, int newStatus, boolean isHistory) {
        if (loading) {
            return;
        }
        loading = true;
        ApiRequests.getBookRead(novelId, bookSectionId,
                createLoadCallback(newStatus, isHistory, novelId, bookSectionId, -1, false));
    }

    /**
     * Main load without the loading dialog. isAutoAnim 1 restarts auto reading once the chapter is
     * shown.
     */
    private void loadSectionAt(int novelId, long bookSectionId, int newStatus, boolean isHistory, int isAutoAnim) {
        requestSection(novelId, bookSectionId, newStatus, isHistory, isAutoAnim, false);
    }

    private void requestSection(int novelId, long bookSectionId, int newStatus,
                                boolean isHistory, int autoAnim, boolean showLoading) {
        // A request made while another main load is in flight is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        ApiRequests.getBookRead(novelId, bookSectionId,
                createLoadCallback(newStatus, isHistory, novelId, bookSectionId, autoAnim, showLoading));
    }

    /**
     * Moves to the next chapter. If a chapter is already shown and the section is in
     * prefetchCache, it is shown at once with the PRE_NEXT_SECTION_LOADING status and removed from
     * the cache. The chapter after it is then prefetched unless it must be bought, does not exist
     * (-2), or the cache is not empty. Otherwise a normal request is made with the view's loading
     * indicator showing.
     */
    private void loadPrefetchedSection(int novelId, long flag, int newStatus, boolean isHistory) {
        if (currentSection != null && prefetchCache.containsKey(flag) && prefetchCache.get(flag) != null) {
            currentSection = prefetchCache.get(flag);
            showSection(currentSection, HttpReadStatus.PRE_NEXT_SECTION_LOADING.ordinal());
            prefetchCache.remove(flag);
            if ((currentSection.getNextIsPay() != 1)
                    && (currentSection.getNextId() != -2)
                    && prefetchCache.size() < 1) {
                prefetchSection(currentSection.getBookId(), currentSection.getNextId());
            }
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        if (null != readView) {
            readView.showLoading();
        }
        ApiRequests.getBookRead(novelId, flag, createLoadCallback(newStatus, isHistory, novelId, flag, -1, false));
    }

    /**
     * At most one prefetch runs at a time. Later calls while one is pending are dropped.
     */
    private void prefetchSection(int novelId, long flag) {
        if (prefetching) {
            return;
        }
        prefetching = true;
        ApiRequests.getBookRead(novelId, flag, createPrefetchCallback(novelId, flag));
    }

    /**
     * Builds the callback for a main chapter load. It finds a local copy, decides whether a
     * purchase is needed, shows the chapter or the pay flow, and prefetches the next chapter. The
     * parameters fix the load status, the history flag, the ids, whether auto reading restarts (1)
     * and whether the loading dialog may appear.
     */
    private MHRCallbackListener<GetTxtReadBean> createLoadCallback(final int newStatus, final boolean isHistory,
                                                                   final int bookId, final long bookSectionId,
                                                                   final int isAutoAnim, final boolean showLoading) {
        return new MHRCallbackListener<GetTxtReadBean>() {
            // version is the chapter version last handled and is sent with the request.
            // isLocalHaveData records whether a local copy was found before the request.
            String version = "";
            boolean isLocalHaveData = false;

            @Override
            public GetTxtReadBean onAsyncPreRequest() {
                // Looks in TxtReadCache first, then in the AppSettings store.
                GetTxtReadBean itemDbObject = null;
                if(TxtReadCache.hasSection(bookId, bookSectionId)){
                    itemDbObject = TxtReadCache.getSection(bookId, bookSectionId);
                }
                if(itemDbObject==null){
                    itemDbObject = AppSettings.getTxtRead(bookId, bookSectionId);
                }
                if (itemDbObject != null) {
                    isLocalHaveData = true;
                }else{
                    isLocalHaveData = false;
                    // The dialog is shown only when nothing is stored locally and the caller asked
                    // for it.
                    if(showLoading){
                        showLoadingDialog();
                    }
                }
                return itemDbObject;
            }

            @Override
            public Object onAsyncCustomData(GetTxtReadBean checkContent, boolean isCache) {
                if (checkContent != null) {
                    // A cached result with an already-handled version and a local copy needs no
                    // work. For example, with "3" recorded, an isCache result of version "3"
                    // returns null, while "4" sets the redraw flag and records "4".
                    if ((isCache) && version.equals(checkContent.getVersion()) && isLocalHaveData) {
                        return null;
                    }
                    int ab = 0;
                    boolean isReDraw = false;
                    if (isCache && !(version.equals(checkContent.getVersion())) && isLocalHaveData) {
                        isReDraw = true;
                    }
                    version = StringUtils.toStringOrEmpty(checkContent.getVersion());
                    // The chapter is gated when it is unpaid and bit 0 of its authority is set.
                    // For example, authority 3 is gated and authority 2 is not. A gated chapter is
                    // still readable when the user purchase cache maps this book to an inner map
                    // whose entry for the section id string is 1.
                    if (checkContent.getHasPayed() == 0 &&
                            (checkContent.getAuthority() & 1) == 1) { //是否需要2级弹出
                        boolean hasBuy = false;
                        if (TxtChapterPayManager.getUserCache() != null) {
                            HashMap<Object, Object> comicPurchashMap = (HashMap) TxtChapterPayManager.getUserCache().get(checkContent.getBookId());
                            if (comicPurchashMap != null) {
                                if (comicPurchashMap.get("" + checkContent.getBookSectionId()) != null &&
                                        1 == (Integer) comicPurchashMap.get("" + checkContent.getBookSectionId()))
                                    hasBuy = true;
                            }
                        }
                        ab = hasBuy ? 0 : 1;
                    }
                    // The bean reaches the read view here only when no purchase is needed.
                    if ((ab == 0) && (readView != null)) {
                        readView.setBean(checkContent);
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("key_isNowPay", ab);
                    map.put("key_getTxtReadBean", checkContent);
                    map.put("key_review", isReDraw ? 1 : 0);
                    // The first chapter processed starts the timer that handleBack compares
                    // against autoExitDuration.
                    if (firstSectionId == -1) {
                        firstSectionId = checkContent.getBookSectionId();
                        readStartTime = System.currentTimeMillis();
                    }
                    // The map carries the pay flag, the bean and the redraw flag to onCustomData.
                    return map;
                }
                return null;
            }

            @Override
            public void onCustomData(Object obj, boolean isCache) {
                if (obj == null) {
                    return;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                int ab = StringUtils.parseIntOrDefault(map.get("key_isNowPay"), 0);
                if (map.get("key_getTxtReadBean") != null) {
                    GetTxtReadBean checkContent = (GetTxtReadBean) map.get("key_getTxtReadBean");
                    // Auto reading is stopped before the purchase flow. Its prior state is passed
                    // on as 1 or -1 so it restarts only if it was running when the chapter loads
                    // after purchase.
                    if (ab == 1) { //是否需要2级弹出
                        boolean isAuto = false;
                        if (readView != null) {
                            isAuto = readView.isAutoRead();
                            readView.setAutoEnabled(false);
                        }
                        showPayDialog(checkContent.getBookSectionId(), checkContent.getAuthority(),
                                checkContent.getBookSectionName(), "", newStatus, isAuto ? 1 : -1);
                    } else {
                        int isReDraw = StringUtils.parseIntOrDefault(map.get("key_review"), 0);
                        // On a redraw, the read view first gets the page list of the chapter
                        // currently held before currentSection is replaced.
                        if (isReDraw == 1) {
                            if (readView != null && currentSection != null) {
                                readView.setPageList(currentSection.getPageInfoBeans());
                            }
                        }
                        currentSection = checkContent;
                        // History loads stop any running auto read before the chapter is shown.
                        if (isHistory && readView != null) {
                            readView.stopAuto();
                        }
                        showSection(checkContent, newStatus);
                        // Restarts auto reading for loads that asked for it, such as the reload
                        // after a purchase.
                        if (readView != null && isAutoAnim == 1) {
                            readView.setAutoEnabled(true);
                        }
                        // Tells the user the chapter was redrawn; the dialog is skipped when the
                        // activity is finishing.
                        if (isReDraw == 1) {
                            final ConfirmDialog dialog = new ConfirmDialog(TxtReadActivity.this);
                            dialog.setTitleText(StringUtils.toStringOrEmpty(checkContent.getBookName()));
                            dialog.setContentText(getString(R.string.str_txt_read_redraw,
                                    StringUtils.defaultIfBlank(checkContent.getBookSectionName(), "")));
                            dialog.setRightButton(getString(R.string.str_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                        // Previous-chapter loads keep the existing prefetch cache and do not
                        // prefetch.
                        if (newStatus == HttpReadStatus.PRE_SECTION_LOADING.ordinal()) {
                            return;
                        }

                        if (prefetchCache == null) {
                            prefetchCache = new HashMap<>();
                        }
                        // Cleared so the cache only holds chapters following the chapter just
                        // loaded.
                        prefetchCache.clear();

                        if (currentSection != null) {
                            if (currentSection.getNextIsPay() == 1) { //待付费章节不预加载
                                return;
                            }
                        }
                        // Prefetches the next chapter by its next id.
                        prefetchSection(checkContent.getBookId(), checkContent.getNextId());
                    }
                }
            }

            @Override
            public void onAsyncPreSuccess(GetTxtReadBean result) {
                if (result == null) {
                    return;
                }
                // A positive book id from the response replaces the activity's bookId, so later
                // actions use the server's id.
                if (result.getBookId() > 0) {
                    TxtReadActivity.this.bookId = result.getBookId();
                }
                // Only chapters with content are stored in TxtReadCache.
                if (!StringUtils.isEmptyString(result.getBookSectionContent())) {
                    TxtReadCache.putSection(result, result.getBookId(), result.getBookSectionId());
                }
            }

            @Override
            public void onSuccess(GetTxtReadBean content, boolean isCache) {
                // Releases the load guard; a null result needs nothing more here.
                loading = false;
                if (content == null) {
                    return;
                }
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> result = super.onAsyncPreParams();
                // Sends the version last handled with the request.
                result.put("version", version);
                return result;
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Error code "00002" only releases the guard. Any other code shows the failure
                // text, closes the activity when no chapter has ever been shown, and hides the
                // view's loading indicator.
                if (!"00002".equals(errorCode)) {
                    if (loadView != null) {
                        loadView.dismissWithText("加载失败，请重试");
                    }
                    if ((currentSection == null) && !isFinishing()) {
                        ToastUtils.show("加载失败，请重试");
                        finish();
                    }
                    if (null != readView) {
                        readView.hideLoading();
                    }
                }
                loading = false;
            }

            @Override
            public void onFailure(HttpException e) {
                if (beginLoadView != null) {
                    beginLoadView.hide();
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                // Without an exception, an error is shown only when the network is up and nothing
                // was local. With an exception, its message is shown whenever nothing was local. A
                // user reading a local copy therefore sees no error.
                if (e == null) {
                    if (DeviceUtils.isNetworkAvailable(ManhuarenApplication.getInstance()) && !isLocalHaveData) {
                        toastRes(R.string.str_apperr);
                        if (loadView != null) {
                            loadView.dismissWithText("加载失败，请重试");
                        }
                    }
                } else {
                    if (!isLocalHaveData) {
                        toast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                        if (loadView != null) {
                            loadView.dismissWithText("加载失败，请重试");
                        }
                    }
                }

                if (null != readView) {
                    readView.hideLoading();
                }
                // A failure before any chapter has been shown leaves the activity.
                if ((currentSection == null) && !isFinishing()) {
                    finish();
                }
                loading = false;
            }

            // Final cleanup on every load: hides the begin and load views, the dialog and the
            // view's loading indicator, and releases the guard.
            @Override
            public void onOver() {
                if (beginLoadView != null) {
                    beginLoadView.hide();
                }
                if (loadView != null) {
                    loadView.dismissDelayed();
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                if (null != readView) {
                    readView.hideLoading();
                }
                loading = false;
            }
        };
    }

    /**
     * Builds the callback for a prefetch. It uses the same local lookup and purchase check as a
     * main load but never shows a dialog. A free chapter is appended to the read view. Every
     * result, gated or not, is stored in prefetchCache under its section id, and every terminal
     * callback releases the prefetch guard.
     */
    private MHRCallbackListener<GetTxtReadBean> createPrefetchCallback(final int bookId, final long bookSectionId) {
        return new MHRCallbackListener<GetTxtReadBean>() {
            String version = "";
            boolean isLocalHaveData = false;

            @Override
            public GetTxtReadBean onAsyncPreRequest() {
                GetTxtReadBean itemDbObject = null;
                if(TxtReadCache.hasSection(bookId, bookSectionId)){
                    itemDbObject = TxtReadCache.getSection(bookId, bookSectionId);
                }
                if(itemDbObject==null){
                    itemDbObject = AppSettings.getTxtRead(bookId, bookSectionId);
                }
                if (itemDbObject != null) {
                    isLocalHaveData = true;
                }else{
                    isLocalHaveData = false;
                }
                return itemDbObject;
            }

            @Override
            public Object onAsyncCustomData(GetTxtReadBean checkContent, boolean isCache) {
                if (checkContent != null) {
                    if ((isCache) && version.equals(checkContent.getVersion()) && isLocalHaveData) {
                        return null;
                    }
                    int ab = 0;
                    boolean isReDraw = false;
                    if (isCache && !(version.equals(checkContent.getVersion())) && isLocalHaveData) {
                        isReDraw = true;
                    }
                    version = StringUtils.toStringOrEmpty(checkContent.getVersion());
                    if (checkContent.getHasPayed() == 0 &&
                            (checkContent.getAuthority() & 1) == 1) { //是否需要2级弹出
                        boolean hasBuy = false;
                        if (TxtChapterPayManager.getUserCache() != null) {
                            HashMap<Object, Object> comicPurchashMap = (HashMap) TxtChapterPayManager.getUserCache().get(checkContent.getBookId());
                            if (comicPurchashMap != null) {
                                if (comicPurchashMap.get("" + checkContent.getBookSectionId()) != null &&
                                        1 == (Integer) comicPurchashMap.get("" + checkContent.getBookSectionId()))
                                    hasBuy = true;
                            }
                        }
                        ab = hasBuy ? 0 : 1;
                    }
                    if ((ab == 0) && (readView != null)) {
                        readView.appendBean(checkContent);
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("key_isNowPay", ab);
                    map.put("key_getTxtReadBean", checkContent);
                    map.put("key_review", isReDraw ? 1 : 0);
                    return map;
                }
                return null;
            }

            @Override
            public void onCustomData(Object obj, boolean isCache) {
                if (obj == null) {
                    return;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                if (map.get("key_getTxtReadBean") != null) {
                    GetTxtReadBean checkContent = (GetTxtReadBean) map.get("key_getTxtReadBean");
                    int isReDraw = StringUtils.parseIntOrDefault(map.get("key_review"), 0);
                    // A redrawn chapter's old entry is dropped before the new bean is stored.
                    if ((isReDraw == 1) && prefetchCache.containsKey(checkContent.getBookSectionId())) {
                        prefetchCache.remove(checkContent.getBookSectionId());
                    }
                    prefetchCache.put(checkContent.getBookSectionId(), checkContent);
                }
            }

            @Override
            public void onAsyncPreSuccess(GetTxtReadBean result) {
                if (result == null) {
                    return;
                }
                if (!StringUtils.isEmptyString(result.getBookSectionContent())) {
                    TxtReadCache.putSection(result, result.getBookId(), result.getBookSectionId());
                }
            }

            @Override
            public void onSuccess(GetTxtReadBean content, boolean isCache) {
                prefetching = false;
                if (content == null) {
                    return;
                }
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> result = super.onAsyncPreParams();
                result.put("version", version);
                return result;
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                prefetching = false;
            }

            @Override
            public void onFailure(HttpException e) {
                prefetching = false;
            }

            @Override
            public void onOver() {
                prefetching = false;
            }
        };
    }

    /**
     * Starts TxtChapterPayManager's access check for the chapter. When the chapter becomes
     * readable, it is reloaded with the same status and auto flag. When the flow ends without
     * that, auto reading stops and auto roll pauses. Both paths clear isProcessing.
     * bookSectionTitle is passed as an empty string by the only caller.
     */
    private void showPayDialog(final long bookSectionId, int authority, String bookSectionName, String bookSectionTitle, final int newStatus, final int autoAnim) {
        TxtBookWordBean checkContent = new TxtBookWordBean();
        checkContent.setSectionId(bookSectionId);
        checkContent.setAuthority(authority);
        checkContent.setSectionName(bookSectionName);
        checkContent.setSectionTitle(bookSectionTitle);

        TxtChapterPayManager.checkChapterAccess(this, bookId, checkContent, new TxtChapterPayManager.ChapterActionListener() {
            @Override
            public void onChapterReady(TxtBookWordBean freeSection) {
                loadSectionAt(bookId, bookSectionId, newStatus, false, autoAnim);
                TxtChapterPayManager.isProcessing = false;
            }

            @Override
            public void onComplete() {
                TxtChapterPayManager.isProcessing = false;
                if (null != readView && readView.isAutoRead()) {
                    initHttpTaskList();
                }
                if (readView != null) {
                    readView.pauseAutoRoll();
                }
            }
        }, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
    }


    @Override
    protected void onPause() {
        // The view's auto state is toggled before the pause, and the position is saved after it.
        if (null != readView) {
            readView.toggleAuto();
        }
        super.onPause();
        saveReadHistory();
    }

    /**
     * Saves book, chapter and the current page's begin position under the anonymous user id, then
     * notifies listeners of the history change. Nothing is saved before the first page report.
     */
    private void saveReadHistory() {
        if (currentPage != null) {
            TxtReadhistoryInfoBean info = new TxtReadhistoryInfoBean();
            info.setBookId(currentPage.getBookId());
            info.setSectionId(currentPage.getBookSectionId());
            info.setBookName(currentPage.getBookName());
            info.setSectionName(currentPage.getBookSectionName());
            info.setSectionLocation(currentPage.getBeginPos());
            info.setLastUpdateTimestamp(String.valueOf(SyncManager.currentTimestamp()));
            BookHistoryStore.save(UserSession.getAnonUserId(), info);
            ActivityHelper.notifyHistoryChanged(this);
        }
    }

    /**
     * Offers to collect the book only when a chapter is loaded, more than three minutes have
     * passed since the first chapter arrived, and the reader has moved to another chapter. For
     * example, starting at chapter 10 and leaving at chapter 12 after four minutes shows the
     * prompt, while leaving at chapter 10 just finishes.
     */
    private void handleBack() {
        if (currentSection != null && (readStartTime > 0) &&
                ((System.currentTimeMillis() - readStartTime) > autoExitDuration)
                && (firstSectionId != currentSection.getBookSectionId())) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    /**
     * The prompt appears only for books not yet collected. Cancel finishes without saving; confirm
     * saves the book to the collection first, and both buttons then close the dialog and the
     * activity.
     */
    private void showExitConfirm() {
        if (!CollectBookStore.isCollected(UserSession.getAnonUserId(), bookId)) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setContentText(getString(R.string.str_txt_r_finish));
            dialog.setLeftButton(getString(R.string.str_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setRightButton(getString(R.string.str_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentSection != null) {
                        TxtCollectInfoBean data = new TxtCollectInfoBean();
                        data.setBookId(StringUtils.toInt(currentSection.getBookId()));
                        data.setBookHideReason(StringUtils.toStringOrEmpty(currentSection.getBookHideReason()));
                        data.setBookName(StringUtils.toStringOrEmpty(currentSection.getBookName()));
                        data.setLastUpdateTimestamp(String.valueOf(SyncManager.currentTimestamp()));
                        CollectBookStore.save(UserSession.getAnonUserId(), data);
                    }
                    finish();
                    dialog.dismiss();
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the failure is only
        // logged.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Logger.error("Receiver not registered");
        }
    }

    /**
     * Receives page and chapter events from the current read view. Each rebuild creates a new
     * instance, which sees the activity's fields directly.
     */
    private class ReadViewCallback implements ReadCallback {

        @Override
        public void onPageInfoReady(PageInfoBean pageBean) {
            // Empty or invalid reports are ignored so the seek bar never gets a negative max.
            if ((pageBean == null) || (seekBar == null) || pageBean.getTotalPageNum() <= 0) {
                return;
            }
            Logger.warn("onPageChanged:bookSectionId=" + pageBean.getBookSectionId() + "-" + pageBean.getPageNum());
            currentPage = pageBean;
            // bookSectionId follows every page report, so moving into a new chapter by swiping
            // also updates the id used for key paging and comments.
            bookSectionId = pageBean.getBookSectionId();
            titleText.setText(StringUtils.toStringOrEmpty(pageBean.getBookSectionName()));
            singlePage = pageBean.getTotalPageNum() == 1;
            // The seek bar is 0-based: a 12-page chapter gets max 11, and page 5 gets progress 4
            // with the label "-5/12".
            seekBar.setMax(pageBean.getTotalPageNum() - 1);

            if (seekBar.getMax() >= pageBean.getPageNum() - 1) {
                seekBar.setProgress(pageBean.getPageNum() - 1);
                progressText.setText("-" + pageBean.getPageNum() + "/" + (seekBar.getMax() + 1));
                setTitleBarColor();
            }
            // A single-page chapter is shown as a full bar at max 1 and progress 1.
            if (pageBean.getTotalPageNum() == 1) {
                seekBar.setMax(1);
                seekBar.setProgress(1);
            }
        }

        @Override
        public void onPageChanged(int pageIndex) {
            Logger.warn("onLoadChapterFailure:" + pageIndex);
        }

        @Override
        public void onLoadNext() {
            // Toggles the bars and panels in the priority order of toggleControls.
            toggleControls();
        }

        @Override
        public void onLoadPrevious() {
            // Closes every overlay.
            hideTopBottomBars();
            hideSettingView();
            hideAutoReadView();
        }

        @Override
        public void onPageRangeChanged(int totalPage, int pageNumber) {
            Logger.warn("onChapterTotalPagesChanged==" + totalPage + " curPage=" + pageNumber);
            // Inconsistent ranges are ignored; for example, total 5 with page 6, or page 0.
            if ((totalPage <= 0) || (totalPage < pageNumber) || (pageNumber <= 0)) {
                return;
            }
            // Same seek bar mapping and single-page pinning as onPageInfoReady, without updating
            // currentPage or the title.
            singlePage = totalPage == 1;
            seekBar.setMax(totalPage - 1);
            seekBar.setProgress(pageNumber - 1);

            if (totalPage == 1) {
                seekBar.setMax(1);
                seekBar.setProgress(1);
            }

            progressText.setText("-" + pageNumber + "/" + totalPage);
        }

        @Override
        public void onAutoPlayChanged(boolean isAuto) {
            // The auto-read panel follows the view's auto state.
            if (isAuto) {
                showAutoReadView();
            } else {
                hideAutoReadView();
            }
        }

        @Override
        public void onChapterSelected(long sectionId) {
            hideTopBottomBars();
            hideSettingView();
            hideAutoReadView();
            // Section id -2 means there is no next chapter: a tip is shown and any auto reading
            // ends.
            if (sectionId == -2) {
                if (loadView != null) {
                    loadView.showNoNextChapter();
                }
                if (null != readView && readView.isAutoRead()) {
                    initHttpTaskList();
                }
            } else {
                // Moves to the next chapter, using the prefetched copy when one is available.
                loadPrefetchedSection(bookId, sectionId, HttpReadStatus.NEXT_SECTION_LOADING.ordinal(), false);
            }
        }

        @Override
        public void onChapterLoaded(long sectionId) {
            hideTopBottomBars();
            hideSettingView();
            hideAutoReadView();
            // Section id -1 means there is no previous chapter.
            if (sectionId == -1) {
                if (loadView != null) {
                    loadView.showNoPrevChapter();
                }
            } else {
                if(readView!=null){
                    readView.showLoading();
                }
                // Loads the previous chapter with the PRE_SECTION_LOADING status, so the prefetch
                // cache is left untouched.
                loadSection(bookId, sectionId, HttpReadStatus.PRE_SECTION_LOADING.ordinal(), false);
            }
        }
    }

    /**
     * Updates batteryLevel from battery broadcasts and passes every broadcast it receives to the
     * current read view.
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A battery broadcast without a level extra records 0.
                batteryLevel = intent.getIntExtra("level", 0);
            }
            if (readView != null) {
                readView.handleBroadcast(context, intent);
            }
        }
    }

}
