/*
 * Binds the home header row that shows the user's login state and a row of menu shortcuts. bind
 * builds one equally weighted cell per menu, with icons always loaded from URLs, then chooses the
 * logged-in or logged-out layout from the cached user id. The login button's action depends on the
 * text that showLoggedIn or showLoggedOut last put on it, so those two methods and the click
 * handler must use the same string resources.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.JumpUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {

    private View spaceBottom;
    private RelativeLayout loginLayout;
    private SimpleDraweeView headImage;
    private TextView unLoginInfo;
    private TextView loginButton;
    private LinearLayout menuLayout;
    private View lineView;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        spaceBottom = itemView.findViewById(R.id.space_bottom);
        lineView = itemView.findViewById(R.id.line);
        loginLayout = itemView.findViewById(R.id.rl_login_layout);
        headImage = itemView.findViewById(R.id.sdv_head);
        unLoginInfo = itemView.findViewById(R.id.tv_unLogin_info);
        loginButton = itemView.findViewById(R.id.tv_login);
        menuLayout = itemView.findViewById(R.id.ll_menus);
        // The bottom spacer is always hidden for this row.
        spaceBottom.setVisibility(View.GONE);
    }

    public void bind(final Context context, final HomeHeadEntity entity) {
        if (entity == null) {
            return;
        }
        // Without menus both the row and its divider are hidden, and the old cells are left in
        // place.
        if (StringUtils.isEmptyList(entity.getMenus())) {
            menuLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            // Old cells are cleared so a recycled holder does not show duplicates.
            menuLayout.removeAllViews();

            for (final GetHomeV2Bean.Menu menu : entity.getMenus()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_menu_view, null);
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                // Unlike the notice header's menus, there is no built-in icon fallback here; an
                // empty icon URL is passed on as an empty string.
                ManhuarenApplication.getInstance().imageLoader.displayImage(
                        StringUtils.toStringOrEmpty(menu.getIcon()),
                        iconView, ImageOptions.plainOptions()
                );
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                tvContent.setText(StringUtils.toStringOrEmpty(menu.getTitle()));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Skip type 0 leaves the cell without a click; otherwise the route URL wins and
                // the comic category jump is the fallback.
                if (menu.getSkipType() != 0) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isEmptyString(menu.getRouteUrl())) {
                                JumpUtils.jumpToActivityByName(context, menu.getRouteUrl(), menu.getRouteParams());
                            } else {
                                JumpUtils.jumpByCategory(context, menu.getSkipType(),
                                        menu.getBrowserUrl(), menu.getTitle());
                            }
                        }
                    });
                }

                menuLayout.addView(view, layoutParams);
            }
        }

        // The same button opens VIP info when logged in and the login screen otherwise.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text is matched against the VIP label first and then the
                // login label; any other text makes the tap do nothing.
                if (ManhuarenApplication.getInstance().getString(R.string.str_h_vip_info_open)
                        .equals(loginButton.getText().toString())) {
                    if (itemView == null || itemView.getContext() == null) {
                        return;
                    }
                    PaymentLauncher.startMyVip(itemView.getContext());
                } else if (ManhuarenApplication.getInstance().getString(R.string.str_login)
                        .equals(loginButton.getText().toString())) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                }
            }
        });

        // A cached user id of -1 means no one is logged in.
        if (UserSession.getCachedUserId() == -1) {
            showLoggedOut();
        } else {
            showLoggedIn();
        }

    }

    private void showLoggedIn() {
        loginLayout.setVisibility(View.VISIBLE);
        unLoginInfo.setVisibility(View.GONE);

        // This text is what the click handler compares against to open the VIP page.
        loginButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_h_vip_info_open));

        // The avatar is set only when a user object is cached; a null image URL becomes an empty
        // string before parsing.
        if (UserSession.getUser() != null) {
            headImage.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(UserSession.getUser().getUserHeadimageUrl())));
        }

    }

    /**
     * The avatar layout is hidden and the button text set to the login label, which the click
     * handler maps to LoginActivity.
     */
    private void showLoggedOut() {
        loginLayout.setVisibility(View.GONE);
        unLoginInfo.setVisibility(View.VISIBLE);

        loginButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_login));
    }
}
