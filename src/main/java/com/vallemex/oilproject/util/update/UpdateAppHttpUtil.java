/*
 * Implements the update library's HTTP contract on a lazily built, shared OkHttp client with 15s
 * connect and 30s read timeouts. asyncGet and asyncPost build a request and hand it to enqueue,
 * which reads the whole body and reports the text or an HTTP code error; download streams the body
 * to a file while posting progress. Outcomes, including a bad URL, go through a handler on the
 * main looper, since OkHttp runs its callbacks on its own threads.
 */
package com.vallemex.oilproject.util.update;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update library's HTTP layer over OkHttp: GET with query parameters, POST with the
 * parameters form-encoded, and the package download written to path/fileName. Every callback runs
 * on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    private static OkHttpClient sClient;

    /**
     * Synchronized so concurrent first calls build a single client, which all requests then share.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // HttpUrl.parse returns null for a malformed or non-http(s) URL; the error is posted so it
        // reaches the main thread like the network outcomes.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            MAIN.post(() -> callBack.onError("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // addQueryParameter encodes each key and value and appends them after any query
            // already in the URL.
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value becomes an empty form field.
            form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an unparseable URL, caught
            // here and reported as an error.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> callBack.onError(e.getMessage()));
            return;
        }
        enqueue(request, callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = e.getMessage();
                MAIN.post(() -> callBack.onError(msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed whatever happens, so body.string() reads it fully on this
                // background thread before anything is posted.
                try (ResponseBody body = response.body()) {
                    final String text = body == null ? "" : body.string();
                    // Non-2xx codes report only "HTTP <code>" and drop the body text, e.g. a 404
                    // gives "HTTP 404".
                    if (response.isSuccessful()) {
                        MAIN.post(() -> callBack.onResponse(text));
                    } else {
                        final int code = response.code();
                        MAIN.post(() -> callBack.onError("HTTP " + code));
                    }
                } catch (IOException e) {
                    final String msg = e.getMessage();
                    MAIN.post(() -> callBack.onError(msg));
                }
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        // onBefore runs at once on the calling thread, before the URL is even checked.
        callback.onBefore();
        final File dir = new File(path);
        final File target = new File(dir, fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> callback.onError(e.getMessage()));
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = e.getMessage();
                MAIN.post(() -> callback.onError(msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        final int code = response.code();
                        MAIN.post(() -> callback.onError("HTTP " + code));
                        return;
                    }
                    // The directory is created on demand; a mkdirs failure ends the download
                    // before any file is opened.
                    if (!dir.exists() && !dir.mkdirs()) {
                        MAIN.post(() -> callback.onError("cannot create " + dir));
                        return;
                    }
                    // contentLength is -1 when the server gives no length, in which case no
                    // progress is reported.
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Progress is a fraction: 4096 of 16384 bytes gives 0.25, with the
                                // total passed as the second argument; one post is queued per
                                // buffer read.
                                final float progress = done / (float) total;
                                MAIN.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    // Posted after the streams have closed, so the file is complete and flushed
                    // when onResponse gets it.
                    MAIN.post(() -> callback.onResponse(target));
                } catch (IOException e) {
                    // Covers failures opening the file and while reading or writing.
                    final String msg = e.getMessage();
                    MAIN.post(() -> callback.onError(msg));
                }
            }
        });
    }
}
