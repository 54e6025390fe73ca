/*
 * Screen for creating a consultation (会诊) from one expert and one case record. If the intent
 * carries an "OrderModel" extra, the expert and total price come from the order's first item and
 * only the case can be picked. Otherwise the expert view, case view and price layout open a
 * selection screen or a keypad dialog. The choices are kept in expertId, model, expertPrice,
 * addPrice and the text of allValueTv. Submitting checks them and calls DiagController add or
 * addFromOrder, and onData handles a JSON reply by opening the new consultation's detail screen.
 */
package com.yi.android.android.app.ac;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.KeyBroadView;
import com.yi.android.android.app.view.dialog.KeyBoardDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.model.CaseModel;
import com.yi.android.model.OrderModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建会诊
 */
public class DiagCreateActivity extends BaseActivity implements View.OnClickListener, KeyBroadView.OnKeyFinish, ViewNetCallBack {
    /**
     * Request codes that tell the two onActivityResult returns apart: expert selection and case
     * selection.
     */
    private static final int REQ_SELECT_EXPERT = 100;
    private static final int REQ_SELECT_CASE = 101;
    /**
     * Non-null only when the activity was started with an "OrderModel" extra. That switches submit
     * to the order path and leaves the expert and price views without click handlers.
     */
    OrderModel orderModel;
    @Bind(R.id.expertEmptyView)
    LinearLayout expertEmptyView;
    @Bind(R.id.commonTitle)
    View commonTitle;
    @Bind(R.id.expertView)
    LinearLayout expertView;
    @Bind(R.id.caseEmptyView)
    LinearLayout caseEmptyView;
    @Bind(R.id.priceLayout)
    RelativeLayout priceLayout;
    @Bind(R.id.exNameTv)
    TextView exNameTv;
    @Bind(R.id.exDesTv)
    TextView exDesTv;
    @Bind(R.id.iconIv)
    ImageView iconIv;
    @Bind(R.id.caseView)
    LinearLayout caseView;
    @Bind(R.id.personTitleTv)
    TextView personTitleTv;
    @Bind(R.id.caseDesTv)
    TextView caseDesTv;
    @Bind(R.id.caseHospitalTv)
    TextView caseHospitalTv;
    @Bind(R.id.allValueTv)
    TextView allValueTv;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    /**
     * The chosen case record. It stays null until passed as the "case" extra or returned from case
     * selection, and submit refuses to proceed while it is null.
     */
    CaseModel model;
    KeyBoardDialog dialog;
    SelectDialog sureDialog;
    /**
     * An empty expertId means no expert is chosen. expertPrice and addPrice are set only by the
     * keypad's onSureFinish and are passed unchanged to DiagController add.
     */
    String expertId = "";
    String expertPrice = "";
    String addPrice = "";

    /**
     * Uses the cached user from DbUserDao when present. On a miss it asks FriendPresenter for the
     * listed profile fields, stores the reply in the cache and shows it, so the expert view fills
     * in only after the request returns.
     */
    private void setValueByUserId(String userId) {//根据用户id 查找用户信息展示
        ImUserModel m = DbUserDao.getInstance().getUser(userId);
        if (m == null) {
            List<String> list = new ArrayList<>();
            list.add("nick");
            list.add("faceUrl");
            list.add("tel");
            list.add("ext_role");
            list.add("ext_hospName");
            list.add("ext_hospDeptName");
            list.add("ext_hospTitle");
            FriendPresenter.getInstance().userProfileGet(list, userId, new WebLisener() {
                @Override
                public void start(String msg) {

                }

                @Override
                public void data(Serializable object, String msg) {
                    ImUserFriendModel m = (ImUserFriendModel) object;
                    DbUserDao.getInstance().fsImReplaceItem(m);
                    setExpertValue(m.getProfiles());
                }

                @Override
                public void fail(String msg, Exception object) {

                }
            });
            // Stops here so the null cached user is never dereferenced. The display happens later
            // in the data callback.
            return;
        }
        setExpertValue(m.getProfiles());
    }

    @Override
    protected void initView() {
        // Must run first, because every view field used below is null until bound.
        ButterKnife.bind(this);
        Serializable os = getIntent().getSerializableExtra("OrderModel");//从订单
        caseEmptyView.setOnClickListener(this);
        caseView.setOnClickListener(this);
        // On the order path, the expert is the first item's optExpertId, or its expertId when
        // realType is "4". The total price is copied from the order. The expert and price views
        // get no listeners, so they cannot be changed.
        if (os != null) {//从订单过来的不可选择专家和价格
            orderModel = (OrderModel) os;
            ProBaseModel m = orderModel.getMalls().get(0);
            String oid = m.getOptExpertId();
            if (m.getRealType().equals("4")) {
                oid = m.getExpertId();
            }
            setValueByUserId(oid);
            allValueTv.setText(String.valueOf(orderModel.getPrice()));
        } else {
            expertEmptyView.setOnClickListener(this);
            expertView.setOnClickListener(this);
            priceLayout.setOnClickListener(this);
        }
        // Applies on both paths. An "expertId" extra preselects that expert, and on the order path
        // it overrides the expert display set just above.
        String tmpUseid = getIntent().getStringExtra("expertId");//从专家过来
        if (!StringTools.isNullOrEmpty(tmpUseid)) {
            expertId = tmpUseid;
            setValueByUserId(tmpUseid);
        }
        sumbBtn.setOnClickListener(this);
        dialog = new KeyBoardDialog(this);
        dialog.setDialogValueLisener(this);
        sureDialog = new SelectDialog(this);
        sureDialog.setMessage("确认本次会诊费0元吗？");
        // Runs when the user confirms a zero fee. It repeats the submit checks and sends the same
        // add request as a non-zero submit. The dialog closes only when the request is sent, so a
        // failed check leaves it open.
        sureDialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringTools.isNullOrEmpty(expertId)) {
                    Toast.makeText(DiagCreateActivity.this, "会诊需要提交专家信息", Toast.LENGTH_LONG).show();
                    return;
                }
                if (model == null) {
                    Toast.makeText(DiagCreateActivity.this, "会诊需要提交病历信息", Toast.LENGTH_LONG).show();
                    return;
                }
                DiagController.getInstance().add(DiagCreateActivity.this, expertId, model.getId(), addPrice, expertPrice);
                sureDialog.dismiss();
            }
        });
    }


    /**
     * A failed cast of the "case" extra is swallowed. A missing extra gives null, which
     * setCaseValue ignores, so the case placeholder stays.
     */
    @Override
    protected void initData() {
        try {
            model = (CaseModel) getIntent().getSerializableExtra("case");//病历过来的
            setCaseValue(model);
        } catch (Exception e) {

        }

        try {
            expertId = getIntent().getStringExtra("expertId");//专家过来的
        } catch (Exception e) {
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diag_create;
    }

    /**
     * The empty-placeholder views and the filled views open the same selection screens. Only the
     * placeholders also call writeChildTextCach first.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.expertEmptyView:
                writeChildTextCach((ViewGroup) view);
                Intent ei = new Intent(this, SelectExpertActivity.class);
                startActivityForResult(ei, REQ_SELECT_EXPERT);
                break;
            case R.id.expertView:
                Intent ei2 = new Intent(this, SelectExpertActivity.class);
                startActivityForResult(ei2, REQ_SELECT_EXPERT);
                break;
            case R.id.caseEmptyView:
                writeChildTextCach((ViewGroup) view);
                Intent i = new Intent(this, ChooseCaseListActivity.class);
                i.putExtra("diag", true);
                startActivityForResult(i, REQ_SELECT_CASE);
                break;
            case R.id.caseView:
                Intent i3 = new Intent(this, ChooseCaseListActivity.class);
                i3.putExtra("diag", true);
                startActivityForResult(i3, REQ_SELECT_CASE);
                break;
            case R.id.priceLayout:
                writeChildTextCach((ViewGroup) findViewById(R.id.childPice));
                // Shows the keypad only if it is not already open. The common title is hidden
                // while it is up, and the dismiss listener makes the title visible again however
                // the dialog closes.
                if (!dialog.isShowing()) {
                    dialog.show();
                    commonTitle.setVisibility(View.INVISIBLE);//隐藏标题
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            commonTitle.setVisibility(View.VISIBLE);
                        }
                    });
                }

                break;
            case R.id.sumbBtn:
                writeCachByTextViewId(R.id.sumbBtn);
                // Orders already fix the expert and price, so this path checks only that a case is
                // chosen and submits by the first order item's id.
                if (orderModel != null) {
                    if (model == null) {
                        Toast.makeText(DiagCreateActivity.this, "会诊需要提交病历信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    DiagController.getInstance().addFromOrder(this, orderModel.getMalls().get(0).getId(), model.getId());//从订单创建
                } else {

                    if (StringTools.isNullOrEmpty(expertId)) {
                        Toast.makeText(DiagCreateActivity.this, "会诊需要提交专家信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (model == null) {
                        Toast.makeText(DiagCreateActivity.this, "会诊需要提交病历信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The decision uses the displayed total, not expertPrice. For example, "0.00",
                    // "0" or empty text opens the zero-fee confirmation, while "12.50" submits at
                    // once.
                    String price = allValueTv.getText().toString();
                    if (StringTools.isNullOrEmpty(price) || price.equals("0.00") || price.equals("0")) {
                        sureDialog.show();
                    } else {
                        DiagController.getInstance().add(this, expertId, model.getId(), addPrice, expertPrice);
                    }
                }

                break;
        }

    }

    /**
     * Swaps the empty expert placeholder for the filled view. The description is the hospital name
     * and title joined by two spaces. An exception while loading the avatar is ignored, leaving
     * iconIv as it was.
     */
    private void setExpertValue(ImProfile pro) {
        expertEmptyView.setVisibility(View.GONE);
        expertView.setVisibility(View.VISIBLE);
        exNameTv.setText(pro.getNick());
        exDesTv.setText(pro.getExt_hospName() + "  " + pro.getExt_hospTitle());
        try {
            ImageLoader.getInstance(this, R.drawable.head_me).displayImage(pro.getFaceUrl(), iconIv);
        } catch (Exception e) {

        }
    }



    /**
     * Any result other than RESULT_OK, such as a cancelled selection, leaves the current choices
     * untouched. Both selection screens return their pick in the "m" extra, and the request code
     * decides its type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_SELECT_EXPERT:
                ImUserFriendModel m = (ImUserFriendModel) data.getSerializableExtra("m");
                expertId = m.getUserId();
                setExpertValue(m.getProfiles());
                break;
            case REQ_SELECT_CASE:
                model = (CaseModel) data.getSerializableExtra("m");
                setCaseValue(model);
                break;
        }

    }

    /**
     * A null case leaves the placeholder showing.
     */
    private void setCaseValue(CaseModel model) {
        if (model == null) {
            return;
        }
        try {
            caseEmptyView.setVisibility(View.GONE);
            caseView.setVisibility(View.VISIBLE);
            // Gender 1 shows 男 and any other value shows 女. For example, gender 1 and age 30 give
            // "name 男 30".
            personTitleTv.setText(new StringBuilder().append(model.getPatientName()).append(" ").append(model.getPatientGender() == 1 ? "男" : "女").append(" ").append(model.getPatientAge()).append("").toString());
            caseDesTv.setText(model.getClinicalInfo());
            caseHospitalTv.setText(model.getHospitalName());
            findViewById(R.id.rootView).setBackgroundColor(Color.parseColor("#e5e5e5"));
        } catch (Exception e) {
            // Sets the same background colour as the success branch, so the colour changes even if
            // filling the case fields throws.
            findViewById(R.id.rootView).setBackgroundColor(Color.parseColor("#e5e5e5"));
        }

    }


    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.diagCreate);
    }


    /**
     * The keypad reports the expert price, the added price and their total. The total goes into
     * allValueTv, which submit later reads to decide whether to ask for zero-fee confirmation.
     */
    @Override
    public void onSureFinish(String price, String addPrice, String all) {
        allValueTv.setText(all);
        expertPrice = price;
        this.addPrice = addPrice;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the keypad without touching the prices already chosen.
     */
    @Override
    public void onNoSureFinish() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes both dialogs before the activity is destroyed. sureDialog is dismissed even when it
     * is not showing.
     */
    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        sureDialog.dismiss();
        super.onDestroy();
    }


    @Override
    public void onConnectStart(Object requestType) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * A code of 0 means the consultation was created. The new id is read from the nested consReq
     * object to open its detail screen, and a DiagListEvent is posted before this screen finishes.
     * If that parsing throws, the success toast has already appeared but the screen stays open.
     */
    @Override
    public void onData(Serializable obj, int requestType, boolean isCache, Object data) {
        if (JsonTool.getInt(data.toString(), "code") == 0) {
            Toast.makeText(this, "创建会诊成功", Toast.LENGTH_SHORT).show();
            try {
                String consReq = JsonTool.getString(data.toString(), "consReq");
                IntentTool.diagDetail(this, JsonTool.getString(consReq, "id"));
                EventManager.getInstance().post(new DiagListEvent());
                finish();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "创建会诊失败", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFail(Exception e, Object requestType, String msg) {

    }
}
