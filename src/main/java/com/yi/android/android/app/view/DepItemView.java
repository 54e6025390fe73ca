/*
 * Shows a department block: a heading plus a clickable tag cloud of its sub-departments. The
 * constructors inflate and bind the layout. initData then fills the heading, builds one tag per
 * sub-department and forwards tag taps to the caller's callback, so it must be called after
 * construction.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.model.ArticleDepModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 科室item
 */
public class DepItemView extends LinearLayout {
    /**
     * Held for the inflaters in initView and in the tag adapter.
     */
    Context context;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.id_flowlayout)
    TagFlowLayout flowLayout;

    public DepItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_dep_item, this);
        ButterKnife.bind(view);
    }

    /**
     * outTitle must be non-null because the adapter calls replace on it for every tag.
     */
    public void initData(final ArticleDepModel model, final String outTitle, final OnDepartTagItem itemClick) {

        title.setText(model.getName());


        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (itemClick != null)
                    itemClick.clickDep(model.getSubDepts().get(position));
                return false;
            }
        });

        flowLayout.setAdapter(new TagAdapter<ArticleDepModel>(model.getSubDepts()) {
            @Override
            public View getView(FlowLayout parent, int position, ArticleDepModel model2) {
                TextView view;

                // A tag uses the selected layout when its name equals outTitle with the prefix
                // removed. For example, outTitle "科室：X" becomes "X", so only the sub-department
                // named "X" is highlighted.
                if (outTitle.replace("科室：", "").equals(model2.getName())) {
                    view = (TextView) LayoutInflater.from(context).inflate(R.layout.article_menu_item_selected, null, false);
                } else {
                    view = (TextView) LayoutInflater.from(context).inflate(R.layout.article_menu_item, null, false);
                }

                view.setText(model2.getName());
                return view;
            }
        });

    }


    public interface OnDepartTagItem {
        void clickDep(ArticleDepModel model);
    }
}
