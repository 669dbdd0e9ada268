/*
 * Carries one item of a post list: text, five times, two counters, several flags, pictures and id
 * tags. It also holds two Author references, two PostInfo references, the ClubInfo it came from
 * and, for ad rows, an ad. Three static nested classes, Author, PostInfo and ClubInfo, group the
 * parts with several fields of their own. Like the outer class they are serializable with a fixed
 * serialVersionUID, so a whole item can be written and read back as one object graph. Every
 * accessor stores or returns a value as given, and no field is derived from another.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.UserIdTagsBean;

/**
 * A post (topic) of a fan circle, or an ad row among posts (viewType 1).
 */
public class TopicEntity implements Serializable {
    /**
     * The fixed value keeps serialized items readable after compatible class changes as long as it
     * stays 1L; each nested class fixes its own in the same way.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The item's id is a string, while Author and PostInfo identify their objects by an int intId,
     * so ids cannot be compared across them without conversion.
     */
    private String id;
    /**
     * type and viewType are two separate ints, both 0 until set. A row therefore reads as viewType
     * 0, not as an ad row, until viewType is set.
     */
    private int type;
    private int viewType;
    /**
     * position is only stored; nothing here keeps it in step with the item's place in any list.
     */
    private int position;
    private String content;
    private String parentContent;
    /**
     * The five times are kept as strings exactly as set; no accessor parses or orders them.
     */
    private String postTime;
    private String likeTime;
    private String postLikeTime;
    private String replyTime;
    private String activateTime;
    /**
     * commentTotal and zanTotal are plain counters set from outside, and setting alreadyLiked does
     * not change zanTotal.
     */
    private int commentTotal;
    private int zanTotal;
    private boolean alreadyLiked;
    private boolean hot;
    private boolean top;
    private boolean essential;
    private boolean rootReply;
    /**
     * author and myCommentaAuthor are both Author objects and may be null independently; when the
     * item is serialized, each non-null one is written along with it.
     */
    private Author author;
    private Author myCommentaAuthor;
    private PostInfo postBeanInfo;
    private PostInfo parentPostInfo;
    private ClubInfo sourceClubBean;
    private ArrayList<String> pictures;
    /**
     * This list is separate from the idTags list inside author, and both getters return the stored
     * list itself rather than a copy.
     */
    private ArrayList<UserIdTagsBean> idTags;
    /**
     * null until set. Serialization writes it with the item, which works only if AdEntity.Ad is
     * serializable.
     */
    private AdEntity.Ad ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public String getPostLikeTime() {
        return postLikeTime;
    }

    public void setPostLikeTime(String postLikeTime) {
        this.postLikeTime = postLikeTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }

    public void setAlreadyLiked(boolean alreadyLiked) {
        this.alreadyLiked = alreadyLiked;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isEssential() {
        return essential;
    }

    public void setEssential(boolean essential) {
        this.essential = essential;
    }

    public boolean isRootReply() {
        return rootReply;
    }

    public void setRootReply(boolean rootReply) {
        this.rootReply = rootReply;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Author getMyCommentaAuthor() {
        return myCommentaAuthor;
    }

    public void setMyCommentaAuthor(Author myCommentaAuthor) {
        this.myCommentaAuthor = myCommentaAuthor;
    }

    public PostInfo getPostBeanInfo() {
        return postBeanInfo;
    }

    public void setPostBeanInfo(PostInfo postBeanInfo) {
        this.postBeanInfo = postBeanInfo;
    }

    public PostInfo getParentPostInfo() {
        return parentPostInfo;
    }

    public void setParentPostInfo(PostInfo parentPostInfo) {
        this.parentPostInfo = parentPostInfo;
    }

    public ClubInfo getSourceClubBean() {
        return sourceClubBean;
    }

    public void setSourceClubBean(ClubInfo sourceClubBean) {
        this.sourceClubBean = sourceClubBean;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }

    public AdEntity.Ad getAd() {
        return ad;
    }

    public void setAd(AdEntity.Ad ad) {
        this.ad = ad;
    }

    /**
     * Being static, an Author holds no reference to an enclosing TopicEntity, so it can be built,
     * shared between items and serialized on its own. Its intId defaults to 0 and its tag list to
     * null.
     */
    public static class Author implements Serializable {
        private static final long serialVersionUID = 1L;
        private int intId;
        private String avatar;
        private String nickName;
        private String userName;
        private ArrayList<UserIdTagsBean> idTags;

        public int getIntId() {
            return intId;
        }

        public void setIntId(int intId) {
            this.intId = intId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public ArrayList<UserIdTagsBean> getIdTags() {
            return idTags;
        }

        public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
            this.idTags = idTags;
        }
    }

    /**
     * Serves as the type of both postBeanInfo and parentPostInfo, so both references carry the
     * same three values: an int intId, a user name and content text.
     */
    public static class PostInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private int intId;
        private String userName;
        private String content;

        public int getIntId() {
            return intId;
        }

        public void setIntId(int intId) {
            this.intId = intId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * id and postId are strings, while clubId and intMangaId are ints. name and clubName are two
     * separate strings. The manga flag sits beside mangaName and intMangaId with nothing here
     * linking them, so setting it false leaves those values as they were.
     */
    public static class ClubInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String postId;
        private int clubId;
        private String name;
        private String clubName;
        private boolean manga;
        private String mangaName;
        private int intMangaId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public int getClubId() {
            return clubId;
        }

        public void setClubId(int clubId) {
            this.clubId = clubId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

        public boolean isManga() {
            return manga;
        }

        public void setManga(boolean manga) {
            this.manga = manga;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public int getIntMangaId() {
            return intMangaId;
        }

        public void setIntMangaId(int intMangaId) {
            this.intMangaId = intMangaId;
        }
    }
}
