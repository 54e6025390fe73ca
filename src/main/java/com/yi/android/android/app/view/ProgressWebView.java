/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient.
 * Progress below 100 shows and updates the bar, while 100 hides it and reports the page url when
 * it differs from the last one reported. Received titles are passed to the title listener.
 * onScrollChanged moves the bar with the scroll offset so it stays at the top of the visible area.
 * Setting a different WebChromeClient later replaces this one, and the bar and both callbacks then
 * stop.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge. It reports each page's title to the
 * TitleLisener and, once a page has loaded, its url to the PageChanageLisener.
 */
public class ProgressWebView extends WebView {

    public interface TitleLisener {
        void setTitle(String title);
    }

    public interface PageChanageLisener {
        void pageChanage(String url);
    }

    private final ProgressBar progressbar;
    private TitleLisener lisener;
    private PageChanageLisener pageChanageLisener;
    /**
     * Last url given to the page listener, so further completions on the same page do not repeat
     * the call.
     */
    private String lastUrl;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Full width, 3dp high, placed at x 0, y 0 inside the WebView.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // Only the progress layer is clipped horizontally to the current level; the background
        // layer is transparent, so the unfilled part shows the page.
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(Color.parseColor("#3F9AF7")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new android.graphics.drawable.Drawable[]{new ColorDrawable(Color.TRANSPARENT), progress});
        // ProgressBar finds its layers by these ids, and the clip layer follows the progress only
        // when they are set.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        progressbar.setProgressDrawable(layers);
        progressbar.setMax(100);
        addView(progressbar);
        setWebChromeClient(new ProgressChromeClient());
    }

    public void setLisener(TitleLisener lisener) {
        this.lisener = lisener;
    }

    public void setPageChanageLisener(PageChanageLisener pageChanageLisener) {
        this.pageChanageLisener = pageChanageLisener;
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 counts as finished: the bar hides, and the listener hears the url only if it is
            // non-null and new. Loading A, then B, then A reports all three, but another
            // completion of A right after does not.
            if (newProgress >= 100) {
                progressbar.setVisibility(GONE);
                String url = view.getUrl();
                if (pageChanageLisener != null && url != null && !url.equals(lastUrl)) {
                    lastUrl = url;
                    pageChanageLisener.pageChanage(url);
                }
            } else {
                // Any progress below 100 shows the bar again, so a new load after a finished one
                // brings it back.
                if (progressbar.getVisibility() == GONE) {
                    progressbar.setVisibility(VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (lisener != null) {
                lisener.setTitle(title);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar stays at the top of what is shown, not of the page.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        // The bar's position equals the scroll offset, which pins it to the visible top-left;
        // scrolled 400px down, it sits at y 400 in content coordinates.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
