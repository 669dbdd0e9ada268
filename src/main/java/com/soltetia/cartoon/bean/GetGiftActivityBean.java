/*
 * Nests a status and two Info blocks under one RegActivity value; each Info bundles a message, a
 * button text, an image URL and an action code. The outer bean only wraps that single RegActivity.
 * Every level is Serializable, so the whole tree can be serialized together. No level checks or
 * converts values: each getter returns what its setter last stored, or null or 0 if nothing was
 * set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetGiftActivityBean implements Serializable {
    /**
     * Null until set, so a call like getRegActivitys().getBootInfo() needs a null check first.
     */
    private RegActivity regActivitys;

    public RegActivity getRegActivitys() {
        return regActivitys;
    }

    public void setRegActivitys(RegActivity regActivitys) {
        this.regActivitys = regActivitys;
    }

    public static class RegActivity implements Serializable {
        /**
         * Plain int code stored as given; an unset value reads 0.
         */
        private int status;
        private Info bootInfo;
        private Info completeInfo;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Info getBootInfo() {
            return bootInfo;
        }

        public void setBootInfo(Info bootInfo) {
            this.bootInfo = bootInfo;
        }

        public Info getCompleteInfo() {
            return completeInfo;
        }

        public void setCompleteInfo(Info completeInfo) {
            this.completeInfo = completeInfo;
        }

        /**
         * Static nested, so an Info can exist without a RegActivity. bootInfo and completeInfo
         * share this one type.
         */
        public static class Info implements Serializable {
            private String msg;
            private String buttonTxt;
            private String imageUrl;
            /** What the button opens: 1 phone registration, 2 log-in, 3 the new-user manga list. */
            private int actionType;

            public int getActionType() {
                return actionType;
            }

            public void setActionType(int actionType) {
                this.actionType = actionType;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getButtonTxt() {
                return buttonTxt;
            }

            public void setButtonTxt(String buttonTxt) {
                this.buttonTxt = buttonTxt;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }

}
