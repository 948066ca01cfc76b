/*
 * Lazily created single holder for what the SDK reports when init finishes: the ad and device ids,
 * a success flag and the init response data. Callers fill it through setters and read it through
 * getters. Every field starts as "" except the JSON.
 */
package com.android.splus.sdk.apiinterface;

import org.json.JSONObject;

/**
 * What the SDK hands the game once init ends: is_success is "1" on success and "" otherwise.
 */
public class InitSDKModel {
    private static InitSDKModel mInitSDKModel;

    public static InitSDKModel getInstance() {
        if (mInitSDKModel == null) {
            synchronized (InitSDKModel.class) {
                if (mInitSDKModel == null) {
                    mInitSDKModel = new InitSDKModel();
                }
            }
        }
        return mInitSDKModel;
    }

    private String adid = "";
    private String udid = "";
    private String is_success = "";
    /**
     * Null until setInitDataJson is called, so readers must check it before use.
     */
    private JSONObject initDataJson;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public JSONObject getInitDataJson() {
        return initDataJson;
    }

    public void setInitDataJson(JSONObject initDataJson) {
        this.initDataJson = initDataJson;
    }
}
