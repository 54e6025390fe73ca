/*
 * Shows a paged case list that can be filtered through a shared drop-down menu (all, received or
 * posted) or searched by text. Every query goes through CaseController with this activity as the
 * ViewNetCallBack and a page size of 10. Results come back in onData, which replaces the adapter
 * rows when page is 1, appends them otherwise, and advances page after a non-empty result. The
 * menu listener, pull-to-refresh, load-more and onResume all share page, isAll and isReceive. All
 * of them except load-more reset page to 1, while load-more reuses the page that onData left.
 */
package com.yi.android.android.app.ac;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.yi.android.android.app.view.window.CaseSelectedWindowManager;
import com.yi.android.event.CaseRefreshEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.EventManager;
import com.yi.android.model.CaseListModel;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 病历
 */
public class CaseListActivity extends BaseActivity implements ViewNetCallBack {

    @Bind(R.id.drawerLayout)
    ImageView drawerLayout;
    @Bind(R.id.rightIv)
    ImageView rightIv;
    @Bind(R.id.searchTv)
    EditText searchTv;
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
    @Bind(R.id.emptyLayout)
    View emptyLayout;
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    ServiceAdapter serviceAdapter;
    /**
     * Holds the next page to request. It starts at 0, but every first query sets it to 1, and
     * onData raises it only after a non-empty result.
     */
    private int page = 0;
    /**
     * When true, queries use queryAll. When false, isReceive chooses between queryReceived (true)
     * and queryPosted (false).
     */
    boolean isAll=true;
    boolean isReceive=false;
    /**
     * Kept in a field so onResume can reinstall the same listener on the shared menu singleton.
     */
    CaseSelectedWindowManager.OnItemClickListener menuListener;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Binding must come first because every following line uses the bound fields.
        ButterKnife.bind(this);
        rightIv.setVisibility(View.VISIBLE);
        EventManager.getInstance().register(this);
        // Adds an empty 0×0 header that cannot be selected. Positions that the ListView reports
        // therefore count this header as position 0.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(0,0));
        caseItemLv.addHeaderView(linearLayout,null,false);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary);
        swiperefresh.setmListView(caseItemLv);
        serviceAdapter =new ServiceAdapter(this,0);
        caseItemLv.setAdapter(serviceAdapter);
        searchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search text is not stored. Later refresh and load-more calls query by the
                // current filter, not by this text.
                page =1;
                CaseController.getInstance().queryAllQ(CaseListActivity.this,page, 10,editable.toString());
            }
        });
        findViewById(R.id.textBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeCach(R.string.system_back);
                finish();
            }
        });
        CaseSelectedWindowManager.getInstance().setParentAc(CaseListActivity.this);
        // A menu choice sets the title, restarts at page 1, records the filter in isAll and
        // isReceive, and runs the matching query. The flags must be set here so that refresh,
        // load-more and onResume follow the same choice.
        CaseSelectedWindowManager.getInstance().setOnItemClickListener(menuListener = new CaseSelectedWindowManager.OnItemClickListener() {
            @Override
            public void onItemClick(String title,boolean isAllItem,boolean isReceived) {
                caseTitle.setText(title);
                page = 1;
                if(isAllItem){
                    writeCach(R.string.case_list_menu,R.string.case_list_menu_item_one);
                    isAll=true;
                    CaseController.getInstance().queryAll(CaseListActivity.this,page,10);
                }else {
                    isAll=false;
                    if(isReceived){
                        writeCach(R.string.case_list_menu,R.string.case_list_menu_item_three);
                        isReceive=true;
                        CaseController.getInstance().queryReceived(CaseListActivity.this,page,10);
                    }else {
                        writeCach(R.string.case_list_menu,R.string.case_list_menu_item_two);
                        isReceive=false;
                        CaseController.getInstance().queryPosted(CaseListActivity.this,page,10);
                    }
                }

            }
        });
        // The starting filter comes from the launching intent. With no extras, the all-cases list
        // is shown.
        isAll=getIntent().getBooleanExtra("isAll",true);
        isReceive=getIntent().getBooleanExtra("isReceive",false);
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startStep1(CaseListActivity.this);
                writeCach(R.string.case_create);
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
        caseListTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drop-down: it is dismissed if it is already showing, and otherwise
                // shown anchored to mainToolbar.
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
                // A pull-to-refresh reloads the current filter from page 1, so onData replaces the
                // rows instead of appending them.
                page = 1;
                if(isAll){
                    CaseController.getInstance().queryAll(CaseListActivity.this,page, 10);
                }else if(isReceive){
                    CaseController.getInstance().queryReceived(CaseListActivity.this,page, 10);
                }else {
                    CaseController.getInstance().queryPosted(CaseListActivity.this,page, 10);
                }
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // page is not reset here, so this requests whatever page onData last advanced to.
                // For example, after a first page of 10 rows, page is 2.
                if(isAll){
                    CaseController.getInstance().queryAll(CaseListActivity.this,page, 10);
                }else if(isReceive){
                    CaseController.getInstance().queryReceived(CaseListActivity.this,page, 10);
                }else {
                    CaseController.getInstance().queryPosted(CaseListActivity.this,page, 10);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page makes the next onData replace the list, which keeps it fresh each time
        // the screen returns.
        page = 1;
        // Another screen may have taken or released the shared menu meanwhile.
        CaseSelectedWindowManager.getInstance().setParentAc(this);
        CaseSelectedWindowManager.getInstance().setOnItemClickListener(menuListener);
        if(isAll){
            caseTitle.setText("病历");
            // The menu's selected label is set to match the active filter, then the first page of
            // that filter is requested.
            CaseSelectedWindowManager.getInstance().setSelectedString("全部病历");
            CaseController.getInstance().queryAll(CaseListActivity.this,page, 10);
        }else if(isReceive){
            CaseSelectedWindowManager.getInstance().setSelectedString("我接收的");
            caseTitle.setText("病历");
            CaseController.getInstance().queryReceived(CaseListActivity.this,page, 10);
        }else {
            CaseSelectedWindowManager.getInstance().setSelectedString("我提交的");
            caseTitle.setText("病历");
            CaseController.getInstance().queryPosted(CaseListActivity.this,page, 10);
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.caseList);
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {
        // After onDestroy unbinds the views this field is null, so a response arriving late does
        // nothing.
        if(swiperefresh==null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object tag, String response) {
        if(swiperefresh==null) return;
        // Failure clears both the pull-to-refresh spinner and the load-more state.
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable serializable, int nextPage, boolean flag, Object tag) {
        if(swiperefresh==null) return;
        // The cast assumes every response delivered to this callback is a CaseListModel.
        CaseListModel model = (CaseListModel) serializable;
        swiperefresh.setLoading(false);
        // More pages are assumed only when a full page of 10 rows arrived. For example, 7 rows
        // turn load-more off.
        swiperefresh.setHasMore(model.getRows().size()>=10);
        // A page of 1 means a fresh query, so the rows replace the old ones; any later page
        // appends.
        if(page ==1){
            serviceAdapter.setRes(model.getRows());
        }else {
            serviceAdapter.addRes(model.getRows());
        }
        // When the adapter is empty, the list is swapped for emptyLayout and page is not advanced,
        // so the next load-more asks for the same page again.
        if(serviceAdapter.getCount()<=0){
            caseItemLv.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            caseItemLv.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CaseRefreshEvent event) {
        if(event!=null){
            initData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields that the network callbacks check. Unregistering stops
        // CaseRefreshEvent delivery to this finished screen.
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }
}
