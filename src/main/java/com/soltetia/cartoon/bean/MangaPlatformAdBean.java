/*
 * Models a serializable ad response: a top-level rc string and adplace_id, plus batch_ma, a list
 * of MaterialBean entries that each describe one ad material. Each MaterialBean holds text, image
 * and link strings, integer flags and several lists of URL strings, and repeats its own
 * adplace_id. All members are plain get/set pairs with no logic, and list getters hand back the
 * stored list itself, so a caller that edits it changes this object's data. Neither class declares
 * a serialVersionUID, so Java derives one from the fields and any field change breaks reading of
 * instances serialized earlier.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaPlatformAdBean implements Serializable {
    private String rc;
    private String adplace_id;
    /**
     * Null until set; an empty list and a null list are different states, and code iterating it
     * must guard against null.
     */
    private ArrayList<MaterialBean> batch_ma;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getAdplace_id() {
        return adplace_id;
    }

    public void setAdplace_id(String adplace_id) {
        this.adplace_id = adplace_id;
    }

    public ArrayList<MaterialBean> getBatch_ma() {
        return batch_ma;
    }

    public void setBatch_ma(ArrayList<MaterialBean> batch_ma) {
        this.batch_ma = batch_ma;
    }

    /**
     * Declared static and Serializable so it can be built on its own and serialized as part of
     * batch_ma; serializing the outer object walks this list and every material in it.
     */
    public static class MaterialBean implements Serializable {
        private String adplace_id;
        private String adtype;
        private String title;
        private String sub_title;
        private String html;
        /**
         * ArrayList is Serializable, so these lists serialize along with their String elements.
         */
        private ArrayList<String> image_urls;
        private String landing_url;
        private String deeplink_url;
        /**
         * is_support_deeplink and client_report are ints rather than booleans, so a value other
         * than 0 or 1 is stored as given; unset they read 0.
         */
        private int is_support_deeplink;
        private String package_name;
        private String ad_source_mark;
        /**
         * impr_url, click_url and the four inst_ lists below each hold many URLs rather than one,
         * and each starts null until its setter runs.
         */
        private ArrayList<String> impr_url;
        private ArrayList<String> click_url;
        private int client_report;
        private ArrayList<String> inst_downstart_url;
        private ArrayList<String> inst_downsucc_url;
        private ArrayList<String> inst_installstart_url;
        private ArrayList<String> inst_installsucc_url;
        /**
         * clicked is the only boolean field; it starts false and nothing in this class sets it, so
         * it stays false until setClicked is called.
         */
        private boolean clicked;

        public String getAdplace_id() {
            return adplace_id;
        }

        public void setAdplace_id(String adplace_id) {
            this.adplace_id = adplace_id;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public ArrayList<String> getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(ArrayList<String> image_urls) {
            this.image_urls = image_urls;
        }

        public String getLanding_url() {
            return landing_url;
        }

        public void setLanding_url(String landing_url) {
            this.landing_url = landing_url;
        }

        public String getDeeplink_url() {
            return deeplink_url;
        }

        public void setDeeplink_url(String deeplink_url) {
            this.deeplink_url = deeplink_url;
        }

        public int getIs_support_deeplink() {
            return is_support_deeplink;
        }

        public void setIs_support_deeplink(int is_support_deeplink) {
            this.is_support_deeplink = is_support_deeplink;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getAd_source_mark() {
            return ad_source_mark;
        }

        public void setAd_source_mark(String ad_source_mark) {
            this.ad_source_mark = ad_source_mark;
        }

        public ArrayList<String> getImpr_url() {
            return impr_url;
        }

        public void setImpr_url(ArrayList<String> impr_url) {
            this.impr_url = impr_url;
        }

        public ArrayList<String> getClick_url() {
            return click_url;
        }

        public void setClick_url(ArrayList<String> click_url) {
            this.click_url = click_url;
        }

        public int getClient_report() {
            return client_report;
        }

        public void setClient_report(int client_report) {
            this.client_report = client_report;
        }

        public ArrayList<String> getInst_downstart_url() {
            return inst_downstart_url;
        }

        public void setInst_downstart_url(ArrayList<String> inst_downstart_url) {
            this.inst_downstart_url = inst_downstart_url;
        }

        public ArrayList<String> getInst_downsucc_url() {
            return inst_downsucc_url;
        }

        public void setInst_downsucc_url(ArrayList<String> inst_downsucc_url) {
            this.inst_downsucc_url = inst_downsucc_url;
        }

        public ArrayList<String> getInst_installstart_url() {
            return inst_installstart_url;
        }

        public void setInst_installstart_url(ArrayList<String> inst_installstart_url) {
            this.inst_installstart_url = inst_installstart_url;
        }

        public ArrayList<String> getInst_installsucc_url() {
            return inst_installsucc_url;
        }

        public void setInst_installsucc_url(ArrayList<String> inst_installsucc_url) {
            this.inst_installsucc_url = inst_installsucc_url;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

    }

}
