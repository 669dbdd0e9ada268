/*
 * Collects one ads request entry as strings with plain getters and setters: the common fields
 * first, then the event and the ad it concerns (id, position, description, vendor name). Both a
 * time and a date field are kept, and nothing here derives one from the other.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/** One record of the ads request log (module/log), written as JSON; the application fills the common fields. */
public class AdsRequest implements Serializable {
    private String uuid;
    private String userId;
    private String appVersion;
    private String osVersion;
    private String time;
    /**
     * event, adId, adPosition, adDesc and vendorName are set independently; this bean does not
     * check that they describe the same ad.
     */
    private String event;
    /**
     * adId is a String, as in AdCommDetailBean, so that bean's id can be copied over without
     * conversion.
     */
    private String adId;
    private String adPosition;
    private String adDesc;
    private String vendorName;
    /**
     * date is separate from time. Each keeps whatever text the caller sets, and they may disagree.
     */
    private String date;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getAdPosition() { return adPosition; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
    public String getAdDesc() { return adDesc; }
    public void setAdDesc(String adDesc) { this.adDesc = adDesc; }
    public String getVendorName() { return vendorName; }
    public void setVendorName(String vendorName) { this.vendorName = vendorName; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
