/*
 * Hosts the message screen as a frame into which child fragments are swapped. initView binds the
 * frame and registers for events, and onDestroyView reverses both. initData calls
 * toConversationFragment. switchContent does the hide, add and show steps through the child
 * fragment manager and records the shown child in curFragment.
 */
package com.yi.android.android.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.event.BaseEvent;
import com.yi.android.logic.EventManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面
 */
public class IMFragment extends BaseFragment {

    @Bind(R.id.realtabcontent)
    FrameLayout realtabcontent;

    public static IMFragment newInstance() {
        return new IMFragment();
    }

    private Fragment curFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im;
    }

    @Override
    protected void initView(View v) {
        ButterKnife.bind(this, v);
        EventManager.getInstance().register(this);
    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void initData() {
        toConversationFragment();
    }

    private void toConversationFragment() {
    }

    private void toContactFragment() {
    }


    /**
     * Does nothing when from and to are the same. A fragment not yet added is added into container
     * id under tag; otherwise it is shown. from is hidden only when non-null.
     * commitAllowingStateLoss commits even after the activity saved its state, without throwing.
     */
    public void switchContent(int id, Fragment from, Fragment to, String tag) {
        if (from != to) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                if (from == null) {
                    fragmentTransaction.add(id, to, tag).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(from).add(id, to, tag).commitAllowingStateLoss();
                }
            } else {
                if (from == null) {
                    fragmentTransaction.show(to).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
                }
            }
            this.curFragment = to;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseEvent synEvent) {

    }
}
