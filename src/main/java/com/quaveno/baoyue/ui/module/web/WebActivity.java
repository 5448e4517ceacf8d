/*
 * Opens the URL from the "url" extra in a WebView, under a title taken from the "title" extra;
 * start is how callers supply both.
 */
package com.quaveno.baoyue.ui.module.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

/**
 * Shows a web page under the title bar.
 */
public class WebActivity extends BaseTitleActivity {

    private WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(getIntent().getStringExtra("title"));
        webView = getView(R.id.web_view);
        // JavaScript is turned on so scripted pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and leaves the screen only when there is no
        // page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
