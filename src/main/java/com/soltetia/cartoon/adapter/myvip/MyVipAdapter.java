/*
 * Drives a RecyclerView of mixed rows from a flat list of MyVipEntity items, where each item
 * stores its own view-type code. getItemViewType returns that code, and onCreateViewHolder matches
 * it against the ITEM_TYPE ordinals to choose a layout and holder class. onBindViewHolder then
 * picks a branch by holder class and passes in the entity fields at that position. The user name,
 * user level and pay callback live in the adapter and are handed to the pay holder each time it
 * binds. addEntities and clearEntities change the list without notifying the view, so the caller
 * must notify afterwards.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.entity.MyVipEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class MyVipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The ordinal of each constant is the view-type code that entities carry. Reordering or
     * inserting constants changes every later code, so stored codes would then map to other
     * layouts.
     */
    public enum ITEM_TYPE {
        TYPE_USER,
        TYPE_PAY_CHANNEL,
        TYPE_TITLE,
        TYPE_CODE_EXCHANGE,
        TYPE_COLUMN_NAMES,
        TYPE_DATA_ROWS,
        TYPE_PRIVILEGE_ITEM,
        TYPE_MANGA_LIST,
        TYPE_PROTOCOL,
        TYPE_TOPIC,
    }

    /**
     * Row position is the index into this list; every bind reads the entity at that index.
     */
    private List<MyVipEntity> entities;
    private String userName;
    private String userLevel;
    /**
     * Handed to every pay-channel holder at bind time; it stays null until setPayChannelListener
     * is called.
     */
    private MyVipPayHolder.PayCallback payChannelListener;

    public MyVipAdapter() {
        entities = new ArrayList<>();
    }

    /**
     * Calls notifyDataSetChanged, unlike the entity methods, so rows already bound are bound again
     * and the pay holder receives the new name and level.
     */
    public void setUserInfo(String name, String level) {
        userName = name;
        userLevel = level;
        notifyDataSetChanged();
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * A null list is ignored. Items are appended to the existing ones rather than replacing them,
     * and the RecyclerView is not notified here.
     */
    public void addEntities(List<MyVipEntity> list) {
        if (list == null) {
            return;
        }

        entities.addAll(list);
    }

    public void setPayChannelListener(MyVipPayHolder.PayCallback listener) {
        this.payChannelListener = listener;
    }

    public List<MyVipEntity> getEntities() {
        return entities;
    }

    /**
     * The RecyclerView is not told about the removal, so the caller must follow this with a notify
     * call to keep the item count in step.
     */
    public void clearEntities() {
        entities.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates its layout without attaching it to parent, because RecyclerView
        // attaches the view itself. For example, an entity with code 4 is TYPE_COLUMN_NAMES and
        // gets a ColumnNamesViewHolder; code 2, TYPE_TITLE, gets a MyVipSpaceHolder.
        if (viewType == ITEM_TYPE.TYPE_USER.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_head, parent, false);
            return new VipLevelViewHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_pay_channel, parent, false);
            return new MyVipPayHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_TITLE.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_layout_title, parent, false);
            return new MyVipSpaceHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_CODE_EXCHANGE.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_exchange_layout, parent, false);
            return new ExchangeViewHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_COLUMN_NAMES.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_column_name_layout, parent, false);
            return new ColumnNamesViewHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_DATA_ROWS.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_data_row_layout, parent, false);
            return new DataRowsViewHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_PRIVILEGE_ITEM.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_privilege_layout, parent, false);
            return new MyVipPrivilegeHolder(rootView);
        } else if(viewType==ITEM_TYPE.TYPE_MANGA_LIST.ordinal() ) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_manga_layout, parent, false);
            return new MyVipViewHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_PROTOCOL.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_protocol_layout, parent,
                    false);
            return new MyVipLinkHolder(rootView);
        } else if (viewType == ITEM_TYPE.TYPE_TOPIC.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.my_vip_topic_layout, parent, false);
            return new TopicBannerHolder(rootView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class rather than by view-type code. The holder was
        // created from this position's code, so its class matches the entity's fields read below.
        if (holder instanceof MyVipPayHolder) {
            MyVipPayHolder vh = (MyVipPayHolder) holder;
            // Set again on every bind, so a recycled pay holder always gets the latest name and
            // level from setUserInfo.
            vh.setRetryParams(userName, userLevel);
            // The entity is passed whole, along with its channel list, help page URL and the
            // adapter's pay callback.
            vh.bindPayInfo(entities.get(position), entities.get(position).getChannels(),
                    entities.get(position).getHelpPageUrl(), payChannelListener);
        } else if (holder instanceof ExchangeViewHolder) {
            ExchangeViewHolder vh = (ExchangeViewHolder)holder;
            vh.bindExchangeUrl(entities.get(position).getCodeExchangePageUrl());
        } else if (holder instanceof MyVipSpaceHolder) {
            MyVipSpaceHolder vh = (MyVipSpaceHolder) holder;
            vh.bindTitleAndHeight(entities.get(position).getTitle(), entities.get(position).getWhiteSpaceHeight());
        } else if (holder instanceof ColumnNamesViewHolder) {
            ColumnNamesViewHolder vh = (ColumnNamesViewHolder)holder;
            vh.bindColumnNames(entities.get(position).getColumnNames());
        } else if (holder instanceof DataRowsViewHolder) {
            DataRowsViewHolder vh = (DataRowsViewHolder)holder;
            vh.bindDataRows(entities.get(position).getDataRows());
        } else if (holder instanceof MyVipPrivilegeHolder) {
            MyVipPrivilegeHolder vh = (MyVipPrivilegeHolder)holder;
            vh.bindItem(entities.get(position).getPrivilegeItem());
        } else if (holder instanceof VipLevelViewHolder) {
            VipLevelViewHolder vh = (VipLevelViewHolder)holder;
            vh.bind(entities.get(position).getVipGrowInfo(), entities.get(position).getVipInfo());
        } else if ( holder instanceof  MyVipViewHolder ){
            MyVipViewHolder vh = (MyVipViewHolder)holder;
            // Besides its title and manga list, the manga holder also receives the whole entity.
            vh.bind(entities.get(position).getTitle(), entities.get(position).getVipMangas(), entities.get(position));
        } else if (holder instanceof MyVipLinkHolder) {
            MyVipLinkHolder vh = (MyVipLinkHolder) holder;
            // Link rows take no data from the entity.
            vh.bindLinks();
        } else if (holder instanceof TopicBannerHolder) {
            TopicBannerHolder vh = (TopicBannerHolder) holder;
            vh.bindTopic(entities.get(position).getTopics());
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list, no rows are shown.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored int is returned unchanged; it must equal an ITEM_TYPE ordinal for
        // onCreateViewHolder to find a layout.
        return entities.get(position).getViewType();
    }
}
