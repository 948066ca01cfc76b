/*
 * Callback that receives the InitSDKModel describing the finished init.
 */
package com.android.splus.sdk.apiinterface;

public interface InitSdkCallBack {
    void initSdkSuccess(InitSDKModel initSDKModel);
}
