/*
 * Shows a zoomable picture loaded from the url extra, with the title bar text taken from the title
 * extra; everything happens in initView, and initData and initEvent do nothing.
 */
package com.yi.android.android.app.ac;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.ImageLoader;

public class DescImgActivity extends BaseActivity {
    CommonTitleView commonTitleView;
    PhotoView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_desc_img;
    }

    @Override
    protected void initView() {
        commonTitleView = findViewById(R.id.commonTitle);
        iv = findViewById(R.id.iv);
        iv.enable();
        // A missing extra passes null to the image loader and to the title view.
        ImageLoader.getInstance(this).displayImageStart(getIntent().getStringExtra("url"), iv);
        commonTitleView.setTitleText(getIntent().getStringExtra("title"));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "说明";
    }
}
