/*
 * Shows the novel or manga categories, chosen by the "isNovel" intent extra, as a four-column grid
 * that can be reordered. The category request first reads a cached copy and sends its version. The
 * loaded data is then merged with the user's saved subcategories and flattened into title rows and
 * item rows for the adapter. The top-right button switches the title bar and the adapter between
 * view and edit mode. In edit mode, a long press on one of the user's own items starts a drag, and
 * the order is saved when the drag ends.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ClassificationEditAdapter;
import com.soltetia.cartoon.adapter.RecyclerGestureListener;
import com.soltetia.cartoon.adapter.SwipeDragCallback;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.CategorysBean;
import com.soltetia.cartoon.bean.GetCategoryBean;
import com.soltetia.cartoon.bean.SubCategorysBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ClassificationEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Map;

public class ClassificationEditActivity extends BaseActivity {

    private ImageView backButton;
    private TextView editView;
    private TextView titleView;
    /**
     * Tracks whether the edit button is in its "complete" state. It is flipped only by the shared
     * click listener and passed to the adapter on each toggle.
     */
    private boolean isEditing = false;
    private RecyclerView recyclerView;
    /**
     * Built in initData around a SwipeDragCallback. Drags are started by hand from the long-press
     * listener.
     */
    private ItemTouchHelper itemTouchHelper;
    private ClassificationEditAdapter adapter;
    /**
     * Selects novel or manga for the adapter, the title texts, the cached category data and the
     * request.
     */
    private boolean isNovel;//是否是小说

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classification_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        isNovel = getIntent().getBooleanExtra("isNovel", false);
    }

    @Override
    protected void initData() {
        recyclerView = findViewById(R.id.rv_edit);
        // Four columns per row. The span lookup below lets title rows stretch across all of them.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassificationEditAdapter(this, isNovel);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Title rows take the full span count and every other row takes one cell. For
                // example, the "我的频道" title at position 0 fills row one, and the next four channel
                // items share row two.
                return (adapter.getItemViewType(position) == (ClassificationEditAdapter.ITEM_TYPE.ITEM_TITLE.ordinal())) ? layoutManager.getSpanCount() : 1;
            }
        });

        itemTouchHelper = new ItemTouchHelper(new SwipeDragCallback(adapter).setDragEndListener(new SwipeDragCallback.DragEndListener() {

            @Override
            public void onDragEnded() {
                // The whole list is redrawn before the adapter is asked to save its subcategories,
                // so the rows show the order left by the drag.
                adapter.notifyDataSetChanged();
                adapter.saveSubCategories();
            }
        }));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerGestureListener(recyclerView) {

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // Dragging is allowed only while the edit button shows the "complete" label, which
                // is set when edit mode is entered. Only ITEM_CONTENT rows, the user's own
                // channels, can be dragged. Title and ITEM_OTHER rows ignore the long press.
                if (getString(R.string.str_complete).equals(editView.getText().toString())) {
                    if (vh.getItemViewType() == ClassificationEditAdapter.ITEM_TYPE.ITEM_CONTENT.ordinal()) {
                        itemTouchHelper.startDrag(vh);
                    }
                }
            }
        });

        backButton = this.findViewById(R.id.iv_left);
        titleView = this.findViewById(R.id.tv_title);
        editView = this.findViewById(R.id.tv_right);

        backButton.setImageResource(R.mipmap.icon_black_back);

        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (isNovel) {
            titleView.setText(R.string.str_classification_novel);
        } else {
            titleView.setText(R.string.str_classification_manga);
        }
        editView.setText(R.string.str_edit);
        editView.setVisibility(View.VISIBLE);
        // Starts loading categories only after the adapter and title views exist, because the
        // callbacks fill the adapter.
        invokeIntentMethod();
    }

    @Override
    protected void initListeners() {
        // Both views share one listener that branches on view id. These fields are assigned in
        // initData, so this method needs initData to have run first or the calls will hit null.
        backButton.setOnClickListener(setTitleBarColor());
        editView.setOnClickListener(setTitleBarColor());
    }

    @NonNull
    private View.OnClickListener setTitleBarColor() {
        // The back button closes the activity. The edit button flips isEditing, swaps its label
        // between edit and complete, and swaps the title to the matching novel or manga text.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    ClassificationEditActivity.this.finish();

                } else if (id == R.id.tv_right) {
                    if (!isEditing) {
                        isEditing = true;
                        editView.setText(R.string.str_complete);
                        if (isNovel) {
                            titleView.setText(R.string.str_classification_edit_novel);
                        } else {
                            titleView.setText(R.string.str_classification_edit_manga);
                        }
                    } else {
                        isEditing = false;
                        editView.setText(R.string.str_edit);
                        if (isNovel) {
                            titleView.setText(R.string.str_classification_novel);
                        } else {
                            titleView.setText(R.string.str_classification_manga);
                        }
                    }
                    // The adapter learns the new mode and every row is rebound so items can redraw
                    // for edit or view mode.
                    adapter.setEditMode(isEditing);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    private void invokeIntentMethod() {
        ApiRequests.getCategory(isNovel,new MHRCallbackListener<GetCategoryBean>() {

            // Filled from the cached bean in onAsyncPreRequest and sent as a request parameter. It
            // stays null when nothing is cached.
            String version;

            @Override
            public GetCategoryBean onAsyncPreRequest() {
                // 获取cache
                GetCategoryBean categoryBean = AppSettings.getCategory(isNovel);
                if (categoryBean != null) {
                    version = categoryBean.getVersion();
                }
                return categoryBean;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                // Keeps the base parameters and adds the cached version.
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("version", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetCategoryBean data) {
                // 存入cache
                if (data != null && !StringUtils.isEmptyList(data.getCategorys())) {
                    // Only a response with at least one category replaces the cache, so an empty
                    // reply never overwrites a good cached copy.
                    AppSettings.saveCategory(isNovel,data);
                }
            }

            @Override
            public Object onAsyncCustomData(GetCategoryBean data, boolean isLocal) {
                // Returning null here makes onCustomData return early, so the current list is left
                // unchanged.
                if (data == null || StringUtils.isEmptyList(data.getCategorys())) {
                    return null;
                }
                // Saved subcategories, when present, replace the response's myCategorys. This
                // keeps the user's own channels and their order instead of the server's list.
                ArrayList<SubCategorysBean> subBeans = AppSettings.getSubCategorys(isNovel);
                if (subBeans != null) {
                    data.setMyCategorys(subBeans);
                }
                return data;
            }

            @Override
            public void onCustomData(Object data, boolean isLocal) {
                if (data == null) {
                    return;
                }
                // Old rows are cleared first so a second delivery, for example cached data
                // followed by fresh data, does not append duplicates.
                adapter.clearItems();
                GetCategoryBean entity = (GetCategoryBean) data;
                ArrayList<ClassificationEntity> dataList = new ArrayList<>();
                ClassificationEntity itemEntity = new ClassificationEntity();
                itemEntity.setItemType(ClassificationEditAdapter.ITEM_TYPE.ITEM_TITLE);
                // The first row is always the "my channel" title, even when the user has no
                // channels yet.
                itemEntity.setContent("（长按后拖动，调整）");
                itemEntity.setTitle("我的频道");
                dataList.add(itemEntity);
                if (!StringUtils.isEmptyList(entity.getMyCategorys())) {
                    for (int j = 0; j < entity.getMyCategorys().size(); j++) {
                        SubCategorysBean subBean = entity.getMyCategorys().get(j);
                        ClassificationEntity entity0 = new ClassificationEntity();
                        // The position is the index in the user's own list, so items keep their
                        // saved order. All of them are marked as contained.
                        entity0.setPosition(j);
                        entity0.setId(subBean.getSubCategoryId());
                        entity0.setType(subBean.getSubCategoryType());
                        entity0.setContains(true);
                        entity0.setItemType(ClassificationEditAdapter.ITEM_TYPE.ITEM_CONTENT);
                        entity0.setContent(StringUtils.toStringOrEmpty(subBean.getSubCategoryName()));
                        dataList.add(entity0);
                    }
                }
                if (!StringUtils.isEmptyList(entity.getCategorys())) {
                    for (CategorysBean cBean : entity.getCategorys()) {
                        // A category with no subcategories is skipped, including its title row, so
                        // no empty heading is shown.
                        if (StringUtils.isEmptyList(cBean.getSubCategorys())) {
                            continue;
                        }
                        ClassificationEntity entity1 = new ClassificationEntity();
                        entity1.setItemType(ClassificationEditAdapter.ITEM_TYPE.ITEM_TITLE);
                        entity1.setTitle(StringUtils.toStringOrEmpty(cBean.getCategoryName()));
                        dataList.add(entity1);
                        for (int i = 0; i < cBean.getSubCategorys().size(); i++) {
                            SubCategorysBean subBean = cBean.getSubCategorys().get(i);
                            ClassificationEntity entity2 = new ClassificationEntity();
                            entity2.setId(subBean.getSubCategoryId());
                            entity2.setType(subBean.getSubCategoryType());
                            // Each item is flagged if it already appears among the user's
                            // channels. The position restarts at zero within each category.
                            entity2.setContains(containsSubCategory(entity.getMyCategorys(), subBean));
                            entity2.setItemType(ClassificationEditAdapter.ITEM_TYPE.ITEM_OTHER);
                            entity2.setContent(StringUtils.toStringOrEmpty(subBean.getSubCategoryName()));
                            entity2.setPosition(i);
                            dataList.add(entity2);
                        }
                    }
                }
                adapter.addItems(dataList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {

            }

        });
    }

    /**
     * Matches on both id and type. A null list or null bean gives false, and an entry with the
     * same id but a different type is not counted as a match.
     */
    private boolean containsSubCategory(ArrayList<SubCategorysBean> myCategorys, SubCategorysBean bean) {
        if (myCategorys == null || bean == null) {
            return false;
        }
        for (SubCategorysBean subBean : myCategorys) {
            if (subBean.getSubCategoryId() == bean.getSubCategoryId() && subBean.getSubCategoryType() == bean.getSubCategoryType()) {
                return true;
            }
        }
        return false;

    }
}
