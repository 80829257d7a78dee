/*
 * Fills the whole activity with a WebView that runs JavaScript and opens the extra's link. The
 * WebViewClient keeps clicked links loading in this view instead of handing them to another app.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the link of its "key_alert_link" extra in a WebView.
 */
public class WebViewDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("key_alert_link"));
    }
}
