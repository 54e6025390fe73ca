/*
 * Shows a task list fetched again on every resume, and turns a tapped task into an in-app intent.
 * onResume asks TaskController for page 1 with this activity as the callback, and onData flattens
 * the grouped response into the adapter. Item clicks read the tapped task's native URL and data
 * params to build the intent. A receiver registered in initData and dropped in onDestroy either
 * re-registers itself or dismisses the pay window, depending on the broadcast action.
 */
package com.yi.android.android.app.ac.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.TaskAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.window.PayBottomWindowManager;
import com.yi.android.logic.TaskController;
import com.yi.android.model.TaskMM;
import com.yi.android.model.TaskMMItem;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskListActivity extends BaseActivity implements ViewNetCallBack {

    @Bind(R.id.newTaskItemLv)
    ListView newTaskItemLv;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;

    TaskAdapter serviceAdapter;
    RefreshReiever refreshReiever;
    /**
     * Only ever set to 1, here and in onResume, so each load asks for the same first page.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_task_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        serviceAdapter = new TaskAdapter(this);
        newTaskItemLv.setAdapter(serviceAdapter);
        newTaskItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception, for example from a task with a null native URL, ends the click
                // with no visible effect.
                try {
                    TaskMM taskMM = serviceAdapter.getItem(position);
                    String buiess = taskMM.getNativeUrl();
                    if (buiess.startsWith("yyzs")) {
                        Intent intent = new Intent();
                        String action = buiess.replace("yyzs://", "");
                        Map<String, String> par = taskMM.getDataParam();
                        if (par != null) {
                            // Only the first key in the map's iteration order is used; any other
                            // params are ignored.
                            String kf = getFristKey(par);
                            String val = par.get(kf);
                            if (!StringTools.isNullOrEmpty(val)) {
                                if (val.startsWith("http")) {
                                    intent.putExtra("url", val);
                                } else {
                                    intent.putExtra("id", val);
                                }
                            }
                        }
                        // Limiting the intent to this app's package means only this app's
                        // components can answer the action.
                        intent.setPackage(YiApplication.getInstance().getPackageName());
                        intent.setAction(action);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }

            }
        });
        if (!StringTools.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            commonTitle.setTitleText(getIntent().getStringExtra("title"));
        }
    }

    /**
     * Returns the first key the key set's iterator yields, or "" for an empty map. The caller then
     * looks up "", which normally finds no value and adds no extra.
     */
    public String getFristKey(Map<String, String> map) {
        Iterator<String> iterator = map.keySet().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return "";
    }

    @Override
    protected void initData() {
        refreshReiever = new RefreshReiever();
        IntentFilter filter = new IntentFilter("com.diag.refresh");
        filter.addAction("com.diag.detail");
        // Unregistered in onDestroy, and also in the receiver itself before it calls initData
        // again.
        registerReceiver(refreshReiever, filter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back, always page 1 with up to 100 entries.
        page = 1;
        TaskController.getInstance().list(this, page, 100);
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object tag, String method) {
    }

    @Override
    public void onData(Serializable object, int netType, boolean sync, Object tag) {
        // The tag holds the response JSON. Rows [{title:"A", rows:[t1,t2]}, {title:"B",
        // rows:[t3]}] give the list t1, t2, t3, with t1 and t2 named "A" and t3 named "B".
        List<TaskMMItem> items = GsonTool.jsonToArrayEntity(JsonTool.getString(tag.toString(), "rows"), TaskMMItem.class);
        List<TaskMM> list = new ArrayList<>();
        for (TaskMMItem item : items) {
            for (TaskMM taskMM : item.getRows()) {
                taskMM.setName(item.getTitle());
                list.add(taskMM);
            }
        }
        serviceAdapter.setRes(list);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.taskList);
    }
    @Override
    public void onDestroy() {

        // Views are unbound before the receiver is dropped, and both happen before the base class
        // finishes destroying.
        ButterKnife.unbind(this);
        unregisterReceiver(refreshReiever);
        super.onDestroy();
    }

    private class RefreshReiever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For the detail action the current receiver is unregistered, and initData registers a
            // fresh one in the field. onDestroy then unregisters that newer instance.
            if (intent.getAction().equals("com.diag.detail")) {
                unregisterReceiver(refreshReiever);
                initData();
            } else {
                PayBottomWindowManager.getInstance().onDismiss();
            }
        }
    }
}
