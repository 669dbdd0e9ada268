/*
 * Holds a tab-bar theme as strings only: a version, begin and end values, and two resource
 * strings; each is null until set and is returned unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetTabbarThemeBean implements Serializable {
    private String version;
    /**
     * begin and end are plain text; nothing here parses them or checks their order.
     */
    private String begin;
    private String end;
    private String resource;
    private String resource_bg;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource_bg() {
        return resource_bg;
    }

    public void setResource_bg(String resource_bg) {
        this.resource_bg = resource_bg;
    }

}
