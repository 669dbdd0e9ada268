/*
 * Shows one page image in the slice reader together with a loading and retry overlay. loadImage
 * reads the entity from the holder given to setDescriptor and asks the SliceReadView from
 * setReadModeView, which must be set first, to fetch the picture; its callbacks switch between
 * overlay and image. Taps go through ReadTouchDispatcher, and left, right, up and down inputs
 * first scroll the picture inside itself, reaching the outer IReadMangaTouchListener only at an
 * edge. The first successful load fires BeginLoadListener once until setIsLoadSuccess resets the
 * flag.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.ImageUrlResolver;
import com.soltetia.cartoon.common.impl.BitmapRecycledListener;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener.ReadMangaTouch;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.soltetia.cartoon.common.read.ReadTouchDispatcher;
import com.soltetia.cartoon.common.utils.ClickUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import rx.Subscription;

import com.soltetia.cartoon.common.view.read.LeftRightReadImageView.OnPhotoGestureListener;

/**
 * @Description: 阅读片段itemView
 */
public class SliceItemView extends BaseCustomRlView {
    protected LeftRightReadImageView photoView;
    private ImageView retryButton;
    private TextView pageText;
    private ProgressBar loadingBar;
    private LinearLayout loadingLayout;
    private ReadMangaHolder descriptor;

    private IReadMangaTouchListener touchListener;
    private BeginLoadListener beginLoadListener;
    private SliceReadView readModeView;
    private boolean curShow = false;

    /**图片是否加载成功*/
    private boolean loadSuccess = false;

    public SliceItemView(Context context) {
        super(context);
    }

    public SliceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ReadMangaHolder getDescriptor() {
        // Never returns null. With no holder set it returns a new empty holder on each call, so
        // getEntity can be called directly.
        return descriptor == null ? new ReadMangaHolder() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Throws ClassCastException if the marker is not a ReadMangaHolder.
        this.descriptor = (ReadMangaHolder) descriptor;
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.loadSuccess = isLoadSuccess;
    }

    public void setBeginLoadListener(BeginLoadListener beginLoadListener) {
        this.beginLoadListener = beginLoadListener;
    }

    public void setMangaTouchListener(IReadMangaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setReadModeView(SliceReadView readModeView) {
        this.readModeView = readModeView;
    }

    public boolean isCurShow() {
        return curShow;
    }

    public void setCurShow(boolean curShow) {
        this.curShow = curShow;
    }

    /**
     * Null-safe comparison: two nulls give false and one null gives true. equals is reached only
     * when both entities exist.
     */
    public boolean isEntityChanged(ReadMangaEntity curEntity) {
        if (curEntity == null && getDescriptor().getEntity() == null)
            return false;
        if (curEntity == null && getDescriptor().getEntity() != null)
            return true;

        if (curEntity != null && getDescriptor().getEntity() == null)
            return true;

        return !curEntity.equals(getDescriptor().getEntity());
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.mLayoutId.view_slice_item;
    }

    @Override
    protected void initView(Context context) {
        retryButton = findViewById(ResourceIds.mId.iv_again);
        pageText = findViewById(ResourceIds.mId.tv_number);
        loadingBar = findViewById(ResourceIds.mId.pb_loading);
        photoView = findViewById(ResourceIds.mId.iv_content);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setIsScaleType(true);

        loadingLayout = findViewById(ResourceIds.mId.ll_loading);
        // The overlay is visible from the start and hidden only by a successful load.
        loadingLayout.setVisibility(VISIBLE);

        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Forwards the entity only when a listener is set and ReadSettings allows long
                // presses. Returning false leaves the event unconsumed.
                if (touchListener != null
                        && ReadSettings.isLongPressEnabled() && getDescriptor() != null) {
                    ReadMangaEntity mangaEntity = getDescriptor().getEntity();
                    if (mangaEntity != null) {
                        touchListener.onLongClick(mangaEntity);
                    }
                }
                return false;
            }
        });


        photoView.setOnPhotoTouchListener(new LeftRightReadImageView.OnPhotoTouchListener() {

            @Override
            public void onPhotoTouch(int eventType, int currentScroll) {
                // Left and right results go through onTouchLeft and onTouchRight so the image
                // scrolls before the page changes; any other touch is passed straight to the outer
                // listener.
                ReadTouchDispatcher.dispatch(eventType, currentScroll, true,new IReadMangaTouchListener() {
                    @Override
                    public void onTouch(ReadMangaTouch touch) {
                        if (touch == ReadMangaTouch.TOUCH_LEFT) {
                            onTouchLeft();
                        } else if (touch == ReadMangaTouch.TOUCH_RIGHT) {
                            onTouchRight();
                        } else {
                            if (null != touchListener) {
                                touchListener.onTouch(touch);
                            }
                        }
                    }
                    @Override
                    public void onLongClick(ReadMangaEntity entity) {
                        //为空
                    }

                });
            }

            @Override
            public void onPhotoTouch() {
                if (null != touchListener) {
                    touchListener.onTouch(ReadMangaTouch.TOUCH);
                }
            }
        });

        // 滑动图片时手势
        photoView.setOnPhotoGestureListener(new OnPhotoGestureListener() {
            @Override
            public void onPhotoGesture(final Gesture gesture) {
                // An upward gesture is handled like a left tap and a downward gesture like a right
                // tap.
                if (Gesture.UP_WARD == gesture) {
                    onTouchLeft();
                } else if (Gesture.DOWN_WARD == gesture) {
                    onTouchRight();
                }

            }
        });

        photoView.setBitmapRecycledListener(new BitmapRecycledListener() {
            @Override
            public void onBitmapRecycled() {
                // When the shown bitmap is recycled, pending loads are cancelled and the retry
                // state is shown so the page can be loaded again.
                photoView.setImageBitmap(null);
                resetImage();
                showRetry();
            }
        });
    }

    public void showRetry() {
        System.out.println("====tryAgain");
        // Shows the overlay with the retry icon instead of the spinner.
        loadingLayout.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click counts only if it is not a fast double click, and it reloads through
                // loadImage.
                if (ClickUtils.isFastDoubleClick()) return;
                loadImage();
            }
        });
    }

    public boolean loadImage() {
        // Returns false without loading when there is no holder or entity; otherwise it clears the
        // old bitmap first.
        if (null == descriptor) return false;
        if (descriptor.getEntity() == null) return false;
        ReadMangaEntity entity = descriptor.getEntity();
        photoView.setImageBitmap(null);
        loadEntityImage(entity);
        return true;
    }

    private void loadEntityImage(final ReadMangaEntity readMangaEntity) {
        // Requires setReadModeView first. App pages are 1-based, while server pages are 0-based
        // and get +1, so server page 0 shows "1".
        if(readModeView.getDescriptor().isAppRead()){
            pageText.setText(""+readMangaEntity.getAppCurRead());
        }else{
            pageText.setText(""+(readMangaEntity.getServerCurRead()+1));
        }
        retryButton.setVisibility(GONE);
        pageText.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        readModeView.loadSliceImage(this, photoView, Uri.parse(StringUtils.toStringOrEmpty(ImageUrlResolver.getImageUrl(readMangaEntity, true))),  readMangaEntity, new ImageLoadCallback() {
            @Override
            public void onFailure(Throwable e) {
                showRetry();
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A null or already recycled bitmap is handled as a failure, which shows the retry
                // state.
                if (null != bitmap && !bitmap.isRecycled()) {
                    loadingLayout.setVisibility(GONE);
                    photoView.setVisibility(VISIBLE);
                    photoView.setImageBitmap(bitmap);
                    notifyLoadSuccess();
                } else {
                    onFailure(new RuntimeException());
                }
            }

            @Override
            public void onCancel() {
                photoView.setTag(Integer.valueOf(ResourceIds.mId.iv_slice_read_subscription));
            }
        });

    }

    private void notifyLoadSuccess() {
        if (!loadSuccess) {
            loadSuccess = true;
            if (beginLoadListener != null) {
                beginLoadListener.onBeginLoad();
            }
        }
    }

    public void resetImage() {
        // Cancels any Rx subscription and closes any Fresco DataSource stored as keyed tags on the
        // image, then clears it and shows the overlay.
        Subscription subscription = (Subscription) photoView.getTag(ResourceIds.mId.iv_slice_read_subscription);
        if (subscription != null) {
            subscription.unsubscribe();
        }

        DataSource dataSource = (DataSource) photoView.getTag(ResourceIds.mId.tag_post_reload);
        if (dataSource != null) {
            dataSource.close();
        }

        photoView.setImageBitmap(null);
        loadingLayout.setVisibility(VISIBLE);
    }

    protected void onTouchLeft() {
        // Scrolls the image left until it reaches its left end; only then is TOUCH_LEFT passed to
        // the outer listener.
        if (!photoView.isAtLeftEnd()) {
            photoView.scrollLeft();
        } else {
            if (touchListener != null) {
                touchListener.onTouch(ReadMangaTouch.TOUCH_LEFT);
            }
        }
    }

    protected void onTouchRight() {
        // Mirror of onTouchLeft: scrolls right until the right end, then passes TOUCH_RIGHT on.
        if (!photoView.isAtRightEnd()) {
            photoView.scrollRight();
        } else {
            if (touchListener != null) touchListener.onTouch(ReadMangaTouch.TOUCH_RIGHT);
        }
    }

    private void onTouchCenter() {
        if (touchListener != null) {
            touchListener.onTouch(ReadMangaTouch.TOUCH_CENTER);
        }
    }

    @Override
    public boolean isReady() {
        // True once a holder with an entity has been set; getDescriptor's empty fallback does not
        // count.
        return descriptor != null && descriptor.getEntity() != null;
    }
}
