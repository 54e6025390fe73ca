/*
 * Shared-article chat bubble that inflates its card layout once in the constructor and fills it
 * through setCaseModel. onMeasure caps the width so long text wraps inside the card. The summary
 * and author rows collapse when they have no text.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.model.im.ImArticle;
import com.yi.android.utils.java.StringTools;

/**
 * Chat card for a shared article: who shared it, the article's title, summary and author.
 */
public class ArticleMessageView extends LinearLayout {
    private final TextView senderTv;
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView authorTv;
    /**
     * Upper width bound in pixels (240dp), applied in onMeasure; the lower bound of 220dp is the
     * minimum width.
     */
    private final int maxWidth;

    public ArticleMessageView(Context context) {
        this(context, null);
    }

    public ArticleMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setMinimumWidth(dp(220));
        maxWidth = dp(240);
        // Inflating into this attaches the card's views as children of the LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_article_message_card, this);
        senderTv = (TextView) findViewById(R.id.articleSenderTv);
        titleTv = (TextView) findViewById(R.id.articleTitleTv);
        contentTv = (TextView) findViewById(R.id.articleContentTv);
        authorTv = (TextView) findViewById(R.id.articleAuthorTv);
    }

    private int dp(int value) {
        // Converts dp to pixels for the current screen, e.g. 12dp is 36px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCaseModel(String name, ImArticle article) {
        senderTv.setText(name);
        titleTv.setText(article.getDocTitle());
        contentTv.setText(article.getContent());
        // Hidden when empty so the card does not keep a blank row's height.
        contentTv.setVisibility(StringTools.isNullOrEmpty(article.getContent()) ? GONE : VISIBLE);
        authorTv.setText(article.getCreatorName());
        authorTv.setVisibility(StringTools.isNullOrEmpty(article.getCreatorName()) ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example at density 3: maxWidth is 720px. If the parent offers 1080px, the spec becomes
        // AT_MOST 720, and the card may wrap narrower, down to its minimum. UNSPECIFIED, as inside
        // a horizontal scroller, gets the same cap.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
