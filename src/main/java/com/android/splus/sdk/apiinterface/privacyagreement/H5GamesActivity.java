package com.android.splus.sdk.apiinterface.privacyagreement;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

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
public class H5GamesActivity extends TermsActivity {
    private static final String TAG = "H5GamesActivity";
    /** The name the page reaches the reporting object by. */
    public static final String JS_NAME = "LinkSdk";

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
    protected void setUpWebView(WebView webView) {
        super.setUpWebView(webView);
        webView.addJavascriptInterface(new GameBridge(), JS_NAME);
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
