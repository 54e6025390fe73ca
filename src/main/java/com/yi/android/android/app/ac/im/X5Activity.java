package com.yi.android.android.app.ac.im;

import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImFileMessage;
import android.yi.com.imcore.tool.HttpUtil;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Opens a file (IntentTool.openFile: "path", "size", "name") in the app's WebView. A path that is a
 * URL is first downloaded into the "yiyiFile" folder, the folder the file picker lists, under the
 * file's name; a copy already there with the expected size is opened at once.
 */
public class X5Activity extends BaseActivity {

    CommonTitleView commonTitle;
    TextView fileNameTv;
    TextView fileSizeTv;
    TextView stateTv;
    ProgressBar downProgress;
    View fileInfoLayout;
    WebView webView;

    String path;
    String name;
    long size;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_view;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        fileNameTv = (TextView) findViewById(R.id.fileNameTv);
        fileSizeTv = (TextView) findViewById(R.id.fileSizeTv);
        stateTv = (TextView) findViewById(R.id.stateTv);
        downProgress = (ProgressBar) findViewById(R.id.downProgress);
        fileInfoLayout = findViewById(R.id.fileInfoLayout);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        path = getIntent().getStringExtra("path");
        name = getIntent().getStringExtra("name");
        // A size of 0 means the size is unknown. formatSize then shows "" and any cached copy is
        // accepted.
        size = getIntent().getLongExtra("size", 0);
        if (StringTools.isNullOrEmpty(name) && !StringTools.isNullOrEmpty(path)) {
            // For example, "/sdcard/docs/report.pdf" gives the name "report.pdf".
            name = new File(path).getName();
        }
        commonTitle.setTitleText(name);
        fileNameTv.setText(name);
        fileSizeTv.setText(formatSize(size));
        if (StringTools.isNullOrEmpty(path)) {
            stateTv.setText("文件无法打开");
            return;
        }
        // Any path starting with "http", so https too, counts as remote. Everything else is
        // treated as a local file.
        if (!path.startsWith("http")) {
            show(new File(path));
            return;
        }
        // The download is saved under this folder and name. After a successful download,
        // show(local) opens this same File.
        final File local = new File(Environment.getExternalStorageDirectory() + File.separator + "yiyiFile", name);
        // An existing copy is reused when the size is unknown or its length matches exactly. A
        // copy of a different length, for example a partial earlier download, is downloaded again.
        if (local.exists() && (size <= 0 || local.length() == size)) {
            show(local);
            return;
        }
        downProgress.setVisibility(View.VISIBLE);
        downProgress.setProgress(0);
        stateTv.setText("正在下载");
        ImFileMessage.downLoad(path, name, new HttpUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                if (isFinishing()) {
                    return;
                }
                downProgress.setVisibility(View.GONE);
                show(local);
            }

            @Override
            public void onDownloading(int progress) {
                if (isFinishing()) {
                    return;
                }
                // progress is shown as a percentage, for example "正在下载 40%".
                downProgress.setProgress(progress);
                stateTv.setText("正在下载 " + progress + "%");
            }

            @Override
            public void onDownloadFailed() {
                if (isFinishing()) {
                    return;
                }
                downProgress.setVisibility(View.GONE);
                stateTv.setText("下载失败");
            }
        });
    }

    void show(File file) {
        // A download that reported success but left no file ends here with a message instead of a
        // blank view.
        if (!file.exists()) {
            stateTv.setText("文件不存在");
            return;
        }
        // The info panel is swapped for the WebView only once the file exists.
        fileInfoLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Uri.fromFile(file).toString());
    }

    /**
     * 1024-based units, e.g. 1536 bytes gives "1.50KB"; 0 or less gives "".
     */
    static String formatSize(long length) {
        // Examples: 500 gives "500B" with no decimals, 1048576 gives "1.00MB", and 1073741824
        // gives "1.00GB".
        if (length <= 0) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (length < 1024) {
            return length + "B";
        } else if (length < 1048576) {
            return df.format((double) length / 1024) + "KB";
        } else if (length < 1073741824) {
            return df.format((double) length / 1048576) + "MB";
        }
        return df.format((double) length / 1073741824) + "GB";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history before it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy to release it.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String obtainTitle() {
        return "文件";
    }
}
