/*
 * Shows a web page in a BaseWebViewActivity subclass. It reads the URL and the title from
 * launching Intent extras, which start() writes under URL_KEY and PAGE_TITLE.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.content.Context;
import android.content.Intent;

import com.selrezo.sanzhaiyingsheng.base.BaseWebViewActivity;

/**
 * 描述：网页
 * activity
 * <p>
 */

public class CommonWebViewActivity extends BaseWebViewActivity {

    private static final String TAG = "CommonWebViewActivity";

    private static final String URL_KEY = "load_url";
    private static final String PAGE_TITLE = "page_title";

    @Override
    public String getLoadUrl() {
        // Yields null when there is no Intent, or when the activity was launched without this
        // extra.
        if (null != getIntent()) {
            return getIntent().getStringExtra(URL_KEY);
        }
        return null;
    }

    @Override
    public String getPageTitle() {
        if (null != getIntent()) {
            return getIntent().getStringExtra(PAGE_TITLE);
        }
        return null;
    }

    /**
     * The only shown place that puts both extras on the Intent; either argument may be null and is
     * passed through unchanged.
     */
    public static void start(Context context, String loadUrl, String pageTitle) {
        Intent starter = new Intent(context, CommonWebViewActivity.class);
        starter.putExtra(URL_KEY, loadUrl);
        starter.putExtra(PAGE_TITLE, pageTitle);
        context.startActivity(starter);
    }
}
