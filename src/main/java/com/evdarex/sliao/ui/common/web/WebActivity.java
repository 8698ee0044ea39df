package com.evdarex.sliao.ui.common.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdarex.uikit.activity.BaseActivity;
import com.lsx.siyu.R;

import app.webview.bridge.ThrottledClickListener;
import app.webview.bridge.WebViewBridge;

/**
 * The app's web page: loads the address it is started with, with the page-to-app bridge added.
 */
public class WebActivity extends BaseActivity {

    public static final String ARG_URL = WebActivity.class.getName() + ".arg_url";
    public static final String ARG_TITLE = WebActivity.class.getName() + ".arg_title";

    public WebView webView;
    public TextView titleView;

    public static void forwardReturnClick(WebActivity activity, View view) {
        activity.onReturnClick(view);
    }

    /** The address the screen was started with. */
    public String getUrl() {
        return getIntent().getStringExtra(ARG_URL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_web;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_return).setOnClickListener(new ThrottledClickListener(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page, so the return click can walk back through them.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebViewBridge(webView), "android");

        titleView.setText(getIntent().getStringExtra(ARG_TITLE));
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void onReturnClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
