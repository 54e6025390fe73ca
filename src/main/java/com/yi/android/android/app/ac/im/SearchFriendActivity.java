/*
 * Lets the user find doctors to add as friends. When the search box is empty it shows the list of
 * pending friend applications; otherwise it shows search results. The application list is fetched
 * on start and again on each ImFriendFreshEvent from the EventBus, which is registered in
 * initEvent and unregistered in onDestroy. Both requests report back through data, which routes by
 * action key: applications fill one adapter, and user-search results are filtered to doctors
 * before filling the other.
 */
package com.yi.android.android.app.ac.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.FriendManageMessageAdapter;
import com.yi.android.android.app.adapter.im.SearchFriendAdapter;
import com.yi.android.event.ImFriendFreshEvent;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnKeyListener,WebLisener{
    EditText mSearchInput;
    ListView mSearchList;
    ListView listView;
    TextView tvNoResult;
    SearchFriendAdapter adapter;
    FriendManageMessageAdapter friendManageMessageAdapter;
    @Override
    public String obtainTitle() {
        return "添加依友";
    }
    @Override
    protected void initView() {
        mSearchInput=(EditText)findViewById(R.id.inputSearch);
        mSearchList=(ListView)findViewById(R.id.searchList);
        listView=(ListView)findViewById(R.id.list);

        tvNoResult=(TextView)findViewById(R.id.noResult);
        adapter=new SearchFriendAdapter(this);
        mSearchList.setAdapter(adapter);
        friendManageMessageAdapter=new FriendManageMessageAdapter(this);
        listView.setAdapter(friendManageMessageAdapter);
        mSearchList.setOnItemClickListener(this);
        // First load of the application list. The reply arrives in data under fsApplyList.
        FriendShipPresenter.getInstance().applyList(this);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text switches back to the application list; any text shows the search list
                // instead.
                if (editable==null||StringTools.isNullOrEmpty(editable.toString())){
                    listView.setVisibility(View.VISIBLE);
                    mSearchList.setVisibility(View.GONE);
                }else{
                    listView.setVisibility(View.GONE);
                    mSearchList.setVisibility(View.VISIBLE);
                }
                // Empty text fails Long.parseLong and takes the non-numeric path, so a search with
                // an empty string is still sent while the results list is hidden.
                boolean isNumber=true;
                try {
                    String numIn=editable.toString();
                    long dum=Long.parseLong(numIn);
                }catch (Exception e){
                    isNumber=false;
                }
                // Text that parses as a long is searched only at 11 characters, and other text on
                // every edit. Each search starts at offset 0 and asks for at most 100 results.
                if (isNumber){
                    if (editable.length()==11){
                        FriendShipPresenter.getInstance().searchStranges(0,editable.toString(),100,SearchFriendActivity.this);
                    }
                }else{
                    FriendShipPresenter.getInstance().searchStranges(0,editable.toString(),100,SearchFriendActivity.this);
                }
            }
        });
        findViewById(R.id.mobileLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the contacts list through IntentTool.
                IntentTool.contactsList(SearchFriendActivity.this);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ImFriendFreshEvent event){
        if (event==null){
            return;
        }
        FriendShipPresenter.getInstance().applyList(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addnew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Opens the profile of the search result at the clicked row, using its user id.
        ProfileActivity.navToProfile(this,adapter.getItem(i).getUserId());
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void start(String s) {

    }

    @Override
    public void fail(String s, Exception e) {

    }

    @Override
    public void data(Serializable serializable, String action) {
        // The two action keys are checked separately, and a reply under any other key is ignored.
        if (action.equals(RequestKey.fsApplyList)){
            friendManageMessageAdapter.setRes((List)serializable);
        }
        if (action.equals(RequestKey.msUserQuery)){
            // Keeps only users whose profile role is exactly "doctor". Everyone else is dropped
            // before the adapter sees the results.
            List<ImUserModel> res=new ArrayList<>();
            for (ImUserModel item:(List<ImUserModel>)serializable){
                if (item.getProfiles().getExt_role().equals("doctor")){
                    res.add(item);
                }
            }
            adapter.setRes(res);
        }
    }
}
