/*
 * Stand-in for Google Play Billing: a paid purchase the store keeps until it is consumed (in-app) or, for a
 * subscription, marks acknowledged. It carries the app's obfuscated account and profile ids from the flow.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    final String productType;
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged;

    Purchase(String productType, String orderId, String packageName, String productId, String purchaseToken,
             long purchaseTime, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productType = productType;
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    /** The store's order id (the payment number). */
    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always PURCHASED here; in Play Billing a purchase can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    /** The purchase as the store describes it, in JSON. */
    public String getOriginalJson() {
        // Rebuilt from the fields on each call; Play Billing returns the JSON the store sent.
        try {
            return new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", PurchaseState.PURCHASED)
                    .put("purchaseToken", purchaseToken)
                    .put("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId())
                    .put("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId())
                    .put("acknowledged", acknowledged)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
