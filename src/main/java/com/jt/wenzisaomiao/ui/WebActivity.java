/*
 * Shows one web page in a WebView, with the title and address taken from the intent extras read in
 * initData.
 */
package com.jt.wenzisaomiao.ui;

import android.webkit.WebView;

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
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("name"));
        // webView is assigned in initView, so this relies on initView having run first.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
