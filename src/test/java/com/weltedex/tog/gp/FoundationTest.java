/*
 * Checks that log and attribution uploads reach the SdkServer with the sign the server itself
 * would compute. It also checks that the attribution flag is kept or cleared depending on the
 * server's answer, and the defaults of the payment-currency getters. Routes set on server decide
 * each answer. onlyRequest waits for a matching request, so assertions do not race the upload
 * thread.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import sdkserver.SdkServer;

public class FoundationTest extends AppTest {

    /** The sign as the server recomputes it from the fields it received. */
    private static String serverSign(Map<String, ?> params) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            fields.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Method sign = SdkServer.class.getDeclaredMethod("sign", Map.class);
        sign.setAccessible(true);
        return (String) sign.invoke(null, fields);
    }

    private Map<String, String> onlyRequest(String path, String key, String value) {
        // Waits up to 5 s; if no request matches, findFirst().get() throws NoSuchElementException.
        driver.await(() -> server.requestsTo(path).stream().anyMatch(r -> value.equals(r.get(key))), 5000);
        return server.requestsTo(path).stream().filter(r -> value.equals(r.get(key))).findFirst().get();
    }

    @Test
    public void attributionUploadIsSignedAndClearsItsFlagOnlyWhenAccepted() throws Exception {
        // The server refuses every client log until the route is replaced below.
        server.route("/logs/client", p -> SdkServer.fail("busy"));
        startGame();
        Map<String, String> sent = onlyRequest("/logs/client", "msg", "onAttributionChanged");
        driver.settle();
        String adid = (String) SPUtil.get(driver.app, "adjust_adid", "");
        // The uploaded data joins the stored adid and the udid with "_udid:".
        assertEquals(adid + "_udid:" + UserDataModel.getInstance().udid, sent.get("data"));
        assertEquals("1001", sent.get("code"));
        assertEquals(serverSign(sent), sent.get("sign"));
        // The upload was refused, so the flag is still "1".
        assertEquals("1", SPUtil.get(driver.app, "have_sent_adid", ""));

        server.route("/logs/client", p -> SdkServer.ok(new JSONObject()));
        // An accepted upload of a different message leaves the flag set.
        CommonModel.getInstance().adjust_uploadEvent("1001", "other", adid, "", driver.app);
        onlyRequest("/logs/client", "msg", "other");
        driver.settle();
        assertEquals("1", SPUtil.get(driver.app, "have_sent_adid", ""));

        // The same consent steps as initialise, taken here after the attribution checks.
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(true);
        awaitUnity("OnSdkInit");
        call("SdkLogin", "1");
        awaitUnity("OnSdkLoginSuccess");
        // After login the attribution is uploaded again and now accepted, so the flag is cleared
        // while the stored adid is kept.
        onlyRequest("/logs/client", "msg", "onAttributionChanged again");
        driver.await(() -> "".equals(SPUtil.get(driver.app, "have_sent_adid", "")), 5000);
        assertEquals("", SPUtil.get(driver.app, "have_sent_adid", ""));
        assertEquals(adid, SPUtil.get(driver.app, "adjust_adid", ""));
    }

    @Test
    public void logUploadsReachTheServerSigned() throws Exception {
        login();
        CommonModel model = CommonModel.getInstance();
        model.upload_push_token("tok1");
        model.news_statistics("m1", "u1");
        // A null first argument is accepted; the upload still lands on one of the checked paths.
        model.permissions_log(null, "5010", "x");
        model.pay_uploadEvent("1010", "e", "", "r", "ok");
        model.upDate_Currency("EUR", "1,99 €");
        driver.settle();
        String[] paths = {"/pushes/token", "/api/message/messageShow", "/logs/rightDot", "/logs/payDot",
                "/logs/startUp", "/logs/client", "/logs/userCurrency"};
        // Each path needs at least one request, and every request on it must carry the matching
        // sign.
        for (String path : paths) {
            assertTrue(path, !server.requestsTo(path).isEmpty());
            for (Map<String, String> request : server.requestsTo(path)) {
                assertEquals(path + " " + request, serverSign(request), request.get("sign"));
            }
        }
        assertEquals("tok1", server.requestsTo("/pushes/token").get(0).get("token"));
        // The currency log carries the open_id of the logged-in user.
        assertEquals(UserDataModel.getInstance().open_id, onlyRequest("/logs/userCurrency", "currency_type", "EUR").get("open_id"));
    }

    @Test
    public void currencyAndSymbolComeFromTheStoreAnswerWithDollarDefaults() throws Exception {
        startGame();
        // With no store answer yet, the currency is USD.
        assertEquals("USD", call("GetPaymentCurrency", ""));
        UserDataModel data = UserDataModel.getInstance();
        // A null currency also falls back to USD.
        data.ayment_currency = null;
        assertEquals("USD", call("GetPaymentCurrency", ""));
        // The symbol comes from the price text: "US$1,234.99" gives "US$".
        data.ayment_currency_price = "US$1,234.99";
        assertEquals("US$", call("GetPaymentCurrencySymbol", ""));
        // With no price the symbol falls back to "$", and that default is written back into the
        // price field.
        data.ayment_currency_price = null;
        assertEquals("$", call("GetPaymentCurrencySymbol", ""));
        assertEquals("$", data.ayment_currency_price);
    }
}
