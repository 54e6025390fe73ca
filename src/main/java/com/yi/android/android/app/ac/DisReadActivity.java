package com.yi.android.android.app.ac;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.DisMsgAdapter;
import com.yi.android.event.DfEvent;
import com.yi.android.event.FreshXYZEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.DisMsgModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;
import java.util.List;

public class DisReadActivity extends BaseActivity implements ViewNetCallBack {
    @Bind(R.id.discoverList)
    RecyclerView discoverList;
    DisMsgAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dis_read;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        adapter = new DisMsgAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        discoverList.setLayoutManager(linearLayoutManager);
        discoverList.setAdapter(adapter);
        ViewController.getInstance().viewUnreadMesgList(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        PreferceManager.getInsance().saveLongValue("unReadDisCommentCount", 0L);
        PreferceManager.getInsance().saveValueBYkey("unReadDisCommentCountStr", "");
        EventManager.getInstance().post(new FreshXYZEvent());
        EventManager.getInstance().post(new DfEvent("noHeader", null));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return "动态消息";
    }

    @Override
    public void onConnectStart(Object object) {

    }

    @Override
    public void onFail(Exception e, Object flag, String errorMessage) {

    }

    @Override
    public void onData(Serializable obj, int falg, boolean isSuccess, Object object) {
        try {
            List<DisMsgModel> array = GsonTool.jsonToArrayEntity(JsonTool.getString(object.toString(), "data"), DisMsgModel.class);
            adapter.setArray(array);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectEnd() {

    }
}
