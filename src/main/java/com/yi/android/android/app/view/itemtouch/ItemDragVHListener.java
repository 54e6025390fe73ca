/*
 * Signals when a dragged row is picked up and released.
 */
package com.yi.android.android.app.view.itemtouch;

public interface ItemDragVHListener {

    void onItemSelected();

    void onItemFinished();
}
