package com.amap.api.location;

/** Stands in for AMap's AMapLocationListener. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
