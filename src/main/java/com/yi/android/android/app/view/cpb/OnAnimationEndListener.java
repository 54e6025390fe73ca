package com.yi.android.android.app.view.cpb;

interface OnAnimationEndListener {
    
    /**
     * Called when animation ends.
     *
     */
    void onAnimationEnd();
    
}
