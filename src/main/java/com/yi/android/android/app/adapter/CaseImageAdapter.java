/*
 * Shows each image url of the list as a square thumbnail in a grid cell and leaves the loading to
 * ImageLoader. Cells are reused, with their ImageView kept as the view's tag; TraceRecordAdapter
 * nests one of these inside each record row.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.utils.android.ImageLoader;

/**
 * Grid of square thumbnails for a list of image urls.
 */
public class CaseImageAdapter extends BasePlatAdapter<String> {

    public CaseImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_case_image_adapter, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.caseImageIv);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // Every bind starts a load for the current url, so a recycled cell is given its new
        // position's image.
        ImageLoader.getInstance(context).displayImage(getItem(position), imageView);
        return convertView;
    }
}
