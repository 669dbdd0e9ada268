/*
 * Shows a user's marks next to the name. Every tag entry point ends in the two-argument
 * showIdTags, which reads only the first tag from a list of either bean type and sets the tag
 * view's text and visibility through showTag. The layout overload then makes the container follow
 * the tag view. The VIP entry points all end in showVipIcons, which shows the hat, level and
 * yearly icons from the VipBean flags and hides them otherwise. The class keeps no state.
 */
package com.soltetia.cartoon.common.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.entity.UserIdTagsEntity;

import java.util.ArrayList;

/**
 * A user's marks beside the name in comment and member rows: the first identity tag (staff,
 * author, ...) in the tag view, hidden when there is none, and the VIP icons (the hat while VIP
 * is valid, the level and the yearly mark).
 */
public class IdTagUtils {

    /** tags: UserIdTagsBean or UserIdTagsEntity. */
    public static void bindIdTags(ArrayList<?> tags, TextView nameView, TextView tagView) {
        showIdTags(tags, nameView, tagView);
    }

    public static void showTags(ArrayList<?> tags, TextView nameView, TextView tagView) {
        showIdTags(tags, nameView, tagView);
    }

    public static void applyIdTags(ArrayList<?> tags, TextView nameView, TextView tagView) {
        showIdTags(tags, nameView, tagView);
    }

    public static void showIdTags(ArrayList<?> tags, TextView nameView, TextView tagView) {
        // Only the first entry counts; a null or empty list hides the tag view.
        Object first = tags == null || tags.isEmpty() ? null : tags.get(0);
        // An entry of any other type gives a null name, which also hides the tag view.
        String name = first instanceof UserIdTagsBean ? ((UserIdTagsBean) first).getName()
                : first instanceof UserIdTagsEntity ? ((UserIdTagsEntity) first).getName() : null;
        showTag(name, tagView);
    }

    public static void showIdTags(ArrayList<UserIdTagsBean> tags, TextView nameView, TextView tagView, LinearLayout tagLayout, int offset) {
        showIdTags(tags, nameView, tagView);
        if (tagLayout != null) {
            // This must run after showIdTags, because the container copies the visibility that
            // call has just given the tag view.
            tagLayout.setVisibility(tagView != null && tagView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    public static void setIdTags(ArrayList<UserIdTagsBean> tags, TextView nameView, TextView tagView, LinearLayout tagLayout, int offset) {
        showIdTags(tags, nameView, tagView, tagLayout, offset);
    }

    private static void showTag(String name, TextView tagView) {
        if (tagView == null) {
            return;
        }
        if (StringUtils.isEmptyString(name)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(name);
            tagView.setVisibility(View.VISIBLE);
        }
    }

    public static void showVipIcons(VipBean vip, ImageView hat, ImageView level, ImageView levelYear) {
        // VIP counts only when isVip is 1 and vipStatus is 0. A null vip makes isVip false, and
        // the && below then stops before vip is read.
        boolean isVip = vip != null && vip.getIsVip() == 1 && vip.getVipStatus() == 0;
        if (hat != null) {
            hat.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
        if (level != null) {
            // The level icon also needs a level above 0.
            level.setVisibility(isVip && vip.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
        }
        if (levelYear != null) {
            // The yearly mark also needs vipTag equal to 1.
            levelYear.setVisibility(isVip && vip.getVipTag() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVipIcons(VipBean vip, ImageView hat, ImageView level, ImageView levelYear) {
        showVipIcons(vip, hat, level, levelYear);
    }

    public static void setVipViews(VipBean vip, ImageView hat, ImageView level, ImageView levelYear) {
        showVipIcons(vip, hat, level, levelYear);
    }
}
