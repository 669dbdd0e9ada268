/*
 * Mirrors SaveCollectParentBean for reading history: a list of ChangedReadhistory entries, each
 * with an int kind plus a manga history entity and a novel history bean. Callers read the list and
 * inspect each entry. Without a serialVersionUID, the derived one changes with any change to the
 * fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of user/saveReadhistory: the history changes the server holds that the app has not.
 */
public class SaveReadhistoryParentBean implements Serializable {
    /**
     * Null until set. The getter hands out this list itself, so changes made through it are seen
     * by the bean.
     */
    private ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> changedReadhistoryInfo;

    public ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> getChangedReadhistoryInfo() {
        return changedReadhistoryInfo;
    }

    public void setChangedReadhistoryInfo(ArrayList<SaveReadhistoryParentBean.ChangedReadhistory> changedReadhistoryInfo) {
        this.changedReadhistoryInfo = changedReadhistoryInfo;
    }

    /** What the server answers for one history change: its kind and the manga or novel. */
    public static class ChangedReadhistory implements Serializable {
        /**
         * The kind is an int that defaults to 0, so an unset kind looks the same as an explicit 0.
         */
        private int readhistoryType;
        /**
         * Both payload fields may be null. Serializing an entry also writes these objects, which
         * then must be Serializable or writeObject throws NotSerializableException.
         */
        private com.soltetia.cartoon.entity.ReadhistoryInfoEntity mangaReadhistory;
        private TxtReadhistoryInfoBean bookReadhistory;

        public int getReadhistoryType() {
            return readhistoryType;
        }

        public void setReadhistoryType(int readhistoryType) {
            this.readhistoryType = readhistoryType;
        }

        public com.soltetia.cartoon.entity.ReadhistoryInfoEntity getMangaReadhistory() {
            return mangaReadhistory;
        }

        public void setMangaReadhistory(com.soltetia.cartoon.entity.ReadhistoryInfoEntity mangaReadhistory) {
            this.mangaReadhistory = mangaReadhistory;
        }

        public TxtReadhistoryInfoBean getBookReadhistory() {
            return bookReadhistory;
        }

        public void setBookReadhistory(TxtReadhistoryInfoBean bookReadhistory) {
            this.bookReadhistory = bookReadhistory;
        }
    }
}
