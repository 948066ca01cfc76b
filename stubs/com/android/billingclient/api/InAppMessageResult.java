/*
 * Stand-in for Google Play Billing: what showing the in-app messages came to, and the purchase it was about (if any).
 */
package com.android.billingclient.api;

public final class InAppMessageResult {
    public static final class InAppMessageResponseCode {
        public static final int NO_ACTION_NEEDED = 0;

        private InAppMessageResponseCode() {
        }
    }

    private final int responseCode;
    private final String purchaseToken;

    InAppMessageResult(int responseCode, String purchaseToken) {
        this.responseCode = responseCode;
        this.purchaseToken = purchaseToken;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
