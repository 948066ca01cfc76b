/*
 * Callback for an account binding result: a code and a message.
 */
package com.android.splus.sdk.apiinterface;

public interface BandAccuntCallBack {
    void bandSuccess(String code, String msg);
}
