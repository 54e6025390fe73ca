/*
 * Shows one wallet bill's title, amount and attribute rows, and lets the user return a refundable
 * payment. initView takes the bill from the intent, or an id to fetch it by; initData requests the
 * bill with flowGet when an id is known, and onData fills the views from the accflowget response.
 * Confirming the dialog sends refund with the loaded bill's id and type. After the refund response
 * the bill is fetched again so the return button reflects its new state.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.FlowAttrAdapter;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.WalletController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.FlowModel;
import com.yi.android.model.PayModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class WalletBalancePaymentActivity extends BaseActivity implements View.OnClickListener,ViewNetCallBack{
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.summaryTv)
    TextView summaryTv;
    @Bind(R.id.moneyTv)
    TextView moneyTv;
    @Bind(R.id.retrunBt)
    View retrunBt;


    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wCharageList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_pay_detail;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new FlowAttrAdapter(this);
        lv.setAdapter(adapter);
        // A missing or zero billType closes the screen before anything is shown.
        int billType = getIntent().getIntExtra("billType", 0);
        if(billType==0){
            finish();
            return;
        }
        dialog = new SelectDialog(this);
        dialog.setMessage("您是否要退回此赞赏，该款项将从您钱包退还给患者", "取消", "确定");
        dialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the field model, which the return button's click guard has already checked
                // is non-null.
                WalletController.getInstance().refund(WalletBalancePaymentActivity.this,model.getBillId(),model.getBillType());
            }
        });
        if(billType==4){
            try {
                // For billType 4 the extra is normally a FlowModel shown directly; if it is a
                // PayModel instead the cast fails and only its id is kept, so initData fetches the
                // bill.
                model = (FlowModel) getIntent().getSerializableExtra("m");
                summaryTv.setText(model.getTitle());
                moneyTv.setText(model.getMoney());
                adapter.setRes(model.getAttrs());
                retrunBt.setVisibility(model.getCanRefund()==1?View.VISIBLE:View.GONE);
            }catch (Exception e){
                id = ((PayModel) getIntent().getSerializableExtra("m")).getId();
            }

        }else{
            // Other bill types prefer the "id" extra and fall back to the PayModel's id; model
            // stays null, so the return button does nothing until a fetch succeeds.
            id = getIntent().getStringExtra("id");
            try {
                PayModel payModel = (PayModel) getIntent().getSerializableExtra("m");
                if(StringTools.isNullOrEmpty(id)){
                    id = payModel.getId();
                }
                summaryTv.setText(payModel.getSummary());
                moneyTv.setText(payModel.getMoney()+"");
            }catch (Exception e){

            }
        }
        retrunBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks until a FlowModel has been loaded, since the refund needs its
                // bill id and type.
                if(model==null){
                    return;
                }
                dialog.show();
            }
        });

    }


    FlowAttrAdapter adapter;
    /**
     * Id for flowGet; left empty when the bill came in the intent as a FlowModel, in which case
     * initData makes no request.
     */
    String id = "" ;
    SelectDialog dialog;
    @Override
    protected void initData() {
        if(StringTools.isNullOrEmpty(id)){
            return;
        }
        WalletController.getInstance().flowGet(this,id);
    }

    @Override
    protected void initEvent() {
    }

    FlowModel model;


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object data, String type) {
        // Shown through the application context rather than the activity.
        Toast.makeText(YiApplication.getInstance().getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onData(Serializable ent, int jsonType, boolean isNew, Object t) {

       if(jsonType== HttpConfig.accflowget.getType()){
            try{
                model = GsonTool.jsonToEntity(JsonTool.getJson(t.toString(),"bill").toString(), FlowModel.class);
                summaryTv.setText(model.getTitle());
                moneyTv.setText(model.getMoney());
                adapter.setRes(model.getAttrs());
                // The return button shows only when canRefund is 1.
                retrunBt.setVisibility(model.getCanRefund()==1?View.VISIBLE:View.GONE);

            } catch (Exception e){

            }

        }
        if(jsonType== HttpConfig.billIdrefund.getType()){
            BaseModel model = (BaseModel) ent;
            if(model.getCode()==0){
                // With no id there is no flowGet to repeat, so the bill is reloaded through
                // rId2Order using the "rpId" extra, and its response updates the views without
                // touching model.
                if(StringTools.isNullOrEmpty(id)) {
                    WalletController.getInstance().rId2Order(new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object tag) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }

                        @Override
                        public void onFail(Exception e, Object data, String type) {

                        }

                        @Override
                        public void onData(Serializable ent, int jsonType, boolean isNew, Object t) {
                            try {
                                FlowModel aModel = GsonTool.jsonToEntity(JsonTool.getString(t.toString(), "bill"), FlowModel.class);
                                summaryTv.setText(aModel.getTitle());
                                moneyTv.setText(aModel.getMoney());
                                adapter.setRes(aModel.getAttrs());
                                retrunBt.setVisibility(aModel.getCanRefund()==1?View.VISIBLE:View.GONE);
                            } catch (Exception e) {

                            }
                        }
                    },getIntent().getStringExtra("rpId"));
                    return;
                }
            }else{
                Toast.makeText(YiApplication.getInstance().getApplicationContext(),model.getMessage(),Toast.LENGTH_SHORT).show();
            }
            // Reached after a failed refund (after its message) or a successful one with an id,
            // and reloads the bill so the return button follows its new refund state.
            initData();
        }
    }
}
