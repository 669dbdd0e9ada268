/*
 * Binds book search results into list rows: a cover image, name, content and subtitle lines, and a
 * row of tag labels built from the entity's space-separated tag string. Three flags, set through
 * the constructors and setters, decide whether the first row gets a top spacer and whether rank
 * medals and grade text appear. Rows are recycled, so the tag container's view tag remembers the
 * tag string it last rendered, and bindItem rebuilds or retitles the labels only when that string
 * changes.
 */
package com.soltetia.cartoon.adapter.book;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.TemplateAdapter;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetSearchBookEntity;
import com.kankan.manhua.R;

public class BookEntityAdapter extends TemplateAdapter<GetSearchBookEntity> {

    private boolean showTopSpace;
    /**
     * Both this flag and showGrade default to false; when they are off, bindItem leaves the
     * visibility of iv_rank and tv_rank_num as the layout or an earlier bind left it.
     */
    private boolean showRank;
    private boolean showGrade;

    public BookEntityAdapter() {
        this(true);
    }
    public BookEntityAdapter(boolean showTopSpace){
        this.showTopSpace=showTopSpace;
    }

    /** Search results start at the top of the list, without the first row's spacer. */
    public void setSearchMode(boolean searchMode) {
        this.showTopSpace = !searchMode;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public void setShowGrade(boolean showGrade) {
        this.showGrade = showGrade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_column_txt_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, GetSearchBookEntity data, int position) {
        final View v_space = holder.findView(R.id.v_space);
        LinearLayout ll_tag = (LinearLayout) holder.findView(R.id.ll_tag);
        SimpleDraweeView iv_cover = (SimpleDraweeView) holder.findView(R.id.iv_cover);
        ImageView iv_rank = (ImageView) holder.findView(R.id.iv_rank);
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_content = (TextView) holder.findView(R.id.tv_content);
        TextView tv_author = (TextView) holder.findView(R.id.tv_author);
        TextView tv_rank_num = (TextView) holder.findView(R.id.tv_rank_num);

        // Every row other than row 0 hides the spacer explicitly, because a recycled view may
        // still show the spacer from row 0.
        if (position == 0 && showTopSpace) {
            v_space.setVisibility(View.VISIBLE);
        } else {
            v_space.setVisibility(View.GONE);
        }
        if(showRank) {
            // Positions 0, 1 and 2 get the three medal images; later rows get resource 0, which
            // clears the image so a recycled row keeps no medal.
            if (position == 0) {
                iv_rank.setImageResource(R.mipmap.h_icon_rank1);
            } else if (position == 1) {
                iv_rank.setImageResource(R.mipmap.h_icon_rank2);
            } else if (position == 2) {
                iv_rank.setImageResource(R.mipmap.h_icon_rank3);
            } else {
                iv_rank.setImageResource(0);
            }
            iv_rank.setVisibility(View.VISIBLE);
            tv_rank_num.setVisibility(View.VISIBLE);
            tv_rank_num.setText(StringUtils.toStringOrEmpty(data.getGrade()));
        }
        if(showGrade){
            tv_rank_num.setVisibility(View.VISIBLE);
            tv_rank_num.setText(StringUtils.toStringOrEmpty(data.getGrade()));
        }

        iv_cover.setController(DraweeHierarchies.buildUriController(data.getCoverUrl()));
        tv_name.setText(StringUtils.toStringOrEmpty(data.getName()));
        tv_content.setText(StringUtils.toStringOrEmpty(data.getContent()));
        tv_author.setText(StringUtils.toStringOrEmpty(data.getSubContent()));

        String newTag=data.getTag();

        // An absent or non-String view tag counts as an empty old tag and forces a rebuild.
        String oldTag="";
        boolean needNewView=true;
        if(ll_tag.getTag()!=null&&ll_tag.getTag() instanceof String){
            oldTag=(String)ll_tag.getTag();
            needNewView=!StringUtils.isEqual(oldTag, newTag);
        }
        if(needNewView){
            // reuse the existing tag views when the tag count is unchanged
            if(!StringUtils.isEmptyString(oldTag)&&!StringUtils.isEmptyString(newTag)){
                // For example, old "a b" and new "c d" both split into two parts, which matches
                // the two children, so only the texts change; a new "c" gives one part, fails the
                // count check and falls through to a full rebuild.
                String[] tags=newTag.split(" ");
                if(tags.length==ll_tag.getChildCount()){
                    for(int i=0;i<ll_tag.getChildCount();i++){
                        View child=ll_tag.getChildAt(i);
                        if(child instanceof TextView){
                            TextView tv_child=(TextView)child;
                            tv_child.setText(StringUtils.toStringOrEmpty(tags[i]));
                        }
                    }
                    ll_tag.setTag(newTag);
                    needNewView=false;
                }
            }

            if(needNewView){
                ll_tag.removeAllViews();
                // The new string is stored even when no labels follow, so the cache always matches
                // what the container shows.
                ll_tag.setTag(newTag);
                if(!StringUtils.isEmptyString(newTag)){
                    // String.split on a single space turns consecutive spaces into empty parts,
                    // and each empty part still gets its own label; trailing empty parts are
                    // dropped.
                    String[] tags=newTag.split(" ");
                    for(String tag:tags) {
                        TextView textView = new TextView(holder.getContext());
                        textView.setPadding(20,0,20,0);
                        textView.setText(StringUtils.toStringOrEmpty(tag));
                        textView.setBackgroundResource(R.mipmap.icon_txt_read_rectangle);
                        textView.setTextSize(11f);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(holder.getContext().getResources().getColor(R.color.color_front2));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 0, 0, 0);
                        ll_tag.addView(textView, params);
                    }
                }
            }

        }
    }
}
