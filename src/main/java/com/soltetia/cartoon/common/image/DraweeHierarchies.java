/*
 * Factory helpers for Fresco views. Four methods build GenericDraweeHierarchy objects that show a
 * default drawable while loading and on failure; they differ only in the drawable and scale types.
 * Two methods build DraweeControllers that start animated images as soon as they load:
 * buildUriController loads a plain URI, and buildCropController adds a postprocessor that can keep
 * only a top band of the image in a 375:164 width-to-height ratio. Each call returns a new object.
 */
package com.soltetia.cartoon.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;

/**
 * Fresco DraweeHierarchy
 */
public class DraweeHierarchies {

    public static final int FIXED_SIZE = 272;

    /**
     * The placeholder and failure image both use mhr_ic_default with CENTER_CROP, so they fill the
     * view and may be cut at the edges.
     */
    public static GenericDraweeHierarchy createDefaultHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(ResourceIds.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(context.getResources().getDrawable(ResourceIds.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * Same drawable, but FIT_CENTER keeps the whole placeholder visible and centred, which can
     * leave empty bands.
     */
    public static GenericDraweeHierarchy createFitHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(ResourceIds.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(context.getResources().getDrawable(ResourceIds.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_CENTER)
                .build();
    }

    /**
     * Avatar variant that uses d_def_head as both placeholder and failure image.
     */
    public static GenericDraweeHierarchy createAvatarHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(ResourceIds.mipmap.d_def_head),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(context.getResources().getDrawable(ResourceIds.mipmap.d_def_head),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * The loaded image is scaled with CENTER_CROP, while the placeholder and failure images are
     * stretched to the view with FIT_XY.
     */
    public static GenericDraweeHierarchy createFitXyHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(context.getResources().getDrawable(ResourceIds.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(ResourceIds.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_XY)
                .build();
    }

    /**
     * The url goes through StringUtils.toNotNullString before Uri.parse, which throws on a null
     * string.
     */
    public static DraweeController buildUriController(String url) {
        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(StringUtils.toNotNullString((Object) url)))
                .build();
    }

    /**
     * Unlike buildUriController, the url is parsed directly, so a null url throws here.
     */
    public static DraweeController buildCropController(final String url, final boolean isCrop) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BasePostprocessor() {
                    @Override
                    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                        // If isCrop is false, height keeps the full source height and the result
                        // is a full copy.
                        int height = sourceBitmap.getHeight();
                        if (isCrop) {
                            // keep a 375:164 width-to-height ratio
                            height = sourceBitmap.getWidth() * 164 / 375;
                            // Example: a 750x1000 source gives 750*164/375 = 328, so the top 328
                            // rows are kept. A 750x200 source gives 328 > 200, so the full height
                            // is kept. Widths of 1 or 2 give 0 and also fall back to the full
                            // height.
                            if (height == 0 || height > sourceBitmap.getHeight()) {
                                height = sourceBitmap.getHeight();
                            }
                        }

                        // The band always starts at the top-left corner, so rows are dropped from
                        // the bottom only. Unlike CropPostprocessor, the factory's reference is
                        // returned directly, without a clone.
                        return bitmapFactory.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),height);
                    }

                    @Override
                    public String getName() {
                        // Every request from this method shares this name, whether or not it
                        // crops.
                        return "guangdiantongRequest";
                    }
                })
                .build();

        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .build();
    }
}
