// Stand-in for the Tiny image compression library (com.zxy.tiny.callback.FileCallback): the result of one compression.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
