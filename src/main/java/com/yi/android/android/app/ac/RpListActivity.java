/*
 * Lists red-packet bill entries in a pull-to-refresh list. initView binds the views, installs
 * HomeAdapter and requests the list through WalletController, passing this activity as the
 * ViewNetCallBack; the refresh listener repeats the same request. The network callbacks drive the
 * refresh spinner. onData parses the response into PayModel rows, replaces the adapter contents
 * and shows or hides the empty layout. HomeAdapter draws each row with a two-decimal amount whose
 * sign prefix and colour follow the entry's pay status.
 */
package com.yi.android.android.app.ac;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.WalletController;
import com.yi.android.model.PayModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class RpListActivity extends BaseActivity implements ViewNetCallBack {
    @Bind(R.id.caseItemLv)
    ListView caseItemLv;
    @Bind(R.id.emptyText)
    TextView emptyText;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    /**
     * Backs caseItemLv, and onData replaces all of its rows with each response.
     */
    HomeAdapter serviceAdapter;
    int status = 0;
    int page = 1;
    String id;

    @Override
    protected void initView() {
        // Binding has to come first because caseItemLv and swiperefresh are used just below.
        ButterKnife.bind(this);
        View headerView = new LinearLayout(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(0, 0));

        serviceAdapter = new HomeAdapter(this);
        caseItemLv.setAdapter(serviceAdapter);
        // The id is read straight from the intent extra rather than from the id field, so this
        // request does not depend on initData having run.
        WalletController.getInstance().payRpList(this, getIntent().getStringExtra("id"), 1, 100);
        // Pull-to-refresh sends exactly the same arguments as the first load, so a refresh reloads
        // the same list.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                WalletController.getInstance().payRpList(RpListActivity.this, getIntent().getStringExtra("id"), 1, 100);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the bound fields to null. The callbacks below return early when swiperefresh
        // is null, so a response that arrives after destruction never touches released views.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rp_pay_item;
    }

    @Override
    public void onConnectStart(Object type) {
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(true);
    }

    @Override
    public void onConnectEnd() {
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Exception ex, Object type, String res) {
        if (swiperefresh == null) return;
        swiperefresh.setRefreshing(false);
    }

    @Override
    public void onData(Serializable data, int type, boolean isBuffer, Object Tag) {
        if (swiperefresh == null) return;
        // The rows come from the Tag argument rather than data: its string form is read as JSON,
        // the rows array is taken out and mapped to PayModel objects.
        List<PayModel> res = GsonTool.jsonToArrayEntity(JsonTool.getString(Tag.toString(), "rows"), PayModel.class);
        if (page == 1)
            serviceAdapter.setRes(res);
        else
            serviceAdapter.setRes(res);
        // The list stays visible in both branches so pull-to-refresh remains usable. Only the
        // empty layout changes: it is shown when the adapter has no rows and hidden otherwise.
        if (serviceAdapter.getCount() <= 0) {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swiperefresh.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            page++;
        }
    }

    @Override
    public String obtainTitle() {
        return "红包账单";
    }

    /**
     * Draws PayModel rows with the view_item_pay layout and keeps each row's views in a
     * MyViewHolder stored as the view's tag.
     */
    public class HomeAdapter extends BasePlatAdapter<PayModel> {

        public HomeAdapter(Context context) {
            super(context);
        }

        /**
         * A shared slot that getView reassigns on every call before using it, so it carries
         * nothing from one row to the next.
         */
        MyViewHolder holder = null;

        class MyViewHolder {
            TextView statusTv;
            TextView valueTv;
            TextView timeTv;
            TextView summaryTv;
            View allView;

            public MyViewHolder(View view) {
                statusTv = (TextView) view.findViewById(R.id.statusTv);
                valueTv = (TextView) view.findViewById(R.id.valueTv);
                timeTv = (TextView) view.findViewById(R.id.timeTv);
                summaryTv = (TextView) view.findViewById(R.id.summaryTv);
                allView = view.findViewById(R.id.allView);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A row is inflated only when no recycled view is offered. Otherwise the holder saved
            // in the tag avoids repeating the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item_pay, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            PayModel payModel = getItem(position);
            holder.summaryTv.setText(payModel.getSummary());
            holder.timeTv.setText(payModel.getCreateTime());

            float amount = payModel.getMoney();

            // The sign never comes from the number itself: the absolute value is formatted with
            // two decimals and the status adds the prefix. For example, a money value of -3.5
            // becomes 3.50, which is shown as -3.50 for OUT, +3.50 for IN and 3.50 for ALL.
            String text = new DecimalFormat("0.00").format(Math.abs(amount));
            switch (payModel.getPayStatus()) {
                case ALL: {
                    // ALL and IN share one colour, while OUT uses a different one.
                    holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                    holder.valueTv.setText(text);
                }
                break;
                case IN: {
                    holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                    holder.valueTv.setText("+" + text);

                }
                break;
                case OUT: {
                    holder.valueTv.setTextColor(Color.parseColor("#dc232e"));
                    holder.valueTv.setText("-" + text);
                }
                break;
                default: {
                    holder.valueTv.setTextColor(Color.parseColor("#48a91b"));
                }
            }
            holder.statusTv.setText(payModel.getStatusStr());
            return convertView;
        }
    }

}
