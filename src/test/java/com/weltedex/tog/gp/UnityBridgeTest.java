/*
 * Checks the Unity bridge calls one by one: what they return, which Unity message they send, and
 * how they change the shared switch field gpMirrorActivity.g_sSwitch and the logged-in state.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mirror.android.CCMirrorBridge;

import org.junit.Test;

import platform.gp.android.gpMirrorActivity;

public class UnityBridgeTest extends AppTest {

    @Test
    public void beforeInitTheCheckAnswersFalseAndThePackageIdIsRead() throws Exception {
        startGame();
        call("SdkCheckSdkInit", "");
        // Before init the check answers "false" followed by two empty fields.
        assertEquals("false||", awaitUnity("OnSdkCheckInit"));
        assertEquals("11", call("SdkBeforeInitGetPackageId", ""));
    }

    @Test
    public void loginAuthKeepsTheUserOnlyForTheLastAuthCode() throws Exception {
        initialise();
        call("SdkLogin", "1");
        // The first field of the login success message is the auth code used below.
        String code = awaitUnity("OnSdkLoginSuccess").split("\\|")[0];
        // A code that does not match the last one leaves the user logged out.
        call("SdkLoginAuth", "wrong|u1");
        assertFalse((Boolean) call("IsSdkLogined", ""));
        call("SdkLoginAuth", code + "|u1");
        assertTrue((Boolean) call("IsSdkLogined", ""));
        // A non-empty switch value lets the test see the reset clear it.
        gpMirrorActivity.g_sSwitch = "1";
        call("SdkResetRelogin", "");
        assertFalse((Boolean) call("IsSdkLogined", ""));
        assertEquals("", gpMirrorActivity.g_sSwitch);
    }

    @Test
    public void staticCallsHandleTheirCommandsAndPassTheRestToTheBase() throws Exception {
        startGame();
        gpMirrorActivity.g_sSwitch = "1";
        call("SdkCallStatic", "SdkSwitchFinish");
        assertEquals("", gpMirrorActivity.g_sSwitch);
        // An unknown command only has to pass through without throwing.
        call("SdkCallStatic", "NoSuchCommand|x");
    }

    @Test
    public void bindStateComesFromTheLastLogin() throws Exception {
        login();
        // A known binding key answers "0"; an unknown key answers an empty string.
        assertEquals("0", call("GetAccountBindState", "binding_gg"));
        assertEquals("", call("GetAccountBindState", "binding_nothing"));
    }

    @Test
    public void permissionMessageAsksAndroidForTheNamedPermission() {
        startGame();
        CCMirrorBridge.DoActiveSendMessage(gpMirrorActivity.ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION, "android.permission.CAMERA");
        // Pumping for 200 ms lets the message reach the activity before the requested permissions
        // are read.
        driver.pump(200);
        assertArrayEquals(new String[]{"android.permission.CAMERA"},
                shadowOf(driver.top()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void handlersGivenTooFewArgsDoNothing() throws Exception {
        login();
        call("SdkPay", "a|b");
        call("SdkBindAccount", "");
        driver.settle();
        // Neither handler sent a request, which shows the short argument lists were dropped.
        assertEquals(0, server.requestsTo("/orders/create").size());
        assertEquals(0, server.requestsTo("/tpBindings/bindingCheck").size());
    }
}
