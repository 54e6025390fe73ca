/*
 * Shows three help images from the app's assets, stacked in fixed-size ImageViews. initView sizes
 * the views from the display width, then starts an AsyncTask. The task decodes help1.png,
 * help2.png and help3.png off the main thread into bm1 to bm3. onPostExecute then sets them on iv1
 * to iv3 on the main thread.
 */
package com.yi.android.android.app.ac;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ViewUtil;

import java.io.InputStream;

public class HelpGuidActivity extends BaseActivity {

    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.iv3)
    ImageView iv3;

    Bitmap bm1, bm2, bm3;


    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.help);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_guid;
    }

    @Override
    protected void initView() {

        ButterKnife.bind(HelpGuidActivity.this);

        Logger.e(iv1.getLayoutParams().width + "--------");

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Width is the display width minus ViewUtil.dip2px(this, 20), and height is twice that.
        // With a 1080 display and a result of 60, each view is 1020 by 2040.
        int width = manager.getDefaultDisplay().getWidth() - ViewUtil.dip2px(this, 20.0F);
        ViewGroup.LayoutParams lp = iv1.getLayoutParams();
        lp.width = width;
        lp.height = width * 2;
        // All three views are given the same LayoutParams object, so they share one size.
        iv1.setLayoutParams(lp);
        iv2.setLayoutParams(lp);
        iv3.setLayoutParams(lp);
        new LoadBItmapThread().execute();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    private class LoadBItmapThread extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            AssetManager am = getAssets();
            InputStream p1Is = null, p2Is = null, p3Is = null;
            try {
                p1Is = am.open("help1.png");
                p2Is = am.open("help2.png");
                p3Is = am.open("help3.png");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, which halves the memory of
                // each decoded image.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // If any open or decode throws, the remaining bitmaps stay null and onPostExecute
                // clears those views.
                bm1 = BitmapFactory.decodeStream(p1Is, null, options);
                bm2 = BitmapFactory.decodeStream(p2Is, null, options);
                bm3 = BitmapFactory.decodeStream(p3Is, null, options);
            } catch (Exception e) {
            } finally {
                // Each stream is closed separately, so a failure to close one still lets the
                // others close.
                closeQuietly(p1Is);
                closeQuietly(p2Is);
                closeQuietly(p3Is);
            }
            return null;
        }

        private void closeQuietly(InputStream is) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);
            iv1.setImageBitmap(bm1);
            iv2.setImageBitmap(bm2);
            iv3.setImageBitmap(bm3);
        }
    }
}
