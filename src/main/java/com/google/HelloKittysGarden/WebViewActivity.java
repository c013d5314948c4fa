/*
 * Opens a single page in the WebView of the webview layout, reading the address once in onCreate.
 */
package com.google.HelloKittysGarden;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrario.google.helloKittyGarden.R;

/**
 * Shows one web page, whose address comes in the starting Intent under EXTRA_URL.
 */
public class WebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        WebView webView = (WebView) findViewById(R.id.webView1);
        // Links open inside this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, nothing is loaded and the view stays empty.
        if (url != null)
            webView.loadUrl(url);
    }
}
