/*
 * Callback for an account unbinding result: a code and a message.
 */
package com.android.splus.sdk.apiinterface;

public interface UnBandAccuntCallBack {
    void unBandSuccess(String code, String msg);
}
