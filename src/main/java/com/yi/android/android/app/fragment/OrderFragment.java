/*
 * Shows the paged order list. initData requests page 1, pull-to-refresh resets to page 1, and
 * load-more requests the current page. Each request passes this fragment as the callback, so
 * OrderController's results arrive in onData, onFail and onConnectEnd. onData replaces or appends
 * adapter rows and advances page. Tapping a row counts an analytics event and opens that order's
 * detail.
 */
package com.yi.android.android.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.fragment.BaseFragment;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.OrderAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.logic.OrderController;
import com.yi.android.logic.UMController;
import com.yi.android.model.OrderModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;
import java.util.List;

public class OrderFragment extends BaseFragment implements ViewNetCallBack {

    OrderAdapter serviceAdapter;
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    int status = 0;
    /**
     * Next page to request. It is reset to 1 on refresh and initial load and incremented in onData
     * when the adapter holds rows.
     */
    int page = 1;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView(View v) {
        ButterKnife.bind(this, v);
        swiperefresh.setmListView(caseItemLv);
        serviceAdapter = new OrderAdapter(getActivity());
        caseItemLv.setAdapter(serviceAdapter);
        caseItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UMController.getInstance().count(UMController.pro_list_item_click);
                // The list has no header views, so position indexes the adapter directly.
                IntentTool.orderDetail(getActivity(), serviceAdapter.getItem(position).getId());
            }
        });
        // The title hides its left button here.
        commonTitle.setShowLeft(false);
    }

    @Override
    protected void initEvent() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                OrderController.getInstance().list(OrderFragment.this, page, 10);
            }
        });

        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // page was already advanced by onData, so this asks for the following page.
                OrderController.getInstance().list(OrderFragment.this, page, 10);
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        OrderController.getInstance().list(OrderFragment.this, page, 10);
    }

    @Override
    public void onConnectStart(Object request) {

    }

    @Override
    public void onConnectEnd() {
        // Views are null once unbound, so late network callbacks return here.
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object message, String notice) {
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable ser, int from, boolean fromCache, Object obj) {
        if (swiperefresh == null) {
            return;
        }
        Logger.e("--------Object------" + obj.toString());
        // Parses the "rows" array of the response text into OrderModel objects.
        List<OrderModel> res = GsonTool.jsonToArrayEntity(JsonTool.getString(obj.toString(), "rows"), OrderModel.class);
        swiperefresh.setLoading(false);
        // 10 rows means more may exist. For example, 4 rows disables further load-more.
        swiperefresh.setHasMore(res.size() >= 10);
        if (page == 1) {
            serviceAdapter.setRes(res);
        } else {
            serviceAdapter.addRes(res);
        }
        // An empty adapter shows the empty layout. Otherwise page advances, so page 1 with rows
        // leads the next load-more to request page 2.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
    }
}
