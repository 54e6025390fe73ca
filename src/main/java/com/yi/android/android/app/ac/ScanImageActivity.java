/*
 * initData reads the extras, clamps the start index and installs ImagesAdapter, which builds one
 * PhotoView per page as the pager asks for it. A page-change listener keeps the counter in step
 * with the swipes. Both the adapter and the counter read the same images list and isNet flag.
 */
package com.yi.android.android.app.ac;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipes through the "images" extra (URLs when "isNet" is true, otherwise local paths), starting
 * at "index". Each page is zoomable; a tap on it closes the screen.
 */
public class ScanImageActivity extends BaseActivity {

    ViewPager imagesPager;
    TextView indexTv;
    /**
     * Starts empty, so a missing or empty "images" extra gives zero pages and an empty counter
     * instead of a crash.
     */
    List<String> images = new ArrayList<>();
    boolean isNet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_images;
    }

    @Override
    protected void initView() {
        imagesPager = (ViewPager) findViewById(R.id.imagesPager);
        indexTv = (TextView) findViewById(R.id.indexTv);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imagesPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<String> data = getIntent().getStringArrayListExtra("images");
        if (!ListUtil.isNullOrEmpty(data)) {
            images = data;
        }
        isNet = getIntent().getBooleanExtra("isNet", false);
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range start falls back to the first page. For example, index 7 with 5 images
        // opens at "1/5".
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        imagesPager.setAdapter(new ImagesAdapter());
        imagesPager.setCurrentItem(index);
        // Set directly because onPageSelected may not fire for the starting page, such as index 0,
        // which is already current.
        showIndex(index);
    }

    /**
     * One-based counter, e.g. "2/5".
     */
    void showIndex(int position) {
        if (images.isEmpty()) {
            indexTv.setText("");
            return;
        }
        indexTv.setText((position + 1) + "/" + images.size());
    }

    class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ScanImageActivity.this);
            photoView.enable();
            String path = images.get(position);
            // isNet chooses between the network loader and the local-file loader. Both use
            // default_image as the placeholder.
            if (isNet) {
                ImageLoader.getInstance(ScanImageActivity.this, R.drawable.default_image).displayImageCenterInside(path, photoView);
            } else {
                ImageLoader.getInstance(ScanImageActivity.this, R.drawable.default_image).loadLocalImage1(path, photoView);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each page fills the pager. destroyItem removes it again when the pager drops it.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public String obtainTitle() {
        return "查看图片";
    }
}
