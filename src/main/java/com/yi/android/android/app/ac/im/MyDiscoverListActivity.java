/*
 * Shows the current user's posts in a paged RecyclerView, with pull-to-refresh and loading on
 * scroll. listData asks ViewController.mainList for a page, and the result comes back through the
 * ViewNetCallBack methods of this class. onConnectStart and onConnectEnd toggle canLoadNextPage so
 * that only one request is in flight; a refresh pulled during a request is held in
 * refreshAfterLoad and replayed when that request ends. onData replaces the list for page 1,
 * appends for later pages, and advances page only when the adapter is marked as fed from the
 * network. EventBus events keep the list in step with posts added, comments sent and items removed
 * on other screens.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.request.model.ImLinkTypeReq;
import android.yi.com.imcore.respone.ImLinkMessage;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.DiscoverAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.EndLessOnScrollListener;
import com.yi.android.android.app.view.window.ShareBottom2WindowManager;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.logic.ViewController;
import com.yi.android.model.DisCommentModel;
import com.yi.android.model.ViewModel;
import com.yi.android.model.ViewsModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现列表
 */
public class MyDiscoverListActivity extends BaseActivity implements View.OnClickListener,ViewNetCallBack {


    @Bind(R.id.discoverList)
    RecyclerView discoverList;
    @Bind(R.id.disPlayBt)
    View disPlayBt;
    /**
     * One-based number of the page the next request asks for. A refresh resets it to 1, and onData
     * raises it after each non-empty network page.
     */
    int page = 1;
    public static int pageSize = 10;

    /**
     * Stays empty until initView reads the logged-in user's id, so requests must not start before
     * initView.
     */
    String userId = "";

    @Bind(R.id.driver)
    public View driver;
    @Bind(R.id.commonTitle)
    public CommonTitleView commonTitle;

    DiscoverAdapter adapter;

    /**
     * False from onConnectStart to onConnectEnd; refresh and scroll loading both check it before
     * requesting.
     */
    boolean canLoadNextPage=true;
    /**
     * Set when the user pulls to refresh while a request is running; onConnectEnd consumes it and
     * starts the refresh.
     */
    boolean refreshAfterLoad;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_list;
    }

    @Override
    protected void initView() {

        // Must run before any @Bind field below is touched, or they are still null.
        ButterKnife.bind(this);

        userId = UserLoalManager.getInstance().getUserID();
        adapter = new DiscoverAdapter();
        layoutManager = new LinearLayoutManager(this);
        discoverList.setLayoutManager(layoutManager);
        discoverList.setAdapter(adapter);

        disPlayBt.setOnClickListener(this);

        // The click listener stays attached, but the menu can only open if the button is made
        // visible again.
        disPlayBt.setVisibility(View.GONE);
        commonTitle.setTitleText("我的动态");

        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.BLUE, Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request is not dropped. It is remembered and replayed by
                // onConnectEnd.
                if (!canLoadNextPage) {
                    refreshAfterLoad = true;
                    return;
                }
                listData(true,false);
            }
        });
        pageMore = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                Logger.e("翻页了");
                // Unlike a refresh, a scroll-triggered load during a running request is skipped,
                // not queued; the next scroll event tries again.
                if (canLoadNextPage) {
                    listData(false,false);
                }
            }
        };
        discoverList.addOnScrollListener(pageMore);
    }

    /**
     * Assigned in initView. listData calls pageMore.init() on every refresh, so initView must run
     * before the first refresh.
     */
    EndLessOnScrollListener pageMore;

    @Override
    protected void initData() {

        // Registering before the first request means events posted while the list loads still
        // reach onDataSynEvent.
        EventManager.getInstance().register(this);
        // With first set to true, listData only marks the adapter as not from the network and
        // returns without a request. The next call flips that flag back, resets to page 1 and
        // sends the real request.
        listData(true,true);
        listData(true,false);
        ShareBottom2WindowManager.getInstance().setParentAc(this);

    }
/**
 * Dispatches on the event's type string. Each branch swallows any exception, such as a missing key
 * or a failed cast, so a malformed event leaves the list unchanged.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DfEvent event){
        if(event.getType().equals("addDView")){
            try {
                ViewModel m= (ViewModel) event.getObject().get("m");
                adapter.addTAtHead(m);
            }catch (Exception ex){

            }

        }
        if(event.getType().equals("sendComment")){
            try {
                int p= (int) event.getObject().get("p");
                Logger.e("--position-"+p);
                // Scrolls to the row after the reported position, e.g. p = 3 scrolls to position
                // 4.
                discoverList.smoothScrollToPosition(p+1);
            }catch (Exception ex){

            }

        }
        if(event.getType().equals("sendCommentSuff")){
            try {
                DisCommentModel m= (DisCommentModel) event.getObject().get("m");
                String mId= (String) event.getObject().get("mId");
                // When no loaded item has this id, the new comment is dropped and the list is not
                // redrawn.
                ViewModel viewModel=adapter.getItemById(mId);
                if(viewModel!=null){
                    viewModel.getComments().add(m);
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception ex){

            }

        }
        if(event.getType().equals("unlike")){
            try {
                String id= (String) event.getObject().get("id");
                adapter.removeById(id);
            }catch (Exception ex){

            }
        }


    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "依友圈";
    }



    /**
     * first = true only records fromNet = false and stops. isRefrash sets page back to 1 and
     * re-initialises the endless-scroll listener. For example, after pages 1 and 2 have loaded,
     * page is 3; a refresh asks for page 1 again, and onData then replaces the list.
     */
    void listData( boolean isRefrash,boolean first) {
        adapter.setFromNet(!first);
        if(first)return;
        if (isRefrash) {
            page = 1;
            pageMore.init();
        }
        // Passes this activity as the callback, so the result arrives in onData and the request's
        // start and end arrive in onConnectStart and onConnectEnd.
        ViewController.getInstance().mainList(this,page, pageSize, userId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }




    @Override
    public void onClick(View v) {
        DiscoverUiController.showMenu(this, driver);
    }

    @Override
    public void onConnectStart(Object o) {
        // Blocks further refreshes and page loads until onConnectEnd runs.
        canLoadNextPage=false;
    }

    @Override
    public void onConnectEnd() {
        canLoadNextPage=true;
        // A refresh pulled while a page was loading runs now, so the older page can't replace it.
        if (refreshAfterLoad) {
            refreshAfterLoad = false;
            listData(true,false);
            return;
        }
        // Reached only when no refresh was queued; in the queued case the spinner stays up until
        // the replayed request ends.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onData(Serializable data, int event, boolean readCash, Object tag) {
        Logger.e("o.tstring" + tag.toString());
        ViewsModel viewsModel = (ViewsModel) data;
        // A null or empty rows list leaves both the adapter and page untouched, so the next scroll
        // asks for the same page again.
        if (!ListUtil.isNullOrEmpty(viewsModel.getRows())) {
            if (page == 1) {
                adapter.setReslut(viewsModel.getRows());
            } else {
                adapter.appendList(viewsModel.getRows());
            }
            // page rises only for network-fed results. For example, page 1 arriving from the
            // network moves page to 2, which the next scroll load requests.
            if(adapter.isFromNet()){
                page++;
            }
        }
    }

    /**
     * A failed request changes neither the list nor page.
     */
    @Override
    public void onFail(Exception exception, Object o, String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 902 with RESULT_OK, adds the "select_result_v" list onto the "select_result"
        // list from the returned intent, then opens the publish screen in "image" mode.
        if (requestCode == 902&&resultCode==RESULT_OK) {

            ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
            select_result.addAll(data.getStringArrayListExtra("select_result_v"));
            IntentTool.publicDisover(this,"image");

        }
        // For request 601 with RESULT_OK, targets the returned conversation id first, then
        // attaches a link body built from the title, content, link and icon held by
        // ShareBottom2WindowManager, and sends it as the current user.
        if (requestCode == 601&&resultCode==RESULT_OK) {
            String id=data.getStringExtra("id");
            ImLinkMessage m = new ImLinkMessage();
            m.init(id);
            m.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
            ImLinkTypeReq reqLink = new ImLinkTypeReq();
            reqLink.setTitle(ShareBottom2WindowManager.getInstance().title);
            reqLink.setContent(ShareBottom2WindowManager.getInstance().content);
            reqLink.setUrl(ShareBottom2WindowManager.getInstance().link);
            reqLink.setIcoUrl(ShareBottom2WindowManager.getInstance().icon);
            m.init(reqLink);
            m.send();


        }


    }
}
