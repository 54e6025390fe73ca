/*
 * Pages the emoji images bundled in the assets "emotion" folder for a ViewPager-style picker. The
 * constructor decodes every asset once, then splits the emojis into pages of pageSize, each page
 * backed by its own grid adapter. A delete key is appended at the end of most pages. getView shows
 * a page's grid and forwards taps to the OnEmojiItemClick callback, which receives the tapped
 * SystemEmoji. This can be an emoji, or the delete key, which has index -1 and isDele true.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.view.emoji.EmojiView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemEmojiAdapter extends RecyclingPagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    List<SystemEmoji> res;
    HashMap<Integer, SystemItemAdapter> itemAdapter;
    /**
     * Emojis per page. The grid holds one more cell on pages that end with a delete key.
     */
    int pageSize = 13;
    EmojiView.OnEmojiItemClick clickCallBack;

    /**
     * May be set after construction, because the tap listener reads the field at click time.
     */
    public void setClickCallBack(EmojiView.OnEmojiItemClick clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public SystemEmojiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        res = new ArrayList<>();
        itemAdapter = new HashMap<>();
        initPage();
        notifyDataSetChanged();
    }

    /**
     * The page count is the emoji count divided by pageSize, rounded up. For example, 27 emojis
     * make 27/13 = 2, plus 1 for the remainder of 1, so 3 pages. No emojis means 0 pages.
     */
    @Override
    public int getCount() {
        int size = res.size();
        if (size == 0){
            return size;
        } else if(size % pageSize == 0){
            return size / pageSize;
        } else {
            return size / pageSize + 1;
        }
    }

    /**
     * Fills res and itemAdapter, and runs once from the constructor. Any exception while reading
     * assets ends the loading loop, keeping the emojis decoded so far, and paging still runs over
     * those.
     */
    public void initPage() {
        try{
            AssetManager as =  context.getAssets();
            String[] img = as.list("emotion");
            for(int i = 0; i < img.length; i++){
                InputStream is = as.open("emotion/" + img[i]);
                Bitmap d = BitmapFactory.decodeStream(is);
                is.close();
                Matrix matrix = new Matrix();
                // An identity matrix gives a full-size copy of the decoded bitmap. The index is
                // the asset's position in the listing.
                Bitmap resizedBitmap = Bitmap.createBitmap(
                        d, 0, 0, d.getWidth(), d.getHeight(), matrix, true);
                res.add(new SystemEmoji(resizedBitmap, i, false));
            }
        } catch (Exception e){}

        // At i%13 == 0 a new page adapter starts. The delete key is added after the 13th emoji on
        // a full page, or after the last emoji overall. That check sits in the else branch, so a
        // last page holding one emoji (for example with 27 emojis, page 2 holds only i=26) gets no
        // delete key.
        for(int i = 0; i < res.size(); i++){
            if(i % pageSize == 0) {
                SystemItemAdapter systemItemAdapter = new SystemItemAdapter(context);
                itemAdapter.put(i / pageSize, systemItemAdapter);
                itemAdapter.get(i / pageSize).append(res.get(i));
            } else {
                itemAdapter.get(i / pageSize).append(res.get(i));
                if((i + 1) % pageSize == 0 || (i + 1) == res.size()){
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.face_delete);
                    itemAdapter.get(i / pageSize).append(new SystemEmoji(bitmap, -1, true));
                }
            }
        }
    }

    /**
     * The holder is stored under the R.id.viewBanner tag key, not the plain tag. The page grid is
     * swapped per position.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_system_emoji_item, null);
            holder.gv = (GridView) view.findViewById(R.id.gv);
            view.setTag(R.id.viewBanner, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.viewBanner);
        }

        holder.gv.setAdapter(itemAdapter.get(position));
        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_in, long id) {
                if(clickCallBack != null){
                    // position is the page and position_in is the cell within it. The listener is
                    // rebuilt on each bind, so it always reads the current page.
                    clickCallBack.onSysClick(itemAdapter.get(position).getItem(position_in));
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        GridView gv;
    }

    private class SystemItemAdapter extends BasePlatAdapter<SystemEmoji> {
        public SystemItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if(view == null){
                view = inflater.inflate(R.layout.adapter_emoji_sys_item, null);
            }
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setImageBitmap(getItem(position).getRes());
            // Each cell is sized to an eighth of the grid's width and a quarter of its height, a
            // layout of 8 by 4.
            view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 8, parent.getHeight() / 4));
            return view;
        }
    }

    /**
     * One grid cell: an emoji bitmap with its asset index, or the delete key, marked by isDele.
     */
    public class SystemEmoji {
        Bitmap res;
        int index;
        boolean isDele = false;

        public SystemEmoji(Bitmap res, int index, boolean isDele) {
            this.res = res;
            this.index = index;
            this.isDele = isDele;
        }

        public boolean isDele() {
            return isDele;
        }

        public Bitmap getRes() {
            return res;
        }

        public void setRes(Bitmap res) {
            this.res = res;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
