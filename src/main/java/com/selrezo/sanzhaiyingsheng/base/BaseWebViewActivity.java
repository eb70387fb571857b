/*
 * Base for screens that show one web page. Subclasses supply the address and the title, and
 * initView sets the title, finds the WebView and loads the page.
 */
package com.selrezo.sanzhaiyingsheng.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.selrezo.sanzhaiyingsheng.R;

/**
 * A web page under the title bar: loads getLoadUrl() with the title getPageTitle().
 */
public abstract class BaseWebViewActivity extends BaseTitleActivity {
    protected WebView webView;

    public abstract String getLoadUrl();

    public abstract String getPageTitle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        title_text.setText(getPageTitle());
        webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links the page opens load inside this WebView instead of going
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getLoadUrl());
    }
}
