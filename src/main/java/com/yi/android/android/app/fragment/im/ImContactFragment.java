/*
 * Holds the three contact pages in a ViewPager and keeps the tab row's colours in step with the
 * selected page. initData highlights the first tab, prepares the local friend and group lists,
 * and, once the pager has laid out, tells the patient page it is shown. After that, moving to page
 * 0 by tap or swipe tells it again. Both event handlers push a reload into the patient and doctor
 * pages through the pager adapter, which owns those child fragments. The fragment stays registered
 * on the event bus from initView to onDestroyView.
 */
package com.yi.android.android.app.fragment.im;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;

import com.base.activity.BaseActivity;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.MainConactPagerAdapter;
import com.yi.android.event.RefreshContantEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录: patients, doctors and group chats, one page each (MainConactPagerAdapter), switched by
 * the tab row or by swiping. The pages read the local friends and patient groups, which are
 * fetched from the server when the tab is built; the lists are reloaded when those are written
 * or changed (BaseImEvent) and when a friend is added or asks to be one (RefreshContantEvent).
 */
public class ImContactFragment extends BaseFragment {

    /**
     * Text colour of the selected tab; the others use COLOR_NORMAL.
     */
    static final int COLOR_SELECTED = Color.parseColor("#3F9AF7");
    static final int COLOR_NORMAL = Color.parseColor("#666666");

    ViewPager contactPager;
    TextView[] tabs;
    MainConactPagerAdapter adapter;

    public static ImContactFragment newInstance() {
        return new ImContactFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_contact;
    }

    @Override
    protected void initView(View v) {
        contactPager = (ViewPager) v.findViewById(R.id.contactPager);
        tabs = new TextView[]{
                (TextView) v.findViewById(R.id.patientTabTv),
                (TextView) v.findViewById(R.id.doctorTabTv),
                (TextView) v.findViewById(R.id.groupTabTv)};
        adapter = new MainConactPagerAdapter(getChildFragmentManager());
        contactPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever is current, so the
        // adapter's page getters keep returning the built fragments.
        contactPager.setOffscreenPageLimit(2);
        EventManager.getInstance().register(this);
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab's visible text goes into the usage record, so renaming a tab changes
                    // what is recorded.
                    contactPager.setCurrentItem(index);
                    ((BaseActivity) getActivity()).writeCach("通讯录-" + tabs[index].getText().toString());
                }
            });
        }
        contactPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Only the patient page needs telling; it loads when it is told it is shown.
                if (position == 0) {
                    loadPatients();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // ViewPager does not call onPageSelected for the first page when the adapter is set, so
        // the first tab is coloured here.
        selectTab(0);
        FriendShipPresenter.getInstance().cachLocalFriendList();
        GroupPresenter.getInstance().gSetLocalList();
        // The pages exist once the pager has laid itself out.
        contactPager.post(new Runnable() {
            @Override
            public void run() {
                loadPatients();
            }
        });
    }

    void selectTab(int position) {
        // Exactly one tab gets the selected colour; an index outside 0-2 leaves them all normal.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * The patient page loads lazily, and only when told it is shown.
     */
    void loadPatients() {
        if (adapter != null && adapter.getPatientFragment() != null) {
            adapter.getPatientFragment().setUserVisibleHint1(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RefreshContantEvent event) {
        if (adapter == null) {
            return;
        }
        // Each page refreshes in its own try block, so a failure in the patient page still lets
        // the doctor page reload.
        try {
            if (adapter.getPatientFragment() != null) {
                adapter.getPatientFragment().setReslut();
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
        try {
            if (adapter.getDoctorFragment() != null) {
                adapter.getDoctorFragment().setData();
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseImEvent event) {
        // Any IM event of this type triggers the same reload as a contact change.
        onDataSynEvent(new RefreshContantEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.getInstance().unregister(this);
    }
}
