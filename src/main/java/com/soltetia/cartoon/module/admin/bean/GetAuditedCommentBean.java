/*
 * Holds one page of already-audited comments: totals for paging plus a list of entries. Each entry
 * carries the author, text, pictures, timestamps and the ids that locate the comment. It only
 * stores values through getters and setters and does no parsing or checks.
 */
package com.soltetia.cartoon.module.admin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAuditedCommentBean implements Serializable {

    private static final long serialVersionUID = 4302015870629999458L;

    /**
     * total and totalPages are stored exactly as received; nothing here checks that they agree
     * with the size of items.
     */
    private int total;
    private int totalPages;
    /**
     * Stays null until setItems is called, so readers should check for null before iterating.
     */
    private ArrayList<GetAuditedComment> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public ArrayList<GetAuditedComment> getItems() {
        return items;
    }

    public void setItems(ArrayList<GetAuditedComment> items) {
        this.items = items;
    }

    /**
     * Not static, so each instance needs an enclosing GetAuditedCommentBean, and serializing an
     * entry also writes that enclosing bean.
     */
    public class GetAuditedComment implements Serializable {

        private static final long serialVersionUID = -3820145824525288155L;
        private int userId;
        private String userNick;
        private String userPicUrl;
        private String area;
        /**
         * Both time fields are kept as raw strings; any parsing or formatting happens wherever
         * they are read.
         */
        private String createTime;
        private String auditUtcTimestamp;
        private String content;
        /**
         * Null until set; an entry without pictures may hold null rather than an empty list.
         */
        private ArrayList<String> pictureUrls;
        /**
         * Book and manga comments and topics are identified by int ids, which default to 0 when
         * not set.
         */
        private int bookCommentId;
        private int bookTopicId;
        private int mangaCommentId;
        private int mangaTopicId;
        /**
         * Club ids are strings rather than ints, so an unset club id is null rather than 0.
         */
        private String clubPostId;
        private String clubReplyId;
        private String clubTopicId;


        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getUserPicUrl() {
            return userPicUrl;
        }

        public void setUserPicUrl(String userPicUrl) {
            this.userPicUrl = userPicUrl;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAuditUtcTimestamp() {
            return auditUtcTimestamp;
        }

        public void setAuditUtcTimestamp(String auditUtcTimestamp) {
            this.auditUtcTimestamp = auditUtcTimestamp;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<String> getPictureUrls() {
            return pictureUrls;
        }

        public void setPictureUrls(ArrayList<String> pictureUrls) {
            this.pictureUrls = pictureUrls;
        }

        public int getBookCommentId() {
            return bookCommentId;
        }

        public void setBookCommentId(int bookCommentId) {
            this.bookCommentId = bookCommentId;
        }

        public int getBookTopicId() {
            return bookTopicId;
        }

        public void setBookTopicId(int bookTopicId) {
            this.bookTopicId = bookTopicId;
        }

        public int getMangaCommentId() {
            return mangaCommentId;
        }

        public void setMangaCommentId(int mangaCommentId) {
            this.mangaCommentId = mangaCommentId;
        }

        public int getMangaTopicId() {
            return mangaTopicId;
        }

        public void setMangaTopicId(int mangaTopicId) {
            this.mangaTopicId = mangaTopicId;
        }

        public String getClubPostId() {
            return clubPostId;
        }

        public void setClubPostId(String clubPostId) {
            this.clubPostId = clubPostId;
        }

        public String getClubReplyId() {
            return clubReplyId;
        }

        public void setClubReplyId(String clubReplyId) {
            this.clubReplyId = clubReplyId;
        }

        public String getClubTopicId() {
            return clubTopicId;
        }

        public void setClubTopicId(String clubTopicId) {
            this.clubTopicId = clubTopicId;
        }

    }
}
