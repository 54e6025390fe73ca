/*
 * Callback receiving a rotation in degrees about pivot px, py.
 */
package com.yi.android.android.app.view.photoview;

interface OnRotateListener {
    void onRotate(float degrees, float px, float py);
}
