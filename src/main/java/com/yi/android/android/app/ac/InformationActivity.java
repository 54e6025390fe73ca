/*
 * Shows a web page in an authenticated WebView and lets the user share it as a link or as an
 * image. initData rewrites the intent's url with user and platform parameters, sets the token and
 * device cookies and loads the page. This activity is passed to CommonController.share at start
 * and after every finished page, and onData stores the returned ShareConModel. The share button
 * reads that model's type to choose how to share, and the preView overlay and its context menu
 * share or save a snapshot of preView1. The activity registers with EventManager in initData and
 * unregisters in onDestroy.
 */
package com.yi.android.android.app.ac;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;
import com.yi.android.android.app.view.window.ShareBottom1WindowManager;
import com.yi.android.event.ShareEvent;
import com.yi.android.js.JsInteration;
import com.yi.android.logic.ActiveController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.model.ShareConModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.DeviceUtils;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.binary.Base64;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationActivity extends BaseActivity implements ViewNetCallBack, ProgressWebView.TitleLisener {

    @Bind(R.id.webView)
    ProgressWebView webView;
    @Bind(R.id.title)
    CommonTitleView title;
    /**
     * Share button; its click runs the share flow, and it also anchors the share popup.
     */
    @Bind(R.id.titleShareIv)
    View titleShareIv;
    /**
     * Overlay shown for image sharing. Once it is visible, a share click captures preView1
     * directly, and a long press opens the save and share context menu.
     */
    @Bind(R.id.preView)
    View preView;
    /**
     * Its drawing cache is the bitmap that is shared or saved for type 4 and from the context
     * menu.
     */
    @Bind(R.id.preView1)
    View preView1;
    @Bind(R.id.moneytv)
    TextView moneytv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.ivQr)
    ImageView ivQr;
    /**
     * Holds the intent's url after initData has appended the X-YY parameters; type 1 shares this
     * value as the link.
     */
    String url = "";
    String pageTitle = "";
    /**
     * Stays null until onData runs, and until then a share click does nothing.
     */
    ShareConModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }


    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }


    @Override
    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);

        // Only logs navigation; the share model is refreshed in onPageFinished instead.
        webView.setPageChanageLisener(new ProgressWebView.PageChanageLisener() {
            @Override
            public void pageChanage(String url) {
                Logger.e("url===== " + url);
            }

        });

        url = getIntent().getStringExtra("url");

        // Asks for the share settings of the url as given in the intent, with this activity as the
        // callback that receives onData.
        CommonController.getInstance().share(this, url);

        // A non-empty intent title also wins over page titles in setTitle.
        String title1 = getIntent().getStringExtra("title");
        if (!StringTools.isNullOrEmpty(title1)) {
            title.setTitleText(title1);
        } else {
            title.setTitleText("活动详情");
        }

        // The check runs on the raw url. For "p?k=v", containAskFH is true, so it becomes
        // "p?k=v&X-YY-ID=<uid>". For "p" it becomes "p?X-YY-ID=<uid>".
        if (!url.contains("X-YY-ID"))
            url += (containAskFH(url) ? "&" : "?") + "X-YY-ID=" + UserController.getInstance().getUid();
        // This always uses "&" because X-YY-ID is already present at this point.
        if (!url.contains("X-YY-PLATFORM=app"))
            url += "&X-YY-PLATFORM=app";

        // Adds a scheme only when the url lacks one. Any url starting with "http", including
        // "https", is left as it is.
        if (!url.startsWith("http"))
            url = "http://" + url;

        writeCach("网页", url);

        // The check prevents a second registration with EventManager, which onDestroy undoes.
        if (!EventManager.getInstance().isRegister(this))
            EventManager.getInstance().register(this);

        Logger.e("url = " + url);
        Logger.e("url = " + UserController.getInstance().getUid());
        webView.loadUrl(url);
        // Cookies are keyed to the final rewritten url, and setCookie persists each one at once.
        setCookie(url, "X-YY-TOKEN=" + UserController.getInstance().getToken());
        // The device cookie is the Base64 of the JSON string from DeviceUtils.getCollectJson.
        setCookie(url, "X-YY-DEVICE=" + new String(new Base64().encode(DeviceUtils.getCollectJson().toString().getBytes())));


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fetching again for each finished page keeps model matched to the page the user
                // is on.
                CommonController.getInstance().share(InformationActivity.this, url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // Page JavaScript can reach a JsInteration instance under the name "control".
        webView.addJavascriptInterface(new JsInteration(), "control");
        // Page titles arrive through setTitle.
        webView.setLisener(this);


        titleShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // The checks run in order: no model, then an incomplete user profile, then an
                    // open preview. Each of them stops the flow before the type is looked at.
                    if (model == null)
                        return;

                    if (!IntentTool.checkUserPerfect(InformationActivity.this))
                        return;

                    // While the overlay is open, a click shares a snapshot of preView1 whatever
                    // the model's type.
                    if (preView.getVisibility() == View.VISIBLE) {
                        preView1.setDrawingCacheEnabled(true);
                        preView1.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                        Bitmap bitmap = preView1.getDrawingCache();
                        ShareBottom1WindowManager.getInstance(InformationActivity.this).setParentAc(InformationActivity.this);
                        ShareBottom1WindowManager.getInstance(InformationActivity.this).shareImage(v, bitmap);
                        return;
                    }

                    // Type 0 blocks sharing. Types 1 and 2 share a link, type 3 shares a
                    // downloaded image, and type 4 shares a snapshot. Any other type does nothing.
                    if (model.getType() == 0) {
                        Toast.makeText(YiApplication.getInstance().getApplicationContext(), "此文不能分享", Toast.LENGTH_LONG).show();
                        return;
                    } else if (model.getType() == 1) {
                        boolean fromAticle = getIntent().getBooleanExtra("fromAticle", false);
                        String aticleIcon = getIntent().getStringExtra("aticleIcon");

                        // The article icon is passed only when the caller set fromAticle and
                        // supplied a non-empty icon; otherwise the shorter show overload is used.
                        if (fromAticle && !StringTools.isNullOrEmpty(aticleIcon)) {
                            ShareBottom1WindowManager.getInstance(InformationActivity.this).show(titleShareIv, pageTitle, pageTitle, url, aticleIcon, fromAticle);
                        } else {
                            ShareBottom1WindowManager.getInstance(InformationActivity.this).show(titleShareIv, pageTitle, pageTitle, url, fromAticle);
                        }
                    } else if (model.getType() == 2) {
                        boolean fromAticle = getIntent().getBooleanExtra("fromAticle", false);
                        String aticleIcon = getIntent().getStringExtra("aticleIcon");

                        if (fromAticle && !StringTools.isNullOrEmpty(aticleIcon)) {
                            // Type 2 shares the server-given title, description and link from the
                            // model in place of the page title and url.
                            ShareBottom1WindowManager.getInstance(InformationActivity.this).show(titleShareIv, model.getTitle(), model.getDesc(), model.getValue(), aticleIcon, fromAticle);
                        } else {
                            ShareBottom1WindowManager.getInstance(InformationActivity.this).show(titleShareIv, model.getTitle(), model.getDesc(), model.getValue(), fromAticle);
                        }
                    } else if (model.getType() == 3) {
                        new AsyncTask() {
                            Bitmap bitmap;

                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    LazyHeaders.Builder builder = new LazyHeaders.Builder();
                                    LazyHeaders lazyHeaders = builder.build();
                                    GlideUrl glideUrl = new GlideUrl(model.getValue(), lazyHeaders);
                                    // get() blocks until the download ends, so the call must stay
                                    // in doInBackground. The two MIN_VALUE sizes ask Glide for the
                                    // image at its original size.
                                    bitmap = Glide.with(InformationActivity.this).load(glideUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                    Logger.e("bitmap = =" + bitmap);
                                    new ImgHandler(bitmap).sendEmptyMessage(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.e("bitmap = =" + e.getLocalizedMessage());
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // Runs on the main thread. bitmap is null if the download failed.
                                ShareBottom1WindowManager.getInstance(InformationActivity.this).shareImage(titleShareIv, bitmap);
                            }
                        }.execute("");

                    } else if (model.getType() == 4) {
                        // The overlay is made visible first so that preView1 can lay out before it
                        // is captured.
                        preView.setVisibility(View.VISIBLE);
                        final Handler handler = new Handler() {
                            @Override
                            public void dispatchMessage(Message msg) {
                                super.dispatchMessage(msg);
                                preView1.setDrawingCacheEnabled(true);
                                preView1.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                                Bitmap bitmap = preView1.getDrawingCache();
                                ShareBottom1WindowManager.getInstance(InformationActivity.this).setParentAc(InformationActivity.this);
                                ShareBottom1WindowManager.getInstance(InformationActivity.this).shareImage(v, bitmap);
                            }
                        };

                        // The capture waits 200 ms after the overlay is shown, so the drawing
                        // cache holds the laid-out preview.
                        handler.sendEmptyMessageDelayed(0, 200);
                    }

                } catch (Exception e) {
                }
            }
        });
        // The popup manager gets this activity as its parent at start, not only on the snapshot
        // path.
        ShareBottom1WindowManager.getInstance(this).setParentAc(this);
        // A long press on the overlay opens the menu built in onCreateContextMenu.
        registerForContextMenu(preView);
    }

    /**
     * Handler that shares the bitmap it was built with, anchored at the share button, each time it
     * dispatches a message. The message contents are ignored.
     */
    public class ImgHandler extends Handler {

        Bitmap bm;

        public ImgHandler(Bitmap bitmap) {
            this.bm = bitmap;
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Logger.e("bitmap = =111" + bm);
            ShareBottom1WindowManager.getInstance(InformationActivity.this).shareImage(titleShareIv, bm);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history first. The activity only handles Back itself
        // when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.zxdetail);
    }

    @Override
    public void onConnectStart(Object extra) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If views were never bound, there is nothing to tear down.
        if (webView == null)
            return;

        ShareBottom1WindowManager.getInstance(this).dismiss();

        webView.removeAllViews();
        // Child views are removed before destroy() releases the WebView.
        webView.destroy();
        if (EventManager.getInstance().isRegister(this))
            EventManager.getInstance().unregister(this);
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object extra, String message) {
    }

    @Override
    public void onData(Serializable data, int timestamp, boolean isCach, Object extra) {
        // Called with the share settings requested in initData and onPageFinished. The cast
        // assumes the data is a ShareConModel, and each call replaces the previous model.
        this.model = (ShareConModel) data;
        moneytv.setText(model.getQrtext());
        contentTv.setText(model.getText());
        Logger.e("qrurl" + model.getQrurl());

        // The QR image is fetched with the app's Accept, User-Agent and token headers, so a
        // request that needs the token can succeed.
        new AsyncTask() {
            Bitmap bitmap;

            @Override
            protected Object doInBackground(Object... params) {
                LazyHeaders.Builder builder = new LazyHeaders.Builder();
                builder.addHeader("Accept", "application/json, text/javascript, */*; q=0.01");
                // The header has the form "YiyiAPP/<version code>(Android;ANDROID <device
                // model>;<OS release>)".
                builder.addHeader("User-Agent", "YiyiAPP/" + Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()) + "(Android;ANDROID " + Build.MODEL + ";" + Build.VERSION.RELEASE + ")");
                builder.addHeader("X-YY-TOKEN", UserController.getInstance().getToken());
                LazyHeaders lazyHeaders = builder.build();
                try {
                    GlideUrl url = new GlideUrl(model.getQrurl(), lazyHeaders);
                    // If the download fails, the exception is dropped and bitmap stays null.
                    bitmap = Glide.with(InformationActivity.this).load(url).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The QR view keeps its old image when no bitmap arrived.
                if (bitmap != null) {
                    ivQr.setImageBitmap(bitmap);
                }
            }
        }.execute("");
    }

    @Override
    public void setTitle(String title) {
        // The intent title takes priority. When it is set, the header is left alone and only
        // pageTitle, used for type 1 shares, takes the intent's value.
        String title1 = getIntent().getStringExtra("title");
        if (StringTools.isNullOrEmpty(title1)) {
            this.title.setTitleText(title);
            this.pageTitle = title;
        } else
            this.pageTitle = title1;
    }

    /**
     * A ShareEvent on any thread is delivered on the main thread and opens the image-share
     * overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareEvent event) {
        preView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Item ids 1, 2 and 3 are the cases handled in onContextItemSelected.
        menu.add(0, 1, 0, "保存本地");
        menu.add(0, 2, 0, "分享微信好友");
        menu.add(0, 3, 0, "分享朋友圈");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        try {
            // The yyzs folder under external storage is created if it is missing, before any save.
            if (!(new File(Environment.getExternalStorageDirectory() + "/yyzs").exists())) {
                (new File(Environment.getExternalStorageDirectory() + "/yyzs")).mkdirs();
            }

            // All three items act on the same snapshot of preView1. When the cache gives no
            // bitmap, the item does nothing.
            preView1.setDrawingCacheEnabled(true);
            preView1.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            Bitmap bitmap = preView1.getDrawingCache();
            switch (item.getItemId()) {
                case 1:
                    if (bitmap != null) {
                        ImageLoader.getInstance(this).saveImageToGallery(this, bitmap);
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (bitmap != null) {
                        // Item 2 passes 0 and item 3 passes 1 to shareImage. Both report share
                        // type 4 to ActiveController.
                        WeixinShareController.getInstance().shareImage(bitmap, 0);
                        ActiveController.getInstance().shareType(4);
                    }
                    break;
                case 3:
                    if (bitmap != null) {
                        WeixinShareController.getInstance().shareImage(bitmap, 1);
                        ActiveController.getInstance().shareType(4);
                    }
                    break;
            }
        } catch (Exception e) {
        }

        // The super result is returned even when the item was handled here.
        return super.onContextItemSelected(item);
    }

    //WebView支持同步写cookie
    //每次都要同步
    public void setCookie(final String url, final String cookie) {
        // Enables cookies and stores one cookie string for the url. It then writes the cookie
        // store to disk so the WebView's requests can send it.
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie);
        // flush() is available from Lollipop; older releases persist through
        // CookieSyncManager.sync().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            manager.flush();
        else {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(getApplicationContext());
            syncManager.sync();
        }
    }

    /**
     * 网站后面是否跟问号
     *
     * @param url 网站地址
     * @return 包含？返回true,否则false
     */
    private boolean containAskFH(final String url) {
        // The url must have at least one character, a "?", then a key with no "/" followed by "="
        // and a value. "p?k=v" matches, while "p" and "p?" do not.
        Pattern pattern = Pattern.compile("^.+\\?[^/]+=.+$");
        return pattern.matcher(url).matches();
    }

}
