/*
 * Holds what the app receives at start-up: an optional floating activity, a single pop-up
 * activity, a list of pop-up activities, and the version, text and route of an update dialog.
 * SuspensionActivity and PopActivity share image, route and activity-id fields. PopActivity adds
 * display limits, button styling and three underscore-prefixed counters. Those counters are plain
 * storage here: nothing in this class increments them or compares them with popDayLimit or
 * popLimit.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The outer class declares no serialVersionUID, so Java computes its id from its members. Both
 * nested classes pin theirs.
 */
public class GetStartUpMessageBean implements Serializable {
    private SuspensionActivity suspensionActivity;
    /**
     * popActivity and popActivities are separate fields. Setting one never fills or clears the
     * other, so a caller must decide which one to read.
     */
    private PopActivity popActivity;
    private ArrayList<PopActivity> popActivities;
    private String version; // String 应用更新最新版本版本号
    private String title; // String 应用更新弹窗窗口标题
    private String content; // String 应用更新弹窗窗口内容
    private String routeUrl; // String 应用更新弹窗跳转地址（内容部分点击超链接跳转的地址，如果为空值，默认为空跳转）下载地址就填到这张routeUrl
    private String routeParams; // String 应用更新弹窗跳转参数（内容部分点击超链接跳转的地址的参数，如果为空值那么默认为无参数跳转）


    public ArrayList<PopActivity> getPopActivities() {
        return popActivities;
    }

    public void setPopActivities(ArrayList<PopActivity> popActivities) {
        this.popActivities = popActivities;
    }

    public PopActivity getPopActivity() {
        return popActivity;
    }

    public void setPopActivity(PopActivity popActivity) {
        this.popActivity = popActivity;
    }

    public SuspensionActivity getSuspensionActivity() {
        return suspensionActivity;
    }

    public void setSuspensionActivity(SuspensionActivity suspensionActivity) {
        this.suspensionActivity = suspensionActivity;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getRouteParams() {
        return routeParams;
    }

    public void setRouteParams(String routeParams) {
        this.routeParams = routeParams;
    }

    /**
     * Non-static inner class. Creating one needs an outer instance, and serializing it also writes
     * the enclosing GetStartUpMessageBean.
     */
    public class SuspensionActivity implements Serializable {
        private static final long serialVersionUID = -5811906593142261801L;
        private String imageUrl; // String 悬浮活动图片
        /**
         * Separate from the outer bean's routeUrl and routeParams. The update dialog and this
         * activity each keep their own route.
         */
        private String routeUrl;
        private String routeParams;
        private int activityId;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
    }

    /**
     * Same image, route and activity-id fields as SuspensionActivity, but a separate type with no
     * shared parent, so code handling both must read each one on its own.
     */
    public class PopActivity implements Serializable {
        private static final long serialVersionUID = -1041241889302498445L;
        private String imageUrl;
        private String routeUrl;
        private String routeParams;
        private int activityId;
        private int popDayLimit;//	Int	弹窗次数-每天限制（0代表无限制）
        private int popLimit;//	Int	弹窗次数-累计限制（0代表无限制）
        /**
         * The button text and both colours are plain strings. No colour parsing or checking
         * happens here, so a bad value only shows up where it is used.
         */
        private String buttonText;//	String	底部按钮的文字
        private String buttonColor;//	String	底部按钮的颜色
        private String textColor;//	String	底部按钮的文字颜色
        /**
         * These three fields start at 0, 0 and null and change only through their setters.
         * _curData is a String, so any comparison of it with a stored value is a text comparison.
         */
        private int _hadPopCount;
        private int _curDataPopCount;
        private String _curData;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public int getPopLimit() {
            return popLimit;
        }

        public void setPopLimit(int popLimit) {
            this.popLimit = popLimit;
        }

        public int getPopDayLimit() {
            return popDayLimit;
        }

        public void setPopDayLimit(int popDayLimit) {
            this.popDayLimit = popDayLimit;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int get_hadPopCount() {
            return _hadPopCount;
        }

        public void set_hadPopCount(int _hadPopCount) {
            this._hadPopCount = _hadPopCount;
        }

        public int get_curDataPopCount() {
            return _curDataPopCount;
        }

        public void set_curDataPopCount(int _curDataPopCount) {
            this._curDataPopCount = _curDataPopCount;
        }

        public String get_curData() {
            return _curData;
        }

        public void set_curData(String _curData) {
            this._curData = _curData;
        }

        /**
         * Prints the three counters, the activity id and both limits. Image, route and button
         * fields are left out, so two pop-ups that differ only in those print the same.
         */
        @Override
        public String toString() {
            return "PopActivity{" +
                    "_curData='" + _curData + '\'' +
                    ", _curDataPopCount=" + _curDataPopCount +
                    ", _hadPopCount=" + _hadPopCount +
                    ", activityId=" + activityId +
                    ", popDayLimit=" + popDayLimit +
                    ", popLimit=" + popLimit +
                    '}';
        }
    }
}
