/*
 * Holds a spacer row for the home list; it only looks up the spacing view and has no bind method.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kankan.manhua.R;

public class SpacingViewHolder extends RecyclerView.ViewHolder {
    private View spacing;

    public SpacingViewHolder(View itemView) {
        super(itemView);
        spacing = itemView.findViewById(R.id.v_spacing);
    }
}
