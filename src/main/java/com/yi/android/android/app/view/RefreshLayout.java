package com.yi.android.android.app.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yi.android.R;

/**
 * Pull-to-refresh around a ListView that also loads the next page: when the list shows its last
 * row and the user pushes it further up, OnLoadListener.onLoad runs once and a "正在加载" footer
 * shows until setLoading(false). No further page is asked for after setHasMore(false), while a
 * load or a refresh is running, or without a listener.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int mTouchSlop;
    private final View mListViewFooter;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private float mYDown;
    private float mLastY;
    private boolean isLoading = false;
    private boolean hasMore = true;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, null, false);
    }

    /**
     * The list whose end starts a load. Its scroll listener is taken over by this layout.
     */
    public void setmListView(ListView listView) {
        mListView = listView;
        mListView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * False once the last page has arrived: pushing at the end then loads nothing.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Shows or hides the loading footer. The gesture that led to a load is forgotten, so the next
     * load needs a new push.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView != null) {
            if (loading) {
                mListView.removeFooterView(mListViewFooter);
                mListView.addFooterView(mListViewFooter, null, false);
            } else {
                mListView.removeFooterView(mListViewFooter);
            }
        }
        mYDown = 0;
        mLastY = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getRawY();
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        return mOnLoadListener != null && hasMore && !isLoading && !isRefreshing() && isPullUp() && isBottom();
    }

    private boolean isBottom() {
        return mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }

    private boolean isPullUp() {
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that reaches the end after the finger has left still loads.
        if (canLoad()) {
            loadData();
        }
    }
}
