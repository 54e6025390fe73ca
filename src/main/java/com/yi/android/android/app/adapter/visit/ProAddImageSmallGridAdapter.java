/*
 * Backs a grid of picked photos, stored as path strings and capped at maxLeng, with a trailing add
 * tile while there is room. New images come in through addBitmaps, which compresses the batch
 * behind a progress dialog and appends the output paths once the callback reports success. Paths
 * beginning with http count as server images and all others as local, so getLoalBitmaps and
 * getSeverBitmaps split the same list in two. getView draws either the add tile, which opens the
 * image chooser for the remaining slots, or an image cell, whose tap opens the viewer and whose
 * delete button removes that entry.
 */
package com.yi.android.android.app.adapter.visit;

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

public class ProAddImageSmallGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds local file paths and http URLs in display order; each cell position below its size
     * maps to the same index here.
     */
    private List<String> bitmaps;
    /**
     * Upper bound on held images; the constructor always replaces this default.
     */
    private int maxLeng = 9;
    /**
     * When true the grid only displays: the add tile turns transparent and ignores taps, and
     * delete buttons are hidden.
     */
    boolean isOnlyShowImg = false;
    Activity context;
    RunProgressDialog copressdialog;

    public ProAddImageSmallGridAdapter(Context context, int _maxLeng) {
        // The cast throws ClassCastException unless the caller passes an Activity.
        this.context = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.maxLeng = _maxLeng;
        bitmaps = new ArrayList<String>();
        // One dialog is built up front and reused by every addBitmaps call.
        copressdialog = DialogFacory.getInstance().createProgressRunDialog(context, "图片处理中,请耐心等候.");
    }

    public List<String> getBitmaps() {
        return bitmaps;
    }

    public void setOnlyShowImg(boolean isOnlyShowImg) {
        this.isOnlyShowImg = isOnlyShowImg;
    }

    public void addBitmaps(List<String> imagePaths) {
        if (ListUtil.isNullOrEmpty(imagePaths))
            return;
        // The whole batch is refused if it would overflow: with 7 held, maxLeng 9 and 3 new paths,
        // 10 > 9 shows the toast and nothing is added.
        if (bitmaps.size() + imagePaths.size() > maxLeng) {
            Toast.makeText(context, "最多上传9张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] strings = new String[imagePaths.size()];
        imagePaths.toArray(strings);
        // The dialog stays up until the compression callback runs, which dismisses it whether or
        // not compression succeeded.
        copressdialog.show();
        TinyPicController.getInstance().pressMore(strings, new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfiles, Throwable t) {
                copressdialog.dismiss();
                if (isSuccess) {
                    for (String path : outfiles) {
                        // Output paths already in the list are skipped; on failure nothing is
                        // added and the grid is not refreshed.
                        if (!bitmaps.contains(path)) bitmaps.add(path);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns a new list of entries not starting with http, in list order; together with
     * getSeverBitmaps it partitions bitmaps.
     */
    public List<String> getLoalBitmaps() {
        List<String> loals = new ArrayList<>();
        for (String path : bitmaps) {
            if (!path.startsWith("http")) {
                loals.add(path);
            }
        }
        return loals;
    }

    public List<String> getSeverBitmaps() {
        List<String> serverPaths = new ArrayList<>();
        for (String path : bitmaps) {
            if (path.startsWith("http")) {
                serverPaths.add(path);
            }
        }
        return serverPaths;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the grid; otherwise the passed list
     * itself becomes the backing list, and removals made here change the caller's list.
     */
    public void setBitmaps(List<String> _bitmaps) {
        if (ListUtil.isNullOrEmpty(_bitmaps))
            return;
        this.bitmaps = _bitmaps;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView image, delImage;
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile unless full: 3 images with maxLeng 9 give 4 cells, while
        // 9 images give exactly 9.
        return bitmaps.size() == maxLeng ? bitmaps.size() : bitmaps.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add tile sits at the position equal to the list size and has no item, so it yields
        // null.
        return i == bitmaps.size() ? null : bitmaps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_choose_image_small_item, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
            holder.delImage = (ImageView) view.findViewById(R.id.item_grid_image_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both add-tile branches draw and wire the cell the same way and return early, so the
        // delete wiring below runs only for image cells.
        if (viewGroup.getChildCount() != position && position == bitmaps.size()) {
            holder.image.setImageResource(isOnlyShowImg ? R.drawable.transparence : R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOnlyShowImg) return;
                    if (bitmaps.size() >= maxLeng) {
                        Toast.makeText(context, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Asks for at most the free slots: with 4 held and maxLeng 9 the chooser is
                    // given 5.
                    IntentTool.openImageChooseActivity(context, new ArrayList<String>(), maxLeng - bitmaps.size());
                }
            });
            return view;
        } else if (position == bitmaps.size()) {
            holder.image.setImageResource(isOnlyShowImg ? R.drawable.transparence : R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOnlyShowImg) return;
                    if (bitmaps.size() >= maxLeng) {
                        Toast.makeText(context, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    IntentTool.openImageChooseActivity(context, new ArrayList<String>(), maxLeng - bitmaps.size());
                }
            });
            return view;
        } else {
            String url = bitmaps.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentTool.imageScan(context, (ArrayList<String>) bitmaps, position, false);
                }
            });
            // A leading slash marks a local file path; anything else goes through the loader's
            // display path.
            if (url.startsWith("/")) {
                ImageLoader.getInstance(context, R.drawable.default_image).loadLocalImage(url, holder.image);
            } else {
                ImageLoader.getInstance(context, R.drawable.default_image).displayImage(url, holder.image);
            }
        }
        holder.delImage.setVisibility(isOnlyShowImg ? View.GONE : View.VISIBLE);
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time, then refreshes so the remaining
                // cells are rebound to new positions.
                bitmaps.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
