/*
 * Lets the user pick a medical case from a paged list and hands it back to the calling screen.
 * initView wires the list, the adapter and the filter popup, reads the starting filter from the
 * intent and registers a broadcast receiver. initData loads page 1 for that filter. The pair isAll
 * and isReceive chooses among queryAll, queryReceived and queryPosted, and page holds the next
 * page to request; replies reach onData, which replaces or appends rows and advances page. A
 * broadcast with the action com.case.list returns its case as the result and closes the screen.
 */
package com.yi.android.android.app.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.yi.android.android.app.adapter.SearchServiceAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.android.app.view.swipeLayout.Attributes;
import com.yi.android.android.app.view.window.CaseSelectedWindowManager;
import com.yi.android.event.CaseRefreshEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.EventManager;
import com.yi.android.model.CaseListModel;
import com.yi.android.model.CaseModel;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用途：选择病历页面
 */

public class ChooseCaseListActivity extends BaseActivity implements ViewNetCallBack {
    @Bind(R.id.drawerLayout)
    ImageView drawerLayout; //返回
    @Bind(R.id.caseTitle)
    TextView caseTitle;
    @Bind(R.id.caseArrow)
    ImageView caseArrow;
    @Bind(R.id.caseListTitle)
    LinearLayout caseListTitle;
    @Bind(R.id.settingImage)
    ImageView settingImage;
    @Bind(R.id.moreImage)
    ImageView moreImage;
    @Bind(R.id.imMoreImage)
    ImageView imMoreImage;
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
    @Bind(R.id.bottomMenuLayout)
    View bottomMenuLayout;

    /**
     * Holds the loaded cases; onData replaces its rows when page is 1 and appends them otherwise.
     */
    SearchServiceAdapter serviceAdapter;
    /**
     * Next page number to request. Every fresh query resets it to 1, and onData increments it only
     * after a reply that leaves the list non-empty.
     */
    private int page = 0;
    /**
     * When true, all cases are queried and isReceive is ignored; it is set from the intent and
     * again from the popup selection.
     */
    boolean isAll = true;
    /**
     * Consulted only when isAll is false: true queries received cases, false queries posted ones.
     */
    boolean isReceive = false;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventManager.getInstance().register(this);
        // A zero-sized, non-selectable header takes position 0 of caseItemLv, so adapter item i
        // appears at list position i + 1.
        LinearLayout headerView = new LinearLayout(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(0, 0);
        headerView.setLayoutParams(lp);
        caseItemLv.addHeaderView(headerView, null, false);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary);
        swiperefresh.setmListView(caseItemLv);

        serviceAdapter = new SearchServiceAdapter(this, 0);
        caseItemLv.setAdapter(serviceAdapter);
        serviceAdapter.setMode(Attributes.Mode.Single);
        findViewById(R.id.textBackTv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Registers this activity and a selection callback with the shared popup manager;
        // onDestroy clears both so the singleton does not keep this activity.
        CaseSelectedWindowManager.getInstance().setParentAc(this);
        CaseSelectedWindowManager.getInstance().setOnItemClickListener(new CaseSelectedWindowManager.OnItemClickListener() {

            @Override
            public void onItemClick(String text, boolean isAll, boolean isReceived) {
                caseTitle.setText(text);
                page = 1;
                if (isAll) {
                    ChooseCaseListActivity.this.isAll = true;
                    CaseController.getInstance().queryAll(ChooseCaseListActivity.this, page, 10);
                } else {
                    ChooseCaseListActivity.this.isAll = false;
                    if (isReceived) {
                        isReceive = true;
                        CaseController.getInstance().queryReceived(ChooseCaseListActivity.this, page, 10);
                    } else {
                        isReceive = false;
                        CaseController.getInstance().queryPosted(ChooseCaseListActivity.this, page, 10);
                    }
                }
            }
        });
        // If the extras are absent, the screen defaults to all cases (isAll true, isReceive
        // false).
        isAll = getIntent().getBooleanExtra("isAll", true);
        isReceive = getIntent().getBooleanExtra("isReceive", false);
        // With the diag extra, the filter header is hidden and the bottom menu opens case
        // creation, also marked diag, with request code 1000.
        if (getIntent().getBooleanExtra("diag", false)) {
            //标题隐藏，添加新增病例
            caseListTitle.setVisibility(View.GONE);
            bottomMenuLayout.setVisibility(View.VISIBLE);
            bottomMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseCaseListActivity.this, CreateCaseStep1ActivityNew.class);
                    intent.putExtra("diag", true);
                    startActivityForResult(intent, 1000);
                }
            });
        }

        // onDestroy unregisters this receiver before it unbinds the views.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.case.list");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult=");
    }

    @Override
    protected void initEvent() {
        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        caseListTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the filter popup; when it is shown, it is anchored to the toolbar.
                if (CaseSelectedWindowManager.getInstance().getWindow().isShowing()) {
                    CaseSelectedWindowManager.getInstance().getWindow().dismiss();
                } else {
                    CaseSelectedWindowManager.getInstance().show(mainToolbar);
                }
            }
        });
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the current filter, so onData replaces
                // the rows instead of appending them.
                page = 1;
                if (isAll) {
                    CaseController.getInstance().queryAll(ChooseCaseListActivity.this, page, 10);
                } else {
                    if (isReceive) {
                        CaseController.getInstance().queryReceived(ChooseCaseListActivity.this, page, 10);
                    } else {
                        CaseController.getInstance().queryPosted(ChooseCaseListActivity.this, page, 10);
                    }
                }

            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps page as onData left it: after a full first page, page is 2, so
                // this requests page 2 and the reply is appended.
                if (isAll) {
                    CaseController.getInstance().queryAll(ChooseCaseListActivity.this, page, 10);
                } else {
                    if (isReceive) {
                        CaseController.getInstance().queryReceived(ChooseCaseListActivity.this, page, 10);
                    } else {
                        CaseController.getInstance().queryPosted(ChooseCaseListActivity.this, page, 10);
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Starts at page 1 and sets both the title and the popup's highlighted entry to match the
        // filter before the first query. A CaseRefreshEvent runs this again.
        page = 1;
        emptyText.setText("没有对应状态的病历");
        if (isAll) {
            caseTitle.setText("全部病历");
            CaseSelectedWindowManager.getInstance().setSelectedString("全部病历");
            CaseController.getInstance().queryAll(this, page, 10);
        } else {

            if (isReceive) {
                CaseSelectedWindowManager.getInstance().setSelectedString("我接收的");
                caseTitle.setText("我收到的病历");
                CaseController.getInstance().queryReceived(this, page, 10);
            } else {
                CaseSelectedWindowManager.getInstance().setSelectedString("我提交的");
                caseTitle.setText("我创建的病历");
                CaseController.getInstance().queryPosted(this, page, 10);
            }
        }

    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {
        // The null check covers replies that arrive after ButterKnife.unbind has cleared the views
        // in onDestroy.
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception error, Object tag, String errorInfo) {
        // A failure stops both the refresh and the load-more indicators and leaves the rows and
        // page unchanged.
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable res, int code, boolean isDataFromLocal, Object tag) {
        if (swiperefresh == null) return;
        // res is cast to CaseListModel. hasMore is true only when the reply holds at least the 10
        // rows requested; for example, 7 rows on page 2 stops further loading.
        CaseListModel caseModels = (CaseListModel) res;
        swiperefresh.setLoading(false);
        swiperefresh.setHasMore(caseModels.getRows().size() >= 10 ? true : false);
        if (page == 1) {
            serviceAdapter.setRes(caseModels.getRows());
        } else {
            serviceAdapter.addRes(caseModels.getRows());
        }
        // With no rows at all, the empty layout replaces the list and page stays put, so the next
        // load asks for the same page. Otherwise page advances; for example, 10 rows on page 1
        // move it to 2.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
        Logger.e(R.id.swiperefresh + "===getCount==" + serviceAdapter.getCount());

    }

    /**
     * Runs on the main thread for the subscriber registered through EventManager in initView; any
     * non-null event reloads from page 1 through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CaseRefreshEvent event) {
        Logger.e("onEventMainThread123");
        if (event != null) {
            initData();
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the case from the extra m into a result intent under the same key, sets
            // RESULT_OK and finishes, so the caller receives the chosen case.
            CaseModel caseModel = (CaseModel) intent.getSerializableExtra("m");
            Intent intent1 = new Intent();
            intent1.putExtra("m", caseModel);
            ChooseCaseListActivity.this.setResult(RESULT_OK, intent1);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, unbinds the views and detaches this activity and its callback
        // from the popup singleton, so the singleton holds no reference to the destroyed screen.
        unregisterReceiver(receiver);
        super.onDestroy();
        //解绑当前Activity实例
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
        CaseSelectedWindowManager.getInstance().setOnItemClickListener(null);
        CaseSelectedWindowManager.getInstance().setParentAc(null);
    }


    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.pChooseCase);
    }

    /**
     * This layout must contain every id bound in the view binder.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_list;
    }

}
