package com.android.splus.sdk.apiinterface.privacyagreement;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserDataModel;

/**
 * The mini game's web page at the "url_str" extra. The page reports its result by calling
 * LinkSdk.gameOver(dou, info) (the JS_NAME object); that keeps the values and closes the page.
 * When the activity closes, by that report, Close, back or destruction, UserDataModel.gamesBack
 * gets (dou, info) exactly once: the reported values, or ("", "") when the player left without a
 * report.
 */
public class H5GamesActivity extends Activity {
    private static final String TAG = "H5GamesActivity";
    /** The name the page reaches the reporting object by. */
    public static final String JS_NAME = "LinkSdk";

    private WebView webView;
    private String dou = "";
    private String info = "";
    private boolean answered = false;

    /**
     * The object the page calls; WebView calls it off the UI thread, so it hands over to it.
     */
    public class GameBridge {
        @JavascriptInterface
        public void gameOver(final String gameDou, final String gameInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.d(TAG, "gameOver dou:" + gameDou + " info:" + gameInfo);
                    dou = gameDou == null ? "" : gameDou;
                    info = gameInfo == null ? "" : gameInfo;
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url_str");
        SDKLog.d(TAG, "url: " + url);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new GameBridge(), JS_NAME);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void finish() {
        answer();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        answer();
        super.onDestroy();
    }

    private void answer() {
        if (answered) {
            return;
        }
        answered = true;
        CommonCallBack back = UserDataModel.getInstance().gamesBack;
        SDKLog.d(TAG, "closed, dou:" + dou + " info:" + info);
        if (back != null) {
            back.callback(dou, info);
        }
    }
}
