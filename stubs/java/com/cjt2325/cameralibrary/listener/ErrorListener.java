// Stand-in for the CameraView library (com.cjt2325.cameralibrary.listener.ErrorListener): camera or microphone failures.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
