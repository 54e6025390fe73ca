/*
 * Hosts the tabbed visit list. VistTabPagerAdapter supplies the fragment pages, and the TabLayout
 * builds its tabs from that adapter in fixed mode, with its indicator adjusted by ViewUtil.
 */
package com.yi.android.android.app.ac.follow;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.visit.VistTabPagerAdapter;
import com.yi.android.utils.android.ViewUtil;

public class VistTabActvity extends BaseActivity {
    ViewPager vieistPager;
    TabLayout visitTabLayout;
    VistTabPagerAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_tabs;
    }

    @Override
    protected void initView() {
        visitTabLayout = (TabLayout) findViewById(R.id.visitTabLayout);
        vieistPager = (ViewPager)findViewById(R.id.vieistPager);
        adapter  =new  VistTabPagerAdapter(getSupportFragmentManager(),this);
        // Keeps up to 10 pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        vieistPager.setOffscreenPageLimit(10);
        vieistPager.setAdapter(adapter);
         // Called after setAdapter so the tabs are built from the adapter's pages.
         visitTabLayout.setupWithViewPager(vieistPager);
        visitTabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewUtil.setIndicator(this,visitTabLayout,60,60);
        // The right toolbar icon gets a listener that does nothing.
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return "随访列表";
    }
}
