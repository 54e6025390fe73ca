/*
 * Shows the user's collected cases in a RecyclerView with pull-to-refresh. initView sets up the
 * adapter and the refresh listener and reads the fromIm flag. initData and every refresh call
 * loadData(true), which resets page to 1 and asks CollectController for pageSize entries. onData
 * parses the data field of the raw response into BaseCollectModel objects, gives them to the
 * adapter and shows the empty layout when none come back.
 */
package com.yi.android.android.app.ac;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.CollectAdapter;
import com.yi.android.logic.CollectController;
import com.yi.android.model.BaseCollectModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.List;

public class CollectCaseActivity extends BaseActivity implements ViewNetCallBack {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_case;
    }

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.collectList)
    RecyclerView collectList;
    @Bind(R.id.emptyLayout)
    View emptyLayout;
    /**
     * Nothing in this class advances page, so each request fetches page 1 with up to 100 entries.
     */
    int page = 1;
    int pageSize = 100;
    CollectAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        adapter = new CollectAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        collectList.setLayoutManager(linearLayoutManager);
        collectList.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.BLUE, Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        fromIm=getIntent().getBooleanExtra("fromIm",false);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Passing false leaves page unchanged; both callers here pass true.
     */
    void loadData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        CollectController.getInstance().list(this, page, pageSize);
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {
        // Stops the pull-to-refresh spinner when a request ends.
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean fromIm;

    @Override
    public void onFail(Exception error, Object tag, String errorInfo) {

    }

    @Override
    public void onData(Serializable res, int code, boolean isDataFromLocal, Object originalResponse) {
        // The list is read from the data field of originalResponse's string form, not from res.
        // The adapter receives it even when it is null or empty, and ListUtil treats both as empty
        // for the empty view.
        List<BaseCollectModel> list = GsonTool.jsonToArrayEntity(JsonTool.getString(originalResponse.toString(), "data"), BaseCollectModel.class);
        adapter.setReslut(list);
        if (ListUtil.isNullOrEmpty(list)) {
            emptyLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.caseCollect);
    }
}
