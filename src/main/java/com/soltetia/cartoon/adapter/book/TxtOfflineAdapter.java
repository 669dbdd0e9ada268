/*
 * Feeds an expandable list of one book's offline text chapters, grouped into volumes, and tracks
 * which chapters the user has ticked. Group rows and child rows use the same layout. Click
 * listeners built for each row flip the entities' select flags, keep selectedEntities in step,
 * report the count through OnSelectedCountListener and redraw the list. Non-VIP users are capped
 * at 50 selections, cannot pick chapters flagged as not downloadable unless the book's pay cache
 * marks them paid, and see download-state icons in place of checkboxes. removeSelected drops
 * ticked rows, re-keys the children map, and deletes stored records and files on an IO thread.
 */
package com.soltetia.cartoon.adapter.book;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.TxtOfflineActivity;
import com.soltetia.cartoon.activities.TxtReadActivity;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.entity.TxtOfflineEntity;
import com.soltetia.cartoon.entity.TxtOfflineGroupEntity;
import com.soltetia.cartoon.module.download.TxtChapterDownloader;
import com.soltetia.cartoon.module.save.OfflineBookStore;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;
import com.kankan.manhua.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 离线文本下载管理Adapter.
 */
public class TxtOfflineAdapter extends BaseExpandableListAdapter {
    private Context context;
    private int bookId;
    private boolean vip;

    /**
     * Starts true; when false, rows hide their checkboxes and a tap on a chapter opens the reader.
     */
    private boolean selectMode = true;

    /**
     * Each list in children is keyed by its group's index in groups. Views and listeners look it
     * up with children.get(groupPosition), so keys must match group positions, which
     * removeSelected rebuilds after deleting groups.
     */
    private ArrayList<TxtOfflineGroupEntity> groups = new ArrayList<>();
    private HashMap<Integer, ArrayList<TxtOfflineEntity>> children = new HashMap<>();

    /**
     * Ticked chapter entities only, never groups; its size is what the listener receives and what
     * canSelectMore compares against 50.
     */
    private ArrayList<TxtOfflineEntity> selectedEntities = new ArrayList<>();

    private OnSelectedCountListener listener;

    public TxtOfflineAdapter(Context context, int bookId) {
        this.context = context;
        this.bookId = bookId;
        this.space = (int) context.getResources().getDimension(com.yingqidm.pay.R.dimen.space_20);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list afterwards.
     */
    public void clearAll() {
        groups.clear();
        children.clear();
        selectedEntities.clear();
    }

    /**
     * These getters hand out the live collections, so callers fill or change adapter state through
     * them directly and then notify.
     */
    public ArrayList<TxtOfflineGroupEntity> getGroups() {
        return groups;
    }

    public HashMap<Integer, ArrayList<TxtOfflineEntity>> getChildren() {
        return children;
    }

    public ArrayList<TxtOfflineEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setListener(OnSelectedCountListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 0 for a group position that has no list stored under it.
        return children != null && children.get(groupPosition) != null ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group and child rows share one recycled layout, so each pass sets the visibility of
        // every piece it uses instead of relying on the inflated defaults.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.lv_txt_offline_item);

        RelativeLayout rlmorebtn = (RelativeLayout) holder.findView(R.id.rl_offline_more);
        RelativeLayout rlcontent = (RelativeLayout) holder.findView(R.id.rl_content);

        TextView tvoffline_more = (TextView) holder.findView(R.id.tv_offline_more);
        TextView tvcontent = (TextView) holder.findView(R.id.tv_content);

        ImageView ivcontent = (ImageView) holder.findView(R.id.iv_content);
        ImageView ic_icon = (ImageView) holder.findView(R.id.iv_content_select);

        View v_select = holder.findView(R.id.v_select);
        View v_groupline = holder.findView(R.id.v_groupline);
        v_groupline.setVisibility(View.VISIBLE);

        ivcontent.setVisibility(View.VISIBLE);
        if (isExpanded) {
            ivcontent.setImageResource(R.mipmap.icon_more_up);
        } else {
            ivcontent.setImageResource(R.mipmap.icon_more_down);
        }

        //会员 显示查看更多按钮
        boolean show_btn = false;
        // show_btn becomes true only when the global config and its inner config both exist and
        // the novel-download-show value is 1.
        if (null != ManhuarenApplication.getInstance().globalConfig) {
            if (null != ManhuarenApplication.getInstance().globalConfig.getGlobalConfig()) {
                int downloadShow = ManhuarenApplication.getInstance().globalConfig.getGlobalConfig().getNovelDownloadShow();
                show_btn = downloadShow == 1 ? true : false;
            }
        }
        // The "more" entry appears only on the first group, for VIP users, when the config flag is
        // on; it reopens TxtOfflineActivity for the same bookId with downDetail false.
        if (vip && groupPosition == 0 && show_btn) {
            rlmorebtn.setVisibility(View.VISIBLE);
            tvoffline_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TxtOfflineActivity.class);
                    intent.putExtra("downDetail", false);
                    intent.putExtra("bookId", bookId);
                    context.startActivity(intent);
                }
            });
        } else {
            rlmorebtn.setVisibility(View.GONE);
        }

        final TxtOfflineGroupEntity groupEntity = groups.get(groupPosition);
        if (selectMode) {

            if (groupEntity.isSelect()) {
                ic_icon.setImageResource(R.mipmap.icon_selected);
            } else {
                ic_icon.setImageResource(R.mipmap.icon_unselect);
            }
            // Both the select area and the icon get a listener from the same factory, so tapping
            // either toggles the whole group.
            v_select.setOnClickListener(createGroupClickListener(groupPosition, groupEntity));
            ic_icon.setOnClickListener(createGroupClickListener(groupPosition, groupEntity));
            v_select.setVisibility(View.VISIBLE);
            ic_icon.setVisibility(View.VISIBLE);
        } else {
            ic_icon.setVisibility(View.GONE);
            v_select.setVisibility(View.GONE);
        }

        //不是vip
        if (!vip) {
            // For non-VIP users this runs after the select branch and overrides it, even when
            // selectMode is false: any state other than -1 shows a status icon, with state 6
            // showing the finished icon and every other state the loading icon.
            if (groupEntity.getDownloadState() != -1) {
                ic_icon.setVisibility(View.VISIBLE);
                if (groupEntity.getDownloadState() == 6) {
                    ic_icon.setImageResource(R.mipmap.d_icon_download_finish);
                } else {
                    ic_icon.setImageResource(R.mipmap.d_icon_loading);
                }
            }
        }

        // A blank title falls back to the default volume label.
        tvcontent.setText(StringUtils.defaultIfBlank(groupEntity.getTitle(), "正文卷"));

        // A group titled "-1" is the placeholder removeSelected adds when no groups remain; its
        // content row is hidden.
        if (StringUtils.isEqual(groupEntity.getTitle(), "-1")) {
            rlcontent.setVisibility(View.GONE);
        } else {
            rlcontent.setVisibility(View.VISIBLE);
        }

        return holder.getItemView();
    }

    @NonNull
    private View.OnClickListener createGroupClickListener(final int groupPosition, final TxtOfflineGroupEntity entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ticking is refused at the cap; unticking a group is always allowed.
                // canSelectMore shows the limit toast itself.
                if (!entity.isSelect() && !canSelectMore()) {
                    return;
                }

                if (entity.isSelect()) {
                    entity.setSelect(false);
                } else {
                    entity.setSelect(true);
                }
                //标志是否提示过不能下载的Toast
                boolean flagContainNotDownload = false;
                //标志已经选择了所有可以选择的正文章节
                boolean flagSelectAll = true;
                // When ticking, non-VIP finished children are skipped without spoiling full
                // selection, forbidden children stay unticked with one toast, and other children
                // are added until the cap, where the loop stops and leaves the rest as they were.
                // Example: a non-VIP user with 48 selected ticks a group of five fresh chapters;
                // two are added (48 to 50), the third hits the cap, the loop breaks, the group
                // flag is reset and the listener gets 50.
                for (TxtOfflineEntity e : children.get(groupPosition)) {
                    if (entity.isSelect()) {
                        if (!vip && e.getDownloadState() == 6) {
                            //在选择全部的情况下，非会员看到是下载完成的状态，跳过也不视为没有全选
                            continue;
                        } else if (isDownloadForbidden(e)) {
                            if (!flagContainNotDownload) {
                                //不能下载的章节不选中，只提示一次
                                showFreeToast();
                                flagContainNotDownload = true;
                            }
                            flagSelectAll = false;
                            continue;
                        } else if (!e.isSelect()) {
                            if (!canSelectMore()) {
                                //选择已经到达上限了,不在继续选择，这说明没有全选
                                flagSelectAll = false;
                                break;
                            }
                            selectedEntities.add(e);
                        }
                    }else {
                        selectedEntities.remove(e);
                    }
                    // Children that were already ticked reach this line without being added again,
                    // so selectedEntities gets no duplicates.
                    e.setSelect(entity.isSelect());
                }
                // The group stays ticked only when every eligible child was actually ticked.
                if (entity.isSelect() && !flagSelectAll) {
                    //点击了全选但是因为不能下载或到达上限等原因没有选择全，需要把组的选择改回去
                    entity.setSelect(false);
                }

                if (listener != null) {
                    listener.onCountChanged(selectedEntities.size());
                }
                notifyDataSetChanged();
            }
        };
    }

    private int space;

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(parent.getContext(), convertView, parent, R.layout.lv_txt_offline_item);
        RelativeLayout rl_content = (RelativeLayout) holder.findView(R.id.rl_content);
        TextView tvcontent = (TextView) holder.findView(R.id.tv_content);
        ImageView iv_content_select = (ImageView) holder.findView(R.id.iv_content_select);
        View view_h = holder.findView(R.id.v_line);
        ImageView icIcon = (ImageView) holder.findView(R.id.ic_icon);
        icIcon.setVisibility(View.GONE);
        view_h.setVisibility(View.VISIBLE);
        // Children must exist for this group position; the list is read straight from the map.
        final TxtOfflineEntity entity = children.get(groupPosition).get(childPosition);

        //受限章节显示锁图标，已付费的显示限免锁
        if ((entity.getAuthority() & 2) == 2 || (entity.getAuthority() & 1) == 1) {
            icIcon.setVisibility(View.VISIBLE);
            icIcon.setImageResource(R.mipmap.d_icon_lock);
            HashMap userPaySectionIds = null;
            try {
                userPaySectionIds = (HashMap) TxtChapterPayManager.getUserCache().get(bookId);
            } catch (Exception e) {
            }

            if (userPaySectionIds != null && userPaySectionIds.get("" + entity.getSectionId()) != null
                    && 1 == ((Integer) userPaySectionIds.get("" + entity.getSectionId())).intValue()) {
                icIcon.setImageResource(R.mipmap.d_free_suo);
            }

        }

        if (selectMode) {
            iv_content_select.setVisibility(View.VISIBLE);
            if (entity.isSelect()) {
                iv_content_select.setImageResource(R.mipmap.icon_selected);
            } else {
                iv_content_select.setImageResource(R.mipmap.icon_unselect);
            }

            rl_content.setOnClickListener(createChildClickListener(entity, groupPosition));

        } else {
            iv_content_select.setVisibility(View.GONE);
            // Outside select mode a tap opens the reader at this chapter's section.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TxtReadActivity.launch(context, bookId, entity.getSectionId());
                }
            });
        }

        //不是vip
        if (!vip) {
            // Same override as for groups: for non-VIP users any state other than -1 replaces the
            // checkbox with a finished or loading icon.
            if (entity.getDownloadState() != -1) {
                iv_content_select.setVisibility(View.VISIBLE);
                if (entity.getDownloadState() == 6) {
                    iv_content_select.setImageResource(R.mipmap.d_icon_download_finish);
                } else {
                    iv_content_select.setImageResource(R.mipmap.d_icon_loading);
                }
            }
        }

        // A null section name is shown as empty text.
        tvcontent.setText(StringUtils.toStringOrEmpty(entity.getSectionName()));

        return holder.getItemView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are handled by the rl_content click listener instead of the list's own child click.
        return false;
    }

    @NonNull
    private View.OnClickListener createChildClickListener(final TxtOfflineEntity entity, final int groupPosition) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-VIP taps on finished chapters are ignored silently; chapters that may not be
                // downloaded show the notice and stay unticked.
                if (!vip && entity.getDownloadState() == 6) {
                    return;
                } else if (isDownloadForbidden(entity)) {
                    showFreeToast();
                    return;
                }

                TxtOfflineGroupEntity groupEntity = groups.get(groupPosition);
                //点击前是否已经选择则走反选
                if (entity.isSelect()) {
                    groupEntity.setSelect(false);
                    entity.setSelect(false);
                    selectedEntities.remove(entity);
                } else {//走选择
                    if (!canSelectMore()) {
                        return;
                    } else {
                        entity.setSelect(true);
                        selectedEntities.add(entity);
                    }
                    //检测组是否全选中
                    boolean isAllSelected = true;
                    for (TxtOfflineEntity e : children.get(groupPosition)) {
                        if (!e.isSelect()) {
                            isAllSelected = false;
                            break;
                        }
                    }
                    groupEntity.setSelect(isAllSelected);
                }

                if (listener != null) {
                    listener.onCountChanged(selectedEntities.size());
                }
                notifyDataSetChanged();
            }
        };
    }

    //是否存在于禁止下载内的章节
    private boolean isDownloadForbidden(TxtOfflineEntity entity) {
        // A null entity counts as allowed.
        if (entity == null) {
            return false;
        }

        HashMap userPaySectionIds;
        // Without a user pay cache, the answer rests only on the entity's no-download value being
        // 1.
        if (TxtChapterPayManager.getUserCache() == null){
            if (entity.getIsNoAllowDownload() == 1){
                return true;
            }else {
                return false;
            }
        }
        userPaySectionIds = (HashMap) TxtChapterPayManager.getUserCache().get(bookId);
        long sectionId = entity.getSectionId();
        //优先判断自己小章节是否付费
        if (userPaySectionIds != null && userPaySectionIds.get("" + sectionId) != null
                && 1 == ((Integer) userPaySectionIds.get("" + sectionId)).intValue()){
            return false;
        }

        if (entity.getIsNoAllowDownload() == 1){
            return true;
        }

        return false;
    }

    //限免作品不支持下载的提示
    private void showFreeToast() {
        ToastUtils.showMessage("作品限免中,不支持下载", 0);
    }

    //是否可以选择更多
    private boolean canSelectMore() {
        // Example: a non-VIP user with 49 ticked may add one more; at 50 the limit toast shows and
        // false is returned.
        if (vip) {//vip用户没有选择限制
            return true;
        }
        if (selectedEntities.size() < 50) {
            return true;
        } else {
            //非Vip检测选择数量
            ToastUtils.showResource(R.string.str_limit_offline_size);
            return false;
        }
    }
    /**
     * 删除选中的(包括组)
     */
    public void removeSelected() {
        // First pass removes ticked chapters from every group; i is stepped back after remove(i)
        // so the element that slides into that index is not skipped.
        ArrayList<Long> ids = new ArrayList<>();
        for (Integer gpos : children.keySet()) {
            for (int i = 0; i < children.get(gpos).size(); i++) {
                if (children.get(gpos).get(i).isSelect()) {
                    ids.add(children.get(gpos).get(i).getSectionId());
                    selectedEntities.remove(children.get(gpos).get(i));
                    children.get(gpos).remove(i);
                    i--;
                }
            }
        }
        // Second pass deletes ticked groups. oldPos counts original positions while i follows the
        // shrinking list, so each kept group's children move to its new index. Example: with
        // groups A, B, C and B ticked, A keeps key 0, B is removed and C's list moves from key 2
        // to key 1. A ticked group's remaining list is dropped with it.
        HashMap<Integer, ArrayList<TxtOfflineEntity>> kept = new HashMap<>();
        int oldPos = 0;
        for (int i = 0; i < groups.size(); i++, oldPos++) {
            if (groups.get(i).isSelect()) {
                groups.remove(i);
                i--;
            } else if (children.containsKey(oldPos)) {
                kept.put(i, children.get(oldPos));
            }
        }
        children.clear();
        children.putAll(kept);
        // Only when chapters were removed: the downloader drops them first, then on an IO thread
        // the saved records are removed and each section's file is deleted.
        if (ids.size() > 0) {
            final long[] removeIds = new long[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                removeIds[i] = ids.get(i);
            }

            TxtChapterDownloader.getInstance().remove(bookId, removeIds);

            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    OfflineSaveHelper.removeOfflineTxts(bookId, removeIds);
                    //删除缓存文件
                    for (long sectionId : removeIds) {
                        FileUtils.delete(new File(TxtChapterDownloader.getInstance().getSectionPath(context, bookId, sectionId)));
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        // When no groups remain, a hidden placeholder titled "-1" is added so the list still has
        // one row, and the book itself is removed from the offline store.
        if (StringUtils.isEmptyList(groups)) {
            TxtOfflineGroupEntity groupEntity = new TxtOfflineGroupEntity();
            groupEntity.setTitle("-1");
            groups.add(groupEntity);
            //没有剩余分组时移除该书
            OfflineBookStore.removeBooks(new ArrayList<Integer>() {{
                add(bookId);
            }});
        }
        notifyDataSetChanged();
    }

    /**
     * 集合间全选/反选
     *
     * @param select true为全选, false为取消全选
     */
    public void selectAll(boolean select) {
        // Unticking clears the whole list first; ticking adds only entities not already present,
        // so calling it twice adds nothing twice.
        if (!select) {
            selectedEntities.clear();
        }

        for (Integer gpos : children.keySet()) {
            for (TxtOfflineEntity entity : children.get(gpos)) {
                //非会员考虑表现,只处理下载状态为没下载的资源。
                if (!vip && entity.getDownloadState() != -1) {
                    continue;
                }
                entity.setSelect(select);
                if (select && !selectedEntities.contains(entity)) {
                    selectedEntities.add(entity);
                }
            }
        }
        for (TxtOfflineGroupEntity groupEntity : groups) {
            //非会员考虑表现,只处理下载状态为没下载的资源。
            if (!vip && groupEntity.getDownloadState() != -1) {
                continue;
            }
            groupEntity.setSelect(select);
        }
    }

    /**
     * Receives the size of selectedEntities after each row click that changes the selection.
     */
    public interface OnSelectedCountListener {
        void onCountChanged(int count);
    }
}
