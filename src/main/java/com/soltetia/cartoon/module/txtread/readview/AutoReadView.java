/*
 * A control panel for automatic reading: speed down and up buttons, two mode buttons (roll and
 * overlapped) and a back button. Every click goes through one id-based handler that updates the
 * view, saves the speed in TxtReadSettings and forwards the event to the AutoReadListener. The
 * speed stays within 1 to 10. The panel does not use a descriptor: isReady is false, getDescriptor
 * returns null and setDescriptor does nothing.
 */
package com.soltetia.cartoon.module.txtread.readview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.kankan.manhua.R;

public class AutoReadView extends BaseCustomRlView
{
    private TextView speedMinus, speedNum, speedPlus, rollModelView, overlappedModelView, backButton;

    private AutoReadListener callback;

    public void setCallback(AutoReadListener listener)
    {
        this.callback = listener;
    }

    public AutoReadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AutoReadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoReadView(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.txtview_auto_read_read;
    }

    @Override
    protected void initView(Context context)
    {
        speedMinus = (TextView) findViewById(R.id.tv_speed_minus);
        speedNum = (TextView) findViewById(R.id.tv_speed_num);
        speedPlus = (TextView) findViewById(R.id.tv_speed_plus);
        rollModelView = (TextView) findViewById(R.id.tv_model_roll);
        overlappedModelView = (TextView) findViewById(R.id.tv_model_overlapped);
        backButton = (TextView) findViewById(R.id.tv_back_auto_read);

        // The shown speed comes from the saved setting, not from a value passed in.
        speedNum.setText(TxtReadSettings.getAutoSpeed() + "");

        // Each call returns a separate but identical listener, and the handler tells the buttons
        // apart only by view id.
        speedMinus.setOnClickListener(createClickListener());
        speedPlus.setOnClickListener(createClickListener());
        rollModelView.setOnClickListener(createClickListener());
        overlappedModelView.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());
    }

    /**
     * 0 highlights the overlapped button and any other value highlights roll. Calls made before
     * initView has found the views do nothing.
     */
    public void setCurSelectModel(int model)
    {
        if (rollModelView == null || overlappedModelView == null)
        {
            return;
        }
        if (model == 0)
        {
            rollModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8);
            overlappedModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8_select);
        } else
        {
            rollModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8_select);
            overlappedModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8);
        }
    }

    private View.OnClickListener createClickListener()
    {
        return new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int viewId = v.getId();
                if (viewId == R.id.tv_speed_minus)      //减慢
                {
                    // The speed is re-read from settings on each tap. At 1 the tap does nothing;
                    // from 5 it becomes 4. The callback runs before the value is saved, so a
                    // listener that reads TxtReadSettings inside onSpeedChanged still sees the old
                    // speed.
                    int currentSpeed = TxtReadSettings.getAutoSpeed();
                    if (currentSpeed <= 1)
                    {
                        return;
                    }
                    currentSpeed--;
                    if (callback != null)
                    {
                        callback.onSpeedChanged(currentSpeed);
                    }
                    speedNum.setText(currentSpeed + "");
                    TxtReadSettings.setAutoSpeedSaved(currentSpeed);
                } else if (viewId == R.id.tv_speed_plus)    //加快
                {
                    int currentSpeed = TxtReadSettings.getAutoSpeed();
                    // At 10 the tap is ignored; from 9 it becomes 10.
                    if (currentSpeed >= 10)
                    {
                        return;
                    }
                    currentSpeed++;
                    if (callback != null)
                    {
                        callback.onSpeedChanged(currentSpeed);
                    }
                    speedNum.setText(currentSpeed + "");
                    TxtReadSettings.setAutoSpeedSaved(currentSpeed);
                } else if (viewId == R.id.tv_model_roll)
                {
                    // Sets the same backgrounds as setCurSelectModel with a non-zero value, and
                    // the overlapped branch matches setCurSelectModel(0).
                    rollModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8_select);
                    overlappedModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8);
                    if (callback != null)
                    {
                        callback.onRollModelSelected();
                    }
                } else if (viewId == R.id.tv_model_overlapped)
                {
                    rollModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8);
                    overlappedModelView.setBackgroundResource(R.drawable.bg_transparency_stroke_white_radius8_select);
                    if (callback != null)
                    {
                        callback.onOverlappedModelSelected();
                    }
                } else if (viewId == R.id.tv_back_auto_read)
                {
                    if (callback != null)
                    {
                        callback.onBackClicked();
                    }
                }
            }
        };
    }

    @Override
    public boolean isReady()
    {
        // Always false, and the descriptor methods below neither store nor return one.
        return false;
    }

    @Override
    public BaseMarker getDescriptor()
    {
        return null;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor)
    {

    }

    /**
     * Implemented by the host to react to speed changes, mode choices and the back button. Every
     * call is skipped while no callback is set.
     */
    public interface AutoReadListener
    {
        void onSpeedChanged(int speed);

        void onRollModelSelected();

        void onOverlappedModelSelected();

        void onBackClicked();
    }
}
