package com.soltetia.cartoon.common.impl;

import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.entity.ReadMangaEntity;

public interface ReadMangaListener {
    void onChapterOpened(ReadMangaEntity entity);
    void onChapterClosed(ReadMangaEntity entity);
    void onChapterChanged(ReadMangaEntity entity);
    void onInterstitialReady(InterstitialMangaBean bean, boolean isReady);
}
