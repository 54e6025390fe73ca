/*
 * Shows a paged list of user comments and lets the user delete, hide, stick, unstick or reply to
 * one. Every request goes through CommentController with this activity as the callback, so results
 * come back through onData. onData fills the adapter for list responses and reloads from page one
 * for any other response type. Paging state lives in page, pageSize and canPage: pull-to-refresh
 * restarts at page 1, and load-more asks for the current page only while canPage holds. A long
 * press opens a popup menu whose delete and hide entries go through a confirmation SelectDialog,
 * and replies come back via onActivityResult.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.example.zhouwei.library.CustomPopWindow;
import com.yi.android.R;
import com.yi.android.android.app.adapter.UserCommentAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.CommentController;
import com.yi.android.model.UserCommentModel;
import com.yi.android.model.UserCommentPageListModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

/**
 * 用户评论列表
 */
public class CommentListActivity extends BaseActivity implements ViewNetCallBack, UserCommentAdapter.OnLongItemClick {

    ListView listView;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    View nullDataLayout;
    UserCommentAdapter adapter;
    /**
     * Next page number to request; starts at 1 and is advanced in onData only after a list
     * response shows more rows remain on the server.
     */
    int page = 1;
    /**
     * The currently open long-press menu, kept so a new menu can close the old one first and so
     * the menu's buttons can dismiss it.
     */
    CustomPopWindow mListPopWindow;
    /**
     * Rows asked for per request; a page returning fewer rows than this is taken as the last one
     * for the layout's has-more state.
     */
    int pageSize = 10;
    View toastView;
    /**
     * Confirmation dialog shared by delete and hide; its type (1 delete, 2 hide) and param
     * (comment id) are set just before it is shown.
     */
    SelectDialog selectDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterForContextMenu(listView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_comment;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // Must run first: it fills swiperefresh, which the following lines use right away.
        ButterKnife.bind(this);
        listView = (ListView) findViewById(R.id.lv);
        nullDataLayout = findViewById(R.id.nullDataLayout);
        toastView = findViewById(R.id.toastView);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary);
        swiperefresh.setmListView(listView);
        adapter = new UserCommentAdapter(this);
        listView.setAdapter(adapter);

        adapter.setView(toastView);
        selectDialog = new SelectDialog(this);
        selectDialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                // The dialog is dismissed first either way; type 1 deletes and type 2 hides the
                // comment whose id was stored as param, and an empty or null param sends nothing.
                if (selectDialog.getType() == 1) {

                    if (!StringTools.isNullOrEmpty(selectDialog.getParam())) {
                        CommentController.getInstance().del(CommentListActivity.this, selectDialog.getParam());
                    }
                } else if (selectDialog.getType() == 2) {
                    if (!StringTools.isNullOrEmpty(selectDialog.getParam())) {
                        CommentController.getInstance().hiden(CommentListActivity.this, selectDialog.getParam());
                    }
                }


            }
        });
        adapter.setOnLongItemClick(this);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at the first page, so onData replaces the adapter
                // contents instead of appending.
                page = 1;
                CommentController.getInstance().list(CommentListActivity.this, page, pageSize);
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more only sends a request while canPage says the server total has not been
                // reached; page already points at the next page to fetch.
                if (canPage) {
                    CommentController.getInstance().list(CommentListActivity.this, page, pageSize);
                }
            }
        });
    }

    @Override
    protected void initData() {
        CommentController.getInstance().list(CommentListActivity.this, page, pageSize);

    }

    /**
     * Builds and shows the long-press menu for one comment next to the pressed row; showStick
     * decides whether the stick and unstick entries may appear at all.
     */
    private void showPopListView(final UserCommentModel model, final View anchorView, boolean showStick) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_comment_menu, null);
        contentView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                    // Delete does not run at once: the id and type 1 are stored on the dialog, and
                    // the dialog's sure button set up in initView performs the delete.
                    selectDialog.setType(1);
                    selectDialog.setParam(model.getId());
                    selectDialog.setMessage("您确定要删除这条评论吗？");
                    selectDialog.show();

                }
            }
        });
        contentView.findViewById(R.id.hiden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                    // Same flow as delete, with type 2, so the sure button calls hiden instead.
                    selectDialog.setType(2);
                    selectDialog.setParam(model.getId());
                    selectDialog.setMessage("您确定要隐藏这条评论吗？");
                    selectDialog.show();
                }
            }
        });
        // At most one of stick and unstick is visible: a comment with stick 1 offers unstick, any
        // other value offers stick; without showStick both are hidden.
        if (showStick) {
            contentView.findViewById(R.id.stick).setVisibility(model.getStick() == 1 ? View.GONE : View.VISIBLE);
            contentView.findViewById(R.id.unstick).setVisibility(model.getStick() == 1 ? View.VISIBLE : View.GONE);
        } else {
            contentView.findViewById(R.id.stick).setVisibility(View.GONE);
            contentView.findViewById(R.id.unstick).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.stick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                    // Stick and unstick run at once, with no confirmation dialog.
                    CommentController.getInstance().stick(CommentListActivity.this, model.getId());
                }
            }
        });
        contentView.findViewById(R.id.unstick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                    CommentController.getInstance().unStick(CommentListActivity.this, model.getId());
                }
            }
        });
        // Tapping the menu's own background closes it without any action.
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                }
            }
        });
        //创建并显示popWindow
        if (mListPopWindow != null) {
            // Closes a menu still open from an earlier long press, so only one exists at a time;
            // its dismiss listener restores that row's background.
            mListPopWindow.dissmiss();
        }

        // The offsets put the menu's left edge at the anchor's right edge and its top 10 px below
        // the anchor's top: showAsDropDown starts at the anchor's bottom, so for an anchor 120 px
        // tall the y offset is 10 - 120 = -110.
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(anchorView, anchorView.getWidth(), 10 - anchorView.getHeight());
        // Restores the white background that onLongItemClick turned gray whenever the menu closes.
        mListPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchorView.setBackgroundColor(Color.WHITE);
            }
        });
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public String obtainTitle() {
        return "评论列表";
    }

    @Override
    public void onConnectEnd() {
        // Returns early while swiperefresh is not bound.
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);

    }

    @Override
    public void onFail(Exception e, Object tag, String msg) {
        if (swiperefresh == null) {
            return;
        }
        // A failure ends both the pull-refresh spinner and a pending load-more, so either gesture
        // can be tried again.
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);

    }

    /**
     * Turns false once the adapter holds as many rows as the server total; blocks load-more until
     * refreshData sets it back to true.
     */
    boolean canPage = true;

    @Override
    public void onData(Serializable model, int type, boolean isCache, Object tag) {
        // List responses fill the list; every other response type reaches the else branch and
        // reloads from page 1.
        if (type == HttpConfig.commentList.getType()) {
            UserCommentPageListModel pageModel = (UserCommentPageListModel) model;


            swiperefresh.setLoading(false);
            // A short page, with fewer than pageSize rows, tells the layout there is nothing more
            // to load.
            swiperefresh.setHasMore(pageModel.getRows().size() >= pageSize);
            // Page 1 replaces the adapter contents; later pages are appended.
            if (page == 1) {
                adapter.setRes(pageModel.getRows());
            } else {
                adapter.addRes(pageModel.getRows());
            }
            // With pageSize 10 and a total of 25: after page 1 the count is 10, so page becomes 2;
            // after page 2 the count is 20 and page becomes 3; page 3 brings 5 rows, the count
            // reaches 25 and canPage turns false.
            if (pageModel.getTotal() > adapter.getCount()) {
                page++;
                canPage = true;
            } else {
                canPage = false;
            }
            // An empty result swaps the list for the empty-data layout.
            if (adapter.getItems().size() == 0) {
                listView.setVisibility(View.GONE);
                nullDataLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                nullDataLayout.setVisibility(View.GONE);
            }
        } else {
            //刷新
            refreshData();
        }
    }

    /**
     * Resets paging fully, including canPage, then reloads page 1; used after non-list responses
     * and after a reply succeeds.
     */
    void refreshData() {
        page = 1;
        canPage = true;
        CommentController.getInstance().list(CommentListActivity.this, page, pageSize);
    }

    @Override
    public void onLongItemClick(final UserCommentModel model,   View view, boolean showStick) {
        showPopListView(model, view, showStick);
        // Grays the pressed row while its menu is open; the menu's dismiss listener turns it white
        // again.
        view.setBackgroundColor(Color.GRAY);


    }

    @Override
    public void onReplayClick(final UserCommentModel model) {
        IntentTool.commentReply(this, model.getcId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with RESULT_OK is handled as a reply: id and content are the extras
        // CommentReplyActivity puts in its result intent, so data must be non-null here.
        if (resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String content = data.getStringExtra("content");
            // The reply uses its own callback rather than this activity, so its start, end and
            // failure leave the refresh layout alone; only a response with data reloads the list.
            CommentController.getInstance().replay(new ViewNetCallBack() {
                @Override
                public void onConnectStart(Object tag) {
                }

                @Override
                public void onConnectEnd() {

                }

                @Override
                public void onData(Serializable model, int type, boolean isCache, Object tag) {
                    refreshData();
                }

                @Override
                public void onFail(Exception e, Object tag, String msg) {

                }
            }, id, content);
        }


    }
}
