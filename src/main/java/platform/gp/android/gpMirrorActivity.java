/*
 * Bridges a Unity game and the PayManager SDK for login, account binding, payment, role data, help
 * pages, rewarded video and mini games. Static entry points hand a message id and an encoded
 * argument string to CCMirrorBridge.DoActiveSendMessage. OnActivityMessage switches on the id,
 * decodes the string with CCMirrorUtil.ArgsDecode and calls the SDK, whose callbacks report back
 * through SendMessageToUnity. Activity lifecycle events are forwarded to gpSdkExchange. Session
 * state lives in static fields shared by all these paths: a login stores its parsed result, a
 * later SdkLoginAuth with the same auth code sets g_sUserId, and logout, relogin or an account
 * switch clear it again.
 */
package platform.gp.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.android.splus.sdk.apiinterface.AihelpCallBack;
import com.android.splus.sdk.apiinterface.BandAccuntCallBack;
import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.InitSDKModel;
import com.android.splus.sdk.apiinterface.InitSdkCallBack;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.PushNotificationsCallBack;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.UserAccount;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.mirror.android.CCMirrorActivity;
import com.mirror.android.CCMirrorBridge;
import com.mirror.android.CCMirrorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class gpMirrorActivity extends CCMirrorActivity {

    /**
     * Message ids, one per request kind, used by the static entry points and matched in
     * OnActivityMessage. super.OnActivityMessage also receives every message first, so these
     * values must stay distinct from each other and from whatever ids the base class reacts to.
     */
    public static final int ACTIVITY_MESSAGE_SDK_INIT = 201;
    public static final int ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION = 202;
    public static final int ACTIVITY_MESSAGE_SDK_LOGIN = 203;
    public static final int ACTIVITY_MESSAGE_SDK_LOGIN_AUTH = 204;
    public static final int ACTIVITY_MESSAGE_SDK_RELOGIN = 205;
    public static final int ACTIVITY_MESSAGE_SDK_RESET_RELOGIN = 206;
    public static final int ACTIVITY_MESSAGE_SDK_LOGOUT = 207;
    public static final int ACTIVITY_MESSAGE_SDK_PAY = 208;
    public static final int ACTIVITY_MESSAGE_SDK_BIND = 209;
    public static final int ACTIVITY_MESSAGE_SDK_SWITCH = 210;
    public static final int ACTIVITY_MESSAGE_SDK_CHECK_INIT = 211;
    public static final int ACTIVITY_MESSAGE_SDK_OPEN_GM = 212;
    public static final int ACTIVITY_MESSAGE_SDK_ROLE_COLLECT = 213;
    public static final int ACTIVITY_MESSAGE_SDK_SHOW_FAQORGM = 214;
    public static final int ACTIVITY_MESSAGE_SDK_UPLOAD_LANGUAGE = 215;
    public static final int ACTIVITY_MESSAGE_SDK_SUBDETAILS = 216;
    public static final int ACTIVITY_MESSAGE_SDK_REWERDEDVIDEO = 217;
    public static final int ACTIVITY_MESSAGE_SDK_MINIGAME = 218;

    private static final String TAG = "gp_sdk";

    /**
     * Set to true only inside the init success callback, so SdkCheckSdkInit reports false, with
     * empty deploy and package ids, until the SDK has finished initialising.
     */
    public static boolean g_isSDKInit = false;
    public static String g_sDeployId = "";
    public static String g_sPackageId = "";
    public static String g_sPfChannelId = "";

    /**
     * Login result fields are filled by ParseLoginResult from the JSON the SDK returns. They are
     * static, so they outlive a recreated activity within the same process, and they are resent
     * unchanged when a login is answered from the cached session.
     */
    public static String g_sAuthCode = "";
    public static String g_sRefreshCode = "";
    public static String g_sCateId = "";
    public static String g_sGameId = "";
    public static String g_sSignTime = "";
    public static String g_sSign = "";
    public static String g_sAppUrl = "";
    public static String g_sLoginPackageId = "";
    public static String g_sSwitch = "";
    public static String g_sLoginResult = "";
    public static String g_sAdid = "";
    public static String g_sUdid = "";

    /**
     * Non-empty only after SdkLoginAuth confirms the current auth code; IsSdkLogined, the
     * cached-login shortcut and the switch branch of the login callback all test this value.
     */
    public static String g_sUserId = "";
    /**
     * Bind states keyed by the binding_* names from the login JSON, plus any key passed as the
     * second field of a successful bind, which is stored with the value "1".
     */
    public static Map<String, String> g_mapBind = new HashMap<String, String>();

    @Override
    protected void InitSplashInfo() {
        super.InitSplashInfo();

        // The name and type arrays are read as parallel lists, so each splash image needs a
        // matching entry in mSplashTypeList.
        mSplashNameList = new String[]{"gp_res/gp_splash.png"};
        mSplashTypeList = new int[]{1};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The exchange receives the activity before the init message is queued, so it is already
        // set up when the SDK initialises.
        gpSdkExchange.getGpInstance().ActivityOnCreate(this);
        // Initialisation is posted as a message rather than run inline, so it goes through the
        // same OnActivityMessage dispatch as every request from Unity.
        SendActivityMessage(ACTIVITY_MESSAGE_SDK_INIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        gpSdkExchange.getGpInstance().ActivityOnDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        gpSdkExchange.getGpInstance().ActivityOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        gpSdkExchange.getGpInstance().ActivityOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gpSdkExchange.getGpInstance().ActivityOnStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        gpSdkExchange.getGpInstance().ActivityOnRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

        gpSdkExchange.getGpInstance().ActivityOnStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        gpSdkExchange.getGpInstance().ActivityOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        gpSdkExchange.getGpInstance().ActivityOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to PayManager directly, unlike the other lifecycle callbacks,
        // which go to gpSdkExchange.
        PayManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults); // gp
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        gpSdkExchange.getGpInstance().ActivityOnWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The exchange is notified before super.onBackPressed, because the default handling may
        // finish the activity.
        gpSdkExchange.getGpInstance().ActivityOnBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void OnActivityMessage(Message msg) {
        super.OnActivityMessage(msg);

        switch (msg.what) {
            case ACTIVITY_MESSAGE_SDK_INIT: { //初始化sdk
                Log.d(TAG, "开始初始化sdk");
                // The init callback stores the advertising and device ids, marks the SDK ready and
                // only then reads the channel and package ids from assets, so OnSdkInit always
                // reports "true" with ids taken after initialisation.
                PayManager.getInstance().onCreate(this, new InitSdkCallBack() {
                    @Override
                    public void initSdkSuccess(InitSDKModel initSDKModel) {
                        //初始化化回调
                        Log.d(TAG, "初始化化回调 adid：" + initSDKModel.getAdid() + " udid: " + initSDKModel.getUdid());
                        g_sAdid = initSDKModel.getAdid();
                        g_sUdid = initSDKModel.getUdid();
                        g_isSDKInit = true;
                        g_sDeployId = PayManager.getInstance().getAssetsValue(gpMirrorActivity.this, "channel_id");     //初始化完成后来读取
                        g_sPackageId = PayManager.getInstance().getAssetsValue(gpMirrorActivity.this, "package_id");    //初始化完成后来读取
                        SendMessageToUnity("OnSdkInit", String.valueOf(g_isSDKInit), g_sDeployId, g_sPackageId);
                    }
                });
                // The push listener is registered in the same init message, right after the
                // onCreate call. Each payload is parsed as JSON and only title and body are
                // forwarded; optString yields "" for a missing key, and malformed JSON is printed
                // and dropped without a message.
                PayManager.getInstance().getPushNotifications(new PushNotificationsCallBack() {
                    @Override
                    public void pushData(String s) {
                        try {
                            Log.d(TAG, "接收推送通知:" + s);
                            JSONObject reader = new JSONObject(s);
                            SendMessageToUnity("OnSdkPushNotification", reader.optString("title"), reader.optString("body"));
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
            case ACTIVITY_MESSAGE_SDK_REQUEST_PERMISSION: { //请求获取gp权限
                OnRequestPermission(msg);
                break;
            }
            case ACTIVITY_MESSAGE_SDK_LOGIN: { //登录
                // Login takes one field, the scene.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 1) {
                    Log.e(TAG, "login args lack" + msg.obj);
                    break;
                }

                String sScene = strings[0];
                // An empty scene while a user id is already confirmed skips the SDK:
                // OnSdkLoginEnd(true, null) resends the cached login fields without parsing
                // anything or notifying gpSdkExchange.
                if (sScene.equals("") && g_sUserId != null && !g_sUserId.isEmpty()) {
                    OnSdkLoginEnd(true, null);
                    break;
                }

                PayManager.getInstance().login(this, sScene, mloginCallBack);
                break;
            }
            case ACTIVITY_MESSAGE_SDK_LOGIN_AUTH: { //authcode登录
                // Expects the auth code and the user id. The user id is accepted only when the
                // code equals the one stored by the last parsed login, so a stale code from an
                // earlier session leaves g_sUserId unchanged.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 2) {
                    Log.e(TAG, "login auth args lack" + msg.obj);
                    break;
                }

                String sAuthcode = strings[0];
                String sUserId = strings[1];
                if (!sAuthcode.equals(g_sAuthCode)) {
                    Log.e(TAG, "authCode not same");
                    break;
                }

                g_sUserId = sUserId;

                break;
            }
            // Clears the confirmed user and the switch flag but keeps the auth code and the other
            // login fields.
            case ACTIVITY_MESSAGE_SDK_RELOGIN: { //log out时候来重置登录状态

                g_sUserId = "";
                g_sSwitch = "";
                break;

            }
            // Has the same effect as the relogin message: user id and switch flag are cleared.
            case ACTIVITY_MESSAGE_SDK_RESET_RELOGIN: {

                g_sUserId = "";
                g_sSwitch = "";
                break;

            }
            case ACTIVITY_MESSAGE_SDK_LOGOUT: { //登出
                // Whenever the SDK invokes the logout callback, OnSdkLogoutSuccess clears the auth
                // code and user id, so IsSdkLogined returns false afterwards.
                PayManager.getInstance().logout(new LogoutCallBack() {
                    @Override
                    public void logoutCallBack() {
                        //logout succeed or not  no used
                        Log.d(TAG, "logout success");
                        OnSdkLogoutSuccess();
                    }
                });

                break;
            }
            case ACTIVITY_MESSAGE_SDK_PAY: {
                // Payment needs ten fields in the order read below; an optional eleventh selects
                // the payment kind.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 10) {
                    Log.e(TAG, "login args not enough" + msg.obj);
                    break;
                }

                String sOrderId  = strings[0];
                String sProductId = strings[1];
                String sProductName = strings[2];
                String sProductDetail = strings[3];
                String sPext = strings[4];
                String sServerId = strings[5];
                String sServerName = strings[6];
                String sRoleId = strings[7];
                String sRoleName = strings[8];
                String sLevelRole = strings[9];
                // The eleventh field must be a decimal integer. For example, "1" makes iPayType 1
                // and routes to rechargeBySub, while a missing field or "0" routes to
                // rechargeByQuota.
                int iPayType = strings.length >= 11 ? Integer.parseInt(strings[10]) : 0;
                RechargeBean rechargeBean = new RechargeBean();
                rechargeBean.setRoleId(sRoleId);
                rechargeBean.setLevelRole(sLevelRole);
                rechargeBean.setRoleName(sRoleName);
                rechargeBean.setServerId(sServerId);
                rechargeBean.setServerName(sServerName);
                rechargeBean.setOrderId(sOrderId);//@NotNull 游戏内订单号
                rechargeBean.setProductId(sProductId);//@NotNull 计费点id  // gp后台查询
                rechargeBean.setProductName(sProductName);//@NotNull 计费点名称  // gp后台查询
                rechargeBean.setProductDetail(sProductDetail);//商品详情
                rechargeBean.setPext(sPext);//透传字段

                if (iPayType != 0)
                    PayManager.getInstance().rechargeBySub(this, rechargeBean, mRechargeCallBackImp);
                else
                    PayManager.getInstance().rechargeByQuota(this, rechargeBean, mRechargeCallBackImp);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_BIND: {
                // Takes the bind type and a name. Only the type is passed to the SDK; the name is
                // used as the g_mapBind key and is echoed back to Unity.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 2) {
                    Log.e(TAG, "login args lack" + msg.obj);
                    break;
                }

                final String bindType = strings[0];
                final String bindName = strings[1];
                PayManager.getInstance().bandAccount(this, strings[0],new BandAccuntCallBack() {
                    @Override
                    public void bandSuccess(String code, String msg) {
                        // Only code "1" counts as success. In that case, for example, name
                        // "binding_fb" sets g_mapBind["binding_fb"] to "1", so
                        // GetAccountBindState("binding_fb") returns "1" without another login.
                        // Failure sends "false" and includes the SDK message as an extra field.
                        if ("1".equals(code)) {
                            Log.d(TAG, "bind account success "+bindName+"|"+bindType);
                            if(null!=g_mapBind)
                                g_mapBind.put(bindName, "1");
                            SendMessageToUnity("OnSdkBindSuccess", "true", g_sUserId, bindType, bindName);
                        } else {
                            Log.d(TAG, "bind account failure code="+code+" msg="+msg);
                            SendMessageToUnity("OnSdkBindSuccess", "false", g_sUserId, bindType, bindName, msg);
                        }
                    }
                });

                break;
            }
            case ACTIVITY_MESSAGE_SDK_SWITCH: {
                // Unlike the login message, there is no cached shortcut here: the SDK login is
                // always called. The login callback then treats a success as a switch when a user
                // id is already confirmed.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 1) {
                    Log.e(TAG, "switch login args lack" + msg.obj);
                    break;
                }

                String sScene = strings[0];
                PayManager.getInstance().login(this, sScene, mloginCallBack);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_CHECK_INIT: {
                // Answers with the current init state only and does not trigger initialisation.
                SendMessageToUnity("OnSdkCheckInit", String.valueOf(g_isSDKInit), g_sDeployId, g_sPackageId);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_OPEN_GM: {
                // The first field is handed to showHtmlMsg unchanged.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 1) {
                    Log.e(TAG, "show gm args lack" + msg.obj);
                    break;
                }

                try {
                    String sSid = strings[0];

                    PayManager.getInstance().showHtmlMsg(this, sSid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            }
            case ACTIVITY_MESSAGE_SDK_ROLE_COLLECT: {
                // Arrives through SdkCallStatic with the full argument string, which is why field
                // 0 is the command name and the data starts at index 1. Eight fields are required;
                // the account status and extension fields at indexes 8 and 9 are optional.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 8) {
                    Log.e(TAG, "ROLE_COLLECT args lack" + msg.obj);
                    break;
                }

                try {
                    // strings[0] is the command name
                    String sCollectType = strings[1];
                    String sServerId = strings[2];
                    String sServerName = strings[3];
                    String sRoleId = strings[4];
                    String sRoleName = strings[5];
                    String sRoleLevel = strings[6];
                    String sBattleId = strings[7];
                    String sVipLosePower = strings.length > 8 ? strings[8] : null;
                    String sRoleStr = strings.length > 9 ? strings[9] : null;

                    // Only collect type "1" uploads anything; other types are accepted and
                    // ignored.
                    if (sCollectType.equals("1")) {

                        HashMap<String, Object> roleMessageMap = new HashMap<>();
                        roleMessageMap.put("role_level", sRoleLevel);//等级
                        roleMessageMap.put("role_id", sRoleId);//玩家id
                        roleMessageMap.put("role_name", sRoleName);//玩家昵称
                        roleMessageMap.put("role_tag", sBattleId);//玩家阵营
                        roleMessageMap.put("server_id", sServerId);//区服id
                        roleMessageMap.put("server_name", sServerName);//服务器名称
                        // The status and ext keys are added only when their field is present and
                        // non-empty. With exactly eight fields, the map holds just the six role
                        // and server keys.
                        if (sVipLosePower != null) {
                            if (!sVipLosePower.equals("")) {
                                roleMessageMap.put("status", sVipLosePower);  // 账号状态
                            }
                        }
                        if (sRoleStr != null) {
                            if (!sRoleStr.equals("")){
                                roleMessageMap.put("ext", sRoleStr);  // 扩展字段
                            }
                        }
                        PayManager.getInstance().upload_user_data(roleMessageMap);
                    }

                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            }
            case ACTIVITY_MESSAGE_SDK_SHOW_FAQORGM: {
                // Arrives through SdkCallStatic, so index 1 holds the type. When only three fields
                // arrive, the position id defaults to "1"; a fourth field overrides it.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 3) {
                    Log.e(TAG, "SHOW_FAQORGM args lack" + msg.obj);
                    break;
                }

                String sType = strings[1];
                String sPositionId = strings.length > 3 ? strings[3] : "1";

                PayManager.getInstance().aihelp_cs_faq(sType, sPositionId, new AihelpCallBack() {
                    @Override
                    public void callBack(String s, HashMap<String, String> hashMap) {
                        // Only result "1" is forwarded, with the story id and node taken from the
                        // returned map; other results send nothing.
                        if (s.equals("1")) {
                            SendMessageToUnity("OnSdkAiHelpQuestionnaire", "ok", hashMap.get("story_id"), hashMap.get("story_node"));
                        }
                    }
                });

                break;
            }
            case ACTIVITY_MESSAGE_SDK_UPLOAD_LANGUAGE: {
                // Also routed through SdkCallStatic: index 0 is the command name and index 1 the
                // language data passed to the SDK.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 2) {
                    Log.e(TAG, "SHOW_FAQORGM args lack" + msg.obj);
                    break;
                }

                String sData = strings[1];

                PayManager.getInstance().upload_Language(sData);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_SUBDETAILS: {
                // Needs no arguments, and nothing is sent back to Unity from here.
                PayManager.getInstance().subDetails(this);

                break;
            }
            case ACTIVITY_MESSAGE_SDK_REWERDEDVIDEO: {
                // All seven fields are required. The placement code comes first and is passed
                // separately from the role map.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 7) {
                    Log.e(TAG, "SDK_REWERDEDVIDEO args lack" + msg.obj);
                    break;
                }

                String sPlaceCode  = strings[0];
                String sServerId = strings[1];
                String sServerName = strings[2];
                String sRoleId = strings[3];
                String sRoleName = strings[4];
                String sRoleLevel = strings[5];
                String sExt = strings[6];

                HashMap<String, Object> params = new HashMap<>();
                params.put("role_level", sRoleLevel);//等级
                params.put("role_id", sRoleId);//玩家id
                params.put("role_name", sRoleName);//玩家昵称
                params.put("server_id", sServerId);//区服id
                params.put("server_name", sServerName);//服务器名称
                params.put("ext", sExt);// 其它参数

                // The callback forwards the info before the code, so the Unity handler receives
                // "ok", info, code in that order.
                PayManager.getInstance().showRewardedVideo(params, sPlaceCode, new CommonCallBack() {
                    @Override
                    public void callback(String code, String info) {
                        //激励广告回调
                        SendMessageToUnity("OnSdkRewardedVideoComplete", "ok", info, code);
                    }
                });

                break;
            }
            case ACTIVITY_MESSAGE_SDK_MINIGAME: {
                // All seven fields are required. The stage id comes first in the arguments but is
                // stored in the map under stage_id.
                String[] strings = CCMirrorUtil.ArgsDecode((String) msg.obj);
                if (strings.length < 7) {
                    Log.e(TAG, "SDK_MINIGAME args lack" + msg.obj);
                    break;
                }

                String sStageId  = strings[0];
                String sServerId = strings[1];
                String sServerName = strings[2];
                String sRoleId = strings[3];
                String sRoleName = strings[4];
                String sRoleLevel = strings[5];
                String sVipLevel = strings[6];

                HashMap<String, Object> params = new HashMap<>();
                params.put("server_name", sServerName);//服务器名字
                params.put("server_id", sServerId);//服务器ID
                params.put("role_name", sRoleName);//角色名字
                params.put("role_id", sRoleId);//角色ID
                params.put("role_level", sRoleLevel);//角色等级
                params.put("vip_level", sVipLevel);//vip等级
                params.put("stage_id", sStageId);//游戏关卡
                // The close callback forwards info before the first callback value, mirroring the
                // rewarded video reply.
                PayManager.getInstance().to_games(this, params, new CommonCallBack() {
                    @Override
                    public void callback(String sDou, String info) {
                        //小游戏关闭回调
                        SendMessageToUnity("OnSdkMiniGameClose", "ok", info, sDou);
                    }
                });

                break;
            }
            default: {
            }
        }
    }

    /**
     * Shared by both payment routes. Success is reported only when the returned oauth code equals
     * the current g_sAuthCode, so after a logout or switch has cleared that code, a late success
     * sends nothing. A cancel sends nothing to Unity, and a failure always sends OnSdkPayFailed.
     */
    private RechargeCallBack mRechargeCallBackImp = new RechargeCallBack() {
        @Override
        public void rechargeSuccess(UserAccount userAccount) {
            //充值成功回调
            if (userAccount != null) {
                Log.d(TAG,"recharge success");
                if (userAccount.getOauth_code().equals(g_sAuthCode))
                    OnSdkPayEnd(true);
            }
        }

        @Override
        public void rechargeCancel() {
            //充值取消回调
            Log.d(TAG,"recharge cancel");

        }

        @Override
        public void rechargeFaile(int code, String msg) {
            //充值失败回调
            Log.d(TAG,"recharge failure");
            OnSdkPayEnd(false);
        }
    };

    /**
     * Shared by the login and switch messages. A confirmed user id marks the call as an account
     * switch: the new result is parsed, the user id is cleared, g_sSwitch becomes "1" and a logout
     * is reported, which also empties the new auth code. The game is then left to log in again,
     * and that login success carries switch flag "1".
     */
    private LoginCallBack mloginCallBack = new LoginCallBack() {
        @Override
        public void loginSuccess(final String jsonStr) {
            if (g_sUserId != null && !g_sUserId.isEmpty()) {
                Log.d(TAG,"switch loginSuccess");
                ParseLoginResult(jsonStr);
                g_sUserId = "";
                g_sSwitch = "1";
                OnSdkLogoutSuccess();
            }
            else {
                Log.d(TAG,"loginSuccess");
                OnSdkLoginEnd(true, jsonStr);
            }
        }

        @Override
        public void loginFaile(int code, String errorMsg) {
            //登陆失败的回调
            if (g_sUserId != null && !g_sUserId.isEmpty()) {
                Log.d(TAG,"switch loginFaile");
            }
            else {
                Log.d(TAG,"loginFaile");
                OnSdkLoginEnd(false, errorMsg);
            }
        }
    };

    /**
     * Overwrites every stored login field from the JSON. optString turns a missing key into "", so
     * a partial result blanks the absent fields instead of keeping old ones. The bind map is
     * rebuilt from the five binding flags, which drops any entries added by earlier binds.
     * Malformed JSON is printed and leaves all fields as they were.
     */
    private void ParseLoginResult(String sJson) {
        try {
            JSONObject jsonObj = new JSONObject(sJson);
            g_sAuthCode = jsonObj.optString("oauth_code"); //返回的授权码
            g_sRefreshCode = jsonObj.optString("refresh_code"); //返回的刷新码
            g_sCateId = jsonObj.optString("cate_id"); //应用分类id
            g_sGameId = jsonObj.optString("game_id"); //游戏id
            g_sLoginPackageId = jsonObj.optString("package_id"); //登陆包id
            g_sSignTime = jsonObj.optString("time"); //时间戳
            g_sSign = jsonObj.optString("sign"); //签名
            g_sAppUrl = jsonObj.optString("app_url"); //app跳转url
            g_sLoginResult = sJson; //完整登陆结果

            if (null != g_mapBind) {
                g_mapBind.clear();
                g_mapBind.put("binding_gg", jsonObj.optString("binding_gg"));//是否绑定google
                g_mapBind.put("binding_fb", jsonObj.optString("binding_fb"));//是否绑定facebook
                g_mapBind.put("binding_gc", jsonObj.optString("binding_gc"));//是否绑定gamecenter
                g_mapBind.put("binding_hw", jsonObj.optString("binding_hw"));//是否绑定hw
                g_mapBind.put("binding_gg_play", jsonObj.optString("binding_gg_play"));//是否绑定google play
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success message fields in order: auth code, user id, category id, game id, sign time, sign,
     * refresh code, the literal "userkey", switch flag, login package id and the full JSON. On a
     * fresh login, g_sUserId is still "" here, because it is set later by SdkLoginAuth.
     */
    private void OnSdkLoginEnd(boolean bSuccess, String sJson) {
        if (!bSuccess) {
            SendMessageToUnity("OnSdkLoginFailed", "ok");
            return;
        }

        if (sJson != null) {
            // Parsing comes first so gpSdkExchange and Unity both get the new auth code rather
            // than the previous one.
            ParseLoginResult(sJson);
            gpSdkExchange.getGpInstance().OnSdkLoginSuccess(g_sAuthCode);

            SendMessageToUnity("OnSdkLoginSuccess", g_sAuthCode, g_sUserId, g_sCateId, g_sGameId, g_sSignTime, g_sSign, g_sRefreshCode, "userkey", g_sSwitch, g_sLoginPackageId, g_sLoginResult);
        }
        else {
            SendMessageToUnity("OnSdkLoginSuccess", g_sAuthCode, g_sUserId, g_sCateId, g_sGameId, g_sSignTime, g_sSign, g_sRefreshCode, "userkey", g_sSwitch, g_sLoginPackageId, g_sLoginResult);
        }
    }

    private void OnSdkLogoutSuccess() {
        // Clearing the auth code makes any later SdkLoginAuth or recharge success carrying the old
        // code fail its comparison.
        g_sAuthCode = "";
        g_sUserId = "";
        SendMessageToUnity("OnSdkLogoutSuccess", "ok");
    }

    private void OnSdkPayEnd(boolean bSucc) {

        if (!bSucc) {
            SendMessageToUnity("OnSdkPayFailed", g_sUserId);
            return;
        }

        // The exchange is told before Unity, and both receive the user id confirmed at the time
        // the SDK callback runs.
        gpSdkExchange.getGpInstance().OnSdkPaySuccess(g_sUserId);

        SendMessageToUnity("OnSdkPaySuccess", g_sUserId);
    }

    ////////////////////////////////////////// 供Unity调用的静态接口
    public static void SdkLogin(String sArgs) {
        // Each entry point below only posts its id and the raw argument string; decoding and
        // validation happen later in OnActivityMessage.
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_LOGIN, sArgs);
    }
    public static void SdkLoginAuth(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_LOGIN_AUTH, sArgs);
    }
    public static void SdkRelogin(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_RELOGIN, sArgs);
    }
    public static void SdkResetRelogin(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_RESET_RELOGIN, sArgs);
    }
    public static void SdkLogout(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_LOGOUT, sArgs);
    }
    public static void SdkBindAccount(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_BIND, sArgs);
    }
    public static void SdkSwitchAccount(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_SWITCH, sArgs);
    }
    public static void SdkCheckSdkInit(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_CHECK_INIT, sArgs);
    }
    public static void SdkOpenGm(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_OPEN_GM, sArgs);
    }
    public static void SdkPay(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_PAY, sArgs);
    }
    public static void SdkSubDetails(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_SUBDETAILS, sArgs);
    }
    public static void SdkRewardedVideo(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_REWERDEDVIDEO, sArgs);
    }
    public static void SdkMiniGameShow(String sArgs) {
        CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_MINIGAME, sArgs);
    }

    /**
     * Reads the package id straight from assets through the current bridge activity, for callers
     * that need it before the init callback has filled g_sPackageId.
     */
    public static String SdkBeforeInitGetPackageId(String sArgs) {
        CCMirrorActivity oActivity = (CCMirrorActivity)(CCMirrorBridge.GetActivity());
        return PayManager.getInstance().getAssetsValue(oActivity, "package_id");
    }

    public static boolean IsSdkLogined(String sArgs) {
        // Reports only whether SdkLoginAuth has confirmed a user, not whether the SDK itself holds
        // a session.
        return !g_sUserId.isEmpty();
    }

    public static boolean IsAutoLogin(String sArgs) {
        // The comparison is made on the literal, so a null from isAutoLogin gives false instead of
        // an exception.
        return "1".equals(PayManager.getInstance().isAutoLogin());
    }
    /**
     * The first decoded field is the map key. An empty argument list, a null map or an absent key
     * all return "", which callers cannot tell apart from a stored empty flag.
     */
    public static String GetAccountBindState(String sArgs) {
        String[] strings = CCMirrorUtil.ArgsDecode(sArgs);
        if (strings.length < 1) {
            return "";
        }

        if (g_mapBind == null) {
            return "";
        }

        String sKey = strings[0];
        String sState = g_mapBind.get(sKey);
        if (sState == null) {
            return "";
        }

        return sState;
    }
    public static String GetAdId(String sArgs) {
        // Prefers the id delivered by the init callback and falls back to the UserDataModel
        // singleton when that is null or empty, for example before initialisation completes.
        if (null != g_sAdid &&  !g_sAdid.equals("")) {
            return g_sAdid;
        }
        else {
            return UserDataModel.getInstance().adid;
        }
    }
    public static String GetUdid(String sArgs) {
        if (null != g_sUdid &&  !g_sUdid.equals("")) {
            return g_sUdid;
        }
        else {
            return UserDataModel.getInstance().udid;
        }
    }
    public static String GetPaymentCurrency(String sArgs) {
        return PayManager.getInstance().getPayment_currency();
    }
    public static String GetPaymentCurrencySymbol(String sArgs) {
        return PayManager.getInstance().getPayment_currency_price();
    }

    /**
     * The typed call helpers below return a default ("", 0 or false) when no field can be decoded,
     * and otherwise hand the whole argument string to the base class.
     */
    public static String SdkStringCallStatic(String sArgs) {
        String[] strings = CCMirrorUtil.ArgsDecode(sArgs);
        if (strings.length < 1) {
            return "";
        }

        return CCMirrorActivity.SdkStringCallStatic(sArgs);
    }

    public static int SdkIntCallStatic(String sArgs) {
        String[] strings = CCMirrorUtil.ArgsDecode(sArgs);
        if (strings.length < 1) {
            return 0;
        }

        return CCMirrorActivity.SdkIntCallStatic(sArgs);
    }

    public static boolean SdkBoolCallStatic(String sArgs) {
        String[] strings = CCMirrorUtil.ArgsDecode(sArgs);
        if (strings.length < 1) {
            return false;
        }

        return CCMirrorActivity.SdkBoolCallStatic(sArgs);
    }
    /**
     * Dispatches on the first field. The three SDK commands are posted with the full string, so
     * their handlers skip index 0. SdkSwitchFinish clears the switch flag at once on the calling
     * thread, with no message posted. Any other command leaves bRet false and falls through to the
     * base class.
     */
    public static void SdkCallStatic(String sArgs) {
        String[] strings = CCMirrorUtil.ArgsDecode(sArgs);
        if (strings.length < 1) {
            return;
        }

        String sCmd = strings[0];
        boolean bRet = true;

        switch (sCmd) {
            case "SdkRoleCollect": {
                CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_ROLE_COLLECT, sArgs);
                break;
            }
            case "SdkShowAIGMorFAQ": {
                CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_SHOW_FAQORGM, sArgs);
                break;
            }
            case "SdkUploadLanguage": {
                CCMirrorBridge.DoActiveSendMessage(ACTIVITY_MESSAGE_SDK_UPLOAD_LANGUAGE, sArgs);
                break;
            }
            case "SdkSwitchFinish": {
                g_sSwitch = "";
                break;
            }
            default: {
                bRet = false;
            }
        }

        if (bRet) { return; }

        // unhandled commands go to the base class
        CCMirrorActivity.SdkCallStatic(sArgs);
    }
}
