/*
 * Opens the privacy policy address from the string resources inside the app's own WebView screen.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy page inside the app.
 */
public class PrivacyWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web_view);
        WebView webView = (WebView) findViewById(R.id.privacyWebView);
        // A plain WebViewClient keeps links tapped on the page loading in this same WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.privacyPolicyLink));
    }
}
