/*
 * Callback that receives one JSON object as its result.
 */
package com.android.splus.sdk.apiinterface;

import org.json.JSONObject;

public interface RechargeOriderCallBack {
    void callBack(JSONObject jsonObject);
}
