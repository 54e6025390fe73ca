/*
 * Supplies the wallet's three bill tabs to a ViewPager: positions 0, 1 and 2 map to ALL, IN and
 * OUT. Each page is a WallentPayFragment created with that status's code and titled with its text.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yi.android.android.app.fragment.WallentPayFragment;
import com.yi.android.configer.enums.WalletPayStatus;

/**
 * The wallet's bill tabs: 全部, 收入记录 and 支出记录, each a bill list filtered by that type.
 */
public class WalletPayTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab order; getCount, getPageTitle and getItem all index this array, so reordering it
     * reorders every tab together.
     */
    private final WalletPayStatus[] tabs = {WalletPayStatus.ALL, WalletPayStatus.IN, WalletPayStatus.OUT};

    public WalletPayTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WallentPayFragment.newInstance(tabs[position].getStatus());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].getText();
    }

    @Override
    public int getCount() {
        return tabs.length;
    }
}
