/*
 * initView configures the WebView and installs a client that loads every link inside this view.
 * initData then loads the "url" extra. The back key and the title bar's left button both step back
 * through the page history, and close the screen only when there is none. The ProgressWebView
 * title callback puts each page's title in the header.
 */
package com.yi.android.android.app.ac;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;
import com.yi.android.utils.java.StringTools;

/**
 * Shows the web page of the "url" extra, titled with the page's own title. Links open in the
 * same view, and back steps back through them first.
 */
public class WebViewActivity extends BaseActivity {

    CommonTitleView commonTitle;
    ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        webView = (ProgressWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript is on. Wide viewport with overview mode scales wide pages to the screen
        // width. Pinch zoom works without on-screen zoom buttons.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the navigation inside this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initEvent() {
        commonTitle.setOnLeftClickListener(new CommonTitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The left title button mirrors the back key: it goes back through the history
                // first, then closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.setLisener(new ProgressWebView.TitleLisener() {
            @Override
            public void setTitle(String title) {
                commonTitle.setTitleText(title);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty URL leaves a blank page.
        if (StringTools.isNullOrEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while there is history to go back to. Otherwise the
        // default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy to release its resources.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String obtainTitle() {
        return "网页";
    }
}
