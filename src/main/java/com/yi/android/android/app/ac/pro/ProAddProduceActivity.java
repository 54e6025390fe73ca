/*
 * Form activity that creates or edits a service or product entry. initView and initData wire up
 * and prefill the views, onClick validates and submits, and replies arrive through the
 * ViewNetCallBack methods. The "skuCat" intent extra picks the wording and the request variant.
 * The "m" extra, when present, supplies an existing ProBaseModel and switches to update mode. When
 * some images are local paths they are uploaded first, and UploadCallBck then sends the add or
 * update; otherwise MallController is called directly with the activity as callback. isUpdate,
 * severLen and skuCat are shared across these steps.
 */
package com.yi.android.android.app.ac.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as its own click listener for the submit button and as the network callback for add and
 * update requests, so its onData handles their replies.
 */
public class ProAddProduceActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.sumbBtn)        TextView sumbBtn;
    @Bind(R.id.commonTitle)    CommonTitleView commonTitle;
    @Bind(R.id.serviceNameTv)  EditText serviceNameTv;
    @Bind(R.id.servicepriceTv) EditText servicepriceTv;
    @Bind(R.id.sumaryTv)       EditText sumaryTv;
    @Bind(R.id.countTv)        TextView countTv;
    @Bind(R.id.nameTv)        TextView nameTv;
    @Bind(R.id.priceTileTv)        TextView priceTileTv;
    @Bind(R.id.imageTitleTv)        TextView imageTitleTv;
    @Bind(R.id.decTitleTv)        TextView decTitleTv;
    @Bind(R.id.introduceTv)        TextView introduceTv;

    @Bind(R.id.monthTv)        TextView monthTv;
    @Bind(R.id.gridView)       NoScrollGridView gridView;
    @Bind(R.id.severLenLayout)       View severLenLayout;

    /**
     * Picker for the service length; a pick is written to severLen and shown in monthTv.
     */
    SelectCommonTitleDialog commonDialog;

    /**
     * Upper bound on description length, used by both the live counter and the submit check.
     */
    private final static int maxLengh = 500;
    /**
     * True only after initData finds an "m" extra; it chooses update over add in both submit paths
     * and selects the success text.
     */
    boolean                  isUpdate;
    ProAddImageGridAdapter   gridAdapter;
    /**
     * Progress dialog shown while images upload; UploadCallBck opens and closes it.
     */
    RunProgressDialog        dialog;
    /**
     * Created only when no "m" extra is given, so it can stay null; onDestroy checks for that.
     */
    SelectModelDialog modelDialog;
   /**
    * Read from the "skuCat" extra, 0 when missing; 3 switches to product wording and 1 adds
    * severLen to requests.
    */
   int skuCat;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_add_pro;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // Binding must come first, because every later line here uses the bound fields.
        ButterKnife.bind(this);
        sumbBtn.setOnClickListener(this);
        gridAdapter = new ProAddImageGridAdapter(this, 10);
        gridView.setAdapter(gridAdapter);
        dialog = DialogFacory.getInstance().createProgressRunDialog(this, "正在上传");
        commonDialog = new SelectCommonTitleDialog(this);
        // A pick both stores the text for submission and shows it, so after any pick severLen
        // matches monthTv.
        commonDialog.setOnCommonSelectLisener(new SelectCommonTitleDialog.OnItemSelectLisener() {
            @Override
            public void itemSelect(String data) {
                severLen = data;
                monthTv.setText(data);
            }
        });

        // Three separate views open the same picker; the isShowing check stops a second tap from
        // showing it twice.
        findViewById(R.id.severLenLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonDialog != null && !commonDialog.isShowing()) {
                    commonDialog.show();
                }
            }
        });


        findViewById(R.id.monthTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonDialog != null && !commonDialog.isShowing()) {
                    commonDialog.show();
                }
            }
        });
        findViewById(R.id.monthTv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonDialog != null && !commonDialog.isShowing()) {
                    commonDialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog that is still showing, so its window is not leaked when the activity
        // goes away.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        if (modelDialog != null && modelDialog.isShowing()) {
            modelDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The counter reads (length/500). For example, 501 characters show "(501/500)" in red and
        // set an error on the field, while 500 or fewer show grey and set no error here.
        sumaryTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countTv.setText("(" + s.length() + "/" + maxLengh + ")");
                countTv.setTextColor(s.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (s.length() > maxLengh) {
                    sumaryTv.setError("输入内容不能大于500", null);
                }
            }
        });
        // With skuCat 3 the title, labels and hints switch to product wording and the
        // service-length row is hidden; any other value keeps the layout's own text.
        skuCat = getIntent().getIntExtra("skuCat",0);
        if(skuCat ==3){
            commonTitle.setTitleText("添加我的产品");
            nameTv.setText("产品名称：");
            priceTileTv.setText("产品价格：");
            priceTileTv.setText("产品价格：");
            imageTitleTv.setText("产品图片：");
            decTitleTv.setText("产品描述：");
            introduceTv.setText("（简介产品描述）");
            sumaryTv.setHint("请输入产品描述，例如：\n" +
                    "医用级手臂护具 HJ-004 三角型款\n" +
                    "产品特点：\n" +
                    "  1、通过产品对上肢的系带托付，使上肢的各种损伤得\n" +
                    "到辅助固定；\n" +
                    "  2、大小可调节，左右手均使用；");
            severLenLayout.setVisibility(View.GONE);
            serviceNameTv.setHint("请输入产品名称");
            servicepriceTv.setHint("请输入产品价格");
        // The model picker opens at once only in create mode, here with argument 3.
        if (getIntent().getSerializableExtra("m") ==null) {
            modelDialog = new SelectModelDialog(this, 3);
            modelDialog.setOnItemClickLisener(new SelectModelDialog.OnItemClickLisener() {
                @Override
                public void onItemClick(ProBaseModel baseModel) {
                    serviceNameTv.setText(baseModel.getName());
                    if (baseModel.getSkuPrice() != 0.0f) {
                        servicepriceTv.setText(String.valueOf(baseModel.getSkuPrice()));
                    }
                    sumaryTv.setText(baseModel.getSkuDesc());
                    // The model's main image goes in front of its extra images, and a new list is
                    // made when ListUtil reports none. Index 0 is later sent as the separate first
                    // image on submit.
                    List<String> ks = baseModel.getExt_imgUrls();
                    if (ListUtil.isNullOrEmpty(ks)) {
                        ks = new ArrayList<>();
                    }
                    ks.add(0, baseModel.getImage());
                    gridAdapter.setBitmaps(ks);
                    // A service length of 0 is stored and shown as "无"; any other value as its
                    // number.
                    severLen =baseModel.getServeLen() == 0 ? "无" : String.valueOf(baseModel.getServeLen());
                    monthTv.setText(severLen);

                }
            });
            modelDialog.show();
        }
        }
        else if (getIntent().getSerializableExtra("m") ==null) {
            modelDialog = new SelectModelDialog(this, 1);
            modelDialog.setOnItemClickLisener(new SelectModelDialog.OnItemClickLisener() {
                @Override
                public void onItemClick(ProBaseModel baseModel) {
                    serviceNameTv.setText(baseModel.getName());
                    if (baseModel.getSkuPrice() != 0.0f) {
                        servicepriceTv.setText(String.valueOf(baseModel.getSkuPrice()));
                    }
                    sumaryTv.setText(baseModel.getSkuDesc());
                    List<String> ks = baseModel.getExt_imgUrls();
                    if (ListUtil.isNullOrEmpty(ks)) {
                        ks = new ArrayList<>();
                    }
                    ks.add(0, baseModel.getImage());
                    gridAdapter.setBitmaps(ks);
                    severLen =baseModel.getServeLen() == 0 ? "无" : String.valueOf(baseModel.getServeLen());
                    monthTv.setText(severLen);
                }
            });
            modelDialog.show();
            severLen = "0";
            monthTv.setText("无");
        }

        // An "m" extra means edit mode, whatever skuCat is. Unlike the picker, this writes the
        // price even when it is 0.
        Serializable m = getIntent().getSerializableExtra("m");
        if (m != null) {
            isUpdate = true;
            ProBaseModel model = (ProBaseModel) m;
            serviceNameTv.setText(model.getName());
            servicepriceTv.setText(String.valueOf(model.getSkuPrice()));
            sumaryTv.setText(model.getSkuDesc());
            List<String> ks = model.getExt_imgUrls();
            if (ListUtil.isNullOrEmpty(ks)) {
                ks = new ArrayList<>();
            }
            ks.add(0, model.getImage());
            gridAdapter.setBitmaps(ks);
            severLen =model.getServeLen() == 0 ? "无" : String.valueOf(model.getServeLen());
            monthTv.setText(severLen);
        }
    }


    /**
     * Service-length text sent with skuCat 1 requests. It stays empty until a pick, a model or the
     * create-mode default sets it.
     */
    String severLen = "";

    @Override
    public void onClick(View v) {
        // Re-reads the extra, so the wording choices below use the value the activity was launched
        // with.
        skuCat = getIntent().getIntExtra("skuCat",0);
        if (v.getId() == R.id.sumbBtn) {
            // Checks run in this order: name, price, description, length, image count. The first
            // one that fails shows a toast in service or product wording and ends the submit.
            String name = serviceNameTv.getText().toString();
            if (StringTools.isNullOrEmpty(name)) {
                String msg = "服务名称不能为空";
                if(skuCat == 3){
                    msg="产品名称不能为空";
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            String price = servicepriceTv.getText().toString();
            if (StringTools.isNullOrEmpty(price)) {
                String msg = "服务价格不能为空";
                if(skuCat == 3){
                    msg="产品价格不能为空";
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            String content = sumaryTv.getText().toString();
            if (StringTools.isNullOrEmpty(content)) {
                String msg = "服务描述不能为空";
                if(skuCat == 3){
                    msg="产品描述不能为空";
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            // Reached only with non-empty text; 501 or more characters fail here even though the
            // field accepts typing them.
            if (content.length() > maxLengh) {
                String msg = "输入服务描述不能大于500";
                if(skuCat == 3){
                    msg="输入产品描述不能大于500";
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                sumaryTv.setError("输入内容不能大于500", null);
                return;
            }
            // A grid count of 1 or 0 stops the submit, so the grid must report at least two
            // entries to continue.
            if (gridAdapter.getCount() <= 1) {
                String msg = "至少需要一张服务图片";
                if(skuCat == 3){
                    msg="至少需要一张产品图片";
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            // With no local entries the request is sent now from getBitmaps as is; otherwise the
            // local files are uploaded first.
            List<String> local = gridAdapter.getLoalBitmaps();
            if (local.size() == 0) {
                if (isUpdate) {
                    ProBaseModel model = (ProBaseModel) getIntent().getSerializableExtra("m");
                    List<String> all = gridAdapter.getBitmaps();
                    // The first entry is sent alone as the main image and the rest are joined with
                    // commas. For example, [a, b, c] gives main a and list "b,c" once the trailing
                    // comma is cut, while a single image gives an empty list.
                    StringBuilder builder = new StringBuilder();
                    int index = 0;
                    for (String file : all) {
                        if(index>0){
                            builder.append(file);
                            builder.append(",");
                        }
                        index++;
                    }

                    if (builder.toString().contains(",")) {
                        builder.setLength(builder.length() - 1);
                    }
                    // Only skuCat 1 sends severLen; other categories use the overload without it.
                    if(skuCat==1) {
                        MallController.getInstance().userSkuUpdate(this,
                                name, content, all.get(0),
                                builder.toString(), price, model.getId(),severLen);
                    }
                    else {
                        MallController.getInstance().userSkuUpdate(this,
                                name, content, all.get(0),
                                builder.toString(), price, model.getId());
                    }
                    return;
                }
                // The create path joins images the same way as the update path above.
                List<String> pathFile = gridAdapter.getBitmaps();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < pathFile.size(); i++) {
                    try {
                        if (i > 0) {
                            builder.append(pathFile.get(i));
                            builder.append(",");
                        }
                    } catch (Exception e) {
                    }
                }
                if (builder.toString().contains(",")) {
                    builder.setLength(builder.length() - 1);
                }
                if(skuCat==1) {
                    MallController.getInstance().userSkuAdd(this,skuCat,
                            name, content, pathFile.get(0), builder.toString(), price,severLen);
                }
                else {
                    MallController.getInstance().userSkuAdd(this,skuCat,
                            name, content, pathFile.get(0), builder.toString(), price);
                }
                return;
                }

            // Each local path becomes a File. A new UploadCallBck handles the upload reply and
            // sends the add or update itself.
            File[] files = new File[gridAdapter.getLoalBitmaps().size()];
            for (int i = 0; i < gridAdapter.getLoalBitmaps().size(); i++) {
                files[i] = new File(gridAdapter.getLoalBitmaps().get(i));
            }
            CommonController.getInstance().imageUpload(new UploadCallBck(), files);
        }
    }

    @Override
    public void onConnectStart(Object data) {

    }

    @Override
    public void onFail(Exception e, Object data, String msg) {

    }

    @Override
    public void onData(Serializable data, int resultCode, boolean isSpace, Object model) {
        if (JsonTool.getInt(model.toString(), "code") == 0) {
            String msg = "创建成功";
            if (isUpdate) {
                msg = "修改成功";
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            EventManager.getInstance().post(new DiagListEvent());
            YiApplication.getInstance().clearProActivities();
            String object = JsonTool.getString(model.toString(), "userSku");
            int chekeState = JsonTool.getInt(object, "checkState");
            Intent intent = new Intent("com.pro");
            intent.putExtra("status", (chekeState == 1) ? ProStatus.onLine : ProStatus.checking);
            sendBroadcast(intent);
            finish();
        }
        String msg = JsonTool.getString(model.toString(), "message");
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.mallAddMy);
    }

    /**
     * Upload callback: it shows the progress dialog while the upload runs. It then merges the
     * returned URLs with the images already on the server and sends the add or update with the
     * activity as callback.
     */
    public class UploadCallBck implements ViewNetCallBack {

        @Override
        public void onConnectStart(Object data) {
            dialog.show();
        }

        @Override
        public void onFail(Exception e, Object data, String msg) {
            ToastTool.show("上传失败");
            dialog.dismiss();
        }

        @Override
        public void onData(Serializable data, int resultCode, boolean isSpace, Object model) {
            dialog.dismiss();
            // A reply without a "urls" array counts as a failed upload, and nothing is submitted.
            JSONArray array = JsonTool.getJsonArray(model.toString(), "urls");
            if (array == null) {
                ToastTool.show("上传失败");
                return;
            }
            // Any exception while reading the reply or building the request is caught at the end,
            // leaving no request and no message.
            try {
                String name = serviceNameTv.getText().toString();
                String price = servicepriceTv.getText().toString();
                String content = sumaryTv.getText().toString();
                StringBuilder builder = new StringBuilder();
                if (isUpdate) {
                    // Only entries starting with "http" are kept, and the uploaded URLs follow
                    // them. For example, server [h1] plus uploaded [u1, u2] gives main image h1
                    // and list "u1,u2".
                    List<String> pathFile = gridAdapter.getSeverBitmaps();
                    List<String> uploaded = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            uploaded.add(array.getString(i));
                        } catch (Exception e) {
                        }
                    }
                    // images already on the server come first, then the newly uploaded ones
                    List<String> all0 = new ArrayList<>();
                    for (String url : pathFile) {
                        if (url.startsWith("http")) {
                            all0.add(url);
                        }
                    }
                    all0.addAll(uploaded);
                    int index = 0;
                    String first = "";
                    for (int i = 0; i < all0.size(); i++) {
                        String url = all0.get(i);
                        if (index > 0) {
                            builder.append(url);
                            builder.append(",");
                        } else {
                            first = url;
                        }
                        index++;
                    }
                    if (builder.toString().contains(",")) {
                        builder.setLength(builder.length() - 1);
                    }
                    // Edit mode reuses the id of the model passed in the "m" extra.
                    ProBaseModel model0 = (ProBaseModel) getIntent().getSerializableExtra("m");
                    if(skuCat==1) {
                        MallController.getInstance().userSkuUpdate(ProAddProduceActivity.this,
                                name, content, first,
                                builder.toString(), price, model0.getId(),severLen);
                    }
                    else {
                        MallController.getInstance().userSkuUpdate(ProAddProduceActivity.this,
                                name, content, first,
                                builder.toString(), price, model0.getId());
                    }
                    return;
                }
                // Create mode keeps every getSeverBitmaps entry unfiltered, appends the uploaded
                // URLs and sends element 0 as the main image.
                List<String> pathFile = gridAdapter.getSeverBitmaps();
                JSONArray all = new JSONArray();
                for (String p : pathFile) {
                    all.put(p);
                }
                for (int i = 0; i < array.length(); i++) {
                    all.put(array.get(i));
                }
                for (int i = 0; i < all.length(); i++) {
                    try {
                        if (i > 0) {
                            builder.append(all.getString(i));
                            builder.append(",");
                        }
                    } catch (Exception e) {
                    }
                }
                if (builder.toString().contains(",")) {
                    builder.setLength(builder.length() - 1);
                }
                if(skuCat==1) {
                    MallController.getInstance().userSkuAdd(ProAddProduceActivity.this,skuCat,
                            name, content, all.getString(0), builder.toString(), price,severLen);
                }
                else {
                    MallController.getInstance().userSkuAdd(ProAddProduceActivity.this,skuCat,
                            name, content, all.getString(0), builder.toString(), price);
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onConnectEnd() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 902://多张
                    List<String> imagePaths = data.getStringArrayListExtra("select_result");
                    if (!ListUtil.isNullOrEmpty(imagePaths)) {
                        gridAdapter.addBitmaps(imagePaths);
                    }
                    break;
            }
        }
    }
}
