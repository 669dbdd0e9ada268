/*
 * Supplies the game center row layout and, on each bind, looks up the picture, name, info and
 * download status views from the cached holder.
 */
package com.soltetia.cartoon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.kankan.manhua.R;

public class GameCenterAdapter extends TemplateAdapter<Object> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_item_game_center;
    }

    /**
     * The item type is Object, so any item list can back this adapter.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, Object data, int position) {
        ImageView gamePic = (ImageView) holder.findView(R.id.iv_game_pic);
        TextView gameName = (TextView) holder.findView(R.id.tv_game_name);
        TextView gameInfo = (TextView) holder.findView(R.id.tv_info);
        TextView downloadStatus = (TextView) holder.findView(R.id.tv_download);
    }
}
