/*
 * Drives the first-run path from the game screen through privacy consent, a Continue screen and
 * the phone-state permission request to the server init, checking what reaches Unity, the server
 * and the stored preferences in each branch. The tests steer the server by putting entries in
 * server.settings before the step that reads them. relaunch clears static state and reruns the
 * Application's onCreate while keeping preferences, so a second launch sees what the first one
 * saved. Every success here ends in the same OnSdkInit answer, "true|1001|11".
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.splus.sdk.apiinterface.InitSDKModel;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends AppTest {

    /**
     * Reads a preference as a String, with "" when the key was never stored; after a decline, ""
     * is what have_agree holds.
     */
    private String pref(String key) {
        return (String) SPUtil.get(driver.app, key, "");
    }

    /** A new process of the app, with preferences kept, started from the launcher. */
    private void relaunch() {
        // Static state is cleared before onCreate so the Application builds its singletons again
        // from zeroed fields, as a new process would.
        NewProcess.forget();
        driver.app.onCreate();
        startGame();
    }

    @Test
    public void firstLaunchAsksConsentAuthorisationAndPermissionThenInits() throws Exception {
        startGame();
        // The ids are taken before consent so the test can prove that the init request later
        // carries the same udid and adid that were handed out up front.
        Object udidBefore = call("GetUdid", "");
        Object adidBefore = call("GetAdId", "");
        driver.tap("Agree");
        assertEquals("1", pref("showPrivacy_code"));
        assertEquals("1", pref("have_agree"));
        // Agreeing alone does not start init; it waits for the Continue screen and the answer to
        // the permission request.
        assertFalse(unityGot("OnSdkInit"));
        driver.tap("Continue");
        driver.answerPermission(true);
        assertEquals("true|1001|11", awaitUnity("OnSdkInit"));
        assertEquals("1", InitSDKModel.getInstance().getIs_success());
        // requestsTo gives the recorded parameter maps of the requests to a path, oldest first, so
        // index 0 is this launch's only init.
        Map<String, String> init = server.requestsTo("/sdks/init").get(0);
        call("SdkCheckSdkInit", "");
        assertEquals("true|1001|11", awaitUnity("OnSdkCheckInit"));
        assertEquals(init.get("udid"), udidBefore);
        assertEquals(init.get("udid"), call("GetUdid", ""));
        assertEquals(init.get("adid"), adidBefore);
        assertEquals(init.get("adid"), call("GetAdId", ""));
        // The adid sent to init is also kept under adjust_adid and is more than one character
        // long.
        assertEquals(pref("adjust_adid"), init.get("adid"));
        assertTrue(init.get("adid").length() > 1);
    }

    @Test
    public void deniedPhoneStateStillInits() {
        startGame();
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(false);
        assertEquals("true|1001|11", awaitUnity("OnSdkInit"));
        // Even a refused permission leaves request_for_access at "1".
        assertEquals("1", pref("request_for_access"));
    }

    @Test
    public void secondLaunchGoesStraightToInitUntilThePolicyChanges() {
        initialise();
        // Dialogs shown so far; the second launch must not add any, and it must request no
        // permission.
        int dialogs = ShadowDialog.getShownDialogs().size();
        relaunch();
        assertEquals("true|1001|11", awaitUnity("OnSdkInit"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(driver.top()).getLastRequestedPermission());
        // One init request per launch, so two after the relaunch.
        assertEquals(2, server.requestsTo("/sdks/init").size());

        // Raising privacy_agreement_ver to "2" makes the stored showPrivacy_code "1" out of date,
        // so the consent screen returns; after agreeing, the Continue screen does not.
        server.settings.put("privacy_agreement_ver", "2");
        relaunch();
        driver.await(() -> driver.shownView("Agree") != null, 5000);
        assertFalse(unityGot("OnSdkInit"));
        driver.tap("Agree");
        assertEquals("2", pref("showPrivacy_code"));
        assertEquals("true|1001|11", awaitUnity("OnSdkInit"));
        assertNull(driver.shownView("Continue"));
    }

    @Test
    public void decliningStopsBeforeInitAndAsksAgainNextLaunch() throws Exception {
        startGame();
        driver.tap("Decline");
        assertFalse(unityGot("OnSdkInit"));
        // No init request at all shows that a decline stops before the network, and have_agree
        // stays unset.
        assertEquals(0, server.requestsTo("/sdks/init").size());
        assertNull(driver.shownView("Continue"));
        assertEquals("", pref("have_agree"));
        // A login before a successful init is refused with a toast instead of a callback.
        call("SdkLogin", "1");
        assertEquals("初始化未成功之前暂时不能登陆", ShadowToast.getTextOfLatestToast());

        relaunch();
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(true);
        assertEquals("true|1001|11", awaitUnity("OnSdkInit"));
    }

    @Test
    public void failedServerInitCallsBackWithoutSuccessAndRefusesLogin() throws Exception {
        // init.fail makes the server's init fail; OnSdkInit still arrives, but is_success stays
        // "".
        server.settings.put("init.fail", "1");
        initialise();
        assertEquals("", InitSDKModel.getInstance().getIs_success());
        call("SdkLogin", "1");
        assertEquals("初始化未成功之前暂时不能登陆", ShadowToast.getTextOfLatestToast());
        assertFalse(unityGot("OnSdkLoginSuccess"));
        // The refused login never reaches the visitor-login endpoint.
        assertEquals(0, server.requestsTo("/tpUsers/loginVisitor").size());

        // a partner that cannot be loaded calls back too
        NewProcess.forget();
        // Rerunning onCreate without startGame lets the partner be set after the static reset, so
        // the reset cannot clear it, and before the game starts init with it.
        driver.app.onCreate();
        UserDataModel.getInstance()._partner = "none";
        startGame();
        // The first OnSdkInit message must arrive within 15 seconds even with a partner that
        // cannot be loaded.
        assertTrue(driver.await(() -> AppDriver.unity("OnSdkInit", 0) != null, 15000));
        assertEquals("", InitSDKModel.getInstance().getIs_success());
    }

    @Test
    public void optionalUpdateGoesOnAfterLaterAndTheSameVersionAsksNothing() {
        // version_code 166 is the version_code the update report carries in the forced test, and
        // an optional update to it shows no Later button; 167 does.
        server.settings.put("version_update_info", update(166, "0"));
        initialise();
        assertNull(driver.shownView("Later"));

        server.settings.put("version_update_info", update(167, "0"));
        relaunch();
        driver.tap("Later");
        assertEquals("true|1001|11", awaitUnity("OnSdkInit"));
        // Choosing Later sends no intent out of the app.
        assertTrue(driver.external.isEmpty());
    }

    @Test
    public void forcedUpdateBlocksSendsToTheStoreAndReportsTheReturn() {
        // is_force "1" turns the prompt into a blocking one with only Update.
        server.settings.put("version_update_info", update(170, "1"));
        startGame();
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(true);
        driver.tap("Update");
        Intent store = driver.external.get(0);
        assertEquals("market://details?id=com.weltedex.tog.gp", store.getDataString());
        // have_reopen is "1" while the user is away in the store; coming back reports the update
        // and sets it to "0".
        assertEquals("1", pref("have_reopen"));
        assertFalse(unityGot("OnSdkInit"));

        // Restart followed by start on the top activity acts like the user returning from the
        // store.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(driver.top());
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(driver.top());
        driver.await(() -> pref("have_reopen").equals("0"), 5000);
        Map<String, String> report = server.requestsTo("/logs/versionUpdate").get(0);
        assertEquals("t9", report.get("task_id"));
        assertEquals("166", report.get("version_code"));
        assertEquals("0", pref("have_reopen"));
        // After the report, the forced prompt is shown again and init still has not been answered.
        assertNotNull(driver.shownView("Update"));
        assertFalse(unityGot("OnSdkInit"));
    }

    @Test
    public void pushesReachUnityWhileRunningAndAfterLoginWhenTheyCameFirst() throws Exception {
        // A launcher-style intent carrying push extras, started before the game so the push
        // arrives before init and login.
        Intent push = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(driver.app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", "Gift").putExtra("body", "Come back").putExtra("pext", "p1")
                .putExtra("udid", "u9").putExtra("message_id", "m7");
        driver.app.startActivity(push);
        driver.pump(300);
        // The splash video is finished by hand, then the main looper runs so the game screen can
        // take over.
        driver.finishVideo();
        driver.pump(200);
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(true);
        awaitUnity("OnSdkInit");
        // The push is held back until the first login.
        assertFalse(unityGot("OnSdkPushNotification"));
        call("SdkLogin", "1");
        // A push reaches Unity as "title|body", and its click is reported with the message_id and
        // udid from the extras.
        assertEquals("Gift|Come back", awaitUnity("OnSdkPushNotification"));
        Map<String, String> click = server.requestsTo("/api/message/messageClick").get(0);
        assertEquals("m7", click.get("message_id"));
        assertEquals("u9", click.get("udid"));

        call("GetUdid", "");
        // A copy of the push with a new title and body, sent while running, is delivered with no
        // further login.
        driver.app.startActivity(new Intent(push).putExtra("title", "Sale").putExtra("body", "Today"));
        assertEquals("Sale|Today", awaitUnity("OnSdkPushNotification"));
    }

    /**
     * Builds the version_update_info JSON; task_id is fixed at "t9", which the forced test expects
     * in the update report.
     */
    private static String update(int versionCode, String isForce) {
        return "{\"version_code\":" + versionCode + ",\"is_force\":\"" + isForce
                + "\",\"task_id\":\"t9\",\"content\":\"Bug fixes\",\"version_name\":\"2.1.0\"}";
    }
}
