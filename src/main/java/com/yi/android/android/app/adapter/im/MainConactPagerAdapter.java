/*
 * Supplies a three-page ViewPager with its fragments and tab titles, and keeps a reference to each
 * page fragment for callers through the getters. getItem creates each fragment lazily by position,
 * but FragmentPagerAdapter calls it only when the FragmentManager holds no fragment for that page.
 * instantiateItem therefore re-captures whatever fragment super returns, matching by type, so the
 * fields point at the attached instances even after the manager restores them. getCount fixes the
 * page count at 3, which keeps getPageTitle's index into title in range.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.yi.android.android.app.fragment.im.ImDoctorNewFragment;
import com.yi.android.android.app.fragment.im.ImGroupListNewFragment;
import com.yi.android.android.app.fragment.im.ImPatientNewFragment;
import com.yi.android.utils.android.Logger;

public class MainConactPagerAdapter extends FragmentPagerAdapter {
    Context context;

    /**
     * Tab labels indexed by page position; getPageTitle reads this array directly, so its length
     * must match getCount.
     */
    String[] title = {"消息", "通讯录", "发现"};
    public String[] tabTitles;
    /**
     * Page fragments set by getItem on first creation and overwritten by instantiateItem with the
     * attached instance; each stays null until the pager has built that page.
     */
    ImGroupListNewFragment gChatFragment;
    ImDoctorNewFragment doctorFragment;
    ImPatientNewFragment patientFragment;



    public ImGroupListNewFragment getgChatFragment() {
        return gChatFragment;
    }


    public ImDoctorNewFragment getDoctorFragment() {
        return doctorFragment;
    }

    public ImPatientNewFragment getPatientFragment() {
        return patientFragment;
    }

    public MainConactPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        Logger.e("page position" + position);
        switch (position) {
            case 0:
                if (patientFragment == null) {
                    patientFragment = new ImPatientNewFragment();
                }
                return patientFragment;
            case 1:
                if (doctorFragment == null) {
                    doctorFragment = new ImDoctorNewFragment();
                }
                return doctorFragment;
            case 2:
                if (gChatFragment == null) {
                    gChatFragment = new ImGroupListNewFragment();
                }

                return gChatFragment;
            default:
                if (gChatFragment == null) {
                    gChatFragment = new ImGroupListNewFragment();
                }

                return gChatFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment already registered for this page, for example after a
        // configuration change, and calls getItem only otherwise, so assigning here keeps the
        // fields and the shown fragments the same objects.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImPatientNewFragment) {
            patientFragment = (ImPatientNewFragment) item;
        } else if (item instanceof ImDoctorNewFragment) {
            doctorFragment = (ImDoctorNewFragment) item;
        } else if (item instanceof ImGroupListNewFragment) {
            gChatFragment = (ImGroupListNewFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return 3;
    }




}
