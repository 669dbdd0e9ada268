/*
 * Models one user message as a top-level record whose details sit in three nested types. Subject
 * holds the text, a UserInfoBean and reply data. RelatedContent holds a picture and text. Source
 * holds manga and club identifiers and names. Each nested object is reached only through its outer
 * getter and stays null until set, so a reader must check it before going deeper. The whole graph
 * can be serialized together only if a non-null UserInfoBean is Serializable too.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetUserMessagesResultBean implements Serializable {
    /**
     * id is a String while targetId is an int, so the two identifiers cannot be compared without
     * converting one of them. targetId reads 0 until set.
     */
    private String id;
    private int targetId;
    /**
     * time is kept as text, and this class neither parses nor validates it.
     */
    private String time;
    private String version;
    private Subject subject;
    private RelatedContent relatedContent;
    private Source source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    /**
     * Static nested, so an instance needs no outer object and holds no hidden reference to one; it
     * serializes on its own.
     */
    public static class Subject implements Serializable {
        private String text;
        /**
         * Serializing a Subject with a non-null user requires UserInfoBean to be Serializable;
         * otherwise writing it throws NotSerializableException.
         */
        private UserInfoBean user;
        /**
         * reply and replyId are stored separately. Nothing here keeps replyId null when reply is
         * false, or requires it to be set when reply is true.
         */
        private boolean reply;
        private String replyId;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public UserInfoBean getUser() {
            return user;
        }

        public void setUser(UserInfoBean user) {
            this.user = user;
        }

        public boolean isReply() {
            return reply;
        }

        public void setReply(boolean reply) {
            this.reply = reply;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

    }

    public static class RelatedContent implements Serializable {
        private String picture;
        private String text;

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

    public static class Source implements Serializable {
        /**
         * The manga flag does not select fields by itself. mangaId and mangaName, and clubId,
         * postId and clubName, are all independent fields, and setting one group never clears the
         * other.
         */
        private boolean manga;
        private int mangaId;
        private String clubId;
        private String postId;
        private String mangaName;
        private String clubName;

        public boolean isManga() {
            return manga;
        }

        public void setManga(boolean manga) {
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
