/*
 * initView binds the views, initEvent registers the tap handler, and initData builds the
 * SimpleTextAdapter and loads the two extras into it and into the title bar. The handler reads the
 * adapter only when a row is touched, so the adapter need exist only by the time a row can be
 * tapped.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.SimpleTextAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.model.DepartmentModel;

import java.util.List;

/**
 * Generic single-choice list. It shows the DepartmentModel entries from the "list" extra under the
 * "title" extra and returns the tapped entry as "text" with RESULT_OK.
 */
public class SingleSelectedActivity extends BaseActivity {
    /**
     * Codes a caller can use. A picked row is returned with RESULT_OK, not RESULT_CODE.
     */
    public static final int REQUEST_CODE = 2000;
    public static final int RESULT_CODE = 2001;
    @Bind(R.id.titleView)
    CommonTitleView titleView;
    @Bind(R.id.listView)
    ListView listView;
    SimpleTextAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("text", adapter.getItem(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new SimpleTextAdapter(SingleSelectedActivity.this);
        listView.setAdapter(adapter);
        // The caller passes a Serializable ArrayList<DepartmentModel>, as IntentTool.startSingleSelect
        // builds it.
        List<DepartmentModel> res = (List<DepartmentModel>) getIntent().getSerializableExtra("list");
        String title = getIntent().getStringExtra("title");
        // The title bar shows the caller's "title" extra, while obtainTitle supplies the fixed
        // R.string.selectDer.
        titleView.setTitleText(title);
        adapter.setRes(res);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.selectDer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_selected;
    }

}
