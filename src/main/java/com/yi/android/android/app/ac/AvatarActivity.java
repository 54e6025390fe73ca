package com.yi.android.android.app.ac;

import android.view.View;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.ImageLoader;

/**
 * Shows the avatar of the "url" extra full screen, zoomable. A tap closes it.
 */
public class AvatarActivity extends BaseActivity {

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
