/*
 * Shows one service item and lets the user edit or delete it. initView binds the views, creates
 * the image and expert adapters and installs the click handlers. initData reads the intent extras
 * and picks titles and visible rows for the item kind. onResume requests the item's detail by id,
 * and onData fills the views from the reply. A delete reply goes to onData too, where success
 * closes the screen. The model field holds the last parsed item and is read by the click handlers
 * and by onDestroy.
 */
package com.yi.android.android.app.ac.pro;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.AddPlatformExpertAdapter;
import com.yi.android.android.app.adapter.CaseImageAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.enums.ProStatus;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.MallController;
import com.yi.android.model.AddPlatformServiceExpertModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ViewUtil;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ProProDetailActivity extends BaseActivity implements ViewNetCallBack {
    @Bind(R.id.serviceName)
    TextView serviceName;
    @Bind(R.id.serviceType)
    TextView serviceType;
    @Bind(R.id.servicePrice)
    TextView servicePrice;
    @Bind(R.id.imagGrid)
    NoScrollGridView imagGrid;
    @Bind(R.id.serviceDesTv)
    TextView serviceDesTv;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;

    /**
     * Starts empty and is replaced in initDATA by the "id" extra. The same value is sent with both
     * the detail query and the delete request.
     */
    String id = "";
    @Bind(R.id.serviceNameTitle)
    TextView serviceNameTitle;
    @Bind(R.id.typeLayout)
    View typeLayout;
    @Bind(R.id.servicePriceTitle)
    TextView servicePriceTitle;
    @Bind(R.id.imageTitle)
    TextView imageTitle;
    @Bind(R.id.seriveDesTitle)
    TextView seriveDesTitle;
    @Bind(R.id.lhCostLayout)
    View lhCostLayout;
    @Bind(R.id.lhServicePrice)
    TextView lhServicePrice;
    CaseImageAdapter imageAdapter;
    /**
     * Delete confirmation, created once in initView and reused. It is dismissed in onData after a
     * delete reply and again in onDestroy.
     */
    SelectDialog dialog;
    @Bind(R.id.severLenTv)
    TextView severLenTv;
    @Bind(R.id.updateBt)
    TextView personPayBt;
    @Bind(R.id.pationPrice)
    TextView pationPrice;
    @Bind(R.id.severLenLayout)
    View severLenLayout;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.expertLayout)
    View expertLayout;
    @Bind(R.id.unitTv)
    TextView unitTv;
    @Bind(R.id.specLayout)
    View specLayout;
    @Bind(R.id.specTv)
    TextView specTv;
    @Bind(R.id.telLayout)
    View telLayout;
    @Bind(R.id.telTv)
    TextView telTv;
    AddPlatformExpertAdapter addPlatformExpertAdapter;
    /**
     * Null until the first detail reply parses. The image and edit click handlers return early
     * while it is still null.
     */
    ProBaseModel model;

    @Override
    protected void initView() {
        // Must come first, because the following lines call methods on imagGrid and lv.
        ButterKnife.bind(this);
        imageAdapter = new CaseImageAdapter(this);
        imagGrid.setAdapter(imageAdapter);
        imagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (model == null)
                    return;
                // position indexes the same showimgUrls list the adapter was given, so tapping
                // cell k records and opens URL k. The viewer receives the whole list and starts at
                // that position.
                writeCach(R.string.system_img_click, model.getShowimgUrls().get(position));
                IntentTool.imageScan(ProProDetailActivity.this, (ArrayList<String>) model.getShowimgUrls(), position, true);
            }
        });
        findViewById(R.id.sumBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog = new SelectDialog(ProProDetailActivity.this);
        dialog.setMessage("确认删除？");
        dialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCach(R.string.mall_delet);
                // The reply comes back through onData with the code mallUserQuaryDetailDetel.
                // onData then decides whether to close the screen.
                MallController.getInstance().userProDetel(ProProDetailActivity.this, id);
            }
        });
        findViewById(R.id.updateBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCachByTextViewId(R.id.updateBt);
                // skuFrom is read again from the intent on each click. A value of 1 opens the
                // own-service editor; any other value, including the default 0 when the extra is
                // missing, opens the platform editor with the item's sysSkuId.
                int skuFrom = getIntent().getIntExtra("skuFrom", 0);
                String skuCat = getIntent().getStringExtra("skuCat");
                if (model == null)
                    return;
                if (skuFrom == 1) {
                    IntentTool.proUpdateMyService(ProProDetailActivity.this, model);
                } else {
                    IntentTool.proUpdatePlatformDetail(ProProDetailActivity.this, model.getSysSkuId(), model);
                }
            }
        });

        findViewById(R.id.deleBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        addPlatformExpertAdapter = new AddPlatformExpertAdapter(this, true);
        lv.setAdapter(addPlatformExpertAdapter);
    }

    public void initDATA() {
        id = getIntent().getStringExtra("id");
        // A missing skuFrom extra defaults to 0, which takes the platform branch below.
        int skuFrom = getIntent().getIntExtra("skuFrom", 0);
        String skuCat = getIntent().getStringExtra("skuCat");
        Logger.e("skuFrom===" + skuFrom);
        if (skuFrom == 1) {
            // skuCat "1", "101", "102" and "103" share one layout. A skuFrom of 1 with any skuCat
            // other than these, "3" or "4" leaves the layout's views unchanged.
            if (skuCat.equals(String.valueOf(1)) ||
                    skuCat.equals(String.valueOf(101)) ||
                    skuCat.equals(String.valueOf(102)) ||
                    skuCat.equals(String.valueOf(103))) {

                commonTitle.setTitleText("查看服务");
                serviceNameTitle.setText("名称：");
                servicePriceTitle.setText("价格：");
                imageTitle.setText("图片：");
                seriveDesTitle.setText("描述：");

                typeLayout.setVisibility(View.VISIBLE);
                lhCostLayout.setVisibility(View.GONE);
                severLenLayout.setVisibility(View.VISIBLE);
                // This default label stays only for skuCat "1". For example, skuCat "102" replaces
                // it in the switch with the second label.
                serviceType.setText("个人服务");
                switch (skuCat) {
                    case "101":
                        serviceType.setText("检查解读");
                        break;
                    case "102":
                        serviceType.setText("诊后服务");
                        break;
                    case "103":
                        serviceType.setText("专家会诊");
                        break;
                }
                specLayout.setVisibility(View.GONE);
                telLayout.setVisibility(View.GONE);
            } else if (skuCat.equals(String.valueOf(3))) {
                commonTitle.setTitleText("查看服务");
                serviceNameTitle.setText("名称：");
                servicePriceTitle.setText("价格：");
                imageTitle.setText("图片：");
                seriveDesTitle.setText("描述：");
                unitTv.setText("（元）");
                typeLayout.setVisibility(View.VISIBLE);
                lhCostLayout.setVisibility(View.GONE);
                severLenLayout.setVisibility(View.GONE);
                serviceType.setText("商品");
                specLayout.setVisibility(View.VISIBLE);
                telLayout.setVisibility(View.VISIBLE);


            } else if (skuCat.equals(String.valueOf(4))) {
                serviceType.setText("专家会诊");
                commonTitle.setTitleText("查看服务");
                serviceNameTitle.setText("名称：");
                servicePriceTitle.setText("价格：");
                imageTitle.setText("图片：");
                seriveDesTitle.setText("描述：");
                typeLayout.setVisibility(View.VISIBLE);
                lhCostLayout.setVisibility(View.GONE);
                severLenLayout.setVisibility(View.GONE);
                specLayout.setVisibility(View.GONE);
                telLayout.setVisibility(View.GONE);
            }
        } else {
            // Platform items use longer row titles and show the cost row. The image and report
            // rows are hidden, and serviceCostLayout is swapped for serviceCostLayout1.
            commonTitle.setTitleText("查看平台优选服务");
            serviceNameTitle.setText("服务名称：");
            servicePriceTitle.setText("服务成本：");
            imageTitle.setText("服务图片：");
            seriveDesTitle.setText("服务描述：");
            typeLayout.setVisibility(View.VISIBLE);
            lhCostLayout.setVisibility(View.VISIBLE);
            severLenLayout.setVisibility(View.GONE);
            findViewById(R.id.iamgeTitleLayout).setVisibility(View.GONE);
            findViewById(R.id.iamgeValueLayout).setVisibility(View.GONE);
            findViewById(R.id.reoprtValueLayout).setVisibility(View.GONE);
            findViewById(R.id.serviceCostLayout).setVisibility(View.GONE);
            findViewById(R.id.serviceCostLayout1).setVisibility(View.VISIBLE);
            specLayout.setVisibility(View.GONE);
            telLayout.setVisibility(View.GONE);
            serviceType.setText("平台服务");
        }
    }

    @Override
    protected void initData() {
        initDATA();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not once, so the item is fetched again, for
        // example after coming back from an edit screen.
        MallController.getInstance().userQuaryDetail(ProProDetailActivity.this, id);
    }

    @Override
    public String obtainTitle() {
        return getString(R.string.malladdPlatform);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_platform_detail;
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object tag, String meg) {

    }

    @Override
    public void onData(Serializable serializable, int code, boolean isHttp, Object data) {
        // Only the delete reply is recognised by its code. Every other reply falls through and is
        // treated as the detail reply.
        if (code == HttpConfig.mallUserQuaryDetailDetel.getType()) {
            // A JSON "code" of 0 means the delete succeeded: a DiagListEvent is posted and the
            // screen finishes. Any other code shows the reply's "message" and keeps the screen
            // open.
            if (JsonTool.getInt(data.toString(), "code") == 0) {

                EventManager.getInstance().post(new DiagListEvent());
                dialog.dismiss();
                finish();
            } else {
                Toast.makeText(ProProDetailActivity.this, JsonTool.getString(data.toString(), "message"), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
            return;
        }
        // Any exception while parsing or filling views is only logged. Views set before the
        // failure keep their new values.
        try {
            Logger.e(data.toString());
            // The item is parsed from the "userSku" field of the reply, replacing any earlier
            // model.
            model = GsonTool.jsonToEntity(JsonTool.getString(data.toString(), "userSku"), ProBaseModel.class);
            serviceName.setText(model.getName());
            serviceDesTv.setText(model.getSkuDesc());
            imageAdapter.setRes(model.getShowimgUrls());
            telTv.setText(model.getSupplierTel());
            specTv.setText(model.getSkuSpec());
            lhServicePrice.setText(String.valueOf(model.getSkuPrice()));
            // The expert section is shown only when ext_opts has at least one entry.
            expertLayout.setVisibility(ListUtil.isNullOrEmpty(model.getExt_opts()) ? View.GONE : View.VISIBLE);

            // This overrides the visibility initDATA chose for the length row. When the length is
            // 0, the row is hidden and its text is set to a placeholder.
            if (model.getServeLen() == 0) {
                severLenLayout.setVisibility(View.GONE);
            } else {
                severLenLayout.setVisibility(View.VISIBLE);
            }
            severLenTv.setText((model.getServeLen() == 0 ? "无" : String.valueOf(model.getServeLen())));
            // The main price depends on skuFrom: 1 shows the item's own skuPrice, anything else
            // shows ext_sysSkuPrice.
            int skuFrom = getIntent().getIntExtra("skuFrom", 0);
            if (skuFrom == 1) {
                servicePrice.setText(String.valueOf(model.getSkuPrice()));
            } else {
                servicePrice.setText(String.valueOf(model.getExt_sysSkuPrice()));
            }
            // Shows the sum of both prices. For example, ext_sysSkuPrice 50 and skuPrice 30 give
            // 80.
            pationPrice.setText(String.valueOf(String.valueOf(model.getExt_sysSkuPrice() + model.getSkuPrice())));
            // While the item is under review, the edit button is disabled and the bottom menu is
            // hidden. Any other status re-enables both, so a later reply can restore them.
            if (model.getStatus().equals(ProStatus.checking)) {
                personPayBt.setText("审核中");
                personPayBt.setEnabled(false);
                personPayBt.setTextColor(Color.WHITE);
                findViewById(R.id.bottomMenuLayout).setVisibility(View.GONE);
            } else {
                personPayBt.setText("编辑");
                personPayBt.setEnabled(true);
                personPayBt.setTextColor(Color.WHITE);
                findViewById(R.id.bottomMenuLayout).setVisibility(View.VISIBLE);

            }
            // A fresh list is built so the adapter always receives a non-null list, empty when
            // there are no options.
            ArrayList<AddPlatformServiceExpertModel> modelList = new ArrayList<>();
            if (!ListUtil.isNullOrEmpty(model.getExt_opts())) {
                modelList.addAll(model.getExt_opts());
            }
            addPlatformExpertAdapter.setRes(modelList);
            // Called after setRes, so the height it sets reflects the new rows.
            ViewUtil.setListViewHeightBasedOnChildren(lv);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Broadcasts the last loaded status under the action "com.pro". If no detail was ever
            // loaded, model is null; the resulting exception is swallowed and super.onDestroy
            // still runs.
            Intent intent = new Intent("com.pro");
            intent.putExtra("status", model.getStatus());
            sendBroadcast(intent);
            dialog.dismiss();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
