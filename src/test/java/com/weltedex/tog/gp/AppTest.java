package com.weltedex.tog.gp;

import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import com.android.splus.sdk.apiinterface.PayManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * Each test runs the app as Android does, with the SDK server stand-in running, and plays Unity's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppDriver driver;
    protected SdkServer server;
    private int mark;

    @Before
    public void startServer() throws Exception {
        driver = new AppDriver(false);
        String baseUrl = PayManager.getInstance().readXMLToPropertites(driver.app, "linkconfig.xml").getProperty("base_url");
        server = SdkServer.start(Uri.parse(baseUrl).getPort());
    }

    @After
    public void stopServer() {
        driver.settle();
        server.stop();
    }

    /** The launcher's splash plays its video; when it ends the game activity takes over. */
    protected void startGame() {
        driver.launchApp();
        driver.finishVideo();
        driver.pump(200);
    }

    /** A first launch: consent, the authorisation dialog and the phone-state request, up to OnSdkInit. */
    protected String initialise() {
        startGame();
        driver.tap("Agree");
        driver.tap("Continue");
        driver.answerPermission(true);
        return awaitUnity("OnSdkInit");
    }

    /** A guest login confirmed by Unity with SdkLoginAuth; returns the auth code. */
    protected String login() throws Exception {
        initialise();
        call("SdkLogin", "1");
        String code = awaitUnity("OnSdkLoginSuccess").split("\\|")[0];
        call("SdkLoginAuth", code + "|u1");
        return code;
    }

    /** Calls the static entry point as Unity does; later awaitUnity calls look only at messages sent after it. */
    protected Object call(String method, String args) throws Exception {
        mark = UnityPlayer.messages.size();
        Object result = driver.callUnity(method, args);
        driver.pump(100);
        return result;
    }

    /** The args of the first message to Unity with that method since the last call, waiting up to 15 s. */
    protected String awaitUnity(String method) {
        String args = driver.awaitUnity(method, mark, 15000);
        assertNotNull("Unity got no " + method + " in " + UnityPlayer.messages, args);
        return args;
    }

    /** Whether Unity got a message with that method since the last call, after the app has settled. */
    protected boolean unityGot(String method) {
        driver.settle();
        return AppDriver.unity(method, mark) != null;
    }
}
