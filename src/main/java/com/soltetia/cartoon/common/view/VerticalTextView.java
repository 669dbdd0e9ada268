/*
 * A one-line text switcher that cycles through a list of strings, sliding each new line up into
 * place and telling a listener the index of the line that was tapped. The constructor sets the
 * default size and color, a three-second stay and a 300 ms slide. setTextList loads the strings
 * and shows the first. startAutoScroll begins the cycle through a Handler that re-posts itself,
 * and stopAutoScroll ends it.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int MSG_SCROLL = 0;
    private static final int MSG_STOP = 1;

    private float textSize;
    private int padding;
    private int textColor;
    /**
     * Grows by one per switch and is reduced modulo the list size only when read. For example, a
     * count of 7 over a list of 3 shows entry 1.
     */
    private int currentIndex;
    private ArrayList<String> texts;

    private Context context;
    private Handler switchHandler;
    private OnItemClickListener itemClickListener;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.text_size_12);
        padding = 0;
        textColor = ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2);
        currentIndex = 0;
        this.context = context;
        texts = new ArrayList<>();
        // Registers this class as the view factory that builds the switcher's child views. It
        // comes after context, the style fields and texts are set, because makeView reads them.
        setFactory(this);
        // Creates switchHandler, which must exist before startAutoScroll or stopAutoScroll is
        // called.
        setTextStillTime(3000);
        setAnimTime(300);
    }

    public void setStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
    }

    public VerticalTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 设置切换动画的持续时间
     */
    public void setAnimTime(long time) {
        // 出现动画
        TranslateAnimation in = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, time, Animation.ABSOLUTE, 0.0f);
        // The same value is also passed above as the Y offset in pixels. With 300, the incoming
        // line starts 300 px below its place and slides up over 300 ms, while the outgoing line
        // ends 300 px above.
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        // 消失动画
        TranslateAnimation out = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -time);
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());

        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置文字停留的时间
     */
    public void setTextStillTime(final long time) {
        // The handler captures the stay time, so calling this again builds a new handler with the
        // new time.
        switchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCROLL:
                        // An empty list leaves the text alone but keeps re-posting, so strings set
                        // later start cycling without a new start call.
                        if (texts.size() > 0) {
                            currentIndex++;
                            setText(texts.get(currentIndex % texts.size()));
                        }
                        // Each scroll message posts the next one, keeping the cycle going until
                        // MSG_STOP removes the queued message.
                        switchHandler.sendEmptyMessageDelayed(MSG_SCROLL, time);
                        break;
                    case MSG_STOP:
                        // Removes only the queued scroll. Because MSG_STOP is posted rather than
                        // run at once, a scroll that was already due may still switch one more
                        // line first.
                        switchHandler.removeMessages(MSG_SCROLL);
                        break;
                }
            }
        };
    }

    /**
     * 设置要滚动的文字
     */
    public void setTextList(ArrayList<String> list) {
        texts.clear();
        texts.addAll(list);
        // Restarts at the first string. Queued scroll messages are untouched, so the next switch
        // may come sooner than the stay time.
        currentIndex = 0;
        if (texts.size() > 0) {
            setText(texts.get(currentIndex % texts.size()));
        }
    }

    /**
     * 开始文字滚动
     */
    public void startAutoScroll() {
        // Clears a pending stop and any queued scroll so repeated starts keep a single cycle. The
        // first switch waits a fixed 3000 ms, and later ones use the stay time.
        switchHandler.removeMessages(MSG_STOP);
        switchHandler.removeMessages(MSG_SCROLL);
        switchHandler.sendEmptyMessageDelayed(MSG_SCROLL, 3000);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        switchHandler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setMaxLines(1);
        // The right side gets the space_30 dimension; the other sides use padding.
        tv.setPadding(padding, padding, (int) ManhuarenApplication.getInstance().getResources()
                .getDimension(com.yingqidm.pay.R.dimen.space_30), padding);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setClickable(true);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check avoids a modulo by zero on an empty list. The reported index is
                // the entry on screen; for example, after 4 switches over 3 strings it is 1.
                if (itemClickListener != null && texts.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % texts.size());
                }
            }
        });
        return tv;
    }

    /**
     * 点击事件的监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

}
