/*
 * Opens a web page in an in-app WebView and can save a snapshot of it as a JPEG. initData adds the
 * user's token and platform to the url when they are missing, loads it, and exposes a JsInteration
 * object to page scripts as control. Same-host links stay inside the WebView, while links to other
 * hosts go to an external app. The cut button starts CutThread, which grabs the WebView's drawing
 * cache on the UI thread, writes it to external storage in the background and returns the file
 * path as the activity result.
 */
package com.yi.android.android.app.ac;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.js.JsInteration;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.im.FileUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;

/**
 * 通用的WebView
 */
public class ComonWebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.title)
    CommonTitleView titleView;
    @Bind(R.id.cutImag)
    TextView cutImag;
    /**
     * 图片处理对话框
     */
    RunProgressDialog uploaddialog;


    @Override
    protected void initView() {

        ButterKnife.bind(this);
        uploaddialog = DialogFacory.getInstance().createProgressRunDialog(this, "图片处理中，请稍后");
        // needCut defaults to true when the extra is absent; initData still hides the button when
        // there is no title.
        cutImag.setVisibility(getIntent().getBooleanExtra("needCut",true)?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);

        // The url extra must be present, since contains is called on it directly.
        String url = getIntent().getStringExtra("url");
        if (!url.contains("X-YY-TOKEN")) {
            // The separator depends on whether a query already exists: "page" becomes
            // "page?X-YY-TOKEN=<token>&X-YY-PLATFORM=app", while "page?a=1" becomes
            // "page?a=1&X-YY-TOKEN=<token>&X-YY-PLATFORM=app".
            url += (url.contains("?") ? "&" : "?") + "X-YY-TOKEN=" + UserController.getInstance().getToken() + "&X-YY-PLATFORM=app";

        }
        // 日志中隐藏 token
        Logger.e("url " + url.replaceAll("X-YY-TOKEN=[^&]*", "X-YY-TOKEN=***"));
        String text=getIntent().getStringExtra("title");
        // Without a title the cut button is hidden, whatever needCut said.
        if (StringTools.isNullOrEmpty(text)){
            cutImag.setVisibility(View.GONE);
        }
        titleView.setTitleText(text);
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsInteration(), "control");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drops these interface names on API 11 and above; the control interface added above
            // is kept.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        cutImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CutThread().execute("");
            }
        });


        // Host of the final url, after the token parameters were added; links to any other host
        // leave the WebView.
        final String host = Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //外站链接交给浏览器打开，不带 control 接口
                if (!TextUtils.equals(host, Uri.parse(url).getHost())) {
                    // Other hosts open through ACTION_VIEW; if no app can handle the intent the
                    // click is dropped, and returning true keeps the WebView on its current page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
                //使用WebView加载显示url
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许运行JS
        webView.requestFocus();//获得焦点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);//不允许JS自动打开窗口
        webView.addJavascriptInterface(new JsInteration(), "control");//JsInteration 实例映射为 js 对象 control

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时网页后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Back steps through page history first; the activity's normal back handling runs only
            // when there is no history left.
            webView.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.gwrz);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_webview;
    }


    /**
     * Captures the WebView, saves the image and returns its path; the steps that touch views run
     * in onPreExecute and onPostExecute on the UI thread, and only the file write runs in
     * doInBackground.
     */
    public class CutThread extends AsyncTask {
        String fileDir = "yyzs";
        /**
         * Replaced with a full timestamped path in doInBackground before it is used.
         */
        private String saveFileName = fileDir + File.separator + "cutImg.jpg";
        Bitmap tBitmap;
        Intent intent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploaddialog.show();
            intent = new Intent();
            // Creates the yyzs folder under external storage when it is missing, so the write in
            // doInBackground has a target.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fileDir);
            if (!file.exists()) {
                new File(Environment.getExternalStorageDirectory() + "/" + fileDir).mkdirs();
            }
            // The drawing cache is enabled before getDrawingCache is called; it is turned off
            // again in onPostExecute after a capture.
            webView.setDrawingCacheEnabled(true);
            webView.setDrawingCacheQuality(WebView.DRAWING_CACHE_QUALITY_AUTO);
            // 获取webView快照
            tBitmap = webView.getDrawingCache();
            if (tBitmap != null) {
                Toast.makeText(getApplicationContext(), "截图成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "截图失败，请使用系统截图", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (tBitmap != null) {
                // Each capture gets its own name: the current time in milliseconds followed by
                // cutimg.jpg, inside the yyzs folder.
                saveFileName = Environment.getExternalStorageDirectory() + "/" + fileDir + File.separator + System.currentTimeMillis() + "cutimg.jpg";
                FileUtil.createFile1(tBitmap, saveFileName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            uploaddialog.dismiss();
            // On success the caller receives the file path in the path extra and this screen
            // closes; with no bitmap only the dialog closes and the screen stays open.
            if (tBitmap != null) {
                intent.putExtra("path", saveFileName);
                setResult(RESULT_OK, intent);
                webView.setDrawingCacheEnabled(false);
                finish();

            }
        }

    }
}
