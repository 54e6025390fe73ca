/*
 * Lists collected case records for one tab status: it loads them through
 * CaseController.favoriteQuery and receives the results as a ViewNetCallBack. initView binds the
 * views and sets up a ServiceAdapter in collect mode. initData reads the status argument, sets the
 * empty-state text and starts the first query, and pull-to-refresh repeats that query. onData
 * fills the adapter, switches between the list and the empty layout, and posts a CaseCountEvent
 * with the status and the row count.
 */
package com.yi.android.android.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.fragment.BaseFragment;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ServiceAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.event.CaseCountEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.EventManager;
import com.yi.android.model.CaseListModel;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;

/**
 * 收藏病历列表展示
 */

public class CaseCollectItemFragment extends BaseFragment implements ViewNetCallBack {

    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyText)
    TextView emptyText;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;


    ServiceAdapter serviceAdapter;
    /**
     * tab 状态
     */
    int status;
    /**
     * Starts at 1, goes back to 1 on refresh and increases after each non-empty result.
     */
    int page = 1;


    /**
     * 创建收藏病历列表
     */
    public static CaseCollectItemFragment newInstance(int status) {
        // The status goes into the arguments bundle so it survives re-creation of the fragment;
        // initData reads it back.
        CaseCollectItemFragment fragment = new CaseCollectItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // A zero-size header that can't be selected is added before setAdapter, since older
        // ListView versions accept headers only before an adapter is set; setmListView then ties
        // the refresh layout to this list.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        caseItemLv.addHeaderView(layout, null, false);
        swiperefresh.setmListView(caseItemLv);

        serviceAdapter = new ServiceAdapter(getActivity(), 0);
        serviceAdapter.setCollect(true);
        caseItemLv.setAdapter(serviceAdapter);

    }

    @Override
    protected void initEvent() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                CaseController.getInstance().favoriteQuery(CaseCollectItemFragment.this, status);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_item;
    }


    @Override
    protected void initData() {
        status = getArguments().getInt("status");
        // Only statuses 0, 1 and 2 have an empty-state text; any other status keeps the text from
        // the layout.
        switch (status) {
            case 0:
                emptyText.setText("没有病历");
                break;
            case 1:
                emptyText.setText("没有提交的病历");
                break;
            case 2:
                emptyText.setText("没有接收的病历");
                break;
        }

        CaseController.getInstance().favoriteQuery(this, status);


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onConnectStart(Object key) {

    }

    @Override
    public void onConnectEnd() {
        // A response can arrive after onDestroyView has unbound the views, so the refresh layout
        // is checked for null before it is used.
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object key, String err) {
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable mode, int tag, boolean isfresh, Object key) {
        if (swiperefresh == null) return;
        CaseListModel caseListModel = (CaseListModel) mode;
        swiperefresh.setLoading(false);
        // A result of 10 or more rows means more may follow; with 7 rows, load-more is turned off.
        swiperefresh.setHasMore(caseListModel.getRows().size() >= 10);
        serviceAdapter.setRes(caseListModel.getRows());
        // An empty result hides the list and shows the empty layout, and the page counter advances
        // only when rows exist.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
        Logger.e(status + "===getCount==" + serviceAdapter.getCount());
        // The count is posted even when it is zero, so listeners see the empty state for this
        // status too.
        EventManager.getInstance().post(new CaseCountEvent(status, serviceAdapter.getCount()));
    }


}
