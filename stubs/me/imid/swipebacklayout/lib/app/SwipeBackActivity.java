package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Stands in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout, not served): an
 * AppCompatActivity whose swipe-to-go-back gesture can be switched off. The stand-in has no
 * gesture; it keeps the switch only.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private boolean swipeBackEnabled = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

}
