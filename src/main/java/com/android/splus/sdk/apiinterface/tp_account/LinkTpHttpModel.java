/*
 * Every request takes one path. baseParams seeds a fresh map with four identity fields from
 * UserDataModel, and the public method adds its own fields. post then signs the map, sends it
 * through OkHttp and turns the JSON reply into a single callback on the main thread. bind_email
 * and unbind_account also read oauth_code from UserDataModel at call time. The Context arguments
 * are not used by any method here.
 */
package com.android.splus.sdk.apiinterface.tp_account;

import android.content.Context;

import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;
import com.android.splus.sdk.loginui.common.LinkTpApi;
import com.android.splus.sdk.loginui.common.LinkTpHttpCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The email account calls: verification codes, register, login, email binding, unbinding and the
 * password change. Each answers successCallBack("1", data) on code 1, and faileCallBack(code, msg)
 * otherwise ("-1" when the server was not reached).
 */
public class LinkTpHttpModel {
    private static final String TAG = "LinkTpHttpModel";
    /**
     * Created on first use; the instance holds no state, so it only groups the calls.
     */
    private static LinkTpHttpModel mLinkTpHttpModel;

    public static LinkTpHttpModel getInstance() {
        if (mLinkTpHttpModel == null) {
            synchronized (LinkTpHttpModel.class) {
                if (mLinkTpHttpModel == null) {
                    mLinkTpHttpModel = new LinkTpHttpModel();
                }
            }
        }
        return mLinkTpHttpModel;
    }

    /**
     * Sends a verification code to the account; the answer carries the verify_id to check it with.
     */
    public void send_code(Context context, String account, String type, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        params.put("account", account);
        params.put("type", type);
        post(LinkTpApi.SENDCODE_URL, params, callBack);
    }

    public void register_email(Context context, String account, String password, String rePassword, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        params.put("account", account);
        params.put("password", password);
        // Both password copies go to the server as given; nothing here compares them.
        params.put("re_password", rePassword);
        post(LinkTpApi.REGISTERACCOUNT_URL, params, callBack);
    }

    public void accountLogin(Context context, String account, String password, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        params.put("account", account);
        params.put("password", password);
        post(LinkTpApi.ACCOUNTLOGIN_URL, params, callBack);
    }

    public void check_code(Context context, String verify_id, String us_account, String code, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        params.put("verify_id", verify_id);
        params.put("account", us_account);
        params.put("code", code);
        post(LinkTpApi.CHECKCODE_URL, params, callBack);
    }

    /**
     * Binds the email to the logged-in account with the code sent to it.
     */
    public void bind_email(Context context, String email, String code, String type, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        // Read when the call is made; a null value is sent as the text "null".
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("email", email);
        params.put("code", code);
        params.put("type", type);
        post(LinkTpApi.BINDMAIL_URL, params, callBack);
    }

    public void unbind_account(Context context, String unbindType, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("type", unbindType);
        post(LinkTpApi.UNBIND_ACCOUNT_URL, params, callBack);
    }

    /**
     * Sets a new password on the account whose code was checked under verify_id.
     */
    public void change_password(Context context, String verify_id, String newPass1, String newPass2, String oldPass, LinkTpHttpCallBack callBack) {
        HashMap<String, Object> params = baseParams();
        params.put("verify_id", verify_id);
        params.put("new_password", newPass1);
        params.put("re_password", newPass2);
        params.put("old_password", oldPass);
        post(LinkTpApi.CHANGEPASSWORD_URL, params, callBack);
    }

    /**
     * A new map per call is needed because post adds the sign entry to the map it receives.
     */
    private HashMap<String, Object> baseParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Read from UserDataModel at call time; a null field is sent as the text "null".
        params.put("package_id", UserDataModel.getInstance().package_id);
        params.put("game_id", UserDataModel.getInstance().game_id);
        params.put("cate_id", UserDataModel.getInstance().cate_id);
        params.put("udid", UserDataModel.getInstance().udid);
        return params;
    }

    /**
     * Signs and posts params: code "1" hands on the answer's data ({} when it has none); any other code, an
     * unreadable answer ("-1") or no answer ("-1") ends in faileCallBack with the message.
     */
    public void post(final String url, HashMap<String, Object> params, final LinkTpHttpCallBack callBack) {
        // The signature is computed from the map as it stands, before the sign key exists; a field
        // put after this line would not be part of that input.
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(url, params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, url + " response: " + response);
                String code;
                String msg;
                JSONObject data;
                try {
                    // A reply that is not a JSON object, such as an HTML error page, throws here
                    // and ends in faileCallBack("-1", ...).
                    JSONObject jsonObj = new JSONObject(response);
                    // optString gives "" for a missing key, so a reply without code fails with
                    // code "". A numeric 1 reads as "1" and still counts as success.
                    code = jsonObj.optString("code");
                    msg = jsonObj.optString("msg");
                    // null when data is absent or is not an object (for example an array); the
                    // success branch then passes an empty object instead.
                    data = jsonObj.optJSONObject("data");
                } catch (Exception e) {
                    // Both callbacks run on the main thread, because OkHttp posts its result
                    // there.
                    callBack.faileCallBack("-1", e.toString());
                    return;
                }
                if (code.equals("1")) {
                    callBack.successCallBack(code, data == null ? new JSONObject() : data);
                } else {
                    callBack.faileCallBack(code, msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, url + " error: " + msg);
                // Covers no connection, a malformed URL and non-2xx statuses (msg such as "HTTP
                // 500"); all of these report code "-1".
                callBack.faileCallBack("-1", msg);
            }
        });
    }
}
