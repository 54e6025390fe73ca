/*
 * Fills an auto grid with square thumbnails for a list of attachments. Each cell inflates one
 * image layout, and its holder binds the image view. Binding loads the attachment's little URL
 * into that view. setItem swaps in a new list and refreshes the grid, and getItem returns the list
 * the adapter is using.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liyi.grid.adapter.BaseAutoGridHolder;
import com.liyi.grid.adapter.SimpleAutoGridAdapter;
import com.yi.android.R;
import com.yi.android.android.app.view.SquaredImageView;
import com.yi.android.model.AttachModel;
import com.yi.android.utils.android.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CaseImage1Adapter extends SimpleAutoGridAdapter {


    Context context;

    public List<AttachModel> getItem() {
        return item;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show after the next
     * refresh.
     */
    public void setItem(List<AttachModel> item) {
        this.item = item;
        notifyDataSetChanged();
    }

    List<AttachModel> item;

    public CaseImage1Adapter(Context context){
        this.context = context;
        this.item = new ArrayList<>();
    }

    @Override
    public BaseAutoGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dis_image_item, parent, false);
        return new ImageHolder(itemView);
    }



    @Override
    public void onBindViewHolder(BaseAutoGridHolder holder, int position) {
        // Loads the attachment's little URL, showing the default image until it arrives.
        AttachModel model = item.get(position);
        com.yi.android.utils.android.ImageLoader.getInstance(context,R.drawable.defalutImage).displayImage(model.getLittleUrl(),((ImageHolder)holder).image);
    }

    @Override
    public int getItemCount() {
        return item.size();
    }


    class ImageHolder extends BaseAutoGridHolder{

        @Bind(R.id.image)
        SquaredImageView image;
        public ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }



}
