/*
 * Binds storage path strings into lv_storage_item rows through TemplateAdapter's getLayoutId and
 * bindItem hooks. The internalStorageCount field, set from outside, splits the list: rows below it
 * pick an icon by whether the path contains "emulated" and show a tip label, later rows get the
 * inside icon with no tip. The last row shows the end view instead of the middle one.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;

public class StorageAdapter extends TemplateAdapter<String> {

    /**
     * 内部存储内容
     */
    private int internalStorageCount = 0;

    public int getInternalStorageCount() {
        return internalStorageCount;
    }

    /**
     * bindItem reads this value on each bind, so a change only affects rows bound afterwards.
     */
    public void setInternalStorageCount(int internalStorageCount) {
        this.internalStorageCount = internalStorageCount;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.lv_storage_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, String folderFile, int position) {
        TextView folderNameTv = (TextView) holder.findView(ResourceIds.id.tv_folder_name);
        final TextView folderNameTipTv = (TextView) holder.findView(ResourceIds.id.tv_folder_name_tip);
        ImageView iconIv = (ImageView) holder.findView(ResourceIds.id.icon_storage);


        View v_middle = holder.findView(ResourceIds.id.v_middle);
        View v_end = holder.findView(ResourceIds.id.v_end);

        //处理最后view的显示
        if (position != getCount() - 1) {
            // Every row but the last shows the middle view; with a count of 3, positions 0 and 1
            // take this branch and position 2 the else branch.
            v_middle.setVisibility(View.VISIBLE);
            v_end.setVisibility(View.GONE);
        } else {
            v_end.setVisibility(View.VISIBLE);
            v_middle.setVisibility(View.GONE);
        }

        //设置文件名称
        if (!StringUtils.isEmptyString(folderFile)) {
            // When isEmptyString reports the name empty the text view is left untouched, so a
            // recycled row keeps its previous text.
            folderNameTv.setText(folderFile);
        }

        //设置文件显示icon
        if (position < internalStorageCount) {
            // Example: with internalStorageCount 2, an "emulated" path at position 0 gets the
            // inside icon, another path at position 1 the outside icon, and position 2 the inside
            // icon with the tip hidden. A null path here sets no icon.
            if (folderFile != null && folderFile.contains("emulated")) {
                iconIv.setImageResource(ResourceIds.mipmap.icon_storage_inside);
            } else if (folderFile != null) {
                iconIv.setImageResource(ResourceIds.mipmap.icon_storage_outside);
            }
            folderNameTipTv.setVisibility(View.VISIBLE);
        } else {
            iconIv.setImageResource(ResourceIds.mipmap.icon_storage_inside);
            folderNameTipTv.setVisibility(View.GONE);
        }
    }
}
