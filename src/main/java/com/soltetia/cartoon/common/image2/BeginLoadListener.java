package com.soltetia.cartoon.common.image2;

/** Told when the reader starts loading a chapter's pictures (or a picture failed and loads again). */
public interface BeginLoadListener {
    void onBeginLoad();
}
