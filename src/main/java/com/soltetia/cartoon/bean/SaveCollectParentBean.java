/*
 * Holds the server's list of collect changes. Each entry is a ChangedCollect with a numeric kind
 * plus a manga entity and a novel bean, and callers walk getChangedCollectInfo and read each
 * entry's fields. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or renaming a field breaks reading older serialized copies.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of user/saveCollect: the collect changes the server holds that the app has not.
 */
public class SaveCollectParentBean implements Serializable {
    /**
     * Null until set. The getter returns this same list object rather than a copy, so edits made
     * through it change the bean.
     */
    private ArrayList<SaveCollectParentBean.ChangedCollect> changedCollectInfo;

    public ArrayList<SaveCollectParentBean.ChangedCollect> getChangedCollectInfo() {
        return changedCollectInfo;
    }

    public void setChangedCollectInfo(ArrayList<SaveCollectParentBean.ChangedCollect> changedCollectInfo) {
        this.changedCollectInfo = changedCollectInfo;
    }

    /** What the server answers for one collect change: its kind and the manga or novel. */
    public static class ChangedCollect implements Serializable {
        /**
         * A plain int, so a kind that was never set reads as 0.
         */
        private int collectType;
        /**
         * The manga and novel payloads sit side by side, and either may be null. Serializing an
         * entry writes both objects, so each must be Serializable at runtime or writeObject throws
         * NotSerializableException.
         */
        private com.soltetia.cartoon.entity.CollectInfoEntity mangaCollectInfo;
        private TxtCollectInfoBean bookCollectInfo;

        public int getCollectType() {
            return collectType;
        }

        public void setCollectType(int collectType) {
            this.collectType = collectType;
        }

        public com.soltetia.cartoon.entity.CollectInfoEntity getMangaCollectInfo() {
            return mangaCollectInfo;
        }

        public void setMangaCollectInfo(com.soltetia.cartoon.entity.CollectInfoEntity mangaCollectInfo) {
            this.mangaCollectInfo = mangaCollectInfo;
        }

        public TxtCollectInfoBean getBookCollectInfo() {
            return bookCollectInfo;
        }

        public void setBookCollectInfo(TxtCollectInfoBean bookCollectInfo) {
            this.bookCollectInfo = bookCollectInfo;
        }
    }
}
