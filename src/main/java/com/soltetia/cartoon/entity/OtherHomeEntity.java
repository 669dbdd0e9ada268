/*
 * Holds one row of another user's home page. Every field starts null or 0 and is filled only by
 * setters, and nothing here ties the payload fields to adapterLayoutType or type, so a row can
 * carry several payloads or none. The nested Club carries a circle's id, name, cover, introduction
 * and join state. Like the outer class, Club fixes serialVersionUID at 1.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

/**
 * One row of another user's home page (adapterLayoutType: OtherHomeAdapter's TYPE_ constants):
 * a title, a circle, a post, or a manga read (type 2) or collected (type 1). lineSwitch picks the
 * row's bottom line.
 */
public class OtherHomeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int adapterLayoutType;
    /**
     * type and the two manga fields are independent: setting type to 2 does not fill
     * readMangaAction, so the code building the row sets both.
     */
    private int type;
    /**
     * An int stored as given; this class defines no allowed values for it.
     */
    private int lineSwitch;
    private String title;
    private Club clubsResultEntity;
    private PostActionEntity postAction;
    private MangaActionEntity readMangaAction;
    private MangaActionEntity saveMangaAction;

    public int getAdapterLayoutType() {
        return adapterLayoutType;
    }

    public void setAdapterLayoutType(int adapterLayoutType) {
        this.adapterLayoutType = adapterLayoutType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLineSwitch() {
        return lineSwitch;
    }

    public void setLineSwitch(int lineSwitch) {
        this.lineSwitch = lineSwitch;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Club getClubsResultEntity() {
        return clubsResultEntity;
    }

    public void setClubsResultEntity(Club clubsResultEntity) {
        this.clubsResultEntity = clubsResultEntity;
    }

    public PostActionEntity getPostAction() {
        return postAction;
    }

    public void setPostAction(PostActionEntity postAction) {
        this.postAction = postAction;
    }

    public MangaActionEntity getReadMangaAction() {
        return readMangaAction;
    }

    public void setReadMangaAction(MangaActionEntity readMangaAction) {
        this.readMangaAction = readMangaAction;
    }

    public MangaActionEntity getSaveMangaAction() {
        return saveMangaAction;
    }

    public void setSaveMangaAction(MangaActionEntity saveMangaAction) {
        this.saveMangaAction = saveMangaAction;
    }

    /**
     * A static nested class, so a Club is created on its own with new OtherHomeEntity.Club(),
     * unlike the inner BannerItemEntity of ModularBannerEntity.
     */
    public static class Club implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The circle id is kept as a string and not parsed here.
         */
        private String id;
        private String name;
        private String cover;
        private String introduction;
        /**
         * False until setAlreadyJoined is called.
         */
        private boolean alreadyJoined;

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

        public boolean isAlreadyJoined() {
            return alreadyJoined;
        }

        public void setAlreadyJoined(boolean alreadyJoined) {
            this.alreadyJoined = alreadyJoined;
        }
    }
}
