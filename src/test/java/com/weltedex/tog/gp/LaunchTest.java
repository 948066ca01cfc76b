/*
 * Checks that a launcher start shows the splash screen, that finishing its video hands over to
 * CCMirrorGame, and that the game then asks the server for the privacy version exactly once.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.splus.sdk.apiinterface.splash.LinkSplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launcherSplashHandsOverToTheGame() {
        driver.launchApp();
        assertTrue(driver.top() instanceof LinkSplashActivity);
        driver.finishVideo();
        driver.pump(200);
        assertTrue(driver.top() instanceof CCMirrorGame);
        driver.await(() -> server.requestsTo("/privacys/version").size() == 1, 5000);
        assertEquals(1, server.requestsTo("/privacys/version").size());
    }
}
