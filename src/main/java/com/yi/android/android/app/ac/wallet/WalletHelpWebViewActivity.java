/*
 * Shows a help page in a ProgressWebView. initData loads the "url" extra, or a fixed help page
 * when that extra is empty, and copies each title the view reports into the title bar. The title
 * bar's left button and the back key both step back through web history first, and close the
 * screen only when there is no history left.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;
import com.yi.android.utils.java.StringTools;

public class WalletHelpWebViewActivity extends BaseActivity {

    @Bind(R.id.caseDetailTitle)
    CommonTitleView caseDetailTitle;

    @Bind(R.id.webView)
    ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // Gives the title bar's back arrow the same behaviour as the hardware back key below.
        caseDetailTitle.setOnLeftClickListener(new CommonTitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while there is history to go
        // back through.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);


    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        String url=getIntent().getStringExtra("url");
        // A null or empty url falls back to the built-in help page.
        if(StringTools.isNullOrEmpty(url)){
            webView.loadUrl("http://img.helpdocs.example/app-help-doc/index.html");
        }else{
            webView.loadUrl(url);
        }

        // Page titles reported by the view replace the title bar text as pages load.
        webView.setLisener(new ProgressWebView.TitleLisener() {
            @Override
            public void setTitle(String title) {
                caseDetailTitle.setTitleText(title);
            }
        });
    }

    @Override
    public String obtainTitle() {
        return "帮助指南";
    }
}
