/*
 * Supplies rows for a novel category list. Each position gets a view inflated from one row layout,
 * or the view passed in for reuse, with a holder of its child views kept in the view tag.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.kankan.manhua.R;

/**
 *分类适配器(小说)
 */
public class TxtColumnAdapter extends BaseListAdapter<GetSectionMangaListBean.Manga> {
    private String columnTitle;//标题
    public TxtColumnAdapter(String columnTitle){
        this.columnTitle=columnTitle;
    }
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TxtHolder holder =null;
        // Only a fresh row is inflated and given a new holder; a reused row gets its holder back
        // from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_column_txt_item,null);//初始化
            holder=new TxtHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (TxtHolder) convertView.getTag();
        }
        GetSectionMangaListBean.Manga item=getItem(position);
        return convertView;
    }
    /**
     * Looks up the cover, rank icon and number, name, content, author and divider once at
     * inflation, so later binds need no view searches.
     */
    public class TxtHolder{
        private SimpleDraweeView cover;//封面
        private ImageView rankIcon;//排行图标
        private TextView name;//名字
        private TextView content;//内容
        private TextView author;//作者
        private TextView rankNum;//排行数字
        private View divider;//分割符
        public TxtHolder(View view){
            cover= (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            rankIcon= (ImageView) view.findViewById(R.id.iv_rank);
            rankNum= (TextView) view.findViewById(R.id.tv_rank_num);
            name= (TextView) view.findViewById(R.id.tv_name);
            content= (TextView) view.findViewById(R.id.tv_content);
            author= (TextView) view.findViewById(R.id.tv_author);
            divider= view.findViewById(R.id.line);
        }
    }
}
