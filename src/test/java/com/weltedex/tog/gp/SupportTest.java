/*
 * Drives the game's support features through the Unity calls, PayManager and AihelpModel, then
 * checks three things: what the fake server received, which support screen opened with which
 * launch extras, and what came back to Unity or to a callback. The aihelp helper turns each opened
 * AIHelp screen into one comparable line and closes it, so a test can check several screens in a
 * row. Server settings are put before the step that requests them. Role collection comes before
 * support calls whose request or view depends on role data.
 */
package com.weltedex.tog.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.splus.sdk.apiinterface.AihelpModel;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.privacyagreement.CustomerServiceActivity;
import com.android.splus.sdk.apiinterface.privacyagreement.TermsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.AIHelpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class SupportTest extends AppTest {

    /** What the AIHelp screen now shown was asked to show; closes it. "none" when no AIHelp screen opens. */
    private String aihelp() {
        // If no AIHelp screen is on top within 5000 ms, the answer is "none". This is how the
        // position 17 case, whose page id 999 matches no view, asserts that nothing opened.
        if (!driver.await(() -> driver.top() instanceof AIHelpActivity, 5000)) {
            return "none";
        }
        Intent in = driver.top().getIntent();
        // An absent string extra prints as "null" and the boolean defaults to false. Expected
        // lines end in "node=" with nothing after it, so the story node extra is set to an empty
        // string, not left out, when no node is configured.
        String shown = in.getStringExtra(AIHelpActivity.EXTRA_VIEW) + " " + in.getStringExtra(AIHelpActivity.EXTRA_FAQ_ID)
                + " " + in.getStringExtra(AIHelpActivity.EXTRA_SECTION_ID) + " " + in.getStringExtra(AIHelpActivity.EXTRA_SHOW_CONVERSATION_MOMENT)
                + " " + in.getStringExtra(AIHelpActivity.EXTRA_CONVERSATION_INTENT) + " node=" + in.getStringExtra(AIHelpActivity.EXTRA_STORY_NODE)
                + " human=" + in.getBooleanExtra(AIHelpActivity.EXTRA_HUMAN_SUPPORT_BUTTON, false);
        // Going back closes the screen, so the next await sees a newly opened AIHelp screen rather
        // than this one.
        driver.back();
        return shown;
    }

    @Test
    public void roleCollectSyncsTheRoleUpdatesAihelpAndLogsTheLevelEvent() throws Exception {
        String openId = server.byCode(login()).openId;
        // The event count before the call lets the check at the end look only at events logged by
        // this role collection.
        int events = FirebaseAnalytics.loggedEvents().size();
        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|5|camp|vip|ext");
        driver.await(() -> server.requestsTo("/roles/infoSync").size() == 1, 5000);
        Map<String, String> sync = server.requestsTo("/roles/infoSync").get(0);
        assertEquals(openId, sync.get("open_id"));
        JSONObject role = new JSONObject(sync.get("role_info"));
        assertEquals("s1|Server 1|r1|Hero|5|camp|vip|ext", role.get("server_id") + "|" + role.get("server_name") + "|" + role.get("role_id")
                + "|" + role.get("role_name") + "|" + role.get("role_level") + "|" + role.get("role_tag") + "|" + role.get("status") + "|" + role.get("ext"));
        // The AIHelp user takes the openId as its id, the role name as its name and the role tag
        // as its tags. Its custom data is the same JSON that was synced.
        UserConfig user = AIHelpSupport.getUserConfig();
        assertEquals(openId + "|Hero|camp", user.getUserId() + "|" + user.getUserName() + "|" + user.getUserTags());
        assertEquals(role.toString(), new JSONObject(user.getCustomData()).toString());
        // Level 5 is expected to log the event "lv5".
        assertTrue(FirebaseAnalytics.loggedEvents().subList(events, FirebaseAnalytics.loggedEvents().size()).contains("lv5"));

        // another collect type sends nothing, nor do fewer than 8 fields; empty optional fields are left out
        call("SdkCallStatic", "SdkRoleCollect|2|s1|Server 1|r1|Hero|6|camp|vip|ext");
        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|6");
        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|7|camp||");
        // Waiting for pending work before counting means a late request from the three calls above
        // would still be counted. Only the level 7 call adds a second sync.
        driver.settle();
        assertEquals(2, server.requestsTo("/roles/infoSync").size());
        JSONObject last = new JSONObject(server.requestsTo("/roles/infoSync").get(1).get("role_info"));
        assertEquals("7", last.get("role_level"));
        // With status and ext empty, the JSON lacks both keys rather than holding empty strings.
        assertFalse(last.has("status") || last.has("ext"));
    }

    @Test
    public void serverConfigPicksTheFaqOrConversationView() throws Exception {
        // position -> show_type, customer_service_page_id, faq_code_id, faq_type_id, user_say ; expected view
        String[][] cases = {
                {"11", "1", "101", "", "", "", "all_faq_sections null null NEVER BOT_SUPPORT node= human=false"},
                {"12", "1", "104", "", "sec9", "", "faq_section null sec9 ALWAYS HUMAN_SUPPORT node= human=true"},
                {"13", "1", "105", "faq7", "sec9", "n5", "single_faq faq7 null ALWAYS BOT_SUPPORT node=n5 human=false"},
                {"14", "2", "202", "", "", "", "conversation null null null HUMAN_SUPPORT node= human=false"},
                {"15", "2", "203", "", "", "", "conversation null null null BOT_SUPPORT node= human=true"},
                {"16", "2", "204", "", "", "n4", "conversation null null null BOT_SUPPORT node=n4 human=false"},
                {"17", "2", "999", "", "", "", "none"}};
        String[] fields = {"show_type", "customer_service_page_id", "faq_code_id", "faq_type_id", "user_say"};
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                // c[i + 1] skips the position column. For example, row 11 puts
                // aihelp_config_11_show_type=1 and aihelp_config_11_customer_service_page_id=101.
                server.settings.put("aihelp_config_" + c[0] + "_" + fields[i], c[i + 1]);
            }
        }
        login();
        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|5|camp|vip|ext");
        for (String[] c : cases) {
            call("SdkCallStatic", "SdkShowAIGMorFAQ|1|x|" + c[0]);
            // The position goes into the failure message, so a mismatch names its row.
            assertEquals("position " + c[0], c[6], aihelp());
        }
        // Index 0 is the request for the first row, position 11.
        Map<String, String> asked = server.requestsTo("/aihelps/getConfig").get(0);
        assertEquals("11|r1|s1", asked.get("position_id") + "|" + asked.get("role_id") + "|" + asked.get("server_id"));

        // asked from another screen, the loading box is that screen's; a refused config opens the plain conversation
        call("SdkOpenGm", "1");
        assertTrue(driver.await(() -> driver.top() instanceof TermsActivity, 5000));
        Activity terms = driver.top();
        // From here on every config request fails with "busy".
        server.route("/aihelps/getConfig", p -> SdkServer.fail("busy"));
        AihelpModel.getInstance().aihelp_cs_faq(terms, "1", "11");
        // The loading dialog belongs to the terms screen passed in, not to the game activity.
        assertSame(terms, ShadowDialog.getLatestDialog().getOwnerActivity());
        // After the refused config, the bot conversation opens without the human button.
        assertEquals("conversation null null null BOT_SUPPORT node= human=false", aihelp());
    }

    @Test
    public void questionnaireShowsItsStoryNodeAndSubmittingReachesUnity() throws Exception {
        // Only initialise runs here, with no login or role collection, before the questionnaire is
        // asked for.
        initialise();
        call("SdkCallStatic", "SdkShowAIGMorFAQ|2|x");
        assertTrue(driver.await(() -> driver.top() instanceof AIHelpActivity, 5000));
        assertEquals("questionnaire_start", driver.top().getIntent().getStringExtra(AIHelpActivity.EXTRA_STORY_NODE));
        driver.tap("Submit");
        // The Unity message carries the status, the story id and the node the form was shown for.
        assertEquals("ok|questionnaire_1|questionnaire_start", awaitUnity("OnSdkAiHelpQuestionnaire"));
    }

    @Test
    public void customerServiceAddressFromInitOpensTheWebPageInstead() throws Exception {
        // The address points at the fake server, so the web view loads a page the test serves.
        String url = "http://127.0.0.1:" + server.port() + "/pages/support";
        // Put before initialise so the init answer carries the address.
        server.settings.put("customer_service_url", url);
        initialise();
        call("SdkCallStatic", "SdkShowAIGMorFAQ|1|x|10");
        assertTrue(driver.await(() -> driver.top() instanceof CustomerServiceActivity, 5000));
        assertEquals(url, shadowOf(AppDriver.find(driver.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        driver.back();
        // The PayManager path is also expected to open the web page rather than AIHelp.
        PayManager.getInstance().show_customerServiceOrFAQ_toAihelp("1", null);
        assertTrue(driver.await(() -> driver.top() instanceof CustomerServiceActivity, 5000));
        // The zero sum shows that neither AIHelp endpoint was called on either path.
        assertEquals(0, server.requestsTo("/aihelps/getConfig").size() + server.requestsTo("/aihelps").size());
    }

    @Test
    public void customerServiceTypesFollowRoleDataAndTheServersAnswer() throws Exception {
        // Collects each callback result as "status|story_id|story_node".
        List<String> answers = new ArrayList<>();
        login();
        PayManager pay = PayManager.getInstance();
        // no role data: cate_id 3 opens the bot page with the human-support button, without asking the server
        pay.show_customerServiceOrFAQ_toAihelp("1", null);
        assertEquals("conversation null null null BOT_SUPPORT node= human=true", aihelp());
        assertEquals(0, server.requestsTo("/aihelps").size());

        call("SdkCallStatic", "SdkRoleCollect|1|s1|Server 1|r1|Hero|5|camp|vip|ext");
        // The role sync finishes before the next support request, so that request can send the
        // synced role data.
        driver.settle();
        // Customer type 202 gives the conversation with human support, matching the 202 row of the
        // config table.
        server.settings.put("aihelp_customer_type", "202");
        pay.show_customerServiceOrFAQ_toAihelp("1", null);
        assertEquals("conversation null null null HUMAN_SUPPORT node= human=false", aihelp());
        // The role_data sent to /aihelps is the same string as the synced role_info.
        assertEquals(server.requestsTo("/roles/infoSync").get(0).get("role_info"), server.requestsTo("/aihelps").get(0).get("role_data"));
        server.settings.put("aihelp_show_type", "1");
        server.settings.put("aihelp_faq_type", "102");
        pay.show_customerServiceOrFAQ_toAihelp("1", null);
        // FAQ type 102 shows all sections with ALWAYS, where page 101 in the config table gave
        // NEVER.
        assertEquals("all_faq_sections null null ALWAYS BOT_SUPPORT node= human=false", aihelp());

        // type 2: the story node, whose form answers the caller with story id and node
        pay.show_customerServiceOrFAQ_toAihelp("2", (s, map) -> answers.add(s + "|" + map.get("story_id") + "|" + map.get("story_node")));
        assertTrue(driver.await(() -> driver.top() instanceof AIHelpActivity, 5000));
        assertEquals("support_start", driver.top().getIntent().getStringExtra(AIHelpActivity.EXTRA_STORY_NODE));
        driver.tap("Submit");
        assertEquals("[1|story_1|support_start]", answers.toString());

        pay.show_customerServiceOrFAQ_toAihelp("9", null);
        // An unknown type opens nothing and only shows this toast.
        assertEquals("There is no such display mode for the time being", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageIsEnglishAfterAihelpInitUntilUnitySetsIt() throws Exception {
        startGame();
        assertEquals("en", AIHelpSupport.getSDKLanguage());
        call("SdkCallStatic", "SdkUploadLanguage|ja");
        assertEquals("ja", AIHelpSupport.getSDKLanguage());
        // A call without a language argument leaves the earlier "ja" in place.
        call("SdkCallStatic", "SdkUploadLanguage");
        assertEquals("ja", AIHelpSupport.getSDKLanguage());
    }
}
