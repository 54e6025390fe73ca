/*
 * Feeds a grid of image paths, plus a trailing add cell unless the list holds exactly count paths.
 * Image cells load remote or local files, open a full-screen viewer on tap, and show a delete
 * button whose confirm dialog passes the path to the hosting activity. The add cell opens the
 * image chooser for the remaining slots. Both constructors cast the context to Activity, so any
 * other Context throws ClassCastException.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.yi.android.R;
import com.yi.android.android.app.ac.AddOperationRecordActivity;
import com.yi.android.android.app.ac.CaseEditActivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.CreateCaseStep3Activity;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    Activity context;
    /**
     * 要加载显示的bitmap数据内容
     */
    private List<String> bitmaps;
    private boolean isServe;
    public GridAdapter(Context context, List<String> bitmaps) {
        this.context = (Activity) context;
        inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
    }

    public GridAdapter(Context context, List<String> bitmaps, int count) {
        this.context = (Activity) context;
        inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
        this.count = count;
    }

    public List<String> getBitmaps() {
        return bitmaps;
    }

    /**
     * Replaces the list reference and redraws the grid; the isServe flag is stored alongside it.
     */
    public void setBitmaps(List<String> bitmaps, boolean isServe) {
        this.bitmaps = bitmaps;
        this.isServe=isServe;
        notifyDataSetChanged();
    }

    /**
     * Upper bound on images, 9 unless the three-argument constructor sets it; the chooser limit
     * below also caps it at 9.
     */
    private int count = 9;

    public int getCount() {
        // One extra cell for the add slot unless the list has exactly count items, e.g. with count
        // 9, 4 paths give 5 cells and 9 paths give 9.
        return count == bitmaps.size() ? bitmaps.size() : bitmaps.size() + 1;
    }

    public Object getItem(int arg0) {
        // Positions run from 0 to bitmaps.size() minus 1; the add cell at bitmaps.size() has no
        // item here.
        return bitmaps == null ? null : bitmaps.get(arg0);
    }

    public long getItemId(int arg0) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }


    /**
     * ListView Item设置
     */
    private LayoutInflater inflater;

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

                convertView = inflater.inflate(R.layout.view_choose_image_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delImage = (ImageView) convertView.findViewById(R.id.item_grid_image_del);
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For the add cell, a call whose position differs from the parent's current child count
        // draws the add placeholder and returns early. Image cells always bind fully.
        if(parent.getChildCount()!=position && position==bitmaps.size()){
            holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The limit here is 9, or count when smaller. The chooser is asked for the
                    // remainder, so 4 chosen images allow up to 5 more.
                    if(bitmaps.size()>=Math.min(count,9)){
                        Toast.makeText(context,"数量超出最大限制",Toast.LENGTH_SHORT).show();
                        return;
                    }


                    IntentTool.openImageChooseActivity(context, new ArrayList<String>(), Math.min(count,9)-bitmaps.size());


                }
            });

            return convertView;
        }


        // Reached for the add cell only when the parent's child count equals position, the case
        // the block above skips. Here the image is also hidden when position equals count.
        if(position==bitmaps.size()){
            holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            if (position == count) {
                holder.image.setVisibility(View.INVISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(bitmaps.size()>=Math.min(count,9)){
                        Toast.makeText(context,"数量超出最大限制",Toast.LENGTH_SHORT).show();
                        return;
                    }


                    IntentTool.openImageChooseActivity(context, new ArrayList<String>(), Math.min(count,9)-bitmaps.size());


                }
            });
        }else{
            final String bitmapPath = bitmaps.get(position);



            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the full list and the tapped index to the viewer; the cast requires
                    // bitmaps to be an ArrayList at run time.
                    IntentTool.imageScan(context, (ArrayList<String>) bitmaps, position,false);
                }
            });

            // Paths not starting with "/" go through displayImage, and absolute file paths go
            // through loadLocalImage; both pass R.drawable.default_image to getInstance.
            if (!bitmapPath.startsWith("/")) {
                ImageLoader.getInstance(context, R.drawable.default_image).displayImage(bitmapPath, holder.image);
            } else {
                ImageLoader.getInstance(context, R.drawable.default_image).loadLocalImage(bitmapPath, holder.image);
            }
            holder.delImage.setVisibility(View.VISIBLE);
            holder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These are independent checks on the host type, so a context matching none of
                    // the four shows no dialog on delete.
                    if(context instanceof AddOperationRecordActivity){
                        DialogFacory.getInstance().createAlertDialog(context,"提示","您确认删除图片吗?","确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {




                            }
                        },null).show();

                    }
                    // Confirming hands this cell's path to the activity's deleteImage; this class
                    // never removes the path from bitmaps itself.
                    if(context instanceof CreateCaseStep3Activity){
                        DialogFacory.getInstance().createAlertDialog(context,"提示","您确认删除图片吗?","确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                ((CreateCaseStep3Activity)context).deleteImage(bitmapPath);

                            }
                        },null).show();

                    }
                    if(context instanceof CreateCaseStep1ActivityNew){
                        DialogFacory.getInstance().createAlertDialog(context,"提示","您确认删除图片吗?","确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                ((CreateCaseStep1ActivityNew)context).deleteImage(bitmapPath);

                            }
                        },null).show();

                    }
                    if(context instanceof CaseEditActivity){
                        DialogFacory.getInstance().createAlertDialog(context,"提示","您确认删除图片吗?","确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                ((CaseEditActivity)context).deleteImage(bitmapPath);

                            }
                        },null).show();

                    }


                }
            });

        }



        return convertView;
    }

    /**
     * 内部类
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView delImage;
    }
}
