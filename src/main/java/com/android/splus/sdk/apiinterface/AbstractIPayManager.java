/*
 * Holds the server calls every partner shares and keeps the activity and login callback they
 * answer to. loginAbstract picks the endpoint by login type and signs the request; on code 1 it
 * stores the session (oauth_code, open_id, loginType) in UserDataModel and in the "autoLogin"
 * preferences, then tells the state listener and after that mLoginCallBack. The binding calls go
 * through postForCode, which passes LinkTpHttpModel's status straight to the caller's callback.
 * rechargeGetLinkOrderid creates the server order and hands its data on so that the partner can
 * start the payment. mLoginCallBack must be set, through login or setLoginCallBack, before a
 * loginAbstract answer arrives.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;
import com.android.splus.sdk.apiinterface.tp_account.LinkTpHttpModel;
import com.android.splus.sdk.loginui.common.LinkTpApi;
import com.android.splus.sdk.loginui.common.LinkTpHttpCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The base of a partner implementation: it keeps the activity and the login callback, and holds the
 * server calls every partner shares (login, account binding, order creation). The lifecycle forwarders
 * only log here; a partner overrides what it needs.
 */
public abstract class AbstractIPayManager implements IPayManager {
    private static final String TAG = "AbstractIPayManager";

    /**
     * Set by init, onCreate and rechargeByQuota.
     */
    protected Activity ap_Activity;
    /**
     * Used by every loginAbstract answer, so it must be set before loginAbstract runs.
     */
    protected LoginCallBack mLoginCallBack;
    /**
     * The session code of the latest successful loginAbstract.
     */
    protected String mOauth_code = "";
    /**
     * Overwritten by each rechargeGetLinkOrderid with the order creation address.
     */
    protected String orderid_request_url = "";
    /**
     * Only stored here through setInitBean.
     */
    protected InitBean initBean;

    /**
     * Optional; when it is null, a login notifies only mLoginCallBack.
     */
    private LogingStateListener mLogingStateListener;

    /**
     * Told after each successful login, before the login callback; "1" means logged in.
     */
    public interface LogingStateListener {
        void loginSuccess(String loginType);
    }

    public void setLogingStateListener(LogingStateListener logingStateListener) {
        mLogingStateListener = logingStateListener;
    }

    @Override
    public void setInitBean(InitBean initBean) {
        this.initBean = initBean;
    }

    @Override
    public void init(Activity activity, Integer gameId, String appKey, boolean isDebug, Integer channelId) {
        SDKLog.d(TAG, "init");
        ap_Activity = activity;
    }

    @Override
    public void onCreate(Activity activity, InitSdkCallBack callBack) {
        SDKLog.d(TAG, "onCreate");
        ap_Activity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        SDKLog.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        SDKLog.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        SDKLog.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        SDKLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        SDKLog.d(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        SDKLog.d(TAG, "onRestart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG, "onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }

    @Override
    public void login(Activity activity, String loginType, LoginCallBack loginCallBack) {
        SDKLog.d(TAG, "login loginType:" + loginType);
        mLoginCallBack = loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
    }

    /**
     * One login call for every type: guest ("1", "", ""), auto login with a saved code ("", oauth_code,
     * ""), Google ("2", "", idToken) and Facebook ("3", userId, token).
     */
    public void loginAbstract(final Activity activity, final String loginType, String a, String b) {
        String url;
        // Every login sends the same five ids and then the type's own fields; any type other than
        // "1", "2" and "3", including "", takes the user-info path with a as the oauth code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("package_id", UserDataModel.getInstance().package_id);
        params.put("game_id", UserDataModel.getInstance().game_id);
        params.put("cate_id", UserDataModel.getInstance().cate_id);
        params.put("udid", UserDataModel.getInstance().udid);
        params.put("adid", UserDataModel.getInstance().adid);
        if (loginType.equals("1")) {
            url = LinkTpApi.FASTLOGIN_URL;
        } else if (loginType.equals("2")) {
            url = LinkTpApi.GOOGLE_LOGIN_URL;
            params.put("id_token", b);
        } else if (loginType.equals("3")) {
            url = LinkTpApi.FACEBOOK_LOGIN_URL;
            params.put("user_id", a);
            params.put("access_token", b);
        } else {
            url = LinkTpApi.USER_INFO_URL;
            params.put("oauth_code", a);
        }
        // The sign covers every parameter put before it, so the type's own fields must already be
        // in the map.
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, "loginAbstract loginType:" + loginType + " url:" + url);

        OkHttp.post(url, params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "login response: " + response);
                JSONObject data;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.optInt("code");
                    // A non-1 code ends the login with the server's code and msg; a body that is
                    // not JSON, or one without data, ends it with -1 and the exception text.
                    if (code != 1) {
                        mLoginCallBack.loginFaile(code, jsonObj.optString("msg"));
                        return;
                    }
                    data = jsonObj.getJSONObject("data");
                } catch (Exception e) {
                    SDKLog.d(TAG, "login response error: " + e);
                    mLoginCallBack.loginFaile(-1, e.toString());
                    return;
                }
                // optString gives "" when the server sends no oauth_code, and that empty value is
                // stored as well.
                String oauth_code = data.optString("oauth_code");
                SharedPreferences sp = activity.getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
                // An auto login keeps the type the account first signed in with.
                String type = loginType.equals("") ? sp.getString("loginType", "") : loginType;

                // The session is stored before the callbacks so that the game's handler, and
                // PaymentModel's later reading of oauth_code, see the new account.
                UserDataModel.getInstance().oauth_code = oauth_code;
                UserDataModel.getInstance().open_id = data.optString("open_id");
                UserDataModel.getInstance().loginType = type;
                mOauth_code = oauth_code;

                // commit writes synchronously, so the saved code used for auto login is on disk
                // before the callbacks run; login_time holds epoch milliseconds as text.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("loginType", type);
                editor.putString("oauth_code", oauth_code);
                editor.putString("login_time", String.valueOf(System.currentTimeMillis()));
                editor.commit();

                // The firebase login event is logged for every successful login, auto logins
                // included.
                CommonModel.getInstance().getfirebase_log_onlogin(activity);
                if (mLogingStateListener != null) {
                    mLogingStateListener.loginSuccess("1");
                }
                // The game receives the server's whole data object as JSON text.
                mLoginCallBack.loginSuccess(data.toString());
            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "login error: " + msg);
                // A request with no answer ends the login with -1 and the client's message.
                mLoginCallBack.loginFaile(-1, msg);
            }
        });
    }

    /**
     * Asks the server whether the account may bind the type; "1" means it is not bound yet.
     */
    public void check_isBandAccount(Activity activity, String oauth_code, String type, final CheckBandAccuntCallBack callBack) {
        // The code is kept in UserDataModel before the request is sent, whatever the server
        // answers.
        UserDataModel.getInstance().bang_account_oauth_code = oauth_code;
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_code", oauth_code);
        params.put("type", type);
        // The method reference adapts isHaveBand to the CommonCallBack that postForCode answers
        // through.
        postForCode(LinkTpApi.CHECK_BIND_URL, params, callBack::isHaveBand);
    }

    public void bandAccount_google(Activity activity, String oauth_code, String type, String idToken, BandAccuntCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_code", oauth_code);
        params.put("type", type);
        params.put("id_token", idToken);
        postForCode(LinkTpApi.BIND_GOOGLE_URL, params, callBack::bandSuccess);
    }

    public void bandAccount_facebook(Activity activity, String oauth_code, String type, String token, String userId, BandAccuntCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_code", oauth_code);
        params.put("type", type);
        params.put("access_token", token);
        params.put("user_id", userId);
        postForCode(LinkTpApi.BIND_FACEBOOK_URL, params, callBack::bandSuccess);
    }

    /**
     * Signs and posts params through LinkTpHttpModel; answers "1" when the server accepts, else the server's code
     * and msg, or "-1" with the error when there is no answer.
     */
    private void postForCode(String url, HashMap<String, Object> params, final CommonCallBack answer) {
        LinkTpHttpModel.getInstance().post(url, params, new LinkTpHttpCallBack() {
            @Override
            public void successCallBack(String status, JSONObject data) {
                answer.callback(status, "");
            }

            @Override
            public void faileCallBack(String status, String msg) {
                answer.callback(status, msg);
            }
        });
    }

    @Override
    public void unbandAccount(Activity activity, String type, final UnBandAccuntCallBack callBack) {
        // Unbinding uses the current session's oauth_code from UserDataModel, while the bind calls
        // take the code as an argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("type", type);
        postForCode(LinkTpApi.UNBIND_ACCOUNT_URL, params, callBack::unBandSuccess);
    }

    @Override
    public void rechargeByQuota(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack) {
        SDKLog.d(TAG, "rechargeByQuota: " + rechargeBean);
        ap_Activity = activity;
    }

    /**
     * Creates the server's order for the game's purchase. The order data goes to orderCallBack on code 1;
     * any refusal or failure ends the purchase through rechargeFaile.
     */
    public void rechargeGetLinkOrderid(Activity activity, RechargeBean rechargeBean, final RechargeCallBack rechargeCallBack, final RechargeOriderCallBack orderCallBack) {
        HashMap<String, Object> params = new HashMap<>();
        // The order carries the session ids, the package and the game's purchase and role fields;
        // the sign is computed over all of them, so it is put last.
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("open_id", UserDataModel.getInstance().open_id);
        params.put("package_id", UserDataModel.getInstance().package_id);
        params.put("game_order_id", rechargeBean.getOrderId());
        params.put("product_id", rechargeBean.getProductId());
        params.put("product_name", rechargeBean.getProductName());
        params.put("product_detail", rechargeBean.getProductDetail());
        params.put("pext", rechargeBean.getPext());
        params.put("server_id", rechargeBean.getServerId());
        params.put("server_name", rechargeBean.getServerName());
        params.put("role_id", rechargeBean.getRoleId());
        params.put("role_name", rechargeBean.getRoleName());
        params.put("role_level", rechargeBean.getLevelRole());
        params.put("sign", UserDataModel.getMD5Sing1(params));
        // The address is built from base_url at call time and kept in orderid_request_url.
        orderid_request_url = UserDataModel.getInstance().base_url + "/orders/create";
        SDKLog.d(TAG, "rechargeGetLinkOrderid: " + params);

        OkHttp.post(orderid_request_url, params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "order response: " + response);
                JSONObject data;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.optInt("code");
                    // A refused order ends the purchase with the server's code and msg; a body
                    // that is not JSON, or one without data, ends it with -1.
                    if (code != 1) {
                        rechargeCallBack.rechargeFaile(code, jsonObj.optString("msg"));
                        return;
                    }
                    data = jsonObj.getJSONObject("data");
                } catch (Exception e) {
                    rechargeCallBack.rechargeFaile(-1, e.toString());
                    return;
                }
                // On success rechargeCallBack is not called here; the partner continues from the
                // order data.
                orderCallBack.callBack(data);
            }

            @Override
            public void onFailure(String msg) {
                rechargeCallBack.rechargeFaile(-1, msg);
            }
        });
    }
}
