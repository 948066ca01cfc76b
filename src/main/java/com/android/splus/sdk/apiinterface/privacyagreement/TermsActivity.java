package com.android.splus.sdk.apiinterface.privacyagreement;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.splus.sdk.apiinterface.SDKLog;

/**
 * A web page (privacy policy, terms of service, announcement details) at the "url_str" extra, with
 * a Close button; back closes it too. The SDK's other web pages differ only in their address.
 */
public class TermsActivity extends Activity {
    private static final String TAG = "TermsActivity";
    private WebView webView;

    /**
     * The address this screen shows.
     */
    protected String pageUrl() {
        return getIntent().getStringExtra("url_str");
    }

    protected void setUpWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = pageUrl();
        SDKLog.d(TAG, getClass().getSimpleName() + " url: " + url);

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
        setUpWebView(webView);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
