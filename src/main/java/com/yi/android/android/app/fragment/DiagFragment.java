/*
 * Shows one status tab of a paged consultation list. The status comes from the arguments in
 * initData. Every list request goes through query(), which hands DiagController a callback from
 * queries, so results reach onData, onFail and onConnectEnd here. Pull-to-refresh, the tab
 * becoming visible, a DiagListEvent and the pay window closing all set page to 1 and restart.
 * Load-more keeps the current page. onData replaces or appends adapter rows based on page. The
 * binding and event registration done in initView are undone in onDestroyView.
 */
package com.yi.android.android.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.fragment.BaseFragment;
import com.base.net.lisener.LatestRequestCallBack;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.DiagddAdapter;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.android.app.view.window.PayBottomWindowManager;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.model.DiagModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiagFragment extends BaseFragment implements ViewNetCallBack {

    DiagddAdapter serviceAdapter;
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyText)
    TextView emptyText;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;
    SelectDialog dialog;
    PopupWindow.OnDismissListener dismissListener;
    /**
     * Tab status read from the arguments in initData. Until then it stays -1, which matches no
     * case in the analytics switch of setUserVisibleHint.
     */
    int status = -1;
    /**
     * Next page to request. It is reset to 1 before each restart and incremented in onData
     * whenever the adapter holds rows after an update.
     */
    int page = 1;

    /** Answers to queries sent before the last reload from page 1 are dropped. */
    private final LatestRequestCallBack queries = new LatestRequestCallBack(this);

    /**
     * Requests the current page, 10 rows per page, for this tab's status. restart is true for a
     * reload from page 1 and false for load-more.
     */
    private void query(boolean restart) {
        DiagController.getInstance().list(queries.next(restart), status, page, 10);
    }

    /**
     * Status travels in the arguments, so it is still there when the system recreates the
     * fragment; initData reads it back.
     */
    public static DiagFragment newInstance(int status) {
        DiagFragment fragment = new DiagFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cancel-confirmation dialog created in initView so it does not stay on screen
        // after the fragment.
        dialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diag_item;
    }

    @Override
    protected void initView(View v) {
        // Views must be bound first because every following line uses them. Registering lets
        // onDataSynEvent receive DiagListEvent.
        ButterKnife.bind(this, v);
        EventManager.getInstance().register(this);
        LinearLayout commonUserCenter = new LinearLayout(getActivity());
        commonUserCenter.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        swiperefresh.setmListView(caseItemLv);
        serviceAdapter = new DiagddAdapter(getActivity());
        caseItemLv.setAdapter(serviceAdapter);
        // The pay window manager is a shared instance across tabs. Only the visible tab attaches
        // its dismiss listener (here and in setUserVisibleHint), so a dismissal reloads the tab on
        // screen.
        PayBottomWindowManager.getInstance().setParentAc(getActivity());
        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reloads page 1 only while this tab is visible; any exception from the reload is
                // swallowed.
                try {
                    if (getUserVisibleHint()) {
                        page = 1;
                        query(true);
                    }
                } catch (Exception e) {
                }

            }
        };
        if (getUserVisibleHint()) {
            PayBottomWindowManager.getInstance().getWindow().setOnDismissListener(dismissListener);
        }
        // The adapter receives this dialog, which asks the user to confirm cancelling a
        // consultation.
        dialog = new SelectDialog(getActivity());
        dialog.setMessage("确认取消会诊？");
        serviceAdapter.setToastDiag(dialog);
    }
    /**
     * Delivered on the main thread. Only the visible tab reloads from page 1, then it tells the
     * pay window manager to dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DiagListEvent event) {
        if (event != null && getUserVisibleHint()) {
            page = 1;
            query(true);
            PayBottomWindowManager.getInstance().onDismiss();
        }
    }

    @Override
    protected void initEvent() {
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                query(true);
            }
        });

        // Load-more sends the current page unchanged, because onData already advanced it after the
        // previous result.
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                query(false);
            }
        });
    }

    @Override
    protected void initData() {
        status = getArguments().getInt("status");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);

    }

    @Override
    public void onConnectStart(Object request) {

    }

    @Override
    public void onConnectEnd() {
        // The fields are null after onDestroyView unbinds them, so a response arriving later
        // returns here without touching views.
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object message, String notice) {
        if (swiperefresh == null) {
            return;
        }
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onData(Serializable ser, int from, boolean fromCache, Object obj) {
        if (swiperefresh == null) {
            return;
        }
        Logger.e("--------ddddd----" + obj.toString());
        // Parses the "rows" array from the response text into DiagModel objects.
        List<DiagModel> res = GsonTool.jsonToArrayEntity(JsonTool.getString(obj.toString(), "rows"), DiagModel.class);
        swiperefresh.setLoading(false);
        // A full page means more may follow. For example, 10 rows keeps load-more on, and 7 rows
        // turns it off.
        swiperefresh.setHasMore(res.size() >= 10);
        // Page 1 replaces the adapter's rows; later pages append.
        if (page == 1) {
            serviceAdapter.setRes(res);
        } else {
            serviceAdapter.addRes(res);
        }
        // With no rows the list is hidden and the empty layout shown. Otherwise page advances. For
        // example, page 1 returning 10 rows makes the next load-more request page 2.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.e("--isVisibleToUser-" + isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            query(true);
            if (swiperefresh != null && dismissListener != null) {
                PayBottomWindowManager.getInstance().getWindow().setOnDismissListener(dismissListener);
            }

            String key = "";
            switch (status) {
                case 0:
                    key = UMController.diag_tab_waitPay;
                    break;
                case 1:
                    key = UMController.diag_tab_waitDiag;
                    break;
                case 2:
                    key = UMController.diag_tab_diaged;
                    break;
                case 3:
                    key = UMController.diag_tab_cancle;
                    break;
            }
            if (!StringTools.isNullOrEmpty(key)) {
                UMController.getInstance().count(key);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
