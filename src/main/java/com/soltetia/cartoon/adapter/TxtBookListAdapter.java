/*
 * Fills a list of manga rows for a book-list page. Each row's cover image is bound through a
 * Drawee controller, and its collect label is made visible. Two private helpers handle collecting.
 * updateCollectState sets the label's text, selected state and left icon. toggleCollect calls it
 * first, then adds the manga to MangaCollectStore or removes it under the anonymous user id,
 * broadcasts the change and shows a toast. Row views are cached in a BookListViewHolder stored as
 * the row's tag.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.ActivityHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.kankan.manhua.R;

/**
 * 书单页-漫画列表
 */
public class TxtBookListAdapter extends BaseListAdapter<BookListMangaEntity> {

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        BookListViewHolder viewHolder;
        final View view;
        // The entity is fetched before the row is inflated or reused. findViewById runs only for
        // newly inflated views, while recycled views take their holder from the tag.
        final BookListMangaEntity itemData = getItem(position);
        if (null == convertView) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_column_txt_item, null);
            viewHolder = new BookListViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (BookListViewHolder) convertView.getTag();
        }
        // A new controller is built from the cover URL on every bind, so a recycled row shows this
        // item's cover rather than the previous item's.
        viewHolder.coverView.setController(DraweeHierarchies.buildUriController(itemData.getMangaCoverimageUrl()));
        viewHolder.collectView.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Caches the six child views of lv_column_txt_item, looked up once for each inflated row.
     */
    public class BookListViewHolder  {

        private SimpleDraweeView coverView;

        private TextView collectView;

        private TextView nameView;

        private TextView contentView;

        private TextView authorView;

        private View dividerView;

        public BookListViewHolder(View convertView){
            coverView = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
            collectView = (TextView) convertView.findViewById(R.id.tv_collect);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            authorView = (TextView) convertView.findViewById(R.id.tv_author);
            dividerView = (View) convertView.findViewById(R.id.line);
        }

    }

    /**
     * The selected state, the text and the icon all follow isCollect, so the label's wording
     * matches its drawable state.
     */
    private void updateCollectState(boolean isCollect,TextView txtCollect) {
        txtCollect.setSelected(isCollect);
        txtCollect.setText(isCollect?ManhuarenApplication.getInstance().getString(R.string.str_md_collected):ManhuarenApplication.getInstance().getString(R.string.str_md_uncollect));
        Drawable drawable;
        if(isCollect){
            // On API 21 and above the theme-aware getDrawable overload is used, and older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(
                        R.mipmap.d_icon_collect,ManhuarenApplication.getInstance().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.d_icon_collect);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(
                        R.mipmap.d_icon_uncollect, ManhuarenApplication.getInstance().getTheme());
            } else {
                drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.d_icon_uncollect);
            }
        }
        // setCompoundDrawables does not size drawables itself, so the bounds are first set to the
        // drawable's minimum size. Without them, the icon would draw nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtCollect.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * The label is redrawn before the store changes, and both branches end with the same broadcast
     * and toast.
     */
    private void toggleCollect(final boolean isCollect,final TextView txtCollect ,final BookListMangaEntity itemData) {
        //1、处理ui状态
        updateCollectState(isCollect,txtCollect);
        //2、处理数据
        if (isCollect) {

            // The bean copies the entity's cover, name and newest-section fields and converts the
            // manga id with StringUtils.toInt. It records the current SyncManager time as the last
            // update.
            final CollectInfoBean bean = new CollectInfoBean();
            bean.setMangaId(StringUtils.toInt(itemData.getMangaId()));
            bean.setMangaIsSerialize(itemData.getMangaIsOver());
            bean.setMangaCoverimageUrl(StringUtils.toStringOrEmpty(itemData.getMangaCoverimageUrl()));
            bean.setMangaName(StringUtils.toStringOrEmpty(itemData.getMangaName()));
            bean.setMangaIsNewest(itemData.getMangaIsNewest());
            bean.setMangaNewsectionTitle(StringUtils.toStringOrEmpty(itemData.getMangaNewestContent()));
            bean.setLastUpdateTimestamp(String.valueOf(SyncManager.getCurrentTimestamp()));
            MangaCollectStore.addCollect(UserSession.getAnonUserId(), bean);
        } else {
            MangaCollectStore.removeCollect(UserSession.getAnonUserId(), itemData.getMangaId(), false);
        }
        // Runs after the store has changed, for both collect and uncollect, so receivers see the
        // new state.
        ActivityHelper.notifyCollectChanged(ManhuarenApplication.getInstance());
        ToastUtils.showToast(isCollect ? ManhuarenApplication.getInstance().getString(R.string.str_d_collect_success) : ManhuarenApplication.getInstance()
                .getString(R.string.str_d_uncollect_success), ToastUtils.ToastPersonType.SUCCEED);
    }

}
