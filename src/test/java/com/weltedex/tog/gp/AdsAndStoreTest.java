/*
 * Drives the rewarded-video, mini-game, subscription, app-detail and store-rating features through
 * AppDriver as Unity and the user would. It then checks what reaches Unity, what the SdkServer
 * received, and which intents were started outside the app. Each test starts from AppTest's
 * startGame, initialise or login and calls the static entry points with "|"-separated args. It
 * waits on the app instead of sleeping, so awaitUnity and unityGot see only messages sent after
 * the latest call. install() registers outside apps, so each test decides which https and market
 * links resolve.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.privacyagreement.H5GamesActivity;
import com.google.android.play.core.review.ReviewManager;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdsAndStoreTest extends AppTest {

    /**
     * Pumps 100 ms first so follow() has time to move a just-started intent into external; with
     * nothing started, get(-1) throws IndexOutOfBoundsException.
     */
    private Intent lastExternal() {
        driver.pump(100);
        return driver.external.get(driver.external.size() - 1);
    }

    /** Makes an app outside this one take ACTION_VIEW intents of that scheme. */
    private void install(String pkg, String scheme) {
        // The viewer sits in another package, so AppDriver.follow records intents that resolve to
        // it as external and does not start them.
        ComponentName viewer = new ComponentName(pkg, pkg + ".Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void rewardedVideoRewardsUnityAndReportsTheViewEnd() throws Exception {
        // Role collection has to come first: the next test shows SdkRewardedVideo does nothing for
        // Unity until SdkRoleCollect has run.
        login();
        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|5|camp|vip|ext");
        // Waits up to 10 s for a video to become available after login; without one,
        // SdkRewardedVideo only shows a toast.
        assertTrue(driver.await(IronSource::isRewardedVideoAvailable, 10000));
        call("SdkRewardedVideo", "place1|s1|Server 1|r1|Hero|5|ext");
        assertEquals("ok|10|1", awaitUnity("OnSdkRewardedVideoComplete"));
        // The viewShow and viewEnd uploads are not tied to the Unity message, so settle lets them
        // finish before the server is read.
        driver.settle();
        Map<String, String> show = server.requestsTo("/ironsources/viewShow").get(0);
        // The server receives the role fields in a different order from the call's args: role id,
        // name and level first, then server id, server name and ext.
        assertEquals("r1|Hero|5|s1|Server 1|ext", show.get("role_id") + "|" + show.get("role_name") + "|" + show.get("role_level")
                + "|" + show.get("server_id") + "|" + show.get("server_name") + "|" + show.get("ext"));
        assertEquals(IronSource.getDynamicUserId(), server.requestsTo("/ironsources/viewEnd").get(0).get("sdk_ad_id"));
    }

    @Test
    public void rewardedVideoNeedsAVideoACollectedRoleAndSevenFields() throws Exception {
        // initialise stops before login, so no video is ready and the call only toasts.
        initialise();
        call("SdkRewardedVideo", "place1|s1|Server 1|r1|Hero|5|ext");
        assertEquals("IronSource.isRewardedVideoAvailable return false", ShadowToast.getTextOfLatestToast());
        call("SdkLogin", "1");
        call("SdkLoginAuth", awaitUnity("OnSdkLoginSuccess").split("\\|")[0] + "|u1");
        assertTrue(driver.await(IronSource::isRewardedVideoAvailable, 10000));
        call("SdkRewardedVideo", "place1|s1|Server 1|r1|Hero|5|ext");
        // The user is logged in and a video is ready, but no role was collected, so Unity hears
        // nothing.
        assertFalse(unityGot("OnSdkRewardedVideoComplete"));
        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|5|camp|vip|ext");
        // Six fields instead of seven are refused in the same way, even after a role was
        // collected.
        call("SdkRewardedVideo", "place1|s1|Server 1|r1|Hero|5");
        assertFalse(unityGot("OnSdkRewardedVideoComplete"));
        // None of the three refused calls sent a viewShow.
        assertEquals(0, server.requestsTo("/ironsources/viewShow").size());
    }

    @Test
    public void miniGamePageOpensAndItsCloseReachesUnity() throws Exception {
        login();
        // The last field ends up as vip_level in the role_info JSON sent to /miniGames/get.
        call("SdkMiniGameShow", "stage1|s1|Server 1|r1|Hero|5|2");
        assertTrue(driver.await(() -> driver.top() instanceof H5GamesActivity, 5000));
        String url = shadowOf(AppDriver.find(driver.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("/miniGames/page?stage_id=stage1"));
        JSONObject role = new JSONObject(server.requestsTo("/miniGames/get").get(0).get("role_info"));
        assertEquals("2", role.get("vip_level"));
        // Closing through the button reports ok with both result fields empty.
        driver.tap("Close");
        assertEquals("ok||", awaitUnity("OnSdkMiniGameClose"));

        // the page reports its result
        call("SdkMiniGameShow", "stage1|s1|Server 1|r1|Hero|5|2");
        assertTrue(driver.await(() -> driver.top() instanceof H5GamesActivity, 5000));
        ((H5GamesActivity) driver.top()).new GameBridge().gameOver("30", "won");
        assertEquals("ok|won|30", awaitUnity("OnSdkMiniGameClose"));

        // the server refuses a call without a stage
        call("SdkMiniGameShow", "|s1|Server 1|r1|Hero|5|2");
        // settle lets the /miniGames/get answer arrive; its error text shows as a toast and no
        // page opens.
        driver.settle();
        assertEquals("no stage_id", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.top() instanceof H5GamesActivity);
    }

    @Test
    public void subscriptionsAndAppDetailPagesStartTheirIntents() throws Exception {
        startGame();
        call("SdkSubDetails", "");
        Intent sub = lastExternal();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/account/subscriptions", sub.getAction() + " " + sub.getData());
        // The subscriptions page is started as a new task.
        assertTrue((sub.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The action and package are passed through unchanged; the app id comes back with a C
        // prefix.
        PayManager.getInstance().launchAppDetilPage(driver.top(), "org.example.OPEN_DETAIL", "com.android.vending", "123");
        Intent detail = lastExternal();
        assertEquals("org.example.OPEN_DETAIL com.android.vending C123", detail.getAction() + " " + detail.getPackage() + " " + detail.getStringExtra("appId"));
    }

    @Test
    public void storeRatingUsesTheStoreAppOrFallsBackToTheWebPage() throws Exception {
        startGame();
        Activity game = driver.top();
        List<String> answers = new ArrayList<>();
        // With checkActivities on, starting an intent that nothing resolves throws, so the app's
        // fallbacks run as they would on a device without the store app.
        shadowOf(driver.app).checkActivities(true);
        // Only a browser for https exists at first, so the web page is the only target that
        // resolves.
        install("org.example.browser", "https");
        String web = "https://play.google.com/store/apps/details?id=com.weltedex.tog.gp";
        String market = "market://details?id=com.weltedex.tog.gp";

        // no store app: the web page, and the in-app review fails but still answers
        PayManager.getInstance().store_rating(game);
        assertEquals(web, lastExternal().getDataString());
        PayManager.openGooglePlay(driver.app);
        assertEquals(web, lastExternal().getDataString());
        // With no store app, the in-app review launches no flow but still calls its callback.
        PayManager.getInstance().store_rating_inapp(game, (c, m) -> answers.add("no store"));
        driver.pump(200);
        assertEquals(0, ReviewManager.launchedFlows());

        // Once the store app handles market links, store_rating sends the market link to it by
        // package, and openGooglePlay uses the market link too.
        install("com.android.vending", "market");
        PayManager.getInstance().store_rating(game);
        assertEquals(market + " com.android.vending", lastExternal().getDataString() + " " + lastExternal().getPackage());
        PayManager.openGooglePlay(driver.app);
        assertEquals(market, lastExternal().getDataString());
        PayManager.getInstance().store_rating_inapp(game, (c, m) -> answers.add("store"));
        driver.pump(200);
        assertEquals(1, ReviewManager.launchedFlows());
        // Both callbacks ran, in the order they were requested.
        assertEquals("[no store, store]", answers.toString());
    }
}
