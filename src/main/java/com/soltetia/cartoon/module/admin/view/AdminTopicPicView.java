/*
 * Shows a post's image URLs as a row of square thumbnails, each of which opens a full-screen image
 * pager when tapped. A caller stores the URL list through setDescriptor, or fills the object
 * returned by getDescriptor, and then calls isAvailable, which rebuilds the children through
 * bindPics and renderPics. Each thumbnail is a SimpleDraweeView made by createPicViewWithSize,
 * which loads it with Fresco, scaled down to picSize. The tap handler from createClickListener
 * starts ImagePagerActivity with the whole list and the tapped index, then notifies the optional
 * PicClickListener.
 */
package com.soltetia.cartoon.module.admin.view;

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
import android.widget.LinearLayout;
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
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子多图class
 */
public class AdminTopicPicView extends BaseCustomLlView {

	/**
	 * Set by the (Context) and (Context, AttributeSet) constructors, the latter being the one used
	 * when the view is inflated from XML; the three-argument constructor leaves these null and
	 * picSize at 0.
	 */
	private LinearLayout.LayoutParams itemParams, labelParams;
	private final int referenceWidth = 480;
	private final int referenceHeight = 340;
	/**
	 * Edge length of each thumbnail in pixels; renderPics uses it for the inner image's layout
	 * params and createPicView uses it as the Fresco resize target.
	 */
	private int picSize = 0;
	/**
	 * Optional; notified after the pager activity has been started, never before.
	 */
	private PicClickListener clickListener;
	/**
	 * Holds the URL list read by bindPics; getDescriptor creates it lazily when nothing has been
	 * set.
	 */
	private TopicPicDescriptor descriptor;

	/**
	 * Builds square picSize params with a space_10 right margin, which is the gap between
	 * neighbouring thumbnails.
	 */
	public AdminTopicPicView(Context context) {
		super(context);
		picSize = (int) context.getResources().getDimension(R.dimen.space_50);
		itemParams = new LinearLayout.LayoutParams(picSize, picSize);
		itemParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
		labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
	}

	/**
	 * Compares the screen width against referenceWidth (480) to choose between its two branches.
	 */
	public AdminTopicPicView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		if (ManhuarenApplication.getScreenWidth() > referenceWidth) {
			picSize = (int) context.getResources().getDimension(R.dimen.space_50);
			itemParams = new LinearLayout.LayoutParams(picSize, picSize);
			itemParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
			labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
		} else {
			picSize = (int) context.getResources().getDimension(R.dimen.space_50);
			itemParams = new LinearLayout.LayoutParams(picSize, picSize);
			itemParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
			labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
		}
	}

	public AdminTopicPicView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	/**
	 * Nothing to prepare here, because the children are created in renderPics on every bind.
	 */
	@Override
	protected void onInit(Context context) {
	}

	/**
	 * Replaces any earlier listener; passing null stops the notification.
	 */
	public void setOnClick(PicClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Fired with no arguments after a tap has launched the pager.
	 */
	public interface PicClickListener {
		void onPicClick();
	}

	/**
	 * Rebuilds the thumbnails from the current descriptor as a side effect and always reports
	 * false; when there are no URLs, the children from an earlier bind stay as they were.
	 */
	@Override
	public boolean isAvailable() {
		bindPics();
		return false;
	}

	/**
	 * There is no layout resource; every child is created in code.
	 */
	@Override
	protected int getLayoutId() {
		return -1;
	}

	/**
	 * The lazily created instance is stored, so URLs set on the returned object are the ones
	 * bindPics later reads.
	 */
	@Override
	public TopicPicDescriptor getDescriptor() {
		if (descriptor == null) {
			descriptor = new TopicPicDescriptor();
		}
		return descriptor;
	}

	/**
	 * The cast throws ClassCastException for any other BaseMarker type; null is accepted and makes
	 * bindPics return early.
	 */
	@Override
	public void setDescriptor(BaseMarker descriptor) {
		this.descriptor = (TopicPicDescriptor) descriptor;
	}

	/**
	 * Returns without clearing the existing children when the descriptor is null or
	 * StringUtils.isEmptyList reports the list empty.
	 */
	private void bindPics() {
		if (descriptor == null || StringUtils.isEmptyList(descriptor.getPicUrls())) {
			return;
		}
		renderPics(descriptor.getPicUrls());
	}

	/**
	 * Chooses a layout by count: 1 image, 2 to 4 images, 5 or more images, or 0 images (hidden);
	 * for example, 7 URLs give three plain thumbnails and a fourth cell labelled with the total.
	 */
	private void renderPics(ArrayList<String> picUrls) {
		// Clears before the null check, so even a null list removes the old thumbnails.
		removeAllViews();
		if (picUrls == null) {
			return;
		}
		// Shows the view again in case an earlier render with zero URLs hid it.
		setVisibility(View.VISIBLE);
		int count = picUrls.size();
		if (count < 5 && count > 1) {
			for (int i = 0; i < picUrls.size(); i++) {
				SimpleDraweeView simpleDraweeView = createPicView(picUrls.get(i), itemParams);
				simpleDraweeView.setOnClickListener(createClickListener(i, picUrls, false));
				addView(simpleDraweeView);
			}
		} else if (count == 1) {
			float picSize = context.getResources().getDimension(R.dimen.space_170);
			// A single image uses the same square itemParams as the multi-image case.
			SimpleDraweeView simpleDraweeView = createPicView(picUrls.get(0), itemParams);
			simpleDraweeView.setOnClickListener(createClickListener(0, picUrls, true));
			addView(simpleDraweeView);
		} else if (count >= 5) {
			// Only URLs 0 to 2 get their own cells; URL 3 goes into the labelled cell, and the
			// rest are reachable only through the pager.
			for (int i = 0; i < 3; i++) {
				SimpleDraweeView simpleDraweeView = createPicView(picUrls.get(i), itemParams);
				simpleDraweeView.setOnClickListener(createClickListener(i, picUrls, false));
				addView(simpleDraweeView);
			}
			// The image fills a picSize square inside the wrapper, while the wrapper carries
			// itemParams, so the right margin sits on the wrapper.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picSize, picSize);
			SimpleDraweeView lastSimpleDraweeView = createPicView(picUrls.get(3), params);
			RelativeLayout relativeLayout = new RelativeLayout(context);
			relativeLayout.setLayoutParams(itemParams);
			RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Together with the next rule, this pins the label to the bottom-right corner of the
			// fourth image.
			labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			labelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			TextView tvLabel = new TextView(context);
			tvLabel.setLayoutParams(labelParam);
			// Puts the total count between the two string resources; with 7 URLs, the 7 appears
			// between them.
			tvLabel.setText(context.getResources().getString(R.string.str_common) + count + context.getResources().getString(R.string.str_album));
			tvLabel.setTextColor(Color.WHITE);
			tvLabel.setTextSize(10);
			tvLabel.setBackgroundColor(Color.BLACK);
			// An alpha of 178 out of 255 makes the black background about 70% opaque.
			tvLabel.getBackground().setAlpha(178);
			// The image is added before the label, so the label draws on top of it.
			relativeLayout.addView(lastSimpleDraweeView);
			relativeLayout.addView(tvLabel);
			// The listener is set on the wrapper, and a tap opens the pager at index 3.
			relativeLayout.setOnClickListener(createClickListener(3, picUrls, false));
			addView(relativeLayout);
		} else {
			// Only a count of 0 reaches this branch, because a null list has already returned.
			setVisibility(View.GONE);
		}
	}

	private SimpleDraweeView createPicView(String pic_url, ViewGroup.LayoutParams layoutParams) {
		return createPicViewWithSize(pic_url, layoutParams, picSize);
	}

	/**
	 * The layout is inflated with a null parent, so its root must be a SimpleDraweeView or the
	 * cast fails, and the layout params are set explicitly here.
	 */
	private SimpleDraweeView createPicViewWithSize(String pic_url, ViewGroup.LayoutParams layoutParams, int size) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layoutInflater.inflate(R.layout.view_topic_pic_image, null);
		simpleDraweeView.setLayoutParams(layoutParams);
		// A null URL becomes the result of StringUtils.toStringOrEmpty; ResizeOptions asks Fresco
		// to decode at about size by size pixels instead of full resolution.
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(pic_url)))
				.setResizeOptions(new ResizeOptions(size, size)).build();
		DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
				handleFinalImage(id, imageInfo, anim);
			}

			public void handleFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
			}

			@Override
			public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
				handleIntermediateImage(id, imageInfo);
			}

			public void handleIntermediateImage(String id, ImageInfo imageInfo) {
			}

			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {
			}

			// Logs the failure, then asks every registered MemoryTrimmable to trim as it would
			// when the app goes to the background.
			@Override
			public void onFailure(String id, Throwable throwable) {
				Logger.logStackTrace(throwable);
				for (MemoryTrimmable memoryTrimmable : FrescoConfig.memoryTrimmables) {
					memoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded);
				}
			}

			@Override
			public void onRelease(String id) {
			}

			@Override
			public void onSubmit(String id, Object callerContext) {
			}
		}).setImageRequest(imageRequest).build();
		simpleDraweeView.setController(draweeController);
		return simpleDraweeView;
	}

	/**
	 * The index and list are captured when the listener is created, so later changes to the
	 * descriptor do not change what an existing thumbnail opens.
	 */
	private OnClickListener createClickListener(final int position, final ArrayList<String> picUrls, boolean canZoom) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImagePagerBean imagePagerBean = new ImagePagerBean();
				imagePagerBean.setP(position);
				// Null entries are left out of the list handed to the pager.
				List<String> ul = new ArrayList<String>();
				for (int i = 0; i < picUrls.size(); i++) {
					if (picUrls.get(i) != null) {
						ul.add(StringUtils.toStringOrEmpty(picUrls.get(i)));
					}
				}
				imagePagerBean.setUl(ul);
				Bundle bundle = new Bundle();
				// Packs the bean as a Serializable extra under the "imagePager" key.
				bundle.putSerializable("imagePager", imagePagerBean);
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Runs after startActivity, so the listener sees the tap only once the pager
				// launch has been requested.
				if (null != clickListener) {
					clickListener.onPicClick();
				}
			}
		};
	}

}
