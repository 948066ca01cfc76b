/*
 * Runs Google Play billing for the SDK's server orders around one client, whose
 * purchasesUpdatedListener receives every purchase-flow answer and whose calls all pass through
 * whenReady to make sure it is connected. A purchase goes launch, then purchasesUpdatedListener,
 * then settle (server verification), then finish (consume or acknowledge), then settled, which
 * calls rechargeSuccess. A break anywhere in a flow ends in flowFailed, which reports the order
 * kept in mFlowOrderId. settleWaiting lists paid purchases that are not yet acknowledged and
 * settleNext walks them strictly one after another. googlePayInit must run before the other
 * methods, since each of them uses billingClient.
 */
package com.android.splus.sdk._linksdk;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserAccount;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Google Play payments: one billing client for the game activity, the purchase flow for the server's order
 * (launch -> store answer -> server verification -> consume or acknowledge -> rechargeSuccess), and the settling of
 * purchases that were paid but not yet settled. A purchase carries the session's oauth code (obfuscated account id)
 * and the server's order id (obfuscated profile id), so it can be verified and tied back to its session later.
 * All billing and server answers arrive on the main thread.
 */
public class PaymentModel {
    private static final String TAG = "PaymentModel";
    /**
     * The single shared instance, created lazily by getInstance; its fields hold the state of the
     * latest purchase flow for every caller.
     */
    private static PaymentModel mPaymentModel;

    /**
     * Set only by googlePayInit; used to launch the billing flow and for the firebase pay log
     * after a flow succeeds.
     */
    private Activity mActivity;
    /**
     * Null until googlePayInit runs; whenReady dereferences it, so every other entry point depends
     * on init having run first.
     */
    private BillingClient billingClient;
    // The pay callback of the latest SdkPay; restored purchases are reported to it too.
    private RechargeCallBack mRechargeCallBack;
    // Whether the running purchase flow is a subscription, and the order it is for.
    private boolean mFlowIsSub = false;
    /**
     * Kept after launch returns because flowFailed reports every failure against it, including
     * failures that arrive later through purchasesUpdatedListener; it keeps the previous order
     * until the next launch.
     */
    private String mFlowOrderId = "";

    /**
     * The null check is repeated inside the lock so that two threads racing on the first call
     * cannot both create an instance.
     */
    public static PaymentModel getInstance() {
        if (mPaymentModel == null) {
            synchronized (PaymentModel.class) {
                if (mPaymentModel == null) {
                    mPaymentModel = new PaymentModel();
                }
            }
        }
        return mPaymentModel;
    }

    /**
     * Builds the billing client for activity and connects it.
     */
    public void googlePayInit(Activity activity) {
        // Kept for launchBillingFlow and for the pay log in settled.
        mActivity = activity;
        // purchasesUpdatedListener is a field initializer, so it already exists when the builder
        // takes it; pending purchases are enabled, and those reach the listener in the PENDING
        // state, where they end the flow through flowFailed.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // No notReady handler: a failed setup is only logged, and the next call that goes through
        // whenReady tries to connect again.
        whenReady(new Runnable() {
            @Override
            public void run() {
                SDKLog.d(TAG, "谷歌支付连接成功");
            }
        }, null);
    }

    /**
     * Keeps the pay callback, settles the purchases still waiting (in-app, then subscriptions), then calls goOn.
     */
    public void order_query(RechargeCallBack rechargeCallBack, final CommonCallBack goOn) {
        // Stored before settling so that restored purchases report rechargeSuccess to this
        // callback.
        mRechargeCallBack = rechargeCallBack;
        // Subscriptions are queried only after the whole in-app walk ends; goOn gets "1" whether
        // purchases settled, failed or billing never connected, because settleWaiting runs its
        // continuation in every case.
        settleWaiting(BillingClient.ProductType.INAPP, new Runnable() {
            @Override
            public void run() {
                settleWaiting(BillingClient.ProductType.SUBS, new Runnable() {
                    @Override
                    public void run() {
                        goOn.callback("1", "");
                    }
                });
            }
        });
    }

    /**
     * Buys the in-app product for the server's order (UserDataModel.order_id).
     */
    public void purchaseGoogle(String productId) {
        // Unlike subGoogle this keeps the current mRechargeCallBack, so results go to whichever
        // callback order_query or subGoogle stored last.
        launch(productId, false);
    }

    /**
     * Buys the subscription for the server's order (UserDataModel.order_id).
     */
    public void subGoogle(RechargeCallBack rechargeCallBack, String productId) {
        mRechargeCallBack = rechargeCallBack;
        launch(productId, true);
    }

    /**
     * Settles the in-app purchases paid but not consumed (after login).
     */
    public void queryPurchases() {
        // No continuation: nothing is told when the walk ends, though each settled purchase still
        // reports rechargeSuccess to mRechargeCallBack when one is set.
        settleWaiting(BillingClient.ProductType.INAPP, null);
    }

    /**
     * Settles the subscriptions paid but not acknowledged (after login).
     */
    public void querySub() {
        settleWaiting(BillingClient.ProductType.SUBS, null);
    }

    /**
     * Lets billing show its in-app messages about subscriptions; the answer is only logged.
     */
    public void sub_inapp_mess(final Activity activity) {
        // Passes no notReady handler, so when billing cannot connect no messages are shown and
        // only the connection result is logged.
        whenReady(new Runnable() {
            @Override
            public void run() {
                InAppMessageParams params = InAppMessageParams.newBuilder()
                        .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                        .build();
                // The returned result only tells whether the request was accepted; the listener
                // reports the outcome later.
                BillingResult shown = billingClient.showInAppMessages(activity, params, new InAppMessageResponseListener() {
                    @Override
                    public void onInAppMessageResponse(InAppMessageResult result) {
                        SDKLog.d(TAG, "订阅应用内消息结果: " + result.getResponseCode() + " purchaseToken: " + result.getPurchaseToken());
                    }
                });
                SDKLog.d(TAG, "订阅应用内消息: " + shown);
            }
        }, null);
    }

    /**
     * Reads the in-app product's price: when the store knows it, keeps its currency code and formatted price
     * (ayment_currency, ayment_currency_price) and reports them; otherwise leaves them.
     */
    public void query_product_information(final String productId) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                // Queries the INAPP type only, so a subscription id finds nothing here.
                billingClient.queryProductDetailsAsync(productQuery(productId, BillingClient.ProductType.INAPP), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        // A product without a one-time offer counts as not found, like an empty
                        // answer, and the stored currency values are left unchanged.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()
                                || list.get(0).getOneTimePurchaseOfferDetails() == null) {
                            SDKLog.d(TAG, "商品信息未找到: " + productId + " " + result);
                            return;
                        }
                        ProductDetails.OneTimePurchaseOfferDetails offer = list.get(0).getOneTimePurchaseOfferDetails();
                        SDKLog.d(TAG, "商品信息: " + productId + " " + offer.getPriceCurrencyCode() + " " + offer.getFormattedPrice()
                                + " " + offer.getPriceAmountMicros());
                        // The two fields are written before upDate_Currency reports the same
                        // values to the server.
                        UserDataModel.getInstance().ayment_currency = offer.getPriceCurrencyCode();
                        UserDataModel.getInstance().ayment_currency_price = offer.getFormattedPrice();
                        CommonModel.getInstance().upDate_Currency(offer.getPriceCurrencyCode(), offer.getFormattedPrice());
                    }
                });
            }
        }, null);
    }

    // Runs action once billing is connected; notReady (may be null) gets the code and message otherwise.
    private void whenReady(final Runnable action, final CommonCallBack notReady) {
        // When connected, the action runs synchronously inside this call; otherwise it runs later
        // from the setup callback.
        if (billingClient.isReady()) {
            action.run();
            return;
        }
        // Each call made while disconnected starts its own connection attempt; a disconnect is
        // only logged, and reconnection happens at the next whenReady.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                SDKLog.d(TAG, "谷歌支付连接: " + result);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    action.run();
                } else if (notReady != null) {
                    // The billing response code is passed as decimal text; launch parses it back
                    // into an int for flowFailed.
                    notReady.callback(String.valueOf(result.getResponseCode()), result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                SDKLog.d(TAG, "谷歌支付连接断开");
            }
        });
    }

    /**
     * Builds a one-product query; callers read only the first product in the answer.
     */
    private static QueryProductDetailsParams productQuery(String productId, String productType) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        return QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }

    // Queries the product, then opens the billing flow for the server's order with the session's oauth code.
    private void launch(final String productId, final boolean isSub) {
        // Both flow fields are set before the async query, so the listener and flowFailed see this
        // flow's values; a second launch before the first one answers overwrites them.
        mFlowIsSub = isSub;
        mFlowOrderId = UserDataModel.getInstance().order_id;
        // The order id and oauth code are captured now, so later changes in UserDataModel do not
        // affect this flow's parameters.
        final String orderId = mFlowOrderId;
        final String oauthCode = UserDataModel.getInstance().oauth_code;
        final String productType = isSub ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        whenReady(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(productQuery(productId, productType), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        // Text for the upload events only, e.g.
                        // "product_id=gem1&type=inapp&order_id=42" for an in-app product.
                        String request = "product_id=" + productId + "&type=" + productType + "&order_id=" + orderId;
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                            String msg = "product not found: " + productId + " " + result.getDebugMessage();
                            CommonModel.getInstance().pay_uploadEvent("1030", "SDK调用谷歌支付", request, msg, "失败");
                            // An OK answer with no product still counts as a failure, reported as
                            // ITEM_UNAVAILABLE so that the callback never receives OK as a failure
                            // code.
                            int code = result.getResponseCode() != BillingClient.BillingResponseCode.OK
                                    ? result.getResponseCode() : BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
                            flowFailed(code, msg, "");
                            return;
                        }
                        ProductDetails product = list.get(0);
                        BillingFlowParams.ProductDetailsParams.Builder item = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product);
                        // A subscription is launched with its first offer's token; an in-app
                        // product needs no offer token.
                        if (isSub && product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()) {
                            item.setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken());
                        }
                        // settle later reads these two ids back from the purchase's account
                        // identifiers, so verification uses the order and session of the purchase
                        // itself rather than the current ones.
                        BillingFlowParams params = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(item.build()))
                                .setObfuscatedAccountId(oauthCode)
                                .setObfuscatedProfileId(orderId)
                                .build();
                        // OK here only means the store screen opened; the payment result arrives
                        // later at purchasesUpdatedListener.
                        BillingResult launched = billingClient.launchBillingFlow(mActivity, params);
                        SDKLog.d(TAG, "拉起谷歌支付: " + request + " " + launched);
                        boolean ok = launched.getResponseCode() == BillingClient.BillingResponseCode.OK;
                        CommonModel.getInstance().pay_uploadEvent("1030", "SDK调用谷歌支付", request, launched.toString(), ok ? "成功" : "失败");
                        // When launching fails the listener is never called, so the flow has to be
                        // ended here.
                        if (!ok) {
                            flowFailed(launched.getResponseCode(), launched.getDebugMessage(), "");
                        }
                    }
                });
            }
        }, new CommonCallBack() {
            @Override
            public void callback(String code, String msg) {
                // No request string exists yet at this point, so only the product id is uploaded
                // as the request.
                CommonModel.getInstance().pay_uploadEvent("1030", "SDK调用谷歌支付", productId, code + " " + msg, "失败");
                // The code is the response-code text produced by whenReady.
                flowFailed(Integer.parseInt(code), msg, "");
            }
        });
    }

    // The store's answer to the purchase flow.
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // Every answer is logged and uploaded as event 1040 before any branch runs, with the
            // result text followed by each purchase's JSON.
            int code = result.getResponseCode();
            StringBuilder answer = new StringBuilder(result.toString());
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    answer.append(' ').append(purchase.getOriginalJson());
                }
            }
            SDKLog.d(TAG, "谷歌支付返回: " + answer);
            // Paid means OK plus at least one purchase; OK with a null or empty list falls through
            // to the last branch and fails with the debug message.
            boolean paid = code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty();
            CommonModel.getInstance().pay_uploadEvent("1040", "谷歌支付返回结果", "", answer.toString(), paid ? "成功" : "失败");
            if (paid) {
                for (Purchase purchase : purchases) {
                    // A purchase that is still pending ends the flow now with its store order id;
                    // once it is paid, a later queryPurchases or order_query can settle it,
                    // because they pick up purchased, unacknowledged purchases.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // fromFlow is true so that a failure ends this flow, and mFlowIsSub
                        // decides between consuming and acknowledging.
                        settle(purchase, mFlowIsSub, true, null);
                    } else {
                        flowFailed(code, "purchase not paid yet", purchase.getOrderId());
                    }
                }
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                SDKLog.d(TAG, "用户取消支付");
                if (mRechargeCallBack != null) {
                    mRechargeCallBack.rechargeCancel();
                }
            } else {
                flowFailed(code, result.getDebugMessage(), "");
            }
        }
    };

    // A purchase flow that ended without a settled payment: reported to the server and to the pay callback.
    private void flowFailed(int code, String msg, String payNo) {
        SDKLog.d(TAG, "支付失败: " + code + " " + msg);
        // The order reported is mFlowOrderId, the latest launch's order, not the purchase's own
        // profile id; payNo is the store order id or "".
        CommonModel.getInstance().orderFailed_upload(mFlowOrderId, String.valueOf(code), payNo, msg);
        if (mRechargeCallBack != null) {
            mRechargeCallBack.rechargeFaile(code, msg);
        }
    }

    // Lists the kept purchases of productType and settles, one after another, those paid but not settled; then runs then.
    private void settleWaiting(final String productType, final Runnable then) {
        // The product type decides, for every purchase of this walk, whether finish consumes or
        // acknowledges it.
        final boolean isSub = BillingClient.ProductType.SUBS.equals(productType);
        whenReady(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        List<Purchase> waiting = new ArrayList<>();
                        // A failed query leaves the list empty, so settleNext runs the
                        // continuation at once.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                // Pending purchases are skipped, and so are purchases already
                                // acknowledged; a purchase that failed verification stays
                                // unacknowledged and is picked again on the next walk.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                    waiting.add(purchase);
                                }
                            }
                        }
                        SDKLog.d(TAG, "未完成的" + productType + "订单: " + waiting.size() + " " + result);
                        settleNext(waiting, 0, isSub, then);
                    }
                });
            }
        }, new CommonCallBack() {
            @Override
            public void callback(String code, String msg) {
                // Runs the continuation even when billing cannot connect, so order_query's goOn is
                // still called.
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    /**
     * Settles one purchase and uses its completion to start the next; with two waiting, index 0
     * settles, then index 1, then index 2 reaches the size and runs then. Failures call done as
     * well, so one bad purchase does not stop the rest.
     */
    private void settleNext(final List<Purchase> waiting, final int index, final boolean isSub, final Runnable then) {
        if (index >= waiting.size()) {
            if (then != null) {
                then.run();
            }
            return;
        }
        settle(waiting.get(index), isSub, false, new Runnable() {
            @Override
            public void run() {
                settleNext(waiting, index + 1, isSub, then);
            }
        });
    }

    /**
     * Verifies a paid purchase on the server, consumes (in-app) or acknowledges (subscription) it, then reports
     * rechargeSuccess with the oauth code it was made with. A failure ends a purchase flow (fromFlow) with
     * rechargeFaile; a waiting purchase that fails stays kept for a later try. done (may be null) runs at the end.
     */
    private void settle(final Purchase purchase, final boolean isSub, final boolean fromFlow, final Runnable done) {
        // The ids come from the purchase rather than UserDataModel, so a purchase restored in a
        // later session is verified under the code and order it was bought with.
        final String oauthCode = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        final String orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        // Only the first product of the purchase is sent for verification.
        final String productId = purchase.getProducts().get(0);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oauth_code", oauthCode);
        params.put("order_id", orderId);
        params.put("product_id", productId);
        params.put("purchase_token", purchase.getPurchaseToken());
        params.put("is_sub", isSub ? "1" : "0");
        // The sign covers the five other parameters, so it must be added after them.
        params.put("sign", UserDataModel.getMD5Sing1(params));
        final String url = UserDataModel.getInstance().base_url + "/orders/verify";
        // The request text is used only in the upload events.
        final String request = CommonModel.getInstance().hashMapTOgetParams(params, url);
        OkHttp.post(url, params, new OkCallback() {
            @Override
            public void onResponse(String data) {
                SDKLog.d(TAG, "订单验证返回: " + data);
                String msg = data;
                try {
                    JSONObject response = new JSONObject(data);
                    // Only code 1 counts as verified; any other code fails with the server's msg,
                    // and a body that is not JSON fails with the exception text.
                    if (response.optInt("code") == 1) {
                        CommonModel.getInstance().pay_uploadEvent("1050", "SDK服务端验证谷歌订单", request, data, "成功");
                        finish(purchase, isSub, fromFlow, oauthCode, done);
                        return;
                    }
                    msg = response.optString("msg");
                } catch (Exception e) {
                    msg = e.toString();
                }
                CommonModel.getInstance().pay_uploadEvent("1050", "SDK服务端验证谷歌订单", request, data, "失败");
                // Verification failures use code 0, since no billing code applies to them.
                settleFailed(fromFlow, 0, "verify failed: " + msg, purchase, done);
            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "订单验证请求失败: " + msg);
                CommonModel.getInstance().pay_uploadEvent("1050", "SDK服务端验证谷歌订单", request, msg, "失败");
                settleFailed(fromFlow, 0, "verify failed: " + msg, purchase, done);
            }
        });
    }

    // Consumes or acknowledges a verified purchase, then reports the success to the pay callback.
    private void finish(final Purchase purchase, final boolean isSub, final boolean fromFlow, final String oauthCode, final Runnable done) {
        final String token = purchase.getPurchaseToken();
        // Subscriptions are acknowledged and stay owned; in-app products are consumed so they can
        // be bought again.
        if (isSub) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(), new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    settled(result, "订阅确认", purchase, fromFlow, oauthCode, done);
                }
            });
        } else {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    settled(result, "消耗商品", purchase, fromFlow, oauthCode, done);
                }
            });
        }
    }

    /**
     * Shared end of consume and acknowledge: a non-OK result goes to settleFailed; on OK it
     * uploads event 1060, logs the firebase pay event only for a flow purchase (restored ones are
     * not logged again), reports rechargeSuccess and runs done.
     */
    private void settled(BillingResult result, String explain, Purchase purchase, boolean fromFlow, String oauthCode, Runnable done) {
        SDKLog.d(TAG, explain + ": " + result + " " + purchase.getOriginalJson());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            CommonModel.getInstance().pay_uploadEvent("1060", explain, purchase.getPurchaseToken(), result.toString(), "失败");
            settleFailed(fromFlow, result.getResponseCode(), result.getDebugMessage(), purchase, done);
            return;
        }
        CommonModel.getInstance().pay_uploadEvent("1060", explain, purchase.getPurchaseToken(), result.toString(), "成功");
        if (fromFlow) {
            CommonModel.getInstance().getfirebase_log_onpay(mActivity);
        }
        if (mRechargeCallBack != null) {
            // The account passed carries the purchase's oauth code, which for a restored purchase
            // can differ from the current session's code.
            mRechargeCallBack.rechargeSuccess(new UserAccount(oauthCode));
        }
        if (done != null) {
            done.run();
        }
    }

    /**
     * The continuation runs even after a failure, so a settleNext walk carries on with the next
     * purchase.
     */
    private void settleFailed(boolean fromFlow, int code, String msg, Purchase purchase, Runnable done) {
        SDKLog.d(TAG, "订单未完成: " + code + " " + msg + " " + purchase.getOriginalJson());
        if (fromFlow) {
            flowFailed(code, msg, purchase.getOrderId());
        }
        if (done != null) {
            done.run();
        }
    }
}
