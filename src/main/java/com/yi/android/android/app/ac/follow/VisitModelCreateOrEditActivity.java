/*
 * Screen for creating or editing a follow-up template, which has a title and an ordered list of
 * sub-templates. initData reads the template id from the intent and, when one is present, requests
 * the template. onData then fills the title and list, and makes the screen view-only when the
 * template's cId is "sys". The save button sends the title with the ids of the listed items: a new
 * save when id is empty, an update otherwise. Rows are added, edited and deleted through other
 * screens and requests, and the shared fields id, clickPosition, deletePosition and model carry
 * state between the click handlers, onData and onActivityResult.
 */
package com.yi.android.android.app.ac.follow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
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
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 随访模版的创建和修改
 */
public class VisitModelCreateOrEditActivity extends BaseActivity implements ViewNetCallBack {
    /**
     * True when the intent carried no id. It is set in initData and used only to choose the title
     * and whether to load an existing template.
     */
    boolean isAdd = true;
    /**
     * Template id, empty for a new template until an sfModeIdCreate response supplies one. It
     * decides save versus update, is passed to the item editors and returned to the caller on
     * success, and switches onActivityResult between local list edits and a server reload.
     */
    String id = "";
    CommonTitleView commonTitle;
    ListView itemLv;
    EditText nameEv;
    VisitModelItemAdapter itemAdapter;
    /**
     * Row chosen by the last long press; the delete response removes this row, so it must still
     * point at the same row when the response arrives.
     */
    int deletePosition;
    /**
     * Row last tapped for editing, -1 until then; onActivityResult writes the edited item back at
     * this index for request code 1001.
     */
    int clickPosition = -1;
    /**
     * From the isTpl extra: true opens the template item editor and false opens the case-based
     * item editor, both for adding and for editing rows.
     */
    boolean isTpl;
    TextView stStar,stTitle,startTimeTv;//随访开始名称

    @Override
    protected void initView() {
        nameEv = (EditText) findViewById(R.id.nameEv);
        isTpl = getIntent().getBooleanExtra("isTpl", false);
        stStar = (TextView)findViewById(R.id.stStar);
        stTitle = (TextView)findViewById(R.id.stTitle);
        startTimeTv = (TextView)findViewById(R.id.startTimeTv);
        // 隐藏星号，标题置灰
        stStar.setVisibility(View.INVISIBLE);
        stTitle.setTextColor(Color.parseColor("#999999"));
        startTimeTv.setHint("随访开始时间");

        itemLv = (ListView) findViewById(R.id.itemLv);
        // Holds the sub-template rows; its item list is what the save button sends and what
        // onActivityResult edits in place.
        itemAdapter = new VisitModelItemAdapter(this);
        itemLv.setAdapter(itemAdapter);

        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        // Save is blocked for department templates (isYS) and for an empty title; otherwise it
        // sends the ids of all rows.
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(model!=null&&model.isYS())
                {
                    showToast("科室模板不能编辑");
                    return;
                }
                String title = nameEv.getText().toString();
                if (StringTools.isNullOrEmpty(title)) {
                    Toast.makeText(VisitModelCreateOrEditActivity.this, "随访标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                //load model
                List<VisitItemModel> models = itemAdapter.getItems();
                // Ids follow the list order, e.g. rows A, B, C give [A, B, C]; an empty list is
                // still sent.
                List<String> modelIds = new ArrayList<>();
                for (VisitItemModel model1 : models) {
                    modelIds.add(model1.getId());
                }
                //save
                if (StringTools.isNullOrEmpty(id)) {
                    //new
                    VisitController.getInstance().modelSave(VisitModelCreateOrEditActivity.this, title, modelIds);
                } else {
                    // An id exists either from the intent or from an sfModeIdCreate response, so
                    // the template is updated rather than saved again.
                    VisitController.getInstance().modelUpdate(VisitModelCreateOrEditActivity.this, id, title, modelIds);
                }
            }
        });

        // Add row is blocked for department templates; otherwise it opens an item editor with an
        // empty item id and this template's id, and the result arrives in onActivityResult.
        findViewById(R.id.addLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(model!=null&&model.isYS())
                {
                    showToast("科室模板不能编辑");
                    return;
                }
                if (isTpl) {
                    IntentTool.createVisitItemModel(VisitModelCreateOrEditActivity.this, "", id);
                } else {
                    IntentTool.createVisitItemModelFromCase(VisitModelCreateOrEditActivity.this, "", id);
                }
            }
        });

        // A long press asks for confirmation and then deletes the row's item on the server; the
        // row leaves the list only once the delete response succeeds.
        itemLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if(model!=null&&model.isYS())
                {
                    // Returning true consumes the long press, so no dialog opens and no tap
                    // follows.
                    return true;
                }
                deletePosition = position;
                final SelectDialog dialog = new SelectDialog(VisitModelCreateOrEditActivity.this);
                dialog.setMessage("是否删除这条子模板");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //delete
                        VisitController.getInstance().modelItemDelete(VisitModelCreateOrEditActivity.this, itemAdapter.getItem(position).getId(), true);
                    }
                });
                dialog.show();
                return true;
            }
        });

        // A tap opens the row in the matching editor with the row's item attached; the editor
        // returns the changed item to onActivityResult.
        itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //edit item models
                clickPosition = i;
                VisitItemModel model = itemAdapter.getItem(i);

                if (isTpl) {
                    try {
                        // Marks the item as from a department template when the loaded template's
                        // cId is "sys", which makes the item editor read-only; if the template was
                        // never loaded, the exception is swallowed and the flag keeps its current
                        // value.
                        model.setFromDepart(VisitModelCreateOrEditActivity.this.model.getcId().equals("sys"));
                    } catch (Exception e) {
                    }
                    IntentTool.createVisitItemModel(VisitModelCreateOrEditActivity.this, model.getId(), id,
                            model);
                } else {
                    IntentTool.updateVisitCseItemModel(VisitModelCreateOrEditActivity.this, model.getId(), id, model);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // A missing or empty id extra means a new template.
        id = getIntent().getStringExtra("id");
        if (StringTools.isNullOrEmpty(id)) {
            isAdd = true;
        } else {
            isAdd = false;
        }
        initLoad();
    }

    /**
     * Sets the title for create or edit mode and, only when editing with a non-empty id, requests
     * the template; the result comes back to onData as sfModeGet.
     */
    void initLoad() {
        commonTitle.setTitleText(isAdd ? "创建随访模板" : "编辑随访模板");
        if (isAdd) {
            return;
        }
        //load
        if (StringTools.isNullOrEmpty(id)) {
            return;
        }
        VisitController.getInstance().modelGet(this, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vist_model;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "创建或者修改模板";
    }

    @Override
    public void onConnectStart(Object o) {

    }

    /**
     * Loaded template, null until an sfModeGet response parses, which is why every isYS guard
     * checks for null first.
     */
    VisitModel model;

    /**
     * Handles the responses to requests made with this activity as callback, dispatching on the
     * request type through separate if blocks.
     */
    @Override
    public void onData(Serializable o, int type, boolean isAll, Object data) {
        if (type == HttpConfig.sfModeIdCreate.getType()) {
            // Stores the id the server issued for a new template; later saves, the item editors
            // and the result intent use it.
            String rid = JsonParse.parse(data.toString(), true, "result", String.class);
            if (rid == null) {
                return;
            }
            id = rid;
        }
        if (type == HttpConfig.sfModeSave.getType()) {
            //save ok
            if (JsonParse.parse(data.toString(), true)) {
                // The caller receives the template id with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("id", id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        if (type == HttpConfig.sfModeUpdate.getType()) {
            if (JsonParse.parse(data.toString(), true)) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        // Both template-item and follow-item delete responses remove the row recorded in
        // deletePosition.
        if (type == HttpConfig.sfModeItemDelet.getType() || type == HttpConfig.sfFollowItemDelet.getType()) {
            if (JsonParse.parse(data.toString(), true)) {
                itemAdapter.removeByPosition(deletePosition);
            }
        }
        if (type == HttpConfig.sfModeGet.getType()) {
            model = JsonParse.parse(data.toString(), true, "result", VisitModel.class);
            if (model == null) {
                return;
            }
            // Fills the title and places the cursor after it.
            nameEv.setText(model.getTitle());
            nameEv.setSelection(nameEv.length());
            itemAdapter.setRes(model.getItems());
            // Templates whose cId is "sys" hide the save button and the bottom layout and disable
            // the title, making the screen view-only.
            findViewById(R.id.rightIv).setVisibility(model.getcId().equals("sys") ? View.GONE : View.VISIBLE);
            findViewById(R.id.bottomLayout).setVisibility(model.getcId().equals("sys") ? View.GONE : View.VISIBLE);
            findViewById(R.id.nameEv).setEnabled(!model.getcId().equals("sys"));
        }

    }

    /**
     * Applies results from the item editors. Without a template id the list changes locally:
     * request code 1001 replaces the row at clickPosition with the returned item "m", and any
     * other code appends it; cast and index errors are swallowed. With an id, the template is
     * fetched again and only its item list is replaced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //refresh this model
        if (StringTools.isNullOrEmpty(id)) {
            //add
            try {
                VisitItemModel model = (VisitItemModel) data.getSerializableExtra("m");
                if (requestCode == 1001) {
                    itemAdapter.getItems().set(clickPosition, model);
                    itemAdapter.notifyDataSetChanged();
                } else {
                    itemAdapter.append(model);
                }
            } catch (Exception ew) {

            }
        } else {
            //refresh
            VisitController.getInstance().modelGet(new ViewNetCallBack() {

                @Override
                public void onConnectStart(Object o) {

                }

                @Override
                public void onData(Serializable o, int i, boolean b, Object data) {
                    // Only the rows are refreshed here; the title and the view-only state keep
                    // what the first load set.
                    VisitModel  model = JsonParse.parse(data.toString(), false, "result", VisitModel.class);
                    if (model == null) {
                        return;
                    }
                    itemAdapter.setRes(model.getItems());
                }

                @Override
                public void onConnectEnd() {

                }

                @Override
                public void onFail(Exception e, Object o, String s) {

                }
            }, id);
        }
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }
}
