package com.johnny.download.core;

import com.johnny.download.entities.DownloadEntity;

/** Stands in for the johnny download library's DownloadFileConfiguration: one download and its listener. */
public class DownloadFileConfiguration {
    private DownloadEntity downloadEntity;
    private DownloadListener2 downloadListener;

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }

    public DownloadListener2 getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }
}
