/*
 * Stand-in for the SDK's server, content addresses: announcements (/announcements/get), account deletion
 * (/users/logOffTip, /users/logOff), the mini game page (/miniGames/get), customer service set-up (/aihelps,
 * /aihelps/getConfig, /aihelps/getQuestionnaire), role sync (/roles/infoSync), Firebase events
 * (/firebases/dotEventGet) and rewarded video views (/ironsources/viewShow, /ironsources/viewEnd). Answers come
 * from the server's settings (defaults put here) and from what earlier requests left.
 */
package sdkserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class ContentRoutes {

    private ContentRoutes() {
    }

    /**
     * Settings (keys, defaults):
     * <ul>
     * <li>announcement_&lt;announcement_type&gt;_title, _content, _show_type, _is_intercept, _is_redirect,
     * _redirect_url, _url_access_type: the announcement of that type; a type has one when its _title key is
     * present. Default: type 1 only, shown every time, no redirect.</li>
     * <li>logoff_title, logoff_content_mark, logoff_content, logoff_cooldown_time (seconds): the deletion screen's
     * texts; a request under review (state 2) is approved (state 3) once the cooldown has passed.</li>
     * <li>aihelp_story_node, aihelp_story_id, aihelp_show_type, aihelp_faq_type, aihelp_customer_type: /aihelps.</li>
     * <li>aihelp_config_&lt;field&gt;, overridden per position by aihelp_config_&lt;position_id&gt;_&lt;field&gt;,
     * fields show_type, user_say, faq_type_id, faq_code_id, customer_service_page_id: /aihelps/getConfig.</li>
     * <li>questionnaire_story_id, questionnaire_user_say: /aihelps/getQuestionnaire.</li>
     * <li>dot_event_&lt;dot_type&gt; (login, pay): /firebases/dotEventGet; missing or empty means no event.</li>
     * </ul>
     */
    static void register(SdkServer s) {
        Map<String, String> st = s.settings;
        st.putIfAbsent("announcement_1_title", "Notice");
        st.putIfAbsent("announcement_1_content", "Welcome! The server is running normally.");
        st.putIfAbsent("announcement_1_show_type", "2");
        st.putIfAbsent("announcement_1_is_intercept", "0");
        st.putIfAbsent("announcement_1_is_redirect", "0");
        st.putIfAbsent("announcement_1_redirect_url", "");
        st.putIfAbsent("announcement_1_url_access_type", "1");

        st.putIfAbsent("logoff_title", "Delete account");
        st.putIfAbsent("logoff_content_mark", "After a deletion request the account is reviewed during a cooling-off period.");
        st.putIfAbsent("logoff_content", "Deleting the account removes its characters, purchases and bindings for good.");
        st.putIfAbsent("logoff_cooldown_time", "604800");

        st.putIfAbsent("aihelp_story_node", "support_start");
        st.putIfAbsent("aihelp_story_id", "story_1");
        st.putIfAbsent("aihelp_show_type", "2");
        st.putIfAbsent("aihelp_faq_type", "101");
        st.putIfAbsent("aihelp_customer_type", "203");

        st.putIfAbsent("aihelp_config_show_type", "1");
        st.putIfAbsent("aihelp_config_user_say", "");
        st.putIfAbsent("aihelp_config_faq_type_id", "");
        st.putIfAbsent("aihelp_config_faq_code_id", "");
        st.putIfAbsent("aihelp_config_customer_service_page_id", "103");

        st.putIfAbsent("questionnaire_story_id", "questionnaire_1");
        st.putIfAbsent("questionnaire_user_say", "questionnaire_start");

        st.putIfAbsent("dot_event_login", "sdk_login");
        st.putIfAbsent("dot_event_pay", "repeat_puchase");

        // open_id -> epoch second of the deletion request now under review
        Map<String, Long> logOffRequestedAt = new ConcurrentHashMap<>();
        // open_id -> the role info last synced
        Map<String, String> roles = new ConcurrentHashMap<>();
        // sdk_ad_id -> open_id of each rewarded video shown and not yet ended
        Map<String, String> adViews = new ConcurrentHashMap<>();

        s.route("/announcements/get", p -> {
            String type = p.getOrDefault("announcement_type", "");
            String prefix = "announcement_" + type + "_";
            if (!st.containsKey(prefix + "title")) {
                return SdkServer.fail("no announcement");
            }
            JSONObject info = new JSONObject()
                    .put("show_type", st.getOrDefault(prefix + "show_type", "2"))
                    .put("is_intercept", st.getOrDefault(prefix + "is_intercept", "0"))
                    .put("announcement_title", st.get(prefix + "title"))
                    .put("announcement_content", st.getOrDefault(prefix + "content", ""))
                    .put("is_redirect", st.getOrDefault(prefix + "is_redirect", "0"))
                    .put("redirect_url", st.getOrDefault(prefix + "redirect_url", ""))
                    .put("url_access_type", st.getOrDefault(prefix + "url_access_type", "1"));
            return SdkServer.ok(new JSONObject().put("announcement_info", info));
        });

        s.route("/users/logOffTip", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("unknown oauth_code");
            }
            reviewLogOff(st, a, logOffRequestedAt);
            return SdkServer.ok(new JSONObject()
                    .put("title", st.getOrDefault("logoff_title", ""))
                    .put("content_mark", st.getOrDefault("logoff_content_mark", ""))
                    .put("cooldown_time", st.getOrDefault("logoff_cooldown_time", "0"))
                    .put("content", st.getOrDefault("logoff_content", ""))
                    .put("type", a.logOffState));
        });

        s.route("/users/logOff", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("unknown oauth_code");
            }
            reviewLogOff(st, a, logOffRequestedAt);
            String doType = p.getOrDefault("do_type", "");
            switch (doType) {
                case "1":
                    if (!a.logOffState.equals("1")) {
                        return SdkServer.fail("a deletion request already exists");
                    }
                    a.logOffState = "2";
                    logOffRequestedAt.put(a.openId, System.currentTimeMillis() / 1000);
                    return done("deletion requested");
                case "-1":
                    if (a.logOffState.equals("1")) {
                        return SdkServer.fail("no deletion request");
                    }
                    a.logOffState = "1";
                    logOffRequestedAt.remove(a.openId);
                    return done("deletion request cancelled");
                case "2":
                    if (!a.logOffState.equals("3")) {
                        return SdkServer.fail("the deletion request is not approved");
                    }
                    s.delete(a);
                    logOffRequestedAt.remove(a.openId);
                    roles.remove(a.openId);
                    return done("account deleted");
                default:
                    return SdkServer.fail("unknown do_type");
            }
        });

        s.route("/miniGames/get", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("unknown oauth_code");
            }
            String roleInfo = p.getOrDefault("role_info", "");
            JSONObject role = new JSONObject(roleInfo.isEmpty() ? "{}" : roleInfo);
            String stage = role.optString("stage_id");
            if (stage.isEmpty()) {
                return SdkServer.fail("no stage_id");
            }
            String url = "http://127.0.0.1:" + s.port() + "/miniGames/page?stage_id="
                    + URLEncoder.encode(stage, StandardCharsets.UTF_8) + "&open_id="
                    + URLEncoder.encode(a.openId, StandardCharsets.UTF_8);
            return SdkServer.ok(new JSONObject().put("redirect_url", url));
        });

        s.route("/aihelps", p -> SdkServer.ok(new JSONObject()
                .put("story_node", st.getOrDefault("aihelp_story_node", ""))
                .put("story_id", st.getOrDefault("aihelp_story_id", ""))
                .put("show_type", st.getOrDefault("aihelp_show_type", ""))
                .put("faq_type", st.getOrDefault("aihelp_faq_type", ""))
                .put("customer_type", st.getOrDefault("aihelp_customer_type", ""))));

        s.route("/aihelps/getConfig", p -> {
            String position = p.getOrDefault("position_id", "");
            JSONObject data = new JSONObject();
            for (String field : new String[]{"show_type", "user_say", "faq_type_id", "faq_code_id",
                    "customer_service_page_id"}) {
                String value = st.get("aihelp_config_" + position + "_" + field);
                if (value == null) {
                    value = st.getOrDefault("aihelp_config_" + field, "");
                }
                data.put(field, value);
            }
            return SdkServer.ok(data);
        });

        s.route("/aihelps/getQuestionnaire", p -> SdkServer.ok(new JSONObject()
                .put("story_id", st.getOrDefault("questionnaire_story_id", ""))
                .put("user_say", st.getOrDefault("questionnaire_user_say", ""))));

        s.route("/roles/infoSync", p -> {
            String openId = p.getOrDefault("open_id", "");
            if (openId.isEmpty()) {
                return SdkServer.fail("no open_id");
            }
            String roleInfo = p.getOrDefault("role_info", "");
            try {
                new JSONObject(roleInfo);
            } catch (Exception e) {
                return SdkServer.fail("role_info is not JSON");
            }
            roles.put(openId, roleInfo);
            return SdkServer.ok(new JSONObject());
        });

        s.route("/firebases/dotEventGet", p -> SdkServer.ok(new JSONObject()
                .put("dot_event", st.getOrDefault("dot_event_" + p.getOrDefault("dot_type", ""), ""))));

        s.route("/ironsources/viewShow", p -> {
            String openId = p.getOrDefault("open_id", "");
            if (openId.isEmpty()) {
                return SdkServer.fail("no open_id");
            }
            String adId = UUID.randomUUID().toString().replace("-", "");
            adViews.put(adId, openId);
            return SdkServer.ok(new JSONObject().put("sdk_ad_id", adId));
        });

        s.route("/ironsources/viewEnd", p -> {
            if (adViews.remove(p.getOrDefault("sdk_ad_id", "")) == null) {
                return SdkServer.fail("unknown sdk_ad_id");
            }
            return SdkServer.ok(new JSONObject());
        });
    }

    /** code 1 with msg, as the deletion screen shows the server's msg. */
    private static JSONObject done(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg).put("data", new JSONObject());
    }

    /** A request under review is approved once the cooldown has passed since it was made. */
    private static void reviewLogOff(Map<String, String> st, SdkServer.Account a, Map<String, Long> requestedAt) {
        Long at = requestedAt.get(a.openId);
        if (a.logOffState.equals("2") && at != null) {
            long cooldown = Long.parseLong(st.getOrDefault("logoff_cooldown_time", "0").trim());
            if (System.currentTimeMillis() / 1000 - at >= cooldown) {
                a.logOffState = "3";
            }
        }
    }
}
