/*
 * Exercises login through the Unity call bridge: guest, Google and Facebook sign-in, auto-login
 * and its thirty-day window, account switching, binding and unbinding, and the email-account calls
 * of PayManager. A login answer is a pipe-separated string sent to OnSdkLoginSuccess whose first
 * field is the oauth code, and server.byCode maps that code to the server's account object, so
 * assertSame proves two logins reached one account. signIn drives the Google and Facebook screens.
 * tp turns the callback-style email calls into blocking ones.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.loginui.common.LinkTpHttpCallBack;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.AccountRoutes;

public class LoginTest extends AppTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY_MS = 86400000L;

    private String loginCode(String type) throws Exception {
        call("SdkLogin", type);
        // Field 0 of the success string is the oauth code.
        return awaitUnity("OnSdkLoginSuccess").split("\\|")[0];
    }

    /** Waits for the sign-in screen and taps its button; with label null, backs out of it instead. */
    private void signIn(Class<?> screen, String label) {
        // Fails the test unless the screen is on top within five seconds.
        assertTrue(driver.await(() -> screen.isInstance(driver.top()), 5000));
        if (label == null) {
            driver.back();
        } else {
            driver.tap(label);
        }
    }

    private SharedPreferences autoLogin() {
        // This preferences file holds login_time, which the thirty-day test rewrites.
        return driver.app.getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
    }

    @Test
    public void guestLoginKeepsTheDeviceAccountAndANewLaunchLogsInWithTheSavedCode() throws Exception {
        initialise();
        // No auto-login before the first login.
        assertEquals(false, call("IsAutoLogin", ""));
        String first = loginCode("1");
        assertEquals(true, call("IsAutoLogin", ""));
        String second = loginCode("1");
        // assertSame compares object identity, so both guest logins reached the same server
        // account.
        assertSame(server.byCode(first), server.byCode(second));
        List<String> uid = new ArrayList<>();
        // getUID answers through a callback; the list collects "code|message", expected as
        // "1|openId" of the logged-in account.
        PayManager.getInstance().getUID(driver.app, (c, m) -> uid.add(c + "|" + m));
        driver.await(() -> !uid.isEmpty(), 5000);
        assertEquals("[1|" + server.byCode(second).openId + "]", uid.toString());

        // A relaunch with preferences kept.
        NewProcess.forget();
        driver.app.onCreate();
        startGame();
        call("GetUdid", "");
        assertTrue(driver.await(() -> AppDriver.unity("OnSdkInit", 0) != null, 15000));
        assertEquals(true, call("IsAutoLogin", ""));
        // An empty login type logs in with the saved code, which the server sees as the oauth_code
        // of getUserInfo.
        String auto = loginCode("");
        assertEquals(second, server.requestsTo("/tpUsers/getUserInfo").get(0).get("oauth_code"));
        assertSame(server.byCode(second), server.byCode(auto));

        // Once the account is deleted on the server, the saved code fails and OnSdkLoginFailed
        // answers "ok".
        server.delete(server.byCode(auto));
        call("SdkLogin", "");
        assertEquals("ok", awaitUnity("OnSdkLoginFailed"));
    }

    @Test
    public void autoLoginHoldsThirtyDaysAfterTheLogin() throws Exception {
        login();
        // With login_time set to now − 2592000000 + 60000 ms, auto-login still holds; one minute
        // past the thirty days, it stops.
        autoLogin().edit().putString("login_time", String.valueOf(System.currentTimeMillis() - 30 * DAY_MS + 60000)).commit();
        assertEquals(true, call("IsAutoLogin", ""));
        autoLogin().edit().putString("login_time", String.valueOf(System.currentTimeMillis() - 30 * DAY_MS - 60000)).commit();
        assertEquals(false, call("IsAutoLogin", ""));
    }

    @Test
    public void eachLoginTypeLogsInAndOutAndBackingOutOfASignInFails() throws Exception {
        initialise();
        call("SdkLogout", "");
        assertEquals("ok", awaitUnity("OnSdkLogoutSuccess"));
        // Each row is the login type, the button on its sign-in screen and the bind-state key to
        // check; the guest row "1" has neither.
        String[][] types = {{"1", null, null}, {"2", "Sign in with Google", "binding_gg"}, {"3", "Log in with Facebook", "binding_fb"}};
        for (String[] type : types) {
            call("SdkLogin", type[0]);
            if (type[1] != null) {
                // Type "2" uses Google's SignInHubActivity, any other row with a label uses
                // FacebookActivity.
                signIn(type[0].equals("2") ? SignInHubActivity.class : FacebookActivity.class, type[1]);
            }
            String code = awaitUnity("OnSdkLoginSuccess").split("\\|")[0];
            assertNotNull(server.byCode(code));
            if (type[2] != null) {
                assertEquals("1", call("GetAccountBindState", type[2]));
            }
            assertEquals(true, call("IsAutoLogin", ""));
            call("SdkLogout", "");
            assertEquals("ok", awaitUnity("OnSdkLogoutSuccess"));
            // Logging out also ends auto-login.
            assertEquals(false, call("IsAutoLogin", ""));
            // Backing out of the sign-in screen ends in OnSdkLoginFailed with "ok".
            if (type[1] != null) {
                call("SdkLogin", type[0]);
                signIn(type[0].equals("2") ? SignInHubActivity.class : FacebookActivity.class, null);
                assertEquals("ok", awaitUnity("OnSdkLoginFailed"));
            }
        }
    }

    @Test
    public void confirmedLoginIsReplayedAndASwitchEndsInALogoutFlaggingTheNextLogin() throws Exception {
        String code = login();
        // After a confirmed login, an empty-type login replays the cached answer, beginning
        // "code|u1|", without a getUserInfo request.
        call("SdkLogin", "");
        assertTrue(awaitUnity("OnSdkLoginSuccess").startsWith(code + "|u1|"));
        assertEquals(0, server.requestsTo("/tpUsers/getUserInfo").size());

        // Switching accounts answers as a logout.
        call("SdkSwitchAccount", "1");
        assertEquals("ok", awaitUnity("OnSdkLogoutSuccess"));
        assertEquals(false, call("IsSdkLogined", ""));
        call("SdkLogin", "1");
        // Field 8 of the login answer is "1" right after a switch; SdkSwitchFinish clears it, so
        // the next login has "".
        assertEquals("1", awaitUnity("OnSdkLoginSuccess").split("\\|")[8]);
        call("SdkCallStatic", "SdkSwitchFinish");
        call("SdkLogin", "1");
        assertEquals("", awaitUnity("OnSdkLoginSuccess").split("\\|")[8]);
    }

    @Test
    public void bindingMarksTheAccountARepeatShowsTheServersRefusalAndUnbindingAnswers() throws Exception {
        String code = login();
        // The argument is "login type|bind key".
        call("SdkBindAccount", "1|binding_gg");
        signIn(SignInHubActivity.class, "Sign in with Google");
        // A bind answer is "true|u1|type|key", and the key then reads "1" from GetAccountBindState
        // and on the server.
        assertEquals("true|u1|1|binding_gg", awaitUnity("OnSdkBindSuccess"));
        assertEquals("1", call("GetAccountBindState", "binding_gg"));
        call("SdkBindAccount", "3|binding_fb");
        signIn(FacebookActivity.class, "Log in with Facebook");
        assertEquals("true|u1|3|binding_fb", awaitUnity("OnSdkBindSuccess"));
        assertEquals("1", server.byCode(code).bindings.get("binding_fb"));

        // Binding Google again is refused by the server: its message shows as a toast and no
        // sign-in screen opens.
        call("SdkBindAccount", "1|binding_gg");
        driver.settle();
        assertEquals("this account is already bound to Google", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.top() instanceof SignInHubActivity);

        String[] got = new String[2];
        // The callback fills the array from the lambda, and the wait ends once the code has
        // arrived.
        PayManager.getInstance().unbandAccount(driver.top(), "1", (c, msg) -> { got[0] = c; got[1] = msg; });
        driver.await(() -> got[0] != null, 10000);
        assertEquals("1", got[0]);
        // Unbinding Facebook ("3") succeeds once and sets its binding to "0"; a second unbind
        // fails.
        assertEquals("ok", tp(cb -> PayManager.getInstance().un_bindAcountWithType(driver.app, "3", cb))[0]);
        assertEquals("0", server.byCode(code).bindings.get("binding_fb"));
        assertEquals("fail", tp(cb -> PayManager.getInstance().un_bindAcountWithType(driver.app, "3", cb))[0]);
    }

    @Test
    public void emailAccountCallsReachTheServerAndWrongCodesOrPasswordsFail() throws Exception {
        login();
        PayManager pm = PayManager.getInstance();
        Context c = driver.app;
        String email = "p1@mail.test";
        // get_code answers with JSON holding verify_id; AccountRoutes.lastCode reads the code the
        // server last issued.
        String verifyId = new JSONObject(tp(cb -> pm.get_code(c, email, "1", cb))[1]).getString("verify_id");
        String vcode = AccountRoutes.lastCode(server);
        // Appending "9" makes a code that cannot match.
        assertEquals("fail", tp(cb -> pm.check_code(c, verifyId, email, vcode + "9", cb))[0]);
        assertEquals("ok", tp(cb -> pm.check_code(c, verifyId, email, vcode, cb))[0]);
        assertEquals("ok", tp(cb -> pm.register_email(c, email, "pw1", "pw1", cb))[0]);
        assertEquals("fail", tp(cb -> pm.login_account(c, email, "wrong", cb))[0]);
        // reset_password takes the verify id, the new password twice and the old one; afterwards
        // only the new password logs in, answering with an oauth_code.
        assertEquals("ok", tp(cb -> pm.reset_password(c, verifyId, "pw2", "pw2", "pw1", cb))[0]);
        assertEquals("fail", tp(cb -> pm.login_account(c, email, "pw1", cb))[0]);
        assertTrue(new JSONObject(tp(cb -> pm.login_account(c, email, "pw2", cb))[1]).has("oauth_code"));

        String other = "p2@mail.test";
        // A second address gets its own code, with type "2", for bind_email.
        tp(cb -> pm.get_code(c, other, "2", cb));
        String otherCode = AccountRoutes.lastCode(server);
        assertEquals("fail", tp(cb -> pm.bind_email(c, other, otherCode + "9", cb))[0]);
        assertEquals("ok", tp(cb -> pm.bind_email(c, other, otherCode, cb))[0]);
    }

    /** Runs an email-account call; returns {"ok", data json} or {"fail", message} as its callback answered. */
    private String[] tp(Consumer<LinkTpHttpCallBack> request) {
        // A one-element array lets the anonymous callback store its answer; if neither callback
        // runs within ten seconds it stays null and assertNotNull fails with "no answer".
        String[][] got = new String[1][];
        request.accept(new LinkTpHttpCallBack() {
            @Override
            public void successCallBack(String status, JSONObject data) {
                got[0] = new String[]{"ok", data.toString()};
            }

            @Override
            public void faileCallBack(String status, String msg) {
                got[0] = new String[]{"fail", msg};
            }
        });
        driver.await(() -> got[0] != null, 10000);
        assertNotNull("no answer", got[0]);
        return got[0];
    }
}
