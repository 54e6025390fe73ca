/*
 * Holds the emoji panel: a ViewPager of EmojiFragment pages above a row of EmojiMenuView tabs, one
 * tab per page. Position 0 is always the system emoji page. Custom face groups come from a JSON
 * cache in PreferceManager, or from CachPresenter.faceList when the cache is empty, whose data
 * callback fills the cache and rebuilds. Each group adds one tab and one pager page at the same
 * index. Swiping and tab clicks both go through setCurrent to keep the highlight in step with the
 * page. setOnEmojiItemClick hands the click callback to every page built so far.
 */
package com.yi.android.android.app.view.emoji;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.CachPresenter;
import android.yi.com.imcore.respone.ImFaceGroup;

import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.adapter.SystemEmojiAdapter;
import com.yi.android.android.app.fragment.EmojiFragment;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情
 */
public class EmojiView extends LinearLayout implements WebLisener {

    Context context;
    ViewPager viewPager;
    EmojiAdaper adaper;
    LinearLayout bottomMenuLayout;
    /**
     * Index i holds the tab for pager position i, so setCurrent can address a tab by page number.
     */
    List<EmojiMenuView> bottomViews;
    /**
     * Null while initView builds the first pages, so those pages only get the callback through
     * adaper.setSystemClick.
     */
    OnEmojiItemClick onEmojiItemClick;

    /**
     * Inflates nothing and never runs initView, so viewPager, adaper and bottomViews stay null
     * with this constructor.
     */
    public EmojiView(Context context) {
        super(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_emoji, this);
        this.context = context;
        initView();
    }

    private void initView() {
        bottomViews = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottomMenuLayout);
        // Keeps up to 10 pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positon, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the tab highlight when the user swipes between pages.
                setCurrent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The host context must be an AppCompatActivity, or this cast throws.
        adaper = new EmojiAdaper(((AppCompatActivity) context).getSupportFragmentManager());
        viewPager.setAdapter(adaper);

        EmojiMenuView emojiMenuView = new EmojiMenuView(context);
        bottomViews.add(emojiMenuView);
        emojiMenuView.setSelect(true);
        emojiMenuView.setRes(R.drawable.iv_sys_face);
        bottomMenuLayout.addView(emojiMenuView);
        emojiMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrent(0);
                viewPager.setCurrentItem(0);
            }
        });
        // Runs after tab 0 and the adapter exist, so group tabs start at index 1.
        setReslut();
    }

    @Override
    public void data(Serializable jsonResult, String method) {
        // The method name is ignored. The result is assumed to be a list of face groups.
        List<ImFaceGroup> list = (List<ImFaceGroup>) jsonResult;
        String json = GsonTool.arrayToJson(list);
        // The cache key is the current year-month plus "emoji", so each new month the cache misses
        // once and the list is fetched again.
        PreferceManager.getInsance().saveValueBYkey(DateTools.dateFormatterOfDateTimeForNow("yyyy-MM") + "emoji", json);
        setReslut();
    }


    private void setReslut() {
        try {
            String json = PreferceManager.getInsance().getValueBYkey(DateTools.dateFormatterOfDateTimeForNow("yyyy-MM") + "emoji");
            if (StringTools.isNullOrEmpty(json)) {
                // Fetches asynchronously with this view as listener. data() saves the result and
                // calls back here to build the tabs.
                CachPresenter.getInstance().faceList(this);
                return;
            }
            List<ImFaceGroup> list = GsonTool.jsonToArrayEntity(json, ImFaceGroup.class);
            // Starts at 1 because position 0 is the system page. Group list[i-1] becomes tab i,
            // and append places its page at key i too, since the map already holds key 0.
            for (int i = 1; i <= list.size(); i++) {
                ImFaceGroup group = list.get(i - 1);
                EmojiMenuView emojiMenuView = new EmojiMenuView(context);
                emojiMenuView.setSelect(false);
                emojiMenuView.setUrl(group.getGpIcoUrl());
                bottomMenuLayout.addView(emojiMenuView);
                adaper.append(group);
                bottomViews.add(emojiMenuView);
                // Copied into a final local so each click listener keeps its own page number.
                final int index = i;
                emojiMenuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrent(index);
                        viewPager.setCurrentItem(index);
                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Holds pages in a map keyed by position, so getItem(n) returns the page added n-th, with the
     * system page at key 0.
     */
    private class EmojiAdaper extends FragmentPagerAdapter {
        public HashMap<Integer, EmojiFragment> emojiMap = new HashMap<>();

        public EmojiAdaper(FragmentManager fm) {
            super(fm);
            // The true flag marks the system emoji page, and it is always put at key 0.
            EmojiFragment fragment = EmojiFragment.newInstance(true);
            if(onEmojiItemClick != null) {
                fragment.setClickCallBack(onEmojiItemClick);
            }
            emojiMap.put(0, fragment);
            notifyDataSetChanged();
        }

        /**
         * Sets the current callback on every page, key 0 included, so pages built before the
         * setter ran still report clicks.
         */
        public void setSystemClick(){
            emojiMap.get(0).setClickCallBack(onEmojiItemClick);
            try {
                for (EmojiFragment emojiFragment : emojiMap.values()) {
                    emojiFragment.setClickCallBack(onEmojiItemClick);
                }
            }catch (Exception ex){

            }
        }


        public void append(ImFaceGroup group) {
            EmojiFragment fragment = EmojiFragment.newInstance(false, group);
            if(onEmojiItemClick != null) {
                fragment.setClickCallBack(onEmojiItemClick);
            }
            // The new key equals the current count, which keeps keys 0..count-1 contiguous for
            // getItem and getCount.
            emojiMap.put(emojiMap.size(), fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return emojiMap.get(position);
        }

        @Override
        public int getCount() {
            return emojiMap.size();
        }
    }

    /**
     * position must be below bottomViews.size(), or get throws. For example, with two groups,
     * valid values are 0 to 2.
     */
    public void setCurrent(int position) {
        for (EmojiMenuView view : bottomViews) {
            view.setSelect(false);
        }
        bottomViews.get(position).setSelect(true);
    }

    @Override
    public void fail(String error, Exception ex) {

    }

    @Override
    public void start(String method) {

    }

    /**
     * Needs adaper from initView, so it only works on a view built with the attribute constructor.
     */
    public void setOnEmojiItemClick(OnEmojiItemClick clickCallBack){
        this.onEmojiItemClick = clickCallBack;
        adaper.setSystemClick();
    }

    public interface OnEmojiItemClick {
        void onDiyClick(ImFaceGroup.ImFace model);
        void onSysClick(SystemEmojiAdapter.SystemEmoji emoji);
    }
}
