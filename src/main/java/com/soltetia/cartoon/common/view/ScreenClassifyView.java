/*
 * Filter panel that turns a CategoryDescriptor into one titled grid per category, each listing
 * that category's subcategories not hidden from search. isReady triggers the build, so a
 * descriptor must be set first; a selection in any grid is reported to the listener together with
 * the owning category's type.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SubcategoryFilterAdapter;
import com.soltetia.cartoon.base.BaseCustomSlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class ScreenClassifyView extends BaseCustomSlView{
    /**
     * Set only through setDescriptor; null until then, which makes isReady return false.
     */
    private CategoryDescriptor descriptor;
    private LinearLayout containerLayout;
    private LayoutInflater inflater;
    private ScreenClassifyListener listener;

    public ScreenClassifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScreenClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenClassifyView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_screen_classify;
    }

    @Override
    protected void initViews(Context context) {
        containerLayout = (LinearLayout) findViewById(R.id.ll_screen);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isReady() {
        return populateCategories();
    }

    /**
     * Rows are appended without removing existing ones, so each successful call adds a full new
     * set of category rows.
     */
    public boolean populateCategories() {
        if (descriptor == null || descriptor.getCategories() == null) {
            return false;
        }
        for (final CategoryBean.Category category : descriptor.getCategories()) {
            View v = inflater.inflate(R.layout.view_screen_classify_item, null);
            TextView tvTheme = (TextView) v.findViewById(R.id.tv_theme);
            GridView mgvScreen = (GridView) v.findViewById(R.id.mgv_screen);

            SubcategoryFilterAdapter adapter = new SubcategoryFilterAdapter();
            ArrayList<SubcategoryBean.Subcategory> subcategoryList = new ArrayList<>();
            for (SubcategoryBean.Subcategory subcategory : category.getMangaSubcategory()) {
                // A value of 1 hides the subcategory from this panel; every other value keeps it.
                if (subcategory.getIsHideInSearch() == 1) {
                    continue;
                }
                subcategoryList.add(subcategory);
            }
            adapter.addData(subcategoryList);
            // Whether the grid allows one or several selections comes from the category itself.
            adapter.setSelectType(category.getCategoryIsMultiple());
            adapter.setOnBottomListener(new SubcategoryFilterAdapter.SelectListener() {
                @Override
                public void onSelected(SubcategoryBean.Subcategory... subcategorys) {
                    // The listener field is read at selection time, so one set after the rows are
                    // built still gets events; with none set, selections are dropped.
                    if (listener != null) {
                        listener.onSubcategorySelected(category.getCategoryType(), subcategorys);
                    }
                }
            });
            mgvScreen.setFocusable(false);
            mgvScreen.setAdapter(adapter);

            tvTheme.setText(StringUtils.toStringOrEmpty(category.getCategoryName()));
            containerLayout.addView(v);
        }
        return true;
    }

    @Override
    public BaseMarker getDescriptor() {
        // A missing descriptor yields a fresh empty one on each call, and it is not stored.
        return descriptor == null ? new CategoryDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Null is ignored, so a descriptor cannot be cleared this way; any type other than
        // CategoryDescriptor fails the cast.
        if (descriptor != null) {
            this.descriptor = (CategoryDescriptor) descriptor;
        }
    }

    public void setScreenClassifyListener(ScreenClassifyListener listener) {
        this.listener = listener;
    }

    public interface ScreenClassifyListener {
        void onSubcategorySelected(int categoryType, SubcategoryBean.Subcategory... subcategorys);
    }
}
