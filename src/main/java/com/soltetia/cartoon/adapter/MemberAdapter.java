/*
 * Lists members with avatar, name, id tags and a follow icon whose image depends on the list mode
 * and on two follow flags of the member. bindItem stores the row's entity and icon in
 * currentMember and followIcon, then calls updateFollowIcon, which reads only those fields. The
 * icon's click handler resets both fields to its own row before redrawing. A click reports follow
 * or unfollow to the listener, with the mode, only when a cached user id exists.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.MemberEntity;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

public class MemberAdapter extends TemplateAdapter<MemberEntity> {
    /**
     * Receives follow and unfollow requests. When null, clicks still redraw the icon but report
     * nothing.
     */
    private OnMemberActionListener listener;
    /**
     * Shared input of updateFollowIcon, together with followIcon. Both must point to the same row
     * just before each call, because binding one row and clicking another each overwrite them.
     */
    private MemberEntity currentMember;
    private ImageView followIcon;
    private ListView listView;
    /**
     * Chooses the icon rules: 1, 2 or 3 pick an image set, and any other value hides the icon. Set
     * it before the list is bound.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnBottomListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_member_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, MemberEntity entity, final int position) {
        if (entity == null) {
            return;
        }
        currentMember = entity;
        SimpleDraweeView iconView = (SimpleDraweeView) holder.findView(R.id.iv_left);
        TextView contextLeftView = (TextView) holder.findView(R.id.tv_content);
        followIcon = (ImageView) holder.findView(R.id.iv_right);
        RelativeLayout rl_child = (RelativeLayout) holder.findView(R.id.rl_child);
        View v_line = (View) holder.findView(R.id.v_line);
        TextView userTagTv = (TextView) holder.findView(R.id.tv_user_tag);
        // New members are marked by swapping colours: a color_6 background with a white divider,
        // versus a white background with a color_6 divider.
        if (entity.isNew()) {
            rl_child.setBackgroundColor(holder.getContext().getResources().getColor(R.color.color_6));
            v_line.setBackgroundColor(Color.WHITE);
        } else {
            rl_child.setBackgroundColor(Color.WHITE);
            v_line.setBackgroundColor(holder.getContext().getResources().getColor(R.color.color_6));
        }
        iconView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getAvatar())));
        contextLeftView.setText(StringUtils.toStringOrEmpty(entity.getUserName()));
        updateFollowIcon();
        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks no cached user, so a guest gets a reminder toast and neither a callback
                // nor a redraw.
                if (UserSession.getCachedUserId() == -1) {
                    ToastUtils.show(holder.getContext().getResources().getString(R.string.str_add_default_remind), ToastUtils.ToastPersonType.NONE);
                    return;
                }
                if (listener != null) {
                    // The choice uses the flag as it stands before any change: a member with
                    // isFollowedByVistor true gets onUnfollow, otherwise onFollow. The listener
                    // receives getItem(position) at the time of the click.
                    if (entity.isFollowedByVistor()) {
                        listener.onUnfollow(getItem(position), mode);
                    } else {
                        listener.onFollow(getItem(position), mode);
                    }
                }
                // Redraws from this row's entity and the clicked icon, so the icon shows whatever
                // flags the entity holds once the listener returns.
                currentMember = entity;
                followIcon = (ImageView) v;
                updateFollowIcon();
            }
        });

        //添加用户标识
        IdTagUtils.showIdTags(entity.getIdTags(), contextLeftView, userTagTv);
    }

    /**
     * 关注图标改变
     */
    private void updateFollowIcon() {
        // In mode 1, a member with neither flag set matches no branch, so the icon keeps the image
        // it had before. Example: isFollowedVistor true and isFollowedByVistor false gives
        // icon_self_not_fans.
        if (mode == 1) {
            if (currentMember.isFollowedVistor() && currentMember.isFollowedByVistor()) {//互相关注
                followIcon.setImageResource(R.mipmap.icon_self_mutual_fans);
            } else if (currentMember.isFollowedVistor() && !currentMember.isFollowedByVistor()) {
                followIcon.setImageResource(R.mipmap.icon_self_not_fans);
            } else if (!currentMember.isFollowedVistor() && currentMember.isFollowedByVistor()) {
                followIcon.setImageResource(R.mipmap.icon_self_mutual_fans);
            }
        } else if (mode == 2 || mode == 3) {
            // Modes 2 and 3 cover every case. Only isFollowedByVistor true gives
            // icon_self_yes_fans, both true gives the mutual image, and the other two cases give
            // icon_self_not_fans.
            if (currentMember.isFollowedVistor() && currentMember.isFollowedByVistor()) {//互相关注
                followIcon.setImageResource(R.mipmap.icon_self_mutual_fans);
            } else if (!currentMember.isFollowedVistor() && currentMember.isFollowedByVistor()) {
                followIcon.setImageResource(R.mipmap.icon_self_yes_fans);
            } else if (currentMember.isFollowedVistor() && !currentMember.isFollowedByVistor()) {
                followIcon.setImageResource(R.mipmap.icon_self_not_fans);
            } else {
                followIcon.setImageResource(R.mipmap.icon_self_not_fans);
            }
        } else {
            // Only hidden here; no branch in this adapter sets it visible again.
            followIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the follow icon; mode is the adapter's mode at the time of the click.
     */
    public interface OnMemberActionListener {
        void onFollow(MemberEntity entity, int mode);
        void onUnfollow(MemberEntity entity, int mode);
    }
}
