/*
 * Lists a book's offline chapters grouped by volume, with a collapsible volume header on the first
 * row of each run of equal volume ids, and lets the user tick chapters or whole volumes. The list
 * from getData() has to keep each volume's chapters together, because header visibility,
 * collapsing and selection all walk forward or backward from a row until the volume id changes.
 * Click listeners change the entities' gone, select and tag-select flags and then call
 * notifyDataSetChanged, so bindView redraws every row from those flags. deleteSelected removes the
 * ticked entries and passes their section ids, together with bookId, to the chapter downloader and
 * the offline save store.
 */
package com.soltetia.cartoon.adapter.book;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.TxtOfflineActivity;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.TemplateAdapter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.TxtOfflineEntity;
import com.soltetia.cartoon.module.download.TxtChapterDownloader;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * 线下漫画
 */
@Deprecated
public class TxtOfflineOldAdapter extends TemplateAdapter<TxtOfflineEntity> {
    /**
     * While this is true, every chapter can be ticked and row 0 shows the link to the download
     * screen; while it is false, entries whose download state is not -1 show a status icon and
     * ignore taps.
     */
    private boolean editMode;//编辑模式
    private int bookId;
    /**
     * This is true by default.
     */
    private boolean showSelectIcons=true;

    public TxtOfflineOldAdapter(int bookId){
        this.bookId=bookId;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
    public void setShowSelectIcons(boolean showSelectIcons) {
        this.showSelectIcons = showSelectIcons;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.lv_txt_offline_item_old;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, TxtOfflineEntity data, int position) {
        // bindView is kept separate so that refreshItem can rebind a single visible row.
        bindView(holder, data, position);

    }
    private void bindView(final CommonViewHolder holder, final TxtOfflineEntity data, final int position) {
        final RelativeLayout rl_offline_more = (RelativeLayout) holder.findView(R.id.rl_offline_more);
        TextView tv_offline_more = (TextView) holder.findView(R.id.tv_offline_more);

        final View v_space = holder.findView(R.id.v_space);
        RelativeLayout rl_tag = (RelativeLayout) holder.findView(R.id.rl_tag);
        RelativeLayout rl_content_oval = (RelativeLayout) holder.findView(R.id.rl_content);
        View v_line = holder.findView(R.id.v_line);

        ImageView iv_tag=(ImageView) holder.findView(R.id.iv_tag);
        ImageView iv_tag_select = (ImageView) holder.findView(R.id.iv_tag_select);
        ImageView iv_content_select=(ImageView) holder.findView(R.id.iv_content_select);
        TextView tv_tag = (TextView) holder.findView(R.id.tv_tag);
        TextView tv_content_txt = (TextView) holder.findView(R.id.tv_content);

        if (position == 0&&editMode) {
            rl_offline_more.setVisibility(View.VISIBLE);
            tv_offline_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.getContext(), TxtOfflineActivity.class);
                    intent.putExtra("downDetail", false);
                    intent.putExtra("bookId", bookId);
                    holder.getContext().startActivity(intent);
                }
            });
        } else {
            rl_offline_more.setVisibility(View.GONE);
        }

        // A collapsed volume hides each chapter's content and divider and flips the arrow to the
        // down icon; whether the header shows is decided separately below.
        if (data.isGone()) {
            iv_tag.setImageResource(R.mipmap.icon_more_down);
            rl_content_oval.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }else{
            iv_tag.setImageResource(R.mipmap.icon_more_up);
            rl_content_oval.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }

        // Later rows show the header and spacer only when their volume id differs from the
        // previous row's; for example, volume ids [5,5,7] give headers on rows 0 and 2 and a
        // spacer only on row 2.
        if (position == 0) {
            rl_tag.setVisibility(View.VISIBLE);
            v_space.setVisibility(View.GONE);

        } else if (data.getVolumeId()==getData().get(position - 1).getVolumeId()) {
            v_space.setVisibility(View.GONE);
            rl_tag.setVisibility(View.GONE);
        } else {
            rl_tag.setVisibility(View.VISIBLE);
            v_space.setVisibility(View.VISIBLE);
        }

        if (data.isSelect()) {
            iv_content_select.setImageResource(R.mipmap.icon_selected);
        }else{
            iv_content_select.setImageResource(R.mipmap.icon_unselect);
        }
        if (data.isTagSelect()) {
            iv_tag_select.setImageResource(R.mipmap.icon_selected);
        }else{
            iv_tag_select.setImageResource(R.mipmap.icon_unselect);
        }
        if(showSelectIcons){
            iv_content_select.setVisibility(View.VISIBLE);
            iv_tag_select.setVisibility(View.VISIBLE);
        }else{
            iv_content_select.setVisibility(View.GONE);
            iv_tag_select.setVisibility(View.GONE);
        }
        // This block runs after the showSelectIcons block, so outside edit mode a downloading or
        // downloaded entry shows its status icon even when the tick icons are hidden: state 6
        // shows the finished image and any other state the loading image.
        if(!editMode&&data.getDownloadState()!=-1){
            iv_content_select.setVisibility(View.VISIBLE);
            if(data.getDownloadState()==6){
                iv_content_select.setImageResource(R.mipmap.d_icon_download_finish);
            }else {
                iv_content_select.setImageResource(R.mipmap.d_icon_loading);
            }
        }

        tv_tag.setText(StringUtils.toStringOrEmpty(data.getVolumeName()));
        tv_content_txt.setText(StringUtils.toStringOrEmpty(data.getSectionName()));

        // The title and the arrow share one behaviour, and each bind creates new listeners that
        // capture this row's entity and position.
        tv_tag.setOnClickListener(createVolumeToggleListener(data, position));
        iv_tag.setOnClickListener(createVolumeToggleListener(data, position));

        rl_content_oval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAll;
                if(!editMode&&data.getDownloadState()!=-1){
                    return;
                }
                if (!data.isSelect()) {
                    data.setSelect(true);
                } else {
                    data.setSelect(false);
                }
                if (!data.isSelect()) {//tag默认不勾选
                    // Walks back to the first row of this volume and clears that header's tick;
                    // for example, with volume ids [A,A,B,B] and row 3 unticked, the walk stops at
                    // i=1 (volume A) and clears row 2.
                    for (int i = position; i >= 0; i--) {
                        if (data.getVolumeId() != getData().get(i).getVolumeId()) {
                            if(StringUtils.isInRange(i + 1, getData().size())&&getData().get(i+1).getVolumeId()==data.getVolumeId()){
                                getData().get(i + 1).setTagSelect(false);
                            }
                            break;
                        } else if (i == 0) {
                            getData().get(i).setTagSelect(false);
                        }
                    }
                } else {
                    // The header is ticked only when every chapter in the volume is ticked. The
                    // forward scan checks the rows down to the volume's end, and the backward scan
                    // checks the rows above, then writes the result to the volume's first row.
                    // With [A,A,B,B] and row 2 already ticked, ticking row 3 keeps isAll true and
                    // ticks row 2.
                    isAll = true;
                    for (int i = position; i < getData().size(); i++) {
                        if (data.getVolumeId() == getData().get(i).getVolumeId()) {
                            if (!getData().get(i).isSelect()) {
                                isAll = false;
                            }
                        } else {
                            break;
                        }
                    }
                    for (int i = position; i >= 0; i--) {
                        if (data.getVolumeId() == getData().get(i).getVolumeId()) {
                            if (!getData().get(i).isSelect()) {
                                isAll = false;
                            }
                            if (i == 0) {
                                getData().get(i).setTagSelect(isAll);
                            }
                        } else {
                            if(StringUtils.isInRange(i+1,getData().size())&&getData().get(i+1).getVolumeId()==data.getVolumeId()) {
                                getData().get(i + 1).setTagSelect(isAll);
                            }
                        }
                    }
                }
                // Every row is redrawn, because the header tick may sit on a row other than the
                // one tapped.
                notifyDataSetChanged();
            }
        });
        rl_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isTagSelect()) {
                    data.setTagSelect(true);
                } else {
                    data.setTagSelect(false);
                }
                // Copies the header's new tick to each chapter from this row to the volume's end,
                // skipping entries that are locked outside edit mode; the header's own tick
                // changes even when all its chapters are locked.
                for (int i = position; i < getData().size(); i++) {
                    if (data.getVolumeId() == getData().get(i).getVolumeId()) {
                        if(editMode||getData().get(i).getDownloadState()==-1) {
                            getData().get(i).setSelect(data.isTagSelect());
                        }
                    } else {
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * 刷新指定位置
     */
    public void refreshItem(ListView lv, int position, TxtOfflineEntity data){
        // The ListView holds only visible rows, so the position is turned into a child index; for
        // example, a first visible position of 10 and position 12 give child 2, and rows off
        // screen are skipped.
        int visibleLast=lv.getFirstVisiblePosition();
        int index=position-visibleLast;
        if (index >= 0 && index < lv.getChildCount()) {
            View view=lv.getChildAt(index);
            if(view==null){
                return;
            }
            CommonViewHolder holder= (CommonViewHolder) view.getTag();
            bindView(holder ,data,position);
        }
    }

    /**
     * 全选、全部取消（非编辑模式下，已下载的不变）
     * @param selectAll true全选，false全不选
     */
    public void selectAll(boolean selectAll){
        // This method does not call notifyDataSetChanged, so the caller has to refresh the list;
        // entries locked outside edit mode keep both of their flags.
        for(TxtOfflineEntity data:getData()){
            if(editMode||data.getDownloadState()==-1) {
                data.setTagSelect(selectAll);
                data.setSelect(selectAll);
            }
        }

    }

    /**
     * 删除选中项
     */
    public void deleteSelected(){
        ArrayList<Long> sectionIds=new ArrayList<>();
        for(int i=0;i<getData().size();i++){
            TxtOfflineEntity entity=getData().get(i);
            if(entity.isSelect()){
                sectionIds.add(entity.getSectionId());
                // Removing an entry shifts the later ones left, so i is decremented to check the
                // same index again; for example, with rows 1 and 2 ticked, the old row 2 moves to
                // index 1 and is then removed too.
                getData().remove(i);
                i--;
            }
        }
        // The downloader and the save store are called only when something was ticked, but the
        // list is redrawn in either case.
        if(sectionIds.size()>0){
            long[] ssIds=new long[sectionIds.size()];
            for(int i=0;i<sectionIds.size();i++){
                ssIds[i]=sectionIds.get(i);
            }
            TxtChapterDownloader.getInstance().deleteSections(bookId,ssIds);
            OfflineSaveHelper.removeOfflineTxts(bookId,ssIds);
        }
        notifyDataSetChanged();
    }
    @NonNull
    private View.OnClickListener createVolumeToggleListener(final TxtOfflineEntity data, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isGone()) {
                    data.setGone(true);
                } else {
                    data.setGone(false);
                }
                // Only this row and the rows after it in the same volume are changed, so
                // collapsing a whole volume depends on the tap coming from the volume's first row.
                for (int i = position; i < getData().size(); i++) {
                    if (data.getVolumeId() == getData().get(i).getVolumeId()) {
                        getData().get(i).setGone(data.isGone());
                    } else {
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

}
