/*
 * Feeds a vertical manga reader's RecyclerView from one list of ReadMangaEntity rows, where load
 * type 1 marks a leading load row, 2 a trailing load row, 3 an end-of-chapter ad and any other
 * value a page image. getItemViewType maps each row to an ITEM_TYPE ordinal, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, except the ad holder, which is
 * filled in onViewAttachedToWindow and reset on detach. Page rows are sized from the list view's
 * dimensions and the entity's image size, then loaded through Fresco with an optional crop. Every
 * method that changes the list synchronizes on one lock object, while the read paths do not. The
 * shared VerticalReadController supplies reader state and is told when the last row appears.
 */
package com.soltetia.cartoon.common.view.read;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.image.CropPostprocessor;
import com.soltetia.cartoon.common.image2.FrescoRequests;
import com.soltetia.cartoon.common.image2.ImageUrlResolver;
import com.soltetia.cartoon.common.image2.OkHttpNetworkFetcher;
import com.soltetia.cartoon.common.impl.ProgressListener;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.ProgressDrawable;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.read.custom.VerticalImageView;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

/**
 * 垂直阅读 适配器
 *
 */
public class VerticalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The single backing list; getEntities hands out this same instance, so changes made through
     * it skip the lock and any change notification.
     */
    private ArrayList<ReadMangaEntity> entities = new ArrayList<>();
    /**
     * Built in the constructor and not passed to any holder in the shown code.
     */
    protected DisplayImageOptions contentOptions;
    /**
     * Built in the constructor and handed to both the ad holder and the recommendation holder when
     * they bind.
     */
    protected DisplayImageOptions numberOptions;
    private int selectedIndex = -1;
    protected VerticalReadController readController;
    protected ReadActivity activity;
    /**
     * Read by LoadingHolder.bind only in its fallback branch, when neither the first-section case
     * nor the last-section case applies.
     */
    private int upLoadTextRes = R.string.str_section_up_load;
    private int downLoadTextRes = R.string.str_section_down_load;
    /**
     * Guards only the list mutators below; getItemCount, getItemViewType and onBindViewHolder read
     * the list without it.
     */
    private Object lock = new Object();
    /**
     * Set only by markLoaded and never cleared here; once true, appendEntities reports only the
     * appended range, as inserted.
     */
    private boolean loaded;

    /**
     * item类型
     *
     */
    public enum ITEM_TYPE {
        /**
         * The ordinals serve as the integer view types, so getItemViewType and onCreateViewHolder
         * stay consistent as long as both go through ordinal().
         */
        TYPE_FIRST, TYPE_LAST, TYPE_LAST_RECOMMEND, TYPE_AD_LAST_PAGE, TYPE_CONTENT,
    }

    /**
     * 有数据加载后，标记数组结束
     */
    public void markLoaded() {
        // Calling this on an empty list leaves the flag false, so a later appendEntities still
        // refreshes the whole set.
        if (entities.size() != 0) {
            loaded = true;
        }
    }

    /**
     * 数组结束标记状态
     *
     * @return 若数组结束，则返回true
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 移除所有数据
     */
    public void clearEntities() {
        synchronized (lock) {
            entities.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 移除开头位置的“第一话”状态的数据
     */
    public void removeFirstLoading() {
        synchronized (lock) {
            // entities.get(0) is reached only when isInRange accepts index 0 for the current size.
            if (StringUtils.isInRange(0, entities.size())) {
                ReadMangaEntity entity = entities.get(0);
                if (entity != null && entity.getLoadType() == 1) {
                    entities.remove(entity);
                }
            }
        }
    }

    /**
     * 移除结尾位置的“点击加载更多”状态的数据
     */
    public void removeLastLoading() {
        // Mirror of removeFirstLoading: only the last element is removed, and only when its load
        // type is 2. Unlike there, the removal is reported to the list.
        synchronized (lock) {
            if (StringUtils.isInRange(entities.size() - 1, entities.size())) {
                ReadMangaEntity entity = entities.get(entities.size() - 1);
                if (entity != null && entity.getLoadType() == 2) {
                    entities.remove(entity);
                    // After the removal the size equals the removed element's old index, e.g. 8
                    // rows, remove index 7, size becomes 7, notifyItemRemoved(7).
                    notifyItemRemoved(entities.size());
                }
            }
        }
    }

    /**
     * 将所有数据插入指定的位置
     *
     * @param position 位置（索引）
     * @param list 插入的数据
     */
    public void insertEntities(int position, ArrayList<ReadMangaEntity> list) {
        synchronized (lock) {
            // ArrayList.addAll(int, ...) throws IndexOutOfBoundsException for a position below 0
            // or above the current size; the whole set is then refreshed rather than a range.
            this.entities.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    /**
     * 加入新的数据集
     *
     * @param list 数据集合
     */
    public void addEntities(ArrayList<ReadMangaEntity> list) {
        synchronized (lock) {
            entities.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 将新数据集插入末尾位置
     *
     * @param position 位置（索引）
     * @param list 数据集合
     */
    public void appendEntities(int position, ArrayList<ReadMangaEntity> list) {
        // The position argument is used only when the adapter is already marked loaded. For
        // example, with 10 items, appending 5 with position 10 reports range (10, 5) as inserted.
        synchronized (lock) {
            // Rows always go to the end of the list, whatever position is passed.
            this.entities.addAll(list);
            if (!isLoaded()) {
                notifyDataSetChanged();
            } else {
                // 已标记结束时，只通知从 position 开始插入的条目
                notifyItemRangeInserted(position, list.size());
            }
        }
    }

    /**
     * 获取数据集合
     *
     * @return 数据集合
     */
    public ArrayList<ReadMangaEntity> getEntities() {
        return entities;
    }

    /**
     * 设置"向上加载"时列表开头提示的文字
     *
     * @param res 文字资源id
     */
    public void setUpLoadText(int res) {
        this.upLoadTextRes = res;
    }

    /**
     * 设置"向下加载"时列表末尾提示的文字
     *
     * @param res 文字资源id
     */
    public void setDownLoadText(int res) {
        this.downLoadTextRes = res;
    }

    public VerticalRecyclerViewAdapter(ReadActivity activity, VerticalReadController readController) {
        super();
        this.activity = activity;
        this.readController = readController;
        // Page options: transparent placeholder while loading, memory and disk caching, and no
        // scaling of the decoded bitmap.
        contentOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        // Options for the ad and recommendation views: a colored placeholder and a 600 ms fade
        // that runs for images from network or disk but not from memory.
        numberOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.color.color_read_number_bg)
                .displayer(new FadeInBitmapDisplayer(600, true, true, false))
                .build();
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The load type alone decides the view type, except for type 2, which also depends on
        // controller state.
        ReadMangaEntity readMangaEntity = this.entities.get(position);
        // 末页广告
        if (readMangaEntity.getLoadType() == 3) {
            // Checked first, so a type-3 row is always the ad view.
            return ITEM_TYPE.TYPE_AD_LAST_PAGE.ordinal();
        }
        // "第一话"或“点击加载上一话”
        if (readMangaEntity.getLoadType() == 1) {
            return ITEM_TYPE.TYPE_FIRST.ordinal();
        } else if (readMangaEntity.getLoadType() == 2) {
            // "最后一话"或"点击加载下一话"
            if (readController.recommendEntity != null
                    && readController.recommendEntity.getMangas() != null
                    && readController.recommendEntity.getMangas().size() != 0) {
                // Type 2 becomes the recommendation view only when recommendEntity has at least
                // one manga and interstitialState is -2; for example a non-empty list with state 0
                // still yields TYPE_LAST.
                if (readController.interstitialState == -2) {
                    return ITEM_TYPE.TYPE_LAST_RECOMMEND.ordinal();
                }
                return ITEM_TYPE.TYPE_LAST.ordinal();
            }
            return ITEM_TYPE.TYPE_LAST.ordinal();
        }
        return ITEM_TYPE.TYPE_CONTENT.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FIRST and TYPE_LAST share one layout and LoadingHolder, and the final else branch
        // handles TYPE_AD_LAST_PAGE.
        if (viewType == ITEM_TYPE.TYPE_CONTENT.ordinal()) {
            // 漫画主页面
            View view = LayoutInflater.from(activity).inflate(R.layout.view_top_down_item_recycler,
                    parent, false);
            return new ContentHolder(view);
        }

        else if (viewType == ITEM_TYPE.TYPE_FIRST.ordinal()
                || viewType == ITEM_TYPE.TYPE_LAST.ordinal()) {
            // "第一话"或“最后一话”
            View view = LayoutInflater.from(activity).inflate(R.layout.view_top_down_load,
                    parent, false);
            return new LoadingHolder(view);
        }

        else if (viewType == ITEM_TYPE.TYPE_LAST_RECOMMEND.ordinal()) {
            // 推荐界面
            View view = LayoutInflater.from(activity).inflate(R.layout.view_top_down_last_recommend,
                    parent, false);
            return new RecommendAdViewHolder(view);
        }

        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_read_ad2, parent,
                    false);
            return new ReadAfterLastAdHolder(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Fires when the last row or beyond attaches, e.g. with 20 rows, attaching position 19
        // calls notifyReachEnd.
        if (holder.getPosition() >= (entities.size() - 1)) {
            readController.notifyReachEnd();
        }

        // While auto-scrolling, every attach asks the controller to recompute the current entity.
        if (readController.isAutoScrolling()) {
            readController.refreshCurrentEntity();
        }

        if (holder instanceof ReadAfterLastAdHolder) {
            int position = holder.getPosition();
            if (StringUtils.isInRange(position, entities.size())) {
                ReadMangaEntity entity = entities.get(position);
                ReadAfterLastAdHolder adHolder = (ReadAfterLastAdHolder) holder;
                // The flag stops a second bind while the view stays attached;
                // onViewDetachedFromWindow clears it so the next attach binds again.
                if (adHolder.getAdLoaded()) {
                    return;
                }
                adHolder.setAdLoaded(true);
                adHolder.bind(activity, entity, numberOptions, readController);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ReadAfterLastAdHolder) {
            ((ReadAfterLastAdHolder) holder).setAdLoaded(false);
        }
    }

    /**
     * 将数据绑定到界面上的控件
     *
     * @param viewHolder 界面控件
     * @param position   数据的位置，返回item的索引
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Throws for a position outside the list, so the adapter count and the list must agree.
        final ReadMangaEntity entity = entities.get(position);
        if (viewHolder instanceof ContentHolder) {
            // 漫画主页面
            int nextIndex = position + 1;
            ReadMangaEntity next = null;
            if (StringUtils.isInRange(nextIndex, entities.size())) {
                next = entities.get(nextIndex);
            }
            final ContentHolder holder = (ContentHolder) viewHolder;
            // Only the row at adapter position 1 shows the top divider; every other content row
            // hides it, including recycled ones.
            if (position == 1) {
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.GONE);
            }

            holder.numberText.setVisibility(View.INVISIBLE);
            holder.numberText.setText("100");

            holder.progressBar.setProgress(0);
            // The bar is reset to 0 and labeled with the entity's appCurRead value;
            // onFinalImageSet hides it again once the image is shown.
            holder.progressBar.setShowText(StringUtils.toStringOrEmpty(Integer.valueOf(entity.getAppCurRead())));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setShowTextEnabled(true);
            // The bottom divider is hidden when readIndex is 1, when the section is flagged
            // vertical, or when the next row is the TOP slice of the same picture in the same
            // section, so consecutive slices of one image show no divider between them.
            if (readController.readIndex == 1
                    || entity.getIsVerticalMangaSection() == 1
                    ||
                    (
                            next != null
                                    && next.getPicLocation() == ReadLocationType.TOP
                                    &&
                                    entity.getSectionId()
                                            == next.getSectionId()
                                    &&
                                    next.getReadPic()
                                            .equals(entity
                                                    .getReadPic())
                    )) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            // Sizing runs before the image load, so the row already has its final height while the
            // image is still loading.
            resizeItem(entity, holder);

            // The first attempt resolves the URL with true; the retry button in
            // createImageListener resolves it with false.
            String url = StringUtils.toStringOrEmpty(ImageUrlResolver.resolve(entity, true));
            loadImage(holder, holder.contentImage, url, entity);
        } else if (viewHolder instanceof ReadAfterLastAdHolder) {
            // 广告内容在 onViewAttachedToWindow 中绑定
        } else if (viewHolder instanceof LoadingHolder) {
            ((LoadingHolder) viewHolder).bind(entity);
        } else if (viewHolder instanceof RecommendAdViewHolder) {
            ((RecommendAdViewHolder) viewHolder).bind(activity, numberOptions, readController);
        }
    }

    private void resizeItem(ReadMangaEntity entity, ContentHolder holder) {
        // VIP 用户取视图宽高中较大的值作为显示宽度
        int width = (int) readController.recyclerView.getViewWidth();
        if (readController.isVip()) {
            int height = (int) readController.recyclerView.getViewHeight();
            // For VIP users a taller view swaps in its height, e.g. 1080x1920 gives a width of
            // 1920.
            if (width < height) {
                width = height;
            }
        }

        int entityImageWidth = entity.getWidth();
        // LEFT and RIGHT rows show half of a spread, so the source width is halved, e.g. 1600
        // becomes 800.
        if (entityImageWidth != 0
                && (entity.getPicLocation() == ReadLocationType.LEFT
                || entity.getPicLocation() == ReadLocationType.RIGHT)) {
            entityImageWidth = entityImageWidth / 2;
        }
        // An unknown width falls back to the display width, making the scale factor 1.
        if (entityImageWidth == 0) {
            entityImageWidth = width;
        }

        int entityImageHeight = entity.getHeight();

        // A TOP row shows only the slice between topY and bottomY, so that slice's height is used.
        if (entity.getPicLocation() == ReadLocationType.TOP) {
            entityImageHeight = entity.getBottomY() - entity.getTopY();
        }
        // Height is the display width scaled by the image's aspect, e.g. 1080 / 800 * 1200 = 1620;
        // an unknown image height is replaced by the screen height.
        int height = (int) ((float) width / entityImageWidth * (entityImageHeight == 0 ? ManhuarenApplication.getScreenHeight() : entityImageHeight));
        // The cast requires contentLayout's parent to be a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        holder.contentLayout.setLayoutParams(params);
    }


    /**
     * 加载漫画图片
     *
     * @param holder 界面控件的实体类
     * @param view     显示漫画的图片控件
     * @param url      图片路径
     * @param entity   漫画数据
     */
    private void loadImage(final ContentHolder holder, final SimpleDraweeView view, String url, final ReadMangaEntity entity) {
        // With an empty URL or a null entity nothing is requested, and the progress bar set
        // visible in onBindViewHolder stays visible.
        if (StringUtils.isEmptyString(url) || entity == null) {
            return;
        }
        // A recycled holder may still show the retry button from an earlier failure, so it is
        // hidden before each new attempt.
        holder.retryButton.setVisibility(View.GONE);

        // The entity's referer is set before the request is built.
        OkHttpNetworkFetcher.setReferer(entity.getReferer());

        PipelineDraweeController postprocessor;
        // LEFT crops the left half of the image, e.g. 1600x1200 gives a crop at (0, 0) sized
        // 800x1200.
        if (entity.getPicLocation() == ReadLocationType.LEFT) {
            postprocessor = FrescoRequests.createResizedControllerWithPostprocessor(
                    Uri.parse(url),
                    entity.getWidth(),
                    entity.getHeight(),
                    createImageListener(holder, view, entity),
                    new CropPostprocessor(0, 0, entity.getWidth() / 2, entity.getHeight())
            );
        } else if (entity.getPicLocation() == ReadLocationType.RIGHT) {
            // RIGHT starts the crop at half the width, e.g. 1600x1200 gives a crop at (800, 0)
            // sized 800x1200.
            postprocessor = FrescoRequests.createResizedControllerWithPostprocessor(
                    Uri.parse(url),
                    entity.getWidth(),
                    entity.getHeight(),
                    createImageListener(holder, view, entity),
                    new CropPostprocessor(entity.getWidth() / 2, 0, entity.getWidth() / 2, entity.getHeight())
            );
        } else if (entity.getPicLocation() == ReadLocationType.TOP) {
            // TOP keeps the full width and only the rows from topY to bottomY, e.g. topY 400 and
            // bottomY 1000 keep 600 rows.
            postprocessor = FrescoRequests.createResizedControllerWithPostprocessor(
                    Uri.parse(url),
                    entity.getWidth(),
                    entity.getHeight(),
                    createImageListener(holder, view, entity),
                    new CropPostprocessor(0, entity.getTopY(), entity.getWidth(), entity.getBottomY() - entity.getTopY())
            );
        } else {
            // Any other location loads the whole image with no crop.
            postprocessor = FrescoRequests.createResizedController(
                    Uri.parse(url),
                    entity.getWidth(),
                    entity.getHeight(),
                    createImageListener(holder, view, entity)
            );
        }

        // Fresco drives this drawable's progress, and the listener forwards each value to the
        // holder's round progress bar.
        ProgressDrawable progressDrawable = new ProgressDrawable();
        progressDrawable.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(int value) {
                holder.progressBar.setProgress(value);
            }
        });

        // A fade duration of 0 shows the final image at once, with no cross-fade from the
        // placeholder.
        view.setController(postprocessor);
        view.getHierarchy().setFadeDuration(0);
        view.getHierarchy().setProgressBarImage(progressDrawable);
    }

    @NonNull
    private BaseControllerListener createImageListener(
            final ContentHolder holder,
            final SimpleDraweeView view,
            final ReadMangaEntity entity
    ) {
        // Success hides the progress bar; failure shows the retry button and binds its click to a
        // new load.
        return new BaseControllerListener() {
            @Override
            public void onFinalImageSet(
                    String id,
                    Object imageInfo,
                    Animatable anim
            ) {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(
                    String id,
                    Throwable throwable
            ) {
                holder.retryButton.setVisibility(View.VISIBLE);
                holder.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry resolves the URL with false and calls loadImage again, which
                        // hides the button and builds a new controller with a new listener.
                        String urlWithHost = StringUtils.toStringOrEmpty(ImageUrlResolver.resolve(entity, false));
                        loadImage(holder, view, urlWithHost, entity);
                    }
                });
            }
        };
    }

    /**
     * Returns true only when the URL is not a file URL and DeviceUtils says image loading should
     * be skipped; a file URL first clears the ImageView's bitmap and returns false.
     */
    private boolean handleLocalImage(String url, VerticalImageView imageView) {
        // 加载本地图片，避免重用该ImageView,始终将其置成null在进行加载
        if (url.startsWith("file://")) {
            imageView.setImageBitmap(null);
        } else if (DeviceUtils.shouldSkipImageLoad(activity)) {
            return true;
        }
        return false;
    }

    @NonNull
    private ImageLoadingProgressListener createProgressListener(final RelativeLayout layout) {
        return new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                int percent = 0;
                if (total != 0) {
                    percent = current * 100 / total;
                }
                // The progress bar is looked up by id inside the given layout on each update, and
                // nothing happens when the layout or the view is missing.
                if (layout != null && layout.findViewById(R.id.rpb_manga_progress) != null) {
                    RoundProgressBarWidthNumber progressBar = (RoundProgressBarWidthNumber) layout.findViewById(R.id.rpb_manga_progress);
                    if (progressBar != null) {
                        progressBar.setProgress(percent);
                    }
                }
            }
        };
    }

    /**
     * Holds the views of one page row, looked up once by id when the row is inflated so binding
     * does not search the view tree again; contentLayout's height is set by resizeItem on each
     * bind.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private View bottomLine;     //底部分割线
        private View topLine;        //顶部的分割线
        private TextView numberText;   //页数显示
        private Button retryButton; //没加载出来，重新加载
        private RoundProgressBarWidthNumber progressBar; //进度条
        private SimpleDraweeView contentImage; //漫画主页面
        private RelativeLayout contentLayout;

        public ContentHolder(View itemView) {
            super(itemView);
            bottomLine = itemView.findViewById(R.id.v_down_line);
            topLine = itemView.findViewById(R.id.v_top_line);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            retryButton = (Button) itemView.findViewById(R.id.btn_again);
            progressBar = (RoundProgressBarWidthNumber) itemView.findViewById(R.id.rpb_manga_progress);
            contentImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_content);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_read_content);
        }
    }

    /**
     * Holds the first-section and last-section prompt row, whose text and visible parts depend on
     * the row's load type and on controller state read at bind time.
     */
    class LoadingHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView sectionText;   //加载更多

        public LoadingHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sectionText = (TextView) itemView.findViewById(R.id.tv_loading_section);
        }


        /**
         * Chooses the text shown in the load row: type 1 with pendingSectionIndex -1 shows the
         * first-section text, type 2 with interstitialState -2 reveals ll_load and shows the
         * last-section text, and any other case uses upLoadTextRes or downLoadTextRes depending on
         * the type.
         */
        public void bind(ReadMangaEntity entity) {
            if (entity != null) {
                // 第一话
                if (entity.getLoadType() == 1 && readController.pendingSectionIndex == -1) {
                    sectionText.setText(R.string.str_first_section);
                    itemView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                } else if (entity.getLoadType() == 2 && readController.interstitialState == -2) {
                    itemView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                    sectionText.setText(R.string.str_last_section);
                } else {
                    if (entity.getLoadType() == 1) {
                        sectionText.setText(upLoadTextRes);
                    } else if (entity.getLoadType() == 2) {
                        sectionText.setText(downLoadTextRes);
                    }
                    itemView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                }
            } else {
                // 未获取到数据，使用默认提示语
                sectionText.setText(R.string.str_section_no_load);
                // A null entity still shows the bottom divider along with the default no-load
                // text.
                itemView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
