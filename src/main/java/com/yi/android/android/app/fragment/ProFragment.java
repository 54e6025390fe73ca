/*
 * Shows one status's product list, ten items per page, loaded through MallController and rendered
 * by ProAdapter inside a pull-to-refresh layout. Becoming visible, a pull-down, or a DiagListEvent
 * while visible all reset page to 1 and send a restarted query; load-more queries the current
 * page. onData parses the "rows" array from the raw response, replaces or appends adapter contents
 * according to page, then advances page. Views and the event subscription live from initView to
 * onDestroyView, so callbacks test swiperefresh for null first.
 */
package com.yi.android.android.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProFragment extends BaseFragment implements ViewNetCallBack {
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;

    ProAdapter serviceAdapter;

    /**
     * Status filter sent with every query; read from the "status" argument in initData and again
     * in setUserVisibleHint.
     */
    int status = 0;
    /**
     * Page to request next, starting at 1; onData also reads it to decide between replacing and
     * appending, so it must still hold the requested page when the answer arrives.
     */
    int page = 1;

    /** Answers to queries sent before the last reload from page 1 are dropped. */
    private final LatestRequestCallBack queries = new LatestRequestCallBack(this);

    /**
     * Asks for 10 rows of the current page; restart is true for each reload from page 1 and false
     * for load-more, and queries.next supplies the callback handed to MallController.
     */
    private void query(boolean restart) {
        MallController.getInstance().userQuary(queries.next(restart), status, page, 10);
    }

    public static ProFragment newInstance(int status) {
        ProFragment fragment = new ProFragment();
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
        // Binding must precede every field use below; onDestroyView undoes both the binding and
        // the registration.
        ButterKnife.bind(this, convertView);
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

                // No header views are added to this list, so position indexes the adapter
                // directly.
                ProBaseModel r = serviceAdapter.getItem(position);
                ((BaseActivity) getActivity()).writeCach(R.string.mall_lv_click, r.getId());
                IntentTool.proDetail(getActivity(), r.getSkuFrom(), r.getId(), r.getRealType());

            }
        });
    }

    /**
     * Delivered on the main thread; only the visible page reloads, so hidden pages ignore the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DiagListEvent event) {
        if (event != null) {
            if (getUserVisibleHint()) {
                page = 1;
                query(true);
            }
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
                // page still holds the value onData advanced it to, so this fetches the following
                // page and onData appends it.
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
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onConnectEnd() {
        // After onDestroyView unbinds the views, a late response finds swiperefresh null and stops
        // here.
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
        Logger.e("--------Object------" + okhttp.toString());
        // The list comes from the "rows" field of the raw response text, not from res.
        List<ProBaseModel> listData = GsonTool.jsonToArrayEntity(JsonTool.getString(okhttp.toString(), "rows"), ProBaseModel.class);
        swiperefresh.setLoading(false);
        // A short page ends load-more: 10 rows keep it on, 7 rows turn it off.
        swiperefresh.setHasMore(listData.size() >= 10);
        if (page == 1) {
            serviceAdapter.setRes(listData);
        } else {
            serviceAdapter.addRes(listData);
        }
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Example: a reload returning 10 rows moves page from 1 to 2, so the next onLoad
            // requests page 2.
            page++;

        }

    }

    /**
     * Count of items now in the adapter; serviceAdapter is created in initView, so this needs the
     * view built first.
     */
    public int getReslutCount() {
        Logger.e("--kakakaka---" + (serviceAdapter == null));
        return serviceAdapter.getCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.e("--isVisibleToUser-" + isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            status = getArguments().getInt("status");
            query(true);

            String countStr = "";
            if (!StringTools.isNullOrEmpty(countStr)) {
                UMController.getInstance().count(countStr);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
