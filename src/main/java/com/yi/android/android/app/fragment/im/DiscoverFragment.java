/*
 * Shows the doctors' feed as a paged list backed by a preferences cache and an event bus. load()
 * runs once per view: it shows the cached first page through listData(true, true), then asks the
 * network for page 1 through ViewController.mainList. Answers come back to onData, which decides
 * between the empty state, a fresh first page, an appended page and the end of the feed. The
 * decision rests on preViewId, so that field must be set before each request. DfEvent posts from
 * other screens edit the adapter in place. onDestroyView nulls the adapter, and every callback
 * checks for that before touching the list.
 */
package com.yi.android.android.app.fragment.im;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.fragment.BaseFragment;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.DisCoverMenuUtil;
import com.yi.android.android.app.adapter.DiscoverNewAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.CommentReadModel;
import com.yi.android.model.DisCommentModel;
import com.yi.android.model.ViewModel;
import com.yi.android.model.ViewsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现: the doctors' feed (依友圈, view?list2), as DiscoverListActivity shows it for everyone. It
 * loads when first shown: the cached first page at once, then the network. Pull down reloads,
 * pushing past the end loads the next page. "发布" opens the publish menu. The unread header and
 * the feed's own changes arrive as DfEvent.
 */
public class DiscoverFragment extends BaseFragment implements ViewNetCallBack {

    /**
     * Preference key under which the raw JSON "rows" array of the last network first page is kept.
     */
    static final String CACHE_KEY = "disList-";
    /**
     * Rows asked for per request.
     */
    static final int PAGE_SIZE = 10;

    RefreshLayout refreshLayout;
    ListView discoverList;
    View emptyLayout;
    View menuAnchor;
    DiscoverNewAdapter adapter;

    /**
     * Page number sent with the next request. It is reset to 1 on refresh and raised by one after
     * each network page arrives.
     */
    int page = 1;
    /**
     * Id of the last post loaded; empty while loading the first page.
     */
    String preViewId = "";
    /**
     * Guards load() so the first showing of a view loads only once; onDestroyView clears it so a
     * rebuilt view loads again.
     */
    boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView(View v) {
        refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshLayout);
        discoverList = (ListView) v.findViewById(R.id.discoverList);
        emptyLayout = v.findViewById(R.id.emptyLayout);
        menuAnchor = v.findViewById(R.id.menuAnchor);
        adapter = new DiscoverNewAdapter(getActivity());
        discoverList.setAdapter(adapter);
        // The refresh layout needs the list to notice when it is scrolled past its end, which
        // triggers onLoad.
        refreshLayout.setmListView(discoverList);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.BLUE, Color.BLUE);
        v.findViewById(R.id.disPlayBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).writeCach("发现-发布");
                DisCoverMenuUtil.showMenuList(getActivity(), menuAnchor);
            }
        });
        // Registered for DfEvent until onDestroyView unregisters it.
        EventManager.getInstance().register(this);
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData(true, false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more needs a last row to take preViewId from. With an empty list, only
                // the load-more indicator is stopped.
                if (adapter.getCount() > 0) {
                    listData(false, false);
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Covers a tab that is already visible when its view is built; setUserVisibleHint covers
        // the case where it becomes visible later.
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first time the tab is shown; adapter is null before initView.
        if (isVisibleToUser && adapter != null) {
            load();
        }
    }

    void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        // The cache is shown first so rows appear before the network answers. The spinner is then
        // started by hand, because a refresh started in code does not show it.
        listData(true, true);
        refreshLayout.setRefreshing(true);
        listData(true, false);
    }

    void listData(boolean refresh, boolean fromCache) {
        // onData reads this flag back through adapter.isFromNet() to decide whether the answer
        // advances page.
        adapter.setFromNet(!fromCache);
        if (fromCache) {
            adapter.setShowFooter(false);
            String cache = PreferceManager.getInsance().getValueBYkey(CACHE_KEY);
            if (StringTools.isNullOrEmpty(cache)) {
                return;
            }
            // Parses the same JSON that onData stored from the network's "rows" array.
            List<ViewModel> cached = GsonTool.jsonToArrayEntity(cache, ViewModel.class);
            if (!ListUtil.isNullOrEmpty(cached)) {
                adapter.setReslut(cached);
                showList(true);
            }
            return;
        }
        // A refresh starts over at page 1 with no cursor and reopens the end-of-feed flag that an
        // earlier last page closed.
        if (refresh) {
            adapter.setShowFooter(false);
            page = 1;
            preViewId = "";
            refreshLayout.setHasMore(true);
        } else {
            // Example: after a first page of 10 rows, page is 2 and preViewId becomes the id of
            // the tenth row, which the server uses as a cursor.
            preViewId = adapter.getCount() == 0 ? "" : adapter.getItem(adapter.getCount() - 1).getId();
        }
        ViewController.getInstance().mainList(this, page, PAGE_SIZE, "", preViewId);
    }

    void showList(boolean hasRows) {
        emptyLayout.setVisibility(hasRows ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(hasRows ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DfEvent dfEvent) {
        if (adapter == null) {
            return;
        }
        try {
            // The type checks are separate ifs, and an exception in any of them (for example a
            // payload of the wrong class) is only logged.
            if (dfEvent.getType().equals("addDView")) {
                ViewModel viewModel = (ViewModel) dfEvent.getObject().get("m");
                showList(true);
                // A newly published post goes in at the top and the list scrolls there, making it
                // visible at once.
                adapter.addTAtHead(viewModel);
                discoverList.setSelection(0);
            }
            if (dfEvent.getType().equals("showHeader")) {
                CommentReadModel model = (CommentReadModel) dfEvent.getObject().get("m");
                if (model == null || model.getViewUnreadCommentAndLikeNum() <= 0) {
                    adapter.setShowHeader(false);
                } else {
                    adapter.setShowHeaderModel(model);
                    adapter.setShowHeader(true);
                    // A loaded post with news is fetched again to show them.
                    if (!StringTools.isNullOrEmpty(model.getViewId()) && adapter.getItemById(model.getViewId()) != null) {
                        ViewController.getInstance().viewDetail(this, model.getViewId());
                    }
                }
            }
            if (dfEvent.getType().equals("noHeader")) {
                adapter.setShowHeaderModel(null);
                adapter.setShowHeader(false);
            }
            if (dfEvent.getType().equals("sendComment")) {
                // "p" is the row being commented on, scrolled into view while the comment box is
                // open.
                int position = (int) dfEvent.getObject().get("p");
                discoverList.setSelection(position);
            }
            if (dfEvent.getType().equals("sendCommentSuff")) {
                DisCommentModel comment = (DisCommentModel) dfEvent.getObject().get("m");
                String vId = (String) dfEvent.getObject().get("mId");
                ViewModel viewModel = adapter.getItemById(vId);
                if (viewModel != null) {
                    // After a confirmed comment, the count and the comment list of the loaded row
                    // are updated locally instead of reloading the page.
                    viewModel.setCommentedTimes(viewModel.getCommentedTimes() + 1);
                    if (viewModel.getComments() == null) {
                        viewModel.setComments(new ArrayList<DisCommentModel>());
                    }
                    viewModel.getComments().add(comment);
                    adapter.notifyDataSetChanged();
                }
            }
            if (dfEvent.getType().equals("unlike")) {
                adapter.removeById((String) dfEvent.getObject().get("id"));
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {
        try {
            // Stops both the pull-down and the load-more indicators after every request, whichever
            // of them started it.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    @Override
    public void onData(Serializable serializable, int type, boolean isCach, Object res) {
        if (adapter == null) {
            return;
        }
        // The answer to the viewDetail call in onDataSynEvent; the item's "data" JSON replaces the
        // matching row.
        if (type == HttpConfig.disDetail.getType()) {
            try {
                ViewModel viewModel = GsonTool.jsonToEntity(JsonTool.getString(res.toString(), "data"), ViewModel.class);
                adapter.replaceItem(viewModel);
            } catch (Exception e) {
            }
            return;
        }
        if (type != HttpConfig.viewList.getType()) {
            return;
        }
        ViewsModel v = (ViewsModel) serializable;
        if (v == null || ListUtil.isNullOrEmpty(v.getRows())) {
            // No rows while a cursor was sent means the feed has ended, so load-more is closed and
            // the end footer shown. No rows on the first page means an empty feed.
            if (!StringTools.isNullOrEmpty(preViewId)) {
                // The end of the feed.
                refreshLayout.setHasMore(false);
                adapter.setShowFooter(true);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setReslut(new ArrayList<ViewModel>());
                showList(false);
            }
            return;
        }
        showList(true);
        if (StringTools.isNullOrEmpty(preViewId)) {
            // Only the first page is cached.
            PreferceManager.getInsance().saveValueBYkey(CACHE_KEY, JsonTool.getString(res.toString(), "rows"));
            adapter.setReslut(v.getRows());
        } else {
            adapter.appendList(v.getRows());
        }
        if (adapter.isFromNet()) {
            page++;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.getInstance().unregister(this);
        // Late network answers and events find a null adapter and return early.
        adapter = null;
        loaded = false;
    }
}
