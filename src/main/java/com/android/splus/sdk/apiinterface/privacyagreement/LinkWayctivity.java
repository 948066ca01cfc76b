/*
 * Shows one of three full-screen screens chosen by the shared UserDataModel field rec_show: a
 * play-limit notice ("1"), an account-deletion screen ("3"), or a two-option contact choice (any
 * other value). onCreate picks a portrait or landscape layout through Phoneuitl.is_pro and then
 * wires the buttons for that mode. Results go back through callbacks stored on UserDataModel
 * (wayBack, ancBack, logout_user_callback), not through an activity result. The deletion flow
 * sends CommonModel.logout_account an action code derived from logout_type, and after a confirmed
 * deletion it clears the saved auto-login preferences. The back key does nothing, so the screen is
 * left only through its own buttons or a process exit.
 */
package com.android.splus.sdk.apiinterface.privacyagreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.Phoneuitl;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.ceyy210608.link_sdk_library.R;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

public class LinkWayctivity extends Activity {
    private static final String TAG = "LinkWayctivity";
    /**
     * Looked up only by the announcement UI, which sets the panel to 95% opacity.
     */
    private LinearLayout bg_lin;


    private TextView connet_tv;

    private Button close;
    private TextView textView;

    private Button logout_close;

    private LinkWebview_Dialog webview_dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rec_show must be non-null here because equals is called on it; "1" selects the limit
        // screen and "3" the deletion screen.
        if (UserDataModel.getInstance().rec_show.equals("1")) {
            //限制游戏
            if(Phoneuitl.is_pro(this)){
                setContentView(R.layout.activity_link_limit);
            }else {
                setContentView(R.layout.activity_link_limit_lan);
            }

        }else if(UserDataModel.getInstance().rec_show.equals("3")){
            //注销账号
            if(Phoneuitl.is_pro(this)){
                setContentView(R.layout.activity_logoutaccount);
            }else {
                setContentView(R.layout.activity_logoutaccount);
            }

        }else {
            // Every other rec_show value, including "", lands here and shows the contact-choice
            // layout.
            if (Phoneuitl.is_pro(this)) {
                setContentView(R.layout.activity_linkway);
            } else {
                setContentView(R.layout.activity_linkway_lan);
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This second dispatch uses the same tests as the layout choice above, so each creatUI
        // method finds its view ids in the layout that was actually inflated.
        if(UserDataModel.getInstance().rec_show.equals("1")){
            creatUI_limit();

        }
        else if(UserDataModel.getInstance().rec_show.equals("3")){
            creatUI_logout();
            // rec_show is cleared only after the deletion screen, so the next launch falls through
            // to the contact-choice branch unless a caller sets it again; "1" is left in place.
            UserDataModel.getInstance().rec_show = "";
        }
        else{
                creatUI_way();
        }
    }


    /**
     * The button reads "details" only when redirect_url has more than one character and
     * is_redirect is "1"; for example, redirect_url "h" (length 1) keeps the OK label. The same
     * test decides whether the close button is visible.
     */
    private void creatUI_announce(){

        bg_lin = findViewById(R.id.anc_lin);
        bg_lin.setAlpha(0.95f);


        View contact_view = findViewById(R.id.link_contact);

        String str = getResources().getString(R.string.anc_ok);
        if(UserDataModel.getInstance().redirect_url!=null && UserDataModel.getInstance().redirect_url.length()>1
                &&UserDataModel.getInstance().is_redirect.equals("1")){
            str = getResources().getString(R.string.anc_details);
        }

        TextView ok_txt = findViewById(R.id.link_ok_text);
        ok_txt.setText(str);

        // Taps are ignored while ancBack is null, so the screen stays up until a callback is
        // registered.
        contact_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserDataModel.getInstance().ancBack != null) {
                    SDKLog.d(TAG, "gg_click----");
                    anc_ok_click();

                }
            }
        });


        textView = findViewById(R.id.anc_title);
        textView.setText(UserDataModel.getInstance().announcement_title);

        close = findViewById(R.id.link_limit_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDataModel.getInstance().ancBack != null) {
                    // With is_intercept "1", closing shows the exit dialog instead of reporting
                    // back; otherwise ancBack gets code "1" and the screen closes.
                    if(UserDataModel.getInstance().is_intercept.equals("1")){
                        close_activity();
                    }else {
                        UserDataModel.getInstance().ancBack.callback("1", "");
                        finish();
                    }
                }
            }
        });


        if(UserDataModel.getInstance().redirect_url!=null &&UserDataModel.getInstance().redirect_url.length()>1
                &&UserDataModel.getInstance().is_redirect.equals("1")){

            close.setVisibility(View.VISIBLE);
        }else {
            close.setVisibility(View.GONE);
        }


        connet_tv = findViewById(R.id.link_limit_tip);
        connet_tv.setText(UserDataModel.getInstance().announcement_content);



    }
    ////点击了公告,执行跳转或者跳老板界面

    private void anc_ok_click(){

        // In the redirect case the H5 verification screen opens on top and this activity is not
        // finished, so the user returns here afterward.
        if(UserDataModel.getInstance().redirect_url!=null &&UserDataModel.getInstance().redirect_url.length()>1
            &&UserDataModel.getInstance().is_redirect.equals("1")){
            //打开h5验证

            Intent intent = new Intent(this, H5VerificationActivity.class);
            startActivity(intent);

            return;
        }else {
            //跳老板界面
            if(UserDataModel.getInstance().is_intercept.equals("1")){
                //跳了老板界面提示即将退出游戏
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        close_activity();
                    }
                });
            }else {
                // ancBack is not null-checked here; the click handler that calls this method
                // checks it first.
                UserDataModel.getInstance().ancBack.callback("1", "");
                finish();
            }

        }
    }


    /**
     * Builds a single-button dialog whose button calls System.exit(0), which ends the whole
     * process rather than only this activity.
     */
    private void close_activity(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Together with the ignored back key, a non-cancelable dialog leaves exiting the game as
        // the only choice.
        builder.setCancelable(false);
        //设置确定按钮，并给按钮设置一个点击侦听，
        builder.setPositiveButton("即将退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
          builder.show();
    }


    private void to_webview(Activity activity, String url){

        webview_dialog = new LinkWebview_Dialog(activity);

    }

    /**
     * Each option reports success code "1" with the choice "1" or "2" through wayBack and then
     * closes; while wayBack is null, taps do nothing.
     */
    private void creatUI_way(){


            findViewById(R.id.way1_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKLog.d(TAG, "gg_click");
                    if (UserDataModel.getInstance().wayBack != null) {
                        UserDataModel.getInstance().wayBack.callback("1", "1");
                        finish();
                    }
                }
            });

            findViewById(R.id.way2_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserDataModel.getInstance().wayBack != null) {
                        UserDataModel.getInstance().wayBack.callback("1", "2");
                        finish();
                    }
                }
            });

    }



    /**
     * OK opens the AIHelp FAQ on top of this screen without finishing it; close finishes without
     * invoking any callback. Both buttons act only when wayBack is set.
     */
    private void creatUI_limit(){


        //ok
        findViewById(R.id.link_limit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserDataModel.getInstance().wayBack!=null){
                    to_aihelp();
                }

            }
        });

        //close
        close = findViewById(R.id.link_limit_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserDataModel.getInstance().wayBack != null){
                    finish();

                }
            }
        });



        connet_tv = findViewById(R.id.link_limit_tip);

    }

    /**
     * Builds an AIHelp FAQ config in which the conversation entry is always shown and the bot page
     * always offers the human-support button, then opens all FAQ sections with it.
     */
    private void to_aihelp() {
        // Use FaqConfig.Builder to define your configurations
        FaqConfig.Builder builder = new FaqConfig.Builder();

        // Conversation config that always shows the human support button on the bot page
        ConversationConfig.Builder conversationConfigBuilder = new ConversationConfig.Builder();
        // Configure and set custom settings to your needs and pass the object to your FaqConfig
        builder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
        builder.setConversationConfig(conversationConfigBuilder.build());
        AIHelpSupport.showAllFAQSections(builder.build());
    }


    private TextView content_mark,logout_content;
    private TextView logout_tip,logout_ok;
    /**
     * Fills the title, note and body from UserDataModel and labels the action button from
     * logout_type: "1" submit, "2" cancel, "3" confirm; any other value keeps the layout's default
     * label.
     */
    private void creatUI_logout(){
        logout_tip = findViewById(R.id.anc_title);
        logout_tip.setText(UserDataModel.getInstance().logout_title);
        //close
        logout_close = findViewById(R.id.link_limit_close);
        logout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKLog.d(TAG, "logout_close");
                finish();
            }
        });

        content_mark = findViewById(R.id.link_limit_tip);
        content_mark.setText(UserDataModel.getInstance().logout_content_mark);

        logout_content = findViewById(R.id.link_limit_content);
        logout_content.setText(UserDataModel.getInstance().logout_content);

        logout_ok = findViewById(R.id.logout_ok_text);
       if(UserDataModel.getInstance().logout_type.equals("1")){  //未申请
           logout_ok.setText(getResources().getString(R.string.submit_delete));
       }else if(UserDataModel.getInstance().logout_type.equals("2")){//审核中
           logout_ok.setText(getResources().getString(R.string.cancle_delete));
       }else if(UserDataModel.getInstance().logout_type.equals("3")){//审核通过
           logout_ok.setText(getResources().getString(R.string.sure_delete));
       }
        logout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKLog.d(TAG, "logout_ok");
                sure_click();
            }
        });



    }
    /**
     * Maps logout_type to the server action code: "1" sends "1" (apply), "2" sends "-1"
     * (withdraw), and "3" asks for confirmation before sending "2". Only a callback code of "1"
     * closes the screen; any other code leaves it open with no message.
     */
    private void sure_click(){
        if(UserDataModel.getInstance().logout_type.equals("1")){   //1=申请注销
            SDKLog.d(TAG, "sure_click1");
            CommonModel.getInstance().logout_account(this, "1", new CommonCallBack() {
                @Override
                public void callback(String code, String message) {
                    if (code.equals("1")) {
                        // A successful application shows a local tip string, while a successful
                        // withdrawal shows the server's message.
                        String tip = LinkWayctivity.this.getResources().getString(R.string.logout_tips);
                        CommonModel.getInstance().showMsg(LinkWayctivity.this,tip);
                        finish();
                    }
                }
            });

        }else if(UserDataModel.getInstance().logout_type.equals("2")){  //-1=取消注销
            SDKLog.d(TAG, "sure_click2");
            CommonModel.getInstance().logout_account(this, "-1", new CommonCallBack() {
                @Override
                public void callback(String code, String message) {
                    if (code.equals("1")) {
                        CommonModel.getInstance().showMsg(LinkWayctivity.this,message);
                        finish();
                    }
                }
            });


        }else if(UserDataModel.getInstance().logout_type.equals("3")){ //2=立即注销

            SDKLog.d(TAG, "sure_click3");
            show_delecttips();

        }
    }

    private void show_delecttips(){
        // The positive button, labelled cancel, only dismisses the dialog; the negative button
        // sends action "2" and, on code "1", moves on to the final notice.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.tip_delete))
                .setPositiveButton(getResources().getString(R.string.cancle_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).setNegativeButton(getResources().getString(R.string.now_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        CommonModel.getInstance().logout_account(LinkWayctivity.this, "2", new CommonCallBack() {
                            @Override
                            public void callback(String code, String message) {
                                if (code.equals("1")) {
                                    showdele();

                                }
                            }
                        });

                    }
                }).setCancelable(false).show();

    }

    /**
     * The final notice has a single non-cancelable button, so the user must go through the
     * sign-out steps below.
     */
    private void showdele() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.tip_delete1))
                .setNegativeButton(getResources().getString(R.string.out_game), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //登录状态失效,需要重新登录
                        SharedPreferences sharedPreferences = getSharedPreferences("autoLogin", MODE_PRIVATE);
                        // The in-memory oauth_code and the three saved login keys are cleared so
                        // that the next start cannot log in automatically with the deleted
                        // account.
                        UserDataModel.getInstance().oauth_code = "";
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("loginType", "");
                        edit.putString("oauth_code", "");
                        edit.putString("login_time", "");
                        // commit writes synchronously, so the cleared values are stored before the
                        // host's logout callback runs.
                        edit.commit();
                        UserDataModel.getInstance().roleDataJsonString = "";

                        // The host gets code "1" so it can return to its login flow; if no
                        // callback is set, the screen simply closes.
                        if(UserDataModel.getInstance().logout_user_callback!=null){
                            UserDataModel.getInstance().logout_user_callback.callback("1", "");
                        }

                        finish();

                    }
                }).setCancelable(false).show();

    }

    /**
     * Leaving the body empty consumes the back key, so dialogs and screens here close only through
     * their buttons.
     */
    @Override
    public void onBackPressed() {
        // back key is ignored on this screen
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }
}
