/*
 * Lists doctors from the signed-in user's department and city in pages of 100, and lets the user
 * pick another city or department in full-screen pickers. On start it requests the user's own
 * profile and the department tree. The profile reply sets the department ids, region codes and
 * labels, then calls refresh. Picker choices arrive as TypeSelectEvent on the event bus and also
 * call refresh. The paging state (page, loadIng and the list's canLoad flag) is shared by refresh,
 * nextPage and the depQuery2 branch of onData, which moves page forward after each non-empty
 * batch.
 */
package com.yi.android.android.app.ac.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;

import com.base.activity.BaseActivity;
import com.base.net.lisener.LatestRequestCallBack;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.SearchSameFriendAdapter;
import com.yi.android.android.app.view.LoadListView;
import com.yi.android.android.app.view.window.FullScreenTypeWindowManager;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.BaseEvent;
import com.yi.android.event.TypeSelectEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.model.UserInforOutModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SameDepActivity extends BaseActivity implements WebLisener,ViewNetCallBack{
    EditText mSearchInput;
    LoadListView mSearchList;
    TextView tvNoResult;
    TextView cityTv;
    TextView despTv;
    /**
     * Department id sent with each user-list request. It is held as text and parsed with
     * Long.parseLong. It stays empty until the profile reply or a department choice sets it, and
     * refresh sends nothing while it is empty.
     */
    String depId="";
    /**
     * Parent department id. -1 means not yet known, and the department picker click treats that
     * the same as an unloaded department list.
     */
    long depParent=-1;
    /**
     * Receives bottomDriver's on-screen x and y. Only index 1, the vertical position, is passed to
     * the picker windows.
     */
    int [] position=new int[2];
    /**
     * Department tree from the deptQuery reply. It is replaced on each reply and handed to the
     * department picker.
     */
    List<DepartmentModel> departmentList=new ArrayList<>();
    String currentPcode="";
    String currentCityCode="";
    /**
     * Next page number to request, starting at 1. refresh sets it to 1 and each non-empty
     * depQuery2 batch adds one, so after a first page arrives nextPage asks for page 2.
     */
    int page=0;
    int pageseize=100;
    /**
     * Replies to requests issued before the latest refresh are ignored.
     */
    final LatestRequestCallBack requests=new LatestRequestCallBack(this);
    SearchSameFriendAdapter adapter;
    @Override
    public String obtainTitle() {
        return "查看同科室医生";
    }
    int lastVisibleItem;
    int totalItemCount;
    /**
     * True while a list request is in flight, so the list's load-more callback does not start
     * another nextPage. onConnectEnd, fail and data clear it.
     */
    boolean loadIng;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseEvent event){
        if (event==null){
            return;
        }
        if (!(event instanceof TypeSelectEvent)){
            return;
        }
        TypeSelectEvent typeSelectEvent=(TypeSelectEvent)event;
        // type 1: city selected
        if (typeSelectEvent.type==1){
            currentPcode=typeSelectEvent.provice.getCode();
            currentCityCode=typeSelectEvent.city.getCode();
            String cityName=typeSelectEvent.city.getName();
            // For these four municipality provinces the label shows a fixed municipality name
            // instead of the chosen city's name. The stored codes are not changed.
            if (typeSelectEvent.provice.getName().contains("北京")){
                cityName="北京市";
            }
            if (typeSelectEvent.provice.getName().contains("重庆")){
                cityName="重庆市";
            }
            if (typeSelectEvent.provice.getName().contains("上海")){
                cityName="上海市";
            }
            if (typeSelectEvent.provice.getName().contains("天津")){
                cityName="天津";
            }
            cityTv.setText("城市："+cityName);
        }
        // type 2: department selected
        if (typeSelectEvent.type==2){
            despTv.setText("科室："+typeSelectEvent.departmentSunModel.getName());
            // The parent id decides which top-level department is marked selected the next time
            // the picker opens.
            depParent=typeSelectEvent.departmentModel.getId();
            depId=""+typeSelectEvent.departmentSunModel.getId();
        }
        adapter.setRes(new ArrayList<>());
        refresh();
    }
    @Override
    protected void initView() {
        mSearchInput=(EditText)findViewById(R.id.inputSearch);
        bottomDriver=findViewById(R.id.bottomDriver);
        mSearchList=(LoadListView)findViewById(R.id.searchList);
        tvNoResult=(TextView)findViewById(R.id.noResult);
        cityTv=(TextView)findViewById(R.id.cityTv);
        despTv=(TextView)findViewById(R.id.despTv);
        adapter=new SearchSameFriendAdapter(this);
        mSearchList.setAdapter(adapter);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ProfileActivity.navToProfile(SameDepActivity.this,adapter.getItem(i).getId());
            }
        });
        // Requests the signed-in user's profile. The reply reaches the last branch of onData,
        // which starts the first refresh.
        UserController.getInstance().infor(this);
        EventManager.getInstance().register(this);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSearchList.setVisibility(View.VISIBLE);
                // Long.parseLong throws on empty or non-digit text, so clearing the box counts as
                // non-numeric and reloads at once. For example, "12345" waits, while "12345678901"
                // reloads.
                boolean isNumber=true;
                try {
                    String numIn=editable.toString();
                    long dum=Long.parseLong(numIn);
                }catch (Exception e){
                    isNumber=false;
                }
                if (isNumber){
                    // Text that parses as a long triggers a reload only when it is 11 characters
                    // long. Any other text reloads on every edit.
                    if (editable.length()==11){
                        refresh();
                    }
                }else{
                    refresh();
                }
            }
        });

        mSearchList.setInterface(new LoadListView.ILoadListener2() {
            @Override
            public void onLoad() {
                if (!loadIng) {
                    nextPage();
                }
            }
        });
        findViewById(R.id.adressLayut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The divider's screen position is read just before the picker is shown, so the
                // window lines up with the current layout.
                bottomDriver.getLocationOnScreen(position);
                FullScreenTypeWindowManager.getInstance(SameDepActivity.this,position[1]).showCity(bottomDriver,currentPcode,currentCityCode);

            }
        });
        findViewById(R.id.despLayut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the deptQuery reply and a parent id have both arrived there is nothing to
                // show, so a loading toast appears instead.
                if (ListUtil.isNullOrEmpty(departmentList)||depParent==-1){
                    Toast.makeText(SameDepActivity.this,"数据在加载中",Toast.LENGTH_LONG).show();
                    return;
                }
                bottomDriver.getLocationOnScreen(position);
                // Clears every entry's selection so that only the entry whose id equals depParent
                // ends up marked.
                for (DepartmentModel item:departmentList){
                    item.setSelect(false);
                    if (item.getId()==depParent){
                        item.setSelect(true);
                    }
                }
                FullScreenTypeWindowManager.getInstance(SameDepActivity.this,position[1]).showDepartMent(bottomDriver,departmentList,depParent);
            }
        });
        // Requests the department tree for the picker. The reply fills departmentList in onData.
        UserController.getInstance().deptQuery(this);
    }
    View bottomDriver;
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_same_dep_fs;
    }

    @Override
    public void onConnectStart(Object object) {

    }

    @Override
    public void onConnectEnd() {
        // Closes out a request: it allows the next load-more and tells the list to leave its
        // loading state.
        loadIng=false;
        mSearchList.loadComplete();
    }

    @Override
    public void onFail(Exception exception, Object object, String message) {

    }

    @Override
    public void start(String s) {

    }

    @Override
    public void fail(String s, Exception e) {
        loadIng=false;
    }

    @Override
    public void data(Serializable serializable, String s) {
        loadIng=false;
        if (s.equals(RequestKey.msUserQuery)){
        }
    }

    @Override
    public void onData(Serializable serializable, int type, boolean flag, Object object) {
        // Routes by request type: first the department tree, then a page of same-department users,
        // and any other type is taken as the profile reply.
        if (HttpConfig.deptQuery.getType()==type){
            departmentList.clear();
            DepartmentListModel departmentListModel=(DepartmentListModel)serializable;
            departmentList.addAll(departmentListModel.getRows());
            return;
        }
        if (HttpConfig.depQuery2.getType()==type){
            try {
                // The user page is read from the raw JSON in object, not from serializable. Its
                // rows array is extracted and parsed into UserInforModel entries.
                String stargerLists=JsonTool.getString(object.toString(),"rows");
                List<UserInforModel> res=GsonTool.jsonToArrayEntity(stargerLists,UserInforModel.class);
                tvNoResult.setVisibility(View.GONE);
                mSearchList.setVisibility(View.VISIBLE);
                // An empty page 1 shows the no-result text. An empty later page means there is
                // nothing more, so the footer is marked complete and canLoad is turned off to stop
                // paging.
                if (ListUtil.isNullOrEmpty(res)){
                    if (page==1){
                        mSearchList.canLoad=true;
                        tvNoResult.setVisibility(View.VISIBLE);
                        mSearchList.setVisibility(View.GONE);
                    }else{
                        adapter.setLoadCommplete(true);
                        mSearchList.canLoad=false;
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }else{
                    if (page==1) {
                        mSearchList.canLoad=true;
                        adapter.setRes(res);
                    }else{
                        mSearchList.canLoad=true;
                        adapter.addRes(res);
                    }
                    // page moves forward only after a non-empty batch, so a failed or empty load
                    // asks for the same page again.
                    page++;
                }
            }catch (Exception e){

            }
            return;
        }

        // Casts serializable to UserInforOutModel. Its ids, region codes and labels seed the first
        // query.
        UserInforOutModel userInforOutModel=(UserInforOutModel)serializable;
        depId=userInforOutModel.getInfo().getSkilledDeptId();
        depParent=userInforOutModel.getInfo().getExt_parentHospDeptId();
        String cityName=userInforOutModel.getInfo().getHospitalCity();
        if (userInforOutModel.getInfo().getHospitalProvince().contains("北京")){
            cityName="北京市";
        }
        if (userInforOutModel.getInfo().getHospitalProvince().contains("重庆")){
            cityName="重庆市";
        }
        if (userInforOutModel.getInfo().getHospitalProvince().contains("上海")){
            cityName="上海市";
        }
        if (userInforOutModel.getInfo().getHospitalProvince().contains("天津")){
            cityName="天津";
        }
        cityTv.setText("城市："+cityName);
        despTv.setText("科室："+userInforOutModel.getInfo().getHospitalDeptName());
        currentPcode=userInforOutModel.getInfo().getHospitalProvinceCode();
        currentCityCode=userInforOutModel.getInfo().getHospitalCityCode();
        refresh();
    }
    private void refresh(){
        loadIng=true;
        if (StringTools.isNullOrEmpty(depId)){
            return;
        }
        page=1;
        mSearchList.canLoad=true;
        adapter.setLoadCommplete(false);
        // requests.next is given true here and false in nextPage, so only a refresh makes earlier
        // replies stale.
        UserController.getInstance().userListSameDep(requests.next(true),currentPcode,currentCityCode,Long.parseLong(depId),page,pageseize);
    }

    private void nextPage(){
        loadIng=true;
        // Asks for the page number held in page, using the same filters as the last refresh.
        // Long.parseLong needs depId to hold digits.
        UserController.getInstance().userListSameDep(requests.next(false),currentPcode,currentCityCode,Long.parseLong(depId),page,pageseize);
    }
}
