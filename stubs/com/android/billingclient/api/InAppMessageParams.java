/*
 * Stand-in for Google Play Billing: the request for in-app messages. The stand-in has none to show, so the
 * categories asked for are not kept.
 */
package com.android.billingclient.api;

public final class InAppMessageParams {
    public static final class InAppMessageCategoryId {
        /** Messages about subscriptions (e.g. a declined renewal payment). */
        public static final int TRANSACTIONAL = 2;

        private InAppMessageCategoryId() {
        }
    }

    private InAppMessageParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addInAppMessageCategoryToShow(int category) {
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams();
        }
    }
}
