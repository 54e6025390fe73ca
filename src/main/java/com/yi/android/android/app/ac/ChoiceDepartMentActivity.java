/*
 * Lets the user pick a department in two columns: the left list comes from the "list" extra of the
 * starting intent, and the right list shows entries fetched for the selected left item. Each fetch
 * goes through UserController.deptQuery with "2" and the left item's id, and its answer replaces
 * the right list in onData. Tapping a left item moves the selection and fetches again. Tapping a
 * right item returns RESULT_OK with that item and the selected left item, then finishes. The
 * activity registers with EventManager in initEvent and unregisters in onDestroy, and its event
 * handler does nothing.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.SimpleTextAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.event.HospitalEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceDepartMentActivity extends BaseActivity implements ViewNetCallBack
{
    public static final int REQUEST_CODE = 1000;

    @Bind(R.id.provinceList)
    ListView provinceList;
    @Bind(R.id.cityList)
    ListView cityList;
    @Bind(R.id.titleView)
    CommonTitleView titleView;

    SimpleTextAdapter provinceAdapter;
    SimpleTextAdapter cityAdapter;

    String provinceCode;
    String cityCode;
    /**
     * This is an index into provinceAdapter.
     */
    int currentProvice = 0;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_choice_depart;
    }

    @Override
    protected void initView()
    {
        ButterKnife.bind(this);
        provinceAdapter = new SimpleTextAdapter(this);
        cityAdapter = new SimpleTextAdapter(this);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
    }

    @Override
    protected void initEvent()
    {
        EventManager.getInstance().register(this);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clears every mark first so that only the tapped left item stays selected, then
                // redraws the list to show it.
                for (DepartmentModel departmentModel : provinceAdapter.getItems())
                    departmentModel.setSelect(false);
                provinceAdapter.getItem(position).setSelect(true);
                // Remembered so the result can report the matching left item. Until a left item is
                // clicked it holds the preselected item's index.
                currentProvice = position;
                provinceAdapter.notifyDataSetChanged();
                // Fetches the right-hand entries that belong to the tapped left item. The answer
                // arrives in onData.
                UserController.getInstance().deptQuery(ChoiceDepartMentActivity.this, "2", provinceAdapter.getItem(position).getId() + "");
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                intent.putExtra("text", cityAdapter.getItem(position));
                // For example, tapping left row 2 and then right row 5 returns right row 5 as
                // "text" and left row 2 as "pPosition".
                intent.putExtra("pPosition", provinceAdapter.getItem(currentProvice));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData()
    {

        // The caller must pass a non-empty "list" extra, because an empty list fails at get(0).
        List<DepartmentModel> list = (List<DepartmentModel>) getIntent().getSerializableExtra("list");
        DepartmentModel selectDepartmentModel = null;
        int index = 0;
        // If several items arrive marked as selected, the last one wins. With items 0 and 2
        // marked, currentProvice ends at 2, though both items stay marked in the adapter.
        for (DepartmentModel departmentModel : list)
        {
            if (departmentModel.isSelect())
            {
                selectDepartmentModel = departmentModel;
                currentProvice = index;
            }
            index++;
        }
        // When no item is marked, the first one is marked and used.
        if (selectDepartmentModel == null)
        {
            selectDepartmentModel = list.get(0);
            list.get(0).setSelect(true);
        }
        // provinceAdapter is created in initView, so this step needs initView to have run first.
        provinceAdapter.setRes(list);
        // Loads the right list for the preselected item, so both columns show data before any tap.
        UserController.getInstance().deptQuery(ChoiceDepartMentActivity.this, "2", selectDepartmentModel.getId() + "");

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onConnectStart(Object id)
    {

    }

    @Override
    public void onConnectEnd()
    {

    }

    @Override
    public void onFail(Exception error, Object id, String msg)
    {

    }

    @Override
    public void onData(Serializable serializable, int resultCode, boolean isReal, Object id)
    {
        Logger.e("---" + id.toString());

        DepartmentListModel departmentListModel = (DepartmentListModel) serializable;
        // Each response replaces the whole right list, whatever its request id; the id is only
        // logged.
        cityAdapter.setRes(departmentListModel.getRows());
    }

    @Override
    public String obtainTitle()
    {
        return getResources().getString(R.string.pChooseDer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(HospitalEvent event)
    {
    }
}
