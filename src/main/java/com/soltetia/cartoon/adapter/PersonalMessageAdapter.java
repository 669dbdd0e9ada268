/*
 * Binds rows of the user's message list: the sender's avatar, name, id tags and time, the message
 * text, a quoted related post or comment, the source manga or club, and a reply button. Each bind
 * first resets views that a recycled row may have changed. It then fills them from the entity's
 * subject, related content and source. Taps on the text, the related block and the reply button
 * all go to one shared listener, which tells them apart by the tag each view carries.
 */
package com.soltetia.cartoon.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.EmojiUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.GetUserMessagesResultEntity;
import com.soltetia.cartoon.entity.UserInfoEntity;
import com.kankan.manhua.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalMessageAdapter extends TemplateAdapter<GetUserMessagesResultEntity>
{

    /**
     * Marks where the poster's name ends in the related text; the text up to and including it is
     * rendered apart from the rest.
     */
    private final String postSuffix = "的帖子：";
    private final String commentSuffix = "的评论：";
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.lv_personal_msg_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, GetUserMessagesResultEntity entity, int position)
    {
        if(entity == null)
        {
            return;
        }

        final PostHeadView headView = (PostHeadView)holder.findView(R.id.iv_left_head);
        final TextView nameView = (TextView)holder.findView(R.id.tv_left_name);
        final TextView timeView = (TextView)holder.findView(R.id.tv_left_time);
        final SourceView sourceView = (SourceView)holder.findView(R.id.tv_from_circle);
        final TextView centerpostView = (TextView)holder.findView(R.id.tv_center);
        final RelativeLayout rlBottomCommentary = (RelativeLayout)holder.findView(R.id.rl_bottom_commentary);
        final TextView tvBottomCommentary = (TextView)holder.findView(R.id.tv_bottom_commentary);
        final TopicPicView topicPicView = (TopicPicView)holder.findView(R.id.ll_center);
        final LinearLayout relatedLayout = (LinearLayout)holder.findView(R.id.ll_related_content_layout);
        final SimpleDraweeView relatedPostHead = (SimpleDraweeView)holder.findView(R.id.iv_related_content_pic);
        final TextView relatedContentView = (TextView)holder.findView(R.id.tv_related_content);
        Resources resources = holder.getContext().getResources();
        final TextView tvUserTag =(TextView)holder.findView(R.id.tv_user_tag);

        // Reset for recycled rows: the related block is hidden, the picture view is emptied and
        // gone, the left padding comes from the space_59 dimension, and the reply label is
        // restored.
        relatedLayout.setVisibility(View.INVISIBLE);
        topicPicView.setVisibility(View.GONE);
        centerpostView.setPadding((int)resources.getDimension(com.yingqidm.pay.R.dimen.space_59), 0, 0, 0);
        topicPicView.setPadding((int)resources.getDimension(com.yingqidm.pay.R.dimen.space_59), 0, 0, 0);
        topicPicView.removeAllViews();
        tvBottomCommentary.setText(resources.getString(R.string.str_reply));


        // 来源为空或来源是漫画时隐藏评论回复按钮
        if(entity.getSource() != null)
        {
            if(entity.getSource().isManga())
            {
                rlBottomCommentary.setVisibility(View.GONE);
            }
            else
            {
                rlBottomCommentary.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            rlBottomCommentary.setVisibility(View.GONE);
        }

        if(entity.getSubject() != null)
        {
            UserInfoEntity userInfoEntity = entity.getSubject().getUser();

            if(userInfoEntity != null)
            {
                headView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(userInfoEntity.getAvatar())));
                nameView.setText(userInfoEntity.getNickName());
                // A non-empty, all-digit id string is parsed; any other id falls back to getIntId.
                // For example, "1024" gives 1024, while "u12" uses getIntId.
                if(!StringUtils.isEmptyString(userInfoEntity.getId())){
                	if(isNumeric(userInfoEntity.getId())){
                		headView.setUserId(Integer.parseInt(userInfoEntity.getId()));
                	}else{
                		headView.setUserId(userInfoEntity.getIntId());
                	}
                }else{
                	headView.setUserId(userInfoEntity.getIntId());
                }
                headView.setOnClick(new PostHeadView.HeadClickListener()
                {
                    @Override
                    public void onHeadClick() {
                        EventTracker.trackPersonMsgHead(holder.getContext());
                    }
                });

                IdTagUtils.showIdTags(userInfoEntity.getIdTags(), nameView, tvUserTag);
            }
            else
            {
                headView.setImageURI(Uri.parse(""));
                // Without a user, the head gets id -1, and the name and tag are cleared.
                headView.setUserId(-1);
                nameView.setText("");
                tvUserTag.setVisibility(View.GONE);
            }


            timeView.setText(TimeUtils.formatTime(entity.getTime()));

            centerpostView.setText(EmojiUtils.parseContent(holder.getContext(), entity.getSubject().getText()));
            // LinkMovementMethod lets links inside the parsed text receive taps.
            centerpostView.setMovementMethod(LinkMovementMethod.getInstance());
            centerpostView.setOnClickListener(clickListener);
            // The source is the tag clickListener reads for the text view.
            centerpostView.setTag(entity.getSource());

        }
        else
        {
            // Without a subject, only the time is cleared.
            timeView.setText("");
        }

        if(entity.getRelatedContent() != null)
        {
            relatedLayout.setVisibility(View.VISIBLE);

            // An empty picture hides the thumbnail; otherwise the image is loaded and shown.
            if(StringUtils.isEmptyString(entity.getRelatedContent().getPicture()))
            {
                relatedPostHead.setVisibility(View.GONE);
            }
            else
            {
                relatedPostHead.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(entity.getRelatedContent().getPicture())));
                relatedPostHead.setVisibility(View.VISIBLE);
            }

            String name = "";
            String string = StringUtils.toStringOrEmpty(entity.getRelatedContent().getText());

            if(!StringUtils.isEmptyString(string))
            {

                // The name is the text up to and including the first post suffix, or else the
                // comment suffix. For example, a name N followed by the post suffix and a body B
                // splits into N plus the suffix, then B. With neither suffix, the name is empty
                // and the whole text is the remainder.
                if(string.contains(postSuffix))
                {
                    name = string.substring(0, string.indexOf(postSuffix) + postSuffix.length());
                }
                else if(string.contains(commentSuffix))
                {
                    name = string.substring(0, string.indexOf(commentSuffix) + commentSuffix.length());
                }

                // The name part goes through parseContent; the remainder goes through parseText
                // and is appended as its plain string.
                relatedContentView.setText(EmojiUtils.parseContent(holder.getContext(),name).append(EmojiUtils.parseText(string.substring(name.length(), string.length()),null).toString()));
                relatedContentView.setOnTouchListener(EmojiUtils.getLinkTouchListener());
                relatedLayout.setOnClickListener(clickListener);
                relatedLayout.setTag(entity.getSource());
            }
            else
            {
                // Related content with empty text hides the whole block.
                relatedLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            relatedLayout.setVisibility(View.GONE);
        }

        if(entity.getSource() != null)
        {
            sourceView.setVisibility(View.VISIBLE);

            if(entity.getSource().isManga())
            {
                // A manga source shows the from label, the manga label and the manga name with a
                // closing 》, and records the manga id. Other sources show the club name and record
                // the club id.
                sourceView.setText(resources.getString(R.string.str_from) + resources.getString(R.string.str_manage_from) + StringUtils.toStringOrEmpty(entity.getSource().getMangaName()) + "》");
                sourceView.setMangaId(entity.getSource().getMangaId());
            }
            else
            {
                sourceView.setText(resources.getString(R.string.str_from) + StringUtils.toStringOrEmpty(entity.getSource().getClubName()));
                sourceView.setClubId(entity.getSource().getClubId());
            }

            sourceView.setOnClick(new SourceView.OnSourceClickListener()
            {
                @Override
                public void onSourceClick() {
                    EventTracker.trackPersonMsgFrom(holder.getContext());
                }
            });
        }
        else
        {
            sourceView.setVisibility(View.GONE);
        }

        // This last step sets the reply button: visible only when the subject is a reply, else
        // INVISIBLE so the row keeps its height. The row's entity is stored under
        // tag_private_msg_reply.
        rlBottomCommentary.setVisibility(entity.getSubject() != null && entity.getSubject().isReply() ? View.VISIBLE : View.INVISIBLE);
        rlBottomCommentary.setTag(R.id.tag_private_msg_reply, entity);
        rlBottomCommentary.setOnClickListener(clickListener);
    }


    private boolean isNumeric(String str){
    	// matches needs the whole string to be digits. The pattern also accepts an empty string,
    	// which the caller checks for first. The pattern is compiled again on each call.
    	Pattern pattern = Pattern.compile("[0-9]*");
    	Matcher isNum = pattern.matcher(str);
    	return isNum.matches();
    }
}
