package com.weltedex.tog.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mirror.android.CCMirrorBridge;
import com.mirror.android.CCMirrorUtil;

import org.junit.Test;

import platform.gp.android.gpMirrorActivity;

public class UnityBridgeTest extends AppTest {

    @Test
    public void checkInitAnswersTheInitFlagAndIds() throws Exception {
        startGame();
        call("SdkCheckSdkInit", "");
        assertEquals("false||", awaitUnity("OnSdkCheckInit"));
        assertEquals("11", call("SdkBeforeInitGetPackageId", ""));
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(true);
        awaitUnity("OnSdkInit");
        call("SdkCheckSdkInit", "");
        assertEquals("true|1001|11", awaitUnity("OnSdkCheckInit"));
    }

    @Test
    public void loginAuthKeepsTheUserOnlyForTheLastAuthCode() throws Exception {
        initialise();
        call("SdkLogin", "1");
        String code = awaitUnity("OnSdkLoginSuccess").split("\\|")[0];
        call("SdkLoginAuth", "wrong|u1");
        assertFalse((Boolean) call("IsSdkLogined", ""));
        call("SdkLoginAuth", code + "|u1");
        assertTrue((Boolean) call("IsSdkLogined", ""));
        call("SdkRelogin", "");
        assertFalse((Boolean) call("IsSdkLogined", ""));
        call("SdkLoginAuth", code + "|u1");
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
        call("SdkCallStatic", "NoSuchCommand|x");
        call("SdkCallStatic", "");
        assertEquals("", call("SdkStringCallStatic", "Anything"));
        assertEquals(0, call("SdkIntCallStatic", "Anything"));
        assertEquals(false, call("SdkBoolCallStatic", "Anything"));
        assertEquals("", call("SdkStringCallStatic", null));
    }

    @Test
    public void bindStateComesFromTheLastLogin() throws Exception {
        login();
        assertEquals("0", call("GetAccountBindState", "binding_gg"));
        assertEquals("", call("GetAccountBindState", "binding_nothing"));
        assertEquals("", call("GetAccountBindState", ""));
    }

    @Test
    public void permissionMessageAsksAndroidForTheNamedPermission() {
        startGame();
        CCMirrorBridge.DoActiveSendMessage(gpMirrorActivity.ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION, "android.permission.CAMERA");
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
        assertEquals(0, server.requestsTo("/orders/create").size());
        assertEquals(0, server.requestsTo("/tpBindings/bindingCheck").size());
    }

    @Test
    public void argsDecodeSplitsOnBarKeepingEmptyFields() {
        assertArrayEquals(new String[]{"a", "b"}, CCMirrorUtil.ArgsDecode("a|b"));
        assertArrayEquals(new String[]{""}, CCMirrorUtil.ArgsDecode(""));
        assertArrayEquals(new String[]{"a", "", ""}, CCMirrorUtil.ArgsDecode("a||"));
        assertArrayEquals(new String[0], CCMirrorUtil.ArgsDecode(null));
    }
}
