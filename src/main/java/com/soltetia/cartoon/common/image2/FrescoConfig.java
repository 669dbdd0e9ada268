package com.soltetia.cartoon.common.image2;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * 类描述  :Fresco 的配置
 */
public class FrescoConfig {
	/**
	 * Evaluated once, when the class is first loaded, so the application instance must already
	 * exist then.
	 */
	public final static String RES_PREFIX = "res://" + ManhuarenApplication.getInstance().getPackageName() + "/";
	public final static String FILE_PREFIX = "file://";
	public final static String CONTENT_PREFIX = "content://";
	public final static String ASSET_PREFIX = "asset:///";
	private static final String MAIN_CACHE_DIR_NAME = "manga_cache";
	private static final String READ_CACHE_DIR_NAME = "manga_read_cache";

	private static ImagePipelineConfig defaultConfig;
	private static ImagePipelineConfig okHttpConfig;


	/**
	 * build a (cached) configuration with some disk cache setup, request logging
	 * and memory trimming
	 */
	public static ImagePipelineConfig getDefaultConfig(Context context) {
		// Built once and cached. Later calls return the same config and ignore their context.
		if (defaultConfig == null) {
			ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);

			configureMainDiskCache(builder, context);

			configureRequestListeners(builder);

			configureMemoryTrimming(builder);
			defaultConfig = builder.build();
		}
		return defaultConfig;
	}

	/**
	 * 使用 OkHttpNetworkFetcher 配置一个 CacheConfig
	 */
	public static ImagePipelineConfig createOkHttpConfig(Context context) {
		// Despite the name, this is cached too. Only the first call's context is used, and later
		// calls return that same instance.
		if (okHttpConfig == null) {
			ImagePipelineConfig.Builder builder = createNetworkBuilder(context,
					new OkHttpClient());

			// This config gets the main and small-image disk caches, while the default config has
			// only the main one.
			configureMainDiskCache(builder, context);
			configureSmallImageDiskCache(builder, context);

			configureRequestListeners(builder);

			configureMemoryTrimming(builder);

			okHttpConfig = builder.build();
		}

		return okHttpConfig;
	}

	/**
	 * 获取一个 OkhttpClient 配置的单例 config
	 */
	public static ImagePipelineConfig getAppOkHttpConfig() {
		// Uses the application context, so this config can be built before any Activity exists.
		if (okHttpConfig == null) {
			createOkHttpConfig(ManhuarenApplication.getInstance());
		}
		return okHttpConfig;
	}


	/**************************************************************************************************************
	 方法
	 **************************************************************************************************************/

	/**
	 * 创建 ImagePipelineConfig.Builder
	 */
	private static ImagePipelineConfig.Builder createNetworkBuilder(Context context,
																	OkHttpClient okHttpClient) {
		// All network image loads for this config go through OkHttpNetworkFetcher with the given OkHttpClient
		// instance.
		return ImagePipelineConfig.newBuilder(context)
				.setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
	}

	/**
	 * 主要图片磁盘缓存
	 * Configures disk and memory cache not to exceed common limits
	 */
	private static void configureMainDiskCache(ImagePipelineConfig.Builder builder, Context context) {
		// The only limit on bitmap memory is AppConfig.memoryCacheSize bytes, the same in
		// foreground and background. Entry count and per-entry size are unbounded.
		final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
				AppConfig.memoryCacheSize, // Max total memory cache size (in bytes)
				Integer.MAX_VALUE,                     // Max entries in the cache
				AppConfig.memoryCacheSize, // Max total memory cache size when app is in the background
				Integer.MAX_VALUE,                     // Max entries in the cache when app is in the background
				Integer.MAX_VALUE);                    // Max size of any single entry
		// The supplier always returns the same instance, so the limits never change at runtime.
		builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
			@Override
			public MemoryCacheParams get() {
				return memoryCacheParams;
			}
		})
				.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
						.setBaseDirectoryPath(new File(AppConfig.sessionToken))       // Cache location: either internal storage or external storage
						.setBaseDirectoryName(MAIN_CACHE_DIR_NAME)
						.setMaxCacheSize(41943040L)            // Size limitation of disk cache
						.build());
	}

	/**
	 * 小图片磁盘缓存
	 * Configures disk cache not to exceed common limits
	 */
	private static void configureSmallImageDiskCache(ImagePipelineConfig.Builder builder,
													 Context context) {
		// The small-image cache is kept separate from the main cache in its own directory, with
		// the same 40 MiB cap.
		builder.setSmallImageDiskCacheConfig(DiskCacheConfig.newBuilder(context)
				.setBaseDirectoryPath(new File(AppConfig.sessionToken))       // Cache location: either internal storage or external storage
				.setBaseDirectoryName(READ_CACHE_DIR_NAME) // 在缓存的设备根路径下创建一个目录
				.setMaxCacheSize(41943040L)            // Size limitation of disk cache
				.build());
	}

	private static void configureRequestListeners(ImagePipelineConfig.Builder builder) {
		// A new set is created on each call, so each config gets its own logging listener.
		Set<RequestListener> requestListeners = new HashSet<>();
		requestListeners.add(new RequestLoggingListener());
		builder.setRequestListeners(requestListeners);
	}

	private static void configureMemoryTrimming(ImagePipelineConfig.Builder builder) {
		MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
		memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {

			@Override
			public void trim(MemoryTrimType trimType) {
				final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();

				// Trim types are matched by their suggested ratio, not by identity. These three
				// cases clear all memory caches, and any other trim type does nothing.
				if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
						|| MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
						|| MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
					Fresco.getImagePipeline().clearMemoryCaches();
				}

			}
		});
		builder.setMemoryTrimmableRegistry(memoryTrimmableRegistry);
	}

	static class TrimmableRegistry implements MemoryTrimmableRegistry {

		@Override
		public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
			if (trimmable != null)
				memoryTrimmables.add(trimmable);

		}

		@Override
		public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
			memoryTrimmables.remove(trimmable);

		}
	}

	public static List<MemoryTrimmable> memoryTrimmables = new ArrayList<>();

}
