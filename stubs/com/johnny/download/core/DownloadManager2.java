package com.johnny.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.johnny.download.entities.DownloadEntity;
import com.johnny.download.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the johnny download library's DownloadManager2: downloads each entity's URL to
 * its path on a thread of its own (one download per id at a time), telling the listener on the
 * main thread. removeDownload stops a running download and deletes its file.
 */
public class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();
    private final Map<String, Boolean> running = new ConcurrentHashMap<String, Boolean>();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void start(DownloadFileConfiguration config) {
        download(config);
    }

    public void startDownload(DownloadFileConfiguration config) {
        download(config);
    }

    public void download(final DownloadFileConfiguration config) {
        final DownloadEntity entity = config.getDownloadEntity();
        final String id = entity.getId() != null ? entity.getId() : entity.getUrl();
        if (running.putIfAbsent(id, Boolean.TRUE) != null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        status(main, config, 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(main, config, id);
                } catch (final IOException e) {
                    running.remove(id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadListener2 l = config.getDownloadListener();
                            DownloadException error = new DownloadException(e.toString(), e);
                            l.onError(config, error);
                            l.onFailed(config, error);
                            l.onStatusChanged(config, 5);
                            l.onStateChanged(config, 5);
                        }
                    });
                }
            }
        }).start();
    }

    public void removeDownload(String id) {
        running.put(id, Boolean.FALSE);
    }

    private void fetch(Handler main, final DownloadFileConfiguration config, String id) throws IOException {
        File file = new File(config.getDownloadEntity().getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(config.getDownloadEntity().getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            final long total = conn.getContentLengthLong();
            main.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener2 l = config.getDownloadListener();
                    l.onStart(config, total);
                    l.onTotalSize(config, total);
                    l.onStatusChanged(config, 2);
                    l.onStateChanged(config, 2);
                }
            });
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            long done = 0;
            try {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (running.get(id) != Boolean.TRUE) {
                        out.close();
                        file.delete();
                        running.remove(id);
                        status(main, config, 3);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadListener2 l = config.getDownloadListener();
                            l.onProgress(config, total, downloaded);
                            l.onBytesReceived(config, total, downloaded);
                            l.onUpdate(config, downloaded, total);
                            l.onDownloading(config, downloaded, total);
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
        } finally {
            conn.disconnect();
        }
        running.remove(id);
        status(main, config, 4);
    }

    private static void status(Handler main, final DownloadFileConfiguration config, final int status) {
        main.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener2 l = config.getDownloadListener();
                if (status == 1) {
                    l.onPrepare(config, status);
                    l.onPrepared(config, status);
                    l.onWaiting(config, status);
                } else if (status == 3) {
                    l.onStop(config, status);
                    l.onStopped(config, status);
                    l.onPause(config, status);
                } else if (status == 4) {
                    l.onFinish(config, status);
                }
                l.onStatusChanged(config, status);
                l.onStateChanged(config, status);
            }
        });
    }
}
