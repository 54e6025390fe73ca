/*
 * Shows one pageable emoji panel, either the built-in system set or a custom face group passed in
 * the arguments. initView finds the pager and indicator. initData uses them, so it must run after
 * initView. initData picks the adapter from the "system" flag and passes it any click callback
 * already set. It then sizes the indicator to the adapter's page count.
 */
package com.yi.android.android.app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.yi.com.imcore.respone.ImFaceGroup;

import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.adapter.DiyEmojiAdapter;
import com.yi.android.android.app.adapter.SystemEmojiAdapter;
import com.yi.android.android.app.view.MainPageIndicator;
import com.yi.android.android.app.view.emoji.EmojiView;

public class EmojiFragment extends BaseFragment {
    /**
     * Copy of the "system" argument, set in initData.
     */
    boolean sys;
    ViewPager pager;
    SystemEmojiAdapter systemAdapter;
    MainPageIndicator indicator;
    EmojiView.OnEmojiItemClick clickCallBack;

    public static EmojiFragment newInstance(boolean system) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putBoolean("system", system);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The face group is stored under "m" and read back in initData when system is false.
     */
    public static EmojiFragment newInstance(boolean system, ImFaceGroup faceGroup) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putBoolean("system", system);
        args.putSerializable("m", faceGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emoji_item;
    }

    @Override
    protected void initView(View v) {
        pager = (ViewPager) v.findViewById(R.id.viewPager);
        indicator = (MainPageIndicator) v.findViewById(R.id.indicator);
    }

    /**
     * Can be called before or after initData. The callback is stored for initData and forwarded at
     * once to the system adapter if one exists. The custom adapter is a local in initData, so a
     * callback set later reaches only the system adapter.
     */
    public void setClickCallBack(EmojiView.OnEmojiItemClick clickCallBack) {
        this.clickCallBack = clickCallBack;
        if (systemAdapter != null) {
            systemAdapter.setClickCallBack(clickCallBack);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        sys = getArguments().getBoolean("system");
        if (sys) {
            systemAdapter = new SystemEmojiAdapter(getActivity());
            if (clickCallBack != null) {
                systemAdapter.setClickCallBack(clickCallBack);
            }
            pager.setAdapter(systemAdapter);
            indicator.setViewPager(pager);
            // The indicator shows one mark per adapter page.
            indicator.setSize(systemAdapter.getCount());
        } else {
            ImFaceGroup faceGroup = (ImFaceGroup) getArguments().getSerializable("m");
            DiyEmojiAdapter diyEmojiAdapter = new DiyEmojiAdapter(getActivity(), faceGroup);
            if (clickCallBack != null) {
                diyEmojiAdapter.setClickCallBack(clickCallBack);
            }
            pager.setAdapter(diyEmojiAdapter);
            indicator.setViewPager(pager);
            indicator.setSize(diyEmojiAdapter.getCount());
        }
    }
}
