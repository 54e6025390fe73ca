/*
 * Lists wallet payment records for one status, thirty per page, loaded through WalletController
 * and drawn by the inner HomeAdapter in a pull-to-refresh list. Becoming visible, a pull-down and
 * a DiagListEvent while visible reload page 1; load-more requests the current page. onData parses
 * the "rows" array of the raw response into PayModel items, replaces or appends them by page, and
 * advances page when the adapter holds any item. HomeAdapter formats each record's amount with
 * sign and colour by its pay status and opens a detail screen on tap.
 */
package com.yi.android.android.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.base.fragment.BaseFragment;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.PayModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallentPayFragment extends BaseFragment implements ViewNetCallBack {
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyText)
    TextView emptyText;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    RefreshLayout swiperefresh;


    HomeAdapter serviceAdapter;

    /**
     * Status filter sent to payList; it also picks the analytics tag in setUserVisibleHint, where
     * 1 and 2 have tags and any other value sends none.
     */
    int status = 0;
    /**
     * Next page for load-more; onData reads it to choose between replacing and appending.
     */
    int page = 1;

    public static WallentPayFragment newInstance(int status) {
        WallentPayFragment fragment = new WallentPayFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View convertView) {
        // Binding must come before the field uses below; onDestroyView reverses it and the
        // registration.
        ButterKnife.bind(this, convertView);
        EventManager.getInstance().register(this);

        new LinearLayout(getActivity()).setLayoutParams(new AbsListView.LayoutParams(0, 0));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        serviceAdapter = new HomeAdapter(getActivity());
        caseItemLv.setAdapter(serviceAdapter);
        swiperefresh.setmListView(caseItemLv);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DiagListEvent event) {
        if (event != null) {
            if (getUserVisibleHint()) {
                page = 1;
                // Requests page 1 by literal value, matching the page reset above.
                WalletController.getInstance().payList(this, status, 1, 30);
            }
        }
    }

    @Override
    protected void initEvent() {
        swiperefresh.setmListView(caseItemLv);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Passes the outer fragment, not the listener, as the callback so answers reach
                // onData.
                WalletController.getInstance().payList(WallentPayFragment.this, status, page, 30);
            }
        });
        swiperefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                Logger.e("--onLoad-");
                // page is whatever onData last advanced it to, so the next 30 records are
                // requested and appended.
                WalletController.getInstance().payList(WallentPayFragment.this, status, page, 30);
            }
        });


    }

    @Override
    protected void initData() {
        status = getArguments().getInt("status");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallent_pay_item;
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
    public void onConnectEnd() {
        if (swiperefresh == null)
            return;
        // Only the pull-down spinner is stopped here; the load-more indicator is reset in onData
        // and onFail.
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception e, Object okhttp, String res) {
        if (swiperefresh == null)
            return;
        swiperefresh.setRefreshing(false);
        swiperefresh.setLoading(false);
    }

    @Override
    public void onConnectStart(Object okhttp) {

    }

    @Override
    public void onData(Serializable res, int code, boolean isCache, Object okhttp) {
        // Stops when a late response arrives after onDestroyView has unbound the views.
        if (swiperefresh == null)
            return;
        List<PayModel> listData = GsonTool.jsonToArrayEntity(JsonTool.getString(okhttp.toString(), "rows"), PayModel.class);
        swiperefresh.setLoading(false);
        Logger.e("page =1size " + listData.size());
        // A full page keeps load-more on: 30 rows set hasMore true, 12 rows set it false.
        swiperefresh.setHasMore(listData.size() >= 30);
        if (page == 1) {
            serviceAdapter.setRes(listData);
        } else {
            serviceAdapter.addRes(listData);
        }
        // With no items the list stays visible alongside the empty layout, unlike ProFragment,
        // which hides it.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Example: after page 1 returns 30 rows, page becomes 2 for the next onLoad.
            page++;

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the tab becomes visible it reloads page 1, then counts the tab view: status 1
        // sends wallent_tab_in, 2 sends wallent_tab_out.
        if (isVisibleToUser) {
            page = 1;
            WalletController.getInstance().payList(this, status, page, 30);
            String countStr = "";
            switch (status) {
                case 1:
                    countStr = UMController.wallent_tab_in;
                    break;
                case 2:
                    countStr = UMController.wallent_tab_out;
                    break;
            }
            if (!StringTools.isNullOrEmpty(countStr)) {
                UMController.getInstance().count(countStr);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Row adapter for PayModel records; an inner class so the click handler can use the fragment's
     * getActivity.
     */
    public class HomeAdapter extends BasePlatAdapter<PayModel> {

        /**
         * Scratch reference reassigned on each getView call; it carries nothing from one row to
         * the next.
         */
        MyViewHolder holder = null;

        public HomeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated and given a holder as tag; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                Logger.e("view===" + String.valueOf(context));
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.view_item_pay, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            PayModel b = getItem(position);
            holder.summaryTv.setText(b.getSummary());
            holder.timeTv.setText(b.getCreateTime());

            float cash = b.getMoney();
            // Formats the absolute amount to two decimals, so the sign comes only from the pay
            // status: -12.5 becomes 12.50, shown as -12.50 in red for OUT.
            String cashStr = new DecimalFormat("0.00").format(Math.abs(cash));
            switch (b.getPayStatus()) {
                case ALL:
                    holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                    holder.valueTv.setText(cashStr);
                    break;
                case IN:
                    holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                    holder.valueTv.setText("+" + cashStr);
                    break;
                case OUT:
                    holder.valueTv.setTextColor(Color.parseColor("#dc232e"));
                    holder.valueTv.setText("-" + cashStr);
                    break;
                default:
                    holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                    break;
            }

            holder.statusTv.setText(b.getStatusStr());

            // A new listener is set on every bind so the click reads the item at this row's
            // current position.
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMController.getInstance().count(UMController.wallent_lv_click);
                    IntentTool.walletPayDetail(getActivity(), getItem(position).getBillType(),
                            getItem(position).getBillId(), getItem(position));
                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views so recycled rows skip the findViewById lookups.
         */
        class MyViewHolder {
            TextView statusTv;
            TextView valueTv;
            TextView timeTv;
            TextView summaryTv;
            View allView;

            public MyViewHolder(View v) {
                statusTv = (TextView) v.findViewById(R.id.statusTv);
                valueTv = (TextView) v.findViewById(R.id.valueTv);
                timeTv = (TextView) v.findViewById(R.id.timeTv);
                summaryTv = (TextView) v.findViewById(R.id.summaryTv);
                allView = v.findViewById(R.id.allView);
            }
        }
    }

}
