/*
 * Builds the rows of a mixed list shown on another user's home page: title rows, circle rows, post
 * rows and manga rows (read or saved), picking one of four layouts from each entity's adapter
 * layout type. getItemView inflates a layout once per recycled view and caches a holder in the
 * view's tag, then binds the entity's data into that holder for the row's type. Clicks are passed
 * out through two listeners set from outside: a shared View.OnClickListener for join, comment and
 * manga taps, which gets its data from view tags, and an OnPostActionListener for liking and
 * unliking. For manga rows, bindMangaItem looks up local read history and stores the answer on the
 * manga info, so each manga is looked up only once. Scrolling to the end reports the current row
 * count to the load-more listener.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.MangaActionEntity;
import com.soltetia.cartoon.entity.OtherHomeEntity;
import com.soltetia.cartoon.entity.PostActionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.kankan.manhua.R;

/**
 * 他人主页的展示数据Adapter
 */
public class OtherHomeAdapter extends BaseListAdapter<OtherHomeEntity> {
    /**
     * These values must match what OtherHomeEntity.getAdapterLayoutType returns and stay within 0
     * to getViewTypeCount() - 1, because the list uses them to choose which recycled views to hand
     * back.
     */
    public static final int TYPE_TITLE = 0;//标题
    public static final int TYPE_CIRCLE = 1;//圈子
    public static final int TYPE_POST = 2;//回帖/吐槽/话题
    public static final int TYPE_MANGA = 3;//读过/收藏的漫画

    /**
     * Null until setOnBottomListener is called; while it is null, taps on the praise button do
     * nothing.
     */
    private  OnPostActionListener actionListener;//单条赞与取消赞的回调
    /**
     * Handed to views each time a row is bound, so a listener set later reaches only rows bound
     * after that; the clicked view's tag holds the data for that tap.
     */
    private View.OnClickListener clickListener;//各种点击事件的回调

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnBottomListener(OnPostActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Works in three steps: get a holder for the row's type (new or from the recycled view's tag),
     * bind the entity into it, then return the view the list will show.
     */
    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        final OtherHomeEntity entity = getItem(position);
        int type = getItemViewType(position);
        CircleHolder circleHolder = null;//圈子
        PostHolder postHolder = null;//回复、吐槽、话题
        TitleHolder titleHolder = null;//标题
        MangaHolder mangaHolder = null;//漫画

        // A new view gets the layout for its type, and its holder is stored in the tag, so later
        // binds skip the findViewById lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_TITLE:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_title_otherhome, null);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_CIRCLE:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_circle_otherhome, null);
                    circleHolder = new CircleHolder(convertView);
                    convertView.setTag(circleHolder);
                    break;
                case TYPE_POST:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_homepage_dynamic_item, null);
                    postHolder = new PostHolder(convertView);
                    convertView.setTag(postHolder);
                    break;
                case TYPE_MANGA:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_other_people_home_manga, null);
                    mangaHolder = new MangaHolder(convertView);
                    convertView.setTag(mangaHolder);
                    break;
                default:
                    break;
            }
        } else {
            // The cast is sound only because the list passes back a recycled view of the same
            // getItemViewType, so the tag always holds the matching holder class.
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = (TitleHolder) convertView.getTag();
                    break;
                case TYPE_CIRCLE:
                    circleHolder = (CircleHolder) convertView.getTag();
                    break;
                case TYPE_POST:
                    postHolder = (PostHolder) convertView.getTag();
                    break;
                case TYPE_MANGA:
                    mangaHolder = (MangaHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case TYPE_TITLE://标题
                titleHolder.titleView.setText(StringUtils.toStringOrEmpty(entity.getTitle()));
                break;
            case TYPE_CIRCLE://圈子
                // Recycled views keep the separator state of the row they last showed, so all
                // three are reset here before the switch below picks which to show; if there is no
                // club data they stay hidden.
                circleHolder.allLineView.setVisibility(View.GONE);
                circleHolder.halfLineView.setVisibility(View.GONE);
                circleHolder.bottomLineView.setVisibility(View.INVISIBLE);

                if (entity.getClubsResultEntity() != null) {
                    circleHolder.circleHead.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getClubsResultEntity().getCover())));
                    circleHolder.circleName.setText(StringUtils.toStringOrEmpty(entity.getClubsResultEntity().getName()));
                    circleHolder.contentText.setText(StringUtils.toStringOrEmpty(entity.getClubsResultEntity().getIntroduction()));
                    // The club entity rides on the join button's tag so the shared clickListener
                    // can tell which circle was tapped.
                    circleHolder.joinText.setTag(entity.getClubsResultEntity());
                    circleHolder.joinText.setOnClickListener(clickListener);
                    // A joined circle shows the exit label in color_8 with the "on" icon;
                    // otherwise the join label in color_2 with the "off" icon.
                    if (entity.getClubsResultEntity().isAlreadyJoined()) {
                        circleHolder.joinText.setText(parent.getContext().getString(R.string.str_exit));
                        circleHolder.joinText.setTextColor(parent.getContext().getResources().getColor(R.color.color_8));

                        Drawable drawable = null;
                        // On API 21 and up the theme-aware getDrawable overload is used; older
                        // versions fall back to the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_on, parent.getContext().getTheme());
                        } else {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_on);
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first; without bounds the icon would not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        circleHolder.joinText.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        circleHolder.joinText.setText(parent.getContext().getString(R.string.str_join));
                        circleHolder.joinText.setTextColor(parent.getContext().getResources().getColor(R.color.color_2));

                        Drawable drawable = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_off, parent.getContext().getTheme());
                        } else {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_off);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        circleHolder.joinText.setCompoundDrawables(drawable, null, null, null);
                    }

                    // -1 shows the full-width line; 1 shows the half line plus the bottom line;
                    // any other value, such as 0, shows only the half line.
                    if (entity.getLineSwitch() == -1) {
                        circleHolder.allLineView.setVisibility(View.VISIBLE);
                    } else if (entity.getLineSwitch() == 1) {
                        circleHolder.halfLineView.setVisibility(View.VISIBLE);
                        circleHolder.bottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        circleHolder.halfLineView.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case TYPE_POST://回帖及话题及吐槽
                // The same separator reset as for circles; recycled post rows would otherwise keep
                // an earlier row's lines.
                postHolder.allLineView.setVisibility(View.GONE);
                postHolder.halfLineView.setVisibility(View.GONE);
                postHolder.bottomLineView.setVisibility(View.INVISIBLE);

                // The praise button's tag is the row position, while the comment button's tag is
                // the post action entity that clickListener reads.
                postHolder.praiseLayout.setTag(position);
                postHolder.commentLayout.setTag(entity.getPostAction());

                // Copied into a final local so the anonymous listener can hand this exact view
                // back to the callback.
                final RelativeLayout praiseLayout = postHolder.praiseLayout;
                // A new listener is attached on every bind so it captures this row's entity and
                // position, not those of the row the view showed before.
                postHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is dropped unless a listener and post info exist; the current
                        // liked flag picks which callback runs, so a liked post gets a cancel
                        // request and an unliked one a like request.
                        if (actionListener != null && entity.getPostAction() != null && entity.getPostAction().getPostInfo() != null) {
                            if (entity.getPostAction().getPostInfo().isAlreadyLiked()) {//赞过，取消赞
                                actionListener.onCancelPraiseClick(entity.getPostAction(), position, praiseLayout);
                            } else {  //没赞过，点赞
                                actionListener.onPraiseClick(entity.getPostAction(), position, praiseLayout);
                            }
                        }
                    }
                });

                postHolder.commentLayout.setOnClickListener(clickListener);

                // With no post action entity, nothing below runs and the row keeps the separator
                // reset from above with no other fields bound.
                if (entity.getPostAction() != null) {
                    if (entity.getPostAction().getAuthor() != null) {
                        postHolder.authorName.setText(entity.getPostAction().getAuthor().getNickName());
                        postHolder.authorHead.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getPostAction().getAuthor().getAvatar())));
                        postHolder.authorHead.setUserId(entity.getPostAction().getAuthor().getIntId());
                        // Tapping the avatar here only records an analytics event; the user id set
                        // just above goes to the head view itself.
                        postHolder.authorHead.setOnClick(new PostHeadView.HeadClickListener() {

                            @Override
                            public void onHeadClick() {
                                EventTracker.trackOtherHomeStateHead(parent.getContext());
                            }
                        });
                        // When an author is present, the tag view's visibility is left to
                        // IdTagUtils; only the no-author branch hides it directly.
                        IdTagUtils.applyIdTags(entity.getPostAction().getAuthor().getIdTags(), postHolder.authorName, postHolder.userTagText);
                    } else {
                        // Clears every author field, with user id -1, so a recycled view does not
                        // show the previous row's author.
                        postHolder.authorName.setText("");
                        postHolder.authorHead.setImageURI(Uri.parse(""));
                        postHolder.authorHead.setUserId(-1);
                        postHolder.userTagText.setVisibility(View.GONE);
                    }

                    if (entity.getPostAction().getPostInfo() != null && entity.getPostAction().getPostInfo().getSourceClubBean() != null) {
                        // The label is the str_from string with the club name added on the end,
                        // and the club id goes to the SourceView along with it.
                        postHolder.sourceView.setText(parent.getContext().getString(R.string.str_from) + StringUtils.toStringOrEmpty(entity.getPostAction().getPostInfo().getSourceClubBean().getName()));
                        postHolder.sourceView.setClubId(entity.getPostAction().getPostInfo().getSourceClubBean().getId());
                        postHolder.sourceView.setVisibility(View.VISIBLE);
                        postHolder.sourceView.setOnClick(new SourceView.OnSourceClickListener() {
                            @Override
                            public void onSourceClick() {
                                EventTracker.trackOtherHomeStateFrom(parent.getContext());
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the space taken, so rows with and
                        // without a source line up the same.
                        postHolder.sourceView.setVisibility(View.INVISIBLE);
                    }

                    if (entity.getPostAction().getPostInfo() != null) {
                        // The text goes through EmojiUtils.formatContent, is cut to two lines with
                        // an ellipsis at the end, and gets the touch listener EmojiUtils supplies.
                        postHolder.contentText.setText(EmojiUtils.formatContent(parent.getContext(), StringUtils.toStringOrEmpty(entity.getPostAction().getPostInfo().getContent())));
                        postHolder.contentText.setMaxLines(2);
                        postHolder.contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        postHolder.contentText.setOnTouchListener(EmojiUtils.getTouchListener());

                        postHolder.postTime.setText(TimeUtils.formatTime(entity.getPostAction().getPostInfo().getPostTime()));
                        // A post with no replies shows the str_no_commen_title placeholder instead
                        // of "0"; any other count goes through StringUtils.formatCount.
                        if (entity.getPostAction().getPostInfo().getReplyTotal() == 0) {
                            postHolder.commentText.setText(ManhuarenApplication.getInstance().getString(R.string.str_no_commen_title));
                        } else {
                            postHolder.commentText.setText(StringUtils.formatCount(entity.getPostAction().getPostInfo().getReplyTotal()));
                        }

                        // An empty picture list per StringUtils.isEmptyList hides the picture
                        // strip; otherwise the pictures are handed to its descriptor.
                        if (StringUtils.isEmptyList(entity.getPostAction().getPostInfo().getPictures())) {//如果图片为空，则图片隐藏
                            postHolder.picView.setVisibility(View.GONE);
                        } else {
                            postHolder.picView.getDescriptor().setPictures(entity.getPostAction().getPostInfo().getPictures());
                            postHolder.picView.isAvailable();
                            postHolder.picView.setOnClick(new TopicPicView.TopicClickListener() {
                                @Override
                                public void onAlbumClick() {
                                    EventTracker.trackOtherHomeStateShowPic(parent.getContext());
                                }
                            });
                        }
                        // Likes are drawn last, with the same post action entity the praise click
                        // listener reads.
                        bindPraiseState(parent.getContext(), postHolder, entity.getPostAction());
                    }

                    // Posts do not check lineSwitch == 1; the last row instead gets the half and
                    // bottom lines, so with 10 rows, position 9 shows both.
                    if (entity.getLineSwitch() == -1) {
                        postHolder.allLineView.setVisibility(View.VISIBLE);
                    } else if (position == getCount() - 1) {
                        postHolder.halfLineView.setVisibility(View.VISIBLE);
                        postHolder.bottomLineView.setVisibility(View.VISIBLE);
                    } else {
                        postHolder.halfLineView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_MANGA://漫画
                // Type 2 binds the read-manga action and type 1 the saved-manga action; the
                // separator reset lives inside bindMangaItem, so it must run before the checks
                // below.
                if (entity.getType() == 2) {//看过
                    bindMangaItem(parent.getContext(), mangaHolder, entity.getReadMangaAction(), entity.getType());
                } else if (entity.getType() == 1) {//收藏
                    bindMangaItem(parent.getContext(), mangaHolder, entity.getSaveMangaAction(), entity.getType());
                }

                // These checks add to each other: at the last position the half and bottom lines
                // are shown even if lineSwitch was -1, so that row can show all three lines.
                if (entity.getLineSwitch() == -1) {
                    mangaHolder.allLineView.setVisibility(View.VISIBLE);
                } else if (entity.getLineSwitch() == 0) {
                    mangaHolder.halfLineView.setVisibility(View.VISIBLE);
                }

                if (position == getCount() - 1) {
                    mangaHolder.halfLineView.setVisibility(View.VISIBLE);
                    mangaHolder.bottomLineView.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
        return convertView;
    }


    /**
     * Passes getCount(), the number of rows already held, to the inherited loadMoreListener, which
     * may be null, in which case nothing happens.
     */
    @Override
    protected void onReachEnd() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(getCount());
        }
    }

    /**
     * 回帖、话题、吐槽的赞状态
     */
    public void bindPraiseState(Context context, PostHolder holder, PostActionEntity entity) {
        // Returns without changes if the holder, entity or post info is missing, so the praise
        // views keep whatever they showed before.
        if (holder == null || entity == null || entity.getPostInfo() == null) {
            return;
        }
        // Not liked: "off" icon, commentary background, color_4 text. Liked: "on" icon, praise
        // background, white text. Both use a left padding of 10 raw pixels.
        if (!entity.getPostInfo().isAlreadyLiked()) {//未赞过
            holder.praiseLayout.setPadding(10, 0, 0, 0);
            holder.praiseIcon.setImageResource(R.mipmap.icon_praise_off);
            holder.praiseLayout.setBackgroundResource(R.drawable.bg_commentary_btn);
            holder.praiseText.setTextColor(context.getResources().getColor(R.color.color_4));
        } else {//赞过
            holder.praiseLayout.setPadding(10, 0, 0, 0);
            holder.praiseIcon.setImageResource(R.mipmap.icon_praise_on);
            holder.praiseLayout.setBackgroundResource(R.drawable.bg_praise_btn);
            holder.praiseText.setTextColor(Color.WHITE);
        }

        // A count of zero shows the str_nice label instead of a number, and other counts go
        // through StringUtils.formatCount.
        if (entity.getPostInfo().getLikeTotal() == 0) {
            holder.praiseText.setText(ManhuarenApplication.getInstance().getString(R.string.str_nice));
        } else {
            holder.praiseText.setText(StringUtils.formatCount(entity.getPostInfo().getLikeTotal()));
        }
    }

    /**
     * 收藏与看过漫画的UI更新
     */
    private void bindMangaItem(Context mContext, MangaHolder holder, final MangaActionEntity entity, int type) {
        // A null action returns before the separator reset, so the caller's separator checks act
        // on whatever the view showed last.
        if (entity == null) {
            return;
        }
        // Recycled manga rows would otherwise keep the previous row's separators, so the caller
        // depends on this reset running first.
        holder.allLineView.setVisibility(View.GONE);
        holder.halfLineView.setVisibility(View.GONE);
        holder.bottomLineView.setVisibility(View.INVISIBLE);

        // An empty manga id collapses the row to 1 pixel high and GONE, then returns early so no
        // author or manga fields are bound; a null manga info skips this check and binding goes
        // on.
        if (entity.getMangaInfo() != null) {//漫画id为空，则topicLayout隐藏
            if (StringUtils.isEmptyString(entity.getMangaInfo().getId())) {
                holder.topicLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                holder.topicLayout.setVisibility(View.GONE);
                return;
            } else if (holder.topicLayout.getVisibility() == View.GONE) {
                holder.topicLayout.setVisibility(View.VISIBLE);
                holder.topicLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        if (entity.getAuthor() != null) {
            holder.authorName.setText(entity.getAuthor().getNickName());
            holder.authorHead.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getAuthor().getAvatar())));
            holder.authorHead.setUserId(entity.getAuthor().getIntId());
            holder.authorHead.setOnClick(new PostHeadView.HeadClickListener() {

                @Override
                public void onHeadClick() {
                    EventTracker.trackOtherHomeStateHead(mContext);
                }
            });
            IdTagUtils.applyIdTags(entity.getAuthor().getIdTags(), holder.authorName, holder.userTagText);
        } else {
            holder.authorName.setText("");
            holder.authorHead.setImageURI(Uri.parse(""));
            holder.authorHead.setUserId(-1);
            holder.userTagText.setVisibility(View.GONE);
        }

        // The action time is formatted by TimeUtils.formatTime, as post times are.
        holder.actionTime.setText(TimeUtils.formatTime(entity.getActionTime()));

        // A read manga shows the str_fc_looking label in color_4, followed by the chapter name in
        // the default color; a saved one shows only str_fc_collect.
        if (type == 2) {//看过的漫画
            String readText = ManhuarenApplication.getInstance().getString(R.string.str_fc_looking);
            SpannableStringBuilder builder = new SpannableStringBuilder(readText);
            ForegroundColorSpan span = new ForegroundColorSpan(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text appended after it;
            // if the label were 3 chars and the chapter "Ch 5", chars 0 to 3 are colored and 3 to
            // 7 are not.
            builder.setSpan(span, 0, readText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(StringUtils.toStringOrEmpty(entity.getChapterName()));
            holder.centerText.setText(builder);
        } else if (type == 1) {//收藏的漫画
            holder.centerText.setText(ManhuarenApplication.getInstance().getString(R.string.str_fc_collect));
        }

        if (entity.getMangaInfo() != null) {//初始化漫画信息板块
            holder.mangaCover.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getMangaInfo().getLogo())));
            holder.mangaName.setText(StringUtils.toStringOrEmpty(entity.getMangaInfo().getName()));
            // A click total of zero or less shows the str_click_count fallback text instead of a
            // formatted number.
            if (entity.getMangaInfo().getClickTotal() > 0) {
                holder.mangaHot.setText(StringUtils.formatCount(entity.getMangaInfo().getClickTotal()));
            } else {
                holder.mangaHot.setText(ManhuarenApplication.getInstance().getString(R.string.str_click_count));
            }
            holder.mangaType.setText(StringUtils.toStringOrEmpty(entity.getMangaInfo().getTypes()));
            holder.mangaAuthor.setText(StringUtils.toStringOrEmpty(entity.getMangaInfo().getAuthor()));

            // Both the info area and the read button carry the manga info in their tag, so the
            // shared clickListener gets the same data whichever one is tapped.
            holder.mangaInfoView.setOnClickListener(clickListener);
            holder.mangaInfoView.setTag(entity.getMangaInfo());

            holder.readButton.setOnClickListener(clickListener);
            holder.readButton.setTag(entity.getMangaInfo());
            // The "read now" icon is set first so a recycled row never keeps a "continue" icon
            // when this manga's state turns out to be unread.
            holder.readButton.setImageResource(R.mipmap.icon_friend_read);

            // isRead has three states: -1 not yet checked, 0 unread, 1 read. On the first bind the
            // current user's history for this manga's int id is looked up once, and the answer is
            // written back so later binds skip the lookup.
            if (entity.getMangaInfo().getIsRead() == -1) {//漫画阅读状态未更新时，先查询读取,如果读取未查到则为0（未读过），否则为1（已读过）
                ReadhistoryInfoEntity information = HistoryStore.getReadHistory(UserSession.getUserId(), entity.getMangaInfo().getIntId());
                if (information != null) {//读过，继续阅读
                    holder.readButton.setImageResource(R.mipmap.icon_friend_read_goon);

                    // Along with the read flag, the saved section page, app page and section id
                    // are copied onto the manga info, so the tagged object carries the saved
                    // reading position.
                    entity.getMangaInfo().setIsRead(1);
                    entity.getMangaInfo().setReadSectionAppPage(information.getSectionApppage());
                    entity.getMangaInfo().setReadSectionPage(information.getSectionPage());
                    entity.getMangaInfo().setSectionId(information.getSectionId());
                } else {//未读过，立即阅读
                    entity.getMangaInfo().setIsRead(0);
                }
            } else if (entity.getMangaInfo().getIsRead() == 0) {//未读过，立即阅读
                holder.readButton.setImageResource(R.mipmap.icon_friend_read);
            } else if (entity.getMangaInfo().getIsRead() == 1) {//已读过，继续阅读
                holder.readButton.setImageResource(R.mipmap.icon_friend_read_goon);
            }
            // The "finished" badge follows isOver on every bind, so recycled rows do not keep a
            // stale badge.
            holder.overIcon.setVisibility(entity.getMangaInfo().isOver() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The entity chooses its own layout; the value must be one of the TYPE_ constants so the casts
     * in getItemView find the right holder.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getAdapterLayoutType();
    }

    /**
     * Must stay equal to the number of TYPE_ constants (0 to 3); the list sizes its pools of
     * recycled views from this.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * 标题
     */
    public class TitleHolder {
        /**
         * Filled once by the constructor and written on every title bind.
         */
        private TextView titleView;//标题

        public TitleHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * 收藏和看过的漫画
     */
    public class MangaHolder {
        /**
         * The three separators are reset by bindMangaItem and then chosen in getItemView from
         * lineSwitch and the row position.
         */
        private View allLineView;//所有情况下的加载线1px
        private View halfLineView;//半屏分隔线
        private View bottomLineView;//最后展示条目分隔线

        private RelativeLayout topicLayout;//漫画条目布局
        private View mangaInfoView;//漫画信息布局
        private PostHeadView authorHead;//作者头像框
        private TextView authorName;//作者昵称
        private TextView userTagText;//身份标签展示TextView
        private TextView actionTime;//动态时间
        private TextView circleFromText;//来自那个圈子的名称展示（隐藏）
        private TextView centerText;//看过和收藏文字说明

        private SimpleDraweeView mangaCover;//漫画封面图
        private TextView mangaName;//漫画名字
        private TextView mangaHot;//漫画热度值
        private TextView mangaAuthor;//漫画作者
        private TextView mangaType;//漫画类型
        private ImageView readButton;//阅读按钮（继续阅读与立即阅读）
        private ImageView overIcon;//已完结

        /**
         * Looks up each child view once per inflated layout; the ids must exist in
         * lv_other_people_home_manga or the casts and setVisibility calls fail.
         */
        public MangaHolder(View view) {
            topicLayout = (RelativeLayout) view.findViewById(R.id.lv_top_topic_item);
            mangaInfoView = view.findViewById(R.id.ic_manga_info);//点击事件范围广泛
            allLineView = view.findViewById(R.id.line_all);
            halfLineView = view.findViewById(R.id.line_half);
            authorHead = (PostHeadView) view.findViewById(R.id.iv_head);
            authorName = (TextView) view.findViewById(R.id.tv_left_name);
            actionTime = (TextView) view.findViewById(R.id.tv_left_time);
            circleFromText = (TextView) view.findViewById(R.id.tv_right_from_circle);
            centerText = (TextView) view.findViewById(R.id.tv_center);
            bottomLineView = view.findViewById(R.id.line_bottom);
            // Hidden once when the holder is made; no bind shows it again.
            circleFromText.setVisibility(View.GONE);//隐藏
            mangaCover = (SimpleDraweeView) view.findViewById(R.id.iv_manga_cover);
            mangaName = (TextView) view.findViewById(R.id.tv_manga_name);
            mangaHot = (TextView) view.findViewById(R.id.tv_manga_hot);
            mangaAuthor = (TextView) view.findViewById(R.id.tv_manga_author);
            mangaType = (TextView) view.findViewById(R.id.tv_manga_type);
            readButton = (ImageView) view.findViewById(R.id.iv_read_btn);//继续阅读与立即阅读状态切换
            overIcon = (ImageView) view.findViewById(R.id.iv_is_over);//是否完结
            userTagText = (TextView) view.findViewById(R.id.tv_user_tag);
        }
    }

    /**
     * 回帖、话题、吐槽
     */
    public class PostHolder {
        /**
         * Reset at the start of each post bind, then chosen from lineSwitch and whether the row is
         * last.
         */
        private View allLineView;//所有情况下的加载线1px
        private View halfLineView;//半屏分隔线
        private View bottomLineView;//最后展示条目分隔线

        private PostHeadView authorHead;//作者头像框
        private TextView authorName;//作者昵称
        private TextView userTagText;//身份标签展示TextView
        private TextView postTime;//发表时间
        private TextView circleFromText;//来自那个圈子的名称展示（隐藏）
        private SourceView sourceView;//来自那个圈子TextView

        private TextView contentText;//内容
        private TopicPicView picView;

        /**
         * Its tag is the row position, and its click listener is replaced on every bind.
         */
        private RelativeLayout praiseLayout;
        /**
         * Its tag is the post action entity, and its click goes to the shared clickListener.
         */
        private RelativeLayout commentLayout;
        private TextView praiseText;
        private TextView commentText;
        private ImageView praiseIcon;

        /**
         * Looks up the views of view_homepage_dynamic_item once; later binds only reset their
         * contents.
         */
        public PostHolder(View view) {
            allLineView = view.findViewById(R.id.line_all);
            halfLineView = view.findViewById(R.id.line_half);
            authorHead = (PostHeadView) view.findViewById(R.id.iv_head);
            authorName = (TextView) view.findViewById(R.id.tv_left_name);
            postTime = (TextView) view.findViewById(R.id.tv_left_time);
            circleFromText = (TextView) view.findViewById(R.id.tv_right_from_circle);
            sourceView = (SourceView) view.findViewById(R.id.tv_from_circle);
            contentText = (TextView) view.findViewById(R.id.tv_center);
            picView = (TopicPicView) view.findViewById(R.id.ll_center);
            praiseLayout = (RelativeLayout) view.findViewById(R.id.ib_bottom_praise);
            commentLayout = (RelativeLayout) view.findViewById(R.id.ib_bottom_commentary);
            bottomLineView = view.findViewById(R.id.line_bottom);
            praiseText = (TextView) view.findViewById(R.id.tv_bottom_praise);
            commentText = (TextView) view.findViewById(R.id.tv_bottom_commentary);
            praiseIcon = (ImageView) view.findViewById(R.id.iv_bottom_praise);
            circleFromText.setVisibility(View.GONE);//隐藏
            // Shown when the holder is made; each bind then sets it visible or invisible depending
            // on whether the post has a source club.
            sourceView.setVisibility(View.VISIBLE);//置为显示状态
            userTagText = (TextView) view.findViewById(R.id.tv_user_tag);
        }
    }

    /**
     * 圈子
     */
    public class CircleHolder {
        /**
         * Reset at the start of each circle bind, then chosen from lineSwitch alone.
         */
        private View allLineView;//所有情况下的加载线1px
        private View halfLineView;//半屏分隔线
        private View bottomLineView;//最后展示条目分隔线
        private SimpleDraweeView circleHead;
        private TextView circleName;
        private TextView contentText;
        /**
         * Tagged with the club entity and switched between the join and exit labels on each bind.
         */
        private TextView joinText;

        /**
         * Looks up the views of lv_item_circle_otherhome once per inflated layout.
         */
        public CircleHolder(View view) {
            allLineView = view.findViewById(R.id.line_all);
            halfLineView = view.findViewById(R.id.line_half);
            circleHead = (SimpleDraweeView) view.findViewById(R.id.iv_head);//圈子头像
            circleName = (TextView) view.findViewById(R.id.tv_circle_name);//圈子名称
            contentText = (TextView) view.findViewById(R.id.tv_content);//内容
            joinText = (TextView) view.findViewById(R.id.tv_join);//加入
            bottomLineView = view.findViewById(R.id.line_bottom);
        }
    }

    /**
     * 回帖、话题、吐槽--->单条赞与取消赞的回调接口
     */
    public interface OnPostActionListener {
        /**
         * Called when the post is not yet liked, with the post action, its adapter position and
         * the praise button of that row.
         */
        public void onPraiseClick(PostActionEntity entity, int position, RelativeLayout praiseLayout);

        /**
         * Called when the post is already liked, with the same arguments as onPraiseClick.
         */
        public void onCancelPraiseClick(PostActionEntity entity, int position, RelativeLayout praiseLayout);
    }
}
