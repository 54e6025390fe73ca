package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;

/**
 * A certificate image from the "url" extra, zoomable. Started for a result (the certification
 * screens), it also offers "选择照片": the picked image's path goes back under "path" with
 * RESULT_OK.
 */
public class AuthenImagActivity extends BaseActivity {

    CommonTitleView commonTitle;
    PhotoView imageIv;
    View chooseTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_image;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        imageIv = (PhotoView) findViewById(R.id.imageIv);
        chooseTv = findViewById(R.id.chooseTv);
        imageIv.enable();
        commonTitle.setTitleText("证件照片");
        // Only a caller waiting for a result gets a picked image back.
        chooseTv.setVisibility(getCallingActivity() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initEvent() {
        chooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.openImageSingleChooseActivity(AuthenImagActivity.this, null, 1);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (StringTools.isNullOrEmpty(url)) {
            return;
        }
        if (url.startsWith("/")) {
            ImageLoader.getInstance(this, R.drawable.default_image).loadLocalImage1(url, imageIv);
        } else {
            ImageLoader.getInstance(this, R.drawable.default_image).displayImageCenterInside(url, imageIv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 902 || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> select = data.getStringArrayListExtra("select_result");
        if (ListUtil.isNullOrEmpty(select)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", select.get(0));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String obtainTitle() {
        return "证件照片";
    }
}
