/*
 * Picks a group for the user passed in as "m" and returns the chosen group name to the caller.
 * Every onResume requests the group list, and the activity is the WebLisener for both requests;
 * data tells the replies apart by reqKey. The group-list reply fills the list with the "未分组"
 * (ungrouped) entry moved to the end; the fsSetGroup reply sends the name back as "group" with
 * RESULT_OK and finishes. The right-hand button opens the group-add screen with the last loaded
 * list, and failures are ignored.
 */
package com.yi.android.android.app.ac.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.GroupListModel;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.List;

public class SelectGroupActivity extends BaseActivity implements WebLisener {
    GroupSpliteAdapter adapter;
    /**
     * User whose group is changed, read from the "m" extra in initData.
     */
    ImUserFriendModel model;
    /**
     * Last group list received; null until the first reply, which blocks the right-hand button.
     */
    GroupListModel model1;
    /**
     * Name tapped last, kept so the fsSetGroup reply can return it.
     */
    String chosenGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_group;
    }

    @Override
    protected void initData() {
        model = (ImUserFriendModel) getIntent().getSerializableExtra("m");
    }

    @Override
    protected void initView() {
        adapter = new GroupSpliteAdapter(this);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The assignment request is sent, and the chosen name is returned as "group" with
                // RESULT_OK once the fsSetGroup reply arrives.
                chosenGroup = adapter.getItem(position);
                FriendPresenter.getInstance().setGroup(model.getUserId(), chosenGroup, SelectGroupActivity.this);
            }
        });

        // Opens the group-add screen with the loaded group list.
        findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first group-list reply do nothing.
                if (model1 == null) {
                    return;
                }

                IntentTool.groupAdd(SelectGroupActivity.this,model1);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on each resume refreshes the list after returning from the group-add screen.
        GroupPresenter.getInstance().gList(SelectGroupActivity.this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "患者分组";
    }

    @Override
    public void start(String reqKey) {

    }

    @Override
    public void data(Serializable serializable, String reqKey) {
        if (reqKey.equals(RequestKey.groupList)) {
            model1 = (GroupListModel) serializable;
            List<String> names = model1.getNames();
            // Removing and then appending keeps one "未分组" at the end; for example [A, 未分组, B]
            // becomes [A, B, 未分组]. When it is absent it is still added.
            if (names.contains("未分组")) {
                names.remove("未分组");
            }
            names.add("未分组");
            adapter.setRes(names);
        }
        // The group name comes from chosenGroup, set in the row click before the request was sent.
        if (reqKey.equals(RequestKey.fsSetGroup)) {
            Intent intent = new Intent();
            intent.putExtra("group", chosenGroup);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Empty, so a failed request shows nothing and the activity stays open.
     */
    @Override
    public void fail(String reqKey, Exception e) {

    }

    /**
     * Rows show only the group name; the choose mark and the edit control in the shared row layout
     * are hidden on every row.
     */
    class GroupSpliteAdapter extends BasePlatAdapter<String> {

        public GroupSpliteAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = SelectGroupActivity.this.getLayoutInflater().inflate(R.layout.adapter_patient_group, null);
            }
            TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            nameTv.setText(getItem(position));
            convertView.findViewById(R.id.chooseTag).setVisibility(View.GONE);
            convertView.findViewById(R.id.editTv).setVisibility(View.GONE);
            return convertView;
        }
    }
}
