/*
 * Shows a paged list of cases, ten rows per request, inside a pull-to-refresh layout that can also
 * load more rows at the bottom. Each request goes out through CaseController.queryAll with this
 * activity as the callback, and its rows come back through onData. The page field links the three
 * triggers: onResume and pull-to-refresh set it to 1, load-more sends it as it stands, and onData
 * either replaces or appends the adapter contents depending on it and then advances it. An empty
 * result hides the list and shows the empty-state layout in its place.
 */
package com.yi.android.android.app.ac;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ChoiceCaseAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.logic.CaseController;
import com.yi.android.model.CaseListModel;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;

public class ChoiceCaseActivity extends BaseActivity implements ViewNetCallBack
{
    /**
     * Holds the number of the next page to request. onData advances it after each non-empty
     * result, so a load-more asks for the page after the last one shown.
     */
    private int page = 0;

    @Bind(R.id.rightIv)
    ImageView rightIv;
    @Bind(R.id.titleView)
    CommonTitleView titleView;
    @Bind(R.id.caseListView)
    ListView caseListView;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;

    ChoiceCaseAdapter serviceAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_choice_case;
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initEvent()
    {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Restarting at 1 makes onData replace the adapter contents instead of appending
                // to them.
                page = 1;
                CaseController.getInstance().queryAll(ChoiceCaseActivity.this, page, 10);
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad()
            {
                // There is no reset here, because page already points past the last page loaded,
                // for example 2 after the first ten rows.
                CaseController.getInstance().queryAll(ChoiceCaseActivity.this, page, 10);
            }
        });
    }

    @Override
    protected void initView()
    {
        ButterKnife.bind(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        // Adds a zero-sized header that cannot be selected. ListView counts that header as
        // position 0, so in any position this list reports, adapter rows start at 1.
        caseListView.addHeaderView(linearLayout, null, false);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary);
        swiperefresh.setmListView(caseListView);
        serviceAdapter = new ChoiceCaseAdapter(this);
        caseListView.setAdapter(serviceAdapter);
        findViewById(R.id.rightIv).setVisibility(View.GONE);
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                IntentTool.startStep1(ChoiceCaseActivity.this);
                writeCach(R.string.case_create);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        page = 1;
        // Rebuilds the list from page one each time the screen comes back to the foreground.
        CaseController.getInstance().queryAll(this, 1, 10);
    }

    @Override
    public void onConnectStart(Object id)
    {
    }

    @Override
    public void onConnectEnd()
    {
        // Skips the update when the view fields are null, as they are after ButterKnife has
        // unbound them.
        if (swiperefresh == null)
            return;
        swiperefresh.setRefreshing(false);

    }

    @Override
    public void onFail(Exception error, Object id, String msg)
    {
        if (swiperefresh == null)
            return;
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);

    }

    @Override
    public void onData(Serializable serializable, int resultCode, boolean isReal, Object id)
    {
        if (swiperefresh == null)
            return;
        CaseListModel caseListModel = (CaseListModel) serializable;
        swiperefresh.setLoading(false);
        // A full page of 10 rows means more may follow. Fewer rows, zero included, turn off
        // loading more.
        swiperefresh.setHasMore(caseListModel.getRows().size() >= 10);
        // For example, page 1 returns 10 rows: they replace the list, hasMore becomes true and
        // page becomes 2. A load then asks for page 2, and if it returns 4 rows they are appended,
        // hasMore becomes false and page becomes 3.
        if (page == 1)
            serviceAdapter.setRes(caseListModel.getRows());
        else
            serviceAdapter.addRes(caseListModel.getRows());
        // With no rows at all, the list is hidden in favour of the empty-state layout and page is
        // not advanced.
        if (serviceAdapter.getCount() <= 0)
        {
            swiperefresh.setVisibility(View.GONE);
            findViewById(R.id.nullDataLayout).setVisibility(View.VISIBLE);
        }
        else
        {
            swiperefresh.setVisibility(View.VISIBLE);
            findViewById(R.id.nullDataLayout).setVisibility(View.GONE);
            page++;
        }

    }

    @Override
    public String obtainTitle()
    {
        return getResources().getString(R.string.caseSelect);
    }
}
