/*
 * Shows one recommended service item in a web view. It loads a preference-held base URL joined to
 * the item id passed in the starting intent. initView binds the views, tints the status bar and
 * wires the navigation buttons. initData configures the web view, stores the auth token and device
 * cookies for the URL, then loads it. setCookie writes each cookie and pushes it to storage before
 * the page request goes out.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.DeviceUtils;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.binary.Base64;

public class ProRecommendDetailActivity extends BaseActivity {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.titleTv)
    TextView titleTv;

    @Bind(R.id.backLayout)
    View backLayout;

    @Override
    public String obtainTitle() {
        return getString(R.string.mallRecommendDetail);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_webview;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleTv.setText("服务推荐");
        try{
            // setStatusBarColor exists only from Lollipop and takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; parseColor throws on a bad string, which the
            // catch absorbs.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#1c1a20"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through web history first, so the activity finishes only once the
                // page has no earlier entry.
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
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.updateTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages whose URL contains notice/selected or mall/sku-detail, but not notice?,
                // open the service tab screen; every other URL opens the article list.
                if (webView.getUrl().contains("notice?")) {
                    IntentTool.myArticleList(ProRecommendDetailActivity.this);
                } else if (webView.getUrl().contains("notice/selected")||webView.getUrl().contains("mall/sku-detail")) {
                    IntentTool.proTab(ProRecommendDetailActivity.this);
                }else{
                    IntentTool.myArticleList(ProRecommendDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        ProBaseModel model=(ProBaseModel)getIntent().getSerializableExtra("m");
        // The base is joined to the id with no separator, so base "B" and id 42 give "B42"; the
        // stored value must already end where the id belongs.
        String url = PreferceManager.getInsance().getValueBYkey("wxPreviewSkuDetail") + model.getId() ;
        Logger.e("url = " + url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //其它设置
        webView.getSettings().setUserAgentString("wxpreview");

        // Cookies are stored before loadUrl so the first request already carries them.
        setCookie(url, "X-YY-TOKEN=" + UserController.getInstance().getToken());
        // Base64 keeps the JSON's quotes and commas out of the cookie value.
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
            // CookieSyncManager.getInstance throws unless createInstance ran first, so this order
            // is required on versions before Lollipop.
            CookieSyncManager.createInstance(this.getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }

}
