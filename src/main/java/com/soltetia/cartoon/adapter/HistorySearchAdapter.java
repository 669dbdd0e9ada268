/*
 * Shows recent search terms, one per row, each with a delete icon and a divider line. Deleting a
 * term removes it from SearchHistory and reloads the adapter from that store. Once nothing is
 * left, it hides the history panel of the hosting search activity.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.NewSearchActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.SearchHistory;
import com.kankan.manhua.R;

/**
 * 最近搜索词适配器
 */
public class HistorySearchAdapter extends TemplateAdapter<String> {

    /**
     * The hosting screen, used only to hide the history panel when it is a SearchActivity or a
     * NewSearchActivity.
     */
    private Context context;

    public HistorySearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_history_search_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final String item, final int position) {
        TextView txtContent = (TextView) holder.findView(R.id.tv_content);
        ImageView ivRight = (ImageView) holder.findView(R.id.iv_right);
        View vLine = holder.findView(R.id.v_line);
        txtContent.setText(StringUtils.toStringOrEmpty(item));
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the term rather than the position, so it removes the right
                // entry even after the list has been reloaded. The adapter is then rebuilt from
                // storage with getHistory(3) instead of dropping a single row.
                SearchHistory.removeHistory(StringUtils.toStringOrEmpty(item));
                clearData();
                addData(SearchHistory.getHistory(3));
                if (getCount() == 0) {
                    if (context instanceof SearchActivity) {
                        ((SearchActivity) context).findViewById(R.id.rl_history_search).setVisibility(View.GONE);
                    } else if (context instanceof NewSearchActivity) {
                        ((NewSearchActivity) context).findViewById(R.id.rl_history_search).setVisibility(View.GONE);
                    }
                }

            }
        });
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vLine.getLayoutParams();
        // getCount is read at bind time. The last row's divider runs full width, and the other
        // rows' dividers are indented by space_10.
        if(getCount() - 1 == position){
            lp.setMargins(0,0,0,0);
        }else{
            lp.setMargins((int) holder.getContext().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0,0,0);
        }
        vLine.setLayoutParams(lp);
    }

}
