/*
 * Covers Play Store payment through the Unity SdkPay call against BillingClient.StandInStore,
 * whose payNext, payNextUntold and cancelNext choose how the next purchase ends. Each test logs in
 * first, then checks the Unity callback, the requests recorded for the order endpoints and the
 * purchases the store still holds. GEM and VIP are pipe-separated pay arguments; VIP has an
 * eleventh field "1" and is verified with is_sub "1", while GEM's ten fields give is_sub "0".
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient.StandInStore;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PayTest extends AppTest {
    /**
     * The first field becomes game_order_id and the second product_id in the create request.
     */
    private static final String GEM = "o1|gem60|Gem|60 gems|ext|s1|Server 1|r1|Hero|10";
    private static final String VIP = "o2|vip_month|VIP|30 days|ext|s1|Server 1|r1|Hero|10|1";

    /**
     * The newest recorded request to the path; get throws when there is none.
     */
    private Map<String, String> last(String path) {
        List<Map<String, String>> requests = server.requestsTo(path);
        return requests.get(requests.size() - 1);
    }

    @Test
    public void unpaidPurchaseOrSubscriptionFailsAndTheFailureReachesTheServer() throws Exception {
        String code = login();
        call("SdkPay", GEM);
        assertEquals("u1", awaitUnity("OnSdkPayFailed"));
        Map<String, String> order = last("/orders/create");
        assertEquals("o1", order.get("game_order_id"));
        assertEquals("gem60", order.get("product_id"));
        assertEquals(code, order.get("oauth_code"));
        // The failure report may arrive after the Unity callback, so the test waits for it; its
        // order_id begins with "SO".
        driver.await(() -> server.requestsTo("/orders/payFail").size() == 1, 5000);
        assertEquals(code, last("/orders/payFail").get("oauth_code"));
        assertTrue(last("/orders/payFail").get("order_id").startsWith("SO"));

        call("SdkPay", VIP);
        assertEquals("u1", awaitUnity("OnSdkPayFailed"));
        assertEquals("vip_month", last("/orders/create").get("product_id"));
        driver.await(() -> server.requestsTo("/orders/payFail").size() == 2, 5000);
        assertEquals(2, server.requestsTo("/orders/payFail").size());
        // Failed purchases leave nothing in the store.
        assertTrue(StandInStore.purchases().isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedSettledAndReportedAndACancelSendsNothing() throws Exception {
        String code = login();
        StandInStore.payNext();
        call("SdkPay", GEM);
        assertEquals("u1", awaitUnity("OnSdkPaySuccess"));
        Map<String, String> verify = last("/orders/verify");
        assertEquals(code, verify.get("oauth_code"));
        assertEquals("0", verify.get("is_sub"));
        // A one-time purchase is settled and leaves the store; the subscription stays and is
        // acknowledged.
        assertTrue(StandInStore.purchases().isEmpty());

        StandInStore.payNext();
        call("SdkPay", VIP);
        assertEquals("u1", awaitUnity("OnSdkPaySuccess"));
        assertEquals("1", last("/orders/verify").get("is_sub"));
        List<Purchase> kept = StandInStore.purchases();
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).isAcknowledged());

        StandInStore.cancelNext();
        call("SdkPay", GEM);
        // A cancel gives no Unity callback and no third verify request.
        assertFalse(unityGot("OnSdkPaySuccess") || unityGot("OnSdkPayFailed"));
        assertEquals(2, server.requestsTo("/orders/verify").size());
    }

    @Test
    public void purchasePaidButUntoldIsSettledAtTheNextLoginWithoutReportingAnotherSession() throws Exception {
        // The product price set here is what the account's payTotal must reach, 0.99.
        server.settings.put("product_price_gem60", "0.99");
        String code = login();
        StandInStore.payNextUntold();
        call("SdkPay", GEM);
        // Paid but the app is not told: no callback, and the purchase waits in the store.
        assertFalse(unityGot("OnSdkPaySuccess") || unityGot("OnSdkPayFailed"));
        assertEquals(1, StandInStore.purchases().size());

        // Logging in again settles the waiting purchase with the same oauth code, without an
        // OnSdkPaySuccess for it.
        call("SdkRelogin", "");
        call("SdkLogin", "1");
        awaitUnity("OnSdkLoginSuccess");
        driver.await(() -> StandInStore.purchases().isEmpty(), 10000);
        assertTrue(StandInStore.purchases().isEmpty());
        assertEquals(code, last("/orders/verify").get("oauth_code"));
        assertEquals(0.99, server.byCode(code).payTotal, 1e-9);
        assertFalse(unityGot("OnSdkPaySuccess"));
    }

    @Test
    public void orderTheServerRefusesFailsThePayment() throws Exception {
        login();
        // An empty product id makes the server refuse the order, and the payment fails.
        call("SdkPay", "o3||Gem|60 gems|ext|s1|Server 1|r1|Hero|10");
        assertEquals("u1", awaitUnity("OnSdkPayFailed"));
        assertEquals("", last("/orders/create").get("product_id"));
    }
}
