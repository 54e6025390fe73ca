/*
 * Reports list item moves and swipes by adapter position.
 */
package com.yi.android.android.app.view.itemtouch;

public interface ItemDragListener {
    void onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
