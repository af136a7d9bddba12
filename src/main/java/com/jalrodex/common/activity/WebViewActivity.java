/*
 * Loads the intent's data Uri as a page in a WebView with JavaScript enabled, and intercepts
 * navigation. App links go to native screens; every other URL keeps loading inside the same
 * WebView.
 */
package com.jalrodex.common.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.common.R;
import com.jalrodex.common.route.UriDispatcher;

/**
 * Shows the web page of the intent's data; jalrodex:// links in it go through UriDispatcher.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the app link after UriDispatcher
                // has it. Returning false lets the WebView load the page itself rather than
                // handing it to an outside browser.
                if (url.startsWith("jalrodex://")) {
                    UriDispatcher.getInstance().dispatch(WebViewActivity.this, url);
                    return true;
                }
                return false;
            }
        });
        // Without data, the WebView stays blank.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }
}
