/*
 * Screen for adding a platform service or editing one, with an extra fee on top of the price of
 * chosen experts. initData either takes a ProBaseModel from the "m" intent extra (edit mode) or
 * requests it by the "id" extra, and the response comes back through onData. initDataView then
 * fills the views and the expert list. Expert selection changes and money edits both recompute the
 * "from" price labels from the cheapest selected expert. The submit button sends an update or an
 * add request, and onData handles each reply by its request type.
 */
package com.yi.android.android.app.ac.pro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.AddPlatformExpertAdapter;
import com.yi.android.android.app.adapter.CaseImageAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.configer.enums.HttpConfig;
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
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProAddPlatformDetailActivity extends BaseActivity implements
        ViewNetCallBack {

    @Bind(R.id.serviceName)
    TextView serviceName;
    @Bind(R.id.pationCostTv)
    TextView pationCostTv;
    @Bind(R.id.serviceType)
    TextView serviceType;
    @Bind(R.id.servicePrice)
    TextView servicePrice;
    @Bind(R.id.imagGrid)
    NoScrollGridView imagGrid;
    @Bind(R.id.serviceDesTv)
    TextView serviceDesTv;
    @Bind(R.id.moneyEt)
    EditText moneyEt;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.expertLayout)
    View expertLayout;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.sumBt)
    TextView sumBt;
    /**
     * Shows the service images; a click opens the image viewer at that position.
     */
    CaseImageAdapter imageAdapter;
    /**
     * Set either from the intent extra or from the detail response; it stays null until then,
     * which the image click handler checks.
     */
    ProBaseModel model;
    AddPlatformExpertAdapter addPlatformExpertAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_platform_detail_one;
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.articleList);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        imageAdapter = new CaseImageAdapter(this);
        imagGrid.setAdapter(imageAdapter);
        imagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (model == null) {
                    return;
                }
                // Assumes the model's URL list is an ArrayList, as the image viewer call takes
                // that type.
                ArrayList<String> urls = (ArrayList<String>) model.getShowimgUrls();
                IntentTool.imageScan(ProAddPlatformDetailActivity.this, urls, position, true);
            }
        });

        findViewById(R.id.sumBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is sent as "0". A leading or trailing dot, such as ".5" or "5.",
                // is rejected with a toast before any request.
                String money = moneyEt.getText().toString();
                if (StringTools.isNullOrEmpty(money)) {
                    money = "0";
                }
                if (money.startsWith(".") || money.endsWith(".")){
                    Toast.makeText(ProAddPlatformDetailActivity.this, "输入不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Presence of the "m" extra selects edit mode, matching the choice made in
                // initData.
                Serializable m = getIntent().getSerializableExtra("m");
                List<AddPlatformServiceExpertModel> checks = addPlatformExpertAdapter.getCheckItmes();
                if (ListUtil.isNullOrEmpty(checks)) {
                    Toast.makeText(ProAddPlatformDetailActivity.this, "需要选择专家", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Joins expert ids with commas, then drops the trailing one; for experts 3 and 7
                // the builder holds "3,7," and is cut to "3,7". The list is non-empty here, so a
                // comma is always present.
                StringBuilder ids = new StringBuilder();
                for (AddPlatformServiceExpertModel check : checks) {
                    ids.append(check.getId());
                    ids.append(",");
                }
                if (ids.toString().contains(",")) {
                    ids.setLength(ids.length() - 1);
                }
                // Edit mode updates by the loaded model's id. Otherwise the add call uses the id
                // extra this screen was opened with.
                if (m != null) {
                    MallController.getInstance().sysSkuUpdate(ProAddPlatformDetailActivity.this, money, model.getId(), ids.toString());
                } else {
                    MallController.getInstance().systemProAdd(ProAddPlatformDetailActivity.this, getIntent().getStringExtra("id"), money, ids.toString());

                }
            }
        });
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty or unparsable fee throws here and is swallowed by the catch,
                    // leaving both labels unchanged.
                    float m = Float.valueOf(s.toString());
                    float min = 0;
                    boolean isFirst = true;
                    List<AddPlatformServiceExpertModel> checks = addPlatformExpertAdapter.getCheckItmes();
                    // lowest price among the selected experts
                    for (AddPlatformServiceExpertModel check : checks) {
                        if (isFirst) {
                            min = check.getPrice();
                            isFirst = false;
                        } else if (min >= check.getPrice()) {
                            min = check.getPrice();
                        }
                    }
                    // Formats the total with two decimals. For example, a fee of 5 and a cheapest
                    // expert at 12.5 gives "17.50 起", while servicePrice shows the raw float "12.5
                    // 起".
                    DecimalFormat df = new DecimalFormat("#.00");
                    pationCostTv.setText(df.format(m + min) + " 起");
                    servicePrice.setText(min + " 起");
                }catch (Exception e){

                }

            }
        });
        // Created after the submit and text listeners are attached; those listeners only read it
        // when they fire, after initView has finished.
        addPlatformExpertAdapter=new AddPlatformExpertAdapter(this);
        lv.setAdapter(addPlatformExpertAdapter);
        addPlatformExpertAdapter.setChanageLisener(new AddPlatformExpertAdapter.OnChanageLisener() {
            @Override
            public void onChanage() {
                boolean isFirst = true;
                float min = 0;
                List<AddPlatformServiceExpertModel> checks = addPlatformExpertAdapter.getCheckItmes();
                for (AddPlatformServiceExpertModel check : checks) {
                    if (isFirst) {
                        min = check.getPrice();
                        isFirst = false;
                    } else if (min >= check.getPrice()) {
                        min = check.getPrice();
                    }
                }

                servicePrice.setText(min + " 起");
                String money = moneyEt.getText().toString();
                float amount = 0;
                // An unparsable fee clears money, so the else branch shows only the expert
                // minimum.
                try {
                    amount = StringTools.isNullOrEmpty(money) ? 0 : Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    money = "";
                }
                if (!StringTools.isNullOrEmpty(money)) {
                    // Unlike the text watcher, this sum is not formatted; 5.0 plus 12.5 shows as
                    // "17.5 起".
                    pationCostTv.setText((amount + min) + " 起");

                } else {
                    pationCostTv.setText(min + " 起");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a passed model, the detail is fetched and onData's fallback branch fills the
        // views. With one, edit-mode title and button text are set and the views are filled at
        // once.
        Serializable m = getIntent().getSerializableExtra("m");
        if (m == null) {
            MallController.getInstance().systemProDetail(this, getIntent().getStringExtra("id"));
        } else {
            model = (ProBaseModel) m;
            commonTitle.setTitleText("编辑平台优选服务");
            sumBt.setText("确定");
            initDataView();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    /**
     * Dispatches on the request type. An add or update reply with code 0 posts DiagListEvent and
     * closes the screen; a non-zero code shows the server's "message". Any other type is treated
     * as the detail response.
     */
    @Override
    public void onData(Serializable serializable, int type, boolean isCache, Object obj) {
        if (type == HttpConfig.mallSystemAdd.getType()) {
            if (JsonTool.getInt(obj.toString(), "code") == 0) {
                EventManager.getInstance().post(new DiagListEvent());
                // The new item is read from "userSku" and its detail screen is opened. Then the
                // other pro screens are cleared and this one finishes; a parse failure skips all
                // of that.
                try {
                    String s = JsonTool.getString(obj.toString(),
                            "userSku");
                    ProBaseModel model = GsonTool.jsonToEntity(s, ProBaseModel.class);
                    IntentTool.proDetail(ProAddPlatformDetailActivity.this, model.getSkuFrom(), model.getId(), model.getRealType());
                    YiApplication.getInstance().clearProActivities();
                    finish();
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(this, JsonTool.getString(obj.toString(), "message"), Toast.LENGTH_LONG).show();
            }

        } else if (type == HttpConfig.mallUserProUpdate.getType()) {
            if (JsonTool.getInt(obj.toString(), "code") == 0) {
                EventManager.getInstance().post(new DiagListEvent());
                finish();
            } else {
                Toast.makeText(this, JsonTool.getString(obj.toString(), "message"), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // Reads the "sysSku" object; failures are only logged and the views stay empty.
                model = GsonTool.jsonToEntity(JsonTool.getString(obj.toString(), "sysSku"), ProBaseModel.class);
                initDataView();
            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Requires model to be set. Fills every view from it and loads its options into the expert
     * list; the price labels start at the model's base price.
     */
    void initDataView() {
        serviceName.setText(model.getName());
        servicePrice.setText(model.getExt_sysSkuPrice() + " 起");
        imageAdapter.setRes(model.getShowimgUrls());
        serviceDesTv.setText(model.getSkuDesc());
        pationCostTv.setText(model.getExt_sysSkuPrice() + " 起");
        serviceType.setText(model.getType().getText());
        // The expert section is hidden when the model has no options.
        expertLayout.setVisibility(ListUtil.isNullOrEmpty(model.getExt_opts()) ? View.GONE : View.VISIBLE);
        addPlatformExpertAdapter.setRes(model.getExt_opts());
        // Runs after setRes so the measured height includes the new rows.
        ViewUtil.setListViewHeightBasedOnChildren(lv);
        // Setting the text fires the text watcher, which replaces both price labels with values
        // based on the selected experts. A zero price leaves the field empty.
        if (model.getSkuPrice()!=0)
        moneyEt.setText(String.valueOf(model.getSkuPrice()));

    }
}
