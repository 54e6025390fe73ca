/*
 * Paged list of platform services, ten per request, with pull-to-refresh and load-more. initView
 * and refresh reset page to 1 and request it. Load-more requests the current page. onData replaces
 * the rows on page 1 or appends them otherwise, then advances page when the list is non-empty.
 * Tapping a row opens the add-platform detail screen with that row's id.
 */
package com.yi.android.android.app.ac.pro;

import android.os.Bundle;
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
import com.yi.android.android.app.adapter.ProPlatformAdapter;
import com.yi.android.android.app.fragment.ProFragment;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.logic.MallController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;
import java.util.List;

public class ProAddPlatformListActivity extends BaseActivity implements ViewNetCallBack {


    /**
     * Builds a ProFragment with the given status in its arguments bundle under "status"; it does
     * not touch this activity.
     */
    public static ProFragment newInstance(int status) {
        ProFragment proFragment = new ProFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        proFragment.setArguments(bundle);
        return proFragment;
    }

    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    ProPlatformAdapter serviceAdapter;
    int status = -1;

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // Gives the refresh layout the list it watches for load-more.
        swiperefresh.setmListView(caseItemLv);
        serviceAdapter = new ProPlatformAdapter(this);
        caseItemLv.setAdapter(serviceAdapter);
        caseItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String id = serviceAdapter.getItem(position).getId();
                IntentTool.proAddPlatformDetail(ProAddPlatformListActivity.this, id);
            }
        });
        // Starts with the first page; the response arrives in onData.
        page = 1;
        MallController.getInstance().systemProList(this, page, 10);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.mallAddPlatList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platfrom_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onData replace the rows instead of appending.
                page = 1;
                MallController.getInstance().systemProList(ProAddPlatformListActivity.this, page, 10);
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // Page is not changed here; onData already advanced it after the last non-empty
                // response.
                MallController.getInstance().systemProList(ProAddPlatformListActivity.this, page, 10);
            }
        });
    }

    /**
     * Next page to request. Shared by initView, both refresh listeners and onData.
     */
    int page = 1;

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {
        // Callbacks can arrive after onDestroy has unbound the views, so a null field means the
        // screen is gone.
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object o, String s) {
        if (swiperefresh == null) return;
        // On failure both the refresh and load-more indicators are stopped.
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable serializable, int type, boolean isCache, Object obj) {
        if (swiperefresh == null) return;
        List<ProBaseModel> cases = GsonTool.jsonToArrayEntity(JsonTool.getString(obj.toString(), "rows"), ProBaseModel.class);
        swiperefresh.setLoading(false);
        // A full page of ten rows means more may exist; for example, ten rows enables load-more,
        // while seven rows disables it.
        swiperefresh.setHasMore(cases.size() >= 10);
        if (page == 1) {
            serviceAdapter.setRes(cases);
        } else {
            serviceAdapter.addRes(cases);
        }
        // An empty adapter shows the empty layout and keeps page unchanged. Otherwise page
        // advances, so after page 1 with rows the next load asks for page 2.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }
}
