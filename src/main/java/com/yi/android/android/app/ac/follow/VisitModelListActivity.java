/*
 * Shows the list of visit templates and turns a chosen template into a case record. onResume and
 * pull-to-refresh both call loadData, which asks VisitController for the template list with this
 * activity as the network callback. onData tells responses apart by comparing num with HttpConfig
 * types. A list response fills the adapter and switches between the list and the empty layout. A
 * case-create response, started through setClick, opens the case screen for the new record and
 * closes this one. fromCase and caseId come from the launching intent and shape the toolbar
 * actions and what happens after a result.
 */
package com.yi.android.android.app.ac.follow;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.visit.VisitModelAdapter;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitModel;
import com.yi.android.model.VisitTempModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.List;

public class VisitModelListActivity extends BaseActivity implements ViewNetCallBack{
    RecyclerView collectList;
    SwipeRefreshLayout swipeRefreshLayout;
    VisitModelAdapter adapter;
    View topDriver;
    View emptyLayout;
    int page=1;
    /**
     * Read from the "fromCase" extra, defaulting to 0. The value 1 swaps the add icon for the menu
     * and enables reloading after the template-creation screen returns.
     */
    int fromCase;
    /**
     * The "" default is overwritten in initView by getStringExtra, which yields null when the
     * launcher did not pass "caseId".
     */
    String caseId= "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_model_list;
    }

    @Override
    protected void initView() {
        collectList = (RecyclerView) findViewById(R.id.collectList);
        topDriver = findViewById(R.id.topDriver);
        emptyLayout =  findViewById(R.id.emptyLayout);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        adapter = new VisitModelAdapter();
        collectList.setAdapter(adapter);
        fromCase = getIntent().getIntExtra("fromCase",0);
        caseId = getIntent().getStringExtra("caseId");
        // The adapter gets the same mode flag, so it can render rows for the case flow.
        adapter.setFromCase(fromCase);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        collectList.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.BLUE, Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is true only when no case id was supplied, e.g. null or "".
                IntentTool.createVisitModel(VisitModelListActivity.this,"",StringTools.isNullOrEmpty(caseId));
            }
        });
        // In case mode the add icon is hidden and the menu entry is made visible instead.
        if(fromCase==1){
            findViewById(R.id.rightIv).setVisibility(View.GONE);
            findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
        }
        // The listener is attached in every mode; only the fromCase 1 branch above sets the entry
        // visible.
        findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitUtil.showMenu(VisitModelListActivity.this,topDriver,caseId);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if(resultCode!=RESULT_OK){
            return;
        }
        // VistList_REQ is the code VisitUtil's menu uses to launch template creation, so a new
        // template is fetched only after that screen succeeds in case mode.
        if(requestCode==VisitUtil.VistList_REQ&&fromCase==1){
            loadData(true);
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first show after initView, so the list is fetched
        // without initData.
        loadData(false);
    }

    /**
     * true resets page to 1. Both branches send the same modelList request.
     */
    void loadData(boolean isRefresh){
        if(isRefresh){

            this.page=1;
        }
        VisitController.getInstance().modelList(this);
    }

    @Override
    public String obtainTitle() {
        return "随访模板列表";
    }

    @Override
    public void onConnectStart(Object type) {

    }

    @Override
    public void onConnectEnd() {
        // Ends the pull-to-refresh spinner after any request, including the case-create one.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onData(Serializable type, int num, boolean isNext, Object datas) {
        if(num==HttpConfig.sfModelList.getType()){
            List<VisitTempModel> models=   JsonParse.parseArray(datas.toString(),"result",VisitTempModel.class);
            // A null parse result leaves the current list and visibility untouched. An empty list
            // is shown as the empty state.
            if(models==null)return;
            adapter.setReslut(models);
            if(ListUtil.isNullOrEmpty(models)){
                emptyLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
        if(num==HttpConfig.sfModeCaseCreate.getType()){
           VisitModel model= JsonParse.parse(datas.toString(),true,"result",VisitModel.class);
            if(model!=null){
                IntentTool.createVisitCaseModel(this,model.getId(),caseId);
                // Closes the list so going back from the case screen skips the template picker.
                finish();
            }
        }

    }

    @Override
    public void onFail(Exception e, Object type, String jsonObject) {

    }

    /**
     * Templates that are null or have no id are ignored, so no create request goes out without a
     * template id.
     */
    public void setClick(VisitTempModel model){
        if(model==null||StringTools.isNullOrEmpty(model.getId())){
            return;
        }
        VisitController.getInstance().sfModeCaseCreate(this,model.getId(),caseId);
    }

}
