/*
 * A banner for a text reader that shows a status message, slides in from the top and hides itself
 * later. The chapter methods set a message and show it for two seconds, but only if the banner is
 * hidden. showLoading cancels any pending hide, sets the loading text and slides in. A later
 * dismissDelayed or dismissWithText schedules the hide through HideHandler, which holds the view
 * weakly and slides it out. A one-shot Callback runs once the banner is up: at the end of the
 * slide-in, or at once if showLoading finds the banner already visible.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.kankan.manhua.R;

import java.lang.ref.WeakReference;

public class TxtReadLoadView extends BaseCustomRlView {
    private TextView contentView;
    private HideHandler hideHandler;
    private Callback callback;
    /**
     * Time of the last showLoading call in milliseconds; dismissDelayed measures against it.
     */
    private long lastLoadTime = 0;

    public interface Callback{
        void onFinished();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public TxtReadLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TxtReadLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TxtReadLoadView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_txt_read_load;
    }

    @Override
    protected void initView(Context context) {
        contentView = (TextView) findViewById(R.id.tv_load_content);
        hideHandler = new HideHandler(this);
    }

    /**
     * Always reports not ready, and the descriptor methods hold nothing. This view takes no
     * descriptor data and is driven through its own show and dismiss methods.
     */
    @Override
    public boolean isReady() {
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
     * If the banner is already showing, the text still changes but visibility and the hide timer
     * stay as they were.
     */
    public void showNoNextChapter() {
        contentView.setText("\u6ca1\u6709\u4e0b\u4e00\u7ae0\u8282");
        showBriefly();
    }

    public void showNoPrevChapter() {
        contentView.setText("\u6ca1\u6709\u4e0a\u4e00\u7ae0\u8282");
        showBriefly();
    }

    // Slides in and hides again after two seconds
    private void showBriefly() {
        // Does nothing when visible, so no second hide is queued and an existing hide keeps its
        // original time.
        if (getVisibility() == GONE) {
            startAnimation(AnimationUtils.loadAnimation(
                    ManhuarenApplication.getInstance(), R.anim.home_top_in));
            setVisibility(VISIBLE);
            // HideHandler ignores the message code and hides on any message.
            hideHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    public void showLoading() {
        // Cancels a hide queued by an earlier show or dismiss, so the loading text stays up until
        // the next dismiss.
        hideHandler.removeMessages(0);
        contentView.setText("\u6b63\u5728\u8bfb\u53d6\u5185\u5bb9\uff0c\u8bf7\u7a0d\u7b49...");
        lastLoadTime = System.currentTimeMillis();
        // When already visible, no slide-in will run to fire the callback, so it is fired here. It
        // is cleared before the call, so a callback that sets a new callback does not have it
        // wiped afterwards.
        if (getVisibility() == VISIBLE && callback != null) {
            Callback pending = callback;
            callback = null;
            pending.onFinished();
        }
        // Slides in only if hidden; when already visible this does nothing.
        setVisibleAnimated(true);
    }

    public void dismissDelayed() {
        // Keeps the banner up for a while after loading starts. If dismissed 400 ms after
        // showLoading, it hides 2000 ms later, at 2400 ms. If dismissed at 1500 ms, it hides at
        // 2500 ms.
        if (System.currentTimeMillis() - lastLoadTime >= 1000L){
            hideHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            hideHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    public void dismissWithText(String text){
        contentView.setText(text);
        dismissDelayed();
    }

    /**
     * Acts only on a change of state: hidden to shown slides in, and shown to hidden slides out.
     * Other combinations do nothing.
     */
    private void setVisibleAnimated(boolean visible){
        if (getVisibility() == GONE && visible) {
            Animation animation = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(), R.anim.home_top_in);
            startAnimation(animation);
            setVisibility(VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Fires the pending callback once at the end of the slide-in and clears it.
                    // Later slide-ins run a callback only if setCallback was called again.
                    if (callback != null){
                        callback.onFinished();
                        callback = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (getVisibility() == VISIBLE && !visible){
            startAnimation(AnimationUtils.loadAnimation(
                    ManhuarenApplication.getInstance(), R.anim.home_top_out));
            // Visibility becomes GONE at once, which is what the GONE checks in the show methods
            // test.
            setVisibility(GONE);
        }
    }

    /**
     * Static, with a weak reference, so a queued delayed message does not keep the view in memory.
     * If the view has been collected, the message is dropped.
     */
    static class HideHandler extends Handler {
        WeakReference<TxtReadLoadView> viewRef;

        private HideHandler(TxtReadLoadView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TxtReadLoadView view = viewRef.get();
            if (view == null){
                return;
            }
            view.setVisibleAnimated(false);
        }
    }
}
