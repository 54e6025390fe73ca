/*
 * Backs a grid for choosing up to nine images for upload, holding each image as a path string that
 * is either a local file or an "http" address. When editing is on, two extra cells follow the
 * images: an add cell that opens the image chooser, then a sample cell that shows an example
 * picture. New paths go through addBitmaps, which checks the limit, shows a progress dialog,
 * compresses the files in one batch and appends the outputs when the callback arrives.
 * getLoalBitmaps and getSeverBitmaps split the same list by the "http" prefix so callers can
 * handle the two groups apart.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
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
 * 添加图片 图片列表
 */

public class AuthAddImageGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Image paths in display order; entries starting with "http" count as server images, all
     * others as local files.
     */
    private List<String> bitmaps;
    Activity context;
    /**
     * Cap on the total image count, checked both in addBitmaps and when the add cell is tapped.
     */
    private int maxLeng = 9;
    /**
     * Created once in the constructor and reused for every batch compression.
     */
    RunProgressDialog copressdialog;

    public AuthAddImageGridAdapter(Context context) {
        // The cast means the adapter must be built with an Activity, because the chooser and
        // viewer intents are started from it.
        this.context = (Activity) context;
        inflater = LayoutInflater.from(context);
        bitmaps = new ArrayList<>();
        copressdialog = DialogFacory.getInstance().createProgressRunDialog(context, "图片处理中,请耐心等候.");
    }

    public List<String> getBitmaps() {
        return bitmaps;
    }

    public void addBitmaps(List<String> path){
        if(ListUtil.isNullOrEmpty(path)){
            return;
        }
        // The whole batch is rejected if it would pass the cap, so nothing is added: 7 existing
        // plus 3 new is 10 and is refused, while 7 plus 2 is 9 and goes ahead.
        if((bitmaps.size()+path.size())>maxLeng){
            Toast.makeText(context,"最多上传" + maxLeng + "张图片",Toast.LENGTH_SHORT).show();
            return;
        }
        String[] imagesPath = new String[path.size()];
        path.toArray(imagesPath);
        // Compression runs asynchronously, and the list only changes once the callback arrives.
        copressdialog.show();
        TinyPicController.getInstance().pressMore(imagesPath,new FileBatchCallback(){
            @Override
            public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                // The dialog is dismissed whether or not compression succeeded; on failure nothing
                // is added and no message is shown.
                copressdialog.dismiss();
                if(isSuccess){
                    for(String s :outfile){
                        // Output paths already in the list are skipped, so a batch can add fewer
                        // images than were chosen.
                        if(!bitmaps.contains(s)){
                            bitmaps.add(s);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

    }
    /**
     * Builds a new list of the non-"http" entries in their current order, leaving the adapter's
     * list unchanged.
     */
    public  List<String> getLoalBitmaps(){
        List<String> goal = new ArrayList<>();
        for(String  s : bitmaps){
            if(!s.startsWith("http")){
                goal.add(s);
            }
        }
        return goal;
    }

    public  List<String> getSeverBitmaps(){
        List<String> goal = new ArrayList<>();
        for(String  s : bitmaps){
            if(s.startsWith("http")){
                goal.add(s);
            }
        }
        return goal;
    }


    /**
     * Stores the given list itself rather than a copy, so later deletes and additions change the
     * caller's list too.
     */
    public void setBitmaps(List<String> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    /**
     * Controls whether the add and sample cells appear and whether each image shows its delete
     * button.
     */
    boolean editAble = true;

    public void setEditAble(boolean t) {
        editAble = t;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With three images and editing on there are five cells: 0 to 2 are images, 3 is the add
        // cell and 4 is the sample cell.
        return editAble == true ? bitmaps.size() + 2 : bitmaps.size();
    }

    @Override
    public Object getItem(int position) {

        // The add cell has no item and returns null; every other position indexes the path list.
        return position == bitmaps.size() ? null : bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    String exampleUrl = "http://img.sample-site.example/dft/ver/example.jpg";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_choose_image_item1, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delImage = (ImageView) convertView.findViewById(R.id.item_grid_image_del);
            holder.sampleTv = (TextView) convertView.findViewById(R.id.sampleTv);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled view may last have shown another cell type, so the delete button, sample
        // label and image are reset before binding.
        holder.delImage.setVisibility(View.GONE);
        holder.sampleTv.setVisibility(View.GONE);
        holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
        if (position == bitmaps.size()) {
            ImageLoader.getInstance(context, R.drawable.default_image).displayDrawableLocalImage(R.drawable.icon_addpic_unfocused, holder.image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmaps.size() >= maxLeng) {
                        Toast.makeText(context, "最多上传" + maxLeng + "张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The chooser is limited to the remaining slots; with four images it may
                        // return up to five.
                        IntentTool.openImageChooseActivity(context, new ArrayList<String>(), maxLeng - bitmaps.size());
                    }

                }
            });
        } else {
            // The sample cell is the one right after the add cell and only exists when editing is
            // on.
            if((position-1)==bitmaps.size()){
                holder.sampleTv.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(exampleUrl);
                        IntentTool.imageScan(context,urls,0,false,false);
                    }
                });
                ImageLoader.getInstance(context,R.drawable.default_image).displayImage(exampleUrl,holder.image);
            }else{
                String path = bitmaps.get(position);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer on the whole list, starting at the tapped image.
                        IntentTool.imageScan(context,(ArrayList<String>)bitmaps,position,false);
                    }
                });
                // Paths beginning with "/" are loaded from local storage; anything else is loaded
                // as a URL.
                if (!path.startsWith("/")) {
                    ImageLoader.getInstance(context, R.drawable.default_image).displayImage(path, holder.image);
                } else {
                    ImageLoader.getInstance(context, R.drawable.default_image).loadLocalImage(path, holder.image);
                }
                if(editAble){
                    holder.delImage.setVisibility(View.VISIBLE);
                }else{
                    holder.delImage.setVisibility(View.GONE);
                }
                holder.delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the cell was bound, then refreshes
                        // so every cell is rebound with new positions.
                        bitmaps.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delImage;
        public TextView sampleTv;
    }
}
