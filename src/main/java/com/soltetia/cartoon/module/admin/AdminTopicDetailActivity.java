/*
 * Shows one reviewed comment in detail: author avatar and id, nickname, time, emoji-rendered text
 * with clickable links, and its pictures stacked vertically. The comment arrives as the
 * "GetAuditedComment" serializable extra written by the audited comment list. Each picture is
 * loaded through Fresco with two hooks. A controller listener resizes the view to the image's
 * aspect ratio at screen width. A postprocessor swaps in a LargerImageView for bitmaps taller than
 * the screen.
 */
package com.soltetia.cartoon.module.admin;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.LargerImageView.LargerImageUtils;
import com.soltetia.cartoon.common.view.LargerImageView.LargerImageView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.admin.bean.GetAuditedCommentBean;

/**
 * 话题详情页
 */
public class AdminTopicDetailActivity extends BaseActivity {

    public static final int MODE_PRIMARY= 1;
    public static final int MODE_SECONDARY=2;

    private int mState=0;
    private PostHeadView headView;
    private ImageView backButton;
    private TextView nameView;
    private TextView tagView;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout picContainer;
    private RelativeLayout titleBar;
    private TextView titleView;


    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.admin_activity_topic_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        titleBar = (RelativeLayout)findViewById(ResourceIds.id.ic_title);
        titleView = (TextView)findViewById(ResourceIds.id.tv_title);
        backButton = (ImageView)findViewById(ResourceIds.id.iv_left);

        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(ResourceIds.string.str_c_publish_topic_detail_title));
        backButton.setImageResource(ResourceIds.mipmap.icon_back);

        headView = (PostHeadView) findViewById(ResourceIds.id.iv_left_head);
        nameView = (TextView)findViewById(ResourceIds.id.tv_left_name);
        timeView = (TextView) findViewById(ResourceIds.id.tv_left_time);
        contentView = (TextView) findViewById(ResourceIds.id.tv_center);
        picContainer = (LinearLayout) findViewById(ResourceIds.id.ll_pics);
        tagView = (TextView)findViewById(ResourceIds.id.tv_user_tag);

        // The key must match the one the audited comment list passes to putExtra; a missing extra
        // yields null, which bindComment ignores.
        GetAuditedCommentBean.GetAuditedComment comment = (GetAuditedCommentBean.GetAuditedComment) getIntent().getSerializableExtra("GetAuditedComment");

        bindComment(comment);
    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(setTitleBarColor());
    }
    /**
     * Handles only the back button: it closes the screen, then records a back event with
     * EventTracker.
     */
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.id.iv_left) {
                    finish();
                    EventTracker.trackTopicDetailBack(AdminTopicDetailActivity.this);
                }
            }
        };
    }

    /**
     * Fills the header and body from the comment; a null comment leaves every view as laid out.
     */
    private void bindComment(final GetAuditedCommentBean.GetAuditedComment comment) {
        if (comment == null) {
            return;
        }
        headView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getUserPicUrl())));
        headView.setUserId(comment.getUserId());
        nameView.setText(StringUtils.toStringOrEmpty(comment.getUserNick()));
        timeView.setText(comment.getCreateTime());

        //贴子内容
        contentView.setText(EmojiUtils.buildEmojiText(this, StringUtils.toStringOrEmpty(comment.getContent())));
        // LinkMovementMethod makes links inside the emoji-processed text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        //贴子图片
        picContainer.removeAllViews();
        // Each picture's loop index equals its child index in picContainer, which showLargePic
        // later uses to find that picture's views.
        if (!StringUtils.isEmptyList(comment.getPictureUrls())) {
            for (int i = 0; i < comment.getPictureUrls().size(); i++) {
                View view = createPicView(StringUtils.toStringOrEmpty(comment.getPictureUrls().get(i)), i);
                picContainer.addView(view);
            }
        }

    }

    /**
     * 创建图片view
     */
    private View createPicView(final String url, final int index) {
        // Each picture row holds a drawee view and a LargerImageView that always receive the same
        // layout params, so either can appear in the same spot.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(ResourceIds.layout.view_topic_detail_pic_with_larger, null);
        final SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(ResourceIds.id.simpleDraweeView);
        final LargerImageView largerImageView = (LargerImageView) view.findViewById(ResourceIds.id.largerview);
        // Converts 10dp and 7.5dp to pixels for the horizontal and vertical margins. The casts
        // truncate, so 7.5dp at density 1.5 (11.25px) becomes 11.
        final int DIMENS_10PX=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                .getDisplayMetrics());
        final int DIMENS_7_5PX=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, getResources()
                .getDisplayMetrics());
        //设置默认，防止图片没获取到高度
        int layoutWidth=ManhuarenApplication.getScreenWidth()-DIMENS_10PX*2;
        int layoutHeight=layoutWidth;

        // For example, a 1080px-wide screen at density 3 makes this a 1020 x 1020 placeholder,
        // with 30px side margins.
        RelativeLayout.LayoutParams draweeViewLp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        draweeViewLp.setMargins(DIMENS_10PX, DIMENS_7_5PX, DIMENS_10PX, DIMENS_7_5PX);
        draweeView.setLayoutParams(draweeViewLp);
        largerImageView.setLayoutParams(draweeViewLp);

        // Once Fresco delivers the final image, both views are resized to the image's proportions
        // at the same fixed target width.
        final BaseControllerListener listener = new BaseControllerListener() {

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                resizeToImage(id,(ImageInfo) imageInfo,anim);
            }

            public void resizeToImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Without image info there are no dimensions to use, so the square placeholder
                // stays.
                if (imageInfo == null) {
                    return;
                }
                int srcWidth = imageInfo.getWidth();
                int srcHeight = imageInfo.getHeight();
                int targetWidth = ManhuarenApplication.getScreenWidth() - DIMENS_10PX * 2;

                // Height is scaled by the same factor as width: a 510 x 800 image with a 1020
                // target becomes 1020 x 1600. An image whose width already matches keeps its size.
                if(targetWidth != srcWidth) {
                    srcHeight = (int) (srcHeight * (targetWidth/(float) srcWidth));
                    srcWidth = targetWidth;
                }
                RelativeLayout.LayoutParams draweeViewLp = new RelativeLayout.LayoutParams(srcWidth , srcHeight);
                draweeViewLp.setMargins(DIMENS_10PX, DIMENS_7_5PX, DIMENS_10PX, DIMENS_7_5PX);
                draweeView.setLayoutParams(draweeViewLp);
                largerImageView.setLayoutParams(draweeViewLp);
            }
        };

        // Fresco runs postprocessors off the UI thread, so the switch to the large-image view is
        // posted with runOnUiThread.
        BasePostprocessor bitmapPostProcessor = new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }

                // Only bitmaps taller than the screen are moved to the LargerImageView; shorter
                // ones stay in the drawee view.
                if (bitmap.getHeight() > ManhuarenApplication.getScreenHeight()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLargePic(index, bitmap);
                        }
                    });

                }
            }
        };

        // The postprocessor and the size listener are attached to the same controller, so both
        // react to this one load.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(url)))
                .setPostprocessor(bitmapPostProcessor).build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest);

        controllerBuilder.setControllerListener(listener);
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
        return view;
    }



    /**
     * 显示大图
     */
    private void showLargePic(int index, Bitmap bitmap) {
        // The posted call may run after the container changed or the bitmap was recycled. It
        // therefore checks that a child still exists at index and that the bitmap is usable before
        // swapping.
        if (picContainer == null || bitmap == null || bitmap.isRecycled() || picContainer.getChildCount() <= index) {
            return;
        }
        View view = picContainer.getChildAt(index);
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(ResourceIds.id.simpleDraweeView);
        LargerImageView largerImageView = (LargerImageView) view.findViewById(ResourceIds.id.largerview);
        // Hides the drawee and shows the LargerImageView in its place, handing it the
        // postprocessed bitmap.
        draweeView.setVisibility(View.GONE);
        largerImageView.setVisibility(View.VISIBLE);
        largerImageView.setImage(LargerImageUtils.
                fromBitmap(bitmap));
    }



}
