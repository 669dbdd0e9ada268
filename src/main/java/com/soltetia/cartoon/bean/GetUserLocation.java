/*
 * Records a user's first location (country code, latitude, longitude) plus a first country code
 * and a first language, all as plain strings set and read through paired accessors with no parsing
 * or checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetUserLocation implements Serializable {
    private static final long serialVersionUID = -3847151914245032868L;

    public String getFirstLocationCountryCode() {
        return firstLocationCountryCode;
    }

    public void setFirstLocationCountryCode(String firstLocationCountryCode) {
        this.firstLocationCountryCode = firstLocationCountryCode;
    }

    /**
     * Latitude and longitude stay text, so numeric use needs parsing, for example
     * Double.parseDouble on the stored value.
     */
    public String getFirstLocationLatitude() {
        return firstLocationLatitude;
    }

    public void setFirstLocationLatitude(String firstLocationLatitude) {
        this.firstLocationLatitude = firstLocationLatitude;
    }

    public String getFirstLocationLongitude() {
        return firstLocationLongitude;
    }

    public void setFirstLocationLongitude(String firstLocationLongitude) {
        this.firstLocationLongitude = firstLocationLongitude;
    }

    /**
     * 国家代码
     */
    private String firstLocationCountryCode = "";

    /**
     * 纬度
     */
    private String firstLocationLatitude = "";

    /**
     * 经度
     */
    private String firstLocationLongitude = "";

    /**
     * 国家代码
     */
    private String firstCountryCode;

    /**
     * 语言
     */
    private String firstLanguage;

    /**
     * firstCountryCode and firstLanguage have no initializer, so on a fresh instance they read
     * null, while the three location fields read as empty strings.
     */
    public String getFirstCountryCode() {
        return firstCountryCode;
    }

    public void setFirstCountryCode(String firstCountryCode) {
        this.firstCountryCode = firstCountryCode;
    }

    public String getFirstLanguage() {
        return firstLanguage;
    }

    public void setFirstLanguage(String firstLanguage) {
        this.firstLanguage = firstLanguage;
    }
}
