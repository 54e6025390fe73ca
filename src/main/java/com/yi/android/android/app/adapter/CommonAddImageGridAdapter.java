/*
 * Backs an image grid in which the user picks up to maxLeng pictures. Each path in bitmaps gets a
 * cell with a delete button, and one extra add cell follows them. New paths are compressed through
 * TinyPicController while a progress dialog is shown, and only the compressed output paths are
 * added, skipping duplicates. Paths that start with "http" count as server images and all others
 * as local ones. getView, the click handlers and the getters all work on the same bitmaps list.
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

public class CommonAddImageGridAdapter extends BaseAdapter {
    Activity context;
    private LayoutInflater inflater;
    private List<String> bitmaps;

	private  int maxLeng=9;
    RunProgressDialog copressdialog;
    /**
     * The context is cast to Activity here, so it must be one. max sets the limit used by
     * addBitmaps and by the add cell.
     */
    public CommonAddImageGridAdapter(Context context,int max) {
        this.context = (Activity) context;
        inflater = LayoutInflater.from(context);
        this.maxLeng=max;
        bitmaps = new ArrayList<String>();
        copressdialog= DialogFacory.getInstance().createProgressRunDialog(context,"图片处理中,请耐心等候.");
    }

    /**
     * 获取Bitmaps
     */
    public List<String> getBitmaps() {
        return bitmaps;
    }

    /**
     * 添加Bitmaps
     */
    public void addBitmaps(List<String> bitmaps) {
        // Null or empty input is ignored without any message.
        if(ListUtil.isNullOrEmpty(bitmaps)){
            return;
        }
        // A batch that would push the total past maxLeng is rejected whole. For example, 7 held
        // plus 3 new with a max of 9 gives 10 > 9, so none of the 3 are added.
        if(this.bitmaps.size()+bitmaps.size()>maxLeng){
            Toast.makeText(context,"最多上传9张图片",Toast.LENGTH_SHORT).show();
            return;
        }
        String[] paths= new String[bitmaps.size()];
        bitmaps.toArray(paths);
        copressdialog.show();
        TinyPicController.getInstance().pressMore(paths, new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                // The dialog closes on success and on failure alike. A failed batch adds nothing
                // and shows no message.
                copressdialog.dismiss();
                if(isSuccess){
                    for (String path : outfile) {
                        if(!CommonAddImageGridAdapter.this.bitmaps.contains(path))
                        CommonAddImageGridAdapter.this.bitmaps.add(path);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取本地Bitmaps
     */
    public List<String> getLoalBitmaps() {
        List<String> temp = new ArrayList<String>();
        for (String bitmap : bitmaps) {
            // Any path that does not start with "http" counts as local, including relative names.
            if (!bitmap.startsWith("http")) {
                temp.add(bitmap);
            }

        }
        return temp;
    }
    /**
     * 获取服务器Bitmaps
     */
    public List<String> getSeverBitmaps() {
        List<String> temp = new ArrayList<String>();
        for (String bitmap : bitmaps) {
            if (bitmap.startsWith("http")) {
                temp.add(bitmap);
            }

        }
        return temp;
    }

    /**
     * 设置Bitmap
     */
    public void setBitmaps(List<String> bitmaps) {
        // Keeps the given list itself, so deleting a picture in the grid changes the caller's list
        // as well.
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public int getCount() {
        // One more than the number of images, for the add cell at index bitmaps.size(). The add
        // cell stays even when the limit is reached.
        return bitmaps.size()+1;
    }

    public Object getItem(int arg0) {
    	// The add cell has no backing item, so its index returns null.
    	if(arg0==bitmaps.size()){
    		return null;
    	}
        return bitmaps.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.view_choose_image_item,
                    parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.delImage = (ImageView) convertView
                    .findViewById(R.id.item_grid_image_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This branch and the next one set up the add cell in the same way: a placeholder icon, a
        // hidden delete button and a click that opens the chooser.
        if (parent.getChildCount() != position && position == bitmaps.size()) {
        	holder.image
            .setImageResource(R.drawable.icon_addpic_unfocused);
        	holder.delImage.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    // The limit applies once the number of images reaches the max; the add cell
				    // is not counted.
				    if(bitmaps.size()>=maxLeng){
				        Toast.makeText(context,"数量超出最大限制",Toast.LENGTH_SHORT).show();
				        return;
                    }
					// Asks the chooser for at most the remaining slots. For example, a max of 9
					// with 4 images held allows 5 more.
					IntentTool.openImageChooseActivity(context,new ArrayList<String>(),maxLeng-bitmaps.size());
				}
			});
        	return convertView;
        }
        if(position==bitmaps.size()){
        	holder.image
            .setImageResource(R.drawable.icon_addpic_unfocused);
        	holder.delImage.setVisibility(View.GONE);
        	convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    if(bitmaps.size()>=maxLeng){
                        Toast.makeText(context,"数量超出最大限制",Toast.LENGTH_SHORT).show();
                        return;
                    }
					IntentTool.openImageChooseActivity(context,new ArrayList<String>(),maxLeng-bitmaps.size());
				}
			});
        	return convertView;
        }
        final String path=bitmaps.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the viewer on the whole list, starting at this image.
                IntentTool.imageScan(context,(ArrayList<String>)bitmaps,position,false);
            }
        });
        // Paths that begin with "/" are loaded as local files. Anything else goes through the URL
        // loader.
        if(!path.startsWith("/")){
            ImageLoader.getInstance(context, R.drawable.default_image).displayImage(path, holder.image);
        }else{
            ImageLoader.getInstance(context, R.drawable.default_image).loadLocalImage(path, holder.image);
        }

        holder.delImage.setVisibility(View.VISIBLE);
        holder.delImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the position captured when the cell was bound from the shared list, then
                // redraws so the following cells and the add cell move back by one.
                bitmaps.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delImage;
    }
}
