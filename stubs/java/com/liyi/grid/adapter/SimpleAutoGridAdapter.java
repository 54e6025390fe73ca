// Stand-in for the AutoGridView library (com.liyi.grid.adapter.SimpleAutoGridAdapter): supplies an AutoGridView's
// cells; by default one ImageView per item, filled by the ImageLoader.
package com.liyi.grid.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class SimpleAutoGridAdapter<T> {

    public interface ImageLoader<T> {
        void onLoadImage(int position, T item, ImageView iv);
    }

    private List<T> list;
    private ImageLoader<T> imageLoader;
    private Runnable onDataSetChanged;

    public SimpleAutoGridAdapter() {
    }

    public SimpleAutoGridAdapter(List<T> list) {
        this.list = list;
    }

    public void setImageLoader(ImageLoader<T> imageLoader) {
        this.imageLoader = imageLoader;
    }

    public BaseAutoGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BaseAutoGridHolder(iv);
    }

    public void onBindViewHolder(BaseAutoGridHolder holder, int position) {
        if (imageLoader != null) {
            imageLoader.onLoadImage(position, list.get(position), (ImageView) holder.itemView);
        }
    }

    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** Makes the AutoGridView showing this adapter build its cells again. */
    public void notifyDataSetChanged() {
        if (onDataSetChanged != null) {
            onDataSetChanged.run();
        }
    }

    /** Set by the AutoGridView that shows this adapter. */
    public void setOnDataSetChanged(Runnable onDataSetChanged) {
        this.onDataSetChanged = onDataSetChanged;
    }
}
