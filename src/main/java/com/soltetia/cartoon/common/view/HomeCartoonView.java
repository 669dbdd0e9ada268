/*
 * Builds a home-feed cell in code: onInit adds a vertical column holding the cover, the name and
 * the newest-chapter text. setDescriptor stores a HomeCartoonDescriptor, and refresh fills the
 * three views from it. The same promoteSkipType test decides what refresh shows and which listener
 * a tap reaches. The shown kind and the tap's listener therefore agree as long as refresh ran
 * after the last setDescriptor. refresh does nothing and taps are ignored while no descriptor is
 * set.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;

/**
 * One manga of a home theme (cover, name, newest chapter), or the promotion shown in its place.
 * A tap goes to the promotion listener when the cell is a promotion (promoteSkipType not 0), else to
 * the manga listener.
 */
public class HomeCartoonView extends BaseCustomRlView {

    public interface CartoonClickListener {
        void onCartoonClick(HomeCartoonDescriptor descriptor);
    }

    public interface PromoteClickListener {
        void onPromoteClick(HomeCartoonDescriptor descriptor);
    }

    private HomeCartoonDescriptor descriptor;
    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView contentView;
    private CartoonClickListener cartoonClickListener;
    private PromoteClickListener promoteClickListener;

    public HomeCartoonView(Context context) {
        super(context);
    }

    public HomeCartoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // Returns -1 instead of a layout id; every view this cell shows is created in onInit.
        return -1;
    }

    @Override
    protected void onInit(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        coverView = new SimpleDraweeView(context);
        nameView = new TextView(context);
        contentView = new TextView(context);
        // Height 0 with weight 1 lets the cover take whatever height the name and content lines
        // leave in the column.
        column.addView(coverView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(nameView);
        column.addView(contentView);
        addView(column);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives before any descriptor is set is dropped.
                if (descriptor == null) {
                    return;
                }
                // Any non-zero skip type counts as a promotion, matching the test in refresh. A
                // missing listener drops the tap rather than falling back to the other listener.
                if (descriptor.getPromoteSkipType() != 0) {
                    if (promoteClickListener != null) {
                        promoteClickListener.onPromoteClick(descriptor);
                    }
                } else if (cartoonClickListener != null) {
                    cartoonClickListener.onCartoonClick(descriptor);
                }
            }
        });
    }

    @Override
    public BaseMarker getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException for any other BaseMarker kind, so only a
        // HomeCartoonDescriptor may be passed here.
        this.descriptor = (HomeCartoonDescriptor) descriptor;
    }

    public void setOnCartoonViewClick(CartoonClickListener listener) {
        this.cartoonClickListener = listener;
    }

    public void setPromoteViewClick(PromoteClickListener listener) {
        this.promoteClickListener = listener;
    }

    public void refresh() {
        if (descriptor == null) {
            return;
        }
        boolean promote = descriptor.getPromoteSkipType() != 0;
        // A promotion shows its own image in place of the manga cover. Either address passes
        // through StringUtils.toStringOrEmpty before Uri.parse.
        coverView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(promote ? descriptor.getPromoteImage() : descriptor.getMangaCover())));
        nameView.setText(promote ? descriptor.getPromoteTitle() : descriptor.getMangaName());
        // The newest-chapter line is set even for a promotion; whether it is seen depends only on
        // showNewestContent and hideNewestContent.
        contentView.setText(descriptor.getMangaNewestContent());
    }

    public void showNewestContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void hideNewestContent() {
        // GONE, unlike INVISIBLE, gives the line's space back to the column, so the weighted cover
        // grows into it.
        contentView.setVisibility(View.GONE);
    }
}
