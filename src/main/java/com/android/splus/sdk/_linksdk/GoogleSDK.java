/*
 * Connects a game-facing pay-manager interface to Google sign-in, Facebook login, store billing
 * through PaymentModel, Firebase and Adjust events, and IronSource rewarded video. onCreate
 * prepares the clients and obtains an advertising id, taken from the cache or fetched on a worker
 * thread after a delay, then calls activitySDK. activitySDK sends the server init request and,
 * after the update check, queries products and reports to InitSdkCallBack. login dispatches on a
 * type string, and Google results return through onActivityResult with request codes 2000 (login)
 * and 3000 (bind), while Facebook results go through mCallbackManager. State is shared through the
 * singleton's fields, such as the current activity and the stored callbacks, and through the
 * UserDataModel singleton.
 */
package com.android.splus.sdk._linksdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.android.splus.sdk.apiinterface.AbstractIPayManager;
import com.android.splus.sdk.apiinterface.BandAccuntCallBack;
import com.android.splus.sdk.apiinterface.CheckBandAccuntCallBack;
import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.IPayManager;
import com.android.splus.sdk.apiinterface.InitBean;
import com.android.splus.sdk.apiinterface.InitSDKModel;
import com.android.splus.sdk.apiinterface.InitSdkCallBack;
import com.android.splus.sdk.apiinterface.LinkGetGoogleAdid;
import com.android.splus.sdk.apiinterface.LoginCallBack;
import com.android.splus.sdk.apiinterface.LogoutCallBack;
import com.android.splus.sdk.apiinterface.RechargeBean;
import com.android.splus.sdk.apiinterface.RechargeCallBack;
import com.android.splus.sdk.apiinterface.RechargeOriderCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.StartLogModel;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;
import com.ceyy210608.bridging_sdk_library.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Used as a process-wide singleton. Most callbacks read fields such as gp_activity, mLoginCallBack
 * and mRechargeCallBack that the last call overwrote, so only one login, bind or payment flow
 * should be in progress at a time.
 */
public class GoogleSDK extends AbstractIPayManager implements IPayManager {
	private static final String TAG = "GoogleSDK";
	private LogoutCallBack mLogoutCallBack;
	private Timer mTimer=null;
    /**
     * Created in initFacebook during onCreate. onActivityResult uses it without a null check, so
     * onCreate must run before any activity result is delivered.
     */
    private CallbackManager mCallbackManager;
	/**
	 * Set in onCreate and replaced by rechargeByQuota and rechargeBySub. Later callbacks use
	 * whichever activity was stored last to start intents and show messages.
	 */
	private Activity gp_activity;
	private static GoogleSDK _mGoogleSDK;
	private InitSdkCallBack mInitSdkCallBack;
	InitSDKModel mInitSDKModel;
	/**
	 * Filled from the server's order response in get_orderNumber_to_pay and passed to either the
	 * subscription or the one-time purchase call.
	 */
	private String mProduct_id="";
	SharedPreferences shareLoginSharedPreferences;
	private GoogleSignInClient mGoogleSignInClient;
	private RechargeCallBack mRechargeCallBack, mSubCallBack;
	RechargeBean m_rechargeBean=null;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Routes the single Facebook callback registered in initFacebook. It is true only between a
	 * Facebook bind request and the next Facebook result, which resets it, so a later plain login
	 * is not treated as a bind.
	 */
	private Boolean isBand_fb=false;
	private BandAccuntCallBack mBandAccuntCallBack;
	/**
	 * Recorded by login and read by logout to choose which provider to sign out of.
	 */
	private  String mLogout_LoginType;
	private InitBean mInitBean;
	/**
	 * Server init response kept so that sdk_success can attach it to InitSDKModel after the
	 * asynchronous update check finishes.
	 */
	private JSONObject init_jsonObject=null;
	private static int MY_REQUEST_CODE = 10086;
	/**
	 * Lazily creates the instance. The second null check inside the lock stops two threads that
	 * both saw null from each creating an instance.
	 */
	public static GoogleSDK getInstance() {
		SDKLog.d(TAG, "getInstance---");
		if (_mGoogleSDK == null) {
			synchronized (GoogleSDK.class) {
				if (_mGoogleSDK == null) {
					_mGoogleSDK = new GoogleSDK();
				}
			}
		}
		return _mGoogleSDK;
	}

	@Override
	public void setInitBean(InitBean initBean) {
		super.setInitBean(initBean);
		// activitySDK calls mInitBean.initSplus, so this must be set before onCreate starts
		// initialization, or that call fails.
		mInitBean=initBean;
	}

	@Override
	public void onCreate(Activity activity, InitSdkCallBack initSdkCallBack) {
		super.onCreate(activity,initSdkCallBack);
		gp_activity=activity;
		mInitSdkCallBack=initSdkCallBack;
		mInitSDKModel=new InitSDKModel();
		//初始化获取adjut的token
		FunctionalModel.getInstance().getAdjustToken(gp_activity);
		// The ID token requested here is what Google login and Google binding later send to the
		// server. Its client id is read from UserDataModel at the moment onCreate runs.
		mGoogleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(UserDataModel.getInstance().google_token).requestEmail().build());
    	PaymentModel.getInstance().googlePayInit(gp_activity);
    	//初始化facebook登录
    	initFacebook();

		// Registered before any login can finish. When the listener reports type "1", it
		// re-queries purchases and subscriptions, resends the stored Adjust id, reloads product
		// info, replays a pending push, and fetches user data that starts IronSource.
		setLogingStateListener(new LogingStateListener() {
			@Override
			public void loginSuccess(String loginType) {
				if (loginType.equals("1")){
					PaymentModel.getInstance().queryPurchases();
					PaymentModel.getInstance().querySub();
					PaymentModel.getInstance().sub_inapp_mess(gp_activity);
					//留存adid
					checkHave_send_adid();
					//查询服务端获取商品信息
					PaymentModel.getInstance().query_product_information(UserDataModel.getInstance().show_payMsg_id);
					//如果有push，本地数据，重新推送
			 		send_push_noti();
			 		getUser_data();
				}
			}
		});
    	//获取本地保存的gps_adid
    	if ((UserDataModel.getInstance().gps_adid!=null)&&(UserDataModel.getInstance().gps_adid.length()>1)){
    		SDKLog.d(TAG,"获取本地缓存的gps_adid :"+UserDataModel.getInstance().gps_adid+" 进行初始化。");
    		activitySDK(gp_activity);
    	}else {
    		delay_getGps_adid();
    	}
    	//firebase的启动事件上传 	login
		if (UserDataModel.getInstance().package_id.equals("11")){
			// Only package_id "11" sends the Firebase "login" event. This uses the base class's
			// ap_Activity rather than gp_activity.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(ap_Activity);
			Bundle mBundle = new Bundle();
			mBundle.putString("login", "login");
			mFirebaseAnalytics.logEvent("login", mBundle);
			SDKLog.d(TAG, "mFirebaseAnalytics.logEvent:" + mBundle);
		}
	}

	@Override
	public void init(Activity activity, Integer sdk_id, String sdk_appkey, boolean isLandOrientation, Integer package_id) {
		SDKLog.d(TAG,"init---");
		super.init(activity, sdk_id, sdk_appkey, isLandOrientation, package_id);
	}

	//请求初始化接口
	public void activitySDK(Activity activity){
		// Posted to the UI thread because activitySDK is also called from the worker thread in
		// getGps_adid.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInitBean.initSplus(activity, new InitBean.InitBeanSuccess() {
					@Override
					public void initBeaned(boolean initState, JSONObject jsonObject) {
						if (initState) {
							SDKLog.d(TAG, "初始化请求成功:" + jsonObject);
							try {
								init_jsonObject=jsonObject;
								UserDataModel.getInstance().show_payMsg_id = jsonObject.optString("product_id");
								//越南gzone验证链接
								String gzone_verify_url=jsonObject.optString("gzone_verify_url");
								SDKLog.d(TAG,"初始化返回越南信息验证链接:"+gzone_verify_url);
								// The URL is stored under "verify_url" only when it is longer than
								// one character, so an empty field leaves any earlier value in
								// place.
								if ((gzone_verify_url!=null)&&(gzone_verify_url.length()>1)){
									//返回越南gzone验证地址
									SPUtil.put(activity,"verify_url",gzone_verify_url);
								}
								//版本更新相关
								FunctionalModel.getInstance().perform_app_update_check(gp_activity,jsonObject.optJSONObject("version_update_info"), new CommonCallBack() {
									@Override
									public void callback(String s, String s1) {
										//继续初始化操作
										UserDataModel.getInstance().have_initSDK="1";
										continue_activity(activity);
									}
								});
							} catch (Exception e) {
								SDKLog.d(TAG, "初始化请求返回数据解析失败");
								// A parse failure is reported through the same initSdkSuccess
								// callback as success, but with is_success set to "" instead of
								// "1". The game has to check that flag.
								InitSDKModel.getInstance().setIs_success("");
								mInitSdkCallBack.initSdkSuccess(InitSDKModel.getInstance());
							}
						} else {
							InitSDKModel.getInstance().setIs_success("");
							mInitSdkCallBack.initSdkSuccess(InitSDKModel.getInstance());
							SDKLog.d(TAG, "初始化请求失败");
						}
					}
				});
			}
		});
	}

	//查询商品信息并回调初始化成功
	private  void continue_activity(Activity activity){
		//查询服务端获取商品信息
		PaymentModel.getInstance().query_product_information(UserDataModel.getInstance().show_payMsg_id);
		sdk_success();
	}
	//初始化成功
	public void sdk_success(){
		// The adid is read again here rather than earlier, so the value reported is whatever
		// UserDataModel.getAdid returns once init has finished.
		UserDataModel.getInstance().adid=UserDataModel.getAdid(gp_activity);
		InitSDKModel.getInstance().setUdid(UserDataModel.getInstance().udid);
		InitSDKModel.getInstance().setAdid(UserDataModel.getInstance().adid);
		InitSDKModel.getInstance().setInitDataJson(init_jsonObject);
		InitSDKModel.getInstance().setIs_success("1");
		mInitSdkCallBack.initSdkSuccess(InitSDKModel.getInstance());
	}
	@Override
	public void login(Activity activity, String loginType, final LoginCallBack loginCallBack){
		// loginType must not be null, since equals is called on it. A value other than "", "1",
		// "2" or "3" stores the callback and type but starts no login.
		super.login(activity, loginType, loginCallBack);
		mLoginCallBack=loginCallBack;
		setLoginCallBack(loginCallBack);
		mLogout_LoginType=loginType;
    	//登錄類型：空 自动登录；1 遊客；2 google；3 FB
    	//记录登陆类型
    	if (loginType.equals("1")) {
    		SDKLog.d(TAG, "进入SDK游客登录  loginType :"+loginType);
    		StartLogModel.getInstance().start_up2080("2080","游客登录","成功");
    		//统一登录方法
			loginAbstract(activity,loginType,"","");
    		
    	}else if (loginType.equals("2")){
        	SDKLog.d(TAG, "进入SDK谷歌登录  loginType :"+loginType);
	    	//谷歌登录
        	mGoogleSignInClient.signOut().addOnCompleteListener(gp_activity, new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					StartLogModel.getInstance().start_up2080("2082","谷歌登录","成功");
		        	googleLogin();
				}
			});
	    	
    	}else if (loginType.equals("3")){
        	SDKLog.d(TAG, "进入SDK facebook登录  loginType :"+loginType);
	    	//facebook登录
        	isBand_fb=false;
        	StartLogModel.getInstance().start_up2080("2083","facebook登录","成功");
        	loginWithFacebook(activity);
    	}else if (loginType.equals("")){
    		// Auto login sends the stored oauth_code as the third argument of loginAbstract, with
    		// an empty type and no token.
    		SDKLog.d(TAG, "自动登陆code："+UserDataModel.getInstance().oauth_code);
    		StartLogModel.getInstance().start_up2080("2081","自动登录","成功");
    		//code自动登录
			loginAbstract(activity,"",UserDataModel.getInstance().oauth_code,"");
    	}
	
	}
	/**
	 * 谷歌登录
	 */
    public  void googleLogin(){
    	Intent signInIntent = mGoogleSignInClient.getSignInIntent();
    	// Request code 2000 is what onActivityResult matches to route the result to
    	// google_login_callBackResult.
    	gp_activity.startActivityForResult(signInIntent, 2000);
    }
    /**
     * Exactly one of the three listeners below fires for the task. Cancel reports code 0 with
     * "login cancel", failure reports code 0 with the exception message, and success sends the ID
     * token to loginAbstract with type "2".
     */
    private void google_login_callBackResult(Task<GoogleSignInAccount> completedTask){
    	Log.d(TAG,"谷歌登陆  google_login_callBackResult回调："+completedTask);
    	Log.d(TAG,"谷歌登陆回调  isCanceled："+completedTask.isCanceled()+"  isComplete："+completedTask.isComplete()+"  isSuccessful："+completedTask.isSuccessful());
    	completedTask.addOnCanceledListener(gp_activity,new OnCanceledListener() {		
			@Override
			public void onCanceled() {
				Log.d(TAG,"谷歌登陆  addOnCanceledListener");
				mLoginCallBack.loginFaile(0,"login cancel");
			}
		});
    	completedTask.addOnSuccessListener(gp_activity,new OnSuccessListener<GoogleSignInAccount>() {

			@Override
			public void onSuccess(GoogleSignInAccount account) {
				Log.d(TAG,"谷歌登陆  addOnSuccessListener");
				String idToken = account.getIdToken();
				Log.d(TAG,"谷歌登陆获取的数据idToken:"+idToken+"  Email: "+account.getEmail());
				loginAbstract(gp_activity,"2","",idToken);
				
			}
		});
    	completedTask.addOnFailureListener(gp_activity,new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d(TAG,"谷歌登陆  addOnFailureListener toString:"+ e.toString());
				Log.d(TAG,"谷歌登陆  addOnFailureListener getMessage:"+ e.getMessage());
				String message=e.getMessage();
				// getMessage may return null. It is replaced with "" so loginFaile always receives
				// a non-null string.
				if (message==null) {
					message="";
				}
				mLoginCallBack.loginFaile(0,message);
			}
		});
    }
    /**
     * facebook登录
     */
    private void initFacebook() {
        //创建CallbackManager 获取登录授权成功、取消、失败的回调信息
        mCallbackManager = CallbackManager.Factory.create();

        //创建回调，登录成功、取消、失败的回调
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //登录成功
            	try {
            		// Reads the current token rather than loginResult's. If it is null, the
            		// NullPointerException is caught below and shown as a message instead of
            		// reaching mLoginCallBack.
            		AccessToken accessToken=AccessToken.getCurrentAccessToken();
            		Log.d(TAG,"facebookd登陆成功 token："+accessToken.getToken()+"\n ApplicationId:"+accessToken.getApplicationId()+"\n UserId:"+accessToken.getUserId());
                   if (isBand_fb) {
					   isBand_fb=false;
					   Log.d(TAG,"调用Facebook账号绑定");
					   String  oauth_code=UserDataModel.getInstance().bang_account_oauth_code;
   					   bandAccount_facebook(gp_activity,oauth_code,"3",accessToken.getToken(), accessToken.getUserId(),mBandAccuntCallBack);
   				   	}else {
					   //普通登录
   						loginAbstract(gp_activity,"3",accessToken.getUserId(), accessToken.getToken());
   				   	}
				} catch (Exception e) {
					CommonModel.getInstance().showMsg(gp_activity, e.toString());
					Log.d(TAG, "initFacebook error:"+e.toString());
				}
            }

			@Override
			public void onCancel() {
				// 登录取消
				try {
					// A cancel or error during binding only resets the flag. Neither
					// mBandAccuntCallBack nor mLoginCallBack hears about it.
					if(isBand_fb){
						isBand_fb=false;
						return;
					}
					// Facebook reports cancel as code 1001 and error as 1002, while Google login
					// failures use code 0.
					mLoginCallBack.loginFaile(1001,"login cancel");
					Log.d(TAG,"facebook登陆取消");
				} catch (Exception e) {
					// Reached only if loginFaile throws, for example when no login callback has
					// been stored yet.
					Toast toast = Toast.makeText(gp_activity,gp_activity.getString(R.string.login_cancel)+": "+e,Toast.LENGTH_SHORT);
					toast.show();
				}
			}

			@Override
			public void onError(FacebookException exception) {
				// 登录失败
				if(isBand_fb){
					isBand_fb=false;
					return;
				}
				mLoginCallBack.loginFaile(1002,"login error");
				Log.d(TAG,"facebook登陆失败 exception："+exception);
			}
        });
    }
    private void loginWithFacebook(Activity activity) {
    	// Logs out first so that logInWithReadPermissions always starts a fresh login. The
    	// isLoggedIn check below is only logged and does not change the flow.
    	LoginManager.getInstance().logOut();
		try {
			//校验登陆是否过期
       	 	AccessToken accessToken = AccessToken.getCurrentAccessToken();
       	 	boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
       	 	Log.d(TAG,"检查Facebook的token有效性 isLoggedIn："+isLoggedIn+"   accessToken:"+accessToken);

       	 	//开始登录，申请public_profile权限
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(new String[]{"public_profile"}));
		} catch (Exception e) {
			CommonModel.getInstance().showMsg(gp_activity, e.toString());
			Log.d(TAG, "loginWithFacebook error:"+e.toString());
		}
    }
    @Override
    public void bandAccount(Activity activity, BandAccuntCallBack bandAccuntCallBack,String loginType) {
    	mBandAccuntCallBack=bandAccuntCallBack;
    	 //检测绑定账号
		check_isBandAccount(gp_activity,mOauth_code,loginType,new CheckBandAccuntCallBack() {
			@Override
			public void isHaveBand(String is_have_band, String message) {
				Log.d(TAG,"检查绑定调用绑定账号返回的code ："+is_have_band);
				if ("1".equals(is_have_band)) {
					if (loginType.equals("1")) {
				    	mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
							@Override
							public void onComplete(Task<Void> task) {
					        	googleBandAccount();
							}
						});
					} else if (loginType.equals("3")) {
			        	isBand_fb=true;
			        	loginWithFacebook(activity);
					}
				}else {
					//调用绑定账号返回code错误提示。
					Toast toast = Toast.makeText(activity,""+message,Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
    }
    /**
     * 谷歌绑定账号
     */
    public  void googleBandAccount(){
    	//需要打开登录页面
    	Log.d(TAG, "调用检查谷歌绑定账号");
    	Intent signInIntent = mGoogleSignInClient.getSignInIntent();
    	// Request code 3000 makes onActivityResult route the result to google_bandAccountResult
    	// instead of the login handler.
    	gp_activity.startActivityForResult(signInIntent, 3000);

    }
    /**
     * getResult throws ApiException when sign-in failed; mBandAccuntCallBack then gets its status
     * code and message.
     */
    private void	google_bandAccountResult(Task<GoogleSignInAccount> completedTask){
    	try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			String idToken = account.getIdToken();
			Log.d(TAG, "用作谷歌绑定token: "+idToken);
    	   	 //调用绑定账号接口
    	   	String oauth_code=UserDataModel.getInstance().bang_account_oauth_code;
			bandAccount_google(gp_activity, oauth_code,"1", idToken,mBandAccuntCallBack);
			
        }  catch (ApiException e){

			 Log.d(TAG, "error:", e);
			 mBandAccuntCallBack.bandSuccess(String.valueOf(e.getStatusCode()), e.getMessage());
        }
    }
    
	//掉起google支付
    @Override
	public void rechargeByQuota(Activity activity, RechargeBean rechargeBean,RechargeCallBack rechargeCallBack) {
    	super.rechargeByQuota(activity, rechargeBean, rechargeCallBack);
        // Payment proceeds only once order_query calls back through the CommonCallBack. At that
        // point the game order id is recorded, event "1010" is uploaded, and a one-time purchase
        // is started.
        mRechargeCallBack=rechargeCallBack;
        m_rechargeBean=rechargeBean;
        gp_activity=activity;
        //查询订单状态
        PaymentModel.getInstance().order_query(mRechargeCallBack,new CommonCallBack() {
			@Override
			public void callback(String s, String s1) {
				UserDataModel.getInstance().game_order_id=m_rechargeBean.getOrderId();
				//订单上传
				CommonModel.getInstance().pay_uploadEvent("1010","游戏调用SDK下单","",m_rechargeBean.toString(),"成功");
				//支付逻辑！！！！
		        get_orderNumber_to_pay(false);
			}
		});
	}
	//订阅调用google支付
	@Override
	public void rechargeBySub(Activity activity, RechargeBean rechargeBean, RechargeCallBack rechargeCallBack) {
		// Same flow as rechargeByQuota except that the base method is not called, the bean is also
		// kept in sub_rechargeBean, and the final step starts a subscription.
		mRechargeCallBack=rechargeCallBack;
		m_rechargeBean=rechargeBean;
		UserDataModel.getInstance().sub_rechargeBean=rechargeBean;
		gp_activity=activity;
		//查询订单状态
		PaymentModel.getInstance().order_query(mRechargeCallBack,new CommonCallBack() {
			@Override
			public void callback(String s, String s1) {
				UserDataModel.getInstance().game_order_id=m_rechargeBean.getOrderId();
				//订单上传
				CommonModel.getInstance().pay_uploadEvent("1010","游戏调用SDK下单","",m_rechargeBean.toString(),"成功");
				//支付逻辑！！！！
				get_orderNumber_to_pay(true);
			}
		});
	}
	/**
	 * Creates the server order. With package_id "21", redirect_url is opened in a browser and
	 * redirect_msg is shown, each only if non-empty, and billing is never started. Any other
	 * package stores order_id and product_id, uploads event "1020", and starts a subscription when
	 * is_sub is true or a purchase otherwise.
	 */
	private  void get_orderNumber_to_pay(final boolean is_sub){
		rechargeGetLinkOrderid(gp_activity, m_rechargeBean,mRechargeCallBack, new RechargeOriderCallBack() {

			@Override
			public void callBack(JSONObject jsonObject) {
				//越南回调 不进行祝的下来流程
				if (UserDataModel.getInstance().package_id.equals("21")) {
					String  gzone_url=jsonObject.optString("redirect_url");
					String redirect_msg=jsonObject.optString("redirect_msg");
					//存在重定向链接
					if (!TextUtils.isEmpty(gzone_url)) {
						SDKLog.d(TAG,"gzone_url："+gzone_url);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(gzone_url));
						gp_activity.startActivity(intent);
					}
					//存在提示信息
					if (!TextUtils.isEmpty(redirect_msg)) {
						CommonModel.getInstance().showMsg(gp_activity,redirect_msg);
					}
				} else{
					//服务端返回的order_id
					UserDataModel.getInstance().order_id=jsonObject.optString("order_id");
					//支付商品信息：内购商品product_id，订阅商品subscription_id
					mProduct_id=jsonObject.optString("product_id");
					UserDataModel.getInstance().product_id=mProduct_id;
					//订单上传
					UserDataModel.getInstance().game_order_id=m_rechargeBean.getOrderId();
					SDKLog.d(TAG, "融合下单回调："+jsonObject);
					CommonModel.getInstance().pay_uploadEvent("1020","SDK调用SDK服务端下单接口",orderid_request_url,jsonObject.toString(),"成功");
					if (is_sub) {
						PaymentModel.getInstance().subGoogle(mRechargeCallBack,mProduct_id);
					} else {
						PaymentModel.getInstance().purchaseGoogle(mProduct_id);
					}
				}
			}
		});
	}
	//用户中心绑定邮箱暂未开通。
	@Override
    public void bindEmail() {
	
    	}
	//用户中心修改密码暂未开通
	@Override
    public void changePassword() {
		
    	}
	
	/*注销游戏内sdk的登录账号*/
	@Override
    public void logout(LogoutCallBack logoutCallBack) {
		SDKLog.d(TAG, "GoogleSDK注销回调赋值");
		mLogoutCallBack=logoutCallBack;
		//注销游戏内登录sdk的账号
    	if (shareLoginSharedPreferences==null) {
    		shareLoginSharedPreferences= gp_activity.getSharedPreferences("autoLogin", Activity.MODE_PRIVATE);
    	}
		UserDataModel.getInstance().oauth_code="";
    	SharedPreferences.Editor mEditor = shareLoginSharedPreferences.edit();
    	mEditor.putString("loginType","");
		mEditor.putString("oauth_code","");
		mEditor.putString("login_time","");
		// commit writes synchronously, so the cleared login type, code and time are stored before
		// any logout callback runs.
		mEditor.commit();
		//重置roledataString
		UserDataModel.getInstance().roleDataJsonString="";
		// mLogout_LoginType is set only in login; before any login it is null and logout goes the
		// guest way. The Google callback fires after signOut completes; Facebook and guest fire at
		// once.
		if ("2".equals(mLogout_LoginType)) {
			mGoogleSignInClient.signOut().addOnCompleteListener(gp_activity, new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
		        	// 注销谷歌账号成功的回调
					if (mLogoutCallBack!=null) {
						mLogoutCallBack.logoutCallBack();
					}
				}
			});
		} else if ("3".equals(mLogout_LoginType)) {
			LoginManager.getInstance().logOut();
			// 注销facebook账号成功的回调
			if (mLogoutCallBack!=null) {
				mLogoutCallBack.logoutCallBack();
			}
    	}else {
    		// 注销游客账号成功的回调
			if (mLogoutCallBack!=null) {
				mLogoutCallBack.logoutCallBack();
			}
		}
    }
	 /**
     * 所有接口一个入口
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKLog.d(TAG,"onActivityResult:"+requestCode+"      data: "+data);
		super.onActivityResult(requestCode, resultCode, data);
		//facebook登录
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode== 2000) {
  		 	//谷歌登录
        	Log.d(TAG,"onActivityResult谷歌正常登陆");
        	google_login_callBackResult(GoogleSignIn.getSignedInAccountFromIntent(data));
  		} else if (requestCode== 3000) {
   		 	//谷歌绑定账号
  			Log.d(TAG,"onActivityResult谷歌绑定账号");
  			google_bandAccountResult(GoogleSignIn.getSignedInAccountFromIntent(data));
  		}
   	 }

	@Override
	public void onNewIntent(Intent intent) {
		SDKLog.d(TAG,"onNewIntent");
		super.onNewIntent(intent);
	}
	
	@Override
	public void onResume(Activity activity) {
		// The base class receives the stored gp_activity, while IronSource receives the activity
		// passed in.
		super.onResume(gp_activity);
		SDKLog.d(TAG, "-------onResume");
		//唤醒广告SDK
		Adjust.onResume();
		IronSource.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		SDKLog.d(TAG, "onPause");
		//暂停广告的SDK
		Adjust.onPause();
		IronSource.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		SDKLog.d(TAG, "onRestart");
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		SDKLog.d(TAG, "onStart");
		FunctionalModel.getInstance().onStart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		SDKLog.d(TAG, "onDestroy");
	}
	/**
	 * Waits one second on a new thread before getGps_adid starts a second thread. If the sleep is
	 * interrupted, the fetch is skipped and activitySDK is never called from here.
	 */
	private  void delay_getGps_adid(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					getGps_adid();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	//延时获取gps_adid,并重新初始化
	private void getGps_adid(){
		new Thread(){
		    public void run() {
		        // 在这里执行长时间操作，
		    	String gpsAdid="";
		        try {
					gpsAdid=LinkGetGoogleAdid.getGoogleAdId(gp_activity.getApplicationContext());
					SDKLog.d(TAG,"延时获取了gps_adid："+gpsAdid);
					// Only an id longer than one character is kept, in memory and in SPUtil.
					// activitySDK runs on both the success and the exception path, so init never
					// waits for a valid id.
					if ((gpsAdid!=null)&&(gpsAdid.length()>1)) {
						UserDataModel.getInstance().gps_adid=gpsAdid;
						//重新将gps_adid写入本地缓存
						SPUtil.put(gp_activity, "gps_adid", gpsAdid);
					}
					activitySDK(gp_activity);
				} catch (Exception e) {
					SDKLog.d(TAG,"获取gps_adid发生错误："+e);
					activitySDK(gp_activity);
				}
		    }
		}.start();
	}
	/**
	 * Resends the Adjust attribution event only when "have_sent_adid" is "1" and the stored
	 * "adjust_adid" is longer than one character.
	 */
	private  void checkHave_send_adid() {
		String haveSent_Adid=(String) SPUtil.get(ap_Activity, "have_sent_adid","");
		if (haveSent_Adid.equals("1")) {
			String send_adid=(String) SPUtil.get(ap_Activity, "adjust_adid","");
			if ((send_adid!=null)&&(send_adid.length()>1)) {
				CommonModel.getInstance().adjust_uploadEvent("1001","onAttributionChanged again",send_adid,"have_sent_adid",ap_Activity);
			}
		}
	}
	/**
	 * Delivers a stored push payload once. send_push is cleared only after a non-trivial payload
	 * has been passed on, so an empty payload leaves it pending.
	 */
	private void send_push_noti(){
		if (UserDataModel.getInstance().send_push) {
			if ((UserDataModel.getInstance().push_jsonStr!=null)&&(UserDataModel.getInstance().push_jsonStr.length()>1)) {
				UserDataModel.getInstance().pushNotificationsCallBack.pushData(UserDataModel.getInstance().push_jsonStr); // 推送数据。
				UserDataModel.getInstance().send_push=false;
			}
		}
	}

	@Override
	public void upload_user_data(HashMap<String, Object> user_data) {
		SDKLog.d(TAG,"upload_user_data："+user_data);

	}
	//生成指定位数的随机数字串
 	public  static String genRandomNum(int pwd_len){  
 	    int i;  
 	    int count = 0;  
 	    char[] str = { '1', '2', '3', '4','5', '6', '7', '8', '9'};     
 	    StringBuffer pwd = new StringBuffer("");  
 	    Random r = new Random();  
 	    while(count < pwd_len){  
 	     //生成随机数，取绝对值，防止生成负数，
 	       i = Math.abs(r.nextInt(50));    
 	       if (i >= 0 && i < str.length) {  
 	         pwd.append(str[i]);  
 	         count ++;  
 	       }  
 	    }    
 	    return pwd.toString();  
 	  } 
 	/**
	 * IS广告SDK相关
	 * 
	*/
 	//获取设备上传的信息	
 	private void getUser_data() {
		// Both fields must be present and numeric. getDouble or getLong throws otherwise, the
		// exception is swallowed, and IronSource is then never initialized in this session.
		CommonModel.getInstance().get_userdata(gp_activity	, new CommonCallBack() {
			
			@Override
			public void callback(String s, String s1) {
				SDKLog.d(TAG, "getUser_data  code :"+s+"   data:"+s1);
				if ((s1!=null)&&(s1.length()>1)) {
					//解析
					try {
						JSONObject jsonObject=new JSONObject(s1);
					    double pay_amount_total=jsonObject.getDouble("pay_amount_total");//内购累计
						long created_at=jsonObject.getLong("created_at");//注册时间戳
						//内购 注册时间需要回传
						init_is(gp_activity,pay_amount_total,created_at);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Consent, metadata, user id, segment and every listener are set before IronSource.init, so
	 * settings and listeners are in place before init starts. The user id is open_id and
	 * package_id joined by "|", for example "abc|11".
	 */
	private void init_is(Activity activity, double pay_amount_total, long created_at){
		is_gdpr();
		is_child();
		//设置用户信息
		setUserid( UserDataModel.getInstance().open_id+"|"+UserDataModel.getInstance().package_id);
		
 		setUser_data(pay_amount_total,created_at);
 		is_home();
 		rewardedVideo();
 		interstitial();
 		offerwall();
 		islog();
 		// IS  init
 		IronSource.init(activity, UserDataModel.getInstance().is_sdk_appkey, new InitializationListener() {
			@Override
			public void onInitializationComplete() {
				SDKLog.d(TAG, "onInitializationComplete");
			}
		});
 		SDKLog.d(TAG, "IronSource.init");
		IntegrationHelper.validateIntegration(activity);
		IronSource.shouldTrackNetworkState(activity, true);
	}

	private void is_gdpr(){
		
		// 用户同意授权政策
        String is_agree=(String) SPUtil.get(gp_activity, "is_agree", "");
		SDKLog.d(TAG,"is_agree:"+is_agree);
        // Consent is set only while "is_agree" is not yet "1". The flag is stored right away, so
        // later sessions skip this call.
        if (is_agree==null||!is_agree.equals("1")) {
        	IronSource.setConsent(true);
        	SDKLog.d(TAG,"IronSource.setConsent(true)");
        	SPUtil.put(gp_activity, "is_agree", "1");
		}
	}
	/**
	 * Sets fixed metadata values for the child-directed flag and the ad network adapters. These do
	 * not depend on the user.
	 */
	private void	is_child(){
		//GDPR 
		IronSource.setMetaData("is_child_directed", "false");
		//AdApter
		IronSource.setMetaData("AdMob_TFCD", "false");
		IronSource.setMetaData("AdMob_TFUA", "true");
		IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_G");
		IronSource.setMetaData("tapjoy_coppa", "false");
		IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
		IronSource.setMetaData("META_Mixed_Audience", "true");
	}
	//激励视频播放
	private void show_video(final Activity activity, final  String placement){
		//判断当前是否有广告
		if (IronSource.isRewardedVideoAvailable()) {
			//设置用户ID;
			if (UserDataModel.getInstance().roleDataJsonString.length()>1) {
				try {
					SDKLog.d(TAG,"vedioParams:"+vedioParams);
					//每次播放广告都需调用接口获取
					CommonModel.getInstance().get_issdk_rewardedVideo_id(activity,(String) vedioParams.get("role_id"),(String) vedioParams.get("role_name"),(String) vedioParams.get("role_level"),(String) vedioParams.get("server_id"),(String) vedioParams.get("server_name"),(String) vedioParams.get("ext"), new CommonCallBack() {
						@Override
						public void callback(String code, String message) {
							if (code.equals("1")) {
								SDKLog.d(TAG, "激励视频 设置动态userid:"+message);
								IronSource.setDynamicUserId(message);
								// The server-issued dynamic id is kept so that onAdRewarded can
								// send it back as "sdk_ad_id".
								_sdk_adid=message;
								//执行播放
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A null or empty placement shows the default rewarded
										// video. Any other value is passed on as the placement
										// name.
										if ((placement==null)||(placement.equals(""))) {
											//默认
											IronSource.showRewardedVideo();
										} else {
											IronSource.showRewardedVideo(placement);
										}
									}
								});
							}
						}
					});
				} catch (Exception e) {
					if (vedioCallBack!=null) {
						vedioCallBack.callback("0", e.toString());
					}
				}
				
			}
			
			
		}else{
			CommonModel.getInstance().showMsg(activity,"IronSource.isRewardedVideoAvailable return false");
		}
	        }
	// mm_banner SDK init。
	private void	show_banner(Activity activity){
		// Only creates the banner layout and keeps it in the field. Nothing here attaches it to a
		// view or loads an ad.
		mIronSourceBannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
	}
		
	/**
	 * Registers both the older listener and the LevelPlay listener. Only LevelPlay's onAdRewarded
	 * uploads the reward and reports success, while show failures from either listener report "0"
	 * to the game.
	 */
	private void rewardedVideo(){
		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
		
		@Override
		public void onRewardedVideoAdOpened() {
			SDKLog.d(TAG,"激励视频  onRewardedVideoAdOpened");
		}
		
		@Override
		public void onRewardedVideoAdClosed() {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdClosed");
		}
		
		@Override
		public void onRewardedVideoAvailabilityChanged(boolean isFlag) {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAvailabilityChanged："+isFlag);
			
		}
		
		@Override
		public void onRewardedVideoAdStarted() {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdStarted");
		}
		
		@Override
		public void onRewardedVideoAdEnded() {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdEnded");
		}
		
		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdRewarded getPlacementName:"+placement.getPlacementName());
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdRewarded getPlacementId:"+placement.getPlacementId());
			
		}
		
		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdShowFailed:"+ironSourceError);
			if (vedioCallBack!=null) {
				vedioCallBack.callback("0", ironSourceError.toString());
			}
		}
		
		@Override
		public void onRewardedVideoAdClicked(Placement placement) {
			SDKLog.d(TAG,"激励视频 onRewardedVideoAdClicked:"+placement);
			
				String name=placement.getRewardName();
				int amount=placement.getRewardAmount();

				SDKLog.d(TAG,"激励视频 placement.getRewardName():"+name);
				SDKLog.d(TAG,"激励视频 placement.getRewardAmount():"+amount);

			
		}
	});
		
	IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {	
		@Override
		public void onAdAvailable(AdInfo adInfo) {
			SDKLog.d(TAG,"激励视频 onAdAvailable:"+adInfo);
			
		}
		@Override
		public void onAdUnavailable() {
			SDKLog.d(TAG,"激励视频 onAdUnavailable");
		}
		
		@Override
		public void onAdOpened(AdInfo adInfo) {
			SDKLog.d(TAG,"激励视频 onAdOpened:"+adInfo);
		}
		
		@Override
		public void onAdClosed(AdInfo adInfo) {
			SDKLog.d(TAG,"激励视频 onAdClosed:"+adInfo);
		}
		
		@Override
		public void onAdRewarded(Placement placement, AdInfo adInfo) {
			SDKLog.d(TAG,"激励视频 onAdRewarded:"+adInfo);
			//上传
			try {
				// The upload and the callback run inside one try block. If reading adInfo throws,
				// both are skipped silently and the game never learns of the reward.
				HashMap<String, Object> paramsMap=new HashMap<>();
				//补充信息。
				paramsMap.put("sdk_ad_id",_sdk_adid);
				paramsMap.put("auctionId",adInfo.getAuctionId());
				paramsMap.put("adUnit",adInfo.getAdUnit());
				paramsMap.put("adNetwork",adInfo.getAdNetwork());
				paramsMap.put("instanceName",adInfo.getInstanceName());
				paramsMap.put("instanceId",adInfo.getInstanceId());
				paramsMap.put("country",adInfo.getCountry());
				paramsMap.put("revenue",adInfo.getRevenue());
				paramsMap.put("precision",adInfo.getPrecision());
				paramsMap.put("ab",adInfo.getAb());
				paramsMap.put("segmentName",adInfo.getSegmentName());
				paramsMap.put("encryptedCPM",adInfo.getEncryptedCPM());
				CommonModel.getInstance().upload_vedio_end(gp_activity,paramsMap);
				//广告回调
				if (vedioCallBack!=null) {
					// Success is reported as "1" with the reward amount as text, for example an
					// amount of 20 gives "20".
					vedioCallBack.callback("1", String.valueOf(placement.getRewardAmount()));
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
			SDKLog.d(TAG,"激励视频 onAdShowFailed:"+adInfo);
			if (vedioCallBack!=null) {
				// adInfo is turned into a string here, so a null adInfo would throw inside this
				// callback instead of reaching the game.
				vedioCallBack.callback("0", adInfo.toString());
			}
		}
		
		@Override
		public void onAdClicked(Placement placement, AdInfo adInfo) {
			SDKLog.d(TAG,"激励视频 onAdClicked:"+adInfo);
		}
	});
	
	 }
	/**
	 * Every interstitial event is only logged. Nothing is forwarded to the game.
	 */
	private void interstitial(){
		
		IronSource.setInterstitialListener(new InterstitialListener() {
			/**
			 * Invoked when Interstitial Ad is ready to be shown after load function was called.
			 */
			@Override
	 	    public void onInterstitialAdReady() {
				SDKLog.d(TAG,"onInterstitialAdReady");
	 	    }

	 	    /**
	 	     * invoked when there is no Interstitial Ad available after calling load function.
	 	     */
	 	    @Override
	 	    public void onInterstitialAdLoadFailed(IronSourceError error) {
	 	    	SDKLog.d(TAG,"onInterstitialAdLoadFailed:"+error);
	 	    }

	 	    /**
	 	     * Invoked when the Interstitial Ad Unit has opened. This is the impression indication. 
	 	     */
	 	    @Override
	 	    public void onInterstitialAdOpened() {
	 	    	SDKLog.d(TAG,"onInterstitialAdOpened");
	 	    }

	 	    /*
	 	     * Invoked when the ad is closed and the user is about to return to the application.
	 	     */
	 	    @Override
	 	    public void onInterstitialAdClosed() {
	 	    	SDKLog.d(TAG,"onInterstitialAdClosed");
	 	    }

	 	    /**
	 	     * Invoked when the ad was opened and shown successfully.
	 	     */
	 	    @Override
	 	    public void onInterstitialAdShowSucceeded() {
	 	    	SDKLog.d(TAG,"onInterstitialAdShowSucceeded");
	 	    }

	 	    /**
	 	     * Invoked when Interstitial ad failed to show.
	 	     * @param error - An object which represents the reason of showInterstitial failure.
	 	     * 
	 	     */
	 	    @Override
	 	    public void onInterstitialAdShowFailed(IronSourceError error) {
	 	    	SDKLog.d(TAG,"onInterstitialAdShowFailed:"+error);
	 	    }

	 	   /**
	 	    * Invoked when end user clicked on the interstitial ad.
	 	    */
	 	    @Override
	 	    public void onInterstitialAdClicked() {
	 	    	SDKLog.d(TAG,"onInterstitialAdClicked");
	 	    }
		});
		
		
	}
	 private void offerwall(){
		 // Every offerwall event is only logged, and credits are never passed on to the game.
		 IronSource.setOfferwallListener(new OfferwallListener() {
		        /**
		         * Invoked when there is a change in the Offerwall availability.
		         * @param available state of the available
		         */
		        @Override
		        public void onOfferwallAvailable(boolean available) {
		            SDKLog.d(TAG,"onOfferwallAvailable");
		        }

		        /**
		         * invoked when the Offerwall successfully loads for the user, after calling the 'showOfferwall' method
		         */
		        @Override
		        public void onOfferwallOpened() {
		        	SDKLog.d(TAG,"onOfferwallOpened");
		        }

		        /**
		         * invoked when the method 'showOfferwall' is called and the OfferWall fails to load
		         * @param error - An object that represents the reason of the Offerwall load failure
		         */
		        @Override
		        public void onOfferwallShowFailed(IronSourceError error) {
		        	SDKLog.d(TAG,"onOfferwallShowFailed:"+error);
		        }

		        /**
		         * Invoked each time the user completes an Offer.
		         * Award the user with the credit amount corresponding to the value of the ‘credits’ parameter.
		         * @param credits - The number of credits the user has earned.
		         * @param totalCredits - The total number of credits ever earned by the user.
		         * @param totalCreditsFlag - In some cases, we won’t be able to provide the exact amount 
		         *                           of credits since the last event(specifically if the user clears
		         *                           the app’s data). In this case the ‘credits’ will be equal to the total, and the
		         *                           ‘totalCreditsFlag’ will be true.
		         * @return boolean - true if you received the callback and rewarded the user, otherwise false.
		         */
		        @Override
		        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		        	SDKLog.d(TAG,"onOfferwallAdCredited");
		            return false;
		        }

		        /**
		         * Invoked when the method 'getOfferwallCredits' fails to retrieve
		         * the user's credit balance info.
		         * @param error - An object that represents the reason of the failure.
		         */
		        @Override
		        public void onGetOfferwallCreditsFailed(IronSourceError error) {
		        	SDKLog.d(TAG,"onGetOfferwallCreditsFailed:"+error);
		        }

		        /**
		         * Invoked when the user is about to return to the application after closing the Offerwall.
		         */
		        @Override
		        public void onOfferwallClosed() {
		        	SDKLog.d(TAG,"onOfferwallClosed");
		        }
		    });
		 }
	//log
	private void islog(){
		// Only the tag is logged; the message text and level are dropped.
		IronSource.setLogListener(new LogListener() {
			
			@Override
			public void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
				SDKLog.d(TAG,"onLog:"+tag);
			}
		});
	}
	//设置用户ID
	private void setUserid(String userid){
		
		IronSource.setUserId(userid);
	}
 		//设置数据
		private void setUser_data(double pay_amount_total, long created_at){
			
 			// A segment is applied only when is_segment is non-empty. Otherwise IronSource gets no
 			// segment.
 			if (UserDataModel.getInstance().is_segment.length()<1) {
 				return;
 			}
	 		IronSourceSegment segment=new IronSourceSegment();
 			SDKLog.d(TAG, "is_segment :"+UserDataModel.getInstance().is_segment);
 			segment.setSegmentName(UserDataModel.getInstance().is_segment);
 			//随机18-34
	        segment.setAge(new Random().nextInt(17)+18);
			segment.setGender("男");
			if(pay_amount_total>0){
				segment.setIsPaying(true);
			}else {
				segment.setIsPaying(false);
			}
	        segment.setIAPTotal(pay_amount_total);
	        segment.setUserCreationDate(created_at);

			IronSource.setSegment(segment);
	        
	}
// 上报额外参数扩展接口	：数据准备
	private  void set_data_ext(){
		// Sets a single fixed "ip" entry as the custom parameters for rewarded video.
		Map<String, String> settings=new HashMap<String, String>();
		settings.put("ip","203.0.113.78");
		SupersonicConfig.getConfigObj().setRewardedVideoCustomParams(settings);
	}
	//播放激励视频
	private HashMap<String,Object> vedioParams;
	/**
	 * Overwritten by each showRewardedVideo call. Results for an earlier request that arrive late
	 * go to the most recent callback.
	 */
	private CommonCallBack vedioCallBack;
	/**
	 * Dynamic user id from the server, set before each video is shown and uploaded with the
	 * reward.
	 */
	private String _sdk_adid="";
	@Override
	public void  showRewardedVideo(HashMap<String,Object> dataParam,String placementId,final CommonCallBack commonCallBack) {
		// Stored before show_video runs, because both the request callback and the ad listeners
		// read these fields asynchronously.
		vedioCallBack=commonCallBack;
		vedioParams=dataParam;
		show_video(gp_activity,placementId);
	}
	//对首页进行处理。
	private void	is_home(){
		
	}
	//banner
	private IronSourceBannerLayout mIronSourceBannerLayout;

}
