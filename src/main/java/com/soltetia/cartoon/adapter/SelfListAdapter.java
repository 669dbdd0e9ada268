/*
 * Extends BaseListAdapter for SelfListEntity rows, and its getItemView hook hands back the
 * convertView it is given without inflating or filling anything. Two nested holder classes,
 * SelfItemHolder and SelfItemHolderCopy, each take a row view and look up the same twelve child
 * views by ResourceIds ids in their constructors, keeping the references in private fields. The
 * holders share no state with each other or with the adapter.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.SelfListEntity;

/**
 * The type argument fixes SelfListEntity as the element BaseListAdapter keeps for each position,
 * while the row views come only from getItemView.
 */
public class SelfListAdapter extends BaseListAdapter<SelfListEntity> {

    /**
     * Keeps the child views of one row in fields so they can be reached without searching the view
     * tree again; the references belong to the single view passed in, so each inflated row needs
     * its own holder.
     */
    private class SelfItemHolder {

        private View lineAll;

        private View lineHalf;

        private ImageView iconIv;

        private TextView contentTv;

        private ImageView arrowIv;

        private TextView redPointTv;

        private TextView contentRightTv;

        private SimpleDraweeView headIv;

        private View lineBottom;

        private View lineSpace;

        private TextView nameTv;

        private TextView subContentTv;

        /**
         * Each lookup searches the passed view's subtree, so an id missing from the layout leaves
         * its field null, and an id on a view of another class makes its cast throw
         * ClassCastException; the layout must provide ImageViews for iv_icon and iv_arrow,
         * TextViews for the five text ids and a SimpleDraweeView for iv_head.
         */
        public SelfItemHolder(View view) {
            lineAll = view.findViewById(ResourceIds.id.line_all);
            /*通栏细线视图*/
            lineHalf = view.findViewById(ResourceIds.id.line_half);
            /*半隔开线视图*/
            iconIv = (ImageView) view.findViewById(ResourceIds.id.iv_icon);
            /*图标视图*/
            contentTv = (TextView) view.findViewById(ResourceIds.id.tv_content);
            /*主要内容*/
            arrowIv = (ImageView) view.findViewById(ResourceIds.id.iv_arrow);
            /*右侧跳转图标*/
            redPointTv = (TextView) view.findViewById(ResourceIds.id.tv_red_point);
            /*红点视图*/
            contentRightTv = (TextView) view.findViewById(ResourceIds.id.tv_context_right);
            /*副要内容*/
            headIv = (SimpleDraweeView) view.findViewById(ResourceIds.id.iv_head);
            /*头像视图*/
            lineBottom = view.findViewById(ResourceIds.id.line_bottom);
            /*底部大分割间隔线*/
            lineSpace = view.findViewById(ResourceIds.id.line_space);
            /*透明的间距视图*/
            nameTv = (TextView) view.findViewById(ResourceIds.id.tv_name);
            /*用户名视图*/
            subContentTv = (TextView) view.findViewById(ResourceIds.id.tv_sub_content);
            /*副要内容2*/
        }
    }


    /**
     * Has the same twelve fields as SelfItemHolder and fills them from the same ids, so a changed
     * layout id has to be updated in both constructors.
     */
    private class SelfItemHolderCopy {
        private View lineAll;

        private View lineHalf;

        private ImageView iconIv;

        private TextView contentTv;

        private ImageView arrowIv;

        private TextView redPointTv;

        private TextView contentRightTv;

        private SimpleDraweeView headIv;

        private View lineBottom;

        private View lineSpace;

        private TextView nameTv;

        private TextView subContentTv;

        public SelfItemHolderCopy(View view) {
            lineAll = view.findViewById(ResourceIds.id.line_all);
            /*通栏细线视图*/
            lineHalf = view.findViewById(ResourceIds.id.line_half);
            /*半隔开线视图*/
            iconIv = (ImageView) view.findViewById(ResourceIds.id.iv_icon);
            /*图标视图*/
            contentTv = (TextView) view.findViewById(ResourceIds.id.tv_content);
            /*主要内容*/
            arrowIv = (ImageView) view.findViewById(ResourceIds.id.iv_arrow);
            /*右侧跳转图标*/
            redPointTv = (TextView) view.findViewById(ResourceIds.id.tv_red_point);
            /*红点视图*/
            contentRightTv = (TextView) view.findViewById(ResourceIds.id.tv_context_right);
            /*副要内容*/
            headIv = (SimpleDraweeView) view.findViewById(ResourceIds.id.iv_head);
            /*头像视图*/
            lineBottom = view.findViewById(ResourceIds.id.line_bottom);
            /*底部大分割间隔线*/
            lineSpace = view.findViewById(ResourceIds.id.line_space);
            /*透明的间距视图*/
            nameTv = (TextView) view.findViewById(ResourceIds.id.tv_name);
            /*用户名视图*/
            subContentTv = (TextView) view.findViewById(ResourceIds.id.tv_sub_content);
            /*副要内容2*/
        }
    }

    /**
     * Returns the recycled row exactly as received, so when the list passes a null convertView for
     * a fresh row the result is null.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
