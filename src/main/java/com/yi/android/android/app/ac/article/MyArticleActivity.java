/*
 * initView wires a RecyclerView to a CustomLinearLayoutManager, which is also handed to the
 * adapter, and tells the adapter whether it was opened from chat. obtainData asks
 * ArticleListController for the current user's articles with this activity as the callback. onData
 * then fills the adapter and switches between the list and the empty text. Deletes inside the
 * adapter and a successful edit (request 1001) keep the screen current: a delete re-checks the
 * empty state, and an edit refetches the list.
 */
package com.yi.android.android.app.ac.article;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ArticleRecyclerAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ArticleListController;
import com.yi.android.logic.UserController;
import com.yi.android.model.AticleModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章: the user's articles. With the "im" extra (IntentTool.startArticleList1) it picks one
 * for a chat: a tap returns the article under "m" with RESULT_OK (see ArticleRecyclerAdapter).
 * An article edited through the list (request 1001) reloads it.
 */
public class MyArticleActivity extends BaseActivity implements ViewNetCallBack {

    CommonTitleView commonTitle;
    RecyclerView articleList;
    TextView emptyTv;
    CustomLinearLayoutManager layoutManager;
    ArticleRecyclerAdapter adapter;

    /**
     * A LinearLayoutManager whose vertical scrolling can be switched off, as the adapter does
     * while its long-press menu is open.
     */
    public static class CustomLinearLayoutManager extends LinearLayoutManager {
        /**
         * Scrolling is on by default.
         */
        private boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling needs both this flag and the base manager's own answer.
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_article;
    }

    @Override
    protected void initView() {
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        articleList = (RecyclerView) findViewById(R.id.articleList);
        emptyTv = (TextView) findViewById(R.id.emptyTv);
        commonTitle.setTitleText("我的文章");
        layoutManager = new CustomLinearLayoutManager(this);
        articleList.setLayoutManager(layoutManager);
        // The adapter gets the layout manager so it can lock scrolling itself.
        adapter = new ArticleRecyclerAdapter(this, layoutManager);
        // Without the "im" extra, the list works in its normal mode rather than picking an article
        // for chat.
        adapter.setFromIm(getIntent().getBooleanExtra("im", false));
        articleList.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        adapter.setDeleteLisener(new ArticleRecyclerAdapter.OnDeleteLisener() {
            @Override
            public void onDelete() {
                // After a delete, the empty text shows once the adapter's count reaches zero.
                showEmpty(adapter.getItemCount() == 0);
            }
        });
    }

    @Override
    protected void initData() {
        obtainData();
    }

    void obtainData() {
        // The current user's id selects the articles. The answer arrives in onData.
        ArticleListController.getInstance().list(this, UserController.getInstance().getUid(), "");
    }

    void showEmpty(boolean empty) {
        emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        articleList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit that returns RESULT_OK triggers a refetch. A cancelled edit leaves the list
        // as it was.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            obtainData();
        }
    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * A failed request changes nothing on screen, so the previous list or empty state stays.
     */
    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    @Override
    public void onData(Serializable serializable, int type, boolean isCach, Object res) {
        // Responses of any other request type reaching this callback are ignored.
        if (type != HttpConfig.articleMyParam.getType()) {
            return;
        }
        try {
            // The articles are the JSON array under the response's "rows" key.
            String rows = JsonTool.getString(res.toString(), "rows");
            List<AticleModel> list = GsonTool.jsonToArrayEntity(rows, AticleModel.class);
            // An unparsable or missing array counts as empty, so the empty text is shown.
            if (list == null) {
                list = new ArrayList<>();
            }
            adapter.setRes(list);
            showEmpty(ListUtil.isNullOrEmpty(list));
        } catch (Exception e) {
            // If parsing throws, the error is logged and the adapter keeps its previous rows.
            Logger.e(e.getLocalizedMessage());
        }
    }

    @Override
    public String obtainTitle() {
        return "我的文章";
    }
}
