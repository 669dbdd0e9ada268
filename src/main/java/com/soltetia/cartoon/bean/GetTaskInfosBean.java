/*
 * Holds task information: a reward string for the day and a list of task themes, each a title with
 * its own list of TaskInfoBean entries. TodayRewardBean groups three integer amounts. All three
 * nested and outer classes are plain accessors with no checks, and none declares a
 * serialVersionUID, so Java computes each id from the class's members.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTaskInfosBean implements Serializable {
    private String todayReward;
    /**
     * Null until set, and returned by reference, so changes through getTaskThemes reach this
     * bean's list.
     */
    private ArrayList<TaskThemeBean> taskThemes;

    public String getTodayReward() {
        return todayReward;
    }

    public void setTodayReward(String todayReward) {
        this.todayReward = todayReward;
    }

    public ArrayList<TaskThemeBean> getTaskThemes() {
        return taskThemes;
    }

    public void setTaskThemes(ArrayList<TaskThemeBean> taskThemes) {
        this.taskThemes = taskThemes;
    }

    /**
     * Non-static inner class. Its three amounts default to 0 when not set, and nothing here totals
     * or compares them.
     */
    public class TodayRewardBean implements Serializable {
        private int readingCoupon;
        private int giftCoin;
        private int mangaCoin;

        public int getGiftCoin() {
            return giftCoin;
        }

        public void setGiftCoin(int giftCoin) {
            this.giftCoin = giftCoin;
        }

        public int getMangaCoin() {
            return mangaCoin;
        }

        public void setMangaCoin(int mangaCoin) {
            this.mangaCoin = mangaCoin;
        }

        public int getReadingCoupon() {
            return readingCoupon;
        }

        public void setReadingCoupon(int readingCoupon) {
            this.readingCoupon = readingCoupon;
        }
    }

    /**
     * Non-static inner class, so it needs an enclosing GetTaskInfosBean. Its taskInfos list is
     * null until set and is returned by reference.
     */
    public class TaskThemeBean implements Serializable {
        private String title;
        private ArrayList<TaskInfoBean> taskInfos;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<TaskInfoBean> getTaskInfos() {
            return taskInfos;
        }

        public void setTaskInfos(ArrayList<TaskInfoBean> taskInfos) {
            this.taskInfos = taskInfos;
        }
    }
}
