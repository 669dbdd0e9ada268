/*
 * Holds a fan circle's data as plain fields: the id as a string, the counts as ints, two booleans
 * for the current user's state, and the related manga as a MangaInfoEntity. The boolean getters
 * use the is-prefix (isJoin, isRegistration), the form JavaBean tools use for boolean properties.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.MangaInfoEntity;
import java.io.Serializable;

/**
 * A fan circle (club/getClub): name, cover, intro, members and posts, share text, whether the user joined it and signed in today, and its manga.
 */
public class ClubDetailBean implements Serializable {
    /**
     * The id is a String, not a number, and is kept as given.
     */
    private String id;
    private String name;
    private String cover;
    private String introduction;
    /**
     * The counts are ints that read 0 until set, so a missing count looks the same as zero.
     */
    private int memberTotal;
    private int postTotal;
    private String shareContent;
    private String shareUrl;
    /**
     * join and registration read false until set, so an absent value looks the same as false.
     */
    private boolean join;
    private boolean registration;
    /**
     * null when the circle has no manga in the source.
     */
    private MangaInfoEntity manga;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public MangaInfoEntity getManga() {
        return manga;
    }

    public void setManga(MangaInfoEntity manga) {
        this.manga = manga;
    }

}
