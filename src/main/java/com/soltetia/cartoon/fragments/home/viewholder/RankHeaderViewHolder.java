/*
 * Sets up the ranking banner: it sizes the background image to the screen and wires the more
 * button to start RankingActivity with the given context.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.kankan.manhua.R;

public class RankHeaderViewHolder extends RecyclerView.ViewHolder {
    private ImageView background;
    private ImageView moreButton;

    public RankHeaderViewHolder(View itemView) {
        super(itemView);
        background = itemView.findViewById(R.id.iv_bg);
        moreButton = itemView.findViewById(R.id.iv_more);
    }

    public void bind(final Context context) {
        // Banner keeps a 1125x198 aspect ratio across the screen width
        RelativeLayout.LayoutParams layouparams = (RelativeLayout.LayoutParams)background.getLayoutParams();
        layouparams.width = ManhuarenApplication.getMinScreenSide();
        // Multiplying before dividing keeps precision in integer math: a side of 1080 gives 1080 *
        // 198 / 1125 = 190 after truncation.
        layouparams.height = ManhuarenApplication.getMinScreenSide() * 198 / 1125;
        background.setLayoutParams(layouparams);

        // Each bind replaces the listener, so the context from the latest bind is the one used to
        // start the activity.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RankingActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
