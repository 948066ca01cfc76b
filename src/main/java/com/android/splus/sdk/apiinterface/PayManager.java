/*
 * Loads the linkconfig.xml asset into the shared UserDataModel, starts Adjust and AIHelp from the
 * Application, and then loads a channel-specific IPayManager by reflection once a consent chain
 * has run on the first Activity. That chain goes onCreate, GDPR version check, privacy screen,
 * authorization notice and phone-state permission, and ends in sdkInitConniut. Login, payment,
 * binding and lifecycle calls then go to that implementation. Account, rating and support helpers
 * go to other models or to intents. State sits in this one instance and in SPUtil preferences, so
 * init_adjust_appsflyer must run before onCreate.
 */
package com.android.splus.sdk.apiinterface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.android.splus.sdk.apiinterface.privacyagreement.CustomerServiceActivity;
import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;
import com.android.splus.sdk.apiinterface.privacyagreement.TermsActivity;
import com.android.splus.sdk.loginui.common.LinkTpHttpCallBack;
import com.android.splus.sdk.apiinterface.tp_account.LinkTpHttpModel;
import com.ceyy210608.link_sdk_library.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnSpecificFormSubmittedCallback;

/**
 * Facade that the game talks to. Its fields carry state between the Application-time setup, the
 * Activity-time consent chain and the later forwarded calls.
 */
public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * The single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static PayManager mPayManager;

    /**
     * Returns the shared instance, creating it on first use inside a lock on the class so that
     * concurrent first callers end up with one object.
     */
    public static PayManager getInstance() {
        if (mPayManager == null) {
            synchronized (PayManager.class) {
                if (mPayManager == null) {
                    mPayManager = new PayManager();
                }
            }
        }
        return mPayManager;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PayManager() {
    }

    /**
     * Channel implementation created by sdkInitConniut. Until then it is null, and the guarded
     * forwarders below quietly do nothing.
     */
    private IPayManager mIPayManager = null;
    /**
     * Stored by init_adjust_appsflyer. getBaseData and adjust_frist_Event read preferences and
     * assets through it, so they need it to be set first.
     */
    private Application mApplication = null;
    private InitBean mInitBean = null;
    /**
     * Class resolved from the partner value. Together with prop and mIPayManager it tells
     * sdkInitConniut whether init has already finished.
     */
    private Class<?> mIPayManagerClass = null;
    private boolean mLogDbug = false;

    /**
     * Activity passed to onCreate. Later methods use it for dialogs, preferences and intents, so
     * they need onCreate to have run first.
     */
    public Activity mActivity;
    /**
     * Cached linkconfig.xml contents, filled lazily by sdkInitConniut or getAssetsValue and then
     * reused.
     */
    Properties prop = null;

    private boolean creatIsFirst = false;
    /**
     * Request code that onRequestPermissionsResult compares against to recognise the phone-state
     * request made in requestForAccess.
     */
    private int REQUEST_READ_PHONE_STATE = 101;
    public int REQUEST_NOTIFICATION = 102;

    /**
     * Callback of the most recent requestForAccess call. onRequestPermissionsResult answers it
     * once the system dialog closes.
     */
    CommonCallBack mAccessCallBack;
    /**
     * Example: with login_time 2,600,000 seconds in the past, the elapsed time exceeds 2,592,000
     * and isAutoLogin returns "0".
     */
    public static final long mIntervalsTime = 2592000L; //登录有效期30天，按秒算

    /**
     * Lazily opened "autoLogin" preferences file that isAutoLogin reads.
     */
    SharedPreferences sharedPreferences;


    /**
     * Init result callback. sdkInitConniut hands it to the channel implementation, or calls it
     * directly when init fails.
     */
    private InitSdkCallBack mInitSdkCallBack;

    /**
     * Starts the Activity-side init chain. Code "1" from the GDPR version call means a version
     * arrived in msg, which decides whether the privacy screen is needed. Any other code skips
     * straight to the authorization step.
     */
    public void onCreate(Activity activity, InitSdkCallBack mInitSdkCallBack) {
        mActivity = activity;
        this.mInitSdkCallBack = mInitSdkCallBack;
        CommonModel.getInstance().getGDPR_version(activity, new CommonCallBack() {
            @Override
            public void callback(String code, String msg) {
                if (code.equals("1")) {
                    is_need_show_privacy(activity, msg);
                } else {
                    requestForAccess_initSDK(activity);
                }
            }
        });
    }

    /**
     * Skips the privacy screen only when the stored version equals the server version and
     * agreement is recorded as "1". A new server version, for example, shows the screen again even
     * after earlier consent.
     */
    private void is_need_show_privacy(Activity activity, String serverCode) {
        String str_code_old = (String) SPUtil.get(activity, "showPrivacy_code", "");
        String str_agree = (String) SPUtil.get(activity, "have_agree", "");

        SDKLog.d(TAG, "  str_code_old :" + str_code_old + "  str_agree:" + str_agree + "  初始化获取的product_id: " + UserDataModel.getInstance().show_payMsg_id);
        if (serverCode.equals(str_code_old) && str_agree.equals("1")) {
            //不用展示PP
            SDKLog.d(TAG, "不需要显示隐私协议");
            requestForAccess_initSDK(activity);
        } else {
            //展示PP界面
            UserDataModel.getInstance().showPrivacy(activity, serverCode, new CommonCallBack() {
                @Override
                public void callback(String code, String msg) {
                    // Only code "1" from the privacy screen continues init. Any other code is only
                    // logged, and this method does not go on to requestForAccess_initSDK.
                    if (code.equals("1")) {
                        SDKLog.d(TAG, "执行了sdk_success()");
                        requestForAccess_initSDK(activity);
                    } else {
                        SDKLog.d(TAG, "setOnItemClickListener ： " + code);
                    }
                }
            });
        }
    }

    /**
     * Shows the authorization notice once, when the server gave content longer than one character
     * and no earlier acknowledgement is stored. Otherwise it moves straight to the permission
     * step.
     */
    private void requestForAccess_initSDK(Activity activity) {
        String authorized_guide = (String) SPUtil.get(activity, "authorized_guide", "");
        if (UserDataModel.getInstance().authorize_content.length() > 1 && authorized_guide != null && !authorized_guide.equals("1")) {
            StartLogModel.getInstance().start_up2040("2042", "授权申请提示", "展示提示");
            // The dialog cannot be cancelled, so the OK button is the only way forward. Pressing
            // it records the acknowledgement so the notice does not come back on later launches.
            new AlertDialog.Builder(activity)
                    .setTitle(UserDataModel.getInstance().authorize_title)
                    .setMessage(UserDataModel.getInstance().authorize_content)
                    .setCancelable(false)
                    .setPositiveButton(R.string.network_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StartLogModel.getInstance().start_up2040("2043", "展示授权提示", "同意授权");
                                    SPUtil.put(activity, "authorized_guide", "1");
                                    authorized_guide(activity);
                                }
                            }
                    )
                    .show();
        } else {
            authorized_guide(activity);
        }
    }

    /**
     * 引导
     **/
    private void authorized_guide(Activity activity) {
        // onRequestPermissionsResult writes "1" here, so once the system dialog has been answered,
        // later launches skip the permission request.
        String request_for_access = (String) SPUtil.get(activity, "request_for_access", "");
        if (request_for_access != null && request_for_access.equals("1")) {
            //凡是弹出过弹窗都认为是允许访问
            sdkInitConniut();
        } else {
            // The callback ignores the result code, so init goes on whether phone-state access was
            // granted or refused.
            requestForAccess(activity, "1", new CommonCallBack() {
                @Override
                public void callback(String code, String msg) {
                    SDKLog.d("PayManager", "申请电话权限 接收到回调:" + code);
                    sdkInitConniut();
                }
            });
        }
    }

    /**
     * Final init step, reached from either permission path. It resolves the channel class, calls
     * its static getInstance by reflection, builds an InitBean from the config and starts the
     * implementation. Any exception is caught and reported to mInitSdkCallBack with an empty
     * is_success.
     */
    private void sdkInitConniut() {
        try {
            SDKLog.d(TAG, "sdkInitConniut--1");
            // Once prop, the class and the instance are all set, later calls return here, so init
            // runs its heavy part at most once.
            if (prop != null && mIPayManagerClass != null && mIPayManager != null) {
                return;
            }
            if (prop == null) {
                try {
                    // A missing or unreadable config leaves prop null. The exception is swallowed
                    // here, and InitBean.inflactBean then receives that null.
                    prop = readXMLToPropertites(mActivity, "linkconfig.xml");
                } catch (Exception e) {
                }
            }
            SDKLog.d(TAG, "sdkInitConniut--2");
            // _partner comes from the "partner" key read by getBaseData, so init_adjust_appsflyer
            // must run before onCreate. A value that does not parse as an int throws here. The
            // outer catch logs it and calls mInitSdkCallBack back without success.
            mIPayManagerClass = Class.forName(ClassConstants.getClassPackName(Integer.parseInt(UserDataModel.getInstance()._partner)));
            SDKLog.d(TAG, "mIPayManagerClass--:" + mIPayManagerClass);
            // Starts a background fetch of the advertising id. Its result reaches UserDataModel
            // later, not before the next lines run.
            getAndSave_gpsAdid();
            UserDataModel.getInstance().adid = UserDataModel.getAdid(mActivity);

            Method method = null;
            try {
                // If getInstance is absent the error is only printed. The invoke below then fails,
                // and the outer catch reports init as failed.
                method = mIPayManagerClass.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Passes the Class object as the receiver. For a static getInstance that argument is
            // ignored.
            mIPayManager = (IPayManager) method.invoke(mIPayManagerClass);

            mInitBean = InitBean.inflactBean(mActivity, prop);
            mIPayManager.setInitBean(mInitBean);
            mIPayManager.onCreate(mActivity, mInitSdkCallBack);

            SDKLog.d(TAG, "执行了onCreat");

        } catch (Exception e) {
            SDKLog.d(TAG, "init失败:" + e.toString());
            InitSDKModel.getInstance().setIs_success("");
            mInitSdkCallBack.initSdkSuccess(InitSDKModel.getInstance());
        }
    }

    /**
     * login
     */
    public void login(final Activity _activity, String loginType, LoginCallBack loginCallBack) {
        SDKLog.d(TAG, "进入SDK登录  loginType1 :" + loginType);

        if (!UserDataModel.getInstance().initSuccess) {
            Toast.makeText(_activity, "初始化未成功之前暂时不能登陆", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIPayManager != null) {
            SDKLog.d(TAG, "进入SDK登录  loginType2 :" + loginType);
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIPayManager.login(_activity, loginType, loginCallBack);
                }
            });
        }
    }

    /**
     * Type "1" opens the privacy URL and "3" the service URL; any other type only shows a message.
     * The chosen URL is stored in termsActivity_url before the page opens.
     */
    public void showHtmlMsg(Activity activity, String type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.equals("1")) {
                    UserDataModel.getInstance().termsActivity_url = UserDataModel.getInstance().url_privacy;
                } else if (type.equals("3")) {
                    UserDataModel.getInstance().termsActivity_url = UserDataModel.getInstance().url_service;
                } else {
                    CommonModel.getInstance().showMsg(activity, "no such display type");
                    return;
                }

                //跳转到系统浏览器
                if (UserDataModel.getInstance()._partner.equals("251")) {
                    CommonModel.getInstance().to_sys_browser(activity, UserDataModel.getInstance().termsActivity_url);
                    return;
                }
                // Started from mActivity rather than the activity argument, so onCreate must
                // already have run.
                Intent intent = new Intent(mActivity, TermsActivity.class);
                intent.putExtra("url_str", UserDataModel.getInstance().termsActivity_url);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 绑定账号
     */
    public void bandAccount(final Activity activity, String bandType, BandAccuntCallBack bandAccuntCallBack) {
        mIPayManager.bandAccount(activity, bandAccuntCallBack, bandType);
    }

    /**
     * 解绑账号
     */
    public void unbandAccount(final Activity activity, String unbandType, UnBandAccuntCallBack unBandAccuntCallBack) {
        mIPayManager.unbandAccount(activity, unbandType, unBandAccuntCallBack);
    }


    /**
     * 支付
     */
    public void rechargeByQuota(final Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack) {
        if (mIPayManager != null) {
            mIPayManager.rechargeByQuota(activity, rechargeBean, rechargeCallBack);
        }
    }

    /**
     * 支付
     */
    public void rechargeBySub(final Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack) {
        if (mIPayManager != null) {
            mIPayManager.rechargeBySub(activity, rechargeBean, rechargeCallBack);
        }
    }


    // logout
    public void logout(LogoutCallBack logoutCallBack) {
        if (mIPayManager != null) {
            mIPayManager.logout(logoutCallBack);
        }
    }


    /**
     * The host Activity forwards its lifecycle events to these methods. Each one reaches the
     * channel implementation only after init; onResume also always notifies CommonModel.
     */
    public void onResume(Activity activity) {
        SDKLog.d(TAG, "onResume");
        if (mIPayManager != null) {
            mIPayManager.onResume(activity);
        }
        CommonModel.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        if (mIPayManager != null) {
            mIPayManager.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mIPayManager != null) {
            mIPayManager.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mIPayManager != null) {
            mIPayManager.onDestroy(activity);
        }
    }

    public void onStart(Activity activity) {
        if (mIPayManager != null) {
            mIPayManager.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (mIPayManager != null) {
            mIPayManager.onRestart(activity);
        }
    }

    /**
     * Lets the channel implementation see results of activities it started, such as login or
     * purchase screens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIPayManager != null) {
            mIPayManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mIPayManager != null) {
            mIPayManager.onNewIntent(intent);
        }
    }

    /**
     * 权限申请回调处理
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SPUtil.put(mActivity, "request_for_access", "1");

        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                StartLogModel.getInstance().start_up2050("2050", "申请权限", "成功");
                Log.d(TAG, "onRequestPermissionsResult 授权");
                mAccessCallBack.callback("1", "");
            } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                StartLogModel.getInstance().start_up2050("2050", "申请权限", "拒绝");
                Log.d(TAG, "onRequestPermissionsResult 拒绝");
                mAccessCallBack.callback("0", "");
            } else { //未知结果
                StartLogModel.getInstance().start_up2050("2050", "申请权限", "为止错误");
                Log.d(TAG, "onRequestPermissionsResult permission is not granted after requested！");
                mAccessCallBack.callback("0", "");
            }
        }
        // Always forwarded, so CommonModel can handle the notification, audio and camera requests
        // it starts itself.
        CommonModel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Properties key-value读取，需要自己编辑key_value的文件，放至assets目录下
     */
    public Properties readPropertites(Context mContext, String filename) {
        Properties props = null;
        try (InputStream in = mContext.getResources().getAssets().open(filename)) {
            //导入输入流
            props = new Properties();
            //加载输入流
            props.load(in);
        } catch (IOException e) {
            props = null;
        }
        return props;
    }


    /**
     * 读取assets下的XML配置为Properties
     */
    public Properties readXMLToPropertites(Context mContext, String filename) {
        Properties props = null;
        try {
            InputStream in = mContext.getResources().getAssets().open(filename);
            props = new SAXParserUtil().pareSAXXml(in);
        } catch (IOException e) {
        }
        return props;
    }

    /**
     * 读取assets 指定文件  key-value框架
     */
    public String getAssetsValue(Activity activity, String key) {
        String result = "";
        try {
            if (prop == null) {
                prop = readXMLToPropertites(activity, "linkconfig.xml");
            }
            result = prop.getProperty(key).trim();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * utf-8编码处理
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置货币类型
     **/
    public String getPayment_currency() {
        Log.d(TAG, "---getPayment_currency: " + UserDataModel.getInstance().ayment_currency + "  " + (UserDataModel.getInstance().ayment_currency == null ? 0 : UserDataModel.getInstance().ayment_currency.length()));
        if (UserDataModel.getInstance().ayment_currency == null || UserDataModel.getInstance().ayment_currency.length() < 1) {
            UserDataModel.getInstance().ayment_currency = "USD";
        }
        return UserDataModel.getInstance().ayment_currency;
    }

    /**
     * 设置货币金额  只能存在一个
     **/
    public String getPayment_currency_price() {
        String symbol = "$";
        try {
            symbol = UserDataModel.getInstance().ayment_currency_price;
            Pattern pattern = Pattern.compile("[,.0123456789]");
            Matcher matcher = pattern.matcher(symbol);
            symbol = matcher.replaceAll(" ").trim();
            Log.d(TAG, "---getPayment_currency_price: " + symbol + "   " + symbol.length());
            if (symbol == null || symbol.length() < 1) {
                symbol = "$";
            }
        } catch (Exception E) {
            if (UserDataModel.getInstance().ayment_currency_price == null || UserDataModel.getInstance().ayment_currency_price.length() < 1) {
                UserDataModel.getInstance().ayment_currency_price = "$";
            }
            symbol = UserDataModel.getInstance().ayment_currency_price;
        }
        return symbol;
    }


    /**
     * Returns "1" when a saved oauth_code exists and is within the validity window, and "0"
     * otherwise. As a side effect it loads the saved login type and code into UserDataModel.
     */
    public String isAutoLogin() {
        if (sharedPreferences == null)
            sharedPreferences = mActivity.getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
        String loginType = sharedPreferences.getString("loginType", "");
        String oauth_code = sharedPreferences.getString("oauth_code", "");
        Log.d(TAG, "---获取自动登录：" + loginType + "  oauth_code:" + (oauth_code == null || oauth_code.isEmpty() ? "" : "***") + "  mIntervalsTime:" + mIntervalsTime + "    loginType: " + loginType);
        if (oauth_code != null && oauth_code.length() != 0) {
            if (oauth_code == null) {
                oauth_code = "";
            }
            UserDataModel.getInstance().loginType = loginType;
            UserDataModel.getInstance().oauth_code = oauth_code;

            // login_time holds epoch milliseconds as text and is compared in seconds. An empty or
            // one-character value skips the expiry check, so the token counts as valid.
            String str_time = sharedPreferences.getString("login_time", "");
            if (str_time != null && str_time.length() > 1) {
                long lo_time = Long.parseLong(str_time);
                long elapsed_millis = new Date().getTime() - lo_time;
                long elapsed_seconds = elapsed_millis / 1000;
                if (elapsed_seconds > mIntervalsTime) { // 超过有效期需重新登录
                    // An expired token shows a message and returns "0". The saved code stays in
                    // UserDataModel.
                    CommonModel.getInstance().showMsg(mActivity, "Login token is invalid, please login again");
                    return "0";
                }
            }
            return "1";
        } else {
            return "0";
        }
    }

    //获取 gps_adid
    private void getAndSave_gpsAdid() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String gps_adid = LinkGetGoogleAdid.getGoogleAdId(mActivity.getApplicationContext());
                    if (gps_adid != null && gps_adid.length() > 1) {
                        UserDataModel.getInstance().gps_adid = gps_adid;
                        String stored_gps_adid = (String) SPUtil.get(mActivity, "gps_adid", "");
                        if (!stored_gps_adid.equals(gps_adid)) {
                            SPUtil.put(mActivity, "gps_adid", gps_adid);
                            Log.d(TAG, "存储了gps_adid:" + gps_adid);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * 初始化 Application
     **/
    public void init_adjust_appsflyer(Application application) {
        Log.d(TAG, "init_adjust_appsflyer---");
        this.mApplication = application;

        getBaseData(mApplication);
        initAdjust(mApplication);
        getGps_adid(mApplication);

        //注册Activity生命周期的监听方法
        mApplication.registerActivityLifecycleCallbacks(new LinkAdjustLifecycleCallbacks());
        initAiHelper(mApplication);

        Log.d(TAG, "udid---" + UserDataModel.getInstance().udid);
        StartLogModel.getInstance().start_up2010("2010", "初始化Application", "成功");

        // Stored last, so a getBaseData failure still leaves the Application set. initAdjust
        // failures, by contrast, throw before this line.
        UserDataModel.getInstance().application = application;
    }


    /**
     * Forwards resume and pause to Adjust for session tracking. The other callbacks only log.
     */
    private static final class LinkAdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivityResumed");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivityPaused");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivityStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivityDestroyed");
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            SDKLog.d("LinkAdjustLifecycleCallbacks", "-------onActivityStarted");
        }
    }

    /**
     * 初始化 adjust
     **/
    public void initAdjust(final Application application) {
        // 1.初始化Adjust的配置 AdjustConfig
        AdjustConfig config = new AdjustConfig(application, UserDataModel.getInstance().adjust_token, AdjustConfig
                .ENVIRONMENT_PRODUCTION);
        // 2.密钥
        config.setAppSecret(Long.parseLong(UserDataModel.getInstance().adjust_secret_id),
                Long.parseLong(UserDataModel.getInstance().adjust_secret_info1),
                Long.parseLong(UserDataModel.getInstance().adjust_secret_info2),
                Long.parseLong(UserDataModel.getInstance().adjust_secret_info3),
                Long.parseLong(UserDataModel.getInstance().adjust_secret_info4));

        // 3.配置回掉函数  监听变化  回调函数解析
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Saves the new adid and uploads it only when it differs from the stored one, so a
                // repeated attribution with the same adid is uploaded once. A null adid is treated
                // as "".
                SDKLog.d(TAG, "adjust_callback1 onAttributionChanged 返回数据：" + attribution.toString());
                String adid = attribution.adid;
                if (adid == null) {
                    adid = "";
                }
                UserDataModel.getInstance().adid = adid;
                StartLogModel.getInstance().start_up2000("2000", "获取adid", adid);
                if (!adid.equals(SPUtil.get(application, "adjust_adid", ""))) {
                    SPUtil.put(application, "adjust_adid", adid);
                    SPUtil.put(application, "have_sent_adid", "1");
                    CommonModel.getInstance().adjust_uploadEvent("1001", "onAttributionChanged", adid, "have_sent_adid", application);
                }
            }
        });
        //adjust返回数据
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            //当监听设置到配置对象,成功事件触发后运行。
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d(TAG, "adjust_callback2 adjust 返回监听  Event success data: " + eventSuccessResponseData.toString() +
                        "   :" + eventSuccessResponseData.eventToken);
                //第一次安装上传的token
                if (eventSuccessResponseData.eventToken.equals(UserDataModel.getInstance().adjust_first_event_token))
                    SPUtil.put(application, "ad_first_send_have", "1");

                CommonModel.getInstance().adjust_uploadEvent("1001", "onFinishedEventTrackingSucceeded", eventSuccessResponseData.toString(), "", application);
            }
        });
        // 当监听设置到配置对象,失败事件触发后运行。
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
            }
        });
        // 当监听设置到配置对象,一个 session 成功 track 后运行。
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d(TAG, "adjust_callback4 adjust 返回监听  Session success data: " + sessionSuccessResponseData.toString());
                CommonModel.getInstance().adjust_uploadEvent("1001", "onFinishedSessionTrackingSucceeded", sessionSuccessResponseData.toString(), "", application);
            }
        });
        // 当监听设置到配置对象,一个 session track 失败后运行.
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d(TAG, "adjust session failure : " + sessionFailureResponseData.toString());
                CommonModel.getInstance().adjust_uploadEvent("1001", "onFinishedSessionTrackingFailed", sessionFailureResponseData.toString(), "", application);
            }
        });

        // Lets Adjust keep sending while the app is in the background. Only warnings and errors
        // are logged.
        config.setSendInBackground(true);
        config.setLogLevel(LogLevel.WARN);
        AdjustOaid.readOaid(application);
        Adjust.onCreate(config);

        String tracker = UserDataModel.getInstance().adjust_tracker + "";
        if (tracker.length() > 1) {
            SDKLog.d(TAG, "setDefaultTracker tracker:" + tracker);
            config.setDefaultTracker(tracker);
        }
        // Runs after Adjust.onCreate so the first-install event is tracked by a started SDK.
        adjust_frist_Event();
    }


    /**
     * 第一个事件
     **/
    public void adjust_frist_Event() {
        //给他激活一个事件
        String ad_first_send_have = (String) SPUtil.get(mApplication, "ad_first_send_have", "");
        if (!ad_first_send_have.equals("1")) {
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(3000);
                        SDKLog.d(TAG, "发送adjust第一次安装事件first");
                        String first = UserDataModel.getInstance().adjust_first_event_token;
                        AdjustEvent adjustEvent = new AdjustEvent(first);
                        adjustEvent.addCallbackParameter("first_start", "1");
                        adjustEvent.addCallbackParameter("udid", UserDataModel.getInstance().udid);
                        Adjust.trackEvent(adjustEvent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            SDKLog.d(TAG, "已经发送过了adjust第一次安装事件first");
        }
    }

    /**
     * 获取手机adid
     **/
    private void getGps_adid(final Context context) {
        //首先获取是否缓存过，如果有缓存就直接取缓存的
        String cached_gps_adid = (String) SPUtil.get(context, "gps_adid", "");
        if (cached_gps_adid == null || cached_gps_adid.length() <= 1) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String gps_adid = LinkGetGoogleAdid.getGoogleAdId(context);
                        SDKLog.d(TAG, "LinkApplication获取gps_adid：" + gps_adid);
                        if (gps_adid != null && gps_adid.length() > 1) {
                            UserDataModel.getInstance().gps_adid = gps_adid;
                            SPUtil.put(context, "gps_adid", gps_adid);
                        }
                    } catch (Exception e) {
                        SDKLog.d(TAG, "LinkApplication获取gps_adid发生错误：" + e);
                    }
                }
            }.start();
        } else {
            UserDataModel.getInstance().gps_adid = cached_gps_adid;
        }
    }

    /**
     * 获取assets 配置里面的信息
     **/
    private void getBaseData(Context context) {
        try {
            Properties appConfig = readXMLToPropertites(mApplication, "linkconfig.xml");
            //渠道号
            UserDataModel.getInstance()._partner = appConfig.getProperty("partner").trim();
            //游戏id
            UserDataModel.getInstance().cate_id = appConfig.getProperty("cate_id").trim();
            UserDataModel.getInstance().game_id = appConfig.getProperty("game_id").trim();
            //游戏包名
            UserDataModel.getInstance().package_id = appConfig.getProperty("package_id").trim();
            UserDataModel.getInstance().channel_id = appConfig.getProperty("channel_id").trim();
            UserDataModel.getInstance().base_url = appConfig.getProperty("base_url").trim();
            UserDataModel.getInstance().google_token = appConfig.getProperty("gg_token").trim();

            // adjust
            UserDataModel.getInstance().adjust_token = appConfig.getProperty("ad_token").trim();
            UserDataModel.getInstance().adjust_first_event_token = appConfig.getProperty("ad_first_event_token").trim();
            try {
                UserDataModel.getInstance().adjust_tracker = appConfig.getProperty("ad_tracker").trim();
            } catch (Exception e) {
                UserDataModel.getInstance().adjust_tracker = "";
            }

            try {
                UserDataModel.getInstance().is_segment = appConfig.getProperty("is_segment").trim();
            } catch (Exception e) {
                UserDataModel.getInstance().is_segment = "";
            }

            try {
                UserDataModel.getInstance().is_sdk_appkey = appConfig.getProperty("is_sdk_appkey").trim();
            } catch (Exception e) {
                UserDataModel.getInstance().is_sdk_appkey = "";
            }
            // Runs before the secret and AIHelp keys are read, so the endpoint choice is made even
            // if one of those keys is missing.
            setUrl(appConfig);

            // 密钥
            UserDataModel.getInstance().adjust_secret_id = appConfig.getProperty("ad_secret_id").trim();
            UserDataModel.getInstance().adjust_secret_info1 = appConfig.getProperty("ad_secret_info1").trim();
            UserDataModel.getInstance().adjust_secret_info2 = appConfig.getProperty("ad_secret_info2").trim();
            UserDataModel.getInstance().adjust_secret_info3 = appConfig.getProperty("ad_secret_info3").trim();
            UserDataModel.getInstance().adjust_secret_info4 = appConfig.getProperty("ad_secret_info4").trim();

            // aihelp
            UserDataModel.getInstance().aihelp_appkey = appConfig.getProperty("aihelp_appkey").trim();
            UserDataModel.getInstance().aihelp_domain = appConfig.getProperty("aihelp_domain").trim();
            UserDataModel.getInstance().aihelp_appid = appConfig.getProperty("aihelp_appid").trim();


            //应用与设备信息
            UserDataModel.getInstance().package_name = mApplication.getPackageName();
            UserDataModel.getInstance().version_name = Phoneuitl.getVersionName(context);
            UserDataModel.getInstance().version_code = Phoneuitl.getVersionCode(context);
            UserDataModel.getInstance().country_code = Phoneuitl.getCountryZipCode(context);
            UserDataModel.getInstance().udid = Phoneuitl.getUDID3K(context);

            SDKLog.d(TAG, "udid：" + UserDataModel.getInstance().udid + "  len:" + UserDataModel.getInstance().udid.length());

            // A millisecond timestamp with UserDataModel.genRandomNum(6) appended. It changes on
            // every launch.
            UserDataModel.getInstance().start_up_session_id = String.valueOf(System.currentTimeMillis()) + UserDataModel.genRandomNum(6);
            UserDataModel.getInstance().model_name = Phoneuitl.getModelName();
            UserDataModel.getInstance().device_name = Phoneuitl.getDeviceName();
            UserDataModel.getInstance().system_version = Phoneuitl.getSystemVersion();
            UserDataModel.getInstance().brand = Phoneuitl.getBrand();

        } catch (Exception e) {
            Toast.makeText(context, "请正确配置assets参数:" + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects test endpoints only when is_test is exactly "1". A missing key becomes "" and
     * selects production.
     */
    private void setUrl(Properties appConfig) {
        try {
            UserDataModel.getInstance().is_test = appConfig.getProperty("is_test").trim();
        } catch (Exception e) {
            UserDataModel.getInstance().is_test = "";
        }
        if (UserDataModel.getInstance().is_test.equals("1")) {
            UserDataModel.getInstance().base_data_url = APIConstants.DATA_TESTDATA_URL;
            UserDataModel.getInstance().base_log_url = APIConstants.DATA_TESTLOG_URL;
            UserDataModel.getInstance().base_token_url = APIConstants.DATA_TESTTOKEN_URL;
            UserDataModel.getInstance().base_ad_url = APIConstants.DATA_TEST_AD_URL;
            UserDataModel.getInstance().base_news_url = APIConstants.DATA_TEST_NEWS_URL;
        } else {
            UserDataModel.getInstance().base_data_url = APIConstants.DATA_DATA_URL;
            UserDataModel.getInstance().base_log_url = APIConstants.DATA_LOG_URL;
            UserDataModel.getInstance().base_token_url = APIConstants.DATA_TOKEN_URL;
            UserDataModel.getInstance().base_ad_url = APIConstants.DATA_AD_URL;
            UserDataModel.getInstance().base_news_url = APIConstants.DATA_NEWS_URL;
        }
    }

    /**
     * @param key 返回key 值得对应属性
     */
    private String getPropertyByKey(String key) {
        Properties appConfig = null;
        String value = "";
        try {
            appConfig = readXMLToPropertites(mApplication, "linkconfig.xml");
            value = appConfig.getProperty(key).trim();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Target of the AIHelp form-submitted callback. It is set by the two customer-service entry
     * points below.
     */
    AihelpCallBack mAihelpCallBack;

    /**
     * Starts AIHelp with the config keys, sets English once it reports ready, and turns a form
     * submission into an AihelpCallBack call.
     */
    public void initAiHelper(Application application) {
        AIHelpSupport.init(application, UserDataModel.getInstance().aihelp_appkey,
                UserDataModel.getInstance().aihelp_domain,
                UserDataModel.getInstance().aihelp_appid);

        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {     //初始化Aihelp之后的语言
                SDKLog.d(TAG, "setOnAIHelpInitializedCallback-----");
                AIHelpSupport.updateSDKLanguage("en");
            }
        });

        AIHelpSupport.setOnSpecificFormSubmittedCallback(new OnSpecificFormSubmittedCallback() {
            @Override
            public void onFormSubmitted() {
                // Prefers the questionnaire text, falls back to the AIHelp text, and sends nothing
                // when both are empty. The map carries the story id and that text under code "1".
                if (mAihelpCallBack != null) {
                    String have_questionnaire_str = UserDataModel.getInstance().questionnaire_user_say;
                    if (have_questionnaire_str == null || have_questionnaire_str.length() < 1) {
                        have_questionnaire_str = UserDataModel.getInstance().aihelp_user_say;
                    }
                    if (have_questionnaire_str == null || have_questionnaire_str.length() < 1)
                        return;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("story_id", UserDataModel.getInstance().aihelp_story_id);
                    map.put("story_node", have_questionnaire_str);
                    mAihelpCallBack.callBack("1", map);
                }
                SDKLog.d(TAG, "onAIHelpInitialized-----问卷调查回调");
            }
        });
    }

    /***
     * 客服aihelp
     */
    public void show_customerServiceOrFAQ_toAihelp(String type, AihelpCallBack aihelpCallBack) {
        this.mAihelpCallBack = aihelpCallBack;
        String customer_service_url = UserDataModel.getInstance().customer_service_url;
        if (customer_service_url == null || customer_service_url.isEmpty() || customer_service_url.trim()
                .length() <= 0) {
            AihelpModel.getInstance().show_customerServiceOrFAQ_toAihelp(mActivity, type);
        } else {
            Intent intent = new Intent(mActivity, CustomerServiceActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Same URL test as show_customerServiceOrFAQ_toAihelp, but the AIHelp branch also passes
     * position_id.
     */
    public void aihelp_cs_faq(String type, String position_id, AihelpCallBack aihelpCallBack) {
        this.mAihelpCallBack = aihelpCallBack;
        String customer_service_url = UserDataModel.getInstance().customer_service_url;
        if (customer_service_url == null || customer_service_url.isEmpty() || customer_service_url.trim()
                .length() <= 0) {
            AihelpModel.getInstance().aihelp_cs_faq(mActivity, type, position_id);
        } else {
            Intent intent = new Intent(mActivity, CustomerServiceActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Overrides the "en" set when AIHelp finished initializing.
     */
    public void upload_Language(String language) {
        AIHelpSupport.updateSDKLanguage(language);
    }

    //申请授权  / 权限
    public void requestForAccess(Activity activity, String type, CommonCallBack accessCallBack) {
        mAccessCallBack = accessCallBack;
        if (type.equals("1")) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "没有 READ_PHONE_STATE 需要申请");
                int phoneCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                if (phoneCheck != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "无 READ_PHONE_STATE: " + phoneCheck);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
                } else {
                    StartLogModel.getInstance().start_up2050("2050", "申请权限", "成功");
                    mAccessCallBack.callback("1", "");
                    Log.d(TAG, "有 READ_PHONE_STATE: " + phoneCheck);
                }
            } else {
                // Permission has already been granted
                StartLogModel.getInstance().start_up2050("2050", "申请权限", "成功");
                mAccessCallBack.callback("1", "");
                Log.d(TAG, "有 READ_PHONE_STATE");
            }
        }
    }


    /**
     * 通知
     **/
    public void getPushNotifications(PushNotificationsCallBack pushNotificationsCallBack) {
        UserDataModel.getInstance().pushNotificationsCallBack = pushNotificationsCallBack;
        Log.d("NotifyService", "注册通知");
    }

    /**
     * 角色上传
     **/
    public void upload_user_data(HashMap<String, Object> roleDataParams) {
        CommonModel.getInstance().upload_user_data(mActivity, roleDataParams);

        UserDataModel.getInstance().roleDataParams = roleDataParams;
        mIPayManager.upload_user_data(roleDataParams);
    }


    /**
     * Both calls forward straight to the channel implementation, so they need init to have
     * finished.
     */
    public void changePassword() {
        mIPayManager.changePassword();
    }

    public void bindEmail() {
        mIPayManager.bindEmail();
    }

    // 跳转google商品下载页面
    public void launchAppDetilPage(Context mContext, String strIntent, String strApkUrl, String id) {
        Intent intent = new Intent(strIntent);
        intent.setPackage(strApkUrl);
        intent.putExtra("appId", "C" + id);
        mContext.startActivity(intent);
    }

    /**
     * Opens the store's subscriptions page as a new task from the UI thread.
     */
    public void subDetails(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(it);
            }
        });
    }

    /**
     * Needs the channel implementation, and passes the role data, type and callback through
     * unchanged.
     */
    public void showRewardedVideo(HashMap<String, Object> roleDataParams, String type, CommonCallBack commonCallBack) {
        mIPayManager.showRewardedVideo(roleDataParams, type, commonCallBack);
    }

    /**
     * Passes CommonModel's result to commonCallBack without changes.
     */
    public void getUID(Context context, CommonCallBack commonCallBack) {
        CommonModel.getInstance().get_uid(context, new CommonCallBack() {
            @Override
            public void callback(String code, String msg) {
                commonCallBack.callback(code, msg);
            }
        });

    }

    /**
     * 应用内评分
     **/
    public void store_rating_inapp(Activity activity, CommonCallBack back) {
        GooglePlayCore.getInstance().strore_reat_inapp(activity, back);
    }

    /**
     * 应用浏览器评分
     **/
    public void store_rating(Activity activity) {
        try {
            if (activity.getPackageName() != null) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
        }
    }

    /**
     * Static copy of store_rating that works from any Context. FLAG_ACTIVITY_NEW_TASK allows
     * starting from a non-Activity context.
     */
    public static void openGooglePlay(Context context) {
        try {
            if (context.getPackageName() != null) {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending"); // 加了此句就不让使用第三方浏览器打开了
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    /**
     * 请求获取权限
     **/
    public void request_for_access(Activity activity, int num, CommonCallBack accessCallBack) {
        if (num == 1) {
            CommonModel.getInstance().turn_on_notifications(activity, accessCallBack);
        } else if (num == 2) {
            CommonModel.getInstance().turn_on_audio(activity, accessCallBack);
        } else if (num == 3) {
            CommonModel.getInstance().turn_on_camera(activity, accessCallBack);
        }
    }

    /**
     * 用户注销
     **/
    public void logout_user(Activity activity, CommonCallBack accessCallBack) {
        CommonModel.getInstance().logout_user(activity, accessCallBack);
    }

    /**
     * 跳转到games页面
     **/
    public void to_games(Activity activity, HashMap<String, Object> roleParams, CommonCallBack gamesBack) {
        // Also keeps the callback in UserDataModel, so code outside this call can answer it later.
        UserDataModel.getInstance().gamesBack = gamesBack;
        CommonModel.getInstance().to_games(activity, roleParams, gamesBack);
    }

    /**
     * 发送验证码
     */
    public void get_code(Context mContext, String account, String type, LinkTpHttpCallBack hpHttpCallBack) {
        LinkTpHttpModel.getInstance().send_code(mContext, account, type, hpHttpCallBack);
    }

    /**
     * 邮箱注册
     */
    public void register_email(Context mContext, String account, String password, String rePassword, LinkTpHttpCallBack hpHttpCallBack) {
        LinkTpHttpModel.getInstance().register_email(mContext, account, password, rePassword, hpHttpCallBack);
    }

    /**
     * 邮箱登陆
     */
    public void login_account(Context mContext, String account, String password, LinkTpHttpCallBack hpHttpCallBack) {
        LinkTpHttpModel.getInstance().accountLogin(mContext, account, password, hpHttpCallBack);
    }

    /**
     * 校验验证码
     */
    public void check_code(Context mContext, String verify_id, String us_account, String code, LinkTpHttpCallBack hpHttpCallBack) {
        LinkTpHttpModel.getInstance().check_code(mContext, verify_id, us_account, code, hpHttpCallBack);
    }

    /***
     * 绑定邮件
     */
    public void bind_email(Context mContext, String email, String code, LinkTpHttpCallBack hpHttpCallBack) {
        // Fixed type value that LinkTpHttpModel.bind_email receives for this binding.
        String type = "3";
        LinkTpHttpModel.getInstance().bind_email(mContext, email, code, type, hpHttpCallBack);
    }

    /***
     * 解绑三方类型账号
     */
    public void un_bindAcountWithType(Context mContext, String unbindType, LinkTpHttpCallBack hpHttpCallBack) {
        LinkTpHttpModel.getInstance().unbind_account(mContext, unbindType, hpHttpCallBack);
    }

    /***
     * 忘记密码
     */
    public void reset_password(Context mContext, String verify_id, String newPass1, String newPass2, String oldPass, LinkTpHttpCallBack hpHttpCallBack) {
        LinkTpHttpModel.getInstance().change_password(mContext, verify_id, newPass1, newPass2, oldPass, hpHttpCallBack);
    }
}
