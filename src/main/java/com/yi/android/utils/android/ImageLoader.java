/*
 * Wraps Glide to show remote, local and resource images in ImageViews, and to save a downloaded
 * image into the device gallery. Most display methods first drop empty urls and skip work when
 * contextBad reports a null or finishing-Activity context. They then send urls ending in "gif"
 * through an animated, source-cached Glide request, and all others through a bitmap request into a
 * MyBitmapImageViewTarget that applies a chosen scale type. The remote-style methods pass the url
 * through getUrl, which prefixes relative paths with the configured image base; the local variants
 * load the string as given. Saving runs on a MyThread: loadimageTophone blocks on Glide for the
 * full bitmap, then saveImageToGallery writes a JPEG, registers it with MediaStore and asks for a
 * media scan.
 */
package com.yi.android.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.glide.MyBitmapImageViewTarget;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoader {
    /**
     * Every request uses this context as its Glide owner; when it is an Activity, loads follow
     * that Activity, and contextBad stops new work once it is finishing.
     */
    Context context;
    /**
     * Placeholder resource for the methods that use it; it is 0 when the loader is built through
     * the one-argument constructor or getInstance(Context).
     */
    int stub_id;
    /**
     * Only read by getInstance, never assigned in this class; while it is null, each getInstance
     * call returns a new loader bound to the given context, so callers do not share one loader.
     */
    static ImageLoader instance = null;

    /**
     * Returns the stored instance if there is one, otherwise a fresh loader with this placeholder;
     * the fresh loader is not kept.
     */
    public static ImageLoader getInstance(Context context, int stub_id) {
        if (instance == null)
            return new ImageLoader(context, stub_id);
        return instance;
    }
    /**
     * Same as the two-argument form with a zero placeholder.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null)
            return new ImageLoader(context, 0);
        return instance;
    }

    public ImageLoader(Context context) {
        this(context, 0);
    }

    public ImageLoader(Context context, int stub_id) {
        this.context = context;
        this.stub_id = stub_id;
    }

    /**
     * Loads into img with CENTER_CROP and the default_image placeholder, ignoring stub_id; the
     * empty startLoad and finishLoad hooks mean nobody is notified.
     */
    public void displayImage(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        // Returning here avoids starting Glide with a null context or with an Activity that is
        // already finishing.
        if (contextBad())
            return;
        // This is a plain suffix test: "a.gif?x=1" goes to the bitmap branch, while any url ending
        // in "gif", even without a dot before it, goes to the GIF branch.
        if (url.endsWith("gif") ) {
            // The GIF branch loads url unchanged, without the getUrl prefix, and keeps only the
            // original downloaded bytes in the disk cache.
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            // Relative paths become absolute through getUrl before Glide sees them.
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(com.yi.android.R.drawable.default_image)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.CENTER_CROP) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }
    /**
     * Same load as displayImage, but forwards the target's startLoad and finishLoad hooks to
     * callBack. callBack must be non-null for bitmap urls, and the GIF branch never calls it.
     */
    public void displayImage(String url,  ImageView img,  final ImageLoadCallBack callBack) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(com.yi.android.R.drawable.default_image)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.CENTER_CROP) {
                        @Override
                        public void startLoad() {
                            callBack.startImag();
                        }

                        @Override
                        public void finishLoad() {
                            callBack.finishImag();
                        }
                    });
        }
    }
    /**
     * FIT_START variant with the default_image placeholder.
     */
    public void displayImageStart(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(com.yi.android.R.drawable.default_image)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_START) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * FIT_XY variant that stretches the bitmap to fill img, with stub_id as placeholder.
     */
    public void displayImageXY(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_XY) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * Loads exactly as displayImageXY does: the same url handling, stub_id placeholder and FIT_XY.
     */
    public void displayImage11(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_XY) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }
    /**
     * FIT_CENTER variant with stub_id as placeholder.
     */
    public void displayImage112(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * CENTER_INSIDE variant, which shrinks a large bitmap to fit but never enlarges a small one,
     * with stub_id as placeholder.
     */
    public void displayImageCenterInside(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.CENTER_INSIDE) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * FIT_START load that reports to callBack in the same way as the callback form of
     * displayImage, and also sets a fallback drawable.
     */
    public void displayImageCenterTest(String url,  ImageView img,final ImageLoadCallBack callBack) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(com.yi.android.R.drawable.default_image)//加载过程中显示的默认图片
                    .fallback(com.yi.android.R.drawable.default_image)//在加载url是null的时候，显示一个默认的图片
                    .into(new MyBitmapImageViewTarget( img, ImageView.ScaleType.FIT_START) {
                        @Override
                        public void startLoad() {
                            callBack.startImag();
                        }

                        @Override
                        public void finishLoad() {
                            callBack.finishImag();
                        }
                    });

        }
    }

    /**
     * FIT_CENTER with the default_image placeholder, where displayImage112 uses stub_id.
     */
    public void displayImageCenterInside1(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(getUrl(url))
                    .asBitmap()
                    .placeholder(com.yi.android.R.drawable.default_image)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * Hands the bitmap to a target supplied by the caller, so the scale type and hooks are the
     * caller's. There is no GIF split, so a GIF url is decoded as a still bitmap.
     */
    public void displayImage1(String url, BitmapImageViewTarget targetImg) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        Glide.with(context).load(getUrl(url))
                .asBitmap()
                .placeholder(stub_id)
                .into(targetImg);
    }

    /**
     * The local variants pass url straight to Glide, so it must already be a path or URI Glide can
     * open; no image base is added.
     */
    public void displayLocalImage(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.CENTER_CROP) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }

    }

    /**
     * Same as displayLocalImage, but with FIT_CENTER.
     */
    public void displayLocalImage2(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.FIT_CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }

    }

    /**
     * Loads a drawable resource and also uses it as its own placeholder. Unlike the url methods,
     * it skips the contextBad check.
     */
    public void displayDrawableLocalImage(int id, ImageView img) {
        Glide.with(context).load(id)
                .asBitmap()
                .placeholder(id)
                .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.CENTER_CROP) {
                    @Override
                    public void startLoad() {
                    }

                    @Override
                    public void finishLoad() {
                    }
                });
    }

    /**
     * Loads exactly as displayLocalImage2 does.
     */
    public void displayLocalImageFitCenter(String url,ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.FIT_CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }

    }

    /**
     * CENTER scale type with no placeholder drawable; the url is used as given.
     */
    public void displayCenter(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif")) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }
    /**
     * Both branches show urlicon while loading and as fallback; the url is used as given, without
     * getUrl.
     */
    public void displayCenterLink(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif")) {
            Glide.with(context).load(url)
                    .asGif()
                    .placeholder(com.yi.android.R.drawable.urlicon)  //占位图
                    .fallback(com.yi.android.R.drawable.urlicon)//默认图
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(com.yi.android.R.drawable.urlicon)  //占位图
                    .fallback(com.yi.android.R.drawable.urlicon)
                    .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.FIT_CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * FIT_START local load with stub_id as placeholder.
     */
    public void displayLocalImage1(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_START) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * CENTER_INSIDE local load with stub_id as placeholder.
     */
    public void displayLocalImage3(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.CENTER_INSIDE) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * Loads exactly as displayLocalImage3 does.
     */
    public void displayLocalImageCenterInside(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        if (url.endsWith("gif") ) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.CENTER_INSIDE) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * True when there is no context, or when it is an Activity whose isFinishing() is true. Any
     * other Context, such as the application context, always passes.
     */
    private boolean contextBad() {
        if (context == null)
            return true;
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * The GIF branch here also sets default_image as placeholder, while the bitmap branch uses
     * stub_id with FIT_CENTER.
     */
    public void displayLocalImageCenterInside1(String url, ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        // GIFs take the animated branch; other urls go through asBitmap().
        if (url.endsWith("gif")) {
            Glide.with(context).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(com.yi.android.R.drawable.default_image)
                    .into(img);
        }else {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(stub_id)
                    .into(new MyBitmapImageViewTarget(img, ImageView.ScaleType.FIT_CENTER) {
                        @Override
                        public void startLoad() {
                        }

                        @Override
                        public void finishLoad() {
                        }
                    });
        }
    }

    /**
     * Any url starting with "http" (so also "https") is returned as is. Others get the UrlRes
     * image base put in front: "p/1.jpg" becomes base + "p/1.jpg", with no slash added between
     * them.
     */
    private String getUrl(String url) {
        if (url.startsWith("http"))
            return url;
        return UrlRes.getInstance().getImageUrl() + url;
    }

    /**
     * 显示html中的图片，地址原样加载
     */
    public void displayHtmlImage(String url,  ImageView img) {
        if (StringTools.isNullOrEmpty(url))
            return;
        if (contextBad())
            return;
        // A default Glide request, which is not forced to a bitmap, so a GIF can still animate;
        // Glide applies centerCrop itself, and no custom target scale type is used.
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(stub_id)
                .into(img);
    }

    /**
     * 显示本地图片
     */
    public void loadLocalImage(String url, final ImageView img) {
        // Unlike the other loaders, this one also returns when img is null.
        if (TextUtils.isEmpty(url) || img == null) return;
        if (contextBad())
            return;
        // Glide crops the image, with default_image as placeholder; the url is loaded unchanged.
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(com.yi.android.R.drawable.default_image)
                .into(img);

    }

    public void loadLocalImage2(String url, final ImageView img) {
        if (TextUtils.isEmpty(url) || img == null) return;
        if (contextBad())
            return;
        // FIT_XY local load with stub_id as placeholder and no GIF split.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(stub_id)
                .into( new MyBitmapImageViewTarget(img,  ImageView.ScaleType.FIT_XY) {
                    @Override
                    public void startLoad() {
                    }

                    @Override
                    public void finishLoad() {
                    }
                });

    }

    public void loadLocalImage1(String url, final ImageView img) {
        if (TextUtils.isEmpty(url) || img == null) return;
        if (contextBad())
            return;
        // FIT_CENTER local load with stub_id as placeholder and no GIF split.
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(stub_id)
                .into(new MyBitmapImageViewTarget(img,  ImageView.ScaleType.FIT_CENTER) {
                    @Override
                    public void startLoad() {
                    }
                    @Override
                    public void finishLoad() {
                    }
                });

    }

    //在后台线程中把图片保存到手机相册
    public void loadimageTophoneOUt(String url){
        // Returns at once; the download and save happen on a new MyThread, and the caller gets no
        // result or error back.
        new MyThread(url).start();
    }

    /**
     * 在后台线程中保存图片到相册
     */
    public void saveImage( String url){
        // Same as loadimageTophoneOUt: each call starts its own thread.
        new MyThread(url).start();
    }


    /**
     * A separate thread is needed because loadimageTophone blocks on Glide's get(), which Glide
     * does not allow on the main thread.
     */
    private class MyThread extends Thread{

        /**
         * Starts empty and is replaced by the constructor argument.
         */
        String path="";
        public MyThread(String path){
            this.path=path;
        }
        @Override
        public void run() {
            // Thread.run with no Runnable does nothing, so the save itself is the next call.
            super.run();

            loadimageTophone(path);
        }
    }



    /**
     * Blocks until Glide returns the bitmap, then saves it through the application context, not
     * the loader's context; call it off the main thread. Any failure, from download to save, is
     * caught and dropped without a trace.
     */
    public void loadimageTophone(String imgurl) {
        try {

            // Integer.MIN_VALUE for both width and height is Glide's original-size marker, so the
            // bitmap is not scaled down to a view size.
            Bitmap mbitmap = Glide.with(context)
                    .load(getUrl(imgurl))
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            saveImageToGallery(YiApplication.getInstance().getApplicationContext(), mbitmap);

        } catch (Exception e) {

        }
    }

    /**
     * Writes bmp as a JPEG under Pictures/yyFile, registers it with MediaStore, requests a scan,
     * then deletes the written file, so the image remains only through the MediaStore entry.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "yyFile");
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below fails and the error is only logged.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is the current time in milliseconds plus ".jpg", so saves made at different
        // moments get different files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; flush runs here, and close runs in the
            // finally block.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when compress or flush throws.
            try {
                if (fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 其次把文件插入到系统图库
        try {
            // This runs even when the write failed; insertImage then throws FileNotFoundException,
            // which is only logged. insertImage stores its own copy, so the entry survives the
            // delete below.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtil.getUriFromPath(context,file.getPath())));
        // Any failure to delete is swallowed, and the method still returns normally.
        try {
            file.delete();
        } catch (Exception e) {

        }
    }

    public void saveImageToGallery7(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "yyFile");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

}
