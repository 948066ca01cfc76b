/*
 * Callback that receives a push notification's data as a JSON string.
 */
package com.android.splus.sdk.apiinterface;

public interface PushNotificationsCallBack {
    void pushData(String jsonStr);
}
