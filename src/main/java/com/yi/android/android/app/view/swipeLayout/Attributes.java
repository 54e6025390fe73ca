package com.yi.android.android.app.view.swipeLayout;

/**
 * attributes of swipe layout.
 */
public class Attributes {
    /**
     * Single or Multiple, as read and set through SwipeItemMangerInterface.
     */
    public enum Mode {
        Single, Multiple
    }
}
