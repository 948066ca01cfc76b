/*
 * Holds the addresses of the login, registration, verification-code, binding, unbinding and
 * user-info endpoints, each made by appending a fixed path to BASE_URL. BASE_URL is read once from
 * the UserDataModel singleton when the class is first initialized, and every other URL is built
 * from it at that moment.
 */
package com.android.splus.sdk.loginui.common;

import com.android.splus.sdk.apiinterface.UserDataModel;

public class LinkTpApi {

    private static final String TAG = "APIConstants";
    /**
     * 登录注册的api
     */
    public static String BASE_URL = UserDataModel.getInstance().base_url;

    /**
     * These fields copy BASE_URL's value during class initialization, so assigning BASE_URL later
     * leaves every URL below on the old base.
     */
    public static String FASTLOGIN_URL = BASE_URL + "/tpUsers/loginVisitor";
    public static String ACCOUNTLOGIN_URL = BASE_URL + "/tpUsers/loginAccount";
    public static String GOOGLE_LOGIN_URL = BASE_URL + "/tpUsers/loginGG";
    public static String FACEBOOK_LOGIN_URL = BASE_URL + "/tpUsers/loginFB";
    public static String HUAWEI_LOGIN_URL = BASE_URL + "/tpUsers/loginHuawei";

    public static String REGISTERACCOUNT_URL = BASE_URL + "/tpUsers/register";
    public static String SENDCODE_URL = BASE_URL + "/vcodes/send";
    public static String CHECKCODE_URL = BASE_URL + "/vcodes/validation";
    public static String CHANGEPASSWORD_URL = BASE_URL + "/tpUsers/modifyPassword";
    public static String BINDMAIL_URL = BASE_URL + "/tpBindings/bindingEmail";
    public static String BIND_PHONE_URL = BASE_URL + "/tpBindings/bindingMobile";
    public static String PHONELOGIN_URL = BASE_URL + "/tpUsers/loginMobile";
    public static String CHECK_BIND_URL = BASE_URL + "/tpBindings/bindingCheck";
    public static String BIND_GOOGLE_URL = BASE_URL + "/tpBindings/bindingGG";
    public static String BIND_FACEBOOK_URL = BASE_URL + "/tpBindings/bindingFB";
    public static String BIND_HUAWEI_URL = BASE_URL + "/tpBindings/bindingHuawei";
    public static String UNBIND_ACCOUNT_URL = BASE_URL + "/tpBindings/unBinding";
    public static String USER_INFO_URL = BASE_URL + "/tpUsers/getUserInfo";
}
