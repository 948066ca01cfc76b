/*
 * Stand-in for Google Play Billing: the answer to acknowledging a purchase.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
