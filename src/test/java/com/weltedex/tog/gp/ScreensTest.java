/*
 * Checks the SDK's secondary screens as the game would open them: the splash video choice, terms
 * pages, announcements, the contact-way and play-limit screens, account deletion, access requests
 * and the recharge page. Most screens answer through the shared CommonCallBack back, which appends
 * each answer to answers as "code/msg", so asserting the list's text checks both order and
 * contents. page reads what a WebView screen loaded, and lastExternal reads the newest intent that
 * left the app.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.privacyagreement.LinkCutActivity;
import com.android.splus.sdk.apiinterface.privacyagreement.LinkWayctivity;
import com.android.splus.sdk.apiinterface.privacyagreement.TermsActivity;
import com.ceyy210608.link_sdk_library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.aihelp.ui.AIHelpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {
    /**
     * JUnit makes a new test object for each test, so this list starts empty in each one.
     */
    private final List<String> answers = new ArrayList<>();
    private final CommonCallBack back = (code, msg) -> answers.add(code + "/" + msg);

    /** The page loaded by the screen of that type once it is on top. */
    private String page(Class<? extends Activity> type) {
        // Fails with "no <screen>" unless the screen is on top within five seconds, then returns
        // the last URL its WebView loaded.
        assertTrue("no " + type.getSimpleName(), driver.await(() -> type.isInstance(driver.top()), 5000));
        return shadowOf(AppDriver.find(driver.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    private String lastExternal() {
        // The looper runs first so a pending start is recorded; the result is "action data".
        driver.pump(100);
        Intent intent = driver.external.get(driver.external.size() - 1);
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void splashPlaysTheAlternateVideoForItsPackages() {
        // package_id "21" is set before launch, so the splash plays splash_vi_b_pro, whose path
        // ends with the resource id.
        UserDataModel.getInstance().package_id = "21";
        driver.launchApp();
        VideoView video = AppDriver.find(driver.top().getWindow().getDecorView(), VideoView.class);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/" + R.raw.splash_vi_b_pro));
    }

    @Test
    public void openGmShowsThePrivacyOrServicePage() throws Exception {
        initialise();
        // Type "1" shows url_privacy and "3" url_service; "2" is unknown, gives a toast and opens
        // no terms screen.
        call("SdkOpenGm", "1");
        assertEquals(server.settings.get("url_privacy"), page(TermsActivity.class));
        driver.back();
        call("SdkOpenGm", "3");
        assertEquals(server.settings.get("url_service"), page(TermsActivity.class));
        driver.back();
        call("SdkOpenGm", "2");
        assertEquals("no such display type", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.top() instanceof TermsActivity);
    }

    @Test
    public void announcementShowsTheServersTextOnceADayOrNone() throws Exception {
        initialise();
        Activity game = driver.top();
        // OK on the type "1" notice answers "1/" and closes it.
        CommonModel.getInstance().showAncWay(game, "1", back);
        driver.await(() -> driver.shownView("Notice") != null, 5000);
        assertNotNull(driver.shownView(server.settings.get("announcement_1_content")));
        driver.tap("OK");
        assertEquals("[1/]", answers.toString());
        assertNull(driver.shownView("Notice"));

        // no announcement of that type: answered at once
        CommonModel.getInstance().showAncWay(game, "2", back);
        // settle lets the request finish; the answer "1/anc" comes with no dialog.
        driver.settle();
        assertEquals("[1/, 1/anc]", answers.toString());

        // show_type 1: once a day
        server.settings.put("announcement_1_show_type", "1");
        // The first showing is answered "1/" on OK; the second the same day is answered "1/anc" at
        // once, with no notice.
        CommonModel.getInstance().showAncWay(game, "1", back);
        driver.tap("OK");
        CommonModel.getInstance().showAncWay(game, "1", back);
        driver.settle();
        assertEquals("[1/, 1/anc, 1/, 1/anc]", answers.toString());
        assertNull(driver.shownView("Notice"));

        // code 1 without data: answered at once
        server.route("/announcements/get", p -> new JSONObject().put("code", 1));
        CommonModel.getInstance().showAncWay(game, "2", back);
        driver.settle();
        assertEquals("[1/, 1/anc, 1/, 1/anc, 1/anc]", answers.toString());
    }

    @Test
    public void announcementRedirectOpensThePageOrTheBrowser() throws Exception {
        // The redirect URL points at the test server, so the page loads locally.
        String url = "http://127.0.0.1:" + server.port() + "/pages/news";
        server.settings.put("announcement_1_is_redirect", "1");
        server.settings.put("announcement_1_redirect_url", url);
        initialise();
        Activity game = driver.top();
        CommonModel.getInstance().showAncWay(game, "1", back);
        // Details opens the page in TermsActivity; backing out returns to the notice without an
        // answer, and Close answers "1/".
        driver.tap("Details");
        assertEquals(url, page(TermsActivity.class));
        driver.back();
        assertTrue(answers.isEmpty());
        driver.tap("Close");
        assertEquals("[1/]", answers.toString());

        // url_access_type "2" sends the redirect to the browser as ACTION_VIEW instead.
        server.settings.put("announcement_1_url_access_type", "2");
        CommonModel.getInstance().showAncWay(game, "1", back);
        driver.tap("Details");
        assertEquals(Intent.ACTION_VIEW + " " + url, lastExternal());
    }

    @Test
    public void contactWayAndPlayLimitScreens() throws Exception {
        startGame();
        Activity game = driver.top();
        // Store answers "1/1". The second showing is still LinkWayctivity after back, and Website
        // answers "1/2" and returns to the game.
        CommonModel.getInstance().showRecWay(game, back);
        driver.tap("Store");
        CommonModel.getInstance().showRecWay(game, back);
        driver.pump(200);
        driver.back();
        assertTrue(driver.top() instanceof LinkWayctivity);
        driver.tap("Website");
        assertEquals("[1/1, 1/2]", answers.toString());
        assertEquals(game, driver.top());

        // With rec_show "1", Contact us opens AIHelpActivity with the FAQ extras; neither it nor
        // Close adds an answer, so the count stays two.
        UserDataModel.getInstance().rec_show = "1";
        CommonModel.getInstance().showRecWay(game, back);
        driver.tap("Contact us");
        assertTrue(driver.await(() -> driver.top() instanceof AIHelpActivity, 5000));
        Intent faq = driver.top().getIntent();
        assertEquals("all_faq_sections ALWAYS true", faq.getStringExtra(AIHelpActivity.EXTRA_VIEW) + " "
                + faq.getStringExtra(AIHelpActivity.EXTRA_SHOW_CONVERSATION_MOMENT) + " " + faq.getBooleanExtra(AIHelpActivity.EXTRA_HUMAN_SUPPORT_BUTTON, false));
        driver.back();
        driver.tap("Close");
        assertEquals(game, driver.top());
        assertEquals(2, answers.size());
    }

    @Test
    public void accountDeletionScreenFollowsTheServerStateToDeletion() throws Exception {
        // The dialog is found by this title.
        server.settings.put("logoff_title", "Account deletion");
        login();
        Activity game = driver.top();
        PayManager.getInstance().logout_user(game, back);
        driver.await(() -> driver.shownView("Account deletion") != null, 5000);
        assertNotNull(driver.shownView(server.settings.get("logoff_content_mark")));
        assertNotNull(driver.shownView(server.settings.get("logoff_content")));
        // Requesting deletion returns to the game with the logout_tips toast; the next showing
        // offers Cancel deletion.
        driver.tap("Request deletion");
        assertEquals(game, driver.top());
        assertEquals(driver.app.getString(R.string.logout_tips), ShadowToast.getTextOfLatestToast());

        PayManager.getInstance().logout_user(game, back);
        driver.tap("Cancel deletion");
        assertEquals("deletion request cancelled", ShadowToast.getTextOfLatestToast());

        // With cooldown 0, a requested deletion can go through at the next showing; auto-login
        // still holds until the account is deleted.
        server.settings.put("logoff_cooldown_time", "0");
        PayManager.getInstance().logout_user(game, back);
        driver.tap("Request deletion");
        assertTrue((Boolean) call("IsAutoLogin", ""));
        PayManager.getInstance().logout_user(game, back);
        driver.tap("Delete account");
        driver.tap("Delete now");
        driver.tap("Exit game");
        assertEquals("[1/]", answers.toString());
        assertFalse((Boolean) call("IsAutoLogin", ""));
        assertEquals(game, driver.top());
        StringBuilder doTypes = new StringBuilder();
        for (Map<String, String> request : server.requestsTo("/users/logOff")) {
            doTypes.append(request.get("do_type")).append(' ');
        }
        // do_type per logOff request: 1 request, -1 cancel, 1 request, 2 delete now.
        assertEquals("1 -1 1 2 ", doTypes.toString());
    }

    @Test
    public void notificationAccessAsksAndAnswersOnReturnFromSettings() throws Exception {
        startGame();
        Activity game = driver.top();
        ShadowNotificationManager notifications = shadowOf(game.getSystemService(NotificationManager.class));
        // With notifications off, access type 1 shows the prompt instead of answering at once.
        notifications.setNotificationsEnabled(false);
        PayManager.getInstance().request_for_access(game, 1, back);
        driver.tap("Open Settings");
        Intent settings = driver.external.get(driver.external.size() - 1);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS " + driver.app.getPackageName(),
                settings.getAction() + " " + settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertTrue(answers.isEmpty());
        notifications.setNotificationsEnabled(true);
        // Back from settings with notifications on, resume gives the one answer.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        assertEquals(1, answers.size());

        notifications.setNotificationsEnabled(false);
        PayManager.getInstance().request_for_access(game, 1, back);
        // Not now answers 0, and with notifications already on the next request answers 1 at once,
        // giving "1 0 1".
        driver.tap("Not now");
        notifications.setNotificationsEnabled(true);
        PayManager.getInstance().request_for_access(game, 1, back);
        assertEquals("1 0 1", answers.get(0).split("/")[0] + " " + answers.get(1).split("/")[0] + " " + answers.get(2).split("/")[0]);
    }

    @Test
    public void audioAndCameraAccessGoThroughTheSystemRequest() throws Exception {
        startGame();
        Activity game = driver.top();
        // Type 2 asks for RECORD_AUDIO and type 3 for CAMERA through the system request.
        PayManager.getInstance().request_for_access(game, 2, back);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        driver.answerPermission(true);
        PayManager.getInstance().request_for_access(game, 3, back);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        driver.answerPermission(false);
        // granted already: answered at once, without asking
        PayManager.getInstance().request_for_access(game, 2, back);
        // The last request is still CAMERA, so nothing new was asked.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // A grant and a refusal each answer with a message; the answer without asking has an empty
        // one.
        assertEquals("[1/用户授权, 0/用户拒绝, 1/]", answers.toString());
    }

    @Test
    public void rechargePageOpensTheStoredAddressAndDirectCutTheBrowser() throws Exception {
        String url = "http://127.0.0.1:" + server.port() + "/pages/recharge";
        // gzone_verify_url is stored at init; cut_rec opens it in LinkCutActivity, while
        // direct_cut_rec sends the given URL to the browser.
        server.settings.put("gzone_verify_url", url);
        initialise();
        CommonModel.getInstance().cut_rec(driver.top());
        assertEquals(url, page(LinkCutActivity.class));
        driver.back();
        CommonModel.getInstance().direct_cut_rec(driver.top(), url + "?direct=1");
        assertEquals(Intent.ACTION_VIEW + " " + url + "?direct=1", lastExternal());
    }
}
