package com.soltetia.cartoon.common.image;

import android.graphics.Bitmap;

import com.soltetia.cartoon.config.ResourceIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Each call builds a new options object. The variants differ only in placeholder resource, scale
 * type, fade duration and whether e(100) is set.
 */
public class ImageOptions {

	public static final String FILE_PREFIX = "file://";

	/**
	 * ImageScaleType.NONE decodes the image without scaling it to the view size.
	 */
	public static DisplayImageOptions defaultOptions() {
		return new DisplayImageOptions.Builder()
		.b(ResourceIds.mipmap.mhr_ic_default)
		.c(ResourceIds.mipmap.mhr_ic_default)
		.d(ResourceIds.mipmap.mhr_ic_default)
		.c(true)
		.b(true)
		.imageScaleType(ImageScaleType.NONE)
		.displayer(new FadeInBitmapDisplayer(800, true, true, false))
		.bitmapConfig(Bitmap.Config.RGB_565).e(100)
		.d();
	}

	/**
	 * Same as defaultOptions but with EXACTLY, so the image is scaled to the target size.
	 */
	public static DisplayImageOptions exactOptions() {
		return new DisplayImageOptions.Builder()
		.b(ResourceIds.mipmap.mhr_ic_default)
		.c(ResourceIds.mipmap.mhr_ic_default)
		.d(ResourceIds.mipmap.mhr_ic_default)
		.c(true)
		.b(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(800, true, true, false))
		.bitmapConfig(Bitmap.Config.RGB_565).e(100)
		.d();
	}

	/**
	 * Passes 0 where the other variants pass a mipmap resource; otherwise the same as
	 * exactOptions.
	 */
	public static DisplayImageOptions plainOptions() {
		return new DisplayImageOptions.Builder()
		.b(0)
		.c(0)
		.d(0)
		.c(true)
		.b(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(800, true, true, false))
		.bitmapConfig(Bitmap.Config.RGB_565).e(100)
		.d();
	}

	/**
	 * A fade duration of 0 shows the image at once, with no animation; e(100) is not set.
	 */
	public static DisplayImageOptions adMarkOptions() {
		return new DisplayImageOptions.Builder()
				.b(ResourceIds.mipmap.icon_ad_mark)
				.c(ResourceIds.mipmap.icon_ad_mark)
				.d(ResourceIds.mipmap.icon_ad_mark)
				.c(true)
				.b(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(0, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.d();
	}

	public static DisplayImageOptions rankAdOptions() {
		return new DisplayImageOptions.Builder()
				.b(ResourceIds.mipmap.icon_h_rank_ad)
				.c(ResourceIds.mipmap.icon_h_rank_ad)
				.d(ResourceIds.mipmap.icon_h_rank_ad)
				.c(true)
				.b(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(0, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.d();
	}

	/**
	 * Same as plainOptions but with no fade and no e(100).
	 */
	public static DisplayImageOptions noPlaceholderOptions() {
		return new DisplayImageOptions.Builder()
				.b(0)
				.c(0)
				.d(0)
				.c(true)
				.b(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(0, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.d();
	}
}
