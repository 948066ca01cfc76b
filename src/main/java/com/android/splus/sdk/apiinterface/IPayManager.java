/*
 * Declares the operations a payment and account backend offers the game: setup through init or an
 * InitBean, forwarding of Activity lifecycle events, login, user-data reporting, two recharge
 * paths, rewarded video, third-party account binding and unbinding, password and email actions,
 * and logout. Every method returns void, so an implementation reports any outcome through the
 * callback object passed in, where one is taken.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public interface IPayManager {

    /**
     * 初始化SDK
     */
    public void init(Activity activity, Integer gameId, String appKey, boolean isDebug, Integer channelId);

    /**
     * 初始化SDK
     */
    public void setInitBean(InitBean initBean);

    /**
     * 应用注册生命周期
     */
    public void onCreate(Activity activity, final InitSdkCallBack callBack);

    public void onStart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onRestart(Activity activity);

    /**
     * onNewIntent and onActivityResult take the same arguments as the Activity methods of those
     * names and have no Activity parameter, so an implementation receives these events only if the
     * host forwards them.
     */
    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 用户登录
     *
     * @param activity activity
     * @param str      登录信息
     * @param callBack 回调
     */
    public void login(Activity activity, String str, LoginCallBack callBack);

    /**
     * @param content 上报用户数据
     */
    public void upload_user_data(HashMap<String, Object> content);

    /**
     * 游戏支付
     *
     * @param rechargeBean rechargeBean
     * @param rechargeCallBack rechargeCallBack
     */
    public void rechargeBySub(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack);

    /**
     * Takes the same arguments as rechargeBySub and reports through the same RechargeCallBack
     * type.
     */
    public void rechargeByQuota(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack);

    /**
     * 展示广告
     */
    public void showRewardedVideo(HashMap<String, Object> content, String ad_type, CommonCallBack commonCallBack);

    /**
     * 第三方账号绑定
     *
     * @param activity activity
     * @param bandAccuntCallBack 回调
     */
    public void bandAccount(Activity activity, BandAccuntCallBack bandAccuntCallBack, String type);

    /**
     * 第三方账号解绑
     *
     * @param activity activity
     * @param unBandAccuntCallBack unBandAccuntCallBack
     */
    public void unbandAccount(Activity activity, String unbandType, UnBandAccuntCallBack unBandAccuntCallBack);

    /**
     * 修改密码
     */
    public void changePassword();

    /**
     * 绑定邮箱
     */
    public void bindEmail();

    /**
     * 登出
     */
    public void logout(LogoutCallBack callBack);

}
