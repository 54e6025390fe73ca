/*
 * Lists the user's bank cards and links to adding one. The list is loaded with cardList on every
 * resume, so a card added on the screen opened from addLayout appears on return. onData hands the
 * parsed rows to BankCardAdapter and then resizes the ListView from its children.
 */
package com.yi.android.android.app.ac.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.BankCardAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.logic.WalletController;
import com.yi.android.model.CardBankModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ViewUtil;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.List;

public class WalletCardListActivity extends BaseActivity implements View.OnClickListener , ViewNetCallBack  {

    /**
     * Created in initData around lv, and receives each loaded list through setRes.
     */
    BankCardAdapter adapter;

    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.addLayout)
    View addLayout;
    @Bind(R.id.lv)
    ListView lv;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        addLayout.setOnClickListener(this);
        commonTitle.setTitleText("银行卡管理");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

        adapter=new BankCardAdapter(this,lv);
        lv.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Fetched here rather than in initData, so returning from the add-card screen refreshes
        // the list.
        WalletController.getInstance().cardList(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_card_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addLayout:
                IntentTool.walletPersonVerAddBankCardNoFrom(this);
                break;
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wCardManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is matched, and it does nothing; refreshing is left to onResume.
        switch (resultCode){
            case RESULT_OK:
                break;
        }
    }

    @Override
    public void onData(Serializable data, int source, boolean isCache, Object org) {

        // Every reply is read as a card list under "rows". A missing list keeps the rows
        // already shown; an empty list clears them.
        String rows=JsonTool.getString(org.toString(),"rows");
        List<CardBankModel> list= GsonTool.jsonToArrayEntity(rows,CardBankModel.class);
        if(rows.equals("")||list==null){
            return;
        }
        adapter.setRes(list);
        // Called after setRes, so the height is measured from the new rows.
        ViewUtil.setListViewHeightBasedOnChildren(lv);
    }

    @Override
    public void onFail(Exception e, Object org, String msg) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onConnectStart(Object org) {

    }
}
