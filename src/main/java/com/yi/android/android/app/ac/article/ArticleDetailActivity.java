/*
 * Shows the article passed in the Intent extra m: its title goes to the title bar and its URL
 * loads in the WebView. The bottom button returns RESULT_OK and closes, and the bottom menu is
 * hidden.
 */
package com.yi.android.android.app.ac.article;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.model.Article;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.commonTitle)
    CommonTitleView caseDetailTitle;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Requires the m extra; the next two lines dereference it.
        Article mModel = (Article) getIntent().getSerializableExtra("m");
        caseDetailTitle.setTitleText(mModel.getDocTitle());
        webView.loadUrl(mModel.getDocUrl());

        findViewById(R.id.sumbBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the launching Intent itself, so the caller gets back the same extras, m
                // included.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        View bottomMenuLayout = findViewById(R.id.bottomMenuLayout);
        getIntent().getBooleanExtra("im", false);
        bottomMenuLayout.setVisibility(View.GONE);

        // The add extra picks the label: true shows the select label, false or absent shows the
        // recommend label.
        sumbBtn.setText(getIntent().getBooleanExtra("add", false) ? "选择" : "推荐");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.articleDetail);
    }
}
