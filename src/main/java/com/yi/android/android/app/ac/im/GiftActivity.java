/*
 * Shows a gift popup for an ImGiftModel passed in the intent's m extra. onCreate sets a default
 * layout, then initView picks one of two layouts from the model's background template and fills in
 * name, remark, description and avatar images. The animated GIF is fetched through
 * ResourseController; when its handler receives a message, the file is loaded into a GifDrawable
 * and shown. Any exception during creation finishes the activity, and both layouts close on the OK
 * button or when needShow returns false.
 */
package com.yi.android.android.app.ac.im;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.logic.ResourseController;
import com.yi.android.model.ImGiftModel;
import com.yi.android.utils.android.ImageLoader;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GiftActivity extends Activity {


    protected int getLayoutId() {
        return R.layout.window_gift1;
    }

    public String obtainTitle() {
        return null;
    }


    /**
     * Read from the intent in initView and used by both layout setups and by their download
     * handlers.
     */
    ImGiftModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or wrongly typed m extra makes initView throw when it reads the model, which
        // lands here and closes the screen.
        try {
            setContentView(getLayoutId());
            initView();
        } catch (Exception e) {
            finish();
        }
    }

    protected void initView() {
        model = (ImGiftModel) getIntent().getSerializableExtra("m");
        // Background template 0 selects window_gift1; any other value, such as 1 or 2, selects
        // window_gift2.
        if (model.getBgTpl() == 0) {
            setModel0();
        } else {
            setModel2();
        }
    }

    private void setModel0() {
        // This replaces the layout set in onCreate, so the views must be looked up after it.
        setContentView(R.layout.window_gift1);
        TextView okTv = findViewById(R.id.okTv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GifImageView iv = findViewById(R.id.iv);
        ImageView headView = findViewById(R.id.headView);
        TextView nameTv = findViewById(R.id.nameTv);
        TextView remarkTv = findViewById(R.id.remarkTv);
        TextView descTv = findViewById(R.id.descTv);
        if (model == null) {
            finish();
            return;
        }
        if (!model.needShow()) {
            finish();
            return;
        }
        nameTv.setText(model.getRealName());
        remarkTv.setText(model.getRemark());
        descTv.setText(model.getRpDesc());

        ImageLoader.getInstance(this).displayImage(model.getWxUserAvatar(), headView);
        // A Handler built with no looper argument attaches to the creating thread's looper, here
        // the UI thread, so the ImageView is updated there. Any message, whatever its content,
        // triggers the load, and a failure leaves the image empty.
        Handler yahDanLoadHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    GifDrawable gifFromFile = new GifDrawable(ResourseController.getInstace().getLHUri(model.getGifUrl()));
                    iv.setImageDrawable(gifFromFile);
                } catch (Exception e) {

                }
            }
        };
        ResourseController.getInstace().downLoadYH(model.getGifUrl(), yahDanLoadHandler);
    }

    public void setModel2() {
        setContentView(R.layout.window_gift2);
        TextView okTv = findViewById(R.id.okTv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView headView = findViewById(R.id.headView);
        GifImageView iv = findViewById(R.id.iv);
        ImageView avarIv = findViewById(R.id.avarIv);
        TextView nameTv = findViewById(R.id.nameTv);
        TextView remarkTv = findViewById(R.id.remarkTv);
        TextView descTv = findViewById(R.id.descTv);
        if (!model.needShow()) {
            finish();
            return;
        }
        ImageLoader.getInstance(this).displayImage(model.getWxUserAvatar(), headView);
        // This layout also shows the image from getRpImgUrl, which window_gift1 does not use.
        ImageLoader.getInstance(this).displayImage(model.getRpImgUrl(), avarIv);
        nameTv.setText(model.getRealName());
        remarkTv.setText(model.getRemark());
        descTv.setText(model.getRpDesc());
        Handler yahDanLoadHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    GifDrawable gifFromFile = new GifDrawable(ResourseController.getInstace().getLHUri(model.getGifUrl()));
                    iv.setImageDrawable(gifFromFile);
                } catch (Exception e) {

                }
            }
        };
        ResourseController.getInstace().downLoadYH(model.getGifUrl(), yahDanLoadHandler);
    }
}
