/*
 * Stand-in for Google Play Billing: the client of the store. The store itself (StandInStore) is one per process: a
 * catalogue of the game's products that a test's own call may add to, and the purchases that were paid, kept until consumed (in-app) or,
 * for subscriptions, kept and marked acknowledged. A purchase flow ends UNPAID (ERROR, "payment not completed")
 * unless a test's own call set the next one paid (StandInStore.payNext) or cancelled (StandInStore.cancelNext).
 * Every listener is answered on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /**
     * The store behind every client, driven by tests: what it sells and how the next purchase flow ends. Nothing but
     * a call here makes a purchase paid. It starts with the products set up for this game: gem60 and vip_month.
     */
    public static final class StandInStore {
        private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
        private static final List<Purchase> kept = new ArrayList<>();
        private static String next = "";
        private static int nextOrder = 1;

        static {
            setUpGameProducts();
        }

        private StandInStore() {
        }

        private static void setUpGameProducts() {
            addProduct("gem60", ProductType.INAPP, 990000, "USD", "$0.99");
            addProduct("vip_month", ProductType.SUBS, 4990000, "USD", "$4.99");
        }

        /** Puts a product on sale: type ProductType.INAPP or SUBS, e.g. ("gem60", "inapp", 990000, "USD", "$0.99"). */
        public static synchronized void addProduct(String productId, String productType, long priceAmountMicros,
                                                   String priceCurrencyCode, String formattedPrice) {
            catalogue.put(productId, new ProductDetails(productId, productType, priceAmountMicros, priceCurrencyCode,
                    formattedPrice));
        }

        /** The next purchase flow is paid, and the app is told. */
        public static synchronized void payNext() {
            next = "paid";
        }

        /** The next purchase flow is paid, but the app is never told (as when it dies before the store answers). */
        public static synchronized void payNextUntold() {
            next = "paid_untold";
        }

        /** The user cancels the next purchase flow. */
        public static synchronized void cancelNext() {
            next = "cancel";
        }

        /** The purchases kept now: paid in-app ones not yet consumed, and subscriptions. */
        public static synchronized List<Purchase> purchases() {
            return new ArrayList<>(kept);
        }

        /** Back to the game's products, no kept purchases and no set next outcome. */
        public static synchronized void reset() {
            catalogue.clear();
            setUpGameProducts();
            kept.clear();
            next = "";
        }

        static synchronized ProductDetails product(String productId, String productType) {
            ProductDetails product = catalogue.get(productId);
            return product != null && product.getProductType().equals(productType) ? product : null;
        }

        static synchronized String takeNext() {
            String outcome = next;
            next = "";
            return outcome;
        }

        static synchronized Purchase owned(String productId) {
            for (Purchase purchase : kept) {
                if (purchase.getProducts().get(0).equals(productId)) {
                    return purchase;
                }
            }
            return null;
        }

        static synchronized Purchase pay(String productType, String packageName, String productId,
                                         String accountId, String profileId) {
            Purchase purchase = new Purchase(productType, "GPA.0000-" + String.format("%04d", nextOrder++),
                    packageName, productId, UUID.randomUUID().toString(), System.currentTimeMillis(), accountId,
                    profileId);
            kept.add(purchase);
            return purchase;
        }

        static synchronized Purchase find(String purchaseToken) {
            for (Purchase purchase : kept) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchase;
                }
            }
            return null;
        }

        static synchronized List<Purchase> ofType(String productType) {
            List<Purchase> found = new ArrayList<>();
            for (Purchase purchase : kept) {
                if (purchase.productType.equals(productType)) {
                    found.add(purchase);
                }
            }
            return found;
        }

        static synchronized void remove(Purchase purchase) {
            kept.remove(purchase);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (!pendingPurchases) {
                throw new IllegalArgumentException("pending purchases must be enabled");
            }
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "billing client is not connected");
    }

    public void startConnection(final BillingClientStateListener listener) {
        onMain(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers the asked products that the catalogue has with that type; unknown ones are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<ProductDetails>()));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = StandInStore.product(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        onMain(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Opens the purchase flow for the first product of params; the returned result says whether it opened. The
     * store's answer goes to the PurchasesUpdatedListener: paid, cancelled or not paid, as a test set it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product to buy");
        }
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        final ProductDetails product = StandInStore.product(item.productDetails.getProductId(),
                item.productDetails.getProductType());
        if (product == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "product not on sale: " + item.productDetails.getProductId());
        }
        if (ProductType.SUBS.equals(product.getProductType())
                && !product.getSubscriptionOfferDetails().get(0).getOfferToken().equals(item.offerToken)) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "a subscription needs one of its offer tokens");
        }
        if (StandInStore.owned(product.getProductId()) != null) {
            onMain(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned"), null));
            return result(BillingResponseCode.OK, "");
        }
        String outcome = StandInStore.takeNext();
        if (outcome.equals("paid") || outcome.equals("paid_untold")) {
            final Purchase purchase = StandInStore.pay(product.getProductType(), activity.getPackageName(),
                    product.getProductId(), params.obfuscatedAccountId, params.obfuscatedProfileId);
            if (outcome.equals("paid")) {
                final List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                onMain(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
            }
        } else if (outcome.equals("cancel")) {
            onMain(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "user canceled"), null));
        } else {
            onMain(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.ERROR, "payment not completed"), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    /** Uses up a kept in-app purchase; it is no longer listed. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        if (!ready) {
            onMain(() -> listener.onConsumeResponse(disconnected(), token));
            return;
        }
        Purchase purchase = StandInStore.find(token);
        if (purchase == null || !ProductType.INAPP.equals(purchase.productType)) {
            onMain(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "no such in-app purchase"), token));
            return;
        }
        StandInStore.remove(purchase);
        onMain(() -> listener.onConsumeResponse(result(BillingResponseCode.OK, ""), token));
    }

    /** Marks a kept purchase acknowledged; it stays listed. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        Purchase purchase = StandInStore.find(params.purchaseToken);
        if (purchase == null) {
            onMain(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase")));
            return;
        }
        synchronized (StandInStore.class) {
            purchase.acknowledged = true;
        }
        onMain(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }

    /** Lists the kept purchases of the asked type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<Purchase>()));
            return;
        }
        final List<Purchase> found = StandInStore.ofType(params.productType);
        onMain(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Shows the store's messages of the asked categories. The stand-in store has no subscription needing the
     * user's attention (renewals never fail), so there is none to show and the answer is NO_ACTION_NEEDED.
     */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params,
                                           final InAppMessageResponseListener listener) {
        if (!ready) {
            return disconnected();
        }
        onMain(() -> listener.onInAppMessageResponse(
                new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED, null)));
        return result(BillingResponseCode.OK, "");
    }
}
