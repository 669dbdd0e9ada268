/*
 * Downloads one image over HTTP on a background thread and reports the decoded Bitmap or a failure
 * through a callback. load builds a loader, queues its fetch task on the shared background
 * executor and returns at once. The task then calls onSuccess or onError from the executor's
 * thread.
 */
package com.pridefen.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class ImageLoader {

    private String url;
    private int timeoutSeconds = 5;
    private String tag;
    private boolean useCache;
    private ImageCallback callback = null;


    public interface ImageCallback {
        void onSuccess(Object image);
        void onError(Exception exception);
    }

    public static ImageLoader load(String url, String tag, ImageCallback callback) {
        ImageLoader queue = new ImageLoader(url, tag, callback);
        ImageFetchTask imageFetchTask = queue.new ImageFetchTask();

        BackgroundExecutor.getExecutor().execute(imageFetchTask);
        return queue;
    }

    private ImageLoader(String url, String tag, ImageCallback cb) {
        this.url = url;
        this.tag = tag;
        this.useCache = false;
        this.callback = cb;
    }

    final class ImageFetchTask implements Runnable {
        private ImageLoader loader = ImageLoader.this;

        public void run() {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(loader.url);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setConnectTimeout((int) (1000 * 5));
                urlConnection.setReadTimeout((int) (1000 * 5));
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                int responseCode = urlConnection.getResponseCode();
                // Any status other than 200 calls onError with a null exception, so callbacks must
                // accept null.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    if (loader.callback != null)
                        loader.callback.onError(null);
                    return;
                }

                InputStream inputStream = urlConnection.getInputStream();
                // The request asks for gzip, so a gzip-encoded body is unwrapped before decoding.
                if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding()))
                    inputStream = new GZIPInputStream(inputStream);
                InputStream wrapper = new BufferedInputStream(inputStream, 32 * 1024);

                // Marks the start of the stream so that up to 32 KB, the buffer size, can be read
                // again after a reset.
                wrapper.mark(32 * 1024);

                Bitmap image = BitmapFactory.decodeStream(wrapper);

                if (image == null)
                    image = null;

                // A stream that BitmapFactory cannot decode gives a null Bitmap, which is also
                // reported as onError(null).
                if (loader.callback != null) {
                    if (image != null) {
                        loader.callback.onSuccess(image);
                    } else {
                        loader.callback.onError(null);
                    }
                }
                wrapper.close();
            } catch (Exception exception) {
                // Malformed URLs, I/O failures and timeouts arrive here with their exception. Once
                // a connection is opened, the finally block disconnects it on every path.
                if (loader.callback != null)
                    loader.callback.onError(exception);
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }
    }
}
