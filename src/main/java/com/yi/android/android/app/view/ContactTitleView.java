/*
 * A three-tab header that marks the selected tab by showing one divider and whitening one label.
 * setCurrent is the single place that changes that look; each constructor inflates the layout,
 * binds the fields and selects tab 0. setupWithViewPager links the tabs to a pager in both
 * directions: page changes update the header, and tab taps update the header and move the pager.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;

public class ContactTitleView extends LinearLayout {


    @Bind(R.id.leftLayout)
    View leftLayout;
    @Bind(R.id.rightLayout)
    View rightLayout;
    @Bind(R.id.chatLayout)
    View chatLayout;
    @Bind(R.id.leftTv)
    TextView leftTv;
    @Bind(R.id.rightTv)
    TextView rightTv;
    @Bind(R.id.chatTv)
    TextView chatTv;
    @Bind(R.id.leftDriver)
    View leftDriver;
    @Bind(R.id.rightDriver)
    View rightDriver;

    /**
     * Null until setupWithViewPager runs; the tab click handlers that use it are only attached
     * there.
     */
    ViewPager pager1;

    @Bind(R.id.rightChatDriver)
    View rightChatDriver;
    @Bind(R.id.UnreadTv)
    View UnreadTv;

    /**
     * Any count above zero shows the badge view, and zero or a negative count hides it. The number
     * itself is not displayed.
     */
    public void setUnreadCount(int count){
        UnreadTv.setVisibility(count>0?View.VISIBLE:View.GONE);
    }

    public ContactTitleView(Context context) {
        super(context);
        View view= LayoutInflater.from(context).inflate(R.layout.contact_title_layout,this);
        ButterKnife.bind(view);

        setCurrent(0);
    }

    public ContactTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view= LayoutInflater.from(context).inflate(R.layout.contact_title_layout,this);
        ButterKnife.bind(view);
        setCurrent(0);
    }

    public ContactTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view= LayoutInflater.from(context).inflate(R.layout.contact_title_layout,this);
        ButterKnife.bind(view);
        setCurrent(0);
    }

    /**
     * Resets all three tabs to the dim colour and hidden divider first, so exactly one tab is
     * highlighted for 0, 1 or 2; any other index leaves all three unselected.
     */
    public void setCurrent(int index) {
        rightDriver.setVisibility(GONE);
        leftDriver.setVisibility(GONE);
        rightChatDriver.setVisibility(GONE);

        rightTv.setTextColor(Color.parseColor("#d2daff"));
        leftTv.setTextColor(Color.parseColor("#d2daff"));
        chatTv.setTextColor(Color.parseColor("#d2daff"));
        switch (index) {
            case 0:
                leftDriver.setVisibility(VISIBLE);
                leftTv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                rightDriver.setVisibility(VISIBLE);
                rightTv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                rightChatDriver.setVisibility(VISIBLE);
                chatTv.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    public void setupWithViewPager(ViewPager pager){
        this.pager1= pager;
        // setOnPageChangeListener replaces any listener already set on the pager.
        pager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions map directly to tab indices, so the pager should hold three
                // pages in the order left, right, chat.
                setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is updated before the pager moves; if the page changes,
                // onPageSelected calls setCurrent again with the same index, which gives the same
                // result.
                setCurrent(0);
                pager1.setCurrentItem(0);
            }
        });

        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrent(1);
                pager1.setCurrentItem(1);
            }
        });

        chatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrent(2);
                pager1.setCurrentItem(2);
            }
        });

    }
}
