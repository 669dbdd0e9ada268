/*
 * A manga tile with a cover image, a name, a label line and an optional tag badge, filled from a
 * MangaViewDescriptor. A caller sets or fetches the descriptor, then calls bindData. bindData
 * copies the texts, sizes the cover from the descriptor's width and height, picks padding and
 * placeholders by the banner flag, shows a tag for types 1 to 5 and finally starts the cover load.
 * getDescriptor creates an empty descriptor on first use, so a caller can fill it in place before
 * binding.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.kankan.manhua.R;

public class VerticalMangaView extends BaseCustomRlView implements View.OnClickListener{
    /**
     * Null until setDescriptor or getDescriptor runs; isReady reports whether it is set.
     */
    private MangaViewDescriptor descriptor;
    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView labelView;
    //部分标签
    private TextView tagView;

    public VerticalMangaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalMangaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalMangaView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_v_manga;
    }

    @Override
    protected void initView(Context context) {
        coverView = (SimpleDraweeView) findViewById(R.id.iv_manga_cover);
        nameView = (TextView) findViewById(R.id.tv_manga_name);
        labelView = (TextView) findViewById(R.id.tv_manga_label);
        tagView = (TextView) findViewById(R.id.tv_label);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns true in both cases, including when there is no descriptor and nothing is bound.
     */
    public boolean bindData() {
        if (descriptor == null) {
            return true;
        }
        nameView.setText(StringUtils.toStringOrEmpty(descriptor.getName()));
        labelView.setText(StringUtils.toStringOrEmpty(descriptor.getLabel()));
        // Updates the current params so their other settings stay, and only width and height come
        // from the descriptor.
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        params.width = descriptor.getWidth();
        params.height = descriptor.getHeight();
        coverView.setLayoutParams(params);
        // Banners indent the name and label on the left by the space_10 dimension. Other tiles
        // reset the padding to zero, so a view rebound from a banner to a normal item loses the
        // indent.
        if (descriptor.isBanner()) {
            int padding = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10);
            nameView.setPadding(padding, 0, 0, 0);
            labelView.setPadding(padding, 0, 0, 0);
        } else {
            nameView.setPadding(0, 0, 0, 0);
            labelView.setPadding(0, 0, 0, 0);
        }

        // Tag types 1 to 5 index TAG_LABELS from 0, so type 3 shows TAG_LABELS[2]. Zero, negatives
        // and values above 5 hide the badge. Type 1 gets the green background; types 2 to 5 get
        // the red one.
        if (descriptor.getTagType() < 1 || descriptor.getTagType() > 5){
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(AppConfig.TAG_LABELS[descriptor.getTagType() - 1]);
            if (descriptor.getTagType() == 1){
                tagView.setBackgroundResource(R.mipmap.bg_green_label);
            } else {
                tagView.setBackgroundResource(R.mipmap.bg_red_label);
            }
        }
        loadCover();
        return true;
    }

    @Override
    public MangaViewDescriptor getDescriptor() {
        // Creates and keeps an empty descriptor on the first call, so this never returns null and
        // isReady is true afterwards.
        if (descriptor == null) {
            descriptor = new MangaViewDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The marker must be a MangaViewDescriptor; any other type makes this cast throw
        // ClassCastException.
        this.descriptor = (MangaViewDescriptor) descriptor;
    }

    public void setCoverCenterCrop() {
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void loadCover() {
        // Banner tiles stretch the default banner image to fill (FIT_XY), and other tiles crop the
        // default cover image. The same image serves as the placeholder while loading and as the
        // failure image.
        if (descriptor.isBanner()) {
            coverView.getHierarchy().setFailureImage(R.mipmap.mhr_ic_banner_default, ScalingUtils.ScaleType.FIT_XY);
            coverView.getHierarchy().setPlaceholderImage(R.mipmap.mhr_ic_banner_default, ScalingUtils.ScaleType.FIT_XY);
        } else {
            coverView.getHierarchy().setPlaceholderImage(R.mipmap.mhr_ic_default, ScalingUtils.ScaleType.CENTER_CROP);
            coverView.getHierarchy().setFailureImage(R.mipmap.mhr_ic_default, ScalingUtils.ScaleType.CENTER_CROP);
        }
        // Reached only from bindData after its null check, since the descriptor is read here for
        // the cover url.
        coverView.setController(DraweeHierarchies.buildUriController(descriptor.getCoverUrl()));
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

	@Override
	public boolean isReady() {
		return descriptor != null;
	}
}
