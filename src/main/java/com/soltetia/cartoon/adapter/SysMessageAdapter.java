/*
 * Binds system notification entries into lv_sys_msg_item rows via TemplateAdapter's hooks. Each
 * row's name falls back to the str_system string, its time is formatted by TimeUtils, and its
 * message comes from a JSON string whose body, type and url fields set the text and whether a
 * tap-to-view link appears. The selectMode flag, set from outside, shows or hides the selection
 * marker, while each entry's isSelect state sets its selected look. Tapping the link opens
 * MHRWebActivity with the url and a web type of 6.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.SysMessageEntitiy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知列表适配器
 */

public class SysMessageAdapter extends TemplateAdapter<SysMessageEntitiy> {


    /**
     * Read on every bind, so after changing it the list must rebind its rows before the markers
     * appear or disappear.
     */
    private boolean selectMode = false;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.lv_sys_msg_item;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, SysMessageEntitiy item, int position) {

        ImageView selectAll = (ImageView) holder.findView(ResourceIds.id.tv_select_all);
        SimpleDraweeView headIv = (SimpleDraweeView) holder.findView(ResourceIds.id.iv_head);
        TextView msgNameTv = (TextView) holder.findView(ResourceIds.id.tv_msg_name);
        TextView msgTimeTv = (TextView) holder.findView(ResourceIds.id.tv_msg_time);
        TextView msgContentTv = (TextView) holder.findView(ResourceIds.id.tv_msg_content);
        TextView contentAppendTv = (TextView) holder.findView(ResourceIds.id.tv_content_append);
        View halfLineV = holder.findView(ResourceIds.id.line_half);
        View allLintV = holder.findView(ResourceIds.id.line_all);

        // defaultIfBlank supplies the localized str_system text when the entry's own name counts
        // as blank.
        msgNameTv.setText(StringUtils.defaultIfBlank(item.getName(), holder.getContext().getResources().getString(ResourceIds.string.str_system)));
        msgTimeTv.setText(TimeUtils.formatTime(item.getCreateTime()));
        // Cleared first so a recycled row shows no old message when sysMsg is empty or its JSON
        // cannot be parsed.
        msgContentTv.setText("");
        if (!StringUtils.isEmptyString(item.getSysMsg())) {
            try {
                // Example: {"type":"FeedbackReply","url":"x","body":"hi"} shows hi on one
                // ellipsized line with the append link; the same body with another type or an
                // empty url shows hi wrapped and hides the link. optString gives an empty string
                // for a missing key, so type is never null here.
                JSONObject json = new JSONObject(item.getSysMsg());
                if (json != null) {
                    final String url = json.optString("url");
                    String content = json.optString("body");
                    String type = json.optString("type");
                    // A FeedbackReply with a url sets the single-line, ellipsis and append
                    // views; every other row resets them.
                    if (type.equals("FeedbackReply") && !StringUtils.isEmptyString(url)) {
                        msgContentTv.setSingleLine(true);
                        msgContentTv.setEllipsize(TextUtils.TruncateAt.END);
                        contentAppendTv.setVisibility(View.VISIBLE);
                        contentAppendTv.setText(holder.getContext().getResources().getString(ResourceIds.string.str_onclik_look));
                        contentAppendTv.setOnClickListener(createUrlClickListener(url));
                    } else {
                        msgContentTv.setSingleLine(false);
                        msgContentTv.setEllipsize(null);
                        contentAppendTv.setOnClickListener(null);
                        contentAppendTv.setVisibility(View.GONE);
                    }
                    msgContentTv.setText(EmojiUtils.buildContent(holder.getContext(), content));
                    // The EmojiUtils touch listener is attached to every row whose JSON parsed,
                    // whatever its type.
                    msgContentTv.setOnTouchListener(EmojiUtils.getContentTouchListener());
                }
            } catch (JSONException e) {
                // A malformed sysMsg is only logged, leaving the content text empty.
                e.printStackTrace();
            }
        }
        // The last row gets the full-width line and every other row the half line; with 4 messages
        // only position 3 takes this branch.
        if (position == getCount() - 1) {
            allLintV.setVisibility(View.VISIBLE);
            halfLineV.setVisibility(View.GONE);
        } else {
            allLintV.setVisibility(View.GONE);
            halfLineV.setVisibility(View.VISIBLE);
        }
        selectAll.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        selectAll.setSelected(item.isSelect());
        headIv.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(item.getHeadUrl())));
    }

    /**
     * Each FeedbackReply row gets a new listener capturing that row's own url, so a recycled
     * append view opens the link of the entry it now shows.
     */
    private View.OnClickListener createUrlClickListener(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Limits the action to clicks on the append text view, the only view bindItem
                // attaches this listener to.
                if (id == ResourceIds.id.tv_content_append) {
                    Intent intent = new Intent(view.getContext(),
                            MHRWebActivity.class);
                    // The web type 6 and the webAdUrl extra are read by MHRWebActivity, which is
                    // started from the clicked view's context.
                    intent.putExtra("webType", 6);
                    intent.putExtra("webAdUrl", url);
                    view.getContext().startActivity(intent);
                }
            }
        };
    }
}
