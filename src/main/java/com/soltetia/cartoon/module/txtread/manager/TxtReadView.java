/*
 * Wraps the two text-reading widgets, a page-curl view and a scrolling view, behind one interface
 * and picks which to build from the mode given to the constructor. Only the widget for that mode
 * is created and the other stays null, so each method branches on mode and returns early when its
 * widget is missing. Content first arrives through loadBean, which initialises the widget once and
 * then passes later chapters with an offset; setBean and appendBean add chapters before and after.
 * stopAuto clears the loaded flag so the next loadBean initialises again. Night mode substitutes
 * theme 5 for the given theme.
 */
package com.soltetia.cartoon.module.txtread.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import com.soltetia.cartoon.module.txtread.readview.CurlReadView;
import com.soltetia.cartoon.module.txtread.readview.ReadCallback;
import com.soltetia.cartoon.module.txtread.readview.RollTxtWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 文本阅读view 包含两种模式：翻页、滚动
 */

public class TxtReadView {

    public static final int MODE_PAGE = 0;//翻页
    public static final int MODE_ROLL = 1;//滚动

    /**
     * Set only in the constructor, so switching mode needs a new TxtReadView.
     */
    private int mode = MODE_PAGE;

    private RollTxtWidget rollWidget;//滚动阅读控件
    private CurlReadView pageWidget;//翻页阅读控件
    /**
     * Formats the clock shown on the reading page for each time-tick broadcast, for example 09:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Roll-mode title saved by showLoading so that hideLoading can restore it.
     */
    String savedTitle = "";
    /**
     * Title shown in roll mode while loading; hideLoading compares the current title against this
     * exact string.
     */
    String loadingText = "正在读取内容，请稍等…";

    public TxtReadView(Context context, ReadCallback callback, int mode, int battery, int theme, boolean charging) {
        this.mode = mode;
        if (this.mode == MODE_PAGE) {
            pageWidget = new CurlReadView(context, callback, theme);
            // A battery value of -1 means the level is not known yet, so the widget is left as it
            // is until a battery broadcast arrives.
            if (battery != -1) {
                pageWidget.setBattery(battery);
            }
            pageWidget.setShowLightning(charging);
        } else {
            rollWidget = new RollTxtWidget(context, callback, theme);
            if (battery != -1) {
                rollWidget.setBattery(battery);
            }
            rollWidget.setShowLightning(charging);
        }
    }

    /**
     * 返回当前模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取当前控件
     */
    public View getView() {
        // Returns whichever widget was built for the mode; the caller places it in its layout.
        return mode == MODE_PAGE ? pageWidget : rollWidget;
    }

    public void stopAuto() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            // Only clears the loaded flag, so the next loadBean calls initContent instead of
            // onPageLoaded.
            pageWidget.contentLoaded = false;
        } else {
            if (rollWidget == null) return;
            rollWidget.loaded = false;
        }
    }

    /**
     * 设置内容
     *
     * @param theme  主题
     * @param bean   内容实体类
     * @param offset 偏差值
     */
    public void loadBean(int theme, GetTxtReadBean bean, int offset) {
        // Read on each call so the night setting applies to the next initial load; in night mode
        // the theme is replaced by 5, the night theme.
        boolean isNight = TxtReadSettings.isReadNight();
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            if (!pageWidget.contentLoaded) {
                pageWidget.initContent(isNight ? 5 : theme, bean);
            } else {
                // Once content is loaded, the theme argument is ignored and only the bean and
                // offset are passed on.
                pageWidget.onPageLoaded(bean, offset);
            }
        } else {
            if (rollWidget == null) return;
            if (!rollWidget.loaded) {
                rollWidget.loadFirstSection(isNight ? 5 : theme, bean);
            } else {
                rollWidget.updateSection(bean, offset);
            }
        }
    }

    /**
     * 向前预加载控件添加bean
     */
    public void setBean(GetTxtReadBean beanInfo) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setPageBean(beanInfo);
        } else {
            if (rollWidget == null) return;
            rollWidget.addPreSection(beanInfo);
        }
    }

    /**
     * 向后预加载控件添加bean
     */
    public void appendBean(GetTxtReadBean beanInfo) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.appendPageBean(beanInfo);
        } else {
            if (rollWidget == null) return;
            rollWidget.addNextSection(beanInfo);
        }
    }

    /**
     * 设置章节页码信息
     *
     * @param pageList 页码集合
     */
    public void setPageList(ArrayList<PageInfoBean> pageList) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setPageList(pageList);
        } else {
            if (rollWidget == null) return;
            rollWidget.setPages(pageList);
        }
    }

    /**
     * 设置控件主题
     */
    public void applyTheme(Context context, boolean isNight, int theme) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setTheme(isNight ? 5 : theme);
            // Both arguments get the same text colour resolved for the theme; in night mode this
            // is theme 5's colour.
            pageWidget.setTouchPosition(ContextCompat.getColor(context, TxtReadResources.getTextColor(isNight ? 5 : theme)),
                    ContextCompat.getColor(context, TxtReadResources.getTextColor(isNight ? 5 : theme)));
        } else {
            if (rollWidget == null) return;
            rollWidget.setTheme(isNight ? 5 : theme);
            rollWidget.setTextColorAndBg(ContextCompat.getColor(context, TxtReadResources.getTextColor(isNight ? 5 : theme)),
                    ContextCompat.getColor(context, TxtReadResources.getTextColor(isNight ? 5 : theme)));
        }
    }

    public void setBeanMap(int theme, HashMap<Long, GetTxtReadBean> beanMap) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            // The theme is passed as given, without the night-mode substitution that loadBean and
            // applyTheme make.
            pageWidget.loadChapters(theme, beanMap);
        } else {
            if (rollWidget == null) return;
            rollWidget.reloadPages(theme, beanMap);
        }
    }

    public void showLoading() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.showLoading();
        } else {
            if (rollWidget == null) return;
            // Saves the current title before overwriting it; a second showLoading without
            // hideLoading in between would save the loading text itself.
            savedTitle = rollWidget.getDrawTitleString();
            rollWidget.setTitle(loadingText);
            rollWidget.showProgress();
        }
    }

    public void hideLoading() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.hideLoading();
        } else {
            if (rollWidget == null) return;
            // Restores the title only if it still shows the loading text, so a title set during
            // loading is kept.
            if (loadingText.equals(rollWidget.getDrawTitleString())) {
                rollWidget.setTitle(savedTitle);
            }
            rollWidget.hideProgress();
        }
    }

    /**
     * 设置阅读进度
     *
     * @param chapterPage    当前章节页数
     * @param chapterTotalId 当前章节id
     */
    public void setPosition(int chapterPage, long chapterTotalId) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.updateProgress(chapterPage, chapterTotalId);
        } else {
            if (rollWidget == null) return;
            rollWidget.seekToSection(chapterPage, chapterTotalId);
        }
    }

    public void pauseAutoRoll() {
        if (mode == MODE_PAGE) {
            // In page mode there is nothing to refresh here.
            return;
        } else {
            if (rollWidget == null) return;
            rollWidget.refreshPage();
        }
    }

    /**
     * 切换到下一页
     */
    public void resumeView() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.refreshNextPage();
        } else {
            if (rollWidget == null) return;
            rollWidget.scrollToNext();
        }
    }

    /**
     * 切换到上一页
     */
    public void pauseView() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.refreshPrePage();
        } else {
            if (rollWidget == null) return;
            rollWidget.scrollToPrevious();
        }
    }

    /**
     * 是否开启左翻阅读
     */
    public void setLeftHanded(boolean isLeftHanded) {
        // Left-handed page turning applies only in page mode; roll mode ignores the call.
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setLeftModel(isLeftHanded);
        }
    }

    public void setAutoEnabled(boolean autoOn) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setAuto(autoOn);
        } else {
            if (rollWidget == null) return;
            rollWidget.setAuto(autoOn);
        }
    }

    public void toggleAuto() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.pauseAuto();
        } else {
            if (rollWidget == null) return;
            rollWidget.pauseAuto();
        }
    }

    public boolean isAutoRead() {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return false;
            return pageWidget.isAuto();
        } else {
            if (rollWidget == null) return false;
            return rollWidget.isAuto();
        }
    }

    public void setAutoSpeed(int speed) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setSpeed(speed);
        } else {
            if (rollWidget == null) return;
            rollWidget.setSpeed(speed);
        }
    }

    public void setSimpleStyle(boolean isSimple) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            pageWidget.setTextSimpleStyle(isSimple);
        } else {
            if (rollWidget == null) return;
            rollWidget.setTextSimpleStyle(isSimple);
        }
    }

    /**
     * 处理电量、时间、充电状态广播
     */
    public void handleBroadcast(Context context, Intent intent) {
        if (mode == MODE_PAGE) {
            if (pageWidget == null) return;
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The battery level comes from the "level" extra, or 0 if it is missing, and is
                // passed on without scaling by the "scale" extra.
                int level = intent.getIntExtra("level", 0);
                pageWidget.setBattery(level);
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // Time ticks arrive once a minute, so the clock updates at minute resolution.
                pageWidget.setTime(timeFormat.format(new Date()));
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                // Charger connect and disconnect switch the lightning icon; other broadcast
                // actions are ignored.
                pageWidget.setShowLightning(true);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                pageWidget.setShowLightning(false);
            }
        } else {
            if (rollWidget == null) return;
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                rollWidget.setBattery(level);
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                rollWidget.setTime(timeFormat.format(new Date()));
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                rollWidget.setShowLightning(true);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                rollWidget.setShowLightning(false);
            }
        }
    }

}
