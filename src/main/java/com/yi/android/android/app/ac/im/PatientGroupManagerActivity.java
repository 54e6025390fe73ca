/*
 * Lists the user's patient groups and lets the user add, edit or remove them. Each onResume asks
 * GroupPresenter for the group list. The presenter answers through the WebLisener data callback,
 * which stores the reply in model and feeds its names to GroupAdapter. A remove tapped in a row
 * calls gRemove, and the groupRemove reply starts a new list request, so the list reloads after
 * each removal. When the screen is destroyed, an fsList event is posted on the default EventBus.
 */
package com.yi.android.android.app.ac.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.GroupListModel;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientGroupManagerActivity extends BaseActivity implements WebLisener {

    /**
     * Holds the latest group-list reply and is handed to the add and edit screens; it stays null
     * until the first groupList reply arrives.
     */
    GroupListModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_manage_group_my;
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.groupAdd(PatientGroupManagerActivity.this, model);
            }
        });
        adapter = new GroupAdapter(this);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made in onResume rather than initData, so the groups reload each time
        // this screen comes back from the add or edit screens.
        GroupPresenter.getInstance().gList(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.patientGroupManager);
    }

    GroupAdapter adapter;

    @Override
    public void start(String what) {

    }

    @Override
    public void data(Serializable serializable, String tag) {
        // The two tags are checked separately, and the tag decides how the Serializable is cast,
        // so a groupList reply must carry a GroupListModel.
        if (tag.equals(RequestKey.groupList)) {
            model = ((GroupListModel) serializable);
            List<String> names = model.getNames();
            adapter.setRes(names);
        }
        if (tag.equals(RequestKey.groupRemove)) {
            // A removal does not change the adapter directly; the rows are rebuilt from the next
            // groupList reply.
            GroupPresenter.getInstance().gList(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new BaseImEvent(RequestKey.fsList));
    }

    @Override
    public void fail(String tag, Exception e) {

    }

    class GroupAdapter extends BasePlatAdapter<String> {


        public GroupAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, so every field
            // below is set again on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_patient_group, null);
            }
            TextView nameTv = convertView.findViewById(R.id.nameTv);
            TextView countTv = convertView.findViewById(R.id.countTv);
            nameTv.setText(getItem(position));
            // The row whose name equals this fixed label can be neither removed nor edited.
            // INVISIBLE hides those controls but still reserves their space in the row.
            convertView.findViewById(R.id.chooseTag).setVisibility(getItem(position).equals("未分组") ? View.INVISIBLE : View.VISIBLE);
            convertView.findViewById(R.id.editTv).setVisibility(getItem(position).equals("未分组") ? View.INVISIBLE : View.VISIBLE);
            convertView.findViewById(R.id.editTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTool.groupEdit(PatientGroupManagerActivity.this, getItem(position), model);
                }
            });
            // The member count comes from the local user database, not from the server reply. For
            // example, 3 shows "(3)", while 0 or less hides the count.
            int getpatientUserCountByGroup = DbUserDao.getInstance().getpatientUserCountByGroup(getItem(position));
            countTv.setVisibility(getpatientUserCountByGroup <= 0 ? View.GONE : View.VISIBLE);
            countTv.setText("(" + getpatientUserCountByGroup + ")");
            convertView.findViewById(R.id.chooseTag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem(position) is read when the button is tapped, so the name removed is
                    // whatever the adapter holds at that index at that moment.
                    GroupPresenter.getInstance().gRemove(getItem(position), PatientGroupManagerActivity.this);
                }
            });
            return convertView;
        }
    }
}
