package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.kankan.manhua.R;

/**
 * An ad cell in a column's manga grid, as big as the manga cells. It shows the ad label while an
 * ad vendor is left to try, and stays blank when there is none.
 */
public class VerticalMangaAdView extends BaseCustomRlView {
    private AdViewDescriptor descriptor;
    private TextView labelView;

    public VerticalMangaAdView(Context context) {
        super(context);
    }

    public VerticalMangaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_v_manga_ad;
    }

    @Override
    protected void initView(Context context) {
        labelView = (TextView) findViewById(R.id.tv_ad_label);
    }

    @Override
    public AdViewDescriptor getDescriptor() {
        if (descriptor == null) {
            descriptor = new AdViewDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (AdViewDescriptor) descriptor;
    }

    public boolean bindData() {
        boolean hasAd = getDescriptor().getCurrentAds() != null;
        labelView.setVisibility(hasAd ? View.VISIBLE : View.INVISIBLE);
        return hasAd;
    }
}
