/*
 * Shows a paged product list for one status, ten items per page, through MallController and
 * ProAdapter, with views looked up by id in initView instead of bound. Reloading happens in
 * onResume and on pull-down, both resetting page to 1; load-more requests the current page. onData
 * takes the list straight from res and replaces or appends by page. setUserVisibleHint is
 * overridden to do nothing, so getUserVisibleHint keeps the Fragment default of true and onResume
 * reloads on every resume.
 */
package com.yi.android.android.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.activity.BaseActivity;
import com.base.fragment.BaseFragment;
import com.base.net.lisener.LatestRequestCallBack;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ProAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.MallController;
import com.yi.android.logic.UMController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitFragment extends BaseFragment implements ViewNetCallBack {
    ListView caseItemLv;
    LinearLayout emptyLayout;
    RefreshLayout swiperefresh;


    ProAdapter serviceAdapter;

    /**
     * Status filter read from the arguments in initData; sent with each query and also passed to
     * the detail screen on item click.
     */
    int status = 0;
    int page = 1;

    /** Answers to queries sent before the last reload from page 1 are dropped. */
    private final LatestRequestCallBack queries = new LatestRequestCallBack(this);

    private void query(boolean restart) {
        MallController.getInstance().userQuary(queries.next(restart), status, page, 10);
    }

    public static VisitFragment newInstance(int status) {
        VisitFragment fragment = new VisitFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initView(View convertView) {
        caseItemLv = (ListView) convertView.findViewById(R.id.caseItemLv);
        emptyLayout = (LinearLayout) convertView.findViewById(R.id.emptyLayout);
        swiperefresh = (RefreshLayout) convertView.findViewById(R.id.swiperefresh);
        EventManager.getInstance().register(this);

        new LinearLayout(getActivity()).setLayoutParams(new AbsListView.LayoutParams(0, 0));
        swiperefresh.setmListView(caseItemLv);
        serviceAdapter = new ProAdapter(getActivity());
        caseItemLv.setAdapter(serviceAdapter);

        caseItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                UMController.getInstance().count(UMController.pro_list_item_click);
                ProBaseModel r = serviceAdapter.getItem(position);
                ((BaseActivity) getActivity()).writeCach(R.string.mall_lv_click, r.getId());
                // Unlike the other detail arguments, which come from the item, the first one is
                // this fragment's status.
                IntentTool.proDetail(getActivity(), status, r.getId(), r.getRealType());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is emptied before the query so old rows do not show while page 1 loads.
        if (getUserVisibleHint()) {
            page = 1;
            serviceAdapter.setRes(new ArrayList<ProBaseModel>());
            query(true);
        }
    }


    @Override
    protected void initEvent() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                query(true);
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Reuses the page onData last advanced to, so the answer is appended after the
                // current rows.
                query(false);
            }
        });


    }

    @Override
    protected void initData() {
        status = getArguments().getInt("status");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pro_item;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the event subscription is undone here; the view fields keep their references.
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onConnectEnd() {
        if (swiperefresh == null)
            return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object o, String message) {
        if (swiperefresh == null)
            return;
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onData(Serializable res, int code, boolean isCache, Object okhttp) {
        if (swiperefresh == null)
            return;
        // res must be a List of ProBaseModel; a non-List res throws ClassCastException at this
        // cast.
        List<ProBaseModel> listData = (List) res;
        swiperefresh.setLoading(false);
        // Fewer than 10 rows, for example 4, means the last page was reached and load-more stops.
        swiperefresh.setHasMore(listData.size() >= 10);
        if (page == 1) {
            serviceAdapter.setRes(listData);
        } else {
            serviceAdapter.addRes(listData);
        }
        // Empty results hide the list and show the empty layout; otherwise page advances, e.g.
        // from 1 to 2 after the first page.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;

        }

    }

    /**
     * Requires initView to have run, as serviceAdapter is created there.
     */
    public int getReslutCount() {
        return serviceAdapter.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DiagListEvent event) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }
}
