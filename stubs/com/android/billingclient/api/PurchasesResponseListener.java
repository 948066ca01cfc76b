/*
 * Stand-in for Google Play Billing: the answer to a query of the purchases the store keeps.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
