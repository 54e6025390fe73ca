/*
 * Supplies the two pages of a tab pager, each a ProFragment created for one ProStatus value, with
 * titles from the tab_title_pro string array. getItem builds a fragment on demand. instantiateItem
 * records the fragment actually placed at position 0, whether it was just created or restored by
 * the FragmentManager, so getOnLine returns the live online page.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.yi.android.R;
import com.yi.android.android.app.fragment.ProFragment;
import com.yi.android.configer.enums.ProStatus;

import java.util.ArrayList;
import java.util.List;

public class ProTabPagerAdapter extends FragmentPagerAdapter {


    /**
     * getPageTitle indexes this array, so it needs at least getCount entries.
     */
    public String[] tabTitles;
    List<ProFragment> list = new ArrayList<>();


    ProFragment onLineFragment;

    /**
     * Null until the online page (position 0) has been instantiated.
     */
    public ProFragment getOnLine() {
        return onLineFragment;
    }

    public ProTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabTitles = context.getResources().getStringArray(R.array.tab_title_pro);
    }


    public Fragment getItem(int position) {

        // Returns a fragment already held in list for this position before creating a new one.
        if (list.size() > position) {
            return list.get(position);
        }

        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. A
        // page 0 restored after recreation sets onLineFragment in instantiateItem instead.
        switch (position) {
            case 0:
                onLineFragment = ProFragment.newInstance(ProStatus.onLine.getStatus());
                return onLineFragment;
            case 1:
                /*审核中*/
                return ProFragment.newInstance(ProStatus.checking.getStatus());
            default:
                return ProFragment.newInstance(-1);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            onLineFragment = (ProFragment) item;
        }
        return item;
    }

    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so getItem is only asked for positions 0 and 1.
        return 2;
    }

}
