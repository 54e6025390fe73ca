/*
 * Two-level address picker for a hospital location. Started without a "p" extra, it lists
 * provinces. Started with a province CityModel in "p", it lists that province's cities, which
 * CityDao looks up by the province code. Tapping a row returns the row's model as "m", plus the
 * province as "p" when one was given, with RESULT_OK.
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
import com.yi.android.android.app.adapter.CityAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.dao.CityDao;
import com.yi.android.model.CityModel;

import java.util.List;

public class SingleAdressSelectedActivity extends BaseActivity {
    public static final int REQUEST_CODE = 2000;
    public static final int RESULT_CODE = 2001;
    @Bind(R.id.titleView)
    CommonTitleView titleView;
    @Bind(R.id.listView)
    ListView listView;
    CityAdapter adapter;
    /**
     * The province this screen was opened for, or null at the top level.
     */
    CityModel parentModel;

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
                intent.putExtra("m", adapter.getItem(i));
                if (parentModel != null)
                    intent.putExtra("p", parentModel);
                // The answer uses RESULT_OK, not RESULT_CODE, so callers must check for RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // initData chooses between the province list and the city list from this field, so it has
        // to be read before initData runs.
        parentModel = (CityModel) getIntent().getSerializableExtra("p");
    }

    @Override
    protected void initData() {
        adapter = new CityAdapter(this);
        listView.setAdapter(adapter);
        if (parentModel == null) {
            List<CityModel> resltList = new CityDao().getProviceList();
            adapter.setRes(resltList);
        } else {
            List<CityModel> resltList = new CityDao().getCityListByPcode(parentModel.getCode());
            adapter.setRes(resltList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single__adr_selected;
    }

    @Override
    public String obtainTitle() {
        return "选择医院地址";
    }

}
