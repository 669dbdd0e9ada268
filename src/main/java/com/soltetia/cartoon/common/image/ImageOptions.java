/*
 * Builds Universal Image Loader display options for image views. Every variant caches in memory
 * and on disk and decodes as RGB_565, which uses half the memory per pixel of ARGB_8888. The
 * variants pick which drawable is shown while loading, for an empty URI and on failure.
 */
package com.soltetia.cartoon.common.image;

import android.graphics.Bitmap;

import com.soltetia.cartoon.config.ResourceIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Each call builds a new options object. The variants differ only in placeholder resource, scale
 * type, fade duration and whether delayBeforeLoading(100) is set.
 */
public class ImageOptions {

	/**
	 * UIL expects local files as URIs with this scheme prefix.
	 */
	public static final String FILE_PREFIX = "file://";

	public static DisplayImageOptions defaultOptions() {
		// ImageScaleType.NONE decodes at full size without shrinking to the view, which costs more
		// memory for large images. The 800 ms fade plays for network and disk loads but not for
		// memory-cache hits.
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(ResourceIds.mipmap.mhr_ic_default)
		.showImageForEmptyUri(ResourceIds.mipmap.mhr_ic_default)
		.showImageOnFail(ResourceIds.mipmap.mhr_ic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.displayer(new FadeInBitmapDisplayer(800, true, true, false))
		.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
		.build();
	}

	/** defaultOptions under the name some callers use. */
	public static DisplayImageOptions getDefaultOptions() {
		return defaultOptions();
	}

	/**
	 * EXACTLY lets UIL scale the decoded image down to the target view size, unlike NONE in
	 * defaultOptions.
	 */
	public static DisplayImageOptions exactOptions() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(ResourceIds.mipmap.mhr_ic_default)
		.showImageForEmptyUri(ResourceIds.mipmap.mhr_ic_default)
		.showImageOnFail(ResourceIds.mipmap.mhr_ic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(800, true, true, false))
		.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
		.build();
	}

	/**
	 * Resource id 0 means no image, so the view stays empty while loading, for an empty URI and on
	 * failure.
	 */
	public static DisplayImageOptions plainOptions() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.showImageOnFail(0)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(800, true, true, false))
		.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
		.build();
	}

	/**
	 * A fade duration of 0 shows the image at once, with no animation; delayBeforeLoading(100) is not set.
	 */
	public static DisplayImageOptions adMarkOptions() {
		// icon_ad_mark is also the failure image, so the mark stays visible even when loading
		// fails.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(ResourceIds.mipmap.icon_ad_mark)
				.showImageForEmptyUri(ResourceIds.mipmap.icon_ad_mark)
				.showImageOnFail(ResourceIds.mipmap.icon_ad_mark)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(0, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Same settings as adMarkOptions, with icon_h_rank_ad as every fallback image.
	 */
	public static DisplayImageOptions rankAdOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(ResourceIds.mipmap.icon_h_rank_ad)
				.showImageForEmptyUri(ResourceIds.mipmap.icon_h_rank_ad)
				.showImageOnFail(ResourceIds.mipmap.icon_h_rank_ad)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(0, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Same as plainOptions but with no fade and no delayBeforeLoading(100).
	 */
	public static DisplayImageOptions noPlaceholderOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(0)
				.showImageOnFail(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(0, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
