/*
 * Callback that reports an AIHelp display state as an int with a text description.
 */
package com.android.splus.sdk.apiinterface;

public interface AihelpShowCallBack {
    void callback(int state, String desc);
}
