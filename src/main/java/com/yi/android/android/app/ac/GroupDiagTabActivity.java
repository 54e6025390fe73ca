/*
 * Hosts the diagnosis tabs in a ViewPager linked to a TabLayout, and keeps two badge counts on
 * textView2 and textView3 current. Three triggers ask DiagController for the counts with this
 * activity passed in: every onResume, any "com.diag.count" broadcast and each DiagCountEvent from
 * the event bus. onData reads "state0Count" and "state1Count" from returnParams and updates the
 * badges. The receiver and event subscription set up in initView are both released in onDestroy.
 */
package com.yi.android.android.app.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.GroupDiagTabPagerAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.window.PayBottomWindowManager;
import com.yi.android.event.DiagCountEvent;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ViewUtil;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDiagTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ViewNetCallBack {

    @Bind(R.id.caseTabLayout)
    TabLayout caseTabLayout;
    @Bind(R.id.casePager)
    ViewPager casePager;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;

    GroupDiagTabPagerAdapter adapter;
    @Bind(R.id.rightIv)
    ImageView rightIv;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView3)
    TextView textView3;

    /**
     * Any broadcast it receives triggers a count request. The intent itself is not read.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiagController.getInstance().count(GroupDiagTabActivity.this);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_groupdiag_tabs;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // Checking first avoids registering the same activity twice.
        if (!EventManager.getInstance().isRegister(this)) {
            EventManager.getInstance().register(this);
        }

        IntentFilter filter = new IntentFilter("com.diag.count");
        registerReceiver(receiver, filter);

        // A limit of 10 keeps up to ten pages on each side of the current one in memory instead of
        // destroying them.
        casePager.setOffscreenPageLimit(10);
        adapter = new GroupDiagTabPagerAdapter(getSupportFragmentManager(), this);
        casePager.setAdapter(adapter);
        caseTabLayout.setupWithViewPager(casePager);
        caseTabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewUtil.setIndicator(this, caseTabLayout, 14, 14);
        // This activity's onPageSelected records each tab change with writeCach. The other two
        // page callbacks are empty.
        casePager.setOnPageChangeListener(this);

        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UMController.getInstance().count(UMController.diag_add);

                IntentTool.createDiag(GroupDiagTabActivity.this);
                writeCach(R.string.diag_create);
            }
        });

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The lookup assumes R.array.tab_title_diag has an entry for every tab position. Selecting
        // position 2 records the array's third title.
        writeCach(R.string.diag_tab_chage, getResources().getStringArray(R.array.tab_title_diag)[position]);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DiagCountEvent event) {
        Logger.e("-------onData------");
        // The event's content is ignored. Any non-null event just triggers another count request.
        if (event != null) {
            DiagController.getInstance().count(GroupDiagTabActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DiagController.getInstance().count(GroupDiagTabActivity.this);
    }

    public View getWindowView() {
        return findViewById(R.id.driver11);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The window manager is pointed at this activity before isShown is checked. While the
        // window is open, any key press only dismisses it and is consumed by returning true.
        PayBottomWindowManager.getInstance().setParentAc(this);
        if (event.getAction() == KeyEvent.ACTION_DOWN && PayBottomWindowManager.getInstance().isShown()) {
            PayBottomWindowManager.getInstance().getWindow().dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initView has to be unregistered here, or Android reports the
        // activity as leaking it.
        super.onDestroy();
        EventManager.getInstance().unregister(this);
        unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onData(Serializable data, int requestCode, boolean rs, Object returnParams) {

        // Both counts are parsed from returnParams as JSON text, not from data. A zero hides its
        // badge, so counts of 0 and 4 hide textView2 and show textView3 with "4".
        int count = JsonTool.getInt(returnParams.toString(), "state0Count");
        int count1 = JsonTool.getInt(returnParams.toString(), "state1Count");

        textView2.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        textView3.setVisibility(count1 == 0 ? View.GONE : View.VISIBLE);
        textView2.setText(String.valueOf(count));
        textView3.setText(String.valueOf(count1));
    }

    @Override
    public void onFail(Exception exception, Object returnParams, String requestCode) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onConnectStart(Object returnParams) {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.diag);
    }
}
