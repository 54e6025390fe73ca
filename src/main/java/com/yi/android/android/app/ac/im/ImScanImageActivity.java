/*
 * Pages full-screen through the image messages passed in the "images" extra, starting at the
 * "index" extra. Each page is a zoomable PhotoView that loads the small url and then the big one.
 * A "(n/total)" label tracks the page. The save button stores the big image of the page last
 * selected, and both back controls and the back key close the screen.
 */
package com.yi.android.android.app.ac.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yi.com.imcore.request.model.ImImageMsgTypeReq;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.view.photoview.PhotoView;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImScanImageActivity extends Activity {
    @Bind(R.id.indexTv)
    TextView indexTv;
    @Bind(R.id.imagePager)
    ViewPager imagePager;
    List<ImImageMsgTypeReq> images = null;

    /**
     * Position of the page last reported by onPageSelected; the save button uses it to pick the
     * image to store.
     */
    int index = 0;
    String currentPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_image);

        // Views are bound first because initEvent and initData both use indexTv and imagePager.
        initView();

        initEvent();

        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_scan_image;
    }


    protected void initView() {
        ButterKnife.bind(this);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.textBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.saveTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Saves the big-size url of the current image. Any exception, including one
                    // from a null or empty list, shows a failure toast instead of the success one.
                    ImageLoader.getInstance(ImScanImageActivity.this).loadimageTophoneOUt(images.get(index).getBig().getUrl());
                    ToastTool.show("保存成功");
                }catch (Exception e){
                    ToastTool.show("保存失败");
                }
            }
        });

    }


    protected void initEvent() {
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                if (!ListUtil.isNullOrEmpty(images)) {
                    // The label is 1-based: position 2 of 5 images shows "(3/5)".
                    indexTv.setText("(" + (position + 1) + "/" + images.size() + ")");
                }


                imagePager.setCurrentItem(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void initData() {
        // The extra is cast to a list of ImImageMsgTypeReq. If it is null or empty, the method
        // returns before any adapter is set, so the pager stays blank and the label keeps its
        // layout text.
        images = (List<ImImageMsgTypeReq>) getIntent().getSerializableExtra("images");
        // Without an "index" extra the gallery opens on the first image.
        int ind = getIntent().getIntExtra("index", 0);
        if (ListUtil.isNullOrEmpty(images)) {
            return;
        }

        // The label is set here because the initial position is shown without relying on the
        // page-change listener.
        indexTv.setText("(" + (ind + 1) + "/" + images.size() + ")");
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(images);
        imagePager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive; pages further away go through
        // destroyItem.
        imagePager.setOffscreenPageLimit(1);
        imagePager.setCurrentItem(ind);
    }

    class ImagePagerAdapter extends PagerAdapter {
        List<ImImageMsgTypeReq> images = new ArrayList<>();
        public ImagePagerAdapter(List<ImImageMsgTypeReq> images) {
            this.images = images;
        }

        /**
         * Views stay in this map while attached. destroyItem removes and detaches them, so a
         * cached view is attached and instantiateItem returns it without adding it again.
         */
        HashMap<Integer, View> list = new HashMap<>();

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return ListUtil.isNullOrEmpty(images) ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = list.get(position);
            if (view == null) {
                // The page is inflated without a parent and is added to the container explicitly
                // below.
                view = getLayoutInflater().inflate(R.layout.activity_scan_dis_image, null);
                view.findViewById(R.id.mainToolbar).setVisibility(View.GONE);
                PhotoView imageView = (PhotoView) view.findViewById(R.id.imagePager);
                imageView.enable();
                // A transparent placeholder shows until the image load fills the view.
                imageView.setImageResource(R.color.transparence);

                imageView.setLongClickable(true);
                // The small and big urls of the same message are both handed to loadImage.
                DisplayUtil.loadImage(ImScanImageActivity.this, imageView, images.get(position).getSmall().getUrl(), images.get(position).getBig().getUrl());

                container.addView(view);
                list.put(position, view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cache entry is dropped with the view, so revisiting the position inflates and
            // loads a fresh page.
            container.removeView((View) object);
            list.remove(position);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here without passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
