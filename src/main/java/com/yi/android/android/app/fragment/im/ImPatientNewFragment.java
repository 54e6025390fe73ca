/*
 * Shows a patient friend list in a RecyclerView: one row per named friend group with its friend
 * count, followed by one row per friend. setReslut builds the whole list on a background AsyncTask
 * from GroupPresenter and the first friend page from FriendShipPresenter, then replaces the
 * adapter data on the main thread. addReslut, started by the scroll listener, fetches the page
 * after the last friend row and appends it. The adapter's contents are the only paging state, and
 * initView must run first because both loaders use the adapter and listener it creates.
 */
package com.yi.android.android.app.fragment.im;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.ImPatientNewAdapter;
import com.yi.android.android.app.view.EndLessOnScrollListener;
import com.yi.android.model.im.MainFsModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：病人的好友列表
 */
public class ImPatientNewFragment extends BaseFragment  {


    @Bind(R.id.fsListView)
    RecyclerView fsListView;

    ImPatientNewAdapter adapter;

    /**
     * Host activity, cast to com.base.activity.BaseActivity in the click handlers, so the fragment
     * must sit in such an activity or those clicks throw ClassCastException.
     */
    Activity context;
    LinearLayoutManager layoutManager;

    //监听滚动分页
    EndLessOnScrollListener pageLisener;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_patient_list;
    }

    @Override
    protected void initView(View view) {
        // Binding comes first because fsListView stays null until ButterKnife fills it.
        ButterKnife.bind(this,view);
        context = getActivity();



        layoutManager = new LinearLayoutManager(getActivity());

        fsListView.setLayoutManager(layoutManager);
        adapter = new ImPatientNewAdapter();

        fsListView.setAdapter(adapter);






        // Records a usage label through the host activity's writeCach before opening group
        // management.
        view.findViewById(R.id.groupManagerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity)context).writeCach("通讯录-管理分组");

                IntentTool.pationGroupManage(context);

            }
        });


        View searchView = view.findViewById(R.id.searchView);

        //搜索
        searchView.findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //将搜索的状态值传递过去
               IntentTool.searchReslut(context,"patient");

                ((BaseActivity)context).writeCach("通讯录- 病人-搜索");

            }
        });


        //分页
        pageLisener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                // The page number passed in is not used; the next page is keyed on the last friend
                // row that is already in the adapter.
                addReslut();

            }
        };

        fsListView.addOnScrollListener(pageLisener);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {






    }


    //懒加载
    public void setUserVisibleHint1(boolean isVisibleToUser) {
        // Loads only when the fragment is visible and the adapter exists and holds no rows, so a
        // filled list is not reloaded; before initView the adapter is null and nothing happens.
        if(isVisibleToUser){

            if(adapter!=null&&adapter.getItemCount()==0){
                setReslut();
            }
        }
    }



    //集合分组
    public void setReslut(){



        new AsyncTask(){

            // Filled on the background thread and handed to the adapter in onPostExecute, which
            // AsyncTask runs on the main thread after doInBackground returns.
            List<MainFsModel> fsModels = new ArrayList<>();


            @Override
            protected Object doInBackground(Object[] params) {


                //分组转化结果
                List<String> gList = GroupPresenter.getInstance().gLocalList();

                // An empty start id requests the first page of friends.
                List<ImUserFriendModel> nomalArray = FriendShipPresenter.getInstance().getPatientFriendUsersPage("");


                // Any exception, including a null list from either presenter, ends the build
                // early; rows added before it are still shown.
                try {

                    //将未分组删除掉
                    if(gList.contains("未分组")){
                        // List.remove(Object) drops only the first match, so each of these two
                        // names is removed once, and the group list is changed in place.
                        gList.remove("未分组");
                    }

                    if(gList.contains("")){
                        gList.remove("");
                    }






                    //将分组数据添加进去
                    if(!ListUtil.isNullOrEmpty(gList)){

                        // Example: groups [A, 未分组, B] leave A and B, giving two group rows, each
                        // with its count from getPatientFriendCountByGroup, placed ahead of every
                        // friend row.
                        for(String group:gList){
                            MainFsModel model = new MainFsModel();

                            model.setGroupName(group);


                            //获取某分组下的好友数目
                            int groupCount = FriendShipPresenter.getInstance().getPatientFriendCountByGroup(group);

                            model.setCount(groupCount);

                            fsModels.add(model);
                        }




                    }



                    //将未分组好友添加进去
                    for(ImUserFriendModel friendModel:nomalArray){
                        // Friend rows carry an empty group name plus the friend model; addReslut
                        // pages only while the last row has such a model.
                        MainFsModel model = new MainFsModel();
                        model.setGroupName("");
                        model.setNomalModel(friendModel);

                        fsModels.add(model);

                    }

                }catch (Exception e){

                }

                return null;
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                pageLisener.init();
                adapter.setData(fsModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");





    }



    //获取分页的数据
    public void addReslut(){

        new AsyncTask(){

            List<MainFsModel> fsModels = new ArrayList<>();


            @Override
            protected Object doInBackground(Object[] params) {

                try {
                    //获取现有的数据的人员列表
                    List<MainFsModel> array = adapter.getArray();

                    // The adapter's list is read from the background thread; a null or empty list
                    // ends the task with nothing to append.
                    if(ListUtil.isNullOrEmpty(array)){

                        return null;
                    }


                    //最后一项不是好友时不再分页
                    if(array.get(array.size()-1).getNomalModel()==null){


                        // A trailing group row leaves no user id to page from, so a list made only
                        // of group rows never loads more.
                        return null;

                    }

                    //传递最后一个好友的id,获取下一页的数据
                    List<ImUserFriendModel> nomalArray = FriendShipPresenter.getInstance().getPatientFriendUsersPage(array.get(array.size()-1).getNomalModel().getUserId());


                    //将未分组好友添加进去
                    for(ImUserFriendModel friendModel:nomalArray){
                        MainFsModel model = new MainFsModel();
                        model.setGroupName("");
                        model.setNomalModel(friendModel);
                        fsModels.add(model);
                    }

                }catch (Exception e){

                }

                return null;
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // appData is called even with an empty list, for example after an early return or
                // a caught exception.
                adapter.appData(fsModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");






    }

    //本地更改，刷新列表
    public void refresh(ImUserModel model){


        // The model argument is not read; any local change reloads the groups and the first friend
        // page from scratch.
        setReslut();




    }



}
