/*
 * Shows a text answer and, when the question has pictures, a grid of them loaded through
 * ImageLoader; tapping a picture opens the image viewer at that position.
 */
package com.yi.android.android.app.view.visit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liyi.grid.AutoGridView;
import com.liyi.grid.adapter.SimpleAutoGridAdapter;
import com.yi.android.R;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;

/**
 * 文字输入项视图
 */
public class QuestInputItemView extends LinearLayout {
    Context context;
    TextView itemContentEt;
    AutoGridView imageView;
    SimpleAutoGridAdapter imageGridAdapter;

    public QuestInputItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    void initView() {
        View parent = LayoutInflater.from(context).inflate(R.layout.view_qa_input_item, this);
        itemContentEt = (TextView) parent.findViewById(R.id.itemContentEt);
        imageView = (AutoGridView) parent.findViewById(R.id.gridView);
    }

    public QuestInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * An empty answer leaves the existing text in place rather than clearing it.
     */
    public void bindData(final VisitQaModel item, boolean isPreview) {
        if(!StringTools.isNullOrEmpty(item.getAnswer())){
            itemContentEt.setText(item.getAnswer());
        }
        // Hidden first so the grid appears only when this model has pictures.
        imageView.setVisibility(GONE);
        if (!ListUtil.isNullOrEmpty(item.getPicUrls())) {
            imageView.setVisibility(VISIBLE);
            // A new adapter is built on every bind; each cell loads its URL through the
            // ImageLoader instance for context.
            imageGridAdapter = new SimpleAutoGridAdapter<String>(item.getPicUrls());
            imageGridAdapter.setImageLoader(new SimpleAutoGridAdapter.ImageLoader<String>() {
                @Override
                public void onLoadImage(int i, String path, ImageView iv_pic) {
                    ImageLoader.getInstance(context).displayImage(path, iv_pic);
                }
            });
            imageView.setAdapter(imageGridAdapter);
            imageView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // The picture list must be an ArrayList at run time, since it is cast before
                    // being passed along with the tapped position.
                    IntentTool.imageScan(view.getContext(), (ArrayList<String>) item.getPicUrls(), position, true);
                }
            });
        }
    }
}
