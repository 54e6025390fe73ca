/*
 * Lets the user create or edit a visit template for a case, with a title, a start date picked from
 * a dialog and a list of sub-items. The intent extra "id" picks the mode. When it is empty the
 * screen is in add mode: sub-items returned by the item screen are kept only in the adapter, and
 * their ids are sent with the single save call. When it is set, the template is loaded from the
 * server and changes go through update calls. Every server reply arrives in onData, which tells
 * requests apart by action code and then fills the form, removes a row or closes the screen on
 * success.
 */
package com.yi.android.android.app.ac.follow;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.visit.VisitModelItemAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitModelCaseCreateOrEditActivity extends BaseActivity implements ViewNetCallBack {
    EditText nameEv;
    View startTimeLayout;
    View startTimeDriver;

    ListView itemLv;
    VisitModelItemAdapter itemAdapter;
    CommonTitleView commonTitle;
    /**
     * Starts true and is recomputed in initData from the "id" extra; it decides both the title
     * text and whether saving calls casemodelSave or casemodelUpdate.
     */
    boolean isAdd = true;
    /**
     * Template id: empty or null while creating, set from the intent when editing, and overwritten
     * by the result of a sfModeCreateFollow reply.
     */
    String id = "";
    View vv;
    TextView deleBt;
    TextView sonTitle;
    TextView startTimeTv;
    DatePickerDialog dialog;

    SelectDialog deleteDialog;
    View bottomMenuLayout;
    /**
     * Row last opened for editing, from a tap or from the context menu; -1 until a row is opened.
     */
    int clickPosition = -1;
    TextView rightIv;

    /**
     * Keeps its own Calendar, which starts at the current moment, and overwrites only year, month
     * and day before writing the date into startTimeTv as yyyy-MM-dd.
     */
    private class PlanDateCallBack implements DatePickerDialog.OnDateSetListener {

        Calendar showDate1 = Calendar.getInstance();

        public PlanDateCallBack(Calendar c) {
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            showDate1.set(Calendar.YEAR, year);
            showDate1.set(Calendar.MONTH, monthOfYear);
            showDate1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // monthOfYear is zero-based like Calendar.MONTH, so 0 is printed as "01" by the MM
            // pattern.
            startTimeTv.setText(DateFormat.format("yyyy-MM-dd", showDate1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vist_model;
    }

    @Override
    public String obtainTitle() {
        return "创建或者修改模板";
    }

    @Override
    protected void initEvent() {


    }


    @Override
    protected void initView() {
        nameEv = (EditText) findViewById(R.id.nameEv);
        vv = this.findViewById(R.id.vv);
        deleBt = (TextView) this.findViewById(R.id.deleBt);
        sonTitle = (TextView) this.findViewById(R.id.sonTitle);
        bottomMenuLayout = findViewById(R.id.bottomMenuLayout);
        rightIv = (TextView) findViewById(R.id.rightIv);
        deleBt = (TextView) findViewById(R.id.deleBt);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);

        deleBt.setVisibility(View.VISIBLE);
        vv.setVisibility(View.VISIBLE);
        startTimeLayout = findViewById(R.id.startTimeLayout);
        startTimeDriver = findViewById(R.id.startTimeDriver);
        startTimeLayout.setVisibility(View.VISIBLE);
        startTimeDriver.setVisibility(View.VISIBLE);
        itemLv = (ListView) findViewById(R.id.itemLv);
        itemAdapter = new VisitModelItemAdapter(VisitModelCaseCreateOrEditActivity.this);
        itemLv.setAdapter(itemAdapter);
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        Calendar cale = Calendar.getInstance();
        // The picker opens on the current date, read from a Calendar taken once when the view is
        // built.
        dialog = new DatePickerDialog(this, R.style.appMao, new PlanDateCallBack
                (cale)
                , cale.get(Calendar.YEAR),
                cale.get(Calendar.MONTH),
                cale.get(Calendar.DAY_OF_MONTH));
        // Limits the earliest date that can be picked to the value from
        // DateTools.getTodayMorningTime().
        dialog.getDatePicker().setMinDate(DateTools.getTodayMorningTime());
        findViewById(R.id.rightIv).setVisibility(View.VISIBLE);
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read when the button is clicked, so the latest typed title and
                // chosen date are used.
                final String name = nameEv.getText().toString();
                final String startTime = startTimeTv.getText().toString();

                // The title is checked before the start time; each failure shows a toast and
                // returns without sending a request.
                if (StringTools.isNullOrEmpty(name)) {
                    Toast.makeText(VisitModelCaseCreateOrEditActivity.this, "随访标题不能为空", Toast
                            .LENGTH_LONG)
                            .show();
                    return;
                }
                if (StringTools.isNullOrEmpty(startTime)) {
                    Toast.makeText(VisitModelCaseCreateOrEditActivity.this, "开始时间不能为空", Toast
                            .LENGTH_LONG)
                            .show();
                    return;
                }


                if (isAdd) {
                    // In add mode the template is sent together with the ids of all sub-items held
                    // in the adapter, in list order, plus the "caseId" extra.
                    String caseId = getIntent().getStringExtra("caseId");
                    List<VisitItemModel> allItems = itemAdapter.getItems();
                    List<String> itemIds = new ArrayList<>();
                    for (VisitItemModel m : allItems) {
                        itemIds.add(m.getId());
                    }

                    // For a new template, id is still empty or null here unless a create reply has
                    // already filled it in.
                    VisitController.getInstance().casemodelSave(VisitModelCaseCreateOrEditActivity.this, id,
                            name, startTimeTv.getText().toString(), caseId, itemIds);

                } else {
                    // An update sends only title and start time; sub-items are changed by their
                    // own requests.
                    VisitController.getInstance().casemodelUpdate(VisitModelCaseCreateOrEditActivity.this, id,
                            name, startTimeTv.getText().toString());
                }


            }
        });
        findViewById(R.id.addLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增
                IntentTool.createVisitItemModelFromCase(VisitModelCaseCreateOrEditActivity.this, "", id);
            }
        });
        itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before opening the item screen, so the tapped row can be found again
                // after returning.
                clickPosition = position;
                VisitItemModel m = itemAdapter.getItem(position);

                // Uses the outer field because the listener's own parameter named id shadows it;
                // the template id goes along as the parent.
                IntentTool.createVisitCaseItemModel1(VisitModelCaseCreateOrEditActivity.this, m.getId(),
                        VisitModelCaseCreateOrEditActivity.this.id, m, false);

            }
        });
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(itemLv);
        bottomMenuLayout.setVisibility(View.VISIBLE);
        // deleteDialog is only assigned a few lines below, but the listener reads the field at
        // click time, after initView has finished.
        deleBt.findViewById(R.id.deleBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();
            }
        });
        deleteDialog = new SelectDialog(VisitModelCaseCreateOrEditActivity.this);
        deleteDialog.setMessage("确认删除？");
        deleteDialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The delete request sends the intent's "caseId", not the template id; a
                // successful reply closes the screen in onData.
                String caseId = getIntent().getStringExtra("caseId");
                VisitController.getInstance().delCaseVisit(VisitModelCaseCreateOrEditActivity.this, caseId);
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the mode after initView, because the visibility changes below need deleBt to be
        // already found.
        id = getIntent().getStringExtra("id");
        if (StringTools.isNullOrEmpty(id)) {
            isAdd = true;
            deleBt.findViewById(R.id.deleBt).setVisibility(View.GONE);
        } else {
            isAdd = false;
            deleBt.findViewById(R.id.deleBt).setVisibility(View.VISIBLE);
        }
        initLoad();
        sonTitle.setText("子随访");
    }

    void initLoad() {
        commonTitle.setTitleText(isAdd ? "创建随访" : "编辑随访");
        Log.e("isAdd", getIntent().getStringExtra("caseId") + "");
        Log.e("isAdd", isAdd + "");
        // Only an existing template is fetched; in add mode the form stays empty.
        if (!StringTools.isNullOrEmpty(id)) {
            VisitController.getInstance().modelCaseGet(this, id);
        }
    }

    @Override
    public void onConnectStart(Object sender) {

    }

    @Override
    public void onData(Serializable key, int action, boolean success, Object sender) {
        if (action == HttpConfig.sfModeCreateFollow.getType()) {
            // The local id shadows the field. A null result returns before any other action is
            // checked.
            String id = JsonParse.parse(sender.toString(), false, "result", String
                    .class);
            if (id == null)
                return;
            this.id = id;
        }
        // Save, update and case-delete replies share one handling: a true result closes the
        // screen, and any other result leaves it open.
        if (action == HttpConfig.sfModeCaseFollowSave.getType()
                || action == HttpConfig.sfFollowUpdate.getType()
                || action == HttpConfig.sfModeDelCase.getType()) {
            boolean result = JsonParse.parse(sender.toString(), true);
            if (result) {
                finish();
            }
        }

        if (action == HttpConfig.sfModeItemDelet.getType()
                || action == HttpConfig.sfFollowItemDelet.getType()) {
            boolean result = JsonParse.parse(sender.toString(), true);
            if (result) {
                // deletePosition was stored when the confirm dialog opened, so the row removed is
                // the one the user long-pressed.
                itemAdapter.removeByPosition(deletePosition);
            }
        }

        if (action == HttpConfig.sfModeCaseFollowGet.getType()) {
            VisitModel m = JsonParse.parse(sender.toString(), false, "result", VisitModel
                    .class);
            if (m == null) {
                return;
            }
            nameEv.setText(m.getTitle());
            nameEv.setSelection(nameEv.length());
            // Replaces the adapter's rows with the server's sub-items; the return stops the method
            // after this branch.
            itemAdapter.setRes(m.getItems());
            startTimeTv.setText(m.getSt());
            return;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the item screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Without a template id the returned item "m" is only appended locally, so its id goes out
        // with the later save. Any exception, such as missing result data, is ignored and nothing
        // is appended.
        if (StringTools.isNullOrEmpty(id)) {
            try {
                VisitItemModel m = (VisitItemModel) data.getSerializableExtra("m");
                itemAdapter.append(m);
            } catch (Exception e) {

            }
        } else {

            // For an existing template the list is reloaded through a separate callback, so this
            // reply never reaches onData. Only the sub-item rows are replaced; the typed title and
            // date stay as they are.
            VisitController.getInstance().modelCaseGet(new ViewNetCallBack() {
                @Override
                public void onConnectStart(Object sender) {

                }

                @Override
                public void onData(Serializable key, int action, boolean success, Object sender) {
                    VisitModel m = JsonParse.parse(sender.toString(), false, "result", VisitModel
                            .class);
                    if (m == null) {
                        return;
                    }
                    itemAdapter.setRes(m.getItems());
                }

                @Override
                public void onFail(Exception e, Object sender, String url) {

                }

                @Override
                public void onConnectEnd() {

                }
            }, id);
        }
    }

    @Override
    public void onFail(Exception e, Object sender, String url) {

    }

    @Override
    public void onConnectEnd() {

    }

    private String getBWT(int i) {
        return i < 10 ? "0" + i : i + "";
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The item ids 1 and 2 are the cases handled in onContextItemSelected.
        menu.add(0, 1, 0, "删除");
        menu.add(0, 2, 0, "编辑模板");
    }

    int deletePosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView
                .AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1: {
                // Stored for the delete reply handled in onData, which removes the row at this
                // position.
                deletePosition = info.position;
                final SelectDialog dialog = new SelectDialog(VisitModelCaseCreateOrEditActivity.this);
                dialog.setMessage("是否删除这条子模板");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The row's item id is looked up when the user confirms; the false flag is
                        // passed through to the controller.
                        VisitController.getInstance().modelItemDelete(VisitModelCaseCreateOrEditActivity.this,
                                itemAdapter.getItem(info.position)
                                        .getId(), false);
                    }
                });
                dialog.show();
            }
            break;

            case 2: {
                // Editing from the menu records the row as well, the same way a tap on the row
                // does.
                clickPosition = info.position;
                VisitItemModel m = itemAdapter.getItem(info.position);
                IntentTool.updateVisitCseItemModel(VisitModelCaseCreateOrEditActivity.this, m.getId(), id, m);
            }
            break;

        }
        // Always hands the item to the superclass, whichever case ran.
        return super.onContextItemSelected(item);
    }

}
