/*
 * Binds a list of TopicEntity items into two row layouts: ordinary post rows and ad banner rows,
 * picked per item from the entity's own view type. The mode passed to the constructor decides
 * several things: which parts of a post row are shown, which timestamp wins, and which analytics
 * event each tap reports. MODE_ADMIN rows also get a delete button and a quoted-reply box. Praise,
 * comment, content and delete taps go through createItemClickListener to the TopicActionListener
 * given to setListener; source and admin taps open activities or BaseActivity admin actions. Rows
 * are recycled through view tags, so each bind has to reset whatever an earlier item may have set
 * on the same views.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.adview.HotTopicAdDescriptor;
import com.soltetia.cartoon.common.view.adview.HotTopicAdView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.admin.callback.OperateCallback;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

public class TopicAdapter extends BaseListAdapter<TopicEntity> {
    /**
     * Row types returned by getItemViewType, which takes them straight from
     * TopicEntity.getViewType; getItemView inflates and binds only these two.
     */
    public static final int TYPE_POST = 0;  //普通帖子
    public static final int TYPE_AD = 1;    //广告帖子
    /**
     * Kept for starting CircleContentsActivity from item clicks; the bind itself uses the parent's
     * context instead.
     */
    private Context context;
    /**
     * Fixed at construction; read on every bind and again when a tracking or click listener fires.
     */
    private int mode;

    /**
     * May be left unset or set to null; every click path checks for null, so taps then do nothing.
     */
    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks for row taps. The like and unlike callbacks receive the row's praise bar so
     * the host can restyle it. onDeleteClick receives the adapter position of the tapped item.
     */
    public static interface TopicActionListener {
        void onLikeClick(TopicEntity entity, RelativeLayout layout);

        void onUnlikeClick(TopicEntity entity, RelativeLayout layout);

        void onDeleteClick(TopicEntity entity, int position);

        void onCommentClick(TopicEntity entity);
    }

    private TopicActionListener listener;

    /** The list has no posts to show (a circle with none): it is emptied. */
    public void showNoData() {
        clearData();
    }
    /**
     * Modes are compared by plain equality in getItemView. MODE_NOTICE matches none of the mode
     * branches there, so its post rows get only the shared binding and keep whatever pictures area
     * the recycled view had.
     */
    public static final int MODE_FEED = 1;
    public static final int MODE_PICTURES = 2;
    public final static int MODE_HOT_FEED = 3;
    public static final int MODE_SEARCH = 4;
    public static final int MODE_ADMIN = 5;     //我的评论
    public static final int MODE_PUBLISHED = 6; //我赞过
    public static final int MODE_REPLY = 7;
    public static final int MODE_MY_COMMENT = 8;
    public static final int MODE_NOTICE = 9;

    /**
     * Shared by every admin listener built in getItemView; its result decides whether a row leaves
     * the list.
     */
    private OperateCallback adminCallback;

    public TopicAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;

        // When an admin action reports a TopicEntity, that entity is removed through the base
        // class's remove; null results and results of other types are ignored.
        adminCallback = new OperateCallback() {
            @Override
            public void onOperated(Object result) {
                if (result == null) {
                    return;
                }
                if (result instanceof TopicEntity) {
                    TopicEntity topicEntity = (TopicEntity) result;
                    remove(topicEntity);
                    if (StringUtils.isEmptyList(data)) {
                        return;
                    }
                }
            }
        };
    }

    /**
     * ListView keeps one recycle bin per type and requires every getItemViewType value to lie in 0
     * to this count minus one; the bind handles types 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        //在本列表中，ListView中各个条目有布局样式不同，并且每个条目的数据源都是TopicEntity。利用item布局样式不同，区分TopicEntity，

        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Guards an empty or null list so getItem is never called on it; such a list reports the
        // post type.
        if (StringUtils.isEmptyList(getData())) {
            return TYPE_POST;
        }
        return getItem(position).getViewType();
    }

    /**
     * view : 做为缓存（attrs里面的：listitem），重用已存在的view对象，
     * 避免重复的View布局初始化。
     */
    @Override
    protected View getItemView(final int position, View view, final ViewGroup parent) {
        PostViewHolder postViewHolder = null;
        HotAdHolder hotAdHolder = null;
        int viewType = getItemViewType(position);
        // A new row is inflated with the layout for its type, and its holder is stored as the tag.
        // A recycled row comes from the bin of the same type, so its tag can be cast to the
        // matching holder.
        if (view == null) {
            switch (viewType) {
                case TYPE_AD:  //广告
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_circle_hot_post_ad, null);
                    hotAdHolder = new HotAdHolder(view);
                    view.setTag(hotAdHolder);
                    break;
                case TYPE_POST: //普通帖子
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_circle_hot_post, null);
                    postViewHolder = new PostViewHolder(view);
                    view.setTag(postViewHolder);
                    break;
            }
        } else {
            switch (viewType) {
                case TYPE_AD:
                    hotAdHolder = (HotAdHolder) view.getTag();
                    break;
                case TYPE_POST:
                    postViewHolder = (PostViewHolder) view.getTag();
                    break;

            }
        }

        final TopicEntity topic = (TopicEntity) getItem(position);

        if (viewType == TYPE_POST) {  //普通帖子
            // A topic without an id collapses the row to MATCH_PARENT (-1) width and 1 px height
            // and hides it. When a real topic later reuses the same view, the next branch restores
            // WRAP_CONTENT (-2) height and visibility.
            if (StringUtils.isEmptyString(topic.getId())) {
                postViewHolder.topicLayout.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
                postViewHolder.topicLayout.setVisibility(View.GONE);
            } else {
                if (postViewHolder.topicLayout.getVisibility() == View.GONE) {
                    postViewHolder.topicLayout.setVisibility(View.VISIBLE);
                    postViewHolder.topicLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                }
            }

            // Hot, top and essential badges follow the entity's flags on every bind, so badges
            // from a recycled row are cleared.
            postViewHolder.hotIcon.setVisibility(topic.isHot() ? View.VISIBLE : View.GONE);
            postViewHolder.supportIcon.setVisibility(topic.isTop() ? View.VISIBLE : View.GONE);
            postViewHolder.wonderfulIcon.setVisibility(topic.isEssential() ? View.VISIBLE : View.GONE);

            // The row text defaults to the topic's own content, and the time is cleared first so
            // no earlier item's time survives if no later rule sets one.
            String characterSequence = StringUtils.toStringOrEmpty(topic.getContent());
            SpannableStringBuilder sssFrom = new SpannableStringBuilder();
            postViewHolder.timeText.setText("");

            // For a reply entry, the replied post's content replaces the topic content and the
            // like time is shown. Later writes still override the time: the author branch, then
            // MODE_PUBLISHED or MODE_ADMIN.
            if (topic.getPostBeanInfo() != null) {
                // 回复的话题
                characterSequence = topic.getPostBeanInfo().getContent();
                postViewHolder.timeText.setText(TimeUtils.formatTime(topic.getLikeTime()));
            }

            postViewHolder.contentText.setText(EmojiUtils.buildEmojiText(parent.getContext(), characterSequence));
            postViewHolder.contentText.setOnTouchListener(EmojiUtils.getEmojiTouchListener());

            // Zero or negative counts are clamped to 0 on the entity itself and a text label is
            // shown instead of a number. For example, a zanTotal of -3 becomes 0 and shows the
            // str_nice label, while 12 shows "12".
            if (topic.getZanTotal() <= 0) {
                topic.setZanTotal(0);
                postViewHolder.praiseCount.setText(ManhuarenApplication.getInstance().getResources().getString((R.string.str_nice)));  //赞
            } else {
                postViewHolder.praiseCount.setText("" + topic.getZanTotal());
            }
            if (topic.getCommentTotal() <= 0) {
                topic.setCommentTotal(0);
                postViewHolder.commentaryCount.setText(ManhuarenApplication.getInstance().getResources().getString((R.string.str_no_commen_title)));  //评论
            } else {
                postViewHolder.commentaryCount.setText("" + topic.getCommentTotal());
            }
            // With an author, the avatar, name, user id and post time are bound. Without one, the
            // header is blanked and the user id is set to -1. The post time is then set, and the
            // post-like time wins if both are present.
            if (topic.getAuthor() != null) { //让头头像，名字，时间显示出来
                postViewHolder.avatar.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(topic.getAuthor().getAvatar())));
                postViewHolder.nameText.setText(StringUtils.toStringOrEmpty(topic.getAuthor().getNickName()));
                postViewHolder.timeText.setText(TimeUtils.formatTime(topic.getPostTime()));
                postViewHolder.avatar.setUserId(topic.getAuthor().getIntId());
            } else {
                postViewHolder.avatar.setImageURI(Uri.parse(""));
                postViewHolder.nameText.setText("");

                if (!StringUtils.isEmptyString(topic.getPostTime())) {
                    postViewHolder.timeText.setText(TimeUtils.formatTime(topic.getPostTime()));
                }

                if (!StringUtils.isEmptyString(topic.getPostLikeTime())) {
                    postViewHolder.timeText.setText(TimeUtils.formatTime(topic.getPostLikeTime()));
                }
                postViewHolder.avatar.setUserId(-1);
            }

            // The parent content is turned into emoji text only when present; otherwise sssFrom
            // stays an empty builder. It is used only by the MODE_ADMIN quote box.
            if (!StringUtils.isEmptyString(topic.getParentContent())) {
                sssFrom = EmojiUtils.buildEmojiText(parent.getContext(), topic.getParentContent());
            }
            // Mode-specific timestamps are applied last, so they override every earlier time. For
            // example, in MODE_ADMIN the reply time shows even when the topic has an author and a
            // post time.
            if (mode == MODE_PUBLISHED) {
                postViewHolder.timeText.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(topic.getPostLikeTime())));
            } else if (mode == MODE_ADMIN) {
                //我评论了
                postViewHolder.timeText.setText(TimeUtils.formatTime(StringUtils.toStringOrEmpty(topic.getReplyTime())));
            }

            // Source label precedence: the bean's name with getId as club id; otherwise, for a
            // manga, the manga name with the int manga id, wrapped between str_manage_from and
            // "》"; otherwise the club name with getClubId. A missing name in the chosen case, or
            // no bean at all, leaves the label empty.
            if (topic.getSourceClubBean() != null) {
                if (!StringUtils.isEmptyString(StringUtils.toStringOrEmpty(topic.getSourceClubBean().getName()))) {
                    postViewHolder.sourceView.setClubId(topic
                            .getSourceClubBean().getId());
                    postViewHolder.sourceView.setText(
                            ManhuarenApplication.getInstance().getResources().getString((R.string.str_from)) + StringUtils.toStringOrEmpty(topic.getSourceClubBean().getName()));
                } else {
                    if (topic.getSourceClubBean().isManga()) { //漫画
                        if (!StringUtils.isEmptyString(StringUtils.toStringOrEmpty(topic.getSourceClubBean().getMangaName()))) {
                            postViewHolder.sourceView.setMangaId(topic.getSourceClubBean().getIntMangaId());
                            postViewHolder.sourceView.setText(
                                    ManhuarenApplication.getInstance().getResources().getString((R.string.str_from)) + ManhuarenApplication.getInstance().getResources().getString((R.string.str_manage_from))
                                            + topic.getSourceClubBean()
                                            .getMangaName() + "》");
                        } else {
                            postViewHolder.sourceView.setText("");
                        }
                    } else { //圈子
                        if (!StringUtils.isEmptyString(StringUtils.toStringOrEmpty(topic.getSourceClubBean().getClubName()))) {
                            postViewHolder.sourceView.setClubId(StringUtils.toStringOrEmpty(topic
                                    .getSourceClubBean().getClubId()));
                            postViewHolder.sourceView.setText(ManhuarenApplication.getInstance().getResources().getString((R.string.str_from)) + topic
                                    .getSourceClubBean().getClubName());
                        } else {
                            postViewHolder.sourceView.setText("");
                        }
                    }
                }
            } else {
                postViewHolder.sourceView.setText("");
            }
            // Content is always clipped to two lines with a trailing ellipsis, whatever the mode.
            postViewHolder.contentText.setMaxLines(2);
            postViewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            // List-style modes show the praise bar, comment bar and source, and fill the pictures
            // area from the topic's picture list.
            if (mode == MODE_FEED || mode == MODE_HOT_FEED || mode == MODE_SEARCH || mode == MODE_PUBLISHED || mode == MODE_REPLY || mode == MODE_MY_COMMENT) {
                postViewHolder.praiseLayout.setVisibility(View.VISIBLE);
                postViewHolder.commentaryLayout.setVisibility(View.VISIBLE);
                postViewHolder.sourceView.setVisibility(View.VISIBLE);

                // A null or empty picture list clears the view, so pictures from a recycled row do
                // not stay.
                if (StringUtils.isEmptyList(topic.getPictures())) {
                    postViewHolder.picturesView.removeAllViews();
                } else {
                    postViewHolder.picturesView.getDescriptor().setData(topic.getPictures());
                    postViewHolder.picturesView.isAvailable();
                }
            } else if (mode == MODE_ADMIN) {
                // MODE_ADMIN lists the user's own comments: it hides the reward bar and turns the
                // right-hand text into a delete button.
                postViewHolder.sourceView.setVisibility(View.VISIBLE);
                postViewHolder.rewardLayout.setVisibility(View.GONE);
                //我评论的
                postViewHolder.rightFromCircle.setVisibility(View.VISIBLE);

                postViewHolder.rightFromCircle.setText(ManhuarenApplication.getInstance().getResources().getString((R.string.str_delete)));
                Drawable left = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.icon_delete_my_post);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set first or the icon would not show at its size.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                postViewHolder.rightFromCircle.setCompoundDrawables(left, null, null, null);
                postViewHolder.rightFromCircle.setCompoundDrawablePadding((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5));
                // Content and pictures are indented by space_59 on the left, to line up under the
                // header in this mode.
                postViewHolder.contentText.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_59), 0, 0, 0);
                postViewHolder.picturesView.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_59), 0, 0, 0);
                // The pictures area is emptied and then given one new quote TextView, so each bind
                // holds exactly one quote box and no topic pictures.
                postViewHolder.picturesView.removeAllViews();
                //我评论的
                final TextView textView = new TextView(parent.getContext());
                textView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_3));
                textView.setTextSize(13);
                textView.setMaxLines(3);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setBackgroundResource(R.mipmap.bg_d_recommend);
                textView.setPadding((int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_9), (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_5), (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_9));
                postViewHolder.picturesView.addView(textView);
                // With parent post info, a "mention" bean with ignoreAtSymbol set to 1 builds the
                // mentioned user's text. A non-empty mention is wrapped between two strings chosen
                // by isRootReply, and the parent content is appended as link text.
                if (topic.getParentPostInfo() != null) {
                    ContentParserBean contentParserBean = new ContentParserBean();
                    contentParserBean.setType("mention");
                    contentParserBean.setUserId(topic.getParentPostInfo().getIntId());
                    contentParserBean.setUserName(StringUtils.toStringOrEmpty(topic.getParentPostInfo().getUserName()));
                    contentParserBean.setIgnoreAtSymbol(1);
                    if (!StringUtils.isEmptyString(EmojiUtils.buildMentionText(contentParserBean))) {
                        String strReply;
                        if (topic.isRootReply()) {  //楼主回复的回复
                            strReply = ManhuarenApplication.getInstance().getResources().getString((R.string.str_self_daily_comment)) + EmojiUtils.buildMentionText(contentParserBean) + ManhuarenApplication.getInstance().getResources().getString((R.string.str_self_daily_anther));
                        } else {    //回复楼层回复
                            strReply = ManhuarenApplication.getInstance().getResources().getString((R.string.str_c_publish_topic_detail_replay)) + EmojiUtils.buildMentionText(contentParserBean) + ManhuarenApplication.getInstance().getResources().getString((R.string.str_self_daily_comment_anther));
                        }
                        textView.setText(EmojiUtils.buildEmojiText(parent.getContext(), strReply).append(EmojiUtils.buildLinkText(StringUtils.toStringOrEmpty(sssFrom), null)));
                    } else {
                        textView.setText(StringUtils.toStringOrEmpty(sssFrom));
                    }
                    // Tapping the quote opens the source manga or post through openSource.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSource(v, topic);

                        }
                    });
                    textView.setOnTouchListener(EmojiUtils.getEmojiTouchListener());
                } else if (!StringUtils.isEmptyString(sssFrom.toString())) {
                    // Without parent post info but with parent content, the quote shows plain text
                    // and gets no click handler.
                    textView.setText(StringUtils.toStringOrEmpty(sssFrom));
                } else {    //没有回复
                    if (textView != null) {
                        // With nothing to quote, the box is taken out again, so the pictures area
                        // stays empty.
                        postViewHolder.picturesView.removeView(textView);
                    }

                }
                // In this mode the header shows the comment's author, overriding the topic author
                // bound earlier; without one, the header is blanked with user id -1.
                if (topic.getMyCommentaAuthor() != null) {
                    //头像，名字
                    postViewHolder.avatar.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(topic.getMyCommentaAuthor().getAvatar())));
                    postViewHolder.nameText.setText(StringUtils.toStringOrEmpty(topic.getMyCommentaAuthor().getUserName()));
                    postViewHolder.avatar.setUserId(topic.getMyCommentaAuthor().getIntId());
                } else {
                    postViewHolder.avatar.setImageURI(Uri.parse(""));
                    postViewHolder.nameText.setText("");
                    postViewHolder.avatar.setUserId(-1);
                }

            } else if (mode == MODE_PICTURES) {
                // INVISIBLE, not GONE, so the source label keeps its space in the row.
                postViewHolder.sourceView.setVisibility(View.INVISIBLE);
                postViewHolder.praiseLayout.setVisibility(View.VISIBLE);
                postViewHolder.commentaryLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isEmptyList(topic.getPictures())) {
                    postViewHolder.picturesView.removeAllViews();
                } else {
                    postViewHolder.picturesView.getDescriptor().setData(topic.getPictures());
                    postViewHolder.picturesView.isAvailable();
                }
            }
            // 大图
            postViewHolder.picturesView.setOnClick(new TopicPicView.TopicClickListener() {
                @Override
                public void onAlbumClick() {
                    // Picture taps are tracked in MODE_FEED, MODE_SEARCH, MODE_ADMIN,
                    // MODE_PUBLISHED and MODE_PICTURES; the other modes report no event.
                    if (mode == MODE_FEED) {
                        EventTracker.trackHotTopicPicShow(parent.getContext());
                    } else if (mode == MODE_SEARCH) {

                        EventTracker.trackDailyMyTopicPicShow(parent.getContext());

                    } else if (mode == MODE_ADMIN) {

                        EventTracker.trackDailyMyCommentPicShow(parent.getContext());

                    } else if (mode == MODE_PUBLISHED) {

                        EventTracker.trackDailyMyLikePicShow(parent.getContext());

                    } else if (mode == MODE_PICTURES) {

                        EventTracker.trackCircleShowPic(parent.getContext());

                    }

                }
            });

            // 点击头像
            postViewHolder.avatar.setOnClick(new PostHeadView.HeadClickListener() {

                @Override
                public void onHeadClick() {
                    // Avatar taps use the same mode-to-event mapping as picture taps, with
                    // head-specific events.
                    if (mode == MODE_FEED) {
                        EventTracker.trackHotTopicHead(parent.getContext());
                    } else if (mode == MODE_SEARCH) {

                        EventTracker.trackDailyMyTopicHead(parent.getContext());

                    } else if (mode == MODE_ADMIN) {

                        EventTracker.trackDailyMyCommentHead(parent.getContext());

                    } else if (mode == MODE_PUBLISHED) {

                        EventTracker.trackDailyMyLikeHead(parent.getContext());

                    } else if (mode == MODE_PICTURES) {

                        EventTracker.trackCircleHead(parent.getContext());

                    }

                }
            });

            // 点击来自话题
            postViewHolder.sourceView.setOnClick(new SourceView.OnSourceClickListener() {

                @Override
                public void onSourceClick() {
                    // Source taps are tracked in MODE_FEED, MODE_SEARCH, MODE_ADMIN and
                    // MODE_PUBLISHED; MODE_PICTURES hides the source and reports nothing.
                    if (mode == MODE_FEED) {
                        EventTracker.trackHotTopicFrom(parent.getContext());
                    } else if (mode == MODE_SEARCH) {

                        EventTracker.trackDailyMyTopicFrom(parent.getContext());

                    } else if (mode == MODE_ADMIN) {

                        EventTracker.trackDailyMyCommentFrom(parent.getContext());

                    } else if (mode == MODE_PUBLISHED) {

                        EventTracker.trackDailyMyLikeFrom(parent.getContext());

                    }


                }
            });

            // A fresh listener is created on each bind, capturing the current position and holder,
            // so a recycled view never acts on an earlier item. One factory serves all four views
            // and tells them apart by view id.
            postViewHolder.praiseLayout.setOnClickListener(createItemClickListener(position, postViewHolder));
            postViewHolder.commentaryLayout.setOnClickListener(createItemClickListener(position, postViewHolder));
            postViewHolder.contentText.setOnClickListener(createItemClickListener(position, postViewHolder));
            postViewHolder.rightFromCircle.setOnClickListener(createItemClickListener(position, postViewHolder));

            // Styles the praise bar from the liked flag: the on icon, praise background and white
            // count when liked, or the off icon, comment background and color_4 count when not.
            if (!topic.isAlreadyLiked()) {  // 未赞过的话题

                postViewHolder.praiseLayout.setPadding(10, 0, 0, 0);
                postViewHolder.praiseIcon.setImageResource(R.mipmap.icon_praise_off);
                postViewHolder.praiseLayout.setBackgroundResource(R.drawable.bg_commentary_btn);
                postViewHolder.praiseCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
            } else {
                postViewHolder.praiseLayout.setPadding(10, 0, 0, 0);
                postViewHolder.praiseIcon.setImageResource(R.mipmap.icon_praise_on);
                postViewHolder.praiseLayout.setBackgroundResource(R.drawable.bg_praise_btn);
                postViewHolder.praiseCount.setTextColor(Color.WHITE);
            }

            // Applies the same liked or unliked styling again, reading the flag through
            // getItem(position).
            updatePraiseState(position, postViewHolder);

            // 处理用户标签
            IdTagUtils.bindIdTags(topic.getIdTags(), postViewHolder.nameText, postViewHolder.userTag);

            // admin
            if (mode == MODE_FEED || mode == MODE_PICTURES) {

                // Admin controls appear only when the session's authority type is 1, and only in
                // MODE_FEED and MODE_PICTURES; other modes leave these views as they are.
                if (UserSession.getAuthorityType() == 1) {
                    postViewHolder.adminLayout.setVisibility(View.VISIBLE);
                    postViewHolder.adminMoreOpText.setVisibility(View.VISIBLE);
                } else {
                    postViewHolder.adminLayout.setVisibility(View.GONE);
                    postViewHolder.adminMoreOpText.setVisibility(View.GONE);
                }
                // Admin listeners need the hosting BaseActivity and the author's id and name.
                // Without an author, the admin listeners are cleared in this bind.
                if (parent.getContext() instanceof BaseActivity && topic.getAuthor() != null) {
                    // All four admin texts get listeners built with the same arguments: topic id,
                    // an empty string, the author's id and nickname, adminCallback and the topic.
                    // A successful action can therefore remove the row through adminCallback.
                    postViewHolder.adminMoreOpText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topic.getId(), "", topic.getAuthor().getIntId(), topic.getAuthor().getNickName(), adminCallback, topic));
                    postViewHolder.adminDeletePushText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topic.getId(), "", topic.getAuthor().getIntId(), topic.getAuthor().getNickName(), adminCallback, topic));
                    postViewHolder.adminDeleteText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topic.getId(), "", topic.getAuthor().getIntId(), topic.getAuthor().getNickName(), adminCallback, topic));
                    postViewHolder.adminPassText.setOnClickListener(((BaseActivity) parent.getContext()).createAdminListenerForText(topic.getId(), "", topic.getAuthor().getIntId(), topic.getAuthor().getNickName(), adminCallback, topic));
                } else {
                    postViewHolder.adminMoreOpText.setOnClickListener(null);
                    postViewHolder.adminDeletePushText.setOnClickListener(null);
                    postViewHolder.adminDeleteText.setOnClickListener(null);
                    postViewHolder.adminPassText.setOnClickListener(null);
                }
            }
        } else if (viewType == TYPE_AD) {  //广告banner

            // The ad row reuses its view's descriptor and fills it with the entity's ad list, its
            // position and style 0. Show flags are set only for MODE_FEED and MODE_PICTURES; other
            // modes keep whatever flags the descriptor already had.
            HotTopicAdDescriptor adDescriptor = hotAdHolder.adView.getDescriptor();
            adDescriptor.setData(topic.getAd().getAds());
            adDescriptor.setPosition(position);
            adDescriptor.setStyle(0);
            if (mode == MODE_FEED) {
                adDescriptor.setShowImage(true);
                adDescriptor.setShowComment(true);
                adDescriptor.setShowPraise(false);
                adDescriptor.setShowDivider(false);
            } else if (mode == MODE_PICTURES) {
                adDescriptor.setShowImage(false);
                adDescriptor.setShowComment(false);
                adDescriptor.setShowPraise(false);
                adDescriptor.setShowDivider(false);
            }
            adDescriptor.setMode(mode);
            hotAdHolder.adView.setDescriptor(adDescriptor);
            // The descriptor is set back before resetViews, so the views rebuild from the data
            // just assigned.
            hotAdHolder.adView.resetViews();
            // Closing an ad removes the item at the position the ad view reports and refreshes the
            // list. This relies on that position still matching the data index.
            hotAdHolder.adView.setCloseAdCallback(new HotTopicAdView.CloseAdCallback() {
                @Override
                public void onCloseAd(int position) {
                    getData().remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * Finds every child of a post row once, when the row is inflated, so binds only read fields.
     */
    private class PostViewHolder {
        private PostHeadView avatar;        //头像

        private TextView nameText;

        private TextView timeText;  //时间

        private SourceView sourceView;

        private TextView rightFromCircle;

        private LinearLayout rewardLayout;

        private ImageView wonderfulIcon;    //精

        private ImageView supportIcon;  //顶

        private ImageView hotIcon;  //热

        private TextView contentText;   //内容

        private RelativeLayout commentaryLayout;    //评论bar

        private TextView commentaryCount;   //评论数

        private TopicPicView picturesView;

        private RelativeLayout praiseLayout;    //赞bar

        private TextView praiseCount;   //赞数

        private ImageView praiseIcon;   //赞按钮

        private RelativeLayout topicLayout;

        private View divider;

        private TextView userTag;

        private LinearLayout adminLayout;
        private TextView adminDeleteText;
        private TextView adminDeletePushText;
        private TextView adminPassText;
        private TextView adminMoreOpText;

        public PostViewHolder(View view) {
            avatar = (PostHeadView) view.findViewById(R.id.iv_left_head);
            nameText = (TextView) view.findViewById(R.id.tv_left_name);
            timeText = (TextView) view.findViewById(R.id.tv_left_time);
            sourceView = (SourceView) view.findViewById(R.id.tv_from_circle);
            rightFromCircle = (TextView) view.findViewById(R.id.tv_right_from_circle);
            rewardLayout = (LinearLayout) view.findViewById(R.id.ll_right_post_reward);
            hotIcon = (ImageView) view.findViewById(R.id.iv_right_hot);
            supportIcon = (ImageView) view.findViewById(R.id.iv_right_support);
            wonderfulIcon = (ImageView) view.findViewById(R.id.iv_right_wonderful);
            contentText = (TextView) view.findViewById(R.id.tv_center);
            commentaryLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_commentary);
            commentaryCount = (TextView) view.findViewById(R.id.tv_bottom_commentary);
            praiseLayout = (RelativeLayout) view.findViewById(R.id.ib_bottom_praise);
            praiseIcon = (ImageView) view.findViewById(R.id.iv_bottom_praise);
            praiseCount = (TextView) view.findViewById(R.id.tv_bottom_praise);
            picturesView = (TopicPicView) view.findViewById(R.id.ll_center);
            topicLayout = (RelativeLayout) view.findViewById(R.id.lv_top_topic_item);
            divider = view.findViewById(R.id.v_line);
            userTag = (TextView) view.findViewById(R.id.tv_user_tag);

            adminLayout = (LinearLayout) view.findViewById(R.id.ll_admin);
            adminDeleteText = (TextView) view.findViewById(R.id.tv_admin_del);  //删除
            adminDeletePushText = (TextView) view.findViewById(R.id.tv_admin_del_push);
            adminPassText = (TextView) view.findViewById(R.id.tv_admin_pass);
            adminMoreOpText = (TextView) view.findViewById(R.id.tv_admin_more_op);

            // Paint.setFlags replaces all paint flags, so anti-aliasing has to be switched on
            // again after underlining each admin text.
            adminDeleteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeleteText.getPaint().setAntiAlias(true);
            adminDeletePushText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminDeletePushText.getPaint().setAntiAlias(true);
            adminPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminPassText.getPaint().setAntiAlias(true);
            adminMoreOpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            adminMoreOpText.getPaint().setAntiAlias(true);
        }

    }

    /**
     * Holds the ad view of an inflated ad row; its descriptor carries the row's data between
     * binds.
     */
    private class HotAdHolder {
        private HotTopicAdView adView;

        public HotAdHolder(View view) {
            adView = (HotTopicAdView) view.findViewById(R.id.adview);
        }
    }

    /**
     * A manga source opens DetailActivity with the int manga id as "mangaId". Any other source
     * opens TopicDetailActivity with the bean's post id as "topicDetailAtyId". A topic without a
     * source bean does nothing.
     */
    private void openSource(View v, TopicEntity topic) {
        if (topic.getSourceClubBean() != null) {
            if (topic.getSourceClubBean().isManga()) {
                if (topic.getSourceClubBean() != null) {
                    Intent intent = new Intent(v.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", topic.getSourceClubBean().getIntMangaId());
                    v.getContext().startActivity(intent);
                }
            } else {
                if (topic.getSourceClubBean() != null) {
                    Intent intent = new Intent(v.getContext(), TopicDetailActivity.class);
                    intent.putExtra("topicDetailAtyId", topic.getSourceClubBean().getPostId());
                    v.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * 列表点击事件监听
     */
    private View.OnClickListener createItemClickListener(final int i, final PostViewHolder holder) {
        // Reads the item at the captured position when the click happens, not at bind time, so the
        // current entity is always used.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                // Comment-bar and content taps both go to onCommentClick.
                if (id == R.id.rl_bottom_commentary || id == R.id.tv_center) {
                    if (listener != null) {
                        listener.onCommentClick(getItem(i));
                    }
                } else if (id == R.id.ib_bottom_praise) {
                    if (listener != null) {
                        if (holder == null) {
                            return;
                        }
                        TopicEntity itemEntity = getItem(i);
                        // The position is stored on the entity before the callback, so the host
                        // can locate the row later. The liked flag then picks unlike or like.
                        itemEntity.setPosition(i);
                        if (getItem(i).isAlreadyLiked()) {
                            listener.onUnlikeClick(itemEntity, holder.praiseLayout);
                        } else {
                            listener.onLikeClick(itemEntity, holder.praiseLayout);
                        }
                    }
                } else if (id == R.id.tv_from_circle) {

                    //点击Circle 内容到Circle详情
                    if (getItem(i).getSourceClubBean() != null) {
                        // Opens the circle, preferring the bean's getId as club id and falling
                        // back to getClubId when that is empty. The adapter's own context starts
                        // it.
                        Intent intent = new Intent(context, CircleContentsActivity.class);
                        if (!StringUtils.isEmptyString(StringUtils.toStringOrEmpty(getItem(i).getSourceClubBean().getId()))) {
                            intent.putExtra("clubId", StringUtils.toStringOrEmpty(getItem(i).getSourceClubBean().getId()));
                        } else {
                            intent.putExtra("clubId", StringUtils.toStringOrEmpty(getItem(i).getSourceClubBean().getClubId()));
                        }
                        context.startActivity(intent);
                    }

                } else if (id == R.id.tv_right_from_circle) {
                    //删除自己评论
                    if (listener != null) {
                        // The delete button in MODE_ADMIN rows passes the item and its position to
                        // the host.
                        listener.onDeleteClick(getItem(i), i);
                    }
                }
            }
        };

    }

    /**
     * Restyles the praise bar from the item's liked flag, with the same values as the inline block
     * in getItemView. A null holder is ignored.
     */
    private void updatePraiseState(int position, PostViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (getItem(position).isAlreadyLiked()) {
            holder.praiseLayout.setPadding(10, 0, 0, 0);
            holder.praiseIcon.setImageResource(R.mipmap.icon_praise_on);
            holder.praiseLayout.setBackgroundResource(R.drawable.bg_praise_btn);
            holder.praiseCount.setTextColor(Color.WHITE);
        } else {
            holder.praiseLayout.setPadding(10, 0, 0, 0);
            holder.praiseIcon.setImageResource(R.mipmap.icon_praise_off);
            holder.praiseLayout.setBackgroundResource(R.drawable.bg_commentary_btn);
            holder.praiseCount.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
        }
    }


}
