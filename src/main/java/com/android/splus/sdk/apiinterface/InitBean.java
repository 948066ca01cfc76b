package com.android.splus.sdk.apiinterface;

import android.app.Activity;

import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The package's identity from linkconfig.xml, and the server init request made with it.
 */
public class InitBean {
    private static final String TAG = "InitBean";

    private String base_url = "";
    private String package_id = "";
    private String cate_id = "";
    private String game_id = "";
    private String channel_id = "";

    public interface InitBeanSuccess {
        void initBeaned(boolean initState, JSONObject jsonObject);
    }

    /**
     * Reads the keys init needs; a missing key is kept as "".
     */
    public static InitBean inflactBean(Activity activity, Properties properties) {
        InitBean initBean = new InitBean();
        initBean.base_url = properties.getProperty("base_url", "").trim();
        initBean.package_id = properties.getProperty("package_id", "").trim();
        initBean.cate_id = properties.getProperty("cate_id", "").trim();
        initBean.game_id = properties.getProperty("game_id", "").trim();
        initBean.channel_id = properties.getProperty("channel_id", "").trim();
        SDKLog.d(TAG, "inflactBean package_id:" + initBean.package_id + " base_url:" + initBean.base_url);
        return initBean;
    }

    /**
     * Posts the init request with the package and device facts. On code 1 the SDK counts as initialised
     * (login is allowed from then on) and the data object is handed on; anything else hands on false.
     */
    public void initSplus(Activity activity, final InitBeanSuccess initBeanSuccess) {
        UserDataModel model = UserDataModel.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("package_id", package_id);
        params.put("cate_id", cate_id);
        params.put("game_id", game_id);
        params.put("channel_id", channel_id);
        params.put("udid", model.udid);
        params.put("adid", model.adid);
        params.put("gps_adid", model.gps_adid);
        params.put("package_name", activity.getPackageName());
        params.put("version_name", Phoneuitl.getVersionName(activity));
        params.put("version_code", Phoneuitl.getVersionCode(activity));
        params.put("model_name", model.model_name);
        params.put("device_name", model.device_name);
        params.put("system_version", model.system_version);
        params.put("brand", model.brand);
        params.put("country_code", model.country_code);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        SDKLog.d(TAG, "initSplus: " + params);

        OkHttp.post(base_url + "/sdks/init", params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "initSplus response: " + response);
                JSONObject data;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.optInt("code") != 1) {
                        initBeanSuccess.initBeaned(false, null);
                        return;
                    }
                    data = jsonObj.getJSONObject("data");
                } catch (Exception e) {
                    SDKLog.d(TAG, "initSplus response error: " + e);
                    initBeanSuccess.initBeaned(false, null);
                    return;
                }
                // Set before the data is handed on, so a login asked for from the init callback is let through.
                UserDataModel.getInstance().initSuccess = true;
                UserDataModel.getInstance().customer_service_url = data.optString("customer_service_url");
                initBeanSuccess.initBeaned(true, data);
            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "initSplus error: " + msg);
                initBeanSuccess.initBeaned(false, null);
            }
        });
    }
}
