/*
 * Callback that receives a result code and a map of string pairs.
 */
package com.android.splus.sdk.apiinterface;

import java.util.HashMap;

public interface AihelpCallBack {
    void callBack(String code, HashMap<String, String> hashMap);
}
