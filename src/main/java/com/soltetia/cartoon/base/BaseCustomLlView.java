/*
 * Base LinearLayout for custom views that inflates its own layout into itself and then runs
 * subclass setup, the same way in each of the three constructors. getLayoutId and onInit run
 * inside the super constructor chain, before the subclass's field initializers, so they must not
 * rely on those fields.
 */
package com.soltetia.cartoon.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义view的基类
 */
public abstract class BaseCustomLlView extends LinearLayout implements BaseMarker {

    protected Context context;


    @TargetApi(11)
    public BaseCustomLlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // A layout id of -1 means nothing is inflated, and the subclass builds its children in
        // onInit.
        if (-1 != this.getLayoutId()) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        this.onInit(context);
    }

    public BaseCustomLlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (-1 != this.getLayoutId()) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        this.onInit(context);
    }

    public BaseCustomLlView(Context context) {
        super(context);
        this.context = context;
        if (-1 != this.getLayoutId()) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        this.onInit(context);
    }

    protected abstract void onInit(Context context);

    protected abstract int getLayoutId();

    public abstract void setDescriptor(BaseMarker descriptor);

    public abstract BaseMarker getDescriptor();

    public abstract boolean isAvailable();

    /**
     * Empty by default. Subclasses override onShow and onHide to react when the view is shown or
     * hidden.
     */
    public void onShow() {
    }

    public void onHide() {
    }

}
