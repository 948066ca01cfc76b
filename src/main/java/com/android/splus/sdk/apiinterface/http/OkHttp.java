/*
 * Sends a form-encoded POST on a background thread and reports the outcome to an OkCallback on the
 * main thread. post turns every parameter value into text and builds the request. A malformed URL
 * is reported at once. Otherwise the call is queued on the shared client, whose callback runs off
 * the main thread. That callback reads and closes the body, then posts either the body text or a
 * failure message through the main-looper Handler.
 */
package com.android.splus.sdk.apiinterface.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs through okhttp3; the answer is handed to the callback on the main thread.
 */
public class OkHttp {
    /**
     * One client is shared by every call, so okhttp reuses its connection pool and threads across
     * requests.
     */
    static final OkHttpClient client = new OkHttpClient();
    /**
     * okhttp callbacks run on worker threads, so every result goes through this handler to reach
     * the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(String url, HashMap<String, Object> params, final OkCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf writes numbers as decimal text (12 becomes "12") and a null value as
            // the text "null".
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed address. Even
            // then the failure is posted, so the caller still gets it asynchronously.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            final String msg = e.toString();
            mainHandler.post(() -> callback.onFailure(msg));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = e.toString();
                mainHandler.post(() -> callback.onFailure(msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // The body is read before the status is checked, and closing it in finally
                    // frees the connection on every path.
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // A 404, for example, gives "HTTP 404"; the error body text is dropped.
                    final String msg = "HTTP " + response.code();
                    mainHandler.post(() -> callback.onFailure(msg));
                    return;
                }
                final String data = text;
                mainHandler.post(() -> callback.onResponse(data));
            }
        });
    }
}
