/*
 * Plays a splash video and then opens the game's main activity through an implicit intent whose
 * action is read from linkconfig.xml. package_id "20", "21" or "39" selects the alternate layout
 * and video. Above API level M the video plays and its completion triggers start_activity; on
 * older devices, or on any exception, start_activity runs at once. have_init, set once the next
 * activity starts, stops later calls (video completion, onRestart) from launching it again.
 * onCreate also turns push-notification extras from the launch intent into JSON for the host
 * callback and click statistics.
 */
package com.android.splus.sdk.apiinterface.splash;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.Phoneuitl;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.StartLogModel;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.ceyy210608.link_sdk_library.R;

import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkSplashActivity extends Activity {

    public static final String TAG = "LinkSplashActivity--";


    private CustomVideoView customVideoView;

    private SurfaceView mSurfaceView;

    /**
     * Becomes true just before the main activity is started and is never reset, so start_activity
     * launches at most once per splash instance.
     */
    private boolean have_init = false;

    private boolean is_pro = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate----");
        String pack = UserDataModel.getInstance().package_id;
        if(pack.equals("21")||pack.equals("20")||pack.equals("39")){
            setContentView(R.layout.activity_link_splash_vi);
        }else {
            setContentView(R.layout.activity_link_splash);
        }
        // Logs startup event "2020" before playback; start_activity logs the matching "2021" when
        // the splash finishes.
        StartLogModel.getInstance().start_up2020("2020", "启动闪屏页面", "成功");

        try{
            // Build.VERSION_CODES.M is 23, so the video plays only on API 24 and up; older devices
            // skip straight to the game.
            if(Phoneuitl.getSysApi()>Build.VERSION_CODES.M){
                initView();
            }else {
                start_activity();
            }

        }catch (Exception e){
            start_activity();

        }

        // Runs on every path, so the push extras are read even when the video is skipped.
        getPushNotifications();

    }


    //加载闪屏
    private void initView(){
        if (customVideoView == null){
            customVideoView =  findViewById(R.id.customVV);
        }
        String pack = UserDataModel.getInstance().package_id;
        if(pack.equals("21")||pack.equals("20")||pack.equals("39")){
            // The raw resource is addressed as an android.resource URI built from the app package
            // name and the numeric resource id.
            customVideoView.setVideoPath("android.resource://" + getApplication().getPackageName() + "/" + R.raw.splash_vi_b_pro);
        }else {
            customVideoView.setVideoPath("android.resource://" + getApplication().getPackageName() + "/" + R.raw.splash_b_pro);
        }


        // The listener is registered before start so that the end of playback hands control to
        // start_activity.
        customVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                start_activity();
            }
        });

        try {
            if(customVideoView!=null){
                customVideoView.start();//播放
            }else {
                start_activity();
            }

        }catch (Exception e){
            start_activity();
        }

    }

    public void start_activity(){

        if(!have_init){

            {
                try {
                    // Called from the UI thread, the runnable runs immediately; from another
                    // thread it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // splash_action is reloaded from linkconfig.xml and trimmed on each
                            // launch, so whitespace in the config value does not break the action
                            // match.
                            Properties properties = PayManager.getInstance().readXMLToPropertites(LinkSplashActivity.this, "linkconfig.xml");
                            UserDataModel.getInstance().splash_action = properties.getProperty("splash_action").trim();


                            if(customVideoView!=null){
                                // Pausing stops playback if the launch happens before the video
                                // has finished, for example after onRestart.
                                customVideoView.pause();
                            }

                            StartLogModel.getInstance().start_up2021("2021", "启动闪屏完毕", "成功");

                            have_init = true;
                            Intent intent = new Intent();
                            // The target activity must declare an intent filter with this action
                            // and the DEFAULT category, or startActivity finds no receiver.
                            intent.setAction(UserDataModel.getInstance().splash_action);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            startActivity(intent);

                            finish();
                        }
                    });
                }catch (Exception e){
                    // The fallback path reuses whatever splash_action UserDataModel already holds,
                    // because the config read is skipped here.
                    StartLogModel.getInstance().start_up2021("2021", "启动闪屏完毕", "成功");
                    have_init = true;
                    Intent intent = new Intent();
                    intent.setAction(UserDataModel.getInstance().splash_action);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    startActivity(intent);
                    finish();
                    SDKLog.d(TAG, "start_activity error:"+e);
                }

            }
        }


    }


    private void getPushNotifications(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            try {
                String title="";String body="";String udid="";String message_id="";String pext = "";
                JSONObject jsonObject = new JSONObject();
                // title, body and pext are rewritten into the JSON on every key, so the result
                // holds their final values and "" for any that are missing; extras {title:"A"}
                // give {"title":"A","body":"","pext":""}. udid and message_id only feed the
                // statistics call.
                for (String key:bundle.keySet()) {
                    if (key.equals("title")) title= bundle.get(key).toString();
                    if (key.equals("body")) body = bundle.get(key).toString();
                    if (key.equals("pext")) pext = bundle.get(key).toString();
                    jsonObject.put("title",title);
                    jsonObject.put("body",body);
                    jsonObject.put("pext",pext);

                    if (key.equals("udid")) udid = bundle.get(key).toString();
                    if (key.equals("message_id")) message_id = bundle.get(key).toString();
                }

                UserDataModel.getInstance().push_jsonStr = jsonObject.toString();
                // The JSON string is at least "{}", so in practice only the presence of the
                // callback decides whether the data is delivered.
                if(UserDataModel.getInstance().pushNotificationsCallBack!=null&&jsonObject.toString().length()>1){
                    UserDataModel.getInstance().pushNotificationsCallBack.pushData(UserDataModel.getInstance().push_jsonStr);
                }else{
                    Log.d(TAG, "没有实现通知接收方法");
                }

                // Statistics are sent even when udid or message_id are absent, in which case empty
                // strings are passed.
                CommonModel.getInstance().news_click_statistics(message_id,udid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SDKLog.d(TAG, "推送消息________bundle__________"+bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKLog.d(TAG, "onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKLog.d(TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();

        SDKLog.d(TAG, "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // If the user leaves before the video ends and then comes back, this launches the main
        // activity; once have_init is true, the call does nothing.
        start_activity();
        SDKLog.d(TAG, "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKLog.d(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKLog.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKLog.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKLog.d(TAG, "onDestroy");
    }




}
