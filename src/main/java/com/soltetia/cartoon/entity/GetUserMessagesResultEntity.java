/*
 * Converts a GetUserMessagesResultBean into a serializable tree: top-level target id, time,
 * version and id, plus a Subject (text, a UserInfoEntity built from the bean's user, a reply flag
 * and reply id), a RelatedContent (picture and text) and a Source (a manga flag, manga id, and
 * club, post and name strings). The outer constructor builds each nested part from the matching
 * bean part, and each part's constructor returns early when that part is null. Strings go through
 * StringUtils.toStringOrEmpty, while ints and booleans are copied directly.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUserMessagesResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GetUserMessagesResultEntity implements Serializable {
    private static final long serialVersionUID = 8142306845330289314L;
    private int targetId;
    private String time;
    private Subject subject;
    private RelatedContent relatedContent;
    private Source source;
    private String version;
    private String id;

    public GetUserMessagesResultEntity() {
    }

    /**
     * A null result leaves all fields at defaults, so subject, relatedContent and source stay
     * null. A non-null result always creates all three nested objects, even when the bean's part
     * is null. Example: if getSubject() returns null, subject is a non-null Subject whose text,
     * user and replyId are null and reply is false.
     */
    public GetUserMessagesResultEntity(GetUserMessagesResultBean result) {
        if (result == null) {
            return;
        }
        targetId = result.getTargetId();
        time = StringUtils.toStringOrEmpty(result.getTime());
        // Subject is a non-static inner class, so this call binds it to this entity as its
        // enclosing instance; RelatedContent and Source below are bound the same way.
        subject = new Subject(result.getSubject());
        relatedContent = new RelatedContent(result.getRelatedContent());
        source = new Source(result.getSource());
        version = StringUtils.toStringOrEmpty(result.getVersion());
        id = StringUtils.toStringOrEmpty(result.getId());
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public RelatedContent getRelatedContent() {
        return relatedContent;
    }

    public void setRelatedContent(RelatedContent relatedContent) {
        this.relatedContent = relatedContent;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * As an inner class, each Subject keeps a hidden reference to its enclosing
     * GetUserMessagesResultEntity, and that outer object is written too when a Subject is
     * serialized.
     */
    public class Subject implements Serializable {
        private static final long serialVersionUID = 425344304383801873L;
        private String text;
        private UserInfoEntity user;
        private boolean reply;
        private String replyId;

        public Subject() {
        }

        /**
         * UserInfoEntity is built from bean.getUser() without any check here; what it does with a
         * null user depends on UserInfoEntity itself.
         */
        public Subject(GetUserMessagesResultBean.Subject bean) {
            if (bean == null) {
                return;
            }
            text = StringUtils.toStringOrEmpty(bean.getText());
            user = new UserInfoEntity(bean.getUser());
            reply = bean.isReply();
            replyId = StringUtils.toStringOrEmpty(bean.getReplyId());
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public UserInfoEntity getUser() {
            return user;
        }

        public void setUser(UserInfoEntity user) {
            this.user = user;
        }

        public boolean isReply() {
            return reply;
        }

        /**
         * The setter is named setIsReply while the getter is isReply, so lookups that expect a
         * setReply method find none.
         */
        public void setIsReply(boolean reply) {
            this.reply = reply;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }
    }

    /**
     * Holds the related picture and text as strings; a null bean leaves both null, while a
     * non-null bean routes both through toStringOrEmpty.
     */
    public class RelatedContent implements Serializable {
        private static final long serialVersionUID = 6126067915152081528L;
        private String picture;
        private String text;

        public RelatedContent() {
        }

        public RelatedContent(GetUserMessagesResultBean.RelatedContent bean) {
            if (bean == null) {
                return;
            }
            picture = StringUtils.toStringOrEmpty(bean.getPicture());
            text = StringUtils.toStringOrEmpty(bean.getText());
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * manga and mangaId are primitives, so a null bean yields false and 0 while clubId, postId,
     * mangaName and clubName stay null; with a non-null bean those four strings pass through
     * toStringOrEmpty.
     */
    public class Source implements Serializable {
        private static final long serialVersionUID = -3749710228985671970L;
        private boolean manga;
        private int mangaId;
        private String clubId;
        private String postId;
        private String mangaName;
        private String clubName;

        public Source() {
        }

        public Source(GetUserMessagesResultBean.Source bean) {
            if (bean == null) {
                return;
            }
            manga = bean.isManga();
            mangaId = bean.getMangaId();
            clubId = StringUtils.toStringOrEmpty(bean.getClubId());
            postId = StringUtils.toStringOrEmpty(bean.getPostId());
            mangaName = StringUtils.toStringOrEmpty(bean.getMangaName());
            clubName = StringUtils.toStringOrEmpty(bean.getClubName());
        }

        public boolean isManga() {
            return manga;
        }

        /**
         * Like setIsReply, the setter carries the is prefix that the getter isManga also uses.
         */
        public void setIsManga(boolean manga) {
            this.manga = manga;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }
    }
}
