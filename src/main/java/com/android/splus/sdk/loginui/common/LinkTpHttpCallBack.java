package com.android.splus.sdk.loginui.common;

import org.json.JSONObject;

/**
 * 网络请求回调函数
 */
public interface LinkTpHttpCallBack {
    /**
     * 成功的网络回调
     */
    void successCallBack(String status, JSONObject data);

    /**
     * 失败网络的回调
     */
    void faileCallBack(String status, String data);

}
