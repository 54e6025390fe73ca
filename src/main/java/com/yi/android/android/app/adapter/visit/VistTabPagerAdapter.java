/*
 * Supplies the two pages of the follow-up tab pager, each a VisitFragment created with its page
 * index, with titles taken from the tab_title_visit string array. getItem returns the fragment
 * already held in list for that position, or else creates a new one. The page-0 fragment is also
 * kept in onLineFragment.
 */
package com.yi.android.android.app.adapter.visit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yi.android.R;
import com.yi.android.android.app.fragment.VisitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager 适配器
 *
 */

public class VistTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * tab title
     */
    public String[] tabTitles;
    List<VisitFragment> list = new ArrayList<>();
    VisitFragment onLineFragment;

    public VistTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabTitles = context.getResources().getStringArray(R.array.tab_title_visit);
    }

    @Override
    public Fragment getItem(int position) {
        if (list.size() > position) {
            return list.get(position);
        }
        Fragment fragment = null;
        switch (position) {
            case 0:
                onLineFragment = VisitFragment.newInstance(position);
                fragment = onLineFragment;
                break;
            case 1:
                fragment = VisitFragment.newInstance(position);
                break;
            default:
                // Any position other than 0 and 1 gets a fragment created with -1.
                fragment = VisitFragment.newInstance(-1);
                break;

        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The title array needs at least getCount() entries, or asking for page 1 throws.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
