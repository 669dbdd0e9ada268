/*
 * Shows a row of two underlined text links, each of which opens MHRWebActivity on its own fixed
 * page. The constructor styles both views, and bindLinks attaches the click handling, so the links
 * do nothing until bindLinks has been called.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.kankan.manhua.R;

public class MyVipLinkHolder extends RecyclerView.ViewHolder {
    private TextView tvLinkOne, tvLinkTwo;

    public MyVipLinkHolder(View itemView) {
        super(itemView);

        tvLinkOne = (TextView) itemView.findViewById(R.id.tv_content1);
        tvLinkTwo = (TextView) itemView.findViewById(R.id.tv_content2);

        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // switched back on right after each call.
        tvLinkOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLinkOne.getPaint().setAntiAlias(true);
        tvLinkTwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLinkTwo.getPaint().setAntiAlias(true);
    }

    public void bindLinks() {
        tvLinkOne.setOnClickListener(createLinkClickListener());
        tvLinkTwo.setOnClickListener(createLinkClickListener());
    }

    /**
     * Each call builds a new listener, but every listener picks its page from the clicked view's
     * id, so both links share the same code.
     */
    private View.OnClickListener createLinkClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView == null || itemView.getContext() == null)
                    return;

                // Both links pass webType 3 and differ only in the page address; a click from any
                // other view id does nothing.
                if (v.getId() == R.id.tv_content1) {
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 3);
                    intent.putExtra("webAdUrl", "http://www.comicterms.example/yhxz-viphy");
                    itemView.getContext().startActivity(intent);
                } else if (v.getId() == R.id.tv_content2) {
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 3);
                    intent.putExtra("webAdUrl", "http://www.comicterms.example/yhxz-vipzdxf");
                    itemView.getContext().startActivity(intent);
                }
            }
        };
    }
}
