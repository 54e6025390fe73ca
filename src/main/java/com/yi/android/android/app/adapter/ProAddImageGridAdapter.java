/*
 * Backs an image-picking grid: the list holds image paths or http URLs, and the grid always shows
 * one extra tile after them that opens an image chooser. New picks go through addBitmaps, which
 * compresses them in a batch behind a progress dialog and appends the results once the callback
 * reports success. Tapping an image opens a viewer over the whole list, and its delete badge
 * removes it; setOnlyShowImg hides the badge and makes the add tile transparent. getLoalBitmaps
 * and getSeverBitmaps split the list by whether an entry starts with "http".
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.yi.android.R;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.logic.TinyPicController;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.zxy.tiny.callback.FileBatchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: ProAddImageGridAdapter
 * Description: 没有上传添加图片
 */
public class ProAddImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> bitmaps;
    /**
     * Upper bound on entries; the constructor overwrites the default of 9, and both addBitmaps and
     * the add tile check against it.
     */
    private int maxLeng = 9;
    boolean isOnlyShowImg = false;
    Activity context;
    /**
     * Created once in the constructor and shown while a compression batch runs; the callback
     * dismisses it whether or not the batch succeeded.
     */
    RunProgressDialog copressdialog;

    public ProAddImageGridAdapter(Context context, int maxLeng) {
        // The context is cast to Activity, so a plain Context fails here with a
        // ClassCastException.
        this.context = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.maxLeng = maxLeng;
        bitmaps = new ArrayList<>();
        copressdialog = DialogFacory.getInstance().createProgressRunDialog(context, "图片处理中,请耐心等候.");
    }

    public List<String> getBitmaps() {
        return this.bitmaps;
    }

    public void setOnlyShowImg(boolean isShowImg) {
        this.isOnlyShowImg = isShowImg;
    }

    /**
     * A null or empty list is ignored. A batch that would push the count past maxLeng is rejected
     * whole, not trimmed: with 7 held, a max of 9 and 3 picked, 7 + 3 = 10 > 9, so nothing is
     * added.
     */
    public void addBitmaps(List<String> list) {
        if (ListUtil.isNullOrEmpty(list)) {
            return;
        }
        if (bitmaps.size() + list.size() > maxLeng) {
            Toast.makeText(context, "最多上传9张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] ss = new String[list.size()];
        list.toArray(ss);

        copressdialog.show();
        TinyPicController.getInstance().pressMore(ss, new FileBatchCallback() {
            @Override
            public void callback(boolean b, String[] strings, Throwable throwable) {
                // On success each compressed path is appended unless already present; on failure
                // the list stays as it was and no refresh is made.
                copressdialog.dismiss();
                if(b){
                    for (String s : strings) {
                        if (!bitmaps.contains(s)) {
                            bitmaps.add(s);
                        }
                    }
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Entries not starting with "http" count as local paths, and getSeverBitmaps below keeps the
     * rest, so the two results together cover every entry; each call builds a new list, so
     * changing it leaves the adapter untouched.
     */
    public List<String> getLoalBitmaps() {
        List<String> list = new ArrayList<>();
        for (String map : bitmaps) {
            if (!map.startsWith("http")) {
                list.add(map);
            }
        }
        return list;
    }

    public List<String> getSeverBitmaps() {
        List<String> list = new ArrayList<>();
        for (String map : bitmaps) {
            if (map.startsWith("http")) {
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Stores the caller's list itself, so later additions and deletions made by this adapter also
     * change the caller's list.
     */
    public void setBitmaps(List<String> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra 1 is the add tile, which always sits at index bitmaps.size(); with 3 images
        // the grid has 4 cells and cell 3 is the tile.
        return bitmaps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == bitmaps.size()) {
            return null;
        } else {
            return bitmaps.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_choose_image_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
            holder.delImage = (ImageView) view.findViewById(R.id.item_grid_image_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both this branch and the next render the add tile: no delete badge, and a click that
        // opens the chooser for the remaining slots, e.g. a max of 9 with 4 held asks for up to 5.
        if (parent.getChildCount() != position && position == bitmaps.size()) {
            holder.image.setImageResource(isOnlyShowImg ? R.drawable.transparence : R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmaps.size() >= maxLeng) {
                        Toast.makeText(context, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> temp = new ArrayList<>();
                        IntentTool.openImageChooseActivity(context, temp, maxLeng - bitmaps.size());
                    }
                }
            });
        } else if (position == bitmaps.size()) {
            holder.image.setImageResource(isOnlyShowImg ? R.drawable.transparence : R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmaps.size() >= maxLeng) {
                        Toast.makeText(context, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> temp = new ArrayList<>();
                        IntentTool.openImageChooseActivity(context, temp, maxLeng - bitmaps.size());
                    }
                }
            });
        } else {
            String item = bitmaps.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTool.imageScan(context, (ArrayList) bitmaps, position, false);
                }
            });
            // Entries starting with "/" load as local files; anything else, such as an http URL,
            // goes through the network loader.
            if (!item.startsWith("/")) {
                ImageLoader.getInstance(context, R.drawable.default_image).displayImage(item, holder.image);
            } else {
                ImageLoader.getInstance(context, R.drawable.default_image).loadLocalImage(item, holder.image);
            }
            holder.delImage.setVisibility(isOnlyShowImg ? View.GONE : View.VISIBLE);

            holder.delImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bitmaps.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delImage;
    }
}
