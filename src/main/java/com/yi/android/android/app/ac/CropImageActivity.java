/*
 * Lets the user crop a picture whose path comes in the IMAGE_PATH extra, and saves the crop as a
 * JPEG in the app cache directory. initData asks for storage read permission, compresses the
 * picture and straightens it by its EXIF orientation, then starts a background decode whose bitmap
 * reaches clipImageLayout through mWeakHandler. Pressing save clips on another worker thread and
 * writes to mSaveUri; on success, returnData either hands the path back as a result or opens the
 * avatar submission flow. Worker threads reach the UI only by message codes sent to mWeakHandler,
 * and the compression callback must set mSaveUri before a save can succeed.
 */
package com.yi.android.android.app.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.clipimage.ClipImageLayout;
import com.yi.android.android.app.view.clipimage.WeakReferenceHandler;
import com.yi.android.logic.TinyPicController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.android.ToastTool;
import com.zxy.tiny.callback.FileCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.weyye.hipermission.PermissionCallback;

public class CropImageActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * initData reads OUTPUT_X, OUTPUT_Y, RETURN_DATA and IMAGE_PATH from the launching intent, and
     * RETURN_PATH names the saved file path in the result intent.
     */
    public static final String ACTION_INLINE_DATA = "inline-data";
    public static final String RETURN_DATA_AS_BITMAP = "data";
    public static final String RETURN_DATA = "return-data";
    public static final String IMAGE_CROP_PATH = "image-crop-path";
    public static final String RETURN_PATH = "return-path";
    public static final String IMAGE_PATH = "image-path";
    public static final String OUTPUT_X = "outputX";
    public static final String OUTPUT_Y = "outputY";

    /**
     * Output size in pixels used when the intent has no OUTPUT_X or OUTPUT_Y extra.
     */
    public static final int DEFAULT_OUTPUT_X = 300;
    public static final int DEFAULT_OUTPUT_Y = 300;

    @Bind(R.id.titleLayout)
    CommonTitleView titleLayout;
    @Bind(R.id.crop_image_view)
    ClipImageLayout clipImageLayout;
    @Bind(R.id.crop_btn_cancel)
    TextView btnCancel;
    @Bind(R.id.crop_btn_save)
    TextView btnSave;

    private int mOutputX = DEFAULT_OUTPUT_X;
    private int mOutputY = DEFAULT_OUTPUT_Y;
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Starts as the caller's path and becomes the compressed file's path once compression
     * succeeds.
     */
    private String mImagePath;
    /**
     * Stays null until the compression callback runs, and while it is null every save attempt
     * reports failure.
     */
    private String mSaveUri = null;
    /**
     * Written by loadBitmapRunnable on a worker thread and read by the handler on
     * LOAD_BITMAP_SUCCESS; null means the decode failed.
     */
    private Bitmap mBitmap = null;
    /**
     * When true, a successful save finishes with a result; when false, it opens the avatar
     * submission screen instead.
     */
    private boolean isReturnData = false;

    @Override
    protected void initView() {
        // initEvent dereferences btnSave and btnCancel, so this binding has to be done first.
        ButterKnife.bind(this);

    }

    @Override
    protected void initEvent() {
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        final Bundle extras = getIntent().getExtras();

        // Without extras nothing is read and no picture is loaded, so the crop view stays empty
        // and mSaveUri stays null.
        if (extras == null) {
            return;
        }

        mOutputX = extras.getInt(OUTPUT_X, DEFAULT_OUTPUT_X);
        mOutputY = extras.getInt(OUTPUT_Y, DEFAULT_OUTPUT_Y);
        isReturnData = extras.getBoolean(RETURN_DATA);
        mImagePath = extras.getString(IMAGE_PATH);

        // Loading starts only after READ_EXTERNAL_STORAGE is granted; on denial nothing is loaded.
        PermissUtil.checkSingleCamerPermniss(this, "android.permission.READ_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int position) {
                TinyPicController.getInstance().pressOne(mImagePath, new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile, Throwable t) {
                        if (isSuccess) {
                            mImagePath = outfile;
                            // Each finished compression picks a fresh timestamped cache path for
                            // the crop output.
                            mSaveUri = getSaveImagePath();

                            try {
                                ExifInterface exif = new ExifInterface(outfile);
                                //获取压缩后图片的旋转方向
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                                // Turns the EXIF orientation tag into the angle the pixels must be
                                // rotated by; any other tag value, flips included, leaves 0 and
                                // skips the rewrite.
                                int rotationAngle = 0;
                                switch (orientation) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        rotationAngle = 90;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        rotationAngle = 180;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        rotationAngle = 270;
                                        break;
                                }
                                if (rotationAngle != 0) {
                                    Matrix matrix = new android.graphics.Matrix();
                                    matrix.postRotate(rotationAngle);
                                    // Create a new Bitmap from the original using the matrix to transform the result
                                    Bitmap bitmap = BitmapFactory.decodeFile(outfile);
                                    // Example: a 4000x3000 photo tagged ROTATE_90 becomes a
                                    // 3000x4000 bitmap, which overwrites the compressed file as a
                                    // quality-100 JPEG so the later decode sees upright pixels.
                                    Bitmap orientationBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                                    BufferedOutputStream outputStream = null;
                                    try {
                                        outputStream = new BufferedOutputStream(new FileOutputStream(new File(outfile)));
                                        orientationBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        outputStream.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (outputStream != null) {
                                            try {
                                                outputStream.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                    }
                                    // Both branches decode mImagePath, which now points at the
                                    // compressed and, if needed, rotated file.
                                    loadBitmap();
                                } else {
                                    loadBitmap();
                                }
                            } catch (IOException e) {
                                // If the EXIF data can't be read, the picture is still loaded,
                                // just unrotated.
                                e.printStackTrace();
                                loadBitmap();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "压缩图片失败", Toast.LENGTH_LONG).show();
                            // On compression failure the original path is kept and loaded as is,
                            // and a save path is still assigned so cropping can go ahead.
                            mSaveUri = getSaveImagePath();
                            loadBitmap();
                        }
                    }
                });
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {
                if (!PermissUtil.rationalePermiss(CropImageActivity.this, permission)) {
                    PermissUtil.appDetail(CropImageActivity.this);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Cancel only finishes; save always runs saveBitmapRunnable on a new thread, and
        // returnData branches on isReturnData afterwards.
        int i = v.getId();
        if (i == R.id.crop_btn_cancel) {
            cancel();

        } else if (i == R.id.crop_btn_save) {
            if (isReturnData) {
                new Thread(saveBitmapRunnable).start();
            } else {
                new Thread(saveBitmapRunnable).start();
            }
        }
    }

    private void loadBitmap() {
        // Skips decoding when no path is known; each call starts a new thread.
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }
        new Thread(loadBitmapRunnable).start();
    }

    /**
     * Called from the handler after a successful save. In return mode the result intent carries
     * the saved file path under RETURN_PATH and the activity finishes; otherwise it launches the
     * avatar submission screen and stays open.
     */
    private void returnData() {
        if (isReturnData) {
            Intent intent = new Intent();
            intent.putExtra(RETURN_PATH, mSaveUri);
            Bundle bundle = new Bundle();
            bundle.putParcelable(RETURN_DATA_AS_BITMAP, clipImageLayout.clip());
            setResult(RESULT_OK, intent);

            finish();
        } else {
            IntentTool.startSubmitAvatar(this, mSaveUri);
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 coming back with RESULT_OK passes an OK result with an empty
        // intent to this activity's caller and closes the screen; other results leave it open.
        if (1000 == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    /***
     * 从本地中加载图片
     * @param pathName
     * @param reqWidth 需要图片的宽
     * @param reqHeight 需要图片的高
     * @return
     */
    private Bitmap decodeBitmapFromSDCard(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Two-pass decode: this first pass only fills outWidth and outHeight, so
        // calculateInSampleSize can pick a subsampling factor before any pixels are allocated.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 默认是ARGB_8888，根据情况而定
        options.inPreferQualityOverSpeed = true;
        try {
            return BitmapFactory.decodeFile(pathName, options);
        } catch (Exception e) {
            // Returns null when decoding throws an Exception; the handler treats a null mBitmap as
            // a load error.
            return null;
        }
    }

    /**
     * 先由原始的尺寸确定缩放因子，再由缩放因子计算 inSampleSize
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        // 第一步，计算出需要的缩放因子
        if (height > reqHeight || width > reqWidth) {


            // Each ratio is the floor of the source side over the requested side, counted only
            // when that side exceeds the request and the request is non-zero. Example: 4000x3000
            // against 960x960 gives widthRatio 4 and heightRatio 3, so the factor is 4.
            final int heightRatio = (height > reqHeight && reqHeight != 0) ?
                    (int) Math.floor((double) height / (double) reqHeight) : 1;
            final int widthRatio = (width > reqWidth && reqWidth != 0) ?
                    (int) Math.floor((double) width / (double) reqWidth) : 0;

            inSampleSize = Math.max(heightRatio, widthRatio);


        }
        // 第二步，由缩放因子 计算出 inSampleSize，不超过8时为2的次方
        if (inSampleSize <= 8) {
            // Factors up to 8 round up to the next power of two (3 becomes 4, 5 becomes 8); a
            // picture within bounds stays at 1 because the loop never runs.
            int tempInSampleSize;
            tempInSampleSize = 1;
            while (tempInSampleSize < inSampleSize) {
                tempInSampleSize <<= 1; // 左移
            }
            inSampleSize = tempInSampleSize;
        } else {
            // Larger factors round up to a multiple of 8: 13 becomes (13+7)/8*8 = 16.
            inSampleSize = ((inSampleSize + 7) / 8) * 8; // 使其为8的倍数
        }
        return inSampleSize;
    }








    // 在后台线程按屏幕宽度减去两侧边距加载图片
    Runnable loadBitmapRunnable = new Runnable() {

        @Override
        public void run() {
            // The handler has no case for LOAD_BITMAP_BEGIN. The success message is sent even when
            // decoding returned null, and the handler tells the two outcomes apart by mBitmap.
            mWeakHandler.sendEmptyMessage(LOAD_BITMAP_BEGIN);

            int margin = 60;
            // Example: at density 3.0, 60dp is 180px, so a 1080px-wide screen gives reqWidth 1080
            // - 360 = 720; the same value bounds the height, making the limit a 720x720 box.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
            int reqWidth = getWindowManager().getDefaultDisplay().getWidth() - padding * 2;
            mBitmap = decodeBitmapFromSDCard(mImagePath, reqWidth, reqWidth);
            mWeakHandler.sendEmptyMessage(LOAD_BITMAP_SUCCESS);
        }

    };

    Runnable saveBitmapRunnable = new Runnable() {

        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void run() {
            // Like LOAD_BITMAP_BEGIN, CROP_IMAGE_BEGIN falls to the handler's default branch.
            mWeakHandler.sendEmptyMessage(CROP_IMAGE_BEGIN);

            if (mSaveUri != null) {
                Logger.e(mSaveUri);
                Bitmap b = null;
                OutputStream outputStream = null;

                try {
                    // The file is opened before clipping, so a failure to create it reports
                    // CROP_IMAGE_FAIL without clipping anything.
                    outputStream = new FileOutputStream(mSaveUri);
                    b = clipImageLayout.clip();
                    // Writes at quality 100 in mOutputFormat (JPEG); compress returning false is
                    // reported as failure.
                    if (b.compress(mOutputFormat, 100, outputStream)) {
                        mWeakHandler.sendEmptyMessage(CROP_IMAGE_SUCCESS);
                    } else {
                        mWeakHandler.sendEmptyMessage(CROP_IMAGE_FAIL);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mWeakHandler.sendEmptyMessage(CROP_IMAGE_FAIL);
                } finally {
                    // The clipped bitmap is recycled once written, and errors from closing or
                    // recycling are swallowed.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (b != null) {
                            b.recycle();
                        }
                    } catch (Throwable t) {
                    }
                }
            } else {
                // With no save path yet, because permission was denied or compression hasn't
                // finished, the save fails at once.
                mWeakHandler.sendEmptyMessage(CROP_IMAGE_FAIL);
            }
        }

    };

    private String getSaveImagePath() {
        return createTmpFile(getApplicationContext()).getPath();

    }

    /**
     * Only builds a path in the app's internal cache directory named multi_image_ plus a
     * yyyyMMdd_HHmmss stamp and .jpg; two calls within the same second yield the same name.
     */
    private File createTmpFile(Context context) {
        Environment.getExternalStorageState();
        File tmpFile = context.getCacheDir();
        String fileName = "multi_image_" + timeStamp();
        tmpFile = new File(tmpFile, fileName + ".jpg");
        return tmpFile;
    }

    private String timeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        return dateFormat.format(new Date());
    }

    /**
     * Receives the worker threads' message codes and applies them to the views; the BEGIN codes
     * reach the default branch and do nothing.
     */
    private WeakReferenceHandler<CropImageActivity> mWeakHandler = new WeakReferenceHandler<CropImageActivity>(this) {

        @Override
        protected void handleMessage(CropImageActivity activity, Message msg) {
            switch (msg.what) {
                // A null mBitmap means the decode failed or threw, so a load error toast is shown
                // instead.
                case LOAD_BITMAP_SUCCESS:
                    if (mBitmap != null) {
                        clipImageLayout.setBitmap(mBitmap);
                    } else {
                        ToastTool.show(R.string.crop_image_load_error);
                    }
                    break;
                case CROP_IMAGE_SUCCESS:
                    returnData();
                    break;
                case CROP_IMAGE_FAIL:
                    ToastTool.show(R.string.crop_image_save_fail);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes through cancel and returns false, so super.onKeyDown never sees it; other
        // keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancel();
                return false;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message codes for mWeakHandler; they must stay distinct for its switch to route correctly.
     */
    private static final int LOAD_BITMAP_BEGIN = 1; // 开始
    private static final int LOAD_BITMAP_SUCCESS = 2; // 成功
    private static final int CROP_IMAGE_BEGIN = 3; // 开始
    private static final int CROP_IMAGE_SUCCESS = 4; // 成功
    private static final int CROP_IMAGE_FAIL = 5; // 失败

    /**
     * Finishes without setting a result, so the caller gets the default RESULT_CANCELED.
     */
    private void cancel() {
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }


    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.cropImag);
    }


}
