/*
 * Binds a list of HotCommentEntity entries to three kinds of rows: user comments, section titles
 * and ad slots. getItemViewType picks the kind, and getItemView inflates or reuses a holder for
 * that kind and then binds it. Comment rows wire delete (confirm dialog, then deleteComment, which
 * removes the entry by id once the server answers), a praise toggle (praiseComment or
 * cancelPraise), a dialogue screen, reporting and admin actions. The shared state is the host
 * activity (used for progress while deleting), the manga id handed to the dialogue screen, and an
 * ItemActionListener that hears row clicks and successful deletes. Praise, delete and admin
 * results all change the entities or the list and then rebind through notifyDataSetChanged.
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
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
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
 * List adapter over HotCommentEntity in which each entry renders as a comment, a title or an ad,
 * depending on its title and its own view type.
 */
public class MangaDetailCommentAdapter extends BaseListAdapter<HotCommentEntity> {

    /**
     * Row kinds returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1 for
     * the list's view recycling.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_AD = 2;
    /**
     * Host activity used only to show and hide the progress indicator around deleteComment; if it
     * was never set, deletes run without a progress indicator.
     */
    private BaseActivity activity;
    /**
     * Passed as the "mangaId" extra to the dialogue screen; stays -1 until setMangaId is called.
     */
    private int mangaId =-1;
    /**
     * Receives clicks on plain comment rows and a notice after a successful delete; a null
     * listener is skipped in both places.
     */
    private ItemActionListener itemActionListener;


    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Three kinds, matching TYPE_COMMENT, TYPE_TITLE and TYPE_AD.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * An empty list reports TYPE_COMMENT. Otherwise a non-empty title wins: an entry titled "Hot"
     * is a title row whatever its own view type, and an untitled entry uses getViewType().
     */
    @Override
    public int getItemViewType(int position) {
      if (StringUtils.isEmptyList(getData()))
          return TYPE_COMMENT;
      else
      {
          if(StringUtils.isEmptyString(getItem(position).getTitle()))
          {
              return getItem(position).getViewType();
          }
          else {
              return TYPE_TITLE;
          }
      }
    }

    /**
     * Builds or reuses the row for position. A new view gets a holder stored as its tag, and a
     * recycled convertView gives its holder back from that tag, so only the holder for itemType is
     * non-null. The row is then bound by kind, and finally a whole-row click listener is attached,
     * except for ad rows whose current ad has vendor 46.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int itemType = getItemViewType(position);
        CommentViewHolder holder = null;
        TitleViewHolder titleViewHolder=null;
        AdViewHolder adViewHolder=null;
        // Inflation uses a null parent, so the layout's root layout parameters are not applied
        // from the list.
        if (convertView == null) {
            if(itemType==TYPE_COMMENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_md_comment_item, null);
                holder = new CommentViewHolder(view);
                view.setTag(holder);
            }else if(itemType==TYPE_TITLE)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_md_comment_title, null);
                titleViewHolder = new TitleViewHolder(view);
                view.setTag(titleViewHolder);
            }else if(itemType==TYPE_AD)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_md_comment_ad, null);
                adViewHolder = new AdViewHolder(view);
                view.setTag(adViewHolder);
            }
        } else {
            // The cast relies on the list handing back a convertView of the same view type, which
            // is what getViewTypeCount and getItemViewType set up.
            view = convertView;
            if(itemType==TYPE_COMMENT)
                holder = (CommentViewHolder) view.getTag();
            else if(itemType==TYPE_TITLE)
            {
                titleViewHolder = (TitleViewHolder) view.getTag();
            }
            else if(itemType==TYPE_AD)
            {
                adViewHolder = (AdViewHolder) view.getTag();
            }
        }
        final HotCommentEntity comment = getItem(position);

        if(itemType==TYPE_COMMENT) {

            // toStringOrEmpty keeps Uri.parse from receiving null when the entity has no avatar
            // URL.
            holder.avatarView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(comment.getUserHeadimageUrl())));
            // The displayed name has one fixed substring swapped for another before it is shown;
            // the same swap is applied to the replied-to name below.
            holder.userNameView.setText(StringUtils.toStringOrEmpty(comment.getUserName()).replace("漫画人", "米读"));
            holder.timeView.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(comment.getCommentTime())));

            // A count of zero or below shows a placeholder string instead of a number: 0 shows the
            // placeholder, 7 shows "7".
            if (comment.getCommentHots() <= 0)
                holder.praiseView.setText(parent.getContext().getResources().getString(R.string.str_d_comment_click_nice));
            else
                holder.praiseView.setText(comment.getCommentHots() + "");
            // isPraise 1 marks the viewer's own like: the view is selected and given the main
            // color, anything else is unselected and given the secondary color.
            if (comment.getIsPraise() == 1) {
                holder.praiseView.setSelected(true);
                holder.praiseView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_main));

            } else {
                holder.praiseView.setSelected(false);
                holder.praiseView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
            }

            holder.contentView.setText(EmojiUtils.parseEmoji(parent.getContext(), StringUtils.toStringOrEmpty(comment.getCommentContent())));

            // Delete shows only for a comment with a user id that either matches the session user
            // or is seen by an admin: session user 42 and comment user "42" gives VISIBLE, comment
            // user "7" gives GONE unless getIsAdmin() is 1, and an empty user id always gives
            // GONE.
            if (StringUtils.isEmptyString(comment.getUserId()))
                holder.deleteCommentButton.setVisibility(View.GONE);
            else if (!(UserSession.getUserId() + "").equals(comment.getUserId()) && UserSession.getIsAdmin() != 1) {  //判断评论人
                holder.deleteCommentButton.setVisibility(View.GONE);
            } else
                holder.deleteCommentButton.setVisibility(View.VISIBLE);


            // Recycled rows keep the previous comment's text, so area and reply text are cleared
            // before they are set again.
            holder.areaView.setText("");
            holder.replyContentView.setText("");

            if (StringUtils.isEmptyString(comment.getCommentArea()))
                holder.areaView.setVisibility(View.GONE);
            else {
                holder.areaView.setVisibility(View.VISIBLE);
                holder.areaView.setText(StringUtils.toStringOrEmpty(comment.getCommentArea()));
            }

            // The quoted reply block shows only when the comment answers a named user, but its
            // name and text are still filled in, so an empty name shows ":".
            if (StringUtils.isEmptyString(comment.getToUserName()))
                holder.citeLayout.setVisibility(View.GONE);
            else
                holder.citeLayout.setVisibility(View.VISIBLE);

            holder.replyNameView.setText(StringUtils.toStringOrEmpty(comment.getToUserName()).replace("漫画人", "米读") + ":");
            holder.replyNameTagView.setVisibility(View.GONE);
            holder.replyContentView.setText(StringUtils.toStringOrEmpty(comment.getToCommentContent()));

            // getIsShowDialog 0 hides the link to the dialogue screen; any other value shows it.
            if (comment.getIsShowDialog() == 0)
                holder.dialogueLookView.setVisibility(View.GONE);
            else
                holder.dialogueLookView.setVisibility(View.VISIBLE);

            // Listeners are set anew on each bind so they capture this row's comment and position
            // rather than those of the row the view last showed.
            holder.deleteCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirm step gates deleteComment; opening the dialog, cancel and confirm
                    // are each reported to EventTracker.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                    confirmDialog.setMessage(v.getContext().getString(R.string.str_comment_delete));
                    confirmDialog.setLeftButton(v.getContext().getString(R.string.str_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            EventTracker.trackDetailDelDialogAltCancel(v.getContext());
                        }
                    });
                    confirmDialog.setRightButton(v.getContext().getString(R.string.str_confirm_d), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // The entry with this comment id is removed only after the server
                            // confirms the delete.
                            deleteComment(comment.getCommentId(), comment.getTopicId(), position);
                            EventTracker.trackDetailDelDialogAltConfirm(v.getContext());
                        }
                    });
                    if (confirmDialog != null && !confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                    EventTracker.trackDetailDelDialogAlt(v.getContext());
                }
            });

            // Opens the dialogue screen for this comment, passing the comment, topic, author and
            // reply target ids along with the adapter's mangaId.
            holder.dialogueLookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(parent.getContext(), MangaCommentDialogActivity.class);
                    intent.putExtra("mangaCommentId", comment.getCommentId());
                    intent.putExtra("mangaTopicId", comment.getTopicId());
                    intent.putExtra("mangaUserId", comment.getUserId());
                    intent.putExtra("mangaToUserId", comment.getToUserId());
                    intent.putExtra("mangaId", mangaId);
                    parent.getContext().startActivity(intent);
                }
            });

            // The action depends on the entity's isPraise at click time: 1 sends an unlike,
            // anything else sends a like. The count and flag change only when the server answers.
            holder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.getIsPraise() == 1)
                        cancelPraise(comment);
                    else
                        praiseComment(comment);
                    EventTracker.trackMangaCommentLike(parent.getContext());
                }
            });

            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportLauncher.reportPost(v.getContext(), comment.getUserId(),
                            comment.getUserName(),
                            0,
                            comment.getTopicId() + "",
                            comment.getCommentId() + "",
                            StringUtils.toStringOrEmpty(comment.getCommentContent()));
                }
            });

            // isShowLine chooses between the divider pair and the plain spacer; exactly one of the
            // two is visible.
            holder.lineView.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);
            holder.lineSpaceView.setVisibility(comment.isShowLine() ? View.VISIBLE : View.GONE);
            holder.spaceView.setVisibility(comment.isShowLine() ? View.GONE : View.VISIBLE);
            // VIP badges are set first because their visibility decides the width reserved next.
            IdTagUtils.setVipViews(comment.getVip(), holder.vipHatView, holder.levelView, holder.levelYearView);
            // Width taken by the visible level badges, handed to setIdTags: both visible adds
            // space_35 and space_36, only the year badge adds just space_36, neither gives 0.
            int width = 0;
            if (holder.levelView.getVisibility() == View.VISIBLE) {
                width += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_35);
            }
            if (holder.levelYearView.getVisibility() == View.VISIBLE) {
                width += (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_36);
            }

            IdTagUtils.setIdTags(comment.getIdTags(), holder.userNameView, holder.userTagView, holder.tagLayout, width);

            //管理员功能布局
            if (UserSession.getIsAdmin() == 1) {
                // Admins get the admin links, and praise goes INVISIBLE rather than GONE so it
                // keeps its space in the layout.
                holder.adminLayout.setVisibility(View.VISIBLE);
                holder.adminMoreOpView.setVisibility(View.VISIBLE);
                holder.praiseView.setVisibility(View.INVISIBLE);
            } else {
                holder.adminLayout.setVisibility(View.GONE);
                holder.adminMoreOpView.setVisibility(View.GONE);
                holder.praiseView.setVisibility(View.VISIBLE);
            }
            // Admin listeners come from the hosting BaseActivity, one per link, each carrying
            // praiseCallback so an admin result removes the matching entry. The user id string
            // goes through StringUtils.toInt.
            if (parent.getContext() instanceof BaseActivity) {
                holder.adminMoreOpView.setOnClickListener(((BaseActivity) parent.getContext()).getAdminOperateListener(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), praiseCallback, comment));
                holder.adminDeletePushView.setOnClickListener(((BaseActivity) parent.getContext()).getAdminOperateListener(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), praiseCallback, comment));
                holder.adminDeleteView.setOnClickListener(((BaseActivity) parent.getContext()).getAdminOperateListener(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), praiseCallback, comment));
                holder.adminPassView.setOnClickListener(((BaseActivity) parent.getContext()).getAdminOperateListener(comment.getCommentId(), comment.getTopicId(), StringUtils.toInt(comment.getUserId()), comment.getUserName(), praiseCallback, comment));
            }
        }
        else if(itemType==TYPE_TITLE)
        {
            titleViewHolder.titleView.setText(StringUtils.toStringOrEmpty(comment.getTitle()));
        }
        else if(itemType==TYPE_AD)
        {
            // The ad view's own descriptor is reused: its ad list, this position and index 0 are
            // set, and it is handed back before clearAd.
            AdDescriptor descriptor = adViewHolder.adView.getDescriptor();
            descriptor.setAds(comment.getAd().getAds());
            descriptor.setPosition(position);
            descriptor.setIndex(0);

            descriptor.setShowLine(comment.isShowLine());
            descriptor.setHotComment(comment.isHotComment());
            adViewHolder.adView.setDescriptor(descriptor);
            adViewHolder.adView.clearAd();
            // Closing the ad removes the entry at the position the ad view reports and rebinds the
            // whole list.
            adViewHolder.adView.setCloseAdCallback(new DetailCommentAdView.CloseAdCallback() {
                @Override
                public void onClose(int postion) {
                    getData().remove(postion);
                    notifyDataSetChanged();
                }
            });
        }

        //adshow
        if(itemType==TYPE_AD)
        {

            // An ad whose current entry has vendor 46 returns here, before the whole-row click
            // listener is attached.
            AdEntity.Ad.Ads ads = adViewHolder.adView.getDescriptor().getCurrentAd();
            if (ads != null) {
                if (ads.getVendor() == 46) {
                    return view;
                }
            }
        }

        // The listener covers the whole row. Title rows do nothing, ad rows go to the ad branch
        // below, and any other row goes to itemActionListener.
        if(view!=null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The branch uses the entity's getViewType(), not getItemViewType, so a titled
                    // entry counts as a title here only if its own view type is TYPE_TITLE.
                    if (comment != null && comment.getViewType() != TYPE_TITLE) {
                        if (comment.getViewType() == TYPE_AD) {
                            if (view instanceof DetailCommentAdView) {
                                AdDescriptor descriptor = ((DetailCommentAdView) view).getDescriptor();
                                AdEntity.Ad.Ads ads = descriptor.getCurrentAd();
                                if (ads == null)
                                    return;

                                // getIsIntergrated 1 only records a click, keyed by the vendor pid
                                // of the descriptor's first ad; 0 routes by vendor; other values
                                // do nothing.
                                if (ads.getIsIntergrated() == 1) {
                                    if (descriptor.isHotComment()) {
                                        AdStatistics.trackHotCommentAdClick(view.getContext(), AdStatistics.getVendorPid(AdStatistics.getFirstAd(descriptor.getAds())), position, "manyPlatformAd", "api");
                                    } else {
                                        AdStatistics.trackCommentAdClick(view.getContext(), AdStatistics.getVendorPid(AdStatistics.getFirstAd(descriptor.getAds())), position, "manyPlatformAd", "api");
                                    }
                                } else if (ads.getIsIntergrated() == 0) {

                                    // Vendor 1 opens the ad's route through AdRouter and then
                                    // records the click. The source tag is the list name plus the
                                    // position, so position 3 in the normal list gives
                                    // "mangaDetailComments-3". Nothing happens when getGetAditem()
                                    // is null.
                                    if (ads.getVendor() == 1) {
                                        if (ads.getGetAditem() != null) {
                                            if (descriptor.isHotComment()) {
                                                AdRouter.openAd(view.getContext(), ads.getAdId() + "", ads.getGetAditem().getAdRouteUrl(),
                                                        ads.getGetAditem().getAdRouteParams(),
                                                        "mangaDetailHotComments" + "-" + position, ads.getVendorName());
                                                AdStatistics.trackHotCommentAdClick(view.getContext(), ads.getVendorPid(), position,
                                                        ads.getGetAditem().getAdTitle(),
                                                        StringUtils.toStringOrEmpty(ads.getVendorName()));
                                            } else {
                                                AdRouter.openAd(view.getContext(), ads.getAdId() + "", ads.getGetAditem().getAdRouteUrl(),
                                                        ads.getGetAditem().getAdRouteParams(),
                                                        "mangaDetailComments" + "-" + position, ads.getVendorName());
                                                AdStatistics.trackCommentAdClick(view.getContext(), ads.getVendorPid(), position,
                                                        ads.getGetAditem().getAdTitle(),
                                                        StringUtils.toStringOrEmpty(ads.getVendorName()));
                                            }
                                        }

                                    } else if (ads.getVendor() == 16) {
                                        // Vendor 16 passes the click to the ad's native data
                                        // object when there is one, then records the click under
                                        // that fixed label, whether or not that object was
                                        // present.
                                        if (ads.getmNativeADDataRef() != null)
                                            ads.getmNativeADDataRef().onClicked(view);

                                        if (descriptor.isHotComment()) {
                                            AdStatistics.trackHotCommentAdClick(view.getContext(), ads.getVendorPid(), position, "guangdiantong",
                                                    ads.getVendorName());
                                        } else {
                                            AdStatistics.trackCommentAdClick(view.getContext(), ads.getVendorPid(), position, "guangdiantong",
                                                    ads.getVendorName());
                                        }

                                    }
                                }
                            }
                        } else {

                            // Plain comment rows report the entity and the position captured at
                            // bind time.
                            if (itemActionListener != null)
                                itemActionListener.onItemAction(comment, position);
                        }
                    }
                }
            });

        }
        return view;
    }

    /**
     * Sends a like for the comment. Only a non-null success body changes the entity: the count
     * goes up by one (4 becomes 5), isPraise becomes 1, and the list is rebound so the praise view
     * switches color and text. Failures only show a toast.
     */
    private void praiseComment(final HotCommentEntity hotCommentEntity) {
        if (hotCommentEntity == null)
            return;
        ApiRequests.praiseComment(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String result) {
                Logger.info(result);
            }

            @Override
            public void onSuccess(PraiseCommentBean data) {
                if (data == null)
                    return;
                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() + 1);
                hotCommentEntity.setIsPraise(1);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String status, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Mirror of praiseComment. A non-null success body lowers the count by one (5 becomes 4) and
     * sets isPraise to 0; with no other check, a count of 0 would become -1, which the bind code
     * shows as the placeholder.
     */
    private void cancelPraise(final HotCommentEntity hotCommentEntity) {
        if (hotCommentEntity == null)
            return;
        ApiRequests.cancelMangaCommentPraise(hotCommentEntity.getCommentId(), new MHRCallbackListener<PraiseCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String result) {
                Logger.info(result);
            }

            @Override
            public void onSuccess(PraiseCommentBean data) {
                if (data == null)
                    return;
                hotCommentEntity.setCommentHots(hotCommentEntity.getCommentHots() - 1);
                hotCommentEntity.setIsPraise(0);
                notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String status, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }


    /**
     * Admin operations report back through this callback. For a HotCommentEntity result the first
     * list entry with the same comment id is removed. Other result types and null are ignored.
     */
    private OperateCallback praiseCallback = new OperateCallback() {
        @Override
        public void onOperated(Object data) {
            if (data == null) return;
            if (data instanceof HotCommentEntity) {
                HotCommentEntity clickComment=(HotCommentEntity) data;

                if(StringUtils.isEmptyList(MangaDetailCommentAdapter.this.data))
                    return;

                for (HotCommentEntity comment:MangaDetailCommentAdapter.this.data)
                {
                    if(comment.getCommentId()==clickComment.getCommentId())
                    {
                        remove(comment);
                        return;
                    }
                }

            }
        }
    };

    /**
     * Deletes on the server. The progress indicator shown here is hidden first in each of the
     * three callbacks, so it does not stay up after an error.
     */
    private void deleteComment(final int commentId, int topicId, final int position) {

        if (activity != null)
            activity.showProgress();

        ApiRequests.deleteMangaComment(commentId, topicId, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (activity != null)
                    activity.hideProgress();
                if (data == null)
                    return;
                ToastUtils.showToast(StringUtils.toStringOrEmpty(data.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                // The entry is found by comment id, so the right row goes even if the list has
                // shifted since the click; only the first match is removed.
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getCommentId() == commentId) {
                        removeAt(i);
                        break;
                    }
                }
                notifyDataSetChanged();
                // Runs after the adapter has already been refreshed, so the listener sees the
                // shorter list.
                if (itemActionListener != null)
                    itemActionListener.onDataChanged();
            }

            @Override
            public void onCustomException(String status, String errorMessage) {
                if (activity != null)
                    activity.hideProgress();
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (activity != null)
                    activity.hideProgress();
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

        });
    }

    /**
     * Callbacks from the adapter to its host: onItemAction for clicks on plain comment rows,
     * onDataChanged after a successful delete.
     */
    public interface ItemActionListener {
        void onItemAction(HotCommentEntity data, int postion);

        void onDataChanged();
    }

    /**
     * Holds the ad view of an ad row; getItemView reads and writes its descriptor on each bind.
     */
    public class AdViewHolder {

        private DetailCommentAdView adView;

        public AdViewHolder(View view) {
            adView = (DetailCommentAdView) view.findViewById(R.id.adview);
        }
    }

    /**
     * Holds every view of a comment row, looked up once when the row is inflated, so binding does
     * no further lookups.
     */
    public class CommentViewHolder {
        private SimpleDraweeView avatarView;
        private TextView userNameView;
        private TextView timeView;
        private ImageView deleteCommentButton;
        private TextView dialogueLookView;
        private TextView userTagView;
        private TextView praiseView;
        private ImageView  reportButton;
        private ExpandableTextView contentView;
        private TextView areaView;
        private LinearLayout citeLayout;
        private TextView replyNameView;
        private TextView replyNameTagView;
        private ExpandableTextView replyContentView;
        private View lineView;
        private View spaceView;
        private View lineSpaceView;
        private LinearLayout tagLayout;
        private ImageView vipHatView;
        private ImageView levelView;
        private ImageView levelYearView;

        private LinearLayout adminLayout;
        private TextView adminDeleteView;
        private TextView adminDeletePushView;
        private TextView adminPassView;
        private TextView adminMoreOpView;

        public CommentViewHolder(View view) {
            avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_head);

            userNameView = (TextView) view.findViewById(R.id.tv_user_name);

            timeView = (TextView) view.findViewById(R.id.tv_time);

            deleteCommentButton = (ImageView) view.findViewById(R.id.iv_delete_comment);

            dialogueLookView = (TextView) view.findViewById(R.id.tv_dialogue_look);

            userTagView = (TextView) view.findViewById(R.id.tv_user_tag);

            praiseView = (TextView) view.findViewById(R.id.tv_comment_nice);

            reportButton = (ImageView) view.findViewById(R.id.iv_report);

            contentView = (ExpandableTextView) view.findViewById(R.id.text_view_expandable);

            areaView = (TextView) view.findViewById(R.id.tv_area);

            citeLayout = (LinearLayout) view.findViewById(R.id.ll_comment_cite);

            replyNameView = (TextView) view.findViewById(R.id.tv_be_replyname);

            replyNameTagView = (TextView) view.findViewById(R.id.tv_be_replyname_tag);

            replyContentView = (ExpandableTextView) view.findViewById(R.id.etv_be_replyname_context);

            lineView = (View) view.findViewById(R.id.line);

            spaceView = (View) view.findViewById(R.id.space);

            lineSpaceView = (View) view.findViewById(R.id.line_space);

            tagLayout = (LinearLayout) view.findViewById(R.id.ll_tag);

            vipHatView = (ImageView) view.findViewById(R.id.iv_vip_hat);

            levelView = (ImageView) view.findViewById(R.id.iv_level);

            levelYearView = (ImageView) view.findViewById(R.id.iv_level_year);

            adminLayout = (LinearLayout) view.findViewById(R.id.ll_admin);
            adminDeleteView = (TextView) view.findViewById(R.id.tv_admin_del);
            adminDeletePushView = (TextView) view.findViewById(R.id.tv_admin_del_push);
            adminPassView = (TextView) view.findViewById(R.id.tv_admin_pass);
            adminMoreOpView = (TextView) view.findViewById(R.id.tv_admin_more_op);
            // setFlags replaces the paint's whole flag set with underline alone, so anti-aliasing
            // is switched back on right after it for each admin link.
            adminDeleteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeleteView.getPaint().setAntiAlias(true);
            adminDeletePushView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeletePushView.getPaint().setAntiAlias(true);
            adminPassView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminPassView.getPaint().setAntiAlias(true);
            adminMoreOpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminMoreOpView.getPaint().setAntiAlias(true);
        }
    }


    /**
     * Holds the single text view of a title row, filled from the entity's title.
     */
    public class TitleViewHolder {

        private TextView titleView;

        public TitleViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

}
