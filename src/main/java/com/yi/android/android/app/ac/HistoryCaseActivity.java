/*
 * Shows a paged list of case records for a group or a one-to-one conversation, with
 * pull-to-refresh, load-more and an empty-state panel. initData reads the conversation id and the
 * isGroup flag from the launching intent and asks ImController for page 1, 10 rows per page. The
 * refresh and load listeners repeat that request, and every reply comes back through the
 * ViewNetCallBack methods. onData replaces or appends the adapter rows depending on page, and
 * advances page only when the list holds rows.
 */
package com.yi.android.android.app.ac;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ServiceAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.android.app.view.swipeLayout.Attributes;
import com.yi.android.logic.im.ImController;
import com.yi.android.model.CaseListModel;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;

public class HistoryCaseActivity extends BaseActivity implements ViewNetCallBack {


    @Bind(R.id.drawerLayout)
    ImageView drawerLayout;
    @Bind(R.id.textBackTv)
    TextView textBackTv;
    @Bind(R.id.caseTitle)
    TextView caseTitle;
    @Bind(R.id.mainToolbar)
    RelativeLayout mainToolbar;
    @Bind(R.id.emptyText)
    TextView emptyText;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    ServiceAdapter serviceAdapter;
    /**
     * Number of the next page to request. While it is 1, the next reply replaces the list instead
     * of extending it.
     */
    private int page = 0;
    boolean isGroup = false;
    String id = "";

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // A zero-sized header that cannot be selected, added before setAdapter as older Android
        // releases require. With it, the positions the ListView reports run one ahead of adapter
        // positions.
        LinearLayout dummy1 = new LinearLayout(this);
        dummy1.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        caseItemLv.addHeaderView(dummy1, null, false);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary);
        swiperefresh.setmListView(caseItemLv);
        serviceAdapter = new ServiceAdapter(this, 0);
        caseItemLv.setAdapter(serviceAdapter);
        serviceAdapter.setMode(Attributes.Mode.Single);
        findViewById(R.id.textBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 makes onData replace the rows rather than append to them.
                page = 1;
                if (isGroup)
                    ImController.getInstance().queryGroupCase(HistoryCaseActivity.this, id, page, 10);
                else ImController.getInstance().queryC2CCase(HistoryCaseActivity.this, id, page, 10);
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests whatever page onData last advanced to, without changing it
                // here.
                if (isGroup)
                    ImController.getInstance().queryGroupCase(HistoryCaseActivity.this, id, page, 10);
                else ImController.getInstance().queryC2CCase(HistoryCaseActivity.this, id, page, 10);

            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        // The query needs isGroup and id, so both are read before it is sent; getStringExtra gives
        // null if the intent has no "id" extra.
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        id = getIntent().getStringExtra("id");
        emptyText.setText("没有对应状态的病历");
        if (isGroup)
            ImController.getInstance().queryGroupCase(this, id, page, 10);
        else ImController.getInstance().queryC2CCase(this, id, page, 10);

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.historyCase);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_history;
    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {
        // ButterKnife.unbind in onDestroy nulls the fields, so a reply that arrives after that is
        // ignored.
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object o, String s) {
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable serializable, int i, boolean b, Object o) {
        if (swiperefresh == null) return;
        CaseListModel caseListModel = (CaseListModel) serializable;
        swiperefresh.setLoading(false);
        // A full page of 10 rows means another page may exist: 10 rows leaves load-more on, 4 rows
        // turns it off.
        swiperefresh.setHasMore(caseListModel.getRows().size() >= 10);
        if (page == 1) {
            serviceAdapter.setRes(caseListModel.getRows());
        } else {
            serviceAdapter.addRes(caseListModel.getRows());

        }
        // Worked case: page 1 returns 10 rows, so the list shows and page becomes 2. A load then
        // returns 4 rows, which are appended, and page becomes 3. If page 1 returns no rows, the
        // empty panel shows and page stays 1.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
        Logger.e("2131297337===getCount==" + serviceAdapter.getCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁资源
        ButterKnife.unbind(this);
    }
}
