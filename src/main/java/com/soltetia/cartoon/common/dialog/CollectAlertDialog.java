/*
 * Shows a bottom-anchored, screen-wide dialog that lists collected manga in a horizontal strip,
 * and tapping an entry opens its detail screen. initViews binds the views and attaches the single
 * lazily built MangaAdapter. showMangas later fills that adapter and may append a sentinel entry
 * with id -1 that stands for more titles. Both the sentinel entry and the go-to-collection button
 * dismiss the dialog and switch a HomeActivity host to tab 3, so they lead to the same place.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetLatestCollectionMangaBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * 收藏更新提醒对话框
 */
public class CollectAlertDialog extends BaseDialog {

    private HorizontalListView mangaList;
    private MangaAdapter adapter;

    private TextView titleText;
    private TextView gotoButton;   //前往收藏

    public CollectAlertDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title2);
        mangaList = (HorizontalListView) findViewById(R.id.hlv_manga_arr);
        gotoButton = (TextView) findViewById(R.id.tv_goto_collect);

        //设置Adapter
        mangaList.setAdapter(getAdapter());

        //设置对话框样式
        setCanceledOnTouchOutside(true);
        // The width is set to the full screen width reported by the application, and the gravity
        // and animation style anchor the dialog to the bottom; setAttributes pushes the edited
        // params back to the window.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ManhuarenApplication.getScreenWidth();
        window.setWindowAnimations(R.style.dialogBottomAnimStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    /**
     * Creates the adapter lazily so that initViews and showMangas share the same instance,
     * whichever of them calls first.
     */
    private MangaAdapter getAdapter() {
        if (adapter == null)
            adapter = new MangaAdapter();
        return adapter;
    }

    @Override
    protected void initData() {
        //前往收藏监听器
        gotoButton.setOnClickListener(createGotoCollectListener());

        //漫画列表项点击事件
        mangaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read back from the list rather than from the field; a null
                // adapter or context leaves the click ignored, without dismissing.
                MangaAdapter adapter = (MangaAdapter) mangaList.getAdapter();
                if (adapter != null && context != null) {
                    dismiss();
                    GetLatestCollectionMangaBean.Manga item = adapter.getItem(position);
                    int curId = item.getMangaId();
                    // An id of -1 marks the sentinel added by showMangas, which has no detail
                    // page, so it switches a HomeActivity host to tab 3 instead; any other host
                    // only sees the dialog close.
                    if (curId == -1) {
                        if (context instanceof HomeActivity)
                            ((HomeActivity) context).selectTab(3);
                    } else {
                        // The detail screen receives the manga id under the "mangaId" extra.
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("mangaId", item.getMangaId());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Expects initViews to have bound titleText already. A null or empty list returns before the
     * title or adapter is touched, so the dialog keeps its previous content. The caller's list is
     * modified in place and handed to the adapter.
     */
    public void showMangas(ArrayList<GetLatestCollectionMangaBean.Manga> list, int totalCount) {
        if (StringUtils.isEmptyList(list)) return;
        // The title count uses list.size() before the sentinel is appended, so 20 real items with
        // a totalCount of 35 show 20, not 21.
        titleText.setText(Html.fromHtml(ManhuarenApplication.getInstance().getString(R.string.str_dialog_hca_title2, list.size() + "")));
        // One extra item with id -1 is appended only when the total is above 20: a totalCount of
        // 21 adds it, a totalCount of 20 does not.
        if (totalCount > 20) {
            GetLatestCollectionMangaBean page = new GetLatestCollectionMangaBean();
            // Manga is an inner class, so an outer GetLatestCollectionMangaBean instance is
            // created only to construct it.
            GetLatestCollectionMangaBean.Manga more = page.new Manga();
            more.setMangaId(-1);
            list.add(more);
        }
        getAdapter().setData(list);
    }

    @Override
    protected int getLayout(int source) {
        return R.layout.dialog_home_collect_alert;
    }

    private View.OnClickListener createGotoCollectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a HomeActivity the click does nothing, not even dismissing the dialog.
                if (context instanceof HomeActivity) {
                    dismiss();
                    if (context instanceof HomeActivity)
                        ((HomeActivity) context).selectTab(3);
                }
            }
        };
    }

    /**
     * Binds each item to the hlv_dhca_collect_alert layout, showing its name, cover and newest
     * content, with null fields rendered as empty text through toStringOrEmpty.
     */
    public class MangaAdapter extends BaseListAdapter<GetLatestCollectionMangaBean.Manga> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Recycled views carry their ItemViewHolder in the tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_dhca_collect_alert, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            GetLatestCollectionMangaBean.Manga item = getData().get(position);
            holder.nameText.setText(StringUtils.toStringOrEmpty(item.getMangaName()));
            holder.coverImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(item.getMangaCoverimageUrl())));
            holder.updateText.setText(StringUtils.toStringOrEmpty(item.getMangaNewestContent()));
            // Only the sentinel shows the more icon; the explicit GONE branch matters because a
            // recycled view may still have the icon visible.
            holder.moreIcon.setVisibility(item.getMangaId() == -1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        private class ItemViewHolder {

            private ImageView moreIcon;
            private SimpleDraweeView coverImage;
            private TextView nameText;
            private TextView updateText;

            private ItemViewHolder(View source) {
                coverImage = (SimpleDraweeView) source.findViewById(R.id.iv_cartoon_pic);
                nameText = (TextView) source.findViewById(R.id.tv_cartoon_name);
                updateText = (TextView) source.findViewById(R.id.tv_cartoon_update);
                moreIcon = (ImageView) source.findViewById(R.id.iv_more);
            }
        }
    }
}
