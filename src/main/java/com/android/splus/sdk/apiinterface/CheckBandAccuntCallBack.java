package com.android.splus.sdk.apiinterface;

public interface CheckBandAccuntCallBack {
    /**
     * @param is_have_band "1" when the account may be bound, another code with the server's message otherwise
     */
    void isHaveBand(String is_have_band, String message);
}
