/*
 * Compresses images to files with the Tiny library, one path or a batch at a time. Each call
 * builds new FileCompressOptions and copies the shared quality field into it, so a change to
 * quality affects only later calls.
 */
package com.yi.android.logic;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.callback.FileWithBitmapBatchCallback;

public class TinyPicController {
    static TinyPicController instance;
    /**
     * Default 70, applied to every compression started by this instance.
     */
    int quality = 70;
    public static TinyPicController getInstance(){
        if(instance==null){
            instance = new TinyPicController();
        }
        return instance;
    }
    public void pressOne(String path,FileCallback callback){
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        compressOptions.quality = quality;
        Tiny.getInstance().source(path).asFile().withOptions(compressOptions).compress(callback);
    }
    /**
     * The two batch overloads differ only in the callback type passed to batchCompress.
     */
    public void pressMore(String[] paths,FileWithBitmapBatchCallback c){
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        compressOptions.quality = quality;
        Tiny.getInstance().source(paths).batchAsFile().withOptions(compressOptions).batchCompress(c);
    }
    public void pressMore(String[] paths,FileBatchCallback c){
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        compressOptions.quality = quality;
        Tiny.getInstance().source(paths).batchAsFile().withOptions(compressOptions).batchCompress(c);
    }
}
