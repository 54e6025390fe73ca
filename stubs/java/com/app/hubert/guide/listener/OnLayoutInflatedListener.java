// Stand-in for the NewbieGuide library (com.app.hubert.guide.listener.OnLayoutInflatedListener): receives a page's
// inflated layout.
package com.app.hubert.guide.listener;

import android.view.View;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view);
}
