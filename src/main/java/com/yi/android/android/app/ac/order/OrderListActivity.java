/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, asking
 * OrderController for ten rows per request with this activity as the callback. onData and onFail
 * therefore receive answers for both first-page reloads and load-more requests, and nothing in an
 * answer says which one it was. The fields page, loadingMore and reloadAfterLoad are shared by the
 * listeners, onResume and the callbacks. A reload asked for while a load-more is pending is held
 * back until that answer arrives, and is then sent in its place. Tapping a row opens that order's
 * detail.
 */
package com.yi.android.android.app.ac.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.OrderAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.event.RefreshMainCountEvent;
import com.yi.android.logic.OrderController;
import com.yi.android.logic.UMController;
import com.yi.android.model.OrderModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListActivity extends BaseActivity implements ViewNetCallBack {


    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    int status = 0;
    /**
     * Next page to request, counted from 1; reset to 1 by onResume and pull-to-refresh, and
     * advanced by onData once rows are shown.
     */
    int page = 1;
    /** True while a load-more request has not yet answered. */
    boolean loadingMore;
    /** True when a first-page reload waits for the pending load-more answer. */
    boolean reloadAfterLoad;

    OrderAdapter serviceAdapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        swiperefresh.setmListView(caseItemLv);

        serviceAdapter = new OrderAdapter(this);
        caseItemLv.setAdapter(serviceAdapter);
        caseItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts the click, opens the detail screen for the tapped order's id, and passes
                // the same id to writeCach together with the order_lv_click string resource.
                UMController.getInstance().count(UMController.pro_list_item_click);
                OrderModel m = serviceAdapter.getItem(position);
                IntentTool.orderDetail(OrderListActivity.this, serviceAdapter.getItem(position).getId());
                writeCach(R.string.order_lv_click, serviceAdapter.getItem(position).getId());
            }
        });
    }

    @Override
    protected void initEvent() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before the check, so the deferred reload that reloadIfDeferred
                // sends later also asks for page 1; returning keeps two answers from arriving that
                // onData could not tell apart.
                page = 1;
                if (loadingMore) {
                    reloadAfterLoad = true;
                    return;
                }
                OrderController.getInstance().list(OrderListActivity.this, page, 10);
            }
        });

        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Set before the request, so a refresh that comes in before the answer is deferred
                // instead of running alongside it.
                loadingMore = true;
                OrderController.getInstance().list(OrderListActivity.this, page, 10);
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the foreground, including the first
        // start, with the same deferral rule as pull-to-refresh.
        page = 1;
        if (loadingMore) {
            reloadAfterLoad = true;
            return;
        }
        OrderController.getInstance().list(this, page, 10);
    }

    /**
     * Runs first in onData and onFail. It returns false for answers to plain reloads, and for a
     * load-more answer when nothing was deferred, clearing loadingMore in that case. When a reload
     * was deferred, it stops the load-more indicator and requests page, which is already 1, then
     * returns true so the caller drops the pending answer.
     */
    private boolean reloadIfDeferred() {
        if (!loadingMore) {
            return false;
        }
        loadingMore = false;
        if (!reloadAfterLoad) {
            return false;
        }
        reloadAfterLoad = false;
        swiperefresh.setLoading(false);
        OrderController.getInstance().list(this, page, 10);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // A RefreshMainCountEvent goes to the default EventBus every time this screen is
        // destroyed.
        EventBus.getDefault().post(new RefreshMainCountEvent());
    }

    @Override
    public void onConnectStart(Object request) {

    }

    @Override
    public void onConnectEnd() {
        // unbind in onDestroy sets the bound fields to null, so an answer that arrives after that
        // returns here without touching any view; onFail and onData use the same guard.
        if(swiperefresh ==null){
            return;
        }
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object request, String error) {
        if(swiperefresh ==null){
            return;
        }
        if (reloadIfDeferred()) {
            return;
        }
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable data, int method, boolean isCache, Object response) {
        if(swiperefresh ==null){
            return;
        }
        if (reloadIfDeferred()) {
            return;
        }
        // Rows are read from the "rows" array of the raw response text, not from the data
        // argument.
        List<OrderModel> orderModels = GsonTool.jsonToArrayEntity(JsonTool.getString(response.toString(), "rows"), OrderModel.class);
        swiperefresh.setLoading(false);
        // A full page of 10 means more rows may exist: 10 rows keep load-more on, and 4 rows turn
        // it off.
        swiperefresh.setHasMore(orderModels.size() >= 10);
        // page is 1 for every reload, so the list is replaced; later pages are appended.
        if (page == 1) {
            serviceAdapter.setRes(orderModels);
        } else {
            serviceAdapter.addRes(orderModels);
        }

        // The empty check uses the adapter's total, so an empty later page leaves the rows already
        // loaded on screen.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // page advances only while the adapter has rows; for example, a first load of 10 rows
            // moves page from 1 to 2, and the next load-more asks for page 2.
            page++;
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.orderList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }
}
