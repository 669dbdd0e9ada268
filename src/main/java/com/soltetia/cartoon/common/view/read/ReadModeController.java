/*
 * Drives the reader's two toolbar buttons: one for screen orientation and one for reading mode.
 * Clicks are only forwarded to the ReadModeListener, which decides what happens. The refresh
 * methods then redraw icon, text and colour from the horizontal flag, readMode and the modes
 * stored in ReadSettings, and can report the chosen direction back through onDirectionChanged.
 * toggleReadMode flips the stored mode and leaves two flags, showVerticalMangaHint and
 * toggledLeftRight, that the refresh methods read or set, so a refresh must follow a toggle for
 * the buttons to match.
 */
package com.soltetia.cartoon.common.view.read;

import static com.soltetia.cartoon.config.ResourceIds.colorRes;
import static com.soltetia.cartoon.config.ResourceIds.idRes;
import static com.soltetia.cartoon.config.ResourceIds.mipmapRes;
import static com.soltetia.cartoon.config.ResourceIds.stringRes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.ClickUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.ToastUtils;

/**
 * 阅读模式控制
 */
public class ReadModeController implements View.OnClickListener
{
    public interface ReadModeListener
    {
        void onScreenToggle(boolean isHorizontal);
        void onDirectionChanged(boolean isHorizontal, int mode);
        void onReadModeClick();
    }

    private Context context;
    private View rootView;
    private Button screenButton;
    private Button readModeButton;

    /**
     * Only the value 1 is tested: in portrait it forces the greyed left-right button regardless of
     * the stored vertical mode.
     */
    private int readMode = 0;
    private int savedMode = 0;
    private boolean horizontal;

    private ReadModeListener modeListener;
    /**
     * Set by toggleReadMode in portrait and consumed by refreshScreenButton only when readMode is
     * 1, where it shows a toast instead of notifying the listener.
     */
    private boolean showVerticalMangaHint = false;
    /**
     * Records that refreshReadModeButton last drew the portrait left-right state, so the next
     * toggleReadMode forces vertical mode 2.
     */
    private boolean toggledLeftRight = false;

    /**
     * rootView must contain both buttons, since they are looked up and given this controller as
     * click listener immediately.
     */
    public ReadModeController(Context context, boolean horizontal, View rootView)
    {
        this.context = context;
        this.horizontal = horizontal;
        this.rootView = rootView;

        this.screenButton = (Button) this.rootView.findViewById(idRes.btn_screen);
        this.readModeButton = (Button) this.rootView.findViewById(idRes.btn_read_mode);

        this.screenButton.setOnClickListener(this);
        this.readModeButton.setOnClickListener(this);
    }

    /**
     * 刷新阅读模式按钮
     * @param isLeftRightEnabled 竖屏是否左右切换
     */
    public void refreshReadModeButton(boolean isLeftRightEnabled)
    {
        // Landscape leaves the read mode button untouched here; refreshScreenButton is the one
        // that draws it in that orientation.
        if (!horizontal) // 竖屏
        {
            // readMode 1 takes precedence over isLeftRightEnabled and leaves toggledLeftRight as
            // it was.
            if (readMode == 1)
            {
                readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_left_right_gray), null, null);
                readModeButton.setTextColor(context.getResources().getColorStateList(colorRes.color_3));
                readModeButton.setText(stringRes.str_read_left_right);
            }
            else // 其他
            {
                // The flag set here decides what the next toggleReadMode does, so this refresh
                // should run before that toggle.
                if (isLeftRightEnabled) // 竖屏左右
                {
                    toggledLeftRight = true;
                    readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_left_right), null, null);
                    readModeButton.setTextColor(Color.WHITE);
                    readModeButton.setText(stringRes.str_read_left_right);
                }
                else // 默认竖屏
                {
                    toggledLeftRight = false;
                    readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_top_bottom), null, null);
                    readModeButton.setTextColor(Color.WHITE);
                    readModeButton.setText(stringRes.str_read_vertical);
                }
            }
        }
    }

    /**
     * 刷新横屏/竖屏切换按钮
     * @param isShowGuide 是否通知监听器阅读方向
     */
    public void refreshScreenButton(boolean isShowGuide)
    {
        if (!horizontal)
        {
            screenButton.setText(stringRes.str_h_screen);
            screenButton.setCompoundDrawables(null, getScreenButtonDrawable(mipmapRes.read_h_screen), null, null);

            if (readMode == 1)
            {
                readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_left_right_gray), null, null);
                readModeButton.setTextColor(context.getResources().getColorStateList(colorRes.color_3));
                readModeButton.setText(stringRes.str_read_left_right);
                // A pending hint from a toggle is shown once and cleared, and on that pass the
                // listener is not told the direction even when isShowGuide is true.
                if (showVerticalMangaHint)
                {
                    ToastUtils.show(stringRes.str_read_vertical_manga);
                    showVerticalMangaHint = false;
                }
                else if (isShowGuide && modeListener != null)
                {
                    modeListener.onDirectionChanged(horizontal, 1);
                }
            }
            else // 其他
            {
                readModeButton.setTextColor(Color.WHITE);
                // Stored vertical mode 2 maps to top-bottom and direction 2; any other value maps
                // to left-right and direction 1.
                if (ReadSettings.getVerticalMode() == 2)
                {
                    readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_top_bottom), null, null);
                    readModeButton.setText(stringRes.str_read_vertical);
                    if (isShowGuide && modeListener != null)
                    {
                        modeListener.onDirectionChanged(horizontal, 2);
                    }
                }
                else
                {
                    readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_left_right), null, null);
                    readModeButton.setText(stringRes.str_read_left_right);
                    if (isShowGuide && modeListener != null)
                    {
                        modeListener.onDirectionChanged(horizontal, 1);
                    }
                }
            }
        }
        else
        {
            screenButton.setText(stringRes.str_v_screen);
            screenButton.setCompoundDrawables(null, getScreenButtonDrawable(mipmapRes.read_v_screen), null, null);
            readModeButton.setTextColor(Color.WHITE);

            // Landscape mirrors this: stored mode 2 gives top-bottom and direction 2, anything
            // else the subplan icon and direction 1.
            if (ReadSettings.getHorizontalMode() == 2)
            {
                readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_top_bottom), null, null);
                readModeButton.setText(stringRes.str_read_vertical);
                if (isShowGuide && modeListener != null)
                {
                    modeListener.onDirectionChanged(horizontal, 2);
                }
            }
            else
            {
                readModeButton.setCompoundDrawables(null, getReadModeButtonDrawable(mipmapRes.read_subplan), null, null);
                readModeButton.setText(stringRes.str_read_subplan);
                if (isShowGuide && modeListener != null)
                {
                    modeListener.onDirectionChanged(horizontal, 1);
                }
            }
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so bounds are set to its
     * minimum size first; without them the icon would not appear.
     */
    private Drawable getScreenButtonDrawable(int id)
    {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private Drawable getReadModeButtonDrawable(int id)
    {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public ReadModeListener getModeListener()
    {
        return modeListener;
    }

    /**
     * Setting a listener refreshes at once with guidance on, so the new listener can receive
     * onDirectionChanged before this method returns.
     */
    public void setModeListener(ReadModeListener modeListener)
    {
        this.modeListener = modeListener;
        refreshScreenButton(true);
    }

    public int getReadMode()
    {
        return readMode;
    }

    public void setReadMode(int readMode)
    {
        this.readMode = readMode;
    }

    public int getSavedMode()
    {
        return savedMode;
    }

    public void setSavedMode(int savedMode)
    {
        this.savedMode = savedMode;
    }

    public boolean isHorizontal()
    {
        return horizontal;
    }

    /**
     * Only stores the flag; switchHorizontal is the variant that also redraws the buttons and
     * notifies the listener.
     */
    public void setHorizontal(boolean horizontal)
    {
        this.horizontal = horizontal;
    }

    public void switchHorizontal(boolean horizontal)
    {
        // 切换横竖屏
        setHorizontal(horizontal);
        // 刷新横竖屏切换按钮
        refreshScreenButton(true);
    }

    @Override
    public void onClick(View v)
    {
        // Screen button presses pass through ClickUtils.isClickAllowed, so rapid repeats are
        // refused with a log line and a toast.
        if (idRes.btn_screen == v.getId())
        {
            if (ClickUtils.isClickAllowed())
            {
                if (modeListener != null)
                {
                    // The listener receives the orientation in effect before the switch; the
                    // statistics call records 1 when leaving landscape and 0 when leaving
                    // portrait.
                    modeListener.onScreenToggle(horizontal);
                }
                if (horizontal)
                {
                    AdStatistics.trackAdReadMode(v.getContext(), 1);
                    EventTracker.trackReadVerticalModel(v.getContext());
                }
                else
                {
                    AdStatistics.trackAdReadMode(v.getContext(), 0);
                    EventTracker.trackReadHorizontalModel(v.getContext());
                }
            }
            else
            {
                Logger.info("重复点击横竖屏切换");
                ToastUtils.show(ManhuarenApplication.getInstance(), context.getResources().getString(stringRes.str_no_executable));
            }
        }
        else if (idRes.btn_read_mode == v.getId())
        {
            // The mode button changes no state here; everything is left to the listener.
            if (modeListener != null)
            {
                modeListener.onReadModeClick();
            }
        }
    }

    /**
     * Flips the stored mode in ReadSettings for the current orientation without redrawing
     * anything.
     */
    public void toggleReadMode()
    {
        if (horizontal)
        {
            // Landscape toggles between 2 and 1; any value other than 2 becomes 2.
            if (ReadSettings.getHorizontalMode() == 2)
            {
                ReadSettings.setHorizontalMode(1);
                EventTracker.trackReadTdModel(context, "横屏");
            }
            else
            {
                ReadSettings.setHorizontalMode(2);
                EventTracker.trackReadClipModel(context, "横屏");
            }
        }
        else
        {
            // Set on every portrait toggle, though refreshScreenButton only consumes it while
            // readMode is 1.
            showVerticalMangaHint = true;
            // After the left-right state was drawn, the stored vertical mode is forced to 2 and
            // the flag cleared, with no statistics event.
            if (toggledLeftRight)
            {
                ReadSettings.setVerticalMode(2);
                toggledLeftRight = false;
            }
            else
            {
                // Otherwise portrait toggles like landscape: 2 becomes 1 and any other value
                // becomes 2, each with its own event.
                if (ReadSettings.getVerticalMode() == 2)
                {
                    ReadSettings.setVerticalMode(1);
                    EventTracker.trackReadTdModel(context, "竖屏");
                }
                else
                {
                    ReadSettings.setVerticalMode(2);
                    EventTracker.trackReadRlModel(context);
                }
            }
        }
    }
}
