/*
 * A spacer row with a title, whose blank area gets the height passed to each bind.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

public class MyVipSpaceHolder extends RecyclerView.ViewHolder {
    private View whiteSpace;
    private TextView tvTitle;

    public MyVipSpaceHolder(View itemView) {
        super(itemView);
        whiteSpace = itemView.findViewById(R.id.white_space);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }

    /**
     * 绑定title，重置高度
     */
    public void bindTitleAndHeight(String title, int height) {
        tvTitle.setText(StringUtils.toStringOrEmpty(title));
        // The cast expects the spacer to sit in a RelativeLayout; without layout params only the
        // title changes, and height is taken in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)whiteSpace.getLayoutParams();
        if(params != null){
            params.height = height;
            whiteSpace.setLayoutParams(params);
        }
    }
}
