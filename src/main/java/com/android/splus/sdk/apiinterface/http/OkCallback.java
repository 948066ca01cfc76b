package com.android.splus.sdk.apiinterface.http;

/**
 * Answered on the main thread.
 */
public interface OkCallback {
    void onResponse(String response);

    void onFailure(String msg);
}
