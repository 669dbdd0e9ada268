/*
 * Renders manga sections as grid cells, each a SectionViewNew set up through its descriptor with
 * the cell position, the adapter style, the column count and the section entity. Callers set the
 * style and click listener before binding, and refreshItem rebinds one visible cell in place using
 * the GridView given to the three-argument constructor.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.soltetia.cartoon.common.view.SectionNewDescriptor;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.kankan.manhua.R;

public class SectionGridAdapter extends TemplateAdapter<MangaSectionEntity> {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private SectionViewNew.SectionClickListener sectionClickListener;
    private int style;
    private int selectedIndex = 0;
    private Context context;
    private GridView gridView;
    /**
     * With no GridView stored, refreshItem returns at once, so adapters built here can only be
     * refreshed by rebinding the whole grid.
     */
    public SectionGridAdapter(int columns) {
        this.columns = columns;
    }
    public SectionGridAdapter(Context context,GridView gridView,int columns){
        this.context = context;
        this.gridView = gridView;
        this.columns = columns;
    }
    public void setStyle(int style) {
        this.style = style;
    }

    public void setOnBottomListener(SectionViewNew.SectionClickListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private int checkedPosition = -1;

    // 展开标识
    private boolean expanded = false;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    private int columns ;//列数

    @Override
    protected int getLayoutId() {
        return R.layout.gv_item_d_section;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, MangaSectionEntity section, int position) {
        bindSection(holder, section, position);
    }

    /**
     * Shared by bindItem and refreshItem so both configure a cell the same way; the descriptor is
     * read from the view, changed, written back, and refreshView runs last so the cell draws with
     * the new values.
     */
    private void bindSection(CommonViewHolder holder, MangaSectionEntity entity, int position) {
        SectionViewNew sectionView = (SectionViewNew) holder.findView(R.id.sectionview);
        SectionNewDescriptor descriptor = sectionView.getDescriptor();
        // The position goes in through setLoadedCount and the adapter style through
        // setSelectedIndex, so a new style reaches every cell on its next bind.
        descriptor.setLoadedCount(position);
        descriptor.setSelectedIndex(style);

        descriptor.setTotalCount(columns);
        descriptor.setSection(entity);
        descriptor.setPage(0);
        descriptor.setPageSize(11);

        descriptor.setSectionListener(sectionClickListener);
        sectionView.setSectionViewClick(sectionClickListener);
        sectionView.setDescriptor(descriptor);
        sectionView.refreshView();
    }
    public void refreshItem(int position, MangaSectionEntity data) {
        if(gridView == null) {
            return ;
        }
        // 与第一个可见位置的差值
        int visibleCount = position - gridView.getFirstVisiblePosition();
        if(visibleCount < 0 || visibleCount >= gridView.getChildCount()) {

            return ;
        }
        View convertView = gridView.getChildAt(visibleCount);
        if(convertView == null)return;
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        bindSection(holder, data, position);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
