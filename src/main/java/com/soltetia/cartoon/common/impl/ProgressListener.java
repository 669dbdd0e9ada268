package com.soltetia.cartoon.common.impl;

/** Told how far a picture has loaded, 0 to 100. */
public interface ProgressListener {
    void onProgress(int progress);
}
