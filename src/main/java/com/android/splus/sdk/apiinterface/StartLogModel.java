/*
 * Lazily created single sender of start-up progress logs. Each public start_up method forwards its
 * step, explanation and result unchanged to one private sender. That sender adds the session id,
 * udid and client time, signs the parameters and posts them to base_log_url plus /logs/startUp.
 * The response is only logged; nothing is retried or returned to the caller.
 */
package com.android.splus.sdk.apiinterface;

import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;

import java.util.HashMap;

/**
 * Start-up steps, each posted to the log server with the start-up session id and the device id.
 */
public class StartLogModel {
    private static final String TAG = "StartLogModel";
    private static StartLogModel mStartLogModel;

    public static StartLogModel getInstance() {
        if (mStartLogModel == null) {
            synchronized (StartLogModel.class) {
                if (mStartLogModel == null) {
                    mStartLogModel = new StartLogModel();
                }
            }
        }
        return mStartLogModel;
    }

    /**
     * The public methods differ only by name; the step string the caller passes is what reaches
     * the server.
     */
    public void start_up2000(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2010(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2020(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2021(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2030(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2040(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2050(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    public void start_up2080(String step, String explain, String result) {
        start_up(step, explain, result);
    }

    private void start_up(final String step, String explain, String result) {
        HashMap<String, Object> params = new HashMap<>();
        // Read from UserDataModel on each call; a value not yet filled is sent as "".
        params.put("session_id", UserDataModel.getInstance().start_up_session_id);
        params.put("udid", UserDataModel.getInstance().udid);
        params.put("step", step);
        params.put("explain", explain);
        params.put("result", result);
        params.put("client_time", Phoneuitl.getCurrencyTime());
        // This must stay the last put, because the sign covers only keys added before it; a key
        // added later would go out unsigned.
        params.put("sign", UserDataModel.getMD5Sing1(params));
        // An empty base_log_url leaves only the path as the address.
        OkHttp.post(UserDataModel.getInstance().base_log_url + "/logs/startUp", params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "start_up " + step + " response: " + response);
            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "start_up " + step + " error: " + msg);
            }
        });
    }
}
