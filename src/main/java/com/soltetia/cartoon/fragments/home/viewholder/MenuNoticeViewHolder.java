/*
 * Fills the home header's menu row and scrolling notice line from a HomeHeadEntity. bind inflates
 * one equally weighted cell per menu, with an icon from its URL or a built-in icon chosen by skip
 * type, and a click that follows the menu's route URL or falls back to a category jump for novels
 * or comics. Notice titles go into a VerticalTextView that starts scrolling on bind; tapping one
 * opens its URL in MHRWebActivity. stopNoticeScroll halts that scrolling.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.VerticalTextView;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class MenuNoticeViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout menuLayout;
    private VerticalTextView noticeView;
    private RelativeLayout noticeLayout;

    public MenuNoticeViewHolder(View itemView) {
        super(itemView);
        menuLayout = itemView.findViewById(R.id.ll_menus);
        noticeView = itemView.findViewById(R.id.tv_notice);
        noticeLayout = itemView.findViewById(R.id.rl_notice);
        // The notice strip stays hidden until a bind supplies notices.
        noticeLayout.setVisibility(View.GONE);
    }

    public void bind(final Context context, final HomeHeadEntity entity) {
        if (entity == null) {
            return;
        }
        // Without menus the row is only hidden; the old cells are left inside it.
        if (StringUtils.isEmptyList(entity.getMenus())) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            // Old cells are cleared first so a rebind on a recycled holder does not add
            // duplicates.
            menuLayout.removeAllViews();

            for (final GetHomeV2Bean.Menu menu : entity.getMenus()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_menu_view, null);
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                if (StringUtils.isEmptyString(menu.getIcon())) {
                    // Built-in icon chosen by skip type when the menu has no icon URL
                    int resourceId = R.mipmap.h_icon_head_new;
                    switch (menu.getSkipType()) {
                        case 4:
                            resourceId = R.mipmap.h_icon_head_update;
                            break;
                        case 5:
                            resourceId = R.mipmap.h_icon_head_classify;
                            break;
                        case 7:
                            resourceId = R.mipmap.h_icon_head_hot;
                            break;
                        case 10:
                            resourceId = R.mipmap.h_icon_head_book;
                            break;
                        case 11:
                            resourceId = R.mipmap.h_icon_head_game;
                            break;
                    }
                    iconView.setImageResource(resourceId);
                } else {
                    ManhuarenApplication.getInstance().imageLoader.displayImage(
                            StringUtils.toStringOrEmpty(menu.getIcon()),
                            iconView, ImageOptions.plainOptions()
                    );
                }
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                tvContent.setText(StringUtils.toStringOrEmpty(menu.getTitle()));
                // Width MATCH_PARENT with weight 1 in a horizontal row splits the space evenly
                // among the menus.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Menus with skip type 0 get no click listener and do nothing when tapped.
                if (menu.getSkipType() != 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmptyString(menu.getRouteUrl())) {
                                JumpUtils.jumpToActivityByName(context, menu.getRouteUrl(),
                                        menu.getRouteParams());
                            } else {
                                // Without a route URL the jump goes by skip type, using the novel
                                // variant for novel headers and the comic one otherwise.
                                if (entity.isNovel()) {
                                    JumpUtils.jumpByCategoryNovel(context,
                                            menu.getSkipType(), menu.getBrowserUrl(), menu.getTitle());
                                } else {
                                    JumpUtils.jumpByCategory(context,
                                            menu.getSkipType(), menu.getBrowserUrl(), menu.getTitle());
                                }
                            }
                        }
                    });
                }

                menuLayout.addView(view, layoutParams);
            }
        }

        if (StringUtils.isEmptyList(entity.getNotices())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            // Only the titles are passed to the scrolling view; the click handler maps the tapped
            // index back to the entity's notice list.
            ArrayList<String> datas = new ArrayList<>();

            for (GetHomeV2Bean.Notice notice : entity.getNotices()) {
                datas.add(notice.getTitle());
            }

            noticeView.setTextList(datas);
            noticeView.startAutoScroll();

            noticeView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The index is checked against the notice list read at click time, and notices
                    // without a URL open nothing.
                    if (position < entity.getNotices().size()
                            && position >= 0
                            && !StringUtils.isEmptyString(entity.getNotices().get(position).getUrl())) {
                        Intent intent = new Intent(context, MHRWebActivity.class);
                        // webType 3 and webAdUrl are the extras this screen passes to
                        // MHRWebActivity for a notice page.
                        intent.putExtra("webType", 3);
                        intent.putExtra("webAdUrl", entity.getNotices().get(position).getUrl());
                        context.startActivity(intent);
                    }
                }
            });

        }

    }

    /**
     * Stops the scrolling begun in bind; safe to call before any bind because the view is looked
     * up in the constructor.
     */
    public void stopNoticeScroll() {
        if(noticeView != null){
            noticeView.stopAutoScroll();
        }
    }

}
