/*
 * Shows one banner image taken from the first topic of a list and opens that topic's destination
 * when the image is tapped. The constructor sizes the image once, and bindTopic then loads the
 * picture and installs the click handler. Any later topics in the list are ignored.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMyVipTopicBean;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class TopicBannerHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView topicImage;

    public TopicBannerHolder(View itemView) {
        super(itemView);
        topicImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_topic_pic);
        // The image width is the shorter screen side, and the height keeps a 375:164 ratio. For
        // example, a 750 px side gives a height of 750 * 164 / 375 = 328 px. The cast assumes the
        // image's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topicImage.getLayoutParams();
        layoutParams.width = ManhuarenApplication.getMinScreenSide();
        layoutParams.height = ManhuarenApplication.getMinScreenSide() * 164 / 375;
        topicImage.setLayoutParams(layoutParams);
    }


    public void bindTopic(final ArrayList<GetMyVipTopicBean.Topic> topics) {
        // A null or empty list returns early. The image and click listener from any earlier bind
        // then stay in place.
        if (StringUtils.isEmptyList(topics)) return;
        topicImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(topics.get(0).getImageUrl())));
        topicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemView != null &&
                        itemView.getContext() != null) {
                    // A non-empty route URL wins and is opened with its route params. Otherwise
                    // the jump falls back to the skip type, id and URL, labelled with the topic
                    // string resource.
                    if (!StringUtils.isEmptyString(topics.get(0).getRouteUrl())) {
                        JumpUtils.jumpToActivityByName(itemView.getContext(), topics.get(0).getRouteUrl(), topics.get(0).getRouteParams());
                    } else {
                        JumpUtils.jumpByAdType(itemView.getContext(), topics.get(0).getSkipType(), ManhuarenApplication.getInstance().getString(R.string.str_h_topic), topics.get(0).getSkipId(), topics.get(0).getSkipUrl());
                    }
                }
            }
        });
    }

}
