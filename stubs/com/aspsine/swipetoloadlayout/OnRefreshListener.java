// Stands in for com.aspsine:swipetoloadlayout's OnRefreshListener (not served on Maven Central).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
