/*
 * Lists online-status recommended services in a pull-to-refresh list with paging, ten per page,
 * fetched through MallController with this activity as the network callback. The shared page
 * counter drives both paths: the first load or a refresh resets it to 1 so onData replaces the
 * adapter's rows, while a load-more request reuses it so onData appends. Each response that leaves
 * the adapter non-empty advances the counter.
 */
package com.yi.android.android.app.ac.pro;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ProRecommendAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.configer.enums.ProStatus;
import com.yi.android.logic.MallController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;
import java.util.List;

public class ProServiceRecommendActivity extends BaseActivity  implements ViewNetCallBack {

    public static final int DETAIL_RECOMMEND = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_recommend;
    }

    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.mallServiceRcommondDetail);
    }

    ProRecommendAdapter serviceAdapter;
    /**
     * Fixed to the online status; nothing in this class changes it, so refresh and paging always
     * query the same status.
     */
    int status = ProStatus.onLine.getStatus();
    /**
     * Next page to request; starts at 1 and is advanced only by onData after a response that
     * leaves the adapter non-empty.
     */
    int page = 1;
    boolean isAdd;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        LinearLayout footView = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
        footView.setLayoutParams(params);

        swiperefresh.setmListView(caseItemLv);
        // Defaults to false when the starting intent has no "add" extra; here the flag is only
        // passed to the adapter.
        isAdd = getIntent().getBooleanExtra("add", false);
        serviceAdapter = new ProRecommendAdapter(this, isAdd);

        caseItemLv.setAdapter(serviceAdapter);
    }

    @Override
    protected void initEvent() {

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                MallController.getInstance().userQuary(ProServiceRecommendActivity.this
                        , status, page, 10);
            }
        });

        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // No reset here: page already points past the last loaded page, so this fetches
                // the next one.
                MallController.getInstance().userQuary(ProServiceRecommendActivity.this
                        , status, page, 10);
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        MallController.getInstance().userQuary(ProServiceRecommendActivity.this
                , status, page, 10);
    }

    @Override
    public void onConnectStart(Object handle) {

    }

    @Override
    public void onConnectEnd() {
        // The binder's unbind nulls the views, so a late callback returns early instead of
        // touching them.
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object handle, String msg) {
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable obj, int flag, boolean isJsonString, Object handle) {
        if (swiperefresh == null) {
            return;
        }
        // Rows are read from the "rows" array of the response text held in handle.
        List<ProBaseModel> datas = GsonTool.jsonToArrayEntity(JsonTool.getString(handle.toString(), "rows"), ProBaseModel.class);

        swiperefresh.setLoading(false);
        // A full page implies more may follow: 10 rows keep loading enabled, 7 rows stop it.
        swiperefresh.setHasMore(datas.size() >= 10);

        if (page == 1) {
            serviceAdapter.setRes(datas);
        } else {
            serviceAdapter.addRes(datas);
        }

        // Example: the first load returns 10 rows, so setRes runs and page becomes 2; load more
        // returns 4, so addRes runs and page becomes 3. An empty first page shows the empty layout
        // and leaves page at 1.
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
