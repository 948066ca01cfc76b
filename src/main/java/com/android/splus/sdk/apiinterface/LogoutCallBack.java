/*
 * Callback with no arguments, called once a logout has happened.
 */
package com.android.splus.sdk.apiinterface;

public interface LogoutCallBack {
    void logoutCallBack();
}
