/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more: the general
 * feed, or a single user's feed when a "uId" extra is given. listData first fills the list from a
 * JSON copy cached in preferences, then asks ViewController for page 1. onData replaces or appends
 * rows, caches the first page and advances the page counter. onConnectStart and onConnectEnd
 * bracket requests, blocking further page loads and holding back a pulled refresh until the
 * request ends. EventBus events add, update or remove posts and toggle the unread header, and a
 * double tap on the title scrolls to the top and refreshes.
 */
package com.yi.android.android.app.ac.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.request.model.ImLinkTypeReq;
import android.yi.com.imcore.respone.ImLinkMessage;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.DisCoverMenuUtil;
import com.yi.android.android.app.adapter.DiscoverAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.DoubleClickListener;
import com.yi.android.android.app.view.EndLessOnScrollListener;
import com.yi.android.android.app.view.window.ShareBottom2WindowManager;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.logic.ViewController;
import com.yi.android.model.CommentReadModel;
import com.yi.android.model.DisCommentModel;
import com.yi.android.model.ViewModel;
import com.yi.android.model.ViewsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverListActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.discoverList)
    RecyclerView discoverList;
    DiscoverAdapter adapter;
    @Bind(R.id.disPlayBt)
    View disPlayBt;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.emptyLayout)
    View emptyLayout;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced in onData only after a
     * non-empty response loaded from the network.
     */
    int page = 1;
    public static int pageSize = 10;

    LinearLayoutManager layoutManager;
    @Bind(R.id.driver)
    public View driver;
    @Bind(R.id.driver1)
    public View driver1;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    EndLessOnScrollListener pageMore;
    /**
     * An empty value selects the general feed. The value is also part of the preferences key,
     * which keeps each feed's cached first page separate.
     */
    String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_list;
    }

    /**
     * False while a request is in flight: onConnectStart clears it and onConnectEnd sets it again.
     * Both load-more and pulled refreshes check it.
     */
    boolean canLoadNextPage = true;
    /**
     * Set when the user pulls to refresh during a request, so that onConnectEnd runs the refresh
     * once that request has finished.
     */
    boolean refreshAfterLoad;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("uId");
        // Without a user id the publish button is shown. For a user's feed the button is hidden,
        // and the title depends on whether the id belongs to the logged-in user.
        if (StringTools.isNullOrEmpty(userId)) {
            userId = "";
            disPlayBt.setVisibility(View.VISIBLE);
        } else {
            disPlayBt.setVisibility(View.GONE);
            if (userId.equals(UserLoalManager.getInstance().getUserID())) {
                commonTitle.setTitleText("我的依友圈");
            } else {
                commonTitle.setTitleText("TA的依友圈");
            }
        }

        adapter = new DiscoverAdapter();
        layoutManager = new LinearLayoutManager(this);

        // A double tap on the title scrolls to the top, then after a 100 ms delay through a
        // Handler shows the spinner and reloads page 1.
        findViewById(R.id.commonTitle).setOnTouchListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallBack() {
            @Override
            public void doubleClick() {
                try {
                    discoverList.scrollToPosition(0);
                    new Handler() {
                        @Override
                        public void dispatchMessage(Message msg) {
                            super.dispatchMessage(msg);
                            swipeRefreshLayout.setRefreshing(true);
                            listData(true, false);
                        }
                    }.sendEmptyMessageDelayed(0, 100);

                } catch (Exception e) {
                }
            }

            @Override
            public void oneClick() {

            }
        }));
        discoverList.setLayoutManager(layoutManager);
        discoverList.setAdapter(adapter);
        disPlayBt.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.BLUE, Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!canLoadNextPage) {
                    refreshAfterLoad = true;
                    return;
                }
                listData(true, false);
            }
        });

        // The spinner is shown up front because initData starts a network load straight away.
        swipeRefreshLayout.setRefreshing(true);
        pageMore = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                Logger.e("翻页了");
                // Load-more is skipped while a request is running or while the list is empty, so
                // scrolling an empty list does not request a follow-up page.
                if (canLoadNextPage && adapter.getItemCount() > 0) {
                    listData(false, false);
                }
            }

        };
        discoverList.addOnScrollListener(pageMore);

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        EventManager.getInstance().register(this);
        CommentReadModel cReadModel = (CommentReadModel) getIntent().getSerializableExtra("unRead");
        // The unread header appears only when the passed model reports more than zero unread
        // comments and likes.
        if (cReadModel == null) {
            adapter.setShowHeader(false);
        } else {
            if (cReadModel.getViewUnreadCommentAndLikeNum() > 0) {
                adapter.setShowHeaderModel(cReadModel);
                adapter.setShowHeader(true);
            } else {
                adapter.setShowHeader(false);
            }
        }
        // Loads the cache first so a list appears at once, then the network. The second call also
        // sets fromNet back to true, which lets its reply advance page.
        listData(true, true);
        listData(true, false);
        ShareBottom2WindowManager.getInstance().setParentAc(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DfEvent dfEvent) {
        // addDView puts a newly published post at the head and shows the list again, in case the
        // empty view was visible.
        if (dfEvent.getType().equals("addDView")) {
            try {
                emptyLayout.setVisibility(View.GONE);
                discoverList.setVisibility(View.VISIBLE);
                ViewModel mm = (ViewModel) dfEvent.getObject().get("m");
                adapter.addTAtHead(mm);
                discoverList.scrollToPosition(0);
            } catch (Exception e) {

            }

        }

        if (dfEvent.getType().equals("showHeader")) {
            try {
                // Only the general feed uses the unread header, so a user's feed ignores this
                // event.
                if (!StringTools.isNullOrEmpty(userId)) {
                    return;
                }
                CommentReadModel cReadModel = (CommentReadModel) dfEvent.getObject().get("m");
                if (cReadModel == null) {
                    adapter.setShowHeader(false);
                } else {
                    if (cReadModel.getViewUnreadCommentAndLikeNum() > 0) {
                        adapter.setShowHeaderModel(cReadModel);
                        adapter.setShowHeader(true);
                        String viewId = cReadModel.getViewId();
                        if (StringTools.isNullOrEmpty(viewId)) {
                            return;
                        }
                        // Details are fetched only for a post already in the list. The disDetail
                        // reply in onData then replaces that item.
                        if (adapter.getItemById(viewId) == null) {
                            return;
                        }
                        ViewController.getInstance().viewDetail(this, viewId);
                    } else {
                        adapter.setShowHeader(false);
                    }
                }
            } catch (Exception e) {

            }

        }

        if (dfEvent.getType().equals("noHeader")) {
            try {
                adapter.setShowHeaderModel(null);
                adapter.setShowHeader(false);
            } catch (Exception e) {

            }

        }

        if (dfEvent.getType().equals("sendComment")) {
            try {
                // The event's "p" value is a list position, and the list scrolls to the row just
                // after it.
                int position = (int) dfEvent.getObject().get("p");
                discoverList.scrollToPosition(position + 1);
            } catch (Exception e) {

            }
        }

        if (dfEvent.getType().equals("sendCommentSuff")) {

            try {
                DisCommentModel disCommentModel = (DisCommentModel) dfEvent.getObject().get("m");
                String vId = (String) dfEvent.getObject().get("mId");
                ViewModel viewModel = adapter.getItemById(vId);
                // Updates the post in place: the comment count goes up by one and the new comment
                // is appended, creating the comment list if the post had none. Ids not found in
                // the adapter are ignored.
                if (viewModel != null) {
                    viewModel.setCommentedTimes(viewModel.getCommentedTimes() + 1);
                    if (viewModel.getComments() == null) {
                        viewModel.setComments(new ArrayList<DisCommentModel>());
                    }

                    viewModel.getComments().add(disCommentModel);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.e("--position-" + e.getLocalizedMessage());
            }

        }

        if (dfEvent.getType().equals("unlike")) {
            try {
                String vId = (String) dfEvent.getObject().get("id");
                adapter.removeById(vId);

            } catch (Exception e) {
            }

        }

    }

    /**
     * With fromCahce true, only the cached JSON is restored; nothing happens when none is stored,
     * and paging is left alone. Otherwise, refresh resets page, the scroll listener and preViewId,
     * while load-more sends the id of the last loaded post as preViewId. Example: after a first
     * page of 10 rows, page is 2, and the next request carries page 2 and the tenth post's id.
     */
    void listData(boolean refresh, boolean fromCahce) {
        // onData reads this flag to decide whether page advances.
        adapter.setFromNet(!fromCahce);
        if (fromCahce) {
            adapter.setShowFooter(false);
            String cac = PreferceManager.getInsance().getValueBYkey("disList-" + userId);
            if (StringTools.isNullOrEmpty(cac)) {
                return;
            }
            List<ViewModel> cacv = GsonTool.jsonToArrayEntity(cac, ViewModel.class);
            adapter.setReslut(cacv);
            return;
        }
        if (refresh) {
            adapter.setShowFooter(false);
            page = 1;
            pageMore.init();
            preViewId = "";
        } else {
            try {
                // If reading the last item fails, preViewId keeps its previous value.
                preViewId = adapter.getItemCount() == 0 ? "" : adapter.getReslut().get(adapter.getItemCount() - 1).getId();
            } catch (Exception e) {
            }

        }

        ViewController.getInstance().mainList(this, page, pageSize, userId, preViewId);


    }

    /**
     * Empty for a first-page request, otherwise the id of the last loaded post. onData uses it to
     * tell a first page from a continuation.
     */
    String preViewId = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Matches the EventBus register call in initData.
        EventManager.getInstance().unregister(this);
    }

    @Override
    public String obtainTitle() {
        return "依友圈";
    }


    @Override
    public void onClick(View v) {
        DisCoverMenuUtil.showMenuList(this, driver1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 902 with RESULT_OK, the publish screen opens with "image". On 601, the
        // returned conversation receives the shared link.
        if (requestCode == 902 && resultCode == RESULT_OK) {
            data.getStringArrayListExtra("select_result").addAll(data.getStringArrayListExtra("select_result_v"));
            IntentTool.publicDisover(this, "image");
        }

        if (requestCode == 601 && resultCode == RESULT_OK) {
            shareToFriend(this, data);
        }
    }

    /**
     * Sends the post shared from the menu to the conversation the friend picker (601) returned.
     * The shared link's title, content, URL and icon are read from the ShareBottom2WindowManager
     * instance, so they must have been set before the contact picker was opened.
     */
    public static void shareToFriend(Context context, Intent data) {
        String conversationId = data.getStringExtra("id");
        ImLinkMessage imLinkMessage = new ImLinkMessage();
        imLinkMessage.init(conversationId);
        imLinkMessage.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        ImLinkTypeReq imLinkTypeReq = new ImLinkTypeReq();
        imLinkTypeReq.setTitle(ShareBottom2WindowManager.getInstance().title);
        imLinkTypeReq.setContent(ShareBottom2WindowManager.getInstance().content);
        imLinkTypeReq.setUrl(ShareBottom2WindowManager.getInstance().link);
        imLinkTypeReq.setIcoUrl(ShareBottom2WindowManager.getInstance().icon);
        imLinkMessage.init(imLinkTypeReq);
        imLinkMessage.send();
        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onConnectStart(Object action) {
        canLoadNextPage = false;
    }

    @Override
    public void onConnectEnd() {
        canLoadNextPage = true;
        // A refresh pulled while a page was loading runs now, so the older page can't replace it.
        if (refreshAfterLoad) {
            refreshAfterLoad = false;
            listData(true, false);
            return;
        }
        try {
            // ButterKnife.unbind nulls swipeRefreshLayout in onDestroy, so a reply that ends after
            // that point is caught here.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }

    }

    @Override
    public void onFail(Exception e, Object action, String msf) {

    }

    @Override
    public void onData(Serializable serializable, int httpcontfing, boolean success, Object response) {
        // A disDetail reply carries one post under "data", which replaces the matching item in the
        // adapter.
        if (httpcontfing == HttpConfig.disDetail.getType()) {
            try {
                ViewModel viewModel = GsonTool.jsonToEntity(JsonTool.getString(response.toString(), "data"), ViewModel.class);
                adapter.replaceItem(viewModel);
            } catch (Exception e) {
            }
        }

        if (httpcontfing == HttpConfig.viewList.getType()) {
            ViewsModel v = (ViewsModel) serializable;
            emptyLayout.setVisibility(View.GONE);
            discoverList.setVisibility(View.VISIBLE);
            // With no rows and preViewId set, there are no more pages, so the footer shows. With
            // no rows and no preViewId, the feed is empty and the empty view replaces the list.
            if (ListUtil.isNullOrEmpty(v.getRows())) {
                if (!StringTools.isNullOrEmpty(preViewId)) {
                    adapter.setShowFooter(true);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    discoverList.setVisibility(View.GONE);
                }
                return;
            }
            // Only a first page is cached, as the raw "rows" JSON under this feed's key;
            // listData(true, true) reads it back.
            if (StringTools.isNullOrEmpty(preViewId)) {
                PreferceManager.getInsance().saveValueBYkey("disList-" + userId, JsonTool.getString(response.toString(), "rows"));
                adapter.setReslut(v.getRows());
            } else {
                adapter.appendList(v.getRows());

            }
            // Cache loads set fromNet to false, so only network data moves the page counter
            // forward.
            if (adapter.isFromNet()) {
                page++;
            }
        }
    }

}
