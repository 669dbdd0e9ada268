package com.amap.api.location;

/** Stands in for AMap's AMapLocation: a fix, or an error code (0 means a fix). */
public class AMapLocation {
    /** AMap's code for a location that could not be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;

    public AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getCountry() {
        return "";
    }
}
