/*
 * Screen for creating or editing one sellable item: the user picks a kind, fills in name, price,
 * description, images and kind-specific fields, then submits to MallController. initView binds
 * views, builds dialogs and wires listeners. initData then either loads an item passed under the
 * intent extra "m" (edit mode) or opens the model picker for a new item. The string field type
 * decides what refreshPageView shows and which request onClick sends. Local images are uploaded
 * first, and UploadCallBck finishes the submit; onData handles the server reply.
 */
package com.yi.android.android.app.ac.pro;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.ProAddImageGridAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.SelectCommonTitleDialog;
import com.yi.android.android.app.view.dialog.SelectModelDialog;
import com.yi.android.configer.enums.ProStatus;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.MallController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能:添加商品
 */
public class MallAddActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.specLayout)
    View specLayout;
    @Bind(R.id.supplierTelLayout)
    View supplierTelLayout;
    @Bind(R.id.severLenLayout)
    View severLenLayout;
    @Bind(R.id.serviceCB)
    CheckBox serviceCB;
    @Bind(R.id.diagCB)
    CheckBox diagCB;
    @Bind(R.id.mallCB)
    CheckBox mallCB;
    @Bind(R.id.sumaryTv)
    TextView sumaryTv;
    @Bind(R.id.introduceTv)
    TextView introduceTv;
    @Bind(R.id.serviceNameTv)
    TextView serviceNameTv;
    @Bind(R.id.servicepriceTv)
    TextView servicepriceTv;
    @Bind(R.id.supplierTelTv)
    TextView supplierTelTv;
    @Bind(R.id.monthTv)
    TextView monthTv;
    @Bind(R.id.specTv)
    TextView specTv;
    @Bind(R.id.countTv)
    TextView countTv;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.gridView)
    NoScrollGridView gridView;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    @Bind(R.id.serviceCheckoutLayout)
    View serviceCheckoutLayout;
    @Bind(R.id.diagCheckoutLayout)
    View diagCheckoutLayout;
    @Bind(R.id.proCheckoutLayout)
    View proCheckoutLayout;

    /**
     * Set only in initData, when an item arrives in the intent. It selects the edit requests in
     * onClick and UploadCallBck and the success toast in onData.
     */
    boolean isUpdate;
    boolean isAutio = false;

    ProBaseModel model;
    ProAddImageGridAdapter gridAdapter;

    /**
     * Current item kind as a string code. It starts at "1", so the first refreshPageView shows the
     * service-length row, and is later replaced by a checkbox choice, the picked model or the
     * edited item.
     */
    private String type = "1";

    RunProgressDialog uploadImagDialog;

    SelectCommonTitleDialog selectDateDialog;

    /**
     * Upper bound on description length, used by the live counter and by onClick; the text field
     * itself is not cut off at this length.
     */
    private static final int maxLengh = 500;

    SelectModelDialog modelDialog;

    /**
     * 设置自主添加
     */
    public void setAutio(boolean autio) {
        // Touches introduceTv and sumaryTv directly, so it is only valid after the views are bound
        // in initView.
        this.isAutio = autio;
        introduceTv.setVisibility(View.GONE);
        sumaryTv.setHint(" 请输入服务内容、方式、优势等");
    }

    /**
     * Rebuilds the visible part of the form from type. It first unchecks all three kind checkboxes
     * and hides the three optional rows, then the switch re-shows what the kind needs. The
     * service-length row appears for "1", "101", "102", "103" and unknown codes, the spec and
     * supplier phone rows for "3", and nothing extra for "2" and "4". Only "101", "102" and "103"
     * check a box, one each.
     */
    private void refreshPageView() {
        // Unchecking here fires the checkbox listeners with isChecked false, which they ignore, so
        // the reset cannot recurse.
        serviceCB.setChecked(false);
        mallCB.setChecked(false);
        diagCB.setChecked(false);

        severLenLayout.setVisibility(View.GONE);
        specLayout.setVisibility(View.GONE);
        supplierTelLayout.setVisibility(View.GONE);

        // Every case except "2" hides introduceTv; no case makes it visible again.
        switch (type) {
            case "1":
                severLenLayout.setVisibility(View.VISIBLE);
                serviceCB.setChecked(false);
                mallCB.setChecked(false);
                diagCB.setChecked(false);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
            case "2":
                serviceCB.setChecked(false);
                mallCB.setChecked(false);
                diagCB.setChecked(false);
                break;
            case "4":
                serviceCB.setChecked(false);
                mallCB.setChecked(false);
                diagCB.setChecked(false);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
            case "3":
                specLayout.setVisibility(View.VISIBLE);
                supplierTelLayout.setVisibility(View.VISIBLE);
                serviceCB.setChecked(false);
                mallCB.setChecked(false);
                diagCB.setChecked(false);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
            case "102":
                severLenLayout.setVisibility(View.VISIBLE);
                diagCB.setChecked(true);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
            case "103":
                severLenLayout.setVisibility(View.VISIBLE);
                mallCB.setChecked(true);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
            case "101":
                severLenLayout.setVisibility(View.VISIBLE);
                serviceCB.setChecked(true);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
            default:
                severLenLayout.setVisibility(View.VISIBLE);
                serviceCB.setChecked(false);
                mallCB.setChecked(false);
                diagCB.setChecked(false);
                introduceTv.setVisibility(View.GONE);
                sumaryTv.setHint(" " + "请输入服务内容、方式、优势等。");
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_add_maill;
    }

    @Override
    protected void initView() {
        // Views must be bound first, because intitDialog and the listeners below use monthTv,
        // sumaryTv and the checkboxes.
        ButterKnife.bind(this);
        intitDialog();
        gridAdapter = new ProAddImageGridAdapter(this, 10);
        // The grid's contents are read back at submit time through getCount, getBitmaps,
        // getLoalBitmaps and getSeverBitmaps.
        gridView.setAdapter(gridAdapter);
        sumaryTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. For example, 120 characters shows "(120/500)" in grey; at
                // 501 the counter turns red and the field shows an error, but the text is kept and
                // onClick refuses to submit it.
                countTv.setText("(" + s.length() + "/" + maxLengh + ")");
                countTv.setTextColor(s.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (s.length() > maxLengh) {
                    sumaryTv.setError("输入内容不能大于" + maxLengh, null);
                }
            }
        });
        sumbBtn.setOnClickListener(this);
        initCheckboxLisener();
    }

    void initCheckboxLisener() {
        // The three listeners make the boxes act like radio buttons: checking one unchecks the
        // other two, stores its code ("101", "102", "103") in type and redraws the form.
        serviceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The type comparison stops recursion. refreshPageView rechecks this same box,
                // which fires this listener again with type already "101", so the second call does
                // nothing. Unchecking is ignored, so type keeps its last code even when the user
                // clears every box.
                if (isChecked && !"101".equals(MallAddActivity.this.type)) {
                    diagCB.setChecked(false);
                    mallCB.setChecked(false);
                    MallAddActivity.this.type = "101";
                    refreshPageView();
                }
            }
        });
        diagCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !"102".equals(MallAddActivity.this.type)) {
                    serviceCB.setChecked(false);
                    mallCB.setChecked(false);
                    MallAddActivity.this.type = "102";
                    refreshPageView();
                }
            }
        });
        mallCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !"103".equals(MallAddActivity.this.type)) {
                    serviceCB.setChecked(false);
                    diagCB.setChecked(false);
                    MallAddActivity.this.type = "103";
                    refreshPageView();
                }

            }
        });
    }

    void intitDialog() {
        // Progress dialog shown by UploadCallBck while images upload; onDestroy dismisses it.
        uploadImagDialog = DialogFacory.getInstance().createProgressRunDialog(this, "正在上传");
        selectDateDialog = new SelectCommonTitleDialog(this);
        selectDateDialog.setOnCommonSelectLisener(new SelectCommonTitleDialog.OnItemSelectLisener() {

            @Override
            public void itemSelect(String str) {
                monthTv.setText(str);
                writeCach(R.string.mall_add_sever_len_set, str);
            }
        });
        monthTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The isShowing check keeps a second tap from opening the dialog again while it is
                // open.
                if (selectDateDialog != null && !selectDateDialog.isShowing()) {
                    selectDateDialog.show();
                }
            }
        });
        // Picker of existing models; choosing one prefills the whole form and locks the kind.
        modelDialog = new SelectModelDialog(this, -1);
        modelDialog.setOnItemClickLisener(new SelectModelDialog.OnItemClickLisener() {

            @Override
            public void onItemClick(ProBaseModel model) {
                serviceNameTv.setText(model.getName());
                // A price of 0 leaves the existing price text alone, so a picked model without a
                // price does not write "0" into the field.
                if (model.getSkuPrice() != 0) {
                    servicepriceTv.setText(String.valueOf(model.getSkuPrice()));
                }
                sumaryTv.setText(model.getSkuDesc());

                // Builds the grid list with the model's main image at index 0, followed by its
                // extra images. When there are none, a new list is used so the main image still
                // goes in.
                List<String> images = model.getExt_imgUrls();
                if (ListUtil.isNullOrEmpty(images)) {
                    images = new ArrayList<String>();
                }
                images.add(0, model.getImage());
                gridAdapter.setBitmaps(images);

                // A service length of 0 is shown as "无", which onClick and UploadCallBck turn back
                // into "0" before sending; a length of 12 shows as "12".
                String serverLne = model.getServeLen() == 0 ? "无" : String.valueOf(model.getServeLen());
                monthTv.setText(serverLne);
                specTv.setText(model.getSkuSpec());
                supplierTelTv.setText(model.getSupplierTel());

                // The model's kind replaces any checkbox choice, and setCBUnEnable then disables
                // the boxes so the kind can no longer be changed.
                MallAddActivity.this.type = model.getRealType();
                refreshPageView();
                setCBUnEnable();
            }
        });
    }

    @Override
    protected void initData() {
        // Runs once with the starting type "1", so the form has a defined layout before any item
        // or model is loaded.
        refreshPageView();
        // An item passed under "m" switches the screen to edit mode with its kind fixed. Without
        // it, the model picker opens so a new item can start from a model.
        model = (ProBaseModel) getIntent().getSerializableExtra("m");
        if (model != null) {
            isUpdate = true;
            type = model.getRealType();
            commonTitle.setTitleText("编辑服务");
            refreshPageView();
            setCBUnEnable();
        } else {
            modelDialog.show();
        }

        bindValue();
        // For a new item, this check fires serviceCB's listener, which sets type to "101" and
        // redraws. A new item therefore defaults to that kind until the user or the picker changes
        // it.
        if (model == null) {
            serviceCB.setChecked(true);
        }

    }

    /**
     * Locks the kind selector to the current type. For "101", "102" or "103", only that option's
     * row stays visible and all three boxes are disabled, with the matching one checked; its
     * listener then does nothing because type already matches. Any other code shows all three rows
     * and re-enables the boxes.
     */
    void setCBUnEnable() {
        serviceCheckoutLayout.setVisibility(View.GONE);
        diagCheckoutLayout.setVisibility(View.GONE);
        proCheckoutLayout.setVisibility(View.GONE);

        serviceCB.setEnabled(false);
        diagCB.setEnabled(false);
        mallCB.setEnabled(false);

        Logger.e("-0-0-0-0-0-0-0-0---" + type);
        switch (type) {
            case "101":
                serviceCheckoutLayout.setVisibility(View.VISIBLE);
                serviceCB.setChecked(true);
                break;
            case "102":
                diagCheckoutLayout.setVisibility(View.VISIBLE);
                diagCB.setChecked(true);
                break;
            case "103":
                proCheckoutLayout.setVisibility(View.VISIBLE);
                mallCB.setChecked(true);
                break;

            default:
                serviceCheckoutLayout.setVisibility(View.VISIBLE);
                diagCheckoutLayout.setVisibility(View.VISIBLE);
                proCheckoutLayout.setVisibility(View.VISIBLE);

                serviceCB.setEnabled(true);
                diagCB.setEnabled(true);
                mallCB.setEnabled(true);
                break;
        }
    }

    void bindValue() {
        // Nothing to copy in create mode; the form keeps its defaults.
        if (model == null) {
            return;
        }
        serviceNameTv.setText(model.getName());
        // Unlike the model picker, this uses getPrice rather than getSkuPrice and copies the
        // service length as-is, so a length of 0 shows as "0" rather than "无".
        servicepriceTv.setText(String.valueOf(model.getPrice()));
        supplierTelTv.setText(String.valueOf(model.getSupplierTel()));
        monthTv.setText(String.valueOf(model.getServeLen()));
        specTv.setText(String.valueOf(model.getSkuSpec()));
        // Resets type from the item and redraws before the description and images are filled in.
        type = model.getRealType();
        refreshPageView();
        sumaryTv.setText(model.getSkuDesc());

        List<String> images = model.getExt_imgUrls();
        if (ListUtil.isNullOrEmpty(images)) {
            images = new ArrayList<String>();
        }
        // The main image is put first to keep the adapter's index-0 rule.
        images.add(0, model.getImage());
        gridAdapter.setBitmaps(images);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialogs do not outlive the activity window.
        uploadImagDialog.dismiss();
        // modelDialog is only dismissed when it is showing; for a new item it was opened in
        // initData.
        if (modelDialog != null && modelDialog.isShowing()) {
            modelDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        // Validates the form in a fixed order and stops with a toast at the first problem: name,
        // price, kind "3" spec and phone, image count, description. It then either uploads local
        // images and hands over to UploadCallBck, or sends the add or edit request directly with
        // the grid's image list. sumbBtn is the only view registered with this listener.
        String title = serviceNameTv.getText().toString();
        // writeChildTextViewCach receives the clicked view before validation, so it runs even when
        // the form is rejected.
        writeChildTextViewCach(view);
        if (StringTools.isNullOrEmpty(title)) {
            Toast.makeText(this, "名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        String price = servicepriceTv.getText().toString();
        if (StringTools.isNullOrEmpty(price)) {
            Toast.makeText(this, "价格不能为空", Toast.LENGTH_LONG).show();
            return;
        } else {
            try {
                // Accepts 0.01 to 999999 inclusive. "0.005" and "1000000" are rejected, as is
                // non-numeric text such as "12a", which throws and is caught below.
                double doub = Double.parseDouble(price);
                if (doub < 0.01 || doub > 999999) {
                    Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Spec and supplier phone are required only for kind "3", the only kind whose form shows
        // those rows.
        if ("3".equals(type)) {
            String str = specTv.getText().toString();
            if (StringTools.isNullOrEmpty(str)) {
                Toast.makeText(this, "产品规格不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            str = supplierTelTv.getText().toString();
            if (StringTools.isNullOrEmpty(str)) {
                Toast.makeText(this, "配送联系电话不能为空", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // At least two grid entries are required; with a count of one or zero, the image toast is
        // shown.
        if (gridAdapter.getCount() <= 1) {
            Toast.makeText(this, "至少需要一张图片", Toast.LENGTH_LONG).show();
            return;
        }
        String des = sumaryTv.getText().toString();
        if (StringTools.isNullOrEmpty(des)) {
            Toast.makeText(this, "描述不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Same limit as the live counter: a description of 501 characters passes the empty check
        // but stops here.
        if (des.length() > maxLengh) {
            Toast.makeText(this, "输入描述不能大于" + maxLengh, Toast.LENGTH_LONG).show();
            sumaryTv.setError("输入内容不能大于" + maxLengh, null);
            return;
        }

        //上传图片
        if (gridAdapter.getLoalBitmaps().size() != 0) {
            // When any local image paths exist, all of them are uploaded as files and onClick ends
            // here. UploadCallBck sends the add or edit request once the server returns their
            // URLs.
            File[] files = new File[gridAdapter.getLoalBitmaps().size()];
            for (int i = 0; i < gridAdapter.getLoalBitmaps().size(); i++) {
                files[i] = new File(gridAdapter.getLoalBitmaps().get(i));
                Logger.e("存在=" + files[i].exists());
            }
            CommonController.getInstance().imageUpload(new UploadCallBck(), files);
            return;
        }
        // 添加/修改
        if (isUpdate) {
            // 修改
            ProBaseModel model2 = (ProBaseModel) this.getIntent().getSerializableExtra("m");
            if (model2.getRealType().equals("1") || model2.getRealType().equals("101") || model2.getRealType().equals("102") || model2.getRealType().equals("103")) {
                // For length-based kinds, a month text of "无" is sent as "0", matching how a
                // length of 0 is displayed.
                MallController.getInstance().userSkuUpdateaa(this, title, des, gridAdapter.getBitmaps().get(0), obtainJsonImg(gridAdapter.getBitmaps()), price, model2.getId(), monthTv.getText().toString().equals("无") ? "0" : monthTv.getText().toString(), this.type);
            } else if (model2.getRealType().equals("3")) {
                MallController.getInstance().userProSkuUpdatebb(this,// context,
                        title,// sku_title,
                        des,// sku_desc,
                        gridAdapter.getBitmaps().get(0),// main_image_url,
                        obtainJsonImg(gridAdapter.getBitmaps()),// image_urls,
                        price,// price,
                        model2.getId(),// id,
                        specTv.getText().toString(), supplierTelTv.getText().toString(), this.type);
            } else if (model2.getRealType().equals("2")) {
                MallController.getInstance().userSkuUpdatecc(this,
                        title,// sku_title,
                        des,// sku_desc,
                        gridAdapter.getBitmaps().get(0),// main_image_url,
                        obtainJsonImg(gridAdapter.getBitmaps()),// image_urls,
                        price,// price,
                        model2.getId(), this.type);
            }
        } else {
            // 添加
            if (type.equals("1") || type.equals("101") || type.equals("102") || type.equals("103")) {
                // New items use the current type; Integer.parseInt turns, for example, "101" into
                // 101 for the skuType argument.
                MallController.getInstance().userSkuAdd(this,
                        Integer.parseInt(type),// skuType,
                        title,// sku_title,
                        des,// sku_desc,
                        gridAdapter.getBitmaps().get(0),// main_image_url,
                        obtainJsonImg(gridAdapter.getBitmaps()),// ext_image_urls,
                        price,// price,
                        monthTv.getText().toString().equals("无") ? "0" : monthTv.getText().toString());// serve_life
            } else if (type.equals("3")) {
                MallController.getInstance().userSkuAdd(this,
                        Integer.parseInt(type),// type,
                        title,// title,
                        des,// desc,
                        gridAdapter.getBitmaps().get(0),// image,
                        obtainJsonImg(gridAdapter.getBitmaps()),// imgs,
                        price,// price,
                        specTv.getText().toString(), supplierTelTv.getText().toString());
            } else if (type.equals("2")) {
                MallController.getInstance().userSkuAddDiag(this,
                        Integer.parseInt(type),// type,
                        title,// title,
                        price,// price,
                        des,// desc,
                        gridAdapter.getBitmaps().get(0),// image,
                        obtainJsonImg(gridAdapter.getBitmaps()));// imgs
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 902 with RESULT_OK is handled. The chosen paths come from the
        // "select_result" list extra and are appended to the grid; an empty or missing list
        // changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 902) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (!ListUtil.isNullOrEmpty(paths)) {
                    gridAdapter.addBitmaps(paths);
                }
            }
        }
    }

    @Override
    public void onConnectStart(Object mycall) {

    }

    /**
     * A failed add or edit request shows nothing and leaves the screen open.
     */
    @Override
    public void onFail(Exception ex, Object mycall, String msg) {
    }

    @Override
    public void onData(Serializable s, int status, boolean isCache, Object result) {
        // A "code" of 0 means success. The list event is posted, pro activities are cleared, and a
        // "com.pro" broadcast carries onLine when userSku.checkState is 1 and checking for any
        // other value such as 0. When the intent has "main" set, the pro tab opens before this
        // screen finishes. Any other code shows the reply's "message".
        if (JsonTool.getInt(result.toString(), "code") == 0) {
            Toast.makeText(this, isUpdate ? "修改成功" : "创建成功", Toast.LENGTH_LONG).show();
            EventManager.getInstance().post(new DiagListEvent());
            YiApplication.getInstance().clearProActivities();
            String obj = JsonTool.getString(result.toString(), "userSku");
            int status2 = JsonTool.getInt(obj, "checkState");
            Intent intent = new Intent("com.pro");
            intent.putExtra("status", status2 == 1 ? ProStatus.onLine : ProStatus.checking);
            sendBroadcast(intent);
            if (getIntent().getBooleanExtra("main", false)) {
                IntentTool.proTab(this);
            }
            finish();
        } else {
            Toast.makeText(this, JsonTool.getString(result.toString(), "message"), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Callback for imageUpload. It shows the progress dialog on start and hides it on failure or
     * reply. On a reply, it merges the returned URLs with images already on the server and sends
     * the add or edit request itself.
     */
    public class UploadCallBck implements ViewNetCallBack {

        @Override
        public void onConnectStart(Object mycall) {
            uploadImagDialog.show();
        }

        @Override
        public void onFail(Exception ex, Object mycall, String msg) {
            ToastTool.show("上传失败");
            uploadImagDialog.dismiss();
        }

        @Override
        public void onData(Serializable s, int status, boolean isCache, Object result) {
            uploadImagDialog.dismiss();
            // The reply must carry a "urls" array; without it the upload counts as failed and
            // nothing is submitted.
            JSONArray array = JsonTool.getJsonArray(result.toString(), "urls");
            if (array == null) {
                ToastTool.show("上传失败");
                return;
            }

            // Everything below runs inside one try, so a JSON or parse error ends the callback
            // with no request sent and no message shown.
            try {
                String sku_title = serviceNameTv.getText().toString();

                String price = servicepriceTv.getText().toString();

                String des = sumaryTv.getText().toString();

                StringBuilder extraImageUrls = new StringBuilder();
                // On edit, the request follows the original type as in onClick. This block always
                // returns, so the add path below never runs for an edit.
                if (isUpdate) {
                    // 编辑
                    List<String> http = gridAdapter.getSeverBitmaps();
                    // Images already on the server come first, then the new URLs in returned
                    // order, so url.get(0) is the main image. For example, server [a] plus
                    // uploaded [b, c] gives main a and extras "b,c".
                    List<String> copy = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        copy.add(array.getString(i));
                    }
                    List<String> url = new ArrayList<String>();
                    url.addAll(http);
                    url.addAll(copy);
                    String str = obtainJsonImg(url);
                    ProBaseModel model = (ProBaseModel) MallAddActivity.this.getIntent().getSerializableExtra("m");
                    if (model.getRealType().equals("1") || model.getRealType().equals("101") || model.getRealType().equals("102") || model.getRealType().equals("103")) {
                        MallController.getInstance().userSkuUpdate(MallAddActivity.this,
                                sku_title,// title,
                                des,// desc,
                                url.get(0),// image_url,
                                str,// ext_image_urls,
                                price,// price,
                                model.getId(),// skuId,
                                monthTv.getText().toString().equals("无") ? "0" : monthTv.getText().toString()// serveLife
                        );
                    } else if (model.getRealType().equals("3")) {
                        MallController.getInstance().userProSkuUpdatebb(MallAddActivity.this,
                                sku_title, des, url.get(0), str, price, model.getId(),
                                specTv.getText().toString(), supplierTelTv.getText().toString(), type);
                    } else if (model.getRealType().equals("2")) {
                        MallController.getInstance().userSkuUpdatecc(MallAddActivity.this,
                                sku_title, des, url.get(0), str, price, model.getId(), type);
                    }
                    return;
                }

                // 添加
                List<String> http = gridAdapter.getSeverBitmaps();
                // Same ordering as the edit path, server images then uploaded ones; index 0
                // becomes the main image URL and the rest are joined below.
                JSONArray imageUrls = new JSONArray();
                for (String string : http) {
                    imageUrls.put(string);
                }
                for (int i = 0; i < array.length(); i++) {
                    imageUrls.put(array.get(i));
                }
                // Skips index 0, joins the rest with commas, then trims the trailing comma: [a, b,
                // c] gives "b,c", and a single image gives "".
                for (int i = 0; i < imageUrls.length(); i++) {
                    if (i > 0) {
                        try {
                            extraImageUrls.append(imageUrls.getString(i));
                            extraImageUrls.append(",");
                        } catch (Exception e) {
                        }
                    }
                }
                if (extraImageUrls.toString().contains(",")) {
                    extraImageUrls.setLength(extraImageUrls.length() - 1);
                }

                if (type.equals("1") || type.equals("101") || type.equals("102") || type.equals("103")) {
                    MallController.getInstance().userSkuAdd(MallAddActivity.this,
                            Integer.parseInt(type),// skuType,
                            sku_title,// sku_title,
                            des,// sku_desc,
                            imageUrls.getString(0),// main_image_url,
                            extraImageUrls.toString(),// ext_image_urls,
                            price,// price,
                            monthTv.getText().toString().equals("无") ? "0" : monthTv.getText().toString());// serve_life
                } else if (type.equals("3")) {
                    MallController.getInstance().userSkuAdd(MallAddActivity.this,
                            Integer.parseInt(type),// type,
                            sku_title,// title,
                            des,// desc,
                            imageUrls.getString(0),// image,
                            extraImageUrls.toString(),// imgs,
                            price,// price,
                            specTv.getText().toString(),// spec,
                            supplierTelTv.getText().toString());// phone
                } else if (type.equals("2")) {
                    MallController.getInstance().userSkuAddDiag(MallAddActivity.this,
                            Integer.parseInt(type),// type,
                            sku_title,// title,
                            price,// price,
                            des,// desc,
                            imageUrls.getString(0),// image,
                            extraImageUrls.toString());// imgs
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onConnectEnd() {

        }

    }

    // Joins all images after the first one (the main image) with commas
    String obtainJsonImg(List<String> bitmaps) {
        // Null or empty input gives "". For example, [main, x, y] gives "x,y".
        if (ListUtil.isNullOrEmpty(bitmaps)) {
            return "";
        }
        StringBuilder json = new StringBuilder();
        int i = 0;
        for (String img : bitmaps) {
            if (i > 0) {
                json.append(img);
                json.append(",");
            }
            i++;
        }
        // Drops the comma after the last image. With a single image nothing was appended, so the
        // result stays "".
        if (json.toString().contains(",")) {
            json.setLength(json.length() - 1);
        }
        return json.toString();
    }

    @Override
    public String obtainTitle() {
        return this.getResources().getString(R.string.mallAdd);
    }

}
