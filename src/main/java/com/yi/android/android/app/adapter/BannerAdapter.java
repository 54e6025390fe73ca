/*
 * Supplies pages to a banner pager that loops without end: with any banners it reports
 * Integer.MAX_VALUE pages, and each page maps to a banner by position modulo the list size. Each
 * page's image view carries its real banner index in a tag. A tap records an analytics count and
 * then hands that index to the registered ClickListener.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yi.android.R;
import com.yi.android.logic.UMController;
import com.yi.android.model.BannerModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {

    public interface ClickListener {
        void click(View view, int position);
    }

    public List<BannerModel> imagePaths;
    private LayoutInflater inflater;

    private ClickListener mListener;

    private Context context;

    public BannerAdapter(Context context) {
        this.context = context;
        imagePaths = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // No banners means no pages; otherwise the page count is effectively endless so the user
        // can keep swiping in one direction.
        if (ListUtil.isNullOrEmpty(imagePaths))
            return 0;
        return Integer.MAX_VALUE;
    }

    public void setRes(List<BannerModel> res) {
        // A null or empty list is ignored and the current banners are kept.
        if (ListUtil.isNullOrEmpty(res))
            return;
        imagePaths.clear();
        imagePaths.addAll(res);
        notifyDataSetChanged();
    }


    /**
     * Looks the position up directly in the banner list without wrapping by its size, so it
     * expects a real index; an out-of-range position returns null instead of throwing.
     */
    public BannerModel getItem(int position) {
        try {
            position = position % Integer.MAX_VALUE;
            return imagePaths.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View container, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (container == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_banner_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.banner_item_iv);
            // Attached once when the view is created; it reads the index from the tag, so a
            // recycled view reports the banner it now shows. Any exception, such as no listener
            // being set, is caught and ignored.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UMController.getInstance().count(UMController.home_banner_click);
                        Integer i = Integer.parseInt(v.getTag(R.id.viewBannerImage).toString());
                        mListener.click(v,i);
                    }catch (Exception e){

                    }
                }
            });
            view.setTag(R.id.viewBanner, holder);
        } else {
            view = container;
            holder = (ViewHolder) view.getTag(R.id.viewBanner);
        }


        // Maps the endless page number to a real banner: with three banners, page 7 becomes index
        // 1.
        position = position % imagePaths.size();
        holder.imageView.setTag(R.id.viewBannerImage,position);
        try{
            ImageLoader.getInstance(context, R.drawable.default_image).displayImage(imagePaths.get(position).getCoverImage(), holder.imageView);
        }catch (Exception e){

        }

        return view;
    }

    public void setListener(ClickListener mListener) {
        this.mListener = mListener;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
