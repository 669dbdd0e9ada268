/*
 * Builds a page-side copy of a fan circle from a ClubDetailBean. The only constructor reads each
 * bean getter once and stores the result, and after that the entity keeps no link to the bean
 * itself. The setters reassign fields here only, so changing join or memberTotal leaves the bean's
 * values as they were.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ClubDetailBean;

/**
 * A fan circle as its page shows it.
 */
public class ClubDetailEntity {
    private String name;
    private String cover;
    private String introduction;
    /**
     * Both totals are taken as the bean reports them, and nothing here keeps them non-negative or
     * in step with later changes to join.
     */
    private int memberTotal;
    private int postTotal;
    private String shareContent;
    private String shareUrl;
    private boolean join;
    private boolean registration;
    private MangaInfoEntity mangaInfoEntity;

    /**
     * A null bean throws NullPointerException at the first getter. Strings and the MangaInfoEntity
     * are stored by reference, so that manga object is shared with whatever the bean returned. The
     * int and boolean fields are copied by value.
     */
    public ClubDetailEntity(ClubDetailBean bean) {
        name = bean.getName();
        cover = bean.getCover();
        introduction = bean.getIntroduction();
        memberTotal = bean.getMemberTotal();
        postTotal = bean.getPostTotal();
        shareContent = bean.getShareContent();
        shareUrl = bean.getShareUrl();
        join = bean.isJoin();
        registration = bean.isRegistration();
        // The bean's getter is getManga while the field here is mangaInfoEntity, and the object
        // itself is stored, not a copy.
        mangaInfoEntity = bean.getManga();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public int getPostTotal() {
        return postTotal;
    }

    public void setPostTotal(int postTotal) {
        this.postTotal = postTotal;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public boolean isRegistration() {
        return registration;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    public MangaInfoEntity getMangaInfoEntity() {
        return mangaInfoEntity;
    }

    public void setMangaInfoEntity(MangaInfoEntity mangaInfoEntity) {
        this.mangaInfoEntity = mangaInfoEntity;
    }

}
