/*
 * Builds one bottom tab of the emoji panel. It inflates the tab item layout and keeps its
 * ImageView. The icon comes from a drawable resource or from a local path loaded through
 * ImageLoader, and the background swaps between selected and unselected frames.
 */
package com.yi.android.android.app.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;

public class EmojiMenuView extends LinearLayout {

    ImageView iv;
    /**
     * Kept only so setUrl can get the ImageLoader instance.
     */
    Context context;

    public EmojiMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_emoji_bottom_menu_item, this);
        iv = (ImageView) findViewById(R.id.iv);
        this.context = context;
        initView();
    }

    public EmojiMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_emoji_bottom_menu_item, this);
        iv = (ImageView) findViewById(R.id.iv);
        this.context = context;
        initView();
    }

    private void initView() {


    }

    /**
     * Callers such as EmojiView.setCurrent clear every tab and then select one, so at most one
     * frame shows as selected.
     */
    public void setSelect(boolean select) {
        if (select) {
            this.setBackgroundResource(R.drawable.emoji_bottom_view_select_fram);
        } else {
            this.setBackgroundResource(R.drawable.emoji_bottom_view_fram);
        }
    }

    public void setRes(int res) {
        iv.setImageResource(res);
    }

    public void setUrl(String url) {
        ImageLoader.getInstance(context).displayLocalImageCenterInside1(url, iv);
    }
}
