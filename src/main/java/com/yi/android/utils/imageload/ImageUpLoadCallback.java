/*
 * Receives an image upload's result: the uploaded image models, or failure.
 */
package com.yi.android.utils.imageload;

import com.yi.android.model.UpLoadImageModel;

import java.util.List;

/**
 * Description:图片上传到服务器的回调接口
 */
public interface ImageUpLoadCallback {
    void load(List<UpLoadImageModel> list, boolean isUpload);
    void fail();
}
