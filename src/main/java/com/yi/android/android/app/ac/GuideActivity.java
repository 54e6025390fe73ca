/*
 * Shows the guide pages. initView finds the ViewPager by id without view binding and gives it a
 * GuidePagerAdapter built with this activity. Nothing else is set up, and the title is a fixed
 * string.
 */
package com.yi.android.android.app.ac;

import android.support.v4.view.ViewPager;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.GuidePagerAdapter;

public class GuideActivity  extends BaseActivity {


    ViewPager viewPager;
    GuidePagerAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return "引导界面";
    }
}
