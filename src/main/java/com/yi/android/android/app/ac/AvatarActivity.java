package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;

import java.util.ArrayList;

/**
 * Shows the avatar of the "url" extra full screen, zoomable. A tap closes it; 更换头像 picks one
 * picture, crops it (CropImageActivity, then SubmitAvatarActivity uploads it) and closes once the
 * new avatar is set.
 */
public class AvatarActivity extends BaseActivity {

    private static final int CROP_IMAGE_RESULT = 1020;

    PhotoView avatarIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_view;
    }

    @Override
    protected void initView() {
        avatarIv = (PhotoView) findViewById(R.id.avatarIv);
        avatarIv.enable();
    }

    @Override
    protected void initEvent() {
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.changeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.openImageSingleChooseActivity(AvatarActivity.this, new ArrayList<String>(), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 902) {
            ArrayList<String> resultlist = data.getStringArrayListExtra("select_result");
            if (!ListUtil.isNullOrEmpty(resultlist)) {
                IntentTool.startCropImage(this, resultlist.get(0), 400, 400, CROP_IMAGE_RESULT);
            }
        } else if (requestCode == CROP_IMAGE_RESULT) {
            finish();
        }
    }

    @Override
    protected void initData() {
        ImageLoader.getInstance(this, R.drawable.default_image).displayImageCenterInside(getIntent().getStringExtra("url"), avatarIv);
    }

    @Override
    public String obtainTitle() {
        return "头像";
    }
}
