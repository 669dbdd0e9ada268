/*
 * Binds each reviewed comment to a row showing avatar, nickname, area, time, text, pictures and
 * four underlined admin action links. Rendering a row also reports its position to an optional
 * PageListener, which the list screen uses to update its page counter. The action links get their
 * click listeners from the hosting BaseActivity's showAdminCommentDialog, which is passed
 * commentCallback. That callback removes the comment from the list once an operation hands it
 * back.
 */
package com.soltetia.cartoon.module.admin;

import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.admin.bean.GetAuditedCommentBean.GetAuditedComment;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.admin.view.AdminTopicPicView;
import com.kankan.manhua.R;

public class AdminCommentAdapter extends BaseListAdapter<GetAuditedComment> {
    private PageListener pageListener;

    /**
     * Passed to every admin dialog. When an operation reports a GetAuditedComment back, that
     * comment is removed from the adapter; null or other result types are ignored.
     */
    private OperateCallback commentCallback = new OperateCallback() {
        @Override
        public void onOperated(Object data) {
            if (data == null) {
                return;
            }
            if (data instanceof GetAuditedComment) {
                GetAuditedComment comment = (GetAuditedComment) data;
                remove(comment);
            }
        }
    };

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Every bound row reports its position, so the page counter follows scrolling without a
        // separate scroll listener.
        if (pageListener != null) {
            pageListener.onPage(position);
        }
        View view = null;
        ViewHolder viewHolder = null;
        // A row is inflated and its holder stored in the tag only when no recycled view is
        // available; otherwise the cached holder is reused.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_lv_check_success_comment_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final GetAuditedComment entity = getItem(position);

        viewHolder.avatarView.setImageURI(Uri.parse(
                StringUtils
                        .toStringOrEmpty(entity
                                .getUserPicUrl())));
        viewHolder.nameView.setText(StringUtils
                .toStringOrEmpty(entity.getUserNick()));
        viewHolder.areaView.setText(StringUtils
                .toStringOrEmpty(entity.getArea()));
        viewHolder.timeView.setText(StringUtils
                .toStringOrEmpty(entity.getCreateTime()));
        viewHolder.contentView.setText(StringUtils
                .toStringOrEmpty(entity.getContent()));

        // A recycled row may still show pictures from an earlier comment, so they are cleared when
        // this comment has none.
        if (StringUtils.isEmptyList(entity.getPictureUrls())) {
            viewHolder.picView.removeAllViews();
        } else {
            viewHolder.picView.getDescriptor().setPicUrls(entity.getPictureUrls());
            viewHolder.picView.isAvailable();
        }
        // The links are wired only when the row's context is a BaseActivity, which supplies the
        // listener factory. Each of the four links gets its own listener, built from the same
        // comment ids, user, callback and entity.
        if (parent.getContext() instanceof BaseActivity){
            viewHolder.moreOpView.setOnClickListener(((BaseActivity)parent.getContext()).showAdminCommentDialog(entity.getBookCommentId(),entity.getBookTopicId(),entity.getMangaCommentId(),entity.getMangaTopicId(),entity.getClubPostId(),entity.getClubReplyId(),entity.getClubTopicId(),entity.getUserId(),entity.getUserNick(),commentCallback,entity));
            viewHolder.delPushView.setOnClickListener(((BaseActivity)parent.getContext()).showAdminCommentDialog(entity.getBookCommentId(),entity.getBookTopicId(),entity.getMangaCommentId(),entity.getMangaTopicId(),entity.getClubPostId(),entity.getClubReplyId(),entity.getClubTopicId(),entity.getUserId(),entity.getUserNick(),commentCallback,entity));
            viewHolder.delView.setOnClickListener(((BaseActivity)parent.getContext()).showAdminCommentDialog(entity.getBookCommentId(),entity.getBookTopicId(),entity.getMangaCommentId(),entity.getMangaTopicId(),entity.getClubPostId(),entity.getClubReplyId(),entity.getClubTopicId(),entity.getUserId(),entity.getUserNick(),commentCallback,entity));
            viewHolder.delTopicView.setOnClickListener(((BaseActivity)parent.getContext()).showAdminCommentDialog(entity.getBookCommentId(),entity.getBookTopicId(),entity.getMangaCommentId(),entity.getMangaTopicId(),entity.getClubPostId(),entity.getClubReplyId(),entity.getClubTopicId(),entity.getUserId(),entity.getUserNick(),commentCallback,entity));
        }

        return view;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    /**
     * Receives the adapter position of each row as it is bound.
     */
    public interface PageListener {
        void onPage(int pos);
    }

    /**
     * Caches a row's child views, so rebinding a recycled row does not repeat findViewById.
     */
    public class ViewHolder {
        private SimpleDraweeView avatarView;
        private TextView moreOpView;
        private TextView nameView;
        private TextView areaView;
        private TextView timeView;
        private TextView contentView;
        private AdminTopicPicView picView;
        private TextView delView;
        private TextView delPushView;
        private TextView delTopicView;

        public ViewHolder(View view) {
            avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            moreOpView = (TextView) view.findViewById(R.id.tv_admin_more_op);
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            areaView = (TextView) view.findViewById(R.id.tv_area);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (TextView) view.findViewById(R.id.text_view_expandable);
            picView = (AdminTopicPicView) view.findViewById(R.id.ll_center);
            delView = (TextView) view.findViewById(R.id.tv_admin_del);
            delPushView = (TextView) view.findViewById(R.id.tv_admin_del_push);
            delTopicView = (TextView) view.findViewById(R.id.tv_admin_del_topic);
            // setFlags replaces the whole flag set with underline only, so anti-aliasing is
            // switched back on afterwards. Calling the two in the other order would leave the text
            // without anti-aliasing.
            delView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            delView.getPaint().setAntiAlias(true);
            delPushView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            delPushView.getPaint().setAntiAlias(true);
            delTopicView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            delTopicView.getPaint().setAntiAlias(true);
            moreOpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            moreOpView.getPaint().setAntiAlias(true);
        }
    }
}
