package com.yi.android.android.app.ac;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;
import com.yi.android.utils.java.StringTools;

/**
 * Shows an agreement as a web page. "type" 1 is the privacy agreement of the certification screen,
 * whose address comes with the app config (pref "cerDoc"); any other type, or none, is the user
 * agreement, whose address comes with the share config (UserController.getAgreementUrl). "title" names the page; without it the title is "用户协议".
 */
public class AgreementActivity extends BaseActivity {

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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        commonTitle.setTitleText(StringTools.isNullOrEmpty(title) ? "用户协议" : title);
        int type = getIntent().getIntExtra("type", 0);
        String url = UserController.getInstance().getAgreementUrl();
        if (type == 1) {
            String cerDoc = PreferceManager.getInsance().getValueBYkey("cerDoc");
            if (!StringTools.isNullOrEmpty(cerDoc)) {
                url = cerDoc;
            }
        }
        if (!StringTools.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String obtainTitle() {
        return "协议";
    }
}
