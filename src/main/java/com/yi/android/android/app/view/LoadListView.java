package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.yi.android.R;

/**
 * ListView that asks for the next page when it comes to rest on its last row. The owner switches
 * this off with canLoad = false once no more pages exist, and calls loadComplete() when a page
 * request has ended.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener2 {
        void onLoad();
    }

    /**
     * Whether reaching the end may load another page.
     */
    public boolean canLoad = true;

    private final View footer;
    private ILoadListener2 iLoadListener;
    private boolean isLoading = false;
    private int lastVisibleItem;
    private int totalItemCount;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footer = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener2 iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    /**
     * Ends the current load and hides the footer.
     */
    public void loadComplete() {
        isLoading = false;
        removeFooterView(footer);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0 && lastVisibleItem == totalItemCount
                && canLoad && !isLoading && iLoadListener != null) {
            isLoading = true;
            if (getFooterViewsCount() == 0) {
                addFooterView(footer, null, false);
            }
            iLoadListener.onLoad();
        }
    }
}
