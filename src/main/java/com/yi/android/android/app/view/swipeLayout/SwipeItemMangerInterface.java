/*
 * Contract for tracking which swipe rows are open, by adapter position or by SwipeLayout, with
 * open and close calls and a Single or Multiple mode.
 */
package com.yi.android.android.app.view.swipeLayout;

import com.yi.android.android.app.view.SwipeLayout;

import java.util.List;

public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    void removeShownLayouts(SwipeLayout layout);

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
