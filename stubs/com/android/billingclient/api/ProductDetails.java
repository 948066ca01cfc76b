/*
 * Stand-in for Google Play Billing: a product of the store's catalogue. An in-app product has its one-time price;
 * a subscription has one offer, whose token a purchase flow names.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, long priceAmountMicros, String priceCurrencyCode,
                   String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimeOffer = null;
            subscriptionOffers = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId));
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode, formattedPrice);
            subscriptionOffers = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The price of an in-app product; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    /** The offers of a subscription; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
