/*
 * Binds downloaded or downloading comics to list rows and lets the user open them or mark them for
 * deletion. bindItem fills the cover, name, progress and a read or continue link from each
 * MangaDownloadBean. The link opens the image reader for offline type 0 and the text reader for
 * type 1. editMode is set from outside and switches rows between the read link and a selection
 * radio whose state lives in each bean's select flag. Neither the setters nor selectAllItems
 * redraw rows, so views change only on the next bind.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.activities.TxtReadActivity;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import java.util.Iterator;

public class DownloadAdapter extends TemplateAdapter<MangaDownloadBean> {
    private boolean selectAll;

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * When true, rows show selection radios instead of the read link; the flag is read on every
     * bind.
     */
    private boolean editMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.lv_download_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final MangaDownloadBean item, final int position) {
        // A null holder or item leaves the row untouched.
        if (holder == null || item == null) {
            return;
        }
        View endView = holder.findView(R.id.v_end);
        View middleView = holder.findView(R.id.v_middle);
        View startView =  holder.findView(R.id.v_start);
        View startSpaceView =  holder.findView(R.id.v_start_space);
        ImageView selectImage = (ImageView) holder.findView(R.id.iv_select_item);
        ProgressBar progressBar = (ProgressBar) holder.findView(R.id.pb_progress);
        TextView mangaName = (TextView) holder.findView(R.id.tv_manga_name);
        TextView goonRead = (TextView) holder.findView(R.id.tv_goon_read);
        TextView downProgress = (TextView) holder.findView(R.id.tv_down_manga_progress);
        TextView downFileSize = (TextView) holder.findView(R.id.tv_down_manga_file_size);
        SimpleDraweeView mangaCover = (SimpleDraweeView) holder.findView(R.id.iv_manga_cover);
        ImageView isOver = (ImageView) holder.findView(R.id.iv_is_over);
        ImageView txtOver = (ImageView) holder.findView(R.id.iv_txt_tag);
        // Offline type 0 hides the text tag; any other type shows it.
        txtOver.setVisibility(item.getOfflineType() == 0 ? View.GONE : View.VISIBLE);
        String readDesc = "";
        // With no read history section the link shows the plain read label; otherwise it shows the
        // continue label followed by the section name.
        if (StringUtils.isEmptyString(item.getReadHistorySection())) {
            readDesc = holder.getContext().getString(R.string.str_md_read);
        } else {
            readDesc = holder.getContext().getString(R.string.str_bh_goon)
                    + StringUtils.toStringOrEmpty(item.getReadHistorySection());
        }
        goonRead.setText(readDesc);

        // The listener captures this bind's item and holder, so a recycled row gets a new listener
        // that points at its current item.
        goonRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 starts ReadActivity at the saved reading position, type 1 hands off to
                // TxtReadActivity, and any other type does nothing on click.
                if(item.getOfflineType() == 0) {
                    Intent intent = new Intent(holder.getContext(), ReadActivity.class);
                    intent.putExtra("mangaId", item.getMangaId());
                    intent.putExtra("mangaType", item.getMangaType());
                    intent.putExtra("mangaName", StringUtils.toStringOrEmpty(item.getMangaName()));
                    // Missing or non-numeric history values fall back to -1 for the section and 0
                    // for the pages.
                    intent.putExtra("sectionId",
                            StringUtils.parseIntOrDefault(item.getReadHistorySectionId(), -1));
                    intent.putExtra("appReadPage",
                            StringUtils.parseIntOrDefault(item.getReadHistorySectionAppPage(), 0));
                    intent.putExtra("remoteReadPage",
                            StringUtils.parseIntOrDefault(item.getReadHistorySectionPage(), 0));
                    intent.putExtra("clipPage",
                            StringUtils.parseIntOrDefault(item.getClipPage(), 0));
                    intent.putExtra("isMustPay", MustPayChecker.getComicMustPay(item.getMangaId()));
                    holder.getContext().startActivity(intent);
                } else if(item.getOfflineType() == 1) {
                    TxtReadActivity.launch(holder.getContext(), item.getMangaId(), item.getReadHistorySectionId());
                }
            }
        });

        if (item != null && !StringUtils.isEmptyString(item.getMangaPic())) {
            mangaCover.setController(
                    DraweeHierarchies.buildUriController(item.getMangaPic()));
        } else {
            mangaCover.setImageResource(R.mipmap.mhr_ic_default);
        }
        if (item != null) {
            mangaName.setText(StringUtils.toStringOrEmpty(item.getMangaName()));
            // The bar's max is pending plus completed chapters. For example, 3 pending and 7 done
            // gives max 10 and progress 7.
            int total = item.getDownCount() + item.getDownComplete();
            int completed = item.getDownComplete();
            downProgress.setText("已下载" + completed + "话");
            // state 6: download finished
            if (item.getDownState() == 6 || item.getOfflineType() == 1) {
                goonRead.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downFileSize.setVisibility(View.VISIBLE);
                downFileSize.setText("占用" + StringUtils.toStringOrEmpty(item.getDownFileSize()));
            } else {
                goonRead.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(total);
                progressBar.setProgress(completed);
                downFileSize.setVisibility(View.INVISIBLE);
            }

        }
        // This runs after the download state block, so its choice for goonRead wins: edit mode
        // hides the link, and otherwise the link is shown whatever the download state.
        if (editMode) {
            goonRead.setVisibility(View.GONE);
            selectImage.setVisibility(View.VISIBLE);
        } else {
            goonRead.setVisibility(View.VISIBLE);
            selectImage.setVisibility(View.GONE);
        }
        // The radio image is set even outside edit mode, so it is already correct when edit mode
        // is switched on.
        if (item.isSelectDelect()) {
            selectImage.setImageResource(R.mipmap.radio_select);
        } else {
            selectImage.setImageResource(R.mipmap.radio_normal);
        }

        // The first row shows the start, start space and middle views; the last row shows only the
        // end view; other rows show only the middle view. A single row takes the first branch
        // because position 0 is tested first.
        if (position == 0) {
            startView.setVisibility(View.VISIBLE);
            startSpaceView.setVisibility(View.VISIBLE);
            middleView.setVisibility(View.VISIBLE);
            endView.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            startView.setVisibility(View.GONE);
            startSpaceView.setVisibility(View.GONE);
            middleView.setVisibility(View.GONE);
            endView.setVisibility(View.VISIBLE);
        } else {
            startView.setVisibility(View.GONE);
            startSpaceView.setVisibility(View.GONE);
            middleView.setVisibility(View.VISIBLE);
            endView.setVisibility(View.GONE);
        }

        // Any nonzero is-over value shows the finished badge.
        isOver.setVisibility(item.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps a download state to a label resource: 3 gives paused, 4 and 5 give loading, and 6 and
     * any other value give done.
     */
    private int getDownloadStatusText(int state) {
        if (state == 3) {
            return R.string.str_download_pause;
        } else if (state == 4) {
            return R.string.str_download_loading;
        } else if (state == 5) {
            return R.string.str_download_loading;
        } else if (state == 6) {
            return R.string.str_download_done;
        }
        return R.string.str_download_done;
    }

    /**
     * Sets the deletion flag on every item in the data list; rows show the change only after the
     * adapter redraws.
     */
    public void selectAllItems(boolean select) {
        Iterator<MangaDownloadBean> iterator = getData().iterator();
        while (iterator.hasNext()) {
            MangaDownloadBean bean = iterator.next();
            bean.setSelectDelect(select);
        }
    }

}
