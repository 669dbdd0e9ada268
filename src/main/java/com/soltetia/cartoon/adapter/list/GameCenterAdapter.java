/*
 * Builds game-center list rows in two layouts: bar rows with a title and an optional "more" label,
 * and circle rows with a head icon, name, introduction and count. getItemViewType picks the layout
 * from each entity's type string, and getView inflates that layout when no recycled view is
 * passed, caching its children in a BarViewHolder or CircleViewHolder stored as the view's tag.
 * The items list is the shared state: setItems replaces it, addItems appends to it, getItems hands
 * it out, and the two changing methods end with notifyDataSetChanged. getViewTypeCount reports 2,
 * matching TYPE_BAR and TYPE_CIRCLE, and getItemViewType never returns TYPE_FOOTER.
 */
package com.soltetia.cartoon.adapter.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中心的adapter
 */
public class GameCenterAdapter extends BaseAdapter {

    private static final int TYPE_BAR = 0;
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Starts empty, so a freshly built adapter reports zero rows; the second constructor uses the
     * caller's list object itself.
     */
    private List<GameCenterErectionItemEntity> items = new ArrayList<>();

    public GameCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public GameCenterAdapter(Context context, List<GameCenterErectionItemEntity> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /**
     * 设置项目数据
     *
     * @param items
     */
    public void setItems(List<GameCenterErectionItemEntity> items) {
        // The old list is emptied before it is swapped out, which also empties a list the caller
        // passed in earlier; the identity check keeps a call with the same list from wiping the
        // new data.
        if (this.items != null && this.items != items) this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 添加项目数据
     *
     * @param addItems 被添加的项目数据集合
     */
    public void addItems(List<GameCenterErectionItemEntity> addItems) {
        // Nothing is appended when the list is null or addItems is empty, but observers are
        // notified either way; items go into the same list object the caller may still hold.
        if (items != null && !StringUtils.isEmptyList(addItems)) {
            for (GameCenterErectionItemEntity addItem : addItems) {
                items.add(addItem);
            }
        }
        notifyDataSetChanged();
    }

    public List<GameCenterErectionItemEntity> getItems(){
        return this.items;
    }

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 打气筒
     */
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // A null list counts as zero rows, while getItem and getView index the list directly.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types are reported, matching the only non-ignore values getItemViewType returns, 0
        // and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type field is matched as a string: "0" gives a bar row, "2" a circle row, and any
        // other value gives ITEM_VIEW_TYPE_IGNORE, which neither branch in getView renders.
        int type = AdapterView.ITEM_VIEW_TYPE_IGNORE;
        if ("0".equals(items.get(position).getType())) {
            type = TYPE_BAR;
        } else if ("2".equals(items.get(position).getType())) {
            type = TYPE_CIRCLE;
        }
        return type;
    }

    /**
     * View type
     */
    private int viewType;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameCenterErectionItemEntity item = items.get(position);
        // For a null item the incoming convertView, or an empty view when there is none, is returned.
        if (item != null) {
            // The list recycles views only within a type, so a passed convertView's tag is a
            // holder of the matching class.
            viewType = getItemViewType(position);
            if (viewType == TYPE_BAR) {
                BarViewHolder barViewHolder;
                if (convertView == null) {
                    barViewHolder = new BarViewHolder();
                    convertView = inflater.inflate(ResourceIds.layout.lv_game_item_bar, null);

                    barViewHolder.titleView = (TextView) convertView.findViewById(ResourceIds.id.tv_hot_circle);
                    barViewHolder.moreView = (TextView) convertView.findViewById(ResourceIds.id.tv_more);

                    convertView.setTag(barViewHolder);
                } else {
                    barViewHolder = (BarViewHolder) convertView.getTag();
                }

                barViewHolder.titleView.setText(item.getItemName());
                // INVISIBLE rather than GONE keeps the label's space, so titles line up whether or
                // not "more" shows.
                if (item.isItemMore()) {
                    barViewHolder.moreView.setVisibility(View.VISIBLE);
                } else {
                    barViewHolder.moreView.setVisibility(View.INVISIBLE);
                }

            } else if (viewType == TYPE_CIRCLE) {
                CircleViewHolder circleViewHolder;
                if (convertView == null) {
                    circleViewHolder = new CircleViewHolder();
                    convertView = inflater.inflate(ResourceIds.layout.lv_game_circle_item, null);

                    circleViewHolder.circleRootLayout = (RelativeLayout) convertView.findViewById(ResourceIds.id.rl_game_circle);
                    circleViewHolder.circleLayout = (LinearLayout) convertView.findViewById(ResourceIds.id.ll_game_circle);
                    circleViewHolder.headIcon = (SimpleDraweeView) convertView.findViewById(ResourceIds.id.iv_left_head);
                    circleViewHolder.titleView = (TextView) convertView.findViewById(ResourceIds.id.tv_game_title);
                    circleViewHolder.contentView = (TextView) convertView.findViewById(ResourceIds.id.tv_game_content);
                    circleViewHolder.circleNumView = (TextView) convertView.findViewById(ResourceIds.id.tv_circle_num);
                    circleViewHolder.divider = convertView.findViewById(ResourceIds.id.v_line);
                    convertView.setTag(circleViewHolder);
                } else {
                    circleViewHolder = (CircleViewHolder) convertView.getTag();
                }
                // A lineControl of 1 shows the divider and pads the root left and the icon right;
                // 2 hides the divider and moves the padding to the left of the icon and circle
                // layout; any other value uses the padding of 2 with the divider shown. All three
                // paddings are set in each branch, so a reused row keeps none from its last use.
                if (item.getLineControl() == 1) {
                    circleViewHolder.divider.setVisibility(View.VISIBLE);
                    circleViewHolder.circleRootLayout.setPadding((int) context.getResources().getDimension(ResourceIds.dimen.space_10), 0, 0, 0);
                    circleViewHolder.headIcon.setPadding(0, 0, (int) context.getResources().getDimension(ResourceIds.dimen.space_10), 0);
                    circleViewHolder.circleLayout.setPadding(0, 0, 0, 0);
                } else if (item.getLineControl() == 2) {
                    //无分割线
                    circleViewHolder.divider.setVisibility(View.INVISIBLE);
                    circleViewHolder.circleRootLayout.setPadding(0, 0, 0, 0);
                    circleViewHolder.headIcon.setPadding((int) context.getResources().getDimension(ResourceIds.dimen.space_10), 0, 0, 0);
                    circleViewHolder.circleLayout.setPadding((int) context.getResources().getDimension(ResourceIds.dimen.space_10), 0, 0, 0);
                } else {
                    circleViewHolder.divider.setVisibility(View.VISIBLE);
                    circleViewHolder.circleRootLayout.setPadding(0, 0, 0, 0);
                    circleViewHolder.headIcon.setPadding((int) context.getResources().getDimension(ResourceIds.dimen.space_10), 0, 0, 0);
                    circleViewHolder.circleLayout.setPadding((int) context.getResources().getDimension(ResourceIds.dimen.space_10), 0, 0, 0);
                }
                // The head-icon string is parsed to a Uri and handed to the drawee view to load.
                circleViewHolder.headIcon.setImageURI(Uri.parse(item.getGameHeadIcon()));
                circleViewHolder.titleView.setText(item.getGameName());
                circleViewHolder.contentView.setText(item.getGameIntroduction());
                // Concatenating with "" turns the count into a String before it is set as text.
                circleViewHolder.circleNumView.setText(item.getGameCircleNum() + "");
            }
        }
        // Rows of the ignored type, and null items with no recycled view, get a blank View,
        // because getView must return a view.
        if (convertView == null) convertView = new View(context);
        return convertView;
    }

    class BarViewHolder {
        TextView titleView;
        TextView moreView;
    }

    class CircleViewHolder {
        RelativeLayout circleRootLayout;
        LinearLayout circleLayout;
        SimpleDraweeView headIcon;
        TextView titleView;
        TextView contentView;
        TextView circleNumView;
        View divider;
    }
}
