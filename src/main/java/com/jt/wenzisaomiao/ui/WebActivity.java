package com.jt.wenzisaomiao.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jt.wenzisaomiao.R;
import com.jt.wenzisaomiao.base.BaseActivity;

/**
 * @description: 网页，"url" 为地址，"name" 为标题
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.wv_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页打开，不跳浏览器
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("name"));
        webView.loadUrl(getIntent().getStringExtra("url"));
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
