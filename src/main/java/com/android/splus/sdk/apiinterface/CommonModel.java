/*
 * Signs and posts form requests to the SDK's HTTP endpoints, and turns the JSON replies into
 * CommonCallBack results, UserDataModel fields, Toasts, Firebase events or new screens. Each
 * request follows one pattern: fill a HashMap, add a "sign" entry that UserDataModel.getMD5Sing1
 * computes over the entries already present, post it through OkHttp, and, where the reply is
 * parsed, treat a "code" of 1 as success. Base URLs, oauth_code, open_id, package_id and the
 * announcement and logout data live in the UserDataModel singleton, so methods that read them
 * depend on those fields having been set earlier. The notification and permission flows keep their
 * callbacks in fields of this single instance. They finish later in onResume or
 * onRequestPermissionsResult, which the host activity has to forward here. Much of the UI work is
 * wrapped in runOnUiThread, so those paths can be started from a network reply.
 */
package com.android.splus.sdk.apiinterface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;
import com.android.splus.sdk.apiinterface.loading.LoadingDialog;
import com.android.splus.sdk.apiinterface.privacyagreement.CustomerServiceActivity;
import com.android.splus.sdk.apiinterface.privacyagreement.H5GamesActivity;
import com.android.splus.sdk.apiinterface.privacyagreement.LinkAnc_Dialog;
import com.android.splus.sdk.apiinterface.privacyagreement.LinkCutActivity;
import com.android.splus.sdk.apiinterface.privacyagreement.LinkWayctivity;
import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;
import com.android.splus.sdk.apiinterface.privacyagreement.TermsActivity;
import com.ceyy210608.link_sdk_library.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

public class CommonModel {
    private static final String TAG = "CommonModel";
    private static CommonModel mCommonModel;

    /**
     * Creates the one instance lazily. The second null check inside the class lock stops two
     * threads that both saw null from building two objects. That matters because loadingView,
     * linkAnc_dialog and the permission callbacks are instance fields shared by all callers.
     */
    public static CommonModel getInstance() {
        if (mCommonModel == null) {
            synchronized (CommonModel.class) {
                if (mCommonModel == null) {
                    mCommonModel = new CommonModel();
                }
            }
        }
        return mCommonModel;
    }

    /**
     * Holds the announcement dialog most recently built by show_anc. The close and OK handlers
     * dismiss the dialog through this field, so a second show_anc replaces the reference they act
     * on.
     */
    LinkAnc_Dialog linkAnc_dialog;

    /**
     * 弹出Toast 提示内容
     */
    public void showMsg(final Context context, final String msg) {
        // The cast throws when context is not an Activity. The catch only logs that, and no Toast
        // appears. Posting through runOnUiThread lets reply handlers call this method.
        try {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            SDKLog.d(TAG, "showMsg error：" + e);
        }
    }

    /**
     * Posts a client log to base_log_url/logs/client, carrying the time zone id and the given code
     * and msg. When key is "have_sent_adid" and the server answers code 1, that preference entry
     * is removed, so the stored entry stays in place until an upload under that key succeeds. Any
     * other key only gets logged.
     */
    public void adjust_uploadEvent(final String code, final String msg, final String data, final String key, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("zone_info", Phoneuitl.getTimeZone_id());
        params.put("msg", msg);
        // The "_udid:" suffix and device id are appended before signing, so the signature covers
        // the suffixed text. For example, data "x" becomes "x_udid:" followed by the id from
        // Phoneuitl.getUDID3K.
        params.put("data", data+"_udid:"+Phoneuitl.getUDID3K(context));
        // sign has to be the last entry put. getMD5Sing1 runs over the map as it stands at this
        // point, so a field added afterwards would be sent but left out of the signature.
        params.put("sign", UserDataModel.getMD5Sing1(params));

        OkHttp.post(UserDataModel.getInstance().base_log_url + "/logs/client", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, key+" : 用作上传adjust的日志事件上传返回数据--"+msg+" :" + data);
                if(data != null){
                    try {
                        JSONObject response = new JSONObject(data);
                        int code = response.optInt("code");
                        // key must be non-null here. A reply that is not valid JSON is dropped
                        // silently by the empty catch.
                        if(code == 1 && key.equals("have_sent_adid")){
                            SPUtil.remove(context, key);
                        }
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "事件上传返回数据发生错误：" + msg);
            }
        });
    }

    /**
     * Records one step of the payment flow at base_log_url/logs/payDot. Each record carries the
     * open_id, game_order_id, order_id and oauth_code (sent as session_id) read from UserDataModel
     * at call time, plus the client time. The reply only reaches the log; the parsed code changes
     * nothing.
     */
    public void pay_uploadEvent(String step,String explain,String request_data,String receive_data,String result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("zone_info", Phoneuitl.getTimeZone_id());
        params.put("open_id", UserDataModel.getInstance().open_id);
        params.put("game_order_id", UserDataModel.getInstance().game_order_id);
        params.put("session_id", UserDataModel.getInstance().oauth_code);
        params.put("order_id", UserDataModel.getInstance().order_id);
        params.put("explain", explain);
        params.put("client_time", Phoneuitl.getCurrencyTime());
        params.put("request_data", request_data);
        params.put("receive_data", receive_data);
        params.put("result", result);

        params.put("sign", UserDataModel.getMD5Sing1(params));
        // hashMapTOgetParams here only renders the signed fields as a query string for the log.
        // The request itself is a POST of the same map.
        SDKLog.d(TAG, " : 订单打点日志 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_log_url + "/logs/payDot"));

        OkHttp.post(UserDataModel.getInstance().base_log_url + "/logs/payDot", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, " : 订单打点日志返回数据--step"+step+"---explain:"+explain+" :" + data);
                if(data != null){
                    try {
                        JSONObject response = new JSONObject(data);
                        int code = response.optInt("code");
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "谷歌支付事件上传返回数据发生错误：" + msg);
            }
        });
    }

    /**
     * Reports a failed order to PAY_FAIL_URL, then records step 1110 through pay_uploadEvent. That
     * record uses the query-string form of this request as request_data and the reply or error
     * text as receive_data. Its result is the success text for code 1 and the failure text for any
     * other code, a parse error or a transport failure. A null reply records nothing.
     */
    public void orderFailed_upload(String order_id, String pay_fail_reason,String pay_no,String pay_finish_msg) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("order_id", order_id);
        params.put("pay_fail_reason", pay_fail_reason);
        params.put("pay_no", pay_no);
        params.put("pay_finish_msg", pay_finish_msg);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        // Built once before posting, so every outcome branch below reports the same request text.
        String url = CommonModel.getInstance().hashMapTOgetParams(params, APIConstants.PAY_FAIL_URL);
        OkHttp.post(APIConstants.PAY_FAIL_URL, params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "订单失败上传返回数据--:" + data);
                if(data != null){
                    try {
                        JSONObject response = new JSONObject(data);

                        int code = response.optInt("code");
                        if(code == 1){
                            CommonModel.getInstance().pay_uploadEvent("1110", "SDK同步支付失败信息给SDK服务端", url, data, "成功");
                        }else{
                            CommonModel.getInstance().pay_uploadEvent("1110", "SDK同步支付失败信息给SDK服务端", url, data, "失败");
                        }
                    } catch (Exception e) {
                        CommonModel.getInstance().pay_uploadEvent("1110", "SDK同步支付失败信息给SDK服务端", url, e.toString(), "失败");
                    }
                }
            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "订单失败上传数据发生错误：" + msg);
                CommonModel.getInstance().pay_uploadEvent("1110", "SDK同步支付失败信息给SDK服务端", url, msg, "失败");
            }
        });

    }

    /**
     * Logs an in-app update event with the app's version name and code. When key is "have_reopen"
     * and the server returns code 1, the stored have_reopen value is set back to "0". Other keys
     * leave preferences untouched.
     */
    public void upDate_inApp(String log_type, String task_id, final String key, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("log_type", log_type);
        params.put("task_id", task_id);
        params.put("version_name", Phoneuitl.getVersionName(context));
        params.put("version_code", Phoneuitl.getVersionCode(context));

        params.put("sign", UserDataModel.getMD5Sing1(params));

        OkHttp.post(UserDataModel.getInstance().base_log_url + "/logs/versionUpdate", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "log_type: "+log_type+" : 应用内更新日志上传返回数据 :" + data);

                if(data != null){
                    try {
                        JSONObject response = new JSONObject(data);
                        int code = response.optInt("code");
                        if(code == 1 && key.equals("have_reopen")){
                            SPUtil.put(context, "have_reopen", "0");
                        }
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "应用内更新日志上传发生错误：" + msg);
            }
        });
    }

    /**
     * Asks base_url/miniGames/get for a game link, sending the current oauth_code and the role map
     * serialized to JSON text as role_info. On code 1, data.redirect_url opens in H5GamesActivity
     * under the extra url_str. Other codes and transport failures show the server or failure
     * message as a Toast.
     */
    public void to_games(final Activity activity, HashMap<String, Object> data, CommonCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("role_info", hashMap_to_string(data));
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, "to_games: " + params);

        OkHttp.post(UserDataModel.getInstance().base_url + "/miniGames/get", params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "游戏获取: " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        int code = jsonObj.optInt("code");
                        if (code == 1) {
                            JSONObject jData = jsonObj.optJSONObject("data");
                            final String redirect_url = jData.optString("redirect_url");
                            // Starting the activity is posted to the UI thread, so it does not
                            // depend on which thread delivers the reply.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, H5GamesActivity.class);
                                    intent.putExtra("url_str", redirect_url);
                                    activity.startActivity(intent);
                                }
                            });


                        } else {
                            String msg = jsonObj.optString("msg");
                            CommonModel.getInstance().showMsg(activity, msg);
                        }
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                CommonModel.getInstance().showMsg(activity, msg);
                SDKLog.d(TAG, "游戏获取错误：" + msg);
            }
        });
    }

    /**
     * Fetches the current privacy agreement version. The map is empty when signed, so sign covers
     * no other field. On code 1 the privacy and service URLs are stored in UserDataModel, along
     * with the authorize title and content when guide_authorize exists. Only after that is ("1",
     * version) called back, so the callback can already read those fields. Other codes pass the
     * server's code and msg through. Parse errors, short bodies and transport failures yield "0".
     */
    public void getGDPR_version(Context context, CommonCallBack back) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(APIConstants.GDPR_URL, params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "get GDPR version response: " + response);
                // A body of zero or one character counts as no data. Any longer body is logged as
                // a successful step 2030, even if its code later turns out not to be 1.
                if (response != null && response.length() > 1) {
                    //记录启动最新打点
                    StartLogModel.getInstance().start_up2030("2030", "获取GDPR", "成功");
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String code = jsonObj.optString("code");

                        if (code.equals("1")) {
                            JSONObject data = jsonObj.optJSONObject("data");
                            String get_version = data.optString("privacy_agreement_ver");
                            UserDataModel.getInstance().url_privacy = data.optString("url_privacy");
                            UserDataModel.getInstance().url_service = data.optString("url_service");
                            JSONObject guide = data.optJSONObject("guide_authorize");
                            if(guide != null){
                                UserDataModel.getInstance().authorize_title = guide.optString("title");
                                UserDataModel.getInstance().authorize_content = guide.optString("content");

                            }


                            back.callback("1", get_version);
                        } else {
                            back.callback(code, jsonObj.optString("msg"));
                        }
                    } catch (Exception e) {
                        back.callback("0", e.toString());
                    }
                } else {

                    //记录启动最新打点
                    StartLogModel.getInstance().start_up2030("2030", "获取GDPR", "失败");
                    back.callback("0", "no data returned");
                }
            }

            @Override
            public void onFailure(String msg) {
                //记录启动最新打点
                StartLogModel.getInstance().start_up2030("2030", "获取GDPR", "失败");
                back.callback("0", msg);
            }
        });

    }


    public void upDate_Currency(String currency_type, String currency_mark){
        // Both arguments must be non-null. An empty one makes the method return without sending
        // anything.
        if(currency_type.length() < 1 || currency_mark.length() < 1){return;}

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("open_id", UserDataModel.getInstance().open_id);
        params.put("currency_type", currency_type);
        params.put("currency_mark", currency_mark);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_log_url + "/logs/userCurrency", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "上传货币信息 response: " + data);
            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "上传货币信息：" + msg);
            }
        });
    }

    /**
     * Takes the game's role map and keeps its JSON text in roleDataJsonString. It sends Firebase
     * events for certain levels and for role creation, syncs the JSON to
     * base_data_url/roles/infoSync, and pushes the user id, role name, tags and JSON to AIHelp.
     * Any exception, including one from the JSON conversion, is logged and skips every step after
     * the point where it was thrown.
     */
    public void upload_user_data(Activity activity, HashMap<String, Object> params) {

        try {
            JSONObject json = new JSONObject(params);
            UserDataModel.getInstance().roleDataJsonString = json.toString();

            String role_name = (params.get("role_name") != null) ? String.valueOf(params.get("role_name")) : "";
            String role_tag = (params.get("role_tag") != null) ? String.valueOf(params.get("role_tag")) : "";

            if(params.get("role_level") != null){
                UserDataModel.getInstance().role_level = String.valueOf(params.get("role_level"));
                // role_level is compared as text. An Integer 5 in the map matches through
                // String.valueOf and logs "lv5", while "05" does not match. firebaseLog then still
                // applies its own package filter.
                if(UserDataModel.getInstance().role_level.equals("5") || UserDataModel.getInstance().role_level.equals("8") || UserDataModel.getInstance().role_level.equals("29")){
                    String lv = "lv" + UserDataModel.getInstance().role_level;
                    CommonModel.getInstance().firebaseLog(activity, lv);
                }
            }
            if(params.get("creat_role") != null){
                // equals against the String "1" means an Integer 1 in the map does not trigger
                // create_role.
                if(params.get("creat_role").equals("1")){
                    CommonModel.getInstance().firebaseLog(activity, "create_role");
                }
            }

            HashMap<String, Object> mParams = new HashMap<String, Object>();
            mParams.put("open_id", UserDataModel.getInstance().open_id);
            mParams.put("role_info", json.toString());
            mParams.put("sign", UserDataModel.getMD5Sing1(mParams));
            CommonModel.getInstance().hashMapTOgetParams(mParams,UserDataModel.getInstance().base_data_url + "/roles/infoSync");
            OkHttp.post(UserDataModel.getInstance().base_data_url + "/roles/infoSync", mParams, new OkCallback() {
                @Override
                public void onResponse(String data) {
                    SDKLog.d(TAG, "上传角色信息 response: " + data);
                }

                @Override
                public void onFailure(String msg) {
                    SDKLog.d(TAG, "上传角色信息：" + msg);
                }
            });

            // role_name and role_tag were turned into "" above when absent, so the builder never
            // receives null for them.
            AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                    // 设置 系统分配的用户ID
                    .setUserId(UserDataModel.getInstance().open_id)
                    // 设置 角色名称
                    .setUserName(role_name)
                    // 设置 用户标识
                    .setUserTags(role_tag)
                    // 设置 自定义数据(json格式)
                    .setCustomData(json.toString())
                    .build());

        } catch (Exception e) {
            SDKLog.d(TAG, "上传角色信息：" + "Exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sends the push token to base_token_url. The reply is parsed, but whatever code it carries,
     * only the log changes.
     */
    public void upload_push_token(String token){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : 上传推送token url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_token_url));
        OkHttp.post(UserDataModel.getInstance().base_token_url, params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "上传推送token：response "+data);
                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");

                        if(code.equals("1")){

                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "上传推送token：" + msg);
            }
        });
    }


    /**
     * Runs only for package ids 11, 23, 20 and 21, the same set that firebaseLog accepts. The
     * request is skipped when repeat_puchase_open already holds the current open_id. The server
     * names the event to log. An empty name or "repeat_puchase" stores open_id as the mark. Any
     * other name is logged and clears the mark, so the next call asks again. Example: dot_event
     * "some_event" logs that event and stores "".
     */
    public void getfirebase_log_onpay(final Context context){
        if(UserDataModel.getInstance().package_id.equals("11") || UserDataModel.getInstance().package_id.equals("23") ||
                UserDataModel.getInstance().package_id.equals("20") || UserDataModel.getInstance().package_id.equals("21") ){

        }else{
            return;
        }

        // The stored value is the open_id whose pay events are settled. A different user on the
        // same device fails the comparison, so the request runs for them.
        String have_dot = (String) SPUtil.get(context, "repeat_puchase_open", "");
        if(have_dot != null && have_dot.equals(UserDataModel.getInstance().open_id)){
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("open_id", UserDataModel.getInstance().open_id);
        params.put("dot_type", "pay");
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : firebase支付打点事件获取接口 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_data_url + "/firebases/dotEventGet"));
        OkHttp.post(UserDataModel.getInstance().base_data_url + "/firebases/dotEventGet", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "firebase支付打点事件获取接口 response: " + data);
                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            JSONObject jsonData = jsonObj.optJSONObject("data");
                            String dot_event = jsonData.optString("dot_event");

                            if(dot_event == null || dot_event.length() <= 0){
                                SPUtil.put(context, "repeat_puchase_open", UserDataModel.getInstance().open_id);
                                return;
                            }else{
                                CommonModel.getInstance().firebaseLog(context, dot_event);
                            }

                            if(dot_event.equals("repeat_puchase")){
                                SPUtil.put(context, "repeat_puchase_open", UserDataModel.getInstance().open_id);
                            }else{
                                SPUtil.put(context, "repeat_puchase_open", "");
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "firebase打点事件获取接口：" + msg);
            }
        });
    }

    /**
     * Login counterpart of getfirebase_log_onpay, with its own mark repeat_login. A non-empty
     * event name is logged and the current open_id is stored, so later calls for that user return
     * before any request. An empty name logs and stores nothing, so the next login asks the server
     * again.
     */
    public void getfirebase_log_onlogin(final Context context){
        if(UserDataModel.getInstance().package_id.equals("11") || UserDataModel.getInstance().package_id.equals("23") ||
                UserDataModel.getInstance().package_id.equals("20") || UserDataModel.getInstance().package_id.equals("21") ){

        }else{
            return;
        }
        String have_dot = (String) SPUtil.get(context, "repeat_login", "");
        if(have_dot != null && have_dot.equals(UserDataModel.getInstance().open_id)){
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("open_id", UserDataModel.getInstance().open_id);
        params.put("dot_type", "login");
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : firebase登录打点事件获取接口 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_data_url + "/firebases/dotEventGet"));
        OkHttp.post(UserDataModel.getInstance().base_data_url + "/firebases/dotEventGet", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "firebase登录打点事件获取接口 response: " + data);
                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            JSONObject jsonData = jsonObj.optJSONObject("data");
                            String dot_event = jsonData.optString("dot_event");

                            if(dot_event == null || dot_event.length() <= 0){
                                return;
                            }
                            CommonModel.getInstance().firebaseLog(context, dot_event);
                            SPUtil.put(context, "repeat_login", UserDataModel.getInstance().open_id);
                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "firebase打点事件获取接口：" + msg);
            }
        });
    }

    /**
     * Signs the caller's map in place, so the HashMap the caller passed gains a sign entry. The
     * map is then posted to base_ad_url/ironsources/viewEnd. The reply is only logged and failures
     * are ignored.
     */
    public void upload_vedio_end(Activity activity, HashMap<String, Object> params) {

        SDKLog.d(TAG, " : 激励视频结束上传数据接口 params--"+params);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_ad_url + "/ironsources/viewEnd", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "激励视频结束上传数据接口 response: " + data);

            }
            public void onFailure(String msg) {

            }
        });
    }



    /**
     * Shows the loading dialog and asks base_ad_url/ironsources/viewShow for an ad id for the
     * given role and server. The dialog is closed before either outcome is handled. Only code 1
     * calls back, with ("1", sdk_ad_id). Other codes and transport failures show an error Toast,
     * and a parse error does nothing, so back is never called on those paths.
     */
    public void get_issdk_rewardedVideo_id(final Activity activity, String role_id, String role_name, String role_level, String server_id, String server_name, String ext,  final CommonCallBack back) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("open_id", UserDataModel.getInstance().open_id);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        params.put("role_level", role_level);
        params.put("server_id", server_id);
        params.put("server_name", server_name);
        params.put("ext", ext);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : 播放广告获取动态id获取接口 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_ad_url + "/ironsources/viewShow"));
        // showLoading is called before the request starts and closeLoading only inside its reply
        // handlers. That order lets closeLoading find the dialog this call opened.
        CommonModel.getInstance().showLoading(activity);
        OkHttp.post(UserDataModel.getInstance().base_ad_url + "/ironsources/viewShow", params, new OkCallback() {
            public void onResponse(String data) {
                CommonModel.getInstance().closeLoading(activity);
                SDKLog.d(TAG, "播放广告获取动态id获取接口 response: " + data);

                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            JSONObject jsonData = jsonObj.optJSONObject("data");
                            String sdk_ad_id = jsonData.optString("sdk_ad_id");
                            back.callback("1", sdk_ad_id);

                        }else{

                            Toast.makeText(activity,"error："+jsonObj.optString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                CommonModel.getInstance().closeLoading(activity);
                Toast.makeText(activity,"error："+msg,Toast.LENGTH_SHORT).show();
                SDKLog.d(TAG, " 播放广告获取动态id获取接口：" + msg);
            }
        });
    }

    /**
     * Fetches the user's profile with the current oauth_code and hands the whole data object back
     * as JSON text under "1". Non-1 codes and transport failures show a Toast and make no
     * callback.
     */
    public void get_userdata(final Activity activity, final CommonCallBack back) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : 获取用户信息接口 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_url + "/users/getDetail"));
        OkHttp.post(UserDataModel.getInstance().base_url + "/users/getDetail", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "获取用户信息接口 response: " + data);

                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            JSONObject jsonData = jsonObj.optJSONObject("data");
                            back.callback("1", jsonData.toString());
                        }else{

                            Toast.makeText(activity,"error："+jsonObj.optString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                Toast.makeText(activity,"error："+msg,Toast.LENGTH_SHORT).show();
                SDKLog.d(TAG, " 获取用户信息接口：" + msg);
            }
        });
    }


    /**
     * Counts a displayed message at base_news_url/api/message/messageShow, sending the message id,
     * the given udid and a fixed od_id of "1". The reply is only logged.
     */
    public void news_statistics(String message_id,String udid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("message_id", message_id);
        params.put("udid", udid);
        params.put("od_id", "1");
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : 消息展示统计接口 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_news_url + "/api/message/messageShow"));
        OkHttp.post(UserDataModel.getInstance().base_news_url + "/api/message/messageShow", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "消息展示统计接口 response: " + data);

                if (data != null && data.length() > 1) {
                    try {
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, " 消息统计接口error："+msg);
            }
        });
    }
    /**
     * Same request shape as news_statistics, sent to messageClick to count a click instead of a
     * display.
     */
    public void news_click_statistics(String message_id,String udid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("message_id", message_id);
        params.put("udid", udid);
        params.put("od_id", "1");
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, " : 消息点击统计接口 url--"+hashMapTOgetParams(params,UserDataModel.getInstance().base_news_url + "/api/message/messageClick"));
        OkHttp.post(UserDataModel.getInstance().base_news_url + "/api/message/messageClick", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "消息点击统计接口 response: " + data);

                if (data != null && data.length() > 1) {
                    try {
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, " 消息统计接口error："+msg);
            }
        });
    }

    /**
     * Calls back ("1", uid) on code 1, ("0", msg) on any other code, and ("0", failure text) on a
     * transport failure. A body of one character or less, or one that cannot be parsed, produces
     * no callback, so back may never run.
     */
    public void get_uid(final Context context, final CommonCallBack back) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_url + "/userUids/get", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "获取uid response: " + data);
                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            JSONObject jobj = jsonObj.optJSONObject("data");
                            String uid = jobj.optString("uid");
                            back.callback("1", uid);
                        }else{
                            back.callback("0", jsonObj.optString("msg"));
                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                back.callback("0", msg);
            }
        });
    }

    /**
     * Records one permission step with the start-up session id and the client time. context is
     * never read, which is why onRequestPermissionsResult can pass null.
     */
    public void permissions_log(Context context, String step, String result) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("session_id", UserDataModel.getInstance().start_up_session_id);
        params.put("step", step);
        params.put("result", result);
        params.put("client_time", Phoneuitl.getCurrencyTime());
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_log_url + "/logs/rightDot", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "权限打点 step:"+step+"   response: " + data);
            }
            public void onFailure(String msg) {

            }
        });

    }

    /**
     * Hands wayBack over through UserDataModel rather than the Intent, storing it before
     * LinkWayctivity starts.
     */
    public void showRecWay(final Activity activity, final CommonCallBack wayBack) {
        UserDataModel.getInstance().wayBack = wayBack;
        activity.startActivity(new Intent(activity, LinkWayctivity.class));
    }

    /**
     * Fetches the announcement for type, copies its fields into UserDataModel for show_anc to
     * read, then either shows the dialog or reports ("1", "anc") straight away. show_type "1"
     * limits the announcement to once a day: type "1" checks the anc_local_day record, and any
     * other type checks anc_local_day_login. A non-1 code, a null body and a parse error all end
     * in ("1", "anc"), the same result as when nothing is shown.
     */
    public void showAncWay(final Activity activity, final String type, final CommonCallBack anc_back) {

        SDKLog.d(TAG, "显示公告 activity: " + activity);

        // Kept in UserDataModel because the dialog's click handlers report through
        // UserDataModel.ancBack, not through this parameter.
        UserDataModel.getInstance().ancBack = anc_back;

        get_announcement_info(activity, type, new CommonCallBack() {
            @Override
            public void callback(String code, String data) {

                SDKLog.d(TAG, "显示公告 response: " + data);

                if (code.equals("1") && data != null) {
                    try {
                        JSONObject responseObj = new JSONObject(data);
                        JSONObject json = responseObj.optJSONObject("announcement_info");
                        SDKLog.d(TAG, "显示公告 result: " + json);
                        String show_type = json.optString("show_type");
                        UserDataModel.getInstance().is_intercept = json.optString("is_intercept");

                        UserDataModel.getInstance().announcement_title = json.optString("announcement_title");
                        UserDataModel.getInstance().announcement_content = json.optString("announcement_content");
                        UserDataModel.getInstance().is_redirect = json.optString("is_redirect");
                        UserDataModel.getInstance().redirect_url = json.optString("redirect_url");
                        UserDataModel.getInstance().url_access_type = json.optString("url_access_type");

                        if(show_type.equals("1")){
                            boolean is_show_data = false;
                            if(type.equals("1")){
                                // Both checks store today's day as a side effect, so passing the
                                // check counts as showing. A second call on the same day gets
                                // false and goes straight to the callback.
                                is_show_data = anc_once_day(activity);
                            }else{
                                is_show_data = anc_once_day_login(activity);
                            }
                            if(is_show_data){
                                show_anc(activity);
                            }else{
                                anc_back.callback("1", "anc");
                            }


                        }else{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    show_anc(activity);
                                }
                            });
                        }
                    } catch (Exception e) {
                        anc_back.callback("1", "anc");
                    }
                }else{
                    anc_back.callback("1", "anc");
                }
            }
        });
    }

    /**
     * Builds the announcement dialog from the UserDataModel fields that showAncWay set. Like any
     * dialog, it must run on the UI thread. A redirect counts as active only when redirect_url is
     * longer than one character and is_redirect is "1". Then the close control is visible and OK
     * shows the details label; otherwise close is hidden and OK shows the plain confirm label.
     */
    private void show_anc(final Activity activity) {

        linkAnc_dialog = new LinkAnc_Dialog(activity);
        //设置view透明度
        LinearLayout anc_lin = linkAnc_dialog.findViewById(R.id.anc_lin);
        anc_lin.setAlpha(0.92f);

        View ok_layout = linkAnc_dialog.findViewById(R.id.link_contact);
        View set_close = linkAnc_dialog.findViewById(R.id.link_limit_close);

        linkAnc_dialog.show();
        //设置宽度
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = linkAnc_dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Width is set after show(). Example: a 1080-pixel-wide display gives (int)(1080 × 0.95) =
        // 1026 pixels. The height is left as the layout makes it.
        p.width = (int) (d.getWidth() * 0.95); //宽度设置为屏幕的0.95
        linkAnc_dialog.getWindow().setAttributes(p);

        // 设置标题和内容
        TextView anc_title = linkAnc_dialog.findViewById(R.id.anc_title);
        anc_title.setText(UserDataModel.getInstance().announcement_title);

        if(UserDataModel.getInstance().redirect_url == null || UserDataModel.getInstance().redirect_url.length() <= 1 || !UserDataModel.getInstance().is_redirect.equals("1")){
            set_close.setVisibility(View.GONE);
        }else{
            set_close.setVisibility(View.VISIBLE);
        }


        TextView signText = linkAnc_dialog.findViewById(R.id.link_limit_tip);
        signText.setText(UserDataModel.getInstance().announcement_content);

        String ok_str = activity.getResources().getString(R.string.anc_ok);
        // Same redirect test as the visibility check above, used here to pick the button label.
        if(UserDataModel.getInstance().redirect_url != null && UserDataModel.getInstance().redirect_url.length() > 1 && UserDataModel.getInstance().is_redirect.equals("1")){
            ok_str = activity.getResources().getString(R.string.anc_details);
        }
        TextView ok_text = linkAnc_dialog.findViewById(R.id.link_ok_text);
        ok_text.setText(ok_str);

        //取消事件
        set_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UserDataModel.getInstance().ancBack != null) {
                    // With is_intercept "1", closing ends the whole process through System.exit(0)
                    // instead of reporting to ancBack. Otherwise ("1", "") is reported and the
                    // dialog is dismissed.
                    if(UserDataModel.getInstance().is_intercept.equals("1")){
                        System.exit(0);
                    } else{
                        UserDataModel.getInstance().ancBack.callback("1", "");
                        linkAnc_dialog.dismiss();
                    }
                }
            }
        });

        //确定事件
        ok_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks do nothing while ancBack is null.
                if (UserDataModel.getInstance().ancBack != null) {

                    anc_ok_click(activity);
                }
            }
        });
    }

    /**
     * Without an active redirect, OK behaves like close: the process exits when is_intercept is
     * "1", and otherwise ("1", "") is reported and the dialog dismissed. With a redirect,
     * url_access_type "2" opens the URL through an external ACTION_VIEW handler, and any other
     * value, null included, opens TermsActivity with url_str. In both redirect cases the dialog
     * stays open and ancBack is not called.
     */
    private void anc_ok_click(final Activity activity){
        if(UserDataModel.getInstance().redirect_url == null || UserDataModel.getInstance().redirect_url.length() <= 1 || !UserDataModel.getInstance().is_redirect.equals("1")){
            if(UserDataModel.getInstance().is_intercept.equals("1")){
                System.exit(0);
            } else{
                UserDataModel.getInstance().ancBack.callback("1", "");
                linkAnc_dialog.dismiss();
            }
        }else{
            if (UserDataModel.getInstance().url_access_type != null && UserDataModel.getInstance().url_access_type.equals("2")){
                //跳转系统浏览器
                try{
                    Uri uri = Uri.parse(UserDataModel.getInstance().redirect_url);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }catch(Exception e){
                    // A URL that no installed app can open shows up as a Toast with the exception
                    // text.
                    CommonModel.getInstance().showMsg(activity,e.toString());
                }

            }else {

                //跳转webview
                Intent intent = new Intent(activity, TermsActivity.class);
                intent.putExtra("url_str", UserDataModel.getInstance().redirect_url);
                activity.startActivity(intent);
            }

        }
    }

    /**
     * oauth_code is sent only when it is longer than one character, so calls before login are
     * signed without it. The callback gets "1" with the data object as JSON text, or "0" with the
     * server message, the failure text, the error of an unparsable body or a body of one character
     * or less.
     */
    public void get_announcement_info(Context context, String announcement_type, final CommonCallBack back) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(UserDataModel.getInstance().oauth_code != null && UserDataModel.getInstance().oauth_code.length() > 1){
            params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        }

        params.put("announcement_type", announcement_type);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_url + "/announcements/get", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "获取公告信息 response: " + data);

                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            JSONObject jsonData = jsonObj.optJSONObject("data");
                            back.callback("1", jsonData.toString());
                        }else{
                            back.callback("0", jsonObj.optString("msg"));
                        }
                    } catch (Exception e) {
                        back.callback("0", e.toString());
                    }
                } else {
                    back.callback("0", data);
                }

            }
            public void onFailure(String msg) {
                back.callback("0", msg);
            }
        });
    }


    /**
     * Only the day of the month, formatted "dd", is compared, so a second call on a day whose
     * stored value is "07" returns false and stores nothing. Because the month is not part of the
     * value, day 07 of a later month also matches when no other day was stored in between. A first
     * call, with "" stored, always returns true.
     */
    public boolean anc_once_day(Activity activity){
        SimpleDateFormat formatter = new SimpleDateFormat("dd", Locale.getDefault());
        String have_day = formatter.format(System.currentTimeMillis());
        String anc_local_day = (String) SPUtil.get(activity, "anc_local_day", "");

        if(anc_local_day.length() >= 1 && anc_local_day.equals(have_day)){
            return false;
        }
        SPUtil.put(activity, "anc_local_day", have_day);
        return true;
    }

    /**
     * Same rule as anc_once_day but with its own record, so login announcements and the other type
     * each get a separate daily limit.
     */
    public boolean anc_once_day_login(Activity activity){
        SimpleDateFormat formatter = new SimpleDateFormat("dd", Locale.getDefault());
        String have_day = formatter.format(System.currentTimeMillis());
        String anc_local_day = (String) SPUtil.get(activity, "anc_local_day_login", "");

        if(anc_local_day.length() >= 1 && anc_local_day.equals(have_day)){
            return false;
        }
        SPUtil.put(activity, "anc_local_day_login", have_day);
        return true;
    }

    public void cut_rec(final Activity mActivity){
        SDKLog.d(TAG,"展示支付");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(mActivity, LinkCutActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Uri.parse does not check the text. Which app opens the link depends on the URL's scheme and
     * on what is installed.
     */
    public void direct_cut_rec(final Activity mActivity, final String url){
        SDKLog.d(TAG,"直接跳转:"+url);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Only package ids 11, 23, 20 and 21 pass the filter; any other package returns at once.
     * context must be an Activity because of the cast. key is used as both the Firebase event name
     * and its single parameter. For example, firebaseLog(activity, "lv5") logs event lv5 with
     * bundle {lv5=lv5}.
     */
    public void firebaseLog(final Context context, final String key) {
        if(UserDataModel.getInstance().package_id.equals("11") || UserDataModel.getInstance().package_id.equals("23") ||
                UserDataModel.getInstance().package_id.equals("20") || UserDataModel.getInstance().package_id.equals("21") ) {

        }else{
          return;
        }
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                        Bundle bundle = new Bundle();
                        bundle.putString(key,key);
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        mFirebaseAnalytics.logEvent(key, bundle);
                        SDKLog.d(TAG, "firebaseLog:" + bundle);
                }
            });

    }

    /**
     * Chooses hw_currency when is_hw is true and ayment_currency otherwise, and returns "USD" when
     * the chosen value is empty. The chosen field must be non-null for the length check.
     */
    public String getCurrency(){
        String currency;
        if(CommonModel.getInstance().is_hw()){
            currency = UserDataModel.getInstance().hw_currency;
        }else{
            currency = UserDataModel.getInstance().ayment_currency;
        }
        if(currency.length() < 1){
            currency = "USD";
        }
        Log.d(TAG, "getCurrency:"+currency);
        return currency;
    }

    /**
     * True only for package_id "33".
     */
    public boolean is_hw(){
        if(UserDataModel.getInstance().package_id.equals("33")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * is_noti records that the settings screen was opened, so onResume knows to check again.
     * noti_callback is shared by the dialog buttons, onResume and show_tip, so a later
     * turn_on_notifications call replaces the callback a pending one would report to.
     */
    private Boolean is_noti = false;
    private CommonCallBack noti_callback;
    /**
     * When notifications are already enabled, it logs step 5010 and reports ("1", ...) at once.
     * Otherwise a non-cancelable dialog offers to open the app's notification settings. Confirming
     * defers the answer to onResume, and declining logs the refusal and reports ("0", ...). An
     * exception is logged as step 5010 and makes no callback.
     */
    public void turn_on_notifications(final Activity activity, CommonCallBack back) {
        noti_callback = back;
        try {
            boolean isPushEnabled = Phoneuitl.isNotifyEnabled(activity);
            if (!isPushEnabled) {
                // 提醒用户去手动开启推送
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.network_tips));
                builder.setMessage(activity.getResources().getString(R.string.auth_cotnet));
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getResources().getString(R.string.auth_ok), new DialogInterface.OnClickListener() {
                    @Override   // 点击确定按钮时
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Set before leaving the app, so onResume can tell a return from settings
                        // apart from any other resume.
                        is_noti = true;
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        localIntent.putExtra("app_package", activity.getPackageName());
                        localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);//拿到应用的uid
                        localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        activity.startActivity(localIntent);
                    }
                });
                builder.setNegativeButton(activity.getResources().getString(R.string.auth_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        permissions_log(activity, "5010", "拒绝申请");
                        SDKLog.d(TAG, "用户拒绝了通知权限");
                        noti_callback.callback("0", "用户拒绝了通知权限");
                    }
                });
                builder.create().show();
            }else{
                SDKLog.d(TAG, "已经有通知权限");
                permissions_log(activity, "5010", "已经开启了权限");
                noti_callback.callback("1", "已经有通知权限");
            }
        }catch (Exception e){
            permissions_log(activity, "5010", "未知错误："+e.toString());
        }

    }

    private CommonCallBack audio_callback, camera_callback;
    /**
     * Request codes that let onRequestPermissionsResult tell the audio and camera requests apart.
     * The host has to forward its results with the same codes for either flow to finish.
     */
    private int REQUEST_AUDIO = 103, REQUEST_CAMERA = 104;
    /**
     * Reports ("1", "") right away when RECORD_AUDIO is already granted. Otherwise it asks the
     * system, and the answer reaches audio_callback only when the host forwards
     * onRequestPermissionsResult. Exceptions are logged and produce no callback.
     */
    public void turn_on_audio(Activity activity, CommonCallBack back) {
        audio_callback = back;
        try {
            int permissionStatus = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "没有 AUDIO 需要申请");
                permissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "无 AUDIO: "+permissionStatus);
                    // Returns before the user answers. The result arrives later through
                    // onRequestPermissionsResult with REQUEST_AUDIO.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
                }else{
                    audio_callback.callback("1", "");
                    Log.d(TAG, "-1-有 AUDIO: "+permissionStatus);
                }
            } else {
                back.callback("1", "");
                Log.d(TAG, "-2-有 AUDIO");
            }
        }catch (Exception e){
            Log.d(TAG, "AUDIO未知错误");
        }

    }


    private Activity activity_cm;
    /**
     * Camera counterpart of turn_on_audio, using CAMERA, REQUEST_CAMERA and camera_callback. It
     * also keeps the passed activity in activity_cm.
     */
    public void turn_on_camera(Activity activity, CommonCallBack back) {
        activity_cm = activity;
        camera_callback = back;
        try {
            int permissionStatus = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "没有 CAMERA 需要申请");
                permissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "无 CAMERA: "+permissionStatus);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }else{
                    camera_callback.callback("1", "");
                    Log.d(TAG, "有 CAMERA: "+permissionStatus);
                }
            } else {
                back.callback("1", "");
                Log.d(TAG, "有 CAMERA");
            }
        }catch (Exception e){
            Log.d(TAG, "CAMERA未知错误");
        }
    }

    /**
     * The host activity must pass its permission results in here. Only grantResults[0] is read,
     * since each request asks for one permission. An empty array falls into the last branch and
     * reports ("0", ...) as an unknown error. Each outcome is also logged, under step 5040 for
     * audio and 5030 for camera. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKLog.d(TAG, "onRequestPermissionsResult");
        if (requestCode == REQUEST_AUDIO) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.d(TAG, "-3-AUDIO授权");
                if(audio_callback != null){
                    audio_callback.callback("1", "用户授权");
                }
                permissions_log(null, "5040", "同意申请");
            }else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.d(TAG, "-4-AUDIO拒绝");
                if(audio_callback != null){
                    audio_callback.callback("0", "用户拒绝");
                }
                permissions_log(null, "5040", "拒绝申请");
            }else{
                Log.d(TAG, "AUDIO未知错误");
                if(audio_callback != null){
                    audio_callback.callback("0", "未知错误");
                }
                permissions_log(null, "5040", "未知错误");
            }
        }else if(requestCode == REQUEST_CAMERA) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.d(TAG, "CAMERA授权");
                if(camera_callback != null){
                    camera_callback.callback("1", "用户授权");
                }
                permissions_log(null, "5030", "同意申请");
            }else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.d(TAG, "CAMERA拒绝");
                if(camera_callback != null){
                    camera_callback.callback("0", "用户拒绝");
                }
                permissions_log(null, "5030", "拒绝申请");
            }else{
                Log.d(TAG, "CAMERA未知错误");
                if(camera_callback != null){
                    camera_callback.callback("0", "未知错误");
                }
                permissions_log(null, "5030", "未知错误");
            }
        }
    }

    private void show_tip(final Activity activity){
        // 提醒用户去手动开启推送
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.network_tips));
        builder.setMessage(activity.getResources().getString(R.string.auth_cotnet));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.auth_ok), new DialogInterface.OnClickListener() {
            @Override   // 点击确定按钮时
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    activity.startActivity(getAppDetailSettingIntent(activity));
                } catch (Exception e1) {

                }

            }
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.auth_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                SPUtil.put(activity, "CAMERA", "1");
                permissions_log(activity, "5010", "拒绝申请");
                SDKLog.d(TAG, "用户拒绝了通知权限");
                noti_callback.callback("0", "用户拒绝了通知权限");
            }
        });
        builder.create().show();
    }

    /**
     * Points at the system's details screen for this package. FLAG_ACTIVITY_NEW_TASK lets it open
     * as its own task. On GINGERBREAD and later it uses ACTION_APPLICATION_DETAILS_SETTINGS with a
     * package: URI; the FROYO-and-older branch names the settings class directly. Because the two
     * ranges together cover every SDK level, one branch always applies.
     */
    private Intent getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",  "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }

    public void customer_service_h5(final Activity activity){
        String url_str = UserDataModel.getInstance().customer_service_url;

        // Opens CustomerServiceActivity only when customer_service_url holds non-blank text. The
        // Intent carries no extras.
        if (url_str == null || url_str.isEmpty() || url_str.trim().length() <= 0)
        {
            return;
        }else {
            Intent intent = new Intent(activity, CustomerServiceActivity.class);

            activity.startActivity(intent);
        }
    }


    /**
     * The host must forward its onResume here. Only after turn_on_notifications has sent the user
     * to settings (is_noti true) does it read the notification state again, log step 5010 and
     * report ("1", ...) or ("0", ...). is_noti is cleared first, so later resumes do not report a
     * second time.
     */
    public void onResume(Activity activity) {
        SDKLog.d(TAG, "onResume");
        if(noti_callback != null && is_noti){
            is_noti = false;
            boolean isPushEnabled = Phoneuitl.isNotifyEnabled(activity);
            if(!isPushEnabled){
                permissions_log(activity, "5010", "拒绝申请");
                noti_callback.callback("0", "用户拒绝了通知权限");
            }else{
                permissions_log(activity, "5010", "同意申请");
                noti_callback.callback("1", "已经有通知权限");
            }
        }
    }


    public void to_sys_browser(Context context,String url){
        // 跳转到系统的浏览器
        Uri uri = Uri.parse(url);
        //指定Action
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No flags are added to the Intent, so this expects a context that can start an activity
        // directly, such as an Activity.
        context.startActivity(intent);
    }




    /** 加载Loading的提示框 */
    protected LoadingDialog loadingView;
    /**
     * One dialog is created lazily and reused while calls pass the same Activity; a call from
     * another Activity gets a new one bound to it.
     */
    private void showLoading(final Activity load_activity) {
        load_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (loadingView == null || loadingView.getOwnerActivity() != load_activity) {
                    loadingView = new LoadingDialog(load_activity)
                            .setInterceptBack(false)
                            .setDimissListener(new LoadingDialog.DismissListener() {
                                @Override
                                public void dimiss() {
                                    SDKLog.d(TAG, "LoadingDialog dimiss");
                                }
                            });
                }
                loadingView.setLoadingText(null);
                loadingView.show();
            }
        });
    }

    /**
     * 关闭Loading的提示框
     */
    private void closeLoading(final Activity activity) {
        // Relies on showLoading having created loadingView. It closes whichever dialog is current,
        // not one tied to the activity passed in.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.close();
            }
        });
    }


    /**
     * Renders the map as url?key=value&key=value. Values are URL-encoded as UTF-8 after
     * String.valueOf, so a null value becomes "null", while keys are added as they are, in HashMap
     * iteration order. It returns null for a null or empty map or an empty url. Example: {a="1 2"}
     * with url u gives "u?a=1+2&", and deleteCharAt then drops the trailing "&".
     */
    public synchronized static String hashMapTOgetParams(HashMap<String, Object> hashMap, String url){
        String result = null;
        if(hashMap != null && hashMap.size() > 0){
            if(!TextUtils.isEmpty(url)){
                StringBuilder stringBuilder = new StringBuilder(url);
                stringBuilder.append("?");
                for(String key : hashMap.keySet()){
                    try {
                        stringBuilder.append(key);
                        stringBuilder.append("=");
                        stringBuilder.append(URLEncoder.encode(String.valueOf(hashMap.get(key)),"UTF-8"));
                        stringBuilder.append("&");
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG,e.getLocalizedMessage());
                    }
                }
                stringBuilder.deleteCharAt(stringBuilder.length() -1);
                result = stringBuilder.toString();
            }
        }
        return result;
    }

    /**
     * Returns the map's JSON text, or "" when the conversion throws.
     */
    public String hashMap_to_string(HashMap<String, Object> hashMaps) {
        JSONObject jsonObject;
        String result ="";
        try {
            jsonObject = new JSONObject(hashMaps);
            result = jsonObject.toString();
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Keeps callback in UserDataModel.logout_user_callback; this method itself never calls it. It
     * asks base_url/users/logOffTip for the notice. On code 1 it copies title, content_mark,
     * cooldown_time, content and type into UserDataModel before opening the logout screen, so
     * those values are set first. Other codes, parse errors and transport failures only log.
     */
    public void logout_user(final Activity activity, CommonCallBack callback) {
        UserDataModel.getInstance().logout_user_callback = callback;
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("sign", UserDataModel.getMD5Sing1(params));

        OkHttp.post(UserDataModel.getInstance().base_url + "/users/logOffTip", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "注销账号请求：" + data);
                if(data != null){
                    try {
                        JSONObject response = new JSONObject(data);
                        int code = response.optInt("code");
                        if(code == 1){

                            JSONObject resultMsg = response.optJSONObject("data");
                            UserDataModel.getInstance().logout_title = resultMsg.optString("title");
                            UserDataModel.getInstance().logout_content_mark = resultMsg.optString("content_mark");
                            UserDataModel.getInstance().logout_cooldown_time = resultMsg.optString("cooldown_time");
                            UserDataModel.getInstance().logout_content = resultMsg.optString("content");
                            UserDataModel.getInstance().logout_type = resultMsg.optString("type");
                            show_logout_activity(activity);

                        }else{

                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "应用内更新日志上传发生错误：" + msg);
            }
        });
    }

    private void show_logout_activity(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // rec_show is written before startActivity on the same UI-thread task, so it
                // already holds "3" when LinkWayctivity is created.
                UserDataModel.getInstance().rec_show = "3";
                Intent intent = new Intent(activity, LinkWayctivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Sends the account removal request with do_type and the current oauth_code. Code 1 calls back
     * ("1", server msg), and other codes show a Toast. Transport failures, parse errors and bodies
     * of one character or less make no callback.
     */
    public void logout_account(final Activity activity, String do_type, final CommonCallBack callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oauth_code", UserDataModel.getInstance().oauth_code);
        params.put("do_type", do_type);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_url + "/users/logOff", params, new OkCallback() {
            public void onResponse(String data) {
                SDKLog.d(TAG, "注销谷歌等账号 response: " + data);

                if (data != null && data.length() > 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String code = jsonObj.optString("code");
                        if(code.equals("1")){
                            callback.callback("1", jsonObj.optString("msg"));
                        }else{
                            Toast.makeText(activity,"error："+jsonObj.optString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }

            }
            public void onFailure(String msg) {
                SDKLog.d(TAG, "注销谷歌等账号 onFailure: " + msg);
            }
        });
    }
}
