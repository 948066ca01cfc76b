package com.android.splus.sdk.apiinterface;

/**
 * General result callback: a status code ("1" for success) and a message or payload.
 */
public interface CommonCallBack {
    void callback(String code, String msg);
}
