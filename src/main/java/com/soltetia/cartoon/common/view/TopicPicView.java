/*
 * Renders a topic's picture list as a row of Fresco-loaded images and opens a full-screen pager
 * when one is tapped. A descriptor set through setDescriptor holds the pictures. Calling
 * isAvailable rebuilds the children from it through loadPictures and showPictures, which choose a
 * layout by count: one large square from the 540 URL, two to four equal thumbnails, or three
 * thumbnails plus a fourth captioned with the total. Thumbnail size and margins are computed once
 * by initParams at construction and shared by every thumbnail. Each tap packs the whole list into
 * an ImagePagerBean, starts ImagePagerActivity, then notifies the optional TopicClickListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.activities.ImagePagerActivity;
import com.soltetia.cartoon.base.BaseCustomLlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ImagePagerBean;
import com.soltetia.cartoon.common.image2.FrescoConfig;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.PictureInfoEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class TopicPicView extends BaseCustomLlView {
    private final int baseWidth = 480;
    private final int baseHeight = 340;
    /**
     * Side length in pixels of each square thumbnail, and also the decode size given to
     * ResizeOptions for thumbnails; initParams sets it from space_70 or space_65.
     */
    private int imageSize = 0;
    /**
     * Shared by every thumbnail that showPictures creates; both carry only a right margin of
     * space_10, which spaces the images apart in the row.
     */
    private LayoutParams thumbParams, wrapParams;
    private TopicPicDescriptor descriptor;
    private TopicClickListener clickListener;

    public TopicPicView(Context context) {
        super(context);
        initParams(context);
    }

    public TopicPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }

    private void initParams(Context context) {
        // Every constructor calls this to set imageSize, thumbParams and wrapParams.
        // The width check compares against baseWidth in pixels.
        if (ManhuarenApplication.getScreenWidth() > baseWidth) {// 屏幕宽度大于480
            // The test is strict, so a 720 px wide screen takes this larger space_70 branch while
            // a screen exactly 480 px wide falls to the space_65 branch.
            imageSize = (int) context.getResources().getDimension(
                    ResourceIds.dimenRes.space_70);
            thumbParams = new LayoutParams(imageSize, imageSize);
            thumbParams.setMargins(0, 0, (int) context.getResources().getDimension(ResourceIds.dimenRes.space_10), 0);
            wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wrapParams.setMargins(0, 0, (int) context.getResources().getDimension(ResourceIds.dimenRes.space_10), 0);
        } else {
            imageSize = (int) context.getResources().getDimension(
                    ResourceIds.dimenRes.space_65);
            thumbParams = new LayoutParams(imageSize, imageSize);
            thumbParams.setMargins(0, 0, (int) context.getResources().getDimension(ResourceIds.dimenRes.space_10), 0);
            wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wrapParams.setMargins(0, 0, (int) context.getResources().getDimension(ResourceIds.dimenRes.space_10), 0);
        }
    }

    public TopicPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context);
    }

    @Override
    protected void onInit(Context context) {

    }

    @Override
    protected int getLayoutId() {
        // No layout resource is named here; showPictures builds every child in code.
        return android.view.View.NO_ID;
    }

    /**
     * 图片点击监听事件。
     *
     * @param l listener
     */
    public void setOnClick(TopicClickListener l) {
        clickListener = l;
    }

    /**
     * Runs after ImagePagerActivity has been started from a tap on any image in this view.
     */
    static public interface TopicClickListener {
        public void onAlbumClick();
    }

    @Override
    public boolean isAvailable() {
        // Rebuilds the child views from the current descriptor as a side effect, then reports
        // false whatever was shown.
        loadPictures();
        return false;
    }

    @Override
    public TopicPicDescriptor getDescriptor() {
        // Lazily creates an empty descriptor and stores it, so callers never get null and later
        // calls return the same instance.
        if (descriptor == null) {
            descriptor = new TopicPicDescriptor();
        }
        return this.descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException unless the marker is a TopicPicDescriptor; null is
        // stored as-is and then makes loadPictures do nothing.
        this.descriptor = (TopicPicDescriptor) descriptor;

    }

    /**
     * 填充图片列表
     */
    private void loadPictures() {
        // A null descriptor or an empty list returns before removeAllViews, so existing children
        // and visibility are left as they were.
        if (descriptor == null || StringUtils.isEmptyList(descriptor.getPictures())) {
            return;
        }
        showPictures(descriptor.getPictures());
    }

    private void showPictures(final ArrayList<PictureInfoEntity> pictures) {
        /***清除所有view*/
        removeAllViews();
        if (pictures == null) {
            return;
        }
        setVisibility(VISIBLE);
        int size = pictures.size();
        // Two to four pictures: each gets a thumbParams-sized thumbnail from its 140 URL, so three
        // pictures give three imageSize squares.
        if (size < 5 && size > 1) {
            //少于五张图片平分排列
            for (int i = 0; i < pictures.size(); i++) {
                SimpleDraweeView imageView = createImageView(pictures.get(i).getUrl140(), thumbParams);
                imageView.setOnClickListener(createClickListener(i, pictures, false));
                addView(imageView);
            }
        } else if (size == 1) {
            //只有一张图片，作为1:1图片大小显示
            int singleSize = (int) context.getResources().getDimension(ResourceIds.dimenRes.space_170);
            LayoutParams singleParams = new LayoutParams(singleSize, singleSize);
            SimpleDraweeView imageView = createSizedImageView(pictures.get(0).getUrl540(), singleParams, singleSize);
            imageView.setOnClickListener(createClickListener(0, pictures, true));
            addView(imageView);
        } else if (size >= 5) {
            // Five or more pictures: only the first four are shown, and indices 0 to 2 are plain
            // thumbnails.
            for (int i = 0; i < 3; i++) {
                SimpleDraweeView imageView = createImageView(pictures.get(i).getUrl140(), thumbParams);
                imageView.setOnClickListener(createClickListener(i, pictures, false));
                addView(imageView);
            }
            // The fourth picture is wrapped in a RelativeLayout that takes the thumbParams slot,
            // so the count caption can overlay its bottom-right corner; nine pictures give
            // str_common + 9 + str_album.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
            SimpleDraweeView imageView = createImageView(pictures.get(3).getUrl140(), lp);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(thumbParams);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            TextView textView = new TextView(context);
            textView.setLayoutParams(textParams);
            textView.setText(context.getResources().getString(R.string.str_common) + size + context.getResources().getString(R.string.str_album));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setBackgroundColor(Color.BLACK);
            // Alpha 178 of 255 makes the black caption background about 70% opaque, so the image
            // stays partly visible behind it.
            textView.getBackground().setAlpha(178);
            relativeLayout.addView(imageView);
            relativeLayout.addView(textView);
            // The listener sits on the wrapper rather than the inner image and opens the pager at
            // index 3.
            relativeLayout.setOnClickListener(createClickListener(3, pictures, false));
            addView(relativeLayout);
        } else {
            // Zero pictures hides the whole view.
            setVisibility(GONE);
            return;
        }
    }

    private SimpleDraweeView createImageView(String url, ViewGroup.LayoutParams params) {
        // Thumbnails are decoded at imageSize.
        return createSizedImageView(url, params, imageSize);
    }

    private SimpleDraweeView createSizedImageView(String url, ViewGroup.LayoutParams params, int size) {
        // Inflated with a null parent, so the caller must set params and add the view itself.
        SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(ResourceIds.layoutRes.view_topic_pic_image, null);
        imageView.setLayoutParams(params);

        // A null URL is converted by toStringOrEmpty before parsing. ResizeOptions asks Fresco to
        // downsample the decoded bitmap to about size by size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(url)))
                .setResizeOptions(new ResizeOptions(size, size))
                .build();

        //将图片加载到控件
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        super.onIntermediateImageSet(id, imageInfo);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On a load failure the error is logged, and every registered trimmable is
                        // trimmed as if the app had gone to the background.
                        Logger.logStackTrace(throwable);
                        for (MemoryTrimmable trimmable : FrescoConfig.memoryTrimmables) {
                            trimmable.trim(MemoryTrimType.OnAppBackgrounded);
                        }
                    }
                })
                .setImageRequest(imageRequest)
                .build();
        // The new controller replaces the one taken through setOldController, so the view starts
        // this request.
        imageView.setController(controller);

        return imageView;
    }

    private OnClickListener createClickListener(final int position, final ArrayList<PictureInfoEntity> pictures, final boolean isShower) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built afresh on each tap from the list captured when the listener was made, with
                // the tapped index as the start position.
                ImagePagerBean imagePagerBean = new ImagePagerBean();
                imagePagerBean.setP(position);
                List<String> oUrls = new ArrayList<String>();
                List<String> urls = new ArrayList<String>();
                for (int i = 0; i < pictures.size(); i++) {
                    // A null entry is left out of both lists together, so oUrls and urls keep the
                    // same length and order.
                    if (pictures.get(i) != null) {
                        oUrls.add(StringUtils.toStringOrEmpty(pictures.get(i).getUrlOrigin()));
                        // isShower is true only in the single-picture layout, which passes 540
                        // URLs as the preview list; the other layouts pass 140 URLs.
                        if (isShower) {
                            urls.add(StringUtils.toStringOrEmpty(pictures.get(i).getUrl540()));
                        } else {
                            urls.add(StringUtils.toStringOrEmpty(pictures.get(i).getUrl140()));
                        }
                    }
                }
                imagePagerBean.setUl(oUrls);
                imagePagerBean.setAcronymsUrls(urls);
                Bundle bundle = new Bundle();
                // The bean travels serialized in the intent extras under the key imagePager.
                bundle.putSerializable("imagePager", imagePagerBean);
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtras(bundle);
                // The activity is started before the callback, so onAlbumClick runs after the
                // pager has been requested.
                context.startActivity(intent);
                if (clickListener != null) {
                    clickListener.onAlbumClick();
                }
            }
        };
    }
}
