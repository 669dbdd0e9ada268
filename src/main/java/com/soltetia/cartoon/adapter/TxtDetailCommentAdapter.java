/*
 * Feeds a list view with three kinds of rows drawn from one list of HotCommentEntity: section
 * titles, comments and ads. getItemViewType picks the kind for each row, and getItemView builds or
 * reuses a matching holder and binds it. Comment rows wire click handlers that call praiseComment,
 * cancelPraise and deleteComment. Each of those sends its request through ApiRequests and, on
 * success, changes an entity or the shared backing list, then calls notifyDataSetChanged so the
 * rows rebind. Admin actions come back through operationListener, which drops the affected comment
 * from the same list. The activity and the item listener are set through setters and may stay
 * null, and every use checks them first.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.TxtCommentDialogActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.PraiseCommentBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.report.ReportLauncher;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ExpandableTextView;
import com.soltetia.cartoon.common.view.adview.AdDescriptor;
import com.soltetia.cartoon.common.view.adview.DetailCommentAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

/**
 * desc: 对应《详细Comments的Adapter》
 */

public class TxtDetailCommentAdapter extends BaseListAdapter<HotCommentEntity> {

    /**
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount()-1,
     * because the list view uses them to pick which recycled views to hand back.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_AD = 2;

    private int bookId = -1;

    /**
     * Used only to show and hide a progress indicator around deleteComment. It stays null if
     * setActivity is never called.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives taps on comment rows and a notice after a delete succeeds. Null is allowed and is
     * checked at each call.
     */
    private OnItemActionListener listener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct types getItemViewType can return (comment, title, ad).
        // That way a recycled view handed to getItemView always carries the holder type its tag is
        // cast to.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data there is no item to inspect, so the comment type is returned as a fallback.
        if (StringUtils.isEmptyList(getData())) {
            return TYPE_COMMENT;
        }
        // A non-empty title makes the row a title row whatever its stored view type. Otherwise the
        // entity's own view type decides, so an entity with an empty title and view type 2 becomes
        // an ad row.
        if (StringUtils.isEmptyString(getItem(position).getTitle())) {
            return getItem(position).getViewType();
        } else {
            return TYPE_TITLE;
        }
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        View convertView = view;
        // The type is computed once and drives both view creation and the binding branch below.
        int itemViewType = getItemViewType(position);
        CommentViewHolder holder = null;
        TitleViewHolder titleHolder = null;
        AdViewHolder adHolder = null;

        // A fresh view is inflated and its holder stored as the tag. A recycled view already
        // carries the holder made for the same type, so the holder is read back instead of looking
        // the children up again.
        if (convertView == null) {
            switch (itemViewType) {
                case TYPE_COMMENT:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_md_comment_item, null);
                    holder = new CommentViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_TITLE:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_md_comment_title, null);
                    titleHolder = new TitleViewHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_AD:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_md_comment_ad, null);
                    adHolder = new AdViewHolder(convertView);
                    convertView.setTag(adHolder);
                    break;
            }
        } else {
            switch (itemViewType) {
                case TYPE_COMMENT:
                    holder = (CommentViewHolder) convertView.getTag();
                    break;
                case TYPE_TITLE:
                    titleHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    adHolder = (AdViewHolder) convertView.getTag();
                    break;
            }
        }

        // The entity is final so the click listeners created below can capture it. Each rebind
        // replaces those listeners with ones for the new item.
        final HotCommentEntity comment = getItem(position);

        if (itemViewType == TYPE_COMMENT) {
            // Throughout this block, null fields are turned into empty strings before parsing or
            // display.
            holder.avatar.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl())));

            // One fixed substring in the displayed name is swapped for another. The same swap is
            // applied to the reply name further down.
            holder.userName.setText(StringUtils.toStringOrEmpty(comment.getUserName()).replace("\u6f2b\u753b\u4eba", "\u7c73\u8bfb"));
            holder.time.setText(TimeUtils.formatCommentTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));

            // A zero or negative count shows a prompt string instead of a number. For example, 0
            // shows the prompt and 5 shows "5".
            if (comment.getCommentHots() <= 0) {
                holder.niceCount.setText(parent.getContext().getResources().getString(R.string.str_d_comment_click_nice));
            } else {
                holder.niceCount.setText(comment.getCommentHots() + "");
            }

            // Selected state and colour mark whether the current user has already praised this
            // comment. The same flag picks praise or cancel in the click handler below.
            if (comment.getIsPraise() == 1) {
                holder.niceCount.setSelected(true);
                holder.niceCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_main));
            } else {
                holder.niceCount.setSelected(false);
                holder.niceCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
            }

            holder.content.setText(EmojiUtils.parseEmoji(parent.getContext(), StringUtils.toStringOrEmpty(comment.getCommentContent())));

            // the delete icon is shown for the comment's own author or an admin
            if (StringUtils.isEmptyString(comment.getUserId())) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else if (("" + UserSession.getAnonUserId()).equals(comment.getUserId()) || UserSession.getAuthorityType() == 1) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }

            // Recycled rows keep their old text, so the area and reply text are cleared before
            // this item's values are set.
            holder.area.setText("");
            holder.replyContent.setText("");

            if (StringUtils.isEmptyString(comment.getCommentArea())) {
                holder.area.setVisibility(View.GONE);
            } else {
                holder.area.setVisibility(View.VISIBLE);
                holder.area.setText(StringUtils.toStringOrEmpty(comment.getCommentArea()));
            }

            // The quoted reply block shows only when the comment names a user it replies to. The
            // reply name (with a colon appended) and the reply content are still set even when the
            // block is hidden.
            if (StringUtils.isEmptyString(comment.getToUserName())) {
                holder.citeLayout.setVisibility(View.GONE);
            } else {
                holder.citeLayout.setVisibility(View.VISIBLE);
            }

            holder.replyName.setText(StringUtils.toStringOrEmpty(comment.getToUserName()).replace("\u6f2b\u753b\u4eba", "\u7c73\u8bfb") + ":");
            holder.replyNameTag.setVisibility(View.GONE);
            holder.replyContent.setText(StringUtils.toStringOrEmpty(comment.getToCommentContent()));

            // Any non-zero flag shows the link that opens the conversation screen.
            if (comment.getIsShowDialog() == 0) {
                holder.dialogueLook.setVisibility(View.GONE);
            } else {
                holder.dialogueLook.setVisibility(View.VISIBLE);
            }

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting asks for confirmation first. Each button dismisses the dialog and
                    // records its own tracking event, and another event is recorded when the
                    // dialog opens.
                    final ConfirmDialog dialog = new ConfirmDialog(v.getContext());
                    dialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
                    dialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            EventTracker.trackDetailDelDialogAltCancel(v.getContext());
                        }
                    });
                    dialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // position is the row index captured at bind time. The delete removes
                            // the row holding this comment id, so a shifted list is handled.
                            deleteComment(comment.getCommentId(), comment.getTopicId(), position);

                            EventTracker.trackDetailDelDialogAltConfirm(v.getContext());
                        }
                    });

                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }

                    EventTracker.trackDetailDelDialogAlt(v.getContext());
                }
            });

            // Opens the conversation screen, passing the comment id, topic id and both user ids as
            // extras.
            holder.dialogueLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(parent.getContext(), TxtCommentDialogActivity.class);
                    intent.putExtra("bookCommentId", comment.getCommentId());
                    intent.putExtra("bookTopicId", comment.getTopicId());
                    intent.putExtra("bookUserId", comment.getUserId());
                    intent.putExtra("bookToUserId", comment.getToUserId());
                    intent.putExtra("bookId", bookId);
                    parent.getContext().startActivity(intent);
                }
            });

            // Taps toggle: an already praised comment sends a cancel request, and any other sends
            // a praise request. Count and flag change only when the server answers, so a second
            // quick tap still reads the old flag.
            holder.niceCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.getIsPraise() == 1) {
                        cancelPraise(comment);
                    } else {
                        praiseComment(comment);
                    }

                    EventTracker.trackMangaCommentLike(parent.getContext());
                }
            });

            holder.reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the comment with a fixed type of 1, and with the topic and comment
                    // ids passed as strings.
                    ReportLauncher.reportPost(
                            v.getContext(),
                            comment.getUserId(),
                            comment.getUserName(),
                            1,
                            comment.getTopicId() + "",
                            comment.getCommentId() + "",
                            StringUtils.toStringOrEmpty(comment.getCommentContent())
                    );
                }
            });

            // isShowLine swaps between a divider with its spacing and a plain spacer, so only one
            // of the two is visible.
            holder.line.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);
            holder.lineSpace.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);
            holder.space.setVisibility(comment.isShowLine() ? View.GONE : View.VISIBLE);

            IdTagUtils.showVipIcons(comment.getVip(), holder.vipHat, holder.level, holder.levelYear);

            // space taken by the visible level icons, passed on to the tag layout
            int offset = 0;
            if (holder.level.getVisibility() == View.VISIBLE) {
                // Compound assignment adds the float dimension and truncates the sum back to int,
                // so any fraction is dropped.
                offset += ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_35);
            }
            if (holder.levelYear.getVisibility() == View.VISIBLE) {
                offset += ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_36);
            }
            IdTagUtils.showIdTags(comment.getIdTags(), holder.userName, holder.userTag, holder.tagLayout, offset);

            // Admins (authority type 1) get the moderation row and lose the praise button.
            // INVISIBLE, unlike GONE, keeps the praise button's space in the layout.
            if (UserSession.getAuthorityType() == 1) {
                holder.adminLayout.setVisibility(View.VISIBLE);
                holder.adminMoreOp.setVisibility(View.VISIBLE);
                holder.niceCount.setVisibility(View.INVISIBLE);
            } else {
                holder.adminLayout.setVisibility(View.GONE);
                holder.adminMoreOp.setVisibility(View.GONE);
                holder.niceCount.setVisibility(View.VISIBLE);
            }

            // Admin listeners come from the hosting activity, so they are set only when the list
            // lives in a BaseActivity. Each listener is given operationListener, which removes the
            // matching row when it is called back with the comment.
            if (parent.getContext() instanceof BaseActivity) {
                holder.adminMoreOp.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), operationListener, comment));
                holder.adminPass.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), operationListener, comment));
                holder.adminDeletePush.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), operationListener, comment));
                holder.adminDelete.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerWithCount(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), operationListener, comment));
            }
        } else if (itemViewType == TYPE_TITLE) {
            titleHolder.titleView.setText(StringUtils.toStringOrEmpty(comment.getTitle()));
        } else if (itemViewType == TYPE_AD) {
            // The view's descriptor is refilled for this row, then handed back before clearAd
            // runs. It gets this row's ads and position, a current index reset to 0, and the line
            // and hot-comment flags.
            AdDescriptor descriptor = adHolder.adView.getDescriptor();
            descriptor.setAds(comment.getAd().getAds());
            descriptor.setPosition(position);
            descriptor.setCurrentIndex(0);
            descriptor.setShowLine(comment.isShowLine());
            descriptor.setHotComment(comment.isHotComment());
            adHolder.adView.setDescriptor(descriptor);
            adHolder.adView.clearAd();
            // On close, the row at the position passed to the callback is removed.
            // List.remove(int) removes by index, not by object, and notifyDataSetChanged then
            // rebinds the list.
            adHolder.adView.setCloseAdCallback(new DetailCommentAdView.CloseAdCallback() {
                @Override
                public void onClose(int position) {
                    getData().remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        // convertView stays null only if the view type matched none of the three cases. Otherwise
        // the row gets a fresh click handler bound to this entity and position.
        if (convertView != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title rows ignore taps, ad rows report the click according to the ad's kind,
                    // and comment rows go to the item listener.
                    if (comment != null && comment.getViewType() != TYPE_TITLE) {
                        if (comment.getViewType() == TYPE_AD) {
                            // The ad data is read from the tapped view's descriptor, and nothing
                            // happens when it has no current ad.
                            if (v instanceof DetailCommentAdView) {
                                AdDescriptor descriptor = ((DetailCommentAdView) v).getDescriptor();
                                AdEntity.Ad.Ads ad = descriptor.getCurrentAd();
                                if (ad == null) {
                                    return;
                                }
                                // Flag 1 records a click with a pid string built from every ad in
                                // the descriptor. Flag 0 is handled per vendor code below, and any
                                // other value does nothing.
                                if (ad.getIsIntergrated() == 1) {
                                    if (descriptor.isHotComment()) {
                                        AdStatistics.trackHotCommentAdClick(v.getContext(), AdStatistics.toPidString(AdStatistics.collectVendorPids(descriptor.getAds())), position, "manyPlatformAd", "api");
                                    } else {
                                        AdStatistics.trackCommentAdClick(v.getContext(), AdStatistics.toPidString(AdStatistics.collectVendorPids(descriptor.getAds())), position, "manyPlatformAd", "api");
                                    }
                                } else if (ad.getIsIntergrated() == 0) {
                                    // Vendor code 1 needs its ad item in order to route. It opens
                                    // the ad's route with a source tag made from the list section
                                    // and position, then records the click with the ad title. For
                                    // example, position 4 in the normal list gives
                                    // mangaDetailComments-4.
                                    if (ad.getVendor() == 1) {
                                        if (ad.getGetAditem() == null) {
                                            return;
                                        }
                                        if (descriptor.isHotComment()) {
                                            AdRouter.open(v.getContext(), ad.getAdId() + "", ad.getGetAditem().getAdRouteUrl(), ad.getGetAditem().getAdRouteParams(), "mangaDetailHotComments-" + position, ad.getVendorName());
                                            AdStatistics.trackHotCommentAdClick(v.getContext(), ad.getVendorPid(), position, ad.getGetAditem().getAdTitle(), StringUtils.toStringOrEmpty(ad.getVendorName()));
                                        } else {
                                            AdRouter.open(v.getContext(), ad.getAdId() + "", ad.getGetAditem().getAdRouteUrl(), ad.getGetAditem().getAdRouteParams(), "mangaDetailComments-" + position, ad.getVendorName());
                                            AdStatistics.trackCommentAdClick(v.getContext(), ad.getVendorPid(), position, ad.getGetAditem().getAdTitle(), StringUtils.toStringOrEmpty(ad.getVendorName()));
                                        }
                                    } else if (ad.getVendor() == 16) {
                                        if (ad.getmNativeADDataRef() != null) {
                                            ad.getmNativeADDataRef().onClicked(v);
                                        }
                                        if (descriptor.isHotComment()) {
                                            AdStatistics.trackHotCommentAdClick(v.getContext(), ad.getVendorPid(), position, "guangdiantong", ad.getVendorName());
                                        } else {
                                            AdStatistics.trackCommentAdClick(v.getContext(), ad.getVendorPid(), position, "guangdiantong", ad.getVendorName());
                                        }
                                    }
                                }
                            }
                        } else {
                            // Plain comment rows hand the entity and its bind-time position to the
                            // listener.
                            if (listener != null) {
                                listener.onItemClick(comment, position);
                            }
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * After a successful operation, this drops the first list item with the same comment id.
     */
    private OperateCallback operationListener = new OperateCallback() {
        @Override
        public void onOperated(Object object) {
            // Null, and any object that is not a HotCommentEntity, is ignored.
            if (object == null) {
                return;
            }
            if (object instanceof HotCommentEntity) {
                HotCommentEntity temp = (HotCommentEntity) object;
                // data is the adapter's backing list. When it is empty, nothing is removed.
                if (StringUtils.isEmptyList(data)) {
                    return;
                }
                // Comment ids are ints compared by value. The loop stops right after the first
                // removal, so the for-each does not keep walking a list it has just changed.
                for (HotCommentEntity item : data) {
                    if (item.getCommentId() == temp.getCommentId()) {
                        remove(item);
                        break;
                    }
                }
            }
        }
    };

    //点赞
    private void praiseComment(final HotCommentEntity hotCommentEntity) {
        // A null entity sends no request.
        if (hotCommentEntity == null) {
            return;
        }
        ApiRequests.praiseBookComment(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String s) {
                Logger.debug(s);
            }


            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                // The result only matters when it is non-null. The entity is then changed in
                // place, and since the list holds that same object, the rebind shows the change.
                if (praiseCommentBean == null) {
                    return;
                }

                // Count and flag are raised locally instead of reloading. For example, 3 becomes
                // 4, and the row rebound by notifyDataSetChanged shows the main colour and
                // selected state.
                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() + 1);
                hotCommentEntity.setIsPraise(1);

                notifyDataSetChanged();


            }

            @Override
            public void onCustomException(final String errCode, final String errMsg) {
                // Server-side errors show the server's message. Transport failures show the
                // exception's message, and a null exception shows nothing.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(final HttpException e) {
                if (e == null) {
                    return;
                }

                ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    //取消点赞
    private void cancelPraise(final HotCommentEntity hotCommentEntity) {
        // A null entity sends no request.
        if (hotCommentEntity == null) {
            return;
        }

        ApiRequests.cancelBookCommentPraise(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {

            @Override
            public void onAsyncPreOriginal(String s) {
                Logger.debug(s);
            }

            @Override
            public void onSuccess(PraiseCommentBean praiseCommentBean) {
                if (praiseCommentBean == null) {
                    return;
                }

                // Mirrors praiseComment: a count of 1 becomes 0, so the row falls back to the
                // prompt string, which shows for any count at or below zero.
                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() - 1);
                hotCommentEntity.setIsPraise(0);

                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(final String errCode, final String errMsg) {
                // Errors only show a toast; the entity keeps its praised state.
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errMsg),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(final HttpException e) {
                if (e == null) {
                    return;
                }

                ToastUtils.showToast(
                        StringUtils.toStringOrEmpty(e.getErrorMessage()),
                        ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    //删除评论
    private void deleteComment(final int commentId, int topicId, final int position) {
        // The progress indicator shown here is hidden at the top of each of the three callbacks,
        // before any early return.
        if (activity != null) {
            activity.showProgress();
        }

        ApiRequests.deleteBookComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> stringStringHashMap) {
                if (activity != null) {
                    activity.hideProgress();
                }

                // A null result hides the progress but skips the toast, the removal and both
                // notifications.
                if (stringStringHashMap == null) {
                    return;
                }
                ToastUtils.showToast(StringUtils.toStringOrEmpty(stringStringHashMap.get("message")), ToastUtils.ToastPersonType.SUCCEED);

                // Only the first row with this id is removed. When no row matches, the list is
                // still refreshed and the listener still notified.
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getCommentId() == commentId) {
                        removeAt(i);
                        break;
                    }
                }
                notifyDataSetChanged();
                // Lets the hosting screen react after the refresh, which runs whether or not a row
                // was found.
                if (listener != null) {
                    listener.onDataChanged();
                }
            }

            @Override
            public void onCustomException(final String errCode, final String errMsg) {
                if (activity != null) {
                    activity.hideProgress();
                }
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errMsg),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(final HttpException e) {
                if (activity != null) {
                    activity.hideProgress();
                }
                if (e == null) {
                    return;
                }
                ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()),
                        ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Caches a comment row's child views, found once when the row is inflated and reused on each
     * rebind.
     */
    public class CommentViewHolder {
        private SimpleDraweeView avatar;
        private TextView userName;
        private TextView time;
        private TextView niceCount;
        private ExpandableTextView content;
        private ImageView reportIcon;
        private ImageView deleteIcon;
        private TextView area;
        private LinearLayout citeLayout;
        private TextView replyName;
        private TextView replyNameTag;
        private ExpandableTextView replyContent;
        private View line;
        private View space;
        private View lineSpace;
        private TextView dialogueLook;
        private TextView userTag;
        private ImageView vipHat;//VIP帽子
        private ImageView level;//等级
        private ImageView levelYear;//年费等级
        private LinearLayout tagLayout;//标签列表

        private LinearLayout adminLayout;
        private TextView adminDelete;
        private TextView adminDeletePush;
        private TextView adminPass;
        private TextView adminMoreOp;

        public CommentViewHolder(View view) {
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            time = (TextView) view.findViewById(R.id.tv_time);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete_comment);
            dialogueLook = (TextView) view.findViewById(R.id.tv_dialogue_look);
            userTag = (TextView) view.findViewById(R.id.tv_user_tag);
            niceCount = (TextView) view.findViewById(R.id.tv_comment_nice);
            reportIcon = (ImageView) view.findViewById(R.id.iv_report);
            content = (ExpandableTextView) view.findViewById(R.id.text_view_expandable);
            area = (TextView) view.findViewById(R.id.tv_area);
            citeLayout = (LinearLayout) view.findViewById(R.id.ll_comment_cite);
            replyName = (TextView) view.findViewById(R.id.tv_be_replyname);
            replyNameTag = (TextView) view.findViewById(R.id.tv_be_replyname_tag);
            replyContent = (ExpandableTextView) view.findViewById(R.id.etv_be_replyname_context);
            line = view.findViewById(R.id.line);
            space = view.findViewById(R.id.space);
            lineSpace = view.findViewById(R.id.line_space);

            tagLayout = (LinearLayout) view.findViewById(R.id.ll_tag);
            vipHat = (ImageView) view.findViewById(R.id.iv_vip_hat);
            level = (ImageView) view.findViewById(R.id.iv_level);
            levelYear = (ImageView) view.findViewById(R.id.iv_level_year);

            adminLayout = (LinearLayout) view.findViewById(R.id.ll_admin);
            adminDelete = (TextView) view.findViewById(R.id.tv_admin_del);
            adminDeletePush = (TextView) view.findViewById(R.id.tv_admin_del_push);
            adminPass = (TextView) view.findViewById(R.id.tv_admin_pass);
            adminMoreOp = (TextView) view.findViewById(R.id.tv_admin_more_op);

            // setFlags replaces the whole flag set with underline only, so anti-aliasing is
            // switched back on right after for each admin link.
            adminDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDelete.getPaint().setAntiAlias(true);
            adminDeletePush.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeletePush.getPaint().setAntiAlias(true);
            adminPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminPass.getPaint().setAntiAlias(true);
            adminMoreOp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminMoreOp.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Holds the single text view of a title row.
     */
    public class TitleViewHolder {
        private TextView titleView;

        public TitleViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the ad view of an ad row. Its descriptor is refilled on each bind.
     */
    public class AdViewHolder {
        private DetailCommentAdView adView;

        public AdViewHolder(View view) {
            adView = (DetailCommentAdView) view.findViewById(R.id.adview);
        }
    }

    /**
     * Callback to the hosting screen. onItemClick fires for taps on comment rows, and
     * onDataChanged fires after a delete request succeeds and the list has been refreshed.
     */
    public interface OnItemActionListener {
        void onItemClick(HotCommentEntity entity, int position);

        void onDataChanged();
    }
}
