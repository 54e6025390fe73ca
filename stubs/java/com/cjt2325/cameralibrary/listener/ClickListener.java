// Stand-in for the CameraView library (com.cjt2325.cameralibrary.listener.ClickListener): a tap on a side button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
