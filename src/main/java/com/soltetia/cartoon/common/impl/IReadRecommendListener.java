package com.soltetia.cartoon.common.impl;

/**
 * Taps on the page after a chapter's last picture: a recommended manga (its id), back, share,
 * comment, or reading the chapter again (RESET).
 */
public interface IReadRecommendListener {

    enum ClickType {
        MANGA, BACK, SHARE, COMMENT, RESET
    }

    void onClick(ClickType type, int mangaId);
}
