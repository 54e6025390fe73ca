/*
 * Supplies five diagnosis tabs, each a DiagFragment built with a status filter and titled from the
 * tab_title_diag string array. getItem returns the fragment held in list at that position when
 * there is one, else builds a new one. Position 0 passes -1, and positions 1 to 4 pass the
 * WAITPAY, WAITDIAG, DIAGED and CANCLE status values.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yi.android.R;
import com.yi.android.android.app.fragment.DiagFragment;
import com.yi.android.configer.enums.DiagStatus;

import java.util.ArrayList;
import java.util.List;

public class GroupDiagTabPagerAdapter extends FragmentPagerAdapter {
    public String[] tabTitles;
    List<DiagFragment> list = new ArrayList<>();

    public GroupDiagTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabTitles = context.getResources().getStringArray(R.array.tab_title_diag);


    }

    @Override
    public Fragment getItem(int position) {
        if (list.size() > position) {
            return list.get(position);
        }

        switch (position) {
            case 0:

                return DiagFragment.newInstance(-1);
            case 1:
                return DiagFragment.newInstance(DiagStatus.WAITPAY.getStatus());

            case 2:
                return DiagFragment.newInstance(DiagStatus.WAITDIAG.getStatus());

            case 3:
                return DiagFragment.newInstance(DiagStatus.DIAGED.getStatus());

            case 4:
                return DiagFragment.newInstance(DiagStatus.CANCLE.getStatus());


        }
       // Positions outside 0 to 4 fall back to the same -1 filter as position 0.
       return DiagFragment.newInstance(-1);

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The string array needs at least five entries, since getCount is fixed at 5 and the index
        // is not checked.
        return tabTitles[position];
    }


    @Override
    public int getCount() {
        return 5;
    }


}
