package com.android.splus.sdk.apiinterface;

public interface LoginCallBack {
    /**
     * @param jsonStr the login data JSON (oauth_code, refresh_code, cate_id, game_id, package_id, time, sign,
     *                app_url and the binding_* flags)
     */
    void loginSuccess(String jsonStr);

    void loginFaile(int code, String errorMsg);
}
