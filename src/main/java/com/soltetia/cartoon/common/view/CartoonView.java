/*
 * Binds a CartoonDescriptor to the cover, name, info and new-mark views found in initView, and
 * reports a tap on the whole cell. Binding happens in isReady, which refresh only forwards to;
 * reset clears the views so a reused cell shows nothing stale before the next binding.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

/**
 * A cell of a "more" list: the cover, name and one line under it (the newest chapter, or the
 * extra information the list asks for). A tap on the cell tells the cover listener.
 */
public class CartoonView extends BaseCustomRlView implements View.OnClickListener {
    private CartoonDescriptor descriptor;
    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView infoView;
    private TextView newView;
    private OnCoverClickListener listener;

    public CartoonView(Context context) {
        super(context);
    }

    public CartoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cartoon;
    }

    @Override
    protected void initView(Context context) {
        coverView = (SimpleDraweeView) findViewById(R.id.iv_cartoon_cover);
        nameView = (TextView) findViewById(R.id.tv_cartoon_name);
        infoView = (TextView) findViewById(R.id.tv_cartoon_info);
        newView = (TextView) findViewById(R.id.tv_cartoon_new);
        // The cell itself is the click target, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
    }

    @Override
    public CartoonDescriptor getDescriptor() {
        // Creating one here also makes a later isReady bind it instead of returning false.
        if (descriptor == null) {
            descriptor = new CartoonDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Setting alone changes no view; call refresh or isReady afterwards. A descriptor that is
        // not a CartoonDescriptor throws ClassCastException.
        this.descriptor = (CartoonDescriptor) descriptor;
    }

    public void setOnCartoonViewClick(OnCoverClickListener listener) {
        this.listener = listener;
    }

    /** Clears what an earlier binding showed. */
    public void reset() {
        // A null controller drops the previous image request, so a recycled cell does not keep
        // showing the old cover.
        coverView.setController(null);
        nameView.setText("");
        infoView.setText("");
        newView.setVisibility(View.GONE);
    }

    /** Shows the descriptor. */
    public boolean refresh() {
        return isReady();
    }

    @Override
    public boolean isReady() {
        // False with no descriptor set, and then no view is touched.
        if (descriptor == null) {
            return false;
        }
        coverView.setController(DraweeHierarchies.buildUriController(descriptor.getCoverUrl()));
        nameView.setText(StringUtils.toStringOrEmpty(descriptor.getName()));
        // The info line takes extraInfo when asked for it or when the time icon is off, else the
        // newest chapter if enabled, else the author. With the defaults (showExtraInfo false,
        // showTimeIcon true, showNewestContent false) it shows the author.
        if (descriptor.isShowExtraInfo() || !descriptor.isShowTimeIcon()) {
            infoView.setText(StringUtils.toStringOrEmpty(descriptor.getExtraInfo()));
        } else if (descriptor.isShowNewestContent()) {
            infoView.setText(StringUtils.toStringOrEmpty(descriptor.getNewestContent()));
        } else {
            infoView.setText(StringUtils.toStringOrEmpty(descriptor.getAuthor()));
        }
        newView.setVisibility(descriptor.getIsNewest() == 1 ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported before a descriptor exists or without a listener.
        if (listener != null && descriptor != null) {
            listener.onCoverClick(descriptor.getMangaId(), descriptor.getName());
        }
    }

    public interface OnCoverClickListener {
        void onCoverClick(int mangaId, String mangaName);
    }
}
