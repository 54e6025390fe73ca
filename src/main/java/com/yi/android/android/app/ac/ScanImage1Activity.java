/*
 * Shows one image full screen in a PhotoView, with a back button that closes the activity. It
 * extends Activity directly, so onCreate sets the layout and binds the views itself. It then loads
 * the image named by the small and path intent extras through DisplayUtil.loadImage1.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.DisplayUtil;

public class ScanImage1Activity extends Activity {
    @Bind(R.id.imagePager)
    PhotoView imagePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_dis_image);
        ButterKnife.bind(this);
        imagePager.enable();
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**
         * 图片显示
         */
        DisplayUtil.loadImage1(this, imagePager, getIntent().getStringExtra("small"),
                getIntent().getStringExtra("path"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
