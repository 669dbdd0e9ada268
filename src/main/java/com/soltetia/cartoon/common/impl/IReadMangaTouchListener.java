package com.soltetia.cartoon.common.impl;

import com.soltetia.cartoon.entity.ReadMangaEntity;

/** Where the reader's page was tapped (the tap zones), and long presses on a picture. */
public interface IReadMangaTouchListener {

    enum ReadMangaTouch {
        TOUCH, TOUCH_LEFT, TOUCH_RIGHT, TOUCH_CENTER
    }

    void onTouch(ReadMangaTouch touch);

    void onLongClick(ReadMangaEntity entity);
}
