/*
 * Stand-in for Google Play Billing: the answer to consuming a purchase.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
