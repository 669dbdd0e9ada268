/*
 * Shows subcategory filter labels and tracks the chosen ones in a boolean array parallel to the
 * adapter data, with single-select when selectType is 0 and multi-select for any other value. Each
 * click flips one label, clears the others in single mode, rebinds via notifyDataSetChanged and
 * reports the whole current choice to the SelectListener.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class SubcategoryFilterAdapter extends TemplateAdapter<SubcategoryBean.Subcategory> {

    private SelectListener selectListener;
    private int selectType = 0;//单选与多选
    /**
     * One flag per item, indexed by adapter position; onDataChanged replaces it with an all-false
     * array of the current count, clearing every selection.
     */
    private boolean[] selected;

    @Override
    public void onDataChanged() {
        selected = new boolean[getCount()];
    }


    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public void addData(List<SubcategoryBean.Subcategory> list) {
        super.addData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gv_screen_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final SubcategoryBean.Subcategory item, final int position) {

        if (item == null) return;
        final TextView label = (TextView) holder.findView(R.id.tv_label);

        label.setText(StringUtils.toStringOrEmpty(item.getSubcategoryName()));
        // Until the array exists, the label keeps whatever background its recycled view had.
        if (selected != null) {
            if (!selected[position]) {
                label.setBackgroundResource(R.drawable.screen_bg_drawable);
            } else {
                label.setBackgroundResource(R.drawable.screen_bg_select);
            }
        }

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background is swapped at once from the state before the flip below;
                // notifyDataSetChanged then rebinds every row from the array.
                if (!selected[position]) {
                    label.setBackgroundResource(R.drawable.screen_bg_select);
                } else {
                    label.setBackgroundResource(R.drawable.screen_bg_drawable);
                }
                // Single mode clears every other flag before the flip, so at most one stays true;
                // e.g. with item 2 selected, clicking item 5 clears 2 and sets 5, while clicking 2
                // again clears it.
                if (selectType == 0) {
                    for (int i = 0; i < selected.length; i++) {

                        if (i != position) {
                            selected[i] = false;
                        }
                    }
                }
                //flip
                selected[position] = !selected[position];
                notifyDataSetChanged();
                if (selectListener != null) {
                    // Single mode reports a one-element array or null; multi mode collects flagged
                    // items in position order and reports null when none remain, as the interface
                    // documents.
                    if (selectType == 0) {
                        if (selected[position]) {
                            selectListener.onSelected(new SubcategoryBean.Subcategory[]{item});
                        } else {
                            selectListener.onSelected(null);
                        }
                    } else {
                        List<SubcategoryBean.Subcategory> subcategories = new ArrayList<>();
                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i]) {
                                subcategories.add(getItem(i));
                            }
                        }
                        if (subcategories.size() == 0) {
                            selectListener.onSelected(null);
                        } else {
                            SubcategoryBean.Subcategory[] subcategorys = subcategories.toArray(new SubcategoryBean.Subcategory[subcategories.size()]);
                            selectListener.onSelected(subcategorys);
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the SelectListener; with none set, clicks still toggle selection but nothing is
     * reported.
     */
    public void setOnBottomListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        /**
         * 回调选择的内容
         * @param items 为空时代表什么都没选择
         */
        void onSelected(SubcategoryBean.Subcategory[] items);
    }
}
