/*
 * Fresco's network fetcher over OkHttp: each picture is one GET, sent with the Referer that the
 * reader sets for the chapter's pictures. fetch builds the request from the fetch state's URI,
 * ties Fresco's cancellation to the OkHttp call, and turns OkHttp's answer into exactly one of
 * onResponse, onFailure or onCancellation on Fresco's callback. The Referer is static, so one
 * value set by the reader covers every fetcher instance.
 */
package com.soltetia.cartoon.common.image2;

import android.os.Looper;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco's network fetcher over OkHttp: each picture is one GET, sent with the Referer that the
 * reader sets for the chapter's pictures (the picture hosts want it).
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    /**
     * Volatile because the reader sets it on its own thread while fetches read it on OkHttp's
     * threads.
     */
    private static volatile String referer;

    private final OkHttpClient okHttpClient;

    public OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /** The Referer sent with the following picture requests (null or empty: none). */
    public static void setReferer(String value) {
        referer = value;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final Callback callback) {
        Request.Builder builder = new Request.Builder().url(fetchState.getUri().toString()).get();
        // Read once into a local so the empty check and the header see the same value even if
        // setReferer runs meanwhile.
        String ref = referer;
        if (ref != null && !ref.isEmpty()) {
            builder.header("Referer", ref);
        }
        final Call call = okHttpClient.newCall(builder.build());
        // When Fresco drops the request, the call is cancelled; OkHttp then reports onFailure with
        // isCanceled true, which goes to onCancellation.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx answers fail, for example a 404 gives "Unexpected HTTP code
                        // 404".
                        callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                        return;
                    }
                    // OkHttp gives -1 when the length is unknown, which is passed on as 0.
                    long length = body.contentLength();
                    callback.onResponse(body.byteStream(), length < 0 ? 0 : (int) length);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    // The body is closed once onResponse returns, so the stream it was handed must
                    // be read before then.
                    body.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
