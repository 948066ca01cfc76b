/*
 * Stand-in for Google Play Billing: the answer to showing the store's in-app messages.
 */
package com.android.billingclient.api;

public interface InAppMessageResponseListener {
    void onInAppMessageResponse(InAppMessageResult inAppMessageResult);
}
