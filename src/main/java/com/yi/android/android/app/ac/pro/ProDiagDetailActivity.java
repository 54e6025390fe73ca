/*
 * Shows one expert diagnosis service, loaded by the id extra, and lets the user edit or delete it.
 * onResume requests the detail, and onData handles both that reply and the delete reply, telling
 * them apart by tag. A parsed detail is kept in model, which the edit button needs and onDestroy
 * reports. onData relies on the views and dialog that initView sets up.
 */
package com.yi.android.android.app.ac.pro;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.MallController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ProDiagDetailActivity extends BaseActivity implements ViewNetCallBack{
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name) TextView expertname;
    @Bind(R.id.hospital) TextView hospital;
    @Bind(R.id.serviceName) TextView serviceName;
    @Bind(R.id.summaryTv) TextView summaryTv;
    @Bind(R.id.expertMoneyEt)TextView expertmoneyEt;
    @Bind(R.id.moneyEt)TextView lhmoneyEt;
    @Bind(R.id.pationCostTv)TextView pationCostTv;
    SelectDialog dialog;
    /**
     * Stays null until a detail reply parses; while it is null, the edit button does nothing and
     * onDestroy sends no broadcast.
     */
    ProBaseModel model;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        dialog=new SelectDialog(this);
        dialog.setMessage("确认删除？");
        dialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is requested only after the user confirms; the reply returns to onData
                // under the delete tag, which dismisses this dialog.
                MallController.getInstance().userProDetel(ProDiagDetailActivity.this, getIntent().getStringExtra("id"));
            }
        });
        findViewById(R.id.sumBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model==null)
                    return;
                IntentTool.proUpdateExpertDiag(ProDiagDetailActivity.this,model);
            }
        });
        findViewById(R.id.deleBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume, not once, reloads the detail whenever the screen comes back
        // to the front, such as after the edit screen opened from sumBt.
        MallController.getInstance().userQuaryDetail(this,getIntent().getStringExtra("id"));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onData(Serializable viewobject, int tag, boolean isCache, Object sender) {
        // Only the delete reply carries this tag; any other tag falls through and is parsed as a
        // detail reply.
        if(tag== HttpConfig.mallUserQuaryDetailDetel.getType()){
            // A code of 0 means success: listeners are told the list changed and the screen
            // closes; otherwise the server message is shown and the screen stays open.
            if(JsonTool.getInt(sender.toString(),"code")==0) {
                EventManager.getInstance().post(new DiagListEvent());
                dialog.dismiss();
                finish();
            }else {
                Toast.makeText(this,JsonTool.getString(sender.toString(),"message"),Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
            return;
        }
        try {
            ProBaseModel parsed=GsonTool.jsonToEntity(JsonTool.getString(sender.toString(),"userSku"), ProBaseModel.class);
            // A null parse goes to the same failure toast as a malformed reply and leaves the
            // previous model in place.
            if(parsed==null)
                throw new IllegalStateException("userSku");
            model=parsed;
            ImageLoader.getInstance(this).displayImage(model.getExt_expertAvatarUrl(), avatar);
            expertname.setText(model.getExt_expertName());
            hospital.setText(model.getExt_expertHospName());
            serviceName.setText(model.getName());
            summaryTv.setText(model.getSkuDesc());
            expertmoneyEt.setText("¥" + model.getExpertPrice());
            pationCostTv.setText("¥" + model.getSkuPrice());
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // The difference between the patient price and the expert price is shown with two
            // decimals, for example 100.0 - 80.5 gives "19.50" and 0.5 gives "0.50".
            String p = decimalFormat.format(model.getSkuPrice() - model.getExpertPrice());//format 返回的是字符串
            lhmoneyEt.setText("¥" + p);
        }catch (Exception e){
            Toast.makeText(this,"加载失败",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFail(Exception exception, Object sender, String msg) {

    }

    @Override
    public void onConnectStart(Object sender) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.mallDiagDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_diag_detail;
    }

    @Override
    protected void onDestroy() {
        // The last loaded status is broadcast on the com.pro action as the screen closes, so a
        // receiver can update that item.
        if(model!=null) {
            Intent intent=new Intent("com.pro");
            intent.putExtra("status",model.getStatus());
            sendBroadcast(intent);
        }
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
