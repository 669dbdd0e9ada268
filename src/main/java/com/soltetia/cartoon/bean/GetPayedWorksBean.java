/*
 * Holds a list of Work entries, each with an id, a type, three int flags and display strings:
 * name, cover image URL, newest content and author. Nothing is computed: values go in through
 * setters and come back unchanged from getters, and the list getter hands out the stored list
 * itself.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetPayedWorksBean implements Serializable {
    private ArrayList<Work> works;

    public ArrayList<Work> getWorks() {
        return works;
    }

    public void setWorks(ArrayList<Work> works) {
        this.works = works;
    }

    public static class Work implements Serializable {
        private int worksId;
        /**
         * worksType is an int code with no values defined in this class, and it reads 0 when
         * unset.
         */
        private int worksType;
        /**
         * isAutoPay, worksIsHide and worksIsOver are flags held as int, not boolean. Nothing here
         * limits them to 0 and 1, and a flag that was never set reads 0.
         */
        private int isAutoPay;
        private int worksIsHide;
        private int worksIsOver;
        private String worksName;
        /**
         * The cover image URL is kept as a String and is not parsed or checked here.
         */
        private String worksCoverimageUrl;
        private String worksNewestContent;
        private String worksAuthor;

        public int getWorksId() {
            return worksId;
        }

        public void setWorksId(int worksId) {
            this.worksId = worksId;
        }

        public int getWorksType() {
            return worksType;
        }

        public void setWorksType(int worksType) {
            this.worksType = worksType;
        }

        public int getIsAutoPay() {
            return isAutoPay;
        }

        public void setIsAutoPay(int isAutoPay) {
            this.isAutoPay = isAutoPay;
        }

        public int getWorksIsHide() {
            return worksIsHide;
        }

        public void setWorksIsHide(int worksIsHide) {
            this.worksIsHide = worksIsHide;
        }

        public int getWorksIsOver() {
            return worksIsOver;
        }

        public void setWorksIsOver(int worksIsOver) {
            this.worksIsOver = worksIsOver;
        }

        public String getWorksName() {
            return worksName;
        }

        public void setWorksName(String worksName) {
            this.worksName = worksName;
        }

        public String getWorksCoverimageUrl() {
            return worksCoverimageUrl;
        }

        public void setWorksCoverimageUrl(String worksCoverimageUrl) {
            this.worksCoverimageUrl = worksCoverimageUrl;
        }

        public String getWorksNewestContent() {
            return worksNewestContent;
        }

        public void setWorksNewestContent(String worksNewestContent) {
            this.worksNewestContent = worksNewestContent;
        }

        public String getWorksAuthor() {
            return worksAuthor;
        }

        public void setWorksAuthor(String worksAuthor) {
            this.worksAuthor = worksAuthor;
        }
    }
}
