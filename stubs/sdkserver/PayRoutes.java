/*
 * Stand-in for the SDK's server, pay addresses: order creation (/orders/create), purchase verification
 * (/orders/verify) and the pay failure report (/orders/payFail). Orders are kept per server with the account, product
 * and game order they were made for; a purchase token is accepted once.
 */
package sdkserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class PayRoutes {

    /** One order made by /orders/create. */
    private static final class Order {
        final String orderId;
        final SdkServer.Account account;
        final String productId;
        final String gameOrderId;

        Order(String orderId, SdkServer.Account account, String productId, String gameOrderId) {
            this.orderId = orderId;
            this.account = account;
            this.productId = productId;
            this.gameOrderId = gameOrderId;
        }
    }

    private final SdkServer server;
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private int nextOrder = 1;

    private PayRoutes(SdkServer server) {
        this.server = server;
    }

    static void register(SdkServer s) {
        PayRoutes pay = new PayRoutes(s);
        s.route("/orders/create", pay::create);
        s.route("/orders/verify", pay::verify);
        s.route("/orders/payFail", pay::payFail);
    }

    /** Makes an order for the session's account; package 21 pays on a web page of this server instead. */
    private synchronized JSONObject create(Map<String, String> p) throws Exception {
        SdkServer.Account account = server.byCode(p.get("oauth_code"));
        if (account == null) {
            return SdkServer.fail("unknown oauth_code");
        }
        String productId = p.getOrDefault("product_id", "");
        if (productId.isEmpty()) {
            return SdkServer.fail("empty product_id");
        }
        String orderId = "SO" + (System.currentTimeMillis() / 1000) + String.format("%04d", nextOrder++);
        orders.put(orderId, new Order(orderId, account, productId, p.getOrDefault("game_order_id", "")));
        JSONObject data = new JSONObject()
                .put("order_id", orderId)
                .put("product_id", productId);
        if ("21".equals(p.get("package_id"))) {
            data.put("redirect_url", "http://127.0.0.1:" + server.port() + "/pages/pay?order_id=" + orderId);
            data.put("redirect_msg", "Please finish order " + orderId + " on the payment page.");
        }
        return SdkServer.ok(data);
    }

    /**
     * Accepts a store purchase for an order of the same account and product, once per token. The paid amount is
     * settings "product_price_" + product id when the server has one; without it the account's total stays.
     */
    private synchronized JSONObject verify(Map<String, String> p) throws Exception {
        Order order = orders.get(p.getOrDefault("order_id", ""));
        if (order == null) {
            return SdkServer.fail("no such order");
        }
        if (server.byCode(p.get("oauth_code")) != order.account) {
            return SdkServer.fail("the order belongs to another account");
        }
        if (!order.productId.equals(p.get("product_id"))) {
            return SdkServer.fail("the product does not match the order");
        }
        String token = p.getOrDefault("purchase_token", "");
        if (token.isEmpty() || usedTokens.contains(token)) {
            return SdkServer.fail("the purchase token was used before");
        }
        usedTokens.add(token);
        String price = server.settings.get("product_price_" + order.productId);
        if (price != null && !price.isEmpty()) {
            order.account.payTotal += Double.parseDouble(price);
        }
        return SdkServer.ok(new JSONObject()
                .put("order_id", order.orderId)
                .put("game_order_id", order.gameOrderId)
                .put("product_id", order.productId)
                .put("is_sub", p.getOrDefault("is_sub", "0")));
    }

    /** The failure report is recorded by the core (requestsTo("/orders/payFail")); it is acknowledged. */
    private JSONObject payFail(Map<String, String> p) throws Exception {
        return SdkServer.ok(new JSONObject());
    }
}
