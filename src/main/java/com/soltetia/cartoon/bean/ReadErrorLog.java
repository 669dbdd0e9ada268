/*
 * Holds seven string fields of one error record, each with a one-line getter and setter and no
 * checks or defaults, so every unset field is null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/** One record of the reading picture error log (module/log), written as JSON; the application fills the common fields. */
public class ReadErrorLog implements Serializable {
    private String uuid;
    private String userId;
    private String appVersion;
    private String osVersion;
    /**
     * Kept as a String, so its format is set by whoever fills it; nothing here parses or validates
     * it.
     */
    private String time;
    private String url;
    private String error_code;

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
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * The underscore carries into the accessor names getError_code and setError_code, so
     * property-name mapping sees error_code.
     */
    public String getError_code() { return error_code; }
    public void setError_code(String error_code) { this.error_code = error_code; }

}
