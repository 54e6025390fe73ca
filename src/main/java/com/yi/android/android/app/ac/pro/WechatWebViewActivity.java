/*
 * Loads the URL passed in the "url" intent extra in a web view with DOM storage and JavaScript on,
 * after storing the user's token and encoded device data as cookies for that URL. The back text
 * and the hardware back key step through web history before closing; the close text and back
 * layout finish at once.
 */
package com.yi.android.android.app.ac.pro;

import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.DeviceUtils;
import com.yi.android.utils.android.binary.Base64;

public class WechatWebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.backLayout)
    View backLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_webview;
    }

    @Override
    protected void initView() {
        try{
            // setStatusBarColor is available from Lollipop only; parseColor failures are caught so
            // the screen still opens.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#1c1a20"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        ButterKnife.bind(this);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //其它设置
        webView.getSettings().setUserAgentString("wxpreview/" + UserController.getInstance().getUid());
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes only when the page has no earlier history entry.
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
        findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both cookies are stored before loadUrl so the first request carries them; the device
        // cookie is Base64 so the JSON's quotes and commas stay out of the value.
        setCookie(url, "X-YY-TOKEN=" + UserController.getInstance().getToken());
        setCookie(url, "X-YY-DEVICE=" + new String(new Base64().encode(DeviceUtils.getCollectJson().toString().getBytes())));
        webView.loadUrl(url);
    }

    public void setCookie(String Url, String Cookie) {
        CookieManager cookieManager = CookieManager.getInstance();//创建cookie管理者
        cookieManager.setAcceptCookie(true);//设置是否允许cookie的存在
        cookieManager.setCookie(Url, Cookie);//一个参数是网址,第二个是要存储的cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //在设置了cookie后写入存储
            cookieManager.flush();
        } else {
            // createInstance must precede getInstance, which otherwise throws; Lollipop and later
            // use flush instead.
            CookieSyncManager.createInstance(this.getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, the key steps back and skips super, so the activity stays open;
        // otherwise super handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String obtainTitle() {
        return "预览详情";
    }
}
