/*
 * Lets the user pick a hospital by going from province to city. A background thread makes sure the
 * city database file exists, then FileHandler loads the provinces and the first province's cities.
 * Tapping a city swaps the province list for the hospital list and queries hospitals for the
 * chosen codes. Pressing search in the text box queries by the typed text and shows the rows in a
 * full-screen window. A hospital tapped in the list is posted as a HospitalEvent and turned into a
 * RESULT_OK intent by onDataSynEvent. A hospital created on the add screen comes back through
 * onActivityResult with the same extras. provinceCode and cityCode are shared by both queries and
 * by the result.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.CityAdapter;
import com.yi.android.android.app.adapter.HospitalAdapter;
import com.yi.android.android.app.adapter.ProvinceAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.window.FullScreenHospitalWindowManager;
import com.yi.android.configer.contance.Constance;
import com.yi.android.dao.CityDao;
import com.yi.android.event.HospitalEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.CityModel;
import com.yi.android.model.HospitalListModel;
import com.yi.android.model.HospitalModel;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择医院根据地址
 */
public class ChoiceHospitalActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1000;
    /**
     * Request code for the add-hospital screen; onActivityResult matches it before reading the new
     * hospital.
     */
    private static final int AddReqCode = 1001;

    @Bind(R.id.provinceList)
    ListView provinceList;

    @Bind(R.id.cityList)
    ListView cityList;

    @Bind(R.id.hospitalList)
    ListView hospitalList;

    @Bind(R.id.titleView)
    CommonTitleView titleView;

    @Bind(R.id.searchEt)
    EditText searchEt;

    @Bind(R.id.preView)
    View preView;

    @Bind(R.id.addHospTv)
    View addHospTv;

    ProvinceAdapter provinceAdapter;

    CityAdapter cityAdapter;

    HospitalAdapter hospitalAdapter;

    /**
     * Province rows loaded by FileHandler; the province click handler clears and sets their
     * selected flags.
     */
    List<CityModel> proviceModels;

    /**
     * Reassigned on each province tap, so the city click handler indexes the same list last given
     * to cityAdapter.
     */
    List<CityModel> cityModels = new ArrayList<>();

    /**
     * The selected province and city models are passed to the add-hospital screen.
     */
    CityModel proviceSelectModel;

    CityModel citySelectModel;

    FileHandler handler;

    /**
     * Sent with every hospital query and returned as extras; cityCode is null before any tap and
     * becomes empty whenever a province is tapped.
     */
    String provinceCode;

    String cityCode;

    @Override
    protected void initView() {
        // Must run first, because every following line uses the bound fields.
        ButterKnife.bind(this);
        provinceAdapter = new ProvinceAdapter(ChoiceHospitalActivity.this);
        hospitalAdapter = new HospitalAdapter(ChoiceHospitalActivity.this);
        hospitalList.setAdapter(hospitalAdapter);
        cityAdapter = new CityAdapter(ChoiceHospitalActivity.this);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        handler = new FileHandler();


        // Makes the keyboard offer a search action, so onEditorAction receives IME_ACTION_SEARCH.
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text is consumed without a query; returning true tells the editor the
                // action is handled.
                if (v.getText() == null || v.getText().toString().equals("")) {
                    return true;
                }
                // A hardware Enter delivers both a down and an up event; only the down passes, so
                // one press sends one query.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }


                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    //找到输入法管理对象
                    InputMethodManager imm = (InputMethodManager) ChoiceHospitalActivity.this.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    //设置输入法窗口的显示和隐藏
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


                    // Searches within the current provinceCode and cityCode plus the typed text,
                    // so results narrow to whatever province or city is selected at that moment.
                    UserController.getInstance().
                            hospitalQuery(new ViewNetCallBack() {

                                @Override
                                public void onData(Serializable response, int taskID, boolean success,
                                                   Object tag) {
                                    HospitalListModel hospitalListModel = (HospitalListModel) response;

                                    // The rows go to the shared full-screen window, which is then
                                    // shown with the locationView passed to show.
                                    FullScreenHospitalWindowManager.getInstance(ChoiceHospitalActivity.this).setList(hospitalListModel.getRows());
                                    FullScreenHospitalWindowManager.getInstance(ChoiceHospitalActivity.this).show(findViewById(R.id.locationView));
                                }

                                @Override
                                public void onFail(Exception e, Object tag, String msg) {

                                }

                                @Override
                                public void onConnectStart(Object tag) {

                                }

                                @Override
                                public void onConnectEnd() {

                                }
                            }, provinceCode, cityCode, v.getText().toString());
                }
                return true;
            }
        });


    }

    @Override
    protected void initEvent() {
        // Pairs with unregister in onDestroy; registration lets onDataSynEvent receive the
        // HospitalEvent posted by the hospital list.
        EventManager.getInstance().register(this);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every flag so only the tapped province is marked, and resets cityCode
                // because the earlier city belongs to another province.
                for (CityModel model : proviceModels)
                    model.setSelected(false);
                cityCode = "";
                proviceSelectModel = proviceModels.get(i);
                provinceCode = proviceModels.get(i).getCode();
                proviceModels.get(i).setSelected(true);
                CityDao cityDao = new CityDao();
                // The tapped province's cities are read from the local database inside the click
                // handler, then handed to the adapter.
                cityModels = cityDao.getCityListByPcode(proviceModels.get(i).getCode());
                cityAdapter.setRes(cityModels);
                provinceAdapter.notifyDataSetChanged();
            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same single-selection rule as provinces: clear all the flags, then mark the
                // tapped city.
                for (CityModel model : cityModels)
                    model.setSelected(false);

                cityCode = cityModels.get(i).getCode();

                cityModels.get(i).setSelected(true);
                citySelectModel = cityModels.get(i);
                cityAdapter.notifyDataSetChanged();
                // Switches to the hospital view with its back and add views; a preView click or
                // Back restores the province view.
                provinceList.setVisibility(View.GONE);
                hospitalList.setVisibility(View.VISIBLE);
                preView.setVisibility(View.VISIBLE);
                addHospTv.setVisibility(View.VISIBLE);

                // Empties the list before the request, so the previous city's hospitals are not
                // shown while the new query runs.
                hospitalAdapter.setRes(new ArrayList<HospitalModel>());
                // Uses the hospitalQuery form without search text, filtering only by the two
                // codes.
                UserController.getInstance().
                        hospitalQuery(new ViewNetCallBack() {

                            @Override
                            public void onData(Serializable response, int taskID, boolean success, Object tag) {
                                HospitalListModel hospitalListModel = (HospitalListModel) response;
                                // Replaces the list contents with the returned rows.
                                hospitalAdapter.setRes(hospitalListModel.getRows());
                            }

                            @Override
                            public void onFail(Exception e, Object tag, String msg) {
                            }

                            @Override
                            public void onConnectStart(Object tag) {
                            }

                            @Override
                            public void onConnectEnd() {
                            }
                        }, provinceCode, cityCode);
            }
        });

        hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Posted instead of finishing here; onDataSynEvent on the main thread builds the
                // result from the event's model.
                EventManager.getInstance().post(new HospitalEvent(hospitalAdapter.getItem(i)));
            }
        });

        addHospTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCach("医生申请添加医院");

                // The result of the add screen returns to onActivityResult under AddReqCode.
                IntentTool.startAddHospitalForReslut(ChoiceHospitalActivity.this, AddReqCode, proviceSelectModel,
                        citySelectModel);

            }
        });

        preView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the province view, the same state that Back restores in onKeyDown.
                hospitalList.setVisibility(View.GONE);
                provinceList.setVisibility(View.VISIBLE);
                preView.setVisibility(View.GONE);
                addHospTv.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the hospital view returns to the province list instead of closing. Any other
        // key, or Back from the province view, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && hospitalList.getVisibility() == View.VISIBLE) {
            hospitalList.setVisibility(View.GONE);
            provinceList.setVisibility(View.VISIBLE);
            preView.setVisibility(View.GONE);
            addHospTv.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initData() {
        //将数据导出
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The merge runs only when city1.db is absent. Each branch (success, failure or
                // file already present) sends message 0, so FileHandler runs in all three cases.
                if (!(new File(Constance.CACHE_DATABASE + "city1.db").exists())) {
                    try {
                        FileUtils.mergeFileWithPage(ChoiceHospitalActivity.this, "");
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any file left after a failed merge is removed, so the exists check
                        // triggers the merge again next time.
                        if (new File(Constance.CACHE_DATABASE + "city1.db").exists())
                            new File(Constance.CACHE_DATABASE + "city1.db").delete();
                        handler.sendEmptyMessage(0);
                    }
                } else
                    handler.sendEmptyMessage(0);
            }
        }).start();


    }

    /**
     * Runs on the main thread. It puts the current codes plus the chosen hospital's id and name
     * into the result and finishes with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(HospitalEvent hospitalEvent) {
        if (hospitalEvent != null) {
            Intent intent = new Intent();
            intent.putExtra("provinceCode", provinceCode);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("hospitalId", hospitalEvent.getModel().getId());
            intent.putExtra("hospitalName", hospitalEvent.getModel().getName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Created in initView with the default constructor, so it dispatches on that thread's looper.
     * It ignores the message contents and reloads the data each time.
     */
    class FileHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            //  加载数据
            proviceModels = new CityDao().getProviceList();
            // The first province is preselected: its cities are shown and its code becomes the
            // default provinceCode for queries.
            proviceSelectModel = proviceModels.get(0);
            cityModels = new CityDao().getCityListByPcode(proviceModels.get(0).getCode());
            proviceModels.get(0).setSelected(true);
            provinceCode = proviceModels.get(0).getCode();
            provinceAdapter.setRes(proviceModels);
            cityAdapter.setRes(cityModels);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for AddReqCode is handled; other codes fall through and the activity
        // stays open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case AddReqCode:
                        HospitalModel hospitalModel=(HospitalModel)data.getSerializableExtra("m");
                        if(hospitalModel!=null){
                            Intent intent = new Intent();
                            intent.putExtra("provinceCode", hospitalModel.getProvinceCode());
                            // Prefers the district code and falls back to the city code; for
                            // example, an empty districtCode sends getCityCode() as cityCode.
                            intent.putExtra("cityCode", StringTools.isNullOrEmpty(hospitalModel.getDistrictCode())?hospitalModel.getCityCode():hospitalModel.getDistrictCode());
                            intent.putExtra("hospitalId",hospitalModel.getId());
                            intent.putExtra("hospitalName", hospitalModel.getName());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }


                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventManager delivering HospitalEvents to this finished activity.
        EventManager.getInstance().unregister(this);
    }

    @Override
    public String obtainTitle() {
        // Title text shown for this screen.
        return getResources().getString(R.string.pChooseHos);
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every id bound by the ViewBinder.
        return R.layout.activity_choice_hospital;
    }
}
