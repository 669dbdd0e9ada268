package com.soltetia.cartoon.module.download;

public class DownloadManager2 {
}
