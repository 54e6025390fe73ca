/*
 * Callbacks for the start and the end of an image load.
 */
package com.yi.android.utils.android;

public interface ImageLoadCallBack {
    public void startImag();
    public void finishImag();
}
