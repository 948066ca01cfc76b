/*
 * Stand-in for the SDK server's account addresses: logins (guest by udid, Google by id token, Facebook by user id,
 * email and password, auto login by oauth_code), verification codes, email register and password change, the
 * Google/Facebook/email bindings, the user detail and uid, the SDK init answer and the package's Adjust token.
 */
package sdkserver;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AccountRoutes {

    /** A sign-in identity ("gg:"+idToken, "fb:"+userId, "email:"+address) tied to an account by one of its codes. */
    private static final class Link {
        final SdkServer.Account account;
        final String code;

        Link(SdkServer.Account account, String code) {
            this.account = account;
            this.code = code;
        }
    }

    /** A verification code sent to an account (an email address). */
    private static final class VCode {
        final String account;
        final String code;
        boolean checked;

        VCode(String account, String code) {
            this.account = account;
            this.code = code;
        }
    }

    private final SdkServer s;
    private final Random random = new Random();
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final Map<String, VCode> codesById = new ConcurrentHashMap<>();
    private final Map<String, VCode> lastCodeByAccount = new ConcurrentHashMap<>();
    /** The binding an account was made by (its own sign-in); it cannot be unbound. */
    private final Map<SdkServer.Account, String> origins = new IdentityHashMap<>();

    private AccountRoutes(SdkServer s) {
        this.s = s;
    }

    /** The last verification code the server sent (settings "vcode.last"). */
    public static String lastCode(SdkServer s) {
        return s.settings.get("vcode.last");
    }

    static void register(SdkServer s) {
        s.settings.put("init.fail", "0");
        s.settings.put("product_id", "gem60");
        s.settings.put("customer_service_url", "");
        s.settings.put("gzone_verify_url", "");
        s.settings.put("version_update_info", "");
        s.settings.put("ad_token.11", "tog2adtoken");
        s.settings.put("app_url", "");
        new AccountRoutes(s).routes();
    }

    private void routes() {
        s.route("/sdks/init", p -> {
            if ("1".equals(s.settings.get("init.fail"))) {
                return SdkServer.fail("init refused");
            }
            JSONObject data = new JSONObject()
                    .put("product_id", s.settings.getOrDefault("product_id", ""))
                    .put("customer_service_url", s.settings.getOrDefault("customer_service_url", ""))
                    .put("gzone_verify_url", s.settings.getOrDefault("gzone_verify_url", ""));
            String update = s.settings.getOrDefault("version_update_info", "");
            if (!update.isEmpty()) {
                data.put("version_update_info", new JSONObject(update));
            }
            return SdkServer.ok(data);
        });

        s.route("/adjusts/token", p -> {
            String token = s.settings.get("ad_token." + p.get("package_id"));
            if (token == null) {
                return SdkServer.fail("no ad token for this package");
            }
            return SdkServer.ok(new JSONObject().put("ad_token", token));
        });

        s.route("/tpUsers/loginVisitor", p -> {
            String udid = p.getOrDefault("udid", "");
            if (udid.isEmpty()) {
                return SdkServer.fail("udid missing");
            }
            return SdkServer.ok(loginData(s.account("guest:" + udid), p));
        });

        s.route("/tpUsers/loginGG", p -> {
            String idToken = p.getOrDefault("id_token", "");
            if (idToken.isEmpty()) {
                return SdkServer.fail("id_token missing");
            }
            return SdkServer.ok(loginData(signInAccount("gg:" + idToken, "binding_gg"), p));
        });

        s.route("/tpUsers/loginFB", p -> {
            String userId = p.getOrDefault("user_id", "");
            if (userId.isEmpty() || p.getOrDefault("access_token", "").isEmpty()) {
                return SdkServer.fail("user_id or access_token missing");
            }
            return SdkServer.ok(loginData(signInAccount("fb:" + userId, "binding_fb"), p));
        });

        s.route("/tpUsers/getUserInfo", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("login expired, please log in again");
            }
            return SdkServer.ok(loginData(a, p));
        });

        s.route("/users/getDetail", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("login expired, please log in again");
            }
            return SdkServer.ok(new JSONObject()
                    .put("pay_amount_total", a.payTotal)
                    .put("created_at", a.createdAt));
        });

        s.route("/userUids/get", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            return a == null ? SdkServer.fail("login expired, please log in again")
                    : SdkServer.ok(new JSONObject().put("uid", a.openId));
        });

        s.route("/vcodes/send", p -> {
            String account = p.getOrDefault("account", "");
            if (account.isEmpty()) {
                return SdkServer.fail("account missing");
            }
            String verifyId = UUID.randomUUID().toString().replace("-", "");
            VCode vcode = new VCode(account, String.format("%06d", random.nextInt(1000000)));
            codesById.put(verifyId, vcode);
            lastCodeByAccount.put(account, vcode);
            s.settings.put("vcode.last", vcode.code);
            s.settings.put("vcode.last_verify_id", verifyId);
            // The code is only printed here and kept in settings, where lastCode and tests read
            // it; nothing is sent to the address, unlike a real verification-code service, which
            // delivers the code to the account holder.
            System.out.println("SERVER verification code for " + account + ": " + vcode.code);
            return SdkServer.ok(new JSONObject().put("verify_id", verifyId));
        });

        s.route("/vcodes/validation", p -> {
            String verifyId = p.getOrDefault("verify_id", "");
            VCode vcode = codesById.get(verifyId);
            if (vcode == null || !vcode.account.equals(p.get("account"))) {
                return SdkServer.fail("verification code expired, please get a new one");
            }
            if (!vcode.code.equals(p.get("code"))) {
                return SdkServer.fail("wrong verification code");
            }
            vcode.checked = true;
            return SdkServer.ok(new JSONObject().put("verify_id", verifyId));
        });

        s.route("/tpUsers/register", p -> {
            String account = p.getOrDefault("account", "");
            String password = p.getOrDefault("password", "");
            if (account.isEmpty() || password.isEmpty()) {
                return SdkServer.fail("account or password missing");
            }
            if (!password.equals(p.get("re_password"))) {
                return SdkServer.fail("the passwords do not match");
            }
            if (linked("email:" + account) != null) {
                return SdkServer.fail("this account is already registered");
            }
            SdkServer.Account a = s.account("email:" + account);
            a.email = account;
            a.password = password;
            JSONObject data = loginData(a, p);
            links.put("email:" + account, new Link(a, data.getString("oauth_code")));
            return SdkServer.ok(data);
        });

        s.route("/tpUsers/loginAccount", p -> {
            SdkServer.Account a = linked("email:" + p.getOrDefault("account", ""));
            if (a == null) {
                return SdkServer.fail("this account does not exist");
            }
            if (a.password.isEmpty() || !a.password.equals(p.get("password"))) {
                return SdkServer.fail("wrong account or password");
            }
            return SdkServer.ok(loginData(a, p));
        });

        s.route("/tpUsers/modifyPassword", p -> {
            String verifyId = p.getOrDefault("verify_id", "");
            VCode vcode = codesById.get(verifyId);
            if (vcode == null || !vcode.checked) {
                return SdkServer.fail("please verify the code first");
            }
            String password = p.getOrDefault("new_password", "");
            if (password.isEmpty()) {
                return SdkServer.fail("new password missing");
            }
            if (!password.equals(p.get("re_password"))) {
                return SdkServer.fail("the passwords do not match");
            }
            SdkServer.Account a = linked("email:" + vcode.account);
            if (a == null) {
                return SdkServer.fail("this account does not exist");
            }
            String oldPassword = p.getOrDefault("old_password", "");
            if (!oldPassword.isEmpty() && !oldPassword.equals(a.password)) {
                return SdkServer.fail("wrong old password");
            }
            a.password = password;
            codesById.remove(verifyId);
            return SdkServer.ok(new JSONObject());
        });

        s.route("/tpBindings/bindingCheck", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("login expired, please log in again");
            }
            String key = bindingKey(p.get("type"));
            if (key == null) {
                return SdkServer.fail("unknown binding type");
            }
            if ("1".equals(a.bindings.get(key))) {
                return SdkServer.fail("this account is already bound to " + name(key));
            }
            return SdkServer.ok(new JSONObject());
        });

        s.route("/tpBindings/bindingGG", p -> bind(p, "binding_gg", "gg:" + p.getOrDefault("id_token", ""),
                p.getOrDefault("id_token", "")));

        s.route("/tpBindings/bindingFB", p -> bind(p, "binding_fb", "fb:" + p.getOrDefault("user_id", ""),
                p.getOrDefault("access_token", "").isEmpty() ? "" : p.getOrDefault("user_id", "")));

        s.route("/tpBindings/bindingEmail", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("login expired, please log in again");
            }
            String email = p.getOrDefault("email", "");
            VCode vcode = lastCodeByAccount.get(email);
            if (vcode == null || !vcode.code.equals(p.get("code"))) {
                return SdkServer.fail("wrong verification code");
            }
            if (!a.email.isEmpty()) {
                return SdkServer.fail("this account is already bound to an email");
            }
            if (linked("email:" + email) != null) {
                return SdkServer.fail("this email is already bound to another account");
            }
            a.email = email;
            links.put("email:" + email, new Link(a, p.get("oauth_code")));
            lastCodeByAccount.remove(email);
            return SdkServer.ok(new JSONObject());
        });

        s.route("/tpBindings/unBinding", p -> {
            SdkServer.Account a = s.byCode(p.get("oauth_code"));
            if (a == null) {
                return SdkServer.fail("login expired, please log in again");
            }
            String key = bindingKey(p.get("type"));
            if (key == null) {
                return SdkServer.fail("unknown binding type");
            }
            if (!"1".equals(a.bindings.get(key))) {
                return SdkServer.fail("this account is not bound to " + name(key));
            }
            synchronized (origins) {
                if (key.equals(origins.get(a))) {
                    return SdkServer.fail("this account signs in with " + name(key) + " and cannot unbind it");
                }
            }
            a.bindings.put(key, "0");
            String prefix = key.equals("binding_gg") ? "gg:" : "fb:";
            links.entrySet().removeIf(e -> e.getKey().startsWith(prefix) && e.getValue().account == a);
            return SdkServer.ok(new JSONObject());
        });
    }

    /** Binds a Google or Facebook identity to the logged-in account; a later sign-in with it reaches the account. */
    private JSONObject bind(Map<String, String> p, String key, String identity, String id) throws Exception {
        SdkServer.Account a = s.byCode(p.get("oauth_code"));
        if (a == null) {
            return SdkServer.fail("login expired, please log in again");
        }
        if (id.isEmpty()) {
            return SdkServer.fail(name(key) + " sign-in missing");
        }
        if ("1".equals(a.bindings.get(key))) {
            return SdkServer.fail("this account is already bound to " + name(key));
        }
        SdkServer.Account owner = linked(identity);
        if (owner != null && owner != a) {
            return SdkServer.fail("this " + name(key) + " account is already bound to another account");
        }
        a.bindings.put(key, "1");
        links.put(identity, new Link(a, p.get("oauth_code")));
        return SdkServer.ok(new JSONObject());
    }

    /** The account a Google or Facebook identity signs in to: the one it is bound to, else its own. */
    private SdkServer.Account signInAccount(String identity, String key) {
        SdkServer.Account a = linked(identity);
        if (a == null) {
            a = s.account(identity);
            a.bindings.put(key, "1");
            synchronized (origins) {
                origins.put(a, key);
            }
        }
        return a;
    }

    /** The account an identity is tied to, or null when none is or that account was deleted. */
    private SdkServer.Account linked(String identity) {
        Link link = links.get(identity);
        if (link == null) {
            return null;
        }
        if (s.byCode(link.code) != link.account) {
            links.remove(identity);
            return null;
        }
        return link.account;
    }

    /** The bind type the SDK sends ("1" Google, "3" Facebook, or the binding name itself) as the binding name. */
    private static String bindingKey(String type) {
        if ("1".equals(type) || "binding_gg".equals(type)) {
            return "binding_gg";
        }
        if ("3".equals(type) || "binding_fb".equals(type)) {
            return "binding_fb";
        }
        return null;
    }

    private static String name(String key) {
        return key.equals("binding_gg") ? "Google" : "Facebook";
    }

    /** The login answer's data: a fresh oauth_code, the ids, a signed time and the binding flags. */
    private JSONObject loginData(SdkServer.Account a, Map<String, String> p) throws Exception {
        String code = s.newCode(a);
        Map<String, String> signed = new HashMap<>();
        signed.put("oauth_code", code);
        signed.put("open_id", a.openId);
        signed.put("cate_id", p.getOrDefault("cate_id", ""));
        signed.put("game_id", p.getOrDefault("game_id", ""));
        signed.put("package_id", p.getOrDefault("package_id", ""));
        signed.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject data = new JSONObject(signed)
                .put("sign", SdkServer.sign(signed))
                .put("refresh_code", UUID.randomUUID().toString().replace("-", ""))
                .put("app_url", s.settings.getOrDefault("app_url", ""));
        for (String key : new String[]{"binding_gg", "binding_fb", "binding_gc", "binding_hw", "binding_gg_play"}) {
            data.put(key, a.bindings.getOrDefault(key, "0"));
        }
        return data;
    }
}
