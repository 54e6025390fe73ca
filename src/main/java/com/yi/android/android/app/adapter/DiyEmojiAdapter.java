/*
 * Lays out a face group's images as pages of eight, each page a GridView backed by its own
 * DiyItemAdapter. The constructor runs initPage once to split group.getImgs() into per-page
 * adapters keyed by page index. getView then attaches the matching adapter to a page and forwards
 * cell taps to the click callback. The page adapters are filled only at construction, whereas
 * getCount reads the list size on each call.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.respone.ImFaceGroup;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.view.emoji.EmojiView;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.Logger;

import java.util.HashMap;

public class DiyEmojiAdapter extends RecyclingPagerAdapter {
    HashMap<Integer, DiyItemAdapter> itemAdapter;
    /**
     * Items per page; getCount and initPage both divide by this value.
     */
    int pageSize = 8;
    private Context context;
    private LayoutInflater inflater;
    ImFaceGroup group;

    /**
     * The tap listener reads this field when a tap happens, so a callback set after pages are
     * shown still receives later taps.
     */
    public void setClickCallBack(EmojiView.OnEmojiItemClick clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    EmojiView.OnEmojiItemClick clickCallBack;

    public DiyEmojiAdapter(Context context, ImFaceGroup group) {

        this.context = context;
        this.group = group;
        inflater = LayoutInflater.from(context);
        itemAdapter = new HashMap<>();
        initPage();
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Ceiling of size divided by pageSize: 0 images give 0 pages, 16 give 2, 17 give 3.
        int i = group.getImgs().size();
        if(i==0){
            return i;
        }else if (i % pageSize == 0) {
            return i / pageSize;

        } else {
            return i / pageSize + 1;
        }
    }


    public void initPage() {
        for (int i = 0; i < group.getImgs().size(); i++) {
            // A new page adapter is made at each multiple of pageSize, so indices 0 to 7 go to
            // page 0 and index 8 starts page 1. The append below relies on that put having already
            // run for the current page.
            if (i % pageSize == 0) {

                DiyItemAdapter pageGridAdapter = new DiyItemAdapter(context);
                itemAdapter.put(i / pageSize, pageGridAdapter);

            }


            itemAdapter.get(i / pageSize).append(group.getImgs().get(i));
            Logger.e(group.getImgs().get(i).getName() + "  *(*****");

        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup container) {


        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root attributes are not turned into
            // layout params here.
            convertView = inflater.inflate(R.layout.adapter_diy_emoji_item, null);
            holder.gv = (GridView) convertView.findViewById(R.id.gv);
            // The holder is stored under the R.id.viewBanner key rather than the plain tag, and
            // read back with the same key.
            convertView.setTag(R.id.viewBanner, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.viewBanner);
        }


        holder.gv.setAdapter(itemAdapter.get(position));


        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if (clickCallBack != null) {
                    // position is the page index captured from getView and position1 the cell
                    // within that page, so page 1, cell 2 maps to image index 10.
                    clickCallBack.onDiyClick(itemAdapter.get(position).getItem(position1));

                }
            }
        });





        return convertView;
    }


    private static class ViewHolder {
        GridView gv;
    }


    /**
     * Grid adapter for one page's faces, using the outer class's inflater and context to build its
     * cells.
     */
    private class DiyItemAdapter extends BasePlatAdapter<ImFaceGroup.ImFace> {


        public DiyItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;


            if (view == null) {
                view = inflater.inflate(R.layout.adapter_emoji_diy_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();

            }
            ImageLoader.getInstance(context).displayLocalImageCenterInside1(getItem(i).getUrl(), holder.image);
            holder.tv.setText(getItem(i).getName());
            // Cells take a quarter of the grid's width and three eighths of its height in integer
            // pixels, e.g. a 400 by 320 grid gives 100 by 120 cells.
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(viewGroup.getWidth()/4, viewGroup.getHeight()*3/8);
            view.setLayoutParams(params);

            return view;
        }

        /**
         * Holds the cell's image and name views, found once when the cell view is inflated.
         */
        class ViewHolder {
            ImageView image;
            TextView tv;

            public ViewHolder(View view) {
                image=(ImageView) view.findViewById(R.id.iv);
                tv = (TextView) view.findViewById(R.id.tv);

            }


        }
    }

}
