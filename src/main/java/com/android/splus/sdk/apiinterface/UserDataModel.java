/*
 * Lazily created, process-wide holder of public mutable fields that SDK classes read and write
 * directly. For example, InitBean sets initSuccess and customer_service_url, and StartLogModel
 * reads udid, start_up_session_id and base_log_url. Strings start as "", while callbacks and
 * objects start as null. It also shows the privacy consent dialog, builds the MD5 request sign
 * that both shown requests add last, and makes random digit strings.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * The SDK's shared state: config values, server addresses, device info, login, announcement, logout, AIHelp
 * and payment fields, and the callbacks that screens answer through.
 */
public class UserDataModel {
    private static UserDataModel mUserDataModel;

    public static UserDataModel getInstance() {
        if (mUserDataModel == null) {
            synchronized (UserDataModel.class) {
                if (mUserDataModel == null) {
                    mUserDataModel = new UserDataModel();
                }
            }
        }
        return mUserDataModel;
    }

    /**
     * Null until something sets it.
     */
    public Application application;

    // linkconfig.xml
    public String _partner = "";
    public String cate_id = "";
    public String game_id = "";
    public String package_id = "";
    public String channel_id = "";
    public String base_url = "";
    public String google_token = "";
    public String adjust_token = "";
    public String adjust_first_event_token = "";
    public String adjust_tracker = "";
    public String adjust_secret_id = "";
    public String adjust_secret_info1 = "";
    public String adjust_secret_info2 = "";
    public String adjust_secret_info3 = "";
    public String adjust_secret_info4 = "";
    public String is_segment = "";
    public String is_sdk_appkey = "";
    public String is_test = "";
    public String aihelp_appkey = "";
    public String aihelp_domain = "";
    public String aihelp_appid = "";
    public String splash_action = "";

    // server addresses
    public String base_data_url = "";
    /**
     * StartLogModel posts start-up logs to this address plus /logs/startUp.
     */
    public String base_log_url = "";
    public String base_token_url = "";
    public String base_ad_url = "";
    public String base_news_url = "";

    // package and device
    public String package_name = "";
    public String version_name = "";
    public int version_code = 0;
    public String country_code = "";
    /**
     * Sent with the init request and with each start-up log.
     */
    public String udid = "";
    public String adid = "";
    public String gps_adid = "";
    public String model_name = "";
    public String device_name = "";
    public String system_version = "";
    public String brand = "";
    /**
     * Sent with every start-up log; stays "" until set.
     */
    public String start_up_session_id = "";

    // init
    public boolean initSuccess = false;
    public String have_initSDK = "";
    public String show_payMsg_id = "";
    /**
     * Filled by InitBean from the init data; optString leaves it "" when the key is missing.
     */
    public String customer_service_url = "";
    /**
     * Shown inside the privacy dialog text; an empty value appears as empty parentheses.
     */
    public String url_privacy = "";
    public String url_service = "";
    public String authorize_title = "";
    public String authorize_content = "";
    public String termsActivity_url = "";

    // login
    public String oauth_code = "";
    public String open_id = "";
    public String loginType = "";
    public String bang_account_oauth_code = "";

    // role
    public String roleDataJsonString = "";
    /**
     * Null until set, unlike the string fields.
     */
    public HashMap<String, Object> roleDataParams;
    public String role_level = "";

    // payment
    public String game_order_id = "";
    public String order_id = "";
    public String product_id = "";
    public String ayment_currency = "";
    public String ayment_currency_price = "";
    public String hw_currency = "";
    /**
     * Null until a purchase request is kept here.
     */
    public RechargeBean sub_rechargeBean;

    // push
    public PushNotificationsCallBack pushNotificationsCallBack;
    public String push_jsonStr = "";
    /**
     * Starts true, unlike the other flags here.
     */
    public boolean send_push = true;

    // announcement
    public String is_intercept = "";
    public String announcement_title = "";
    public String announcement_content = "";
    public String is_redirect = "";
    public String redirect_url = "";
    public String url_access_type = "";
    /**
     * The callbacks in this class are null until a caller sets them, so users must check before
     * calling.
     */
    public CommonCallBack ancBack;

    // contact way, play limit and account deletion screens
    public String rec_show = "";
    public CommonCallBack wayBack;
    public String logout_title = "";
    public String logout_content_mark = "";
    public String logout_cooldown_time = "";
    public String logout_content = "";
    public String logout_type = "";
    public CommonCallBack logout_user_callback;

    // mini game
    public CommonCallBack gamesBack;

    // AIHelp
    public String aihelp_show_type = "";
    public String aihelp_user_say = "";
    public String aihelp_story_id = "";
    public String aihelp_FAQ_type = "";
    public String aihelp_customer_type = "";
    public String questionnaire_user_say = "";
    public String faq_type_id = "";
    public String faq_code_id = "";
    public String customer_service_page_id = "";

    /**
     * The privacy consent screen with the policy and service addresses from the GDPR answer. Agreeing keeps
     * serverCode as the agreed version and calls back "1"; declining calls back "0".
     */
    public void showPrivacy(final Activity activity, final String serverCode, final CommonCallBack callBack) {
        // Posts to the UI thread, so this may be called from any thread; the callback then runs on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancelable, so a back press or outside tap cannot close it. It
                // ends only through one of the two buttons, and callBack must be non-null.
                new AlertDialog.Builder(activity)
                        .setTitle("Privacy Policy")
                        .setMessage("Please read and agree to the Privacy Policy (" + url_privacy
                                + ") and the Terms of Service (" + url_service + ").")
                        .setCancelable(false)
                        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the agreed version under showPrivacy_code along with the
                                // have_agree flag; declining stores nothing.
                                SPUtil.put(activity, "showPrivacy_code", serverCode);
                                SPUtil.put(activity, "have_agree", "1");
                                callBack.callback("1", serverCode);
                            }
                        })
                        .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.callback("0", "declined");
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The Adjust adid kept when Adjust reported it.
     */
    public static String getAdid(Context context) {
        // Returns "" when nothing was stored.
        return (String) SPUtil.get(context, "adjust_adid", "");
    }

    /**
     * The request sign: MD5 (lower-case hex) of "key=value" pairs joined by "&amp;", keys in sorted order.
     */
    public static String getMD5Sing1(HashMap<String, Object> params) {
        StringBuilder text = new StringBuilder();
        // A TreeMap sorts the keys so the string does not depend on HashMap order; a null key
        // would throw here.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Values are appended in string form without encoding, so null becomes "null" and ints
            // become their decimal digits. Example: {b=2, a=x} gives a=x&b=2, and the sign is the
            // MD5 of that text.
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            // %032x keeps leading zeros, so the sign is 32 lower-case hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A string of len random digits.
     */
    public static String genRandomNum(int len) {
        // Each digit is drawn from 0-9 independently, so leading zeros occur; a len of 0 or less
        // gives "".
        Random random = new Random();
        StringBuilder num = new StringBuilder();
        for (int i = 0; i < len; i++) {
            num.append(random.nextInt(10));
        }
        return num.toString();
    }
}
