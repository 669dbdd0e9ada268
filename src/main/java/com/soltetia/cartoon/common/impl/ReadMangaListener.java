/*
 * Receives reader events: reaching the start or end of a ReadMangaEntity, a change of entity, and
 * an interstitial bean with its ready flag.
 */
package com.soltetia.cartoon.common.impl;

import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.entity.ReadMangaEntity;

public interface ReadMangaListener {
    void onReachStart(ReadMangaEntity entity);
    void onReachEnd(ReadMangaEntity entity);
    void onEntityChanged(ReadMangaEntity entity);
    void onInterstitial(InterstitialMangaBean bean, boolean isReady);
}
