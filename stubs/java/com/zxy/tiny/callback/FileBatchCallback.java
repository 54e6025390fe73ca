// Stand-in for the Tiny image compression library (com.zxy.tiny.callback.FileBatchCallback): the result of a batch.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfiles, Throwable t);
}
