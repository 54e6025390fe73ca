// Stand-in for the Tiny image compression library (com.zxy.tiny.callback.FileWithBitmapBatchCallback): the result of
// a batch, with the compressed bitmaps.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapBatchCallback {
    void callback(boolean isSuccess, Bitmap[] bitmaps, String[] outfiles, Throwable t);
}
