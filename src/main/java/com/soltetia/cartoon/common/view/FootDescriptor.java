package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

/**
 * The texts a list's FootView shows while loading, when idle (tap to load more), after an error
 * and when there is no more.
 */
public class FootDescriptor implements BaseMarker {
    private String loadingText = "加载中…";
    private String idleText = "点击加载更多";
    private String errorText = "加载失败，点击重试";
    private String noMoreText = "没有更多了";

    public String getLoadingText() {
        return loadingText;
    }

    public String getIdleText() {
        return idleText;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getNoMoreText() {
        return noMoreText;
    }

    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }
}
