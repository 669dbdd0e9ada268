package com.soltetia.cartoon.common.image2;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * 类描述 创建 Fresco 需要的 Request
 */
public class FrescoRequests {

	/**
	 * Plain request for the URI with no resizing, postprocessor or listener.
	 */
	public static ImageRequest createRequest(Uri uri) {
		return ImageRequestBuilder.newBuilderWithSource(uri).build();
	}

	/**
	 * The postprocessor runs on the decoded image before it is shown.
	 */
	public static PipelineDraweeController createController(Uri uri, Postprocessor postprocessor) {

		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(postprocessor).build();
		return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).build();
	}

	/**
	 * 创建自动播放的ViewController
	 */
	public static DraweeController createAutoPlayController(String url) {
		// Animated images start playing as soon as they load. Tap-to-retry is off, so a failed
		// load ignores taps.
		return Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setTapToRetryEnabled(false)
				.setUri(url)
				.build();
	}

	/**
	 * creats a controller for resizing bmp and attaching a postprocessor (for
	 * example to crop the image).
	 * 
	 * @param w
	 *            0 if you don't want to resize
	 * @param h
	 *            0 if you don't want to resize
	 * @param controllerListener
	 *            (can be null)
	 * @param postprocessor
	 *            (can be null)
	 * @return the Controller for
	 *         {@link com.facebook.drawee.view.SimpleDraweeView#setController},
	 *         {@link com.facebook.drawee.view.GenericDraweeView#setController}
	 */
	public static PipelineDraweeController createResizedControllerWithPostprocessor(Uri uri, int w, int h,
			ControllerListener controllerListener, Postprocessor postprocessor) {
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(postprocessor);

		// Resizing applies only when both sides are positive. A zero or negative value for either
		// one decodes the image at full size.
		if (w > 0 && h > 0) {
			// Integer.MAX_VALUE as the third argument leaves the bitmap size capped only by w and
			// h.
			ResizeOptions options = new ResizeOptions(w, h, (float) Integer.MAX_VALUE);
			builder.setResizeOptions(options);
		}
		ImageRequest request = builder.build();
		return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setControllerListener(controllerListener)
				.build();
	}

	public static PipelineDraweeController createResizedController(Uri uri, int w, int h,
			ControllerListener controllerListener) {
		// Same as createResizedControllerWithPostprocessor, but without a postprocessor.
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);

		if (w > 0 && h > 0) {
			ResizeOptions options = new ResizeOptions(w, h, (float) Integer.MAX_VALUE);
			builder.setResizeOptions(options);
		}

		ImageRequest request = builder.build();
		return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setControllerListener(controllerListener)
				.build();
	}

}
