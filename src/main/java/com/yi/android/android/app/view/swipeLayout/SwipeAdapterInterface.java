package com.yi.android.android.app.view.swipeLayout;

/**
 * Adapter side of a swipe list: supplies each row's SwipeLayout layout id.
 */
public interface SwipeAdapterInterface {
    /**
     * 返回每一项的布局资源id
     * @param position adapter item position.
     * @return SwipeLayout layout id.
     */
    int getSwipeLayoutResourceId(int position);

    /**
     * 通知数据集已改变
     */
    void notifyDatasetChanged();
}
