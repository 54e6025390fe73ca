/*
 * Backs a grid of chosen media for a publish screen: each picked MediaModel gets a cell, plus one
 * trailing add cell, capped at maxtCount items. Media cells show the local cover and mark audio
 * with a play icon; tapping one opens a player or an image viewer. The delete badge removes its
 * item and refreshes the grid. The add cell opens a DiscoverUiController menu to shoot with the
 * camera or pick images, so the context must be a PublicDiscoverActivity. Cells are sized as
 * squares, each a third of the screen width less 50dp.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.ac.PublicDiscoverActivity;
import com.yi.android.android.app.ac.im.CameraActivity;
import com.yi.android.android.app.ac.im.DiscoverUiController;
import com.yi.android.model.MediaModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;

import java.util.ArrayList;

public class PublishAdapter extends BasePlatAdapter<MediaModel> {

    /**
     * The most items allowed. It is also the position at which the add cell is hidden.
     */
    int maxtCount = 9;

    public PublishAdapter(Context ctx) {
        super(ctx);
    }

    public int getMaxtCount() {
        return this.maxtCount;
    }

    public void setMaxtCount(int maxtCount) {
        this.maxtCount = maxtCount;
    }

    /**
     * Adds one slot for the add cell. With 3 items the count is 4: positions 0 to 2 are media and
     * position 3 is the add cell.
     */
    public int getCount() {
        return super.getCount() + 1;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_publish_choose_image_item, parent, false
            );
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delImage = (ImageView) convertView.findViewById(R.id.item_grid_image_del);
            holder.playBt = (ImageView) convertView.findViewById(R.id.playBt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset on every bind because a recycled cell may have been a media cell or
        // an add cell before.
        holder.playBt.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.delImage.setVisibility(View.VISIBLE);
        // The badge is hidden later for the add cell, so only media cells expose this removal of
        // their own position.
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getItems().remove(position);
                notifyDataSetChanged();
            }
        });

        // When the last position is bound below the limit while the parent's child count differs
        // from position, the cell is drawn as an add cell.
        // It then returns early, before the square sizing below.
        if (parent.getChildCount() != position && position == getCount() - 1 && position != maxtCount) {
            holder.delImage.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the limit again at tap time, since items may have been added after
                    // the cell was bound.
                    if (getItems().size() >= maxtCount) {
                        Toast.makeText(context, "数量超出最大限制", Toast.LENGTH_SHORT).show();

                    } else {

                        DiscoverUiController.showMenuSelect((Activity) context, ((PublicDiscoverActivity) context).driver, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, CameraActivity.class);
                                intent.putExtra("canRecord", false);
                                context.startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tells the chooser how many slots remain: with 9 allowed and 4
                                // chosen, it may return 5.
                                IntentTool.openImageChooseActivity((Activity) context, new ArrayList<String>(), maxtCount - getItems().size());
                            }
                        });
                    }
                }
            });
            return convertView;
        }
        if (position == getCount() - 1) {
            holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            holder.delImage.setVisibility(View.GONE);
            // With 9 items the count is 10 and position 9 equals maxtCount, so the add cell keeps
            // its place in the grid but is invisible.
            if (position == maxtCount) {
                holder.image.setVisibility(View.INVISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getItems().size() >= maxtCount) {
                        Toast.makeText(context, "数量超出最大限制", Toast.LENGTH_SHORT).show();

                    } else {

                        DiscoverUiController.showMenuSelect((Activity) context, ((PublicDiscoverActivity) context).driver, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, CameraActivity.class);
                                intent.putExtra("canRecord", false);
                                context.startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IntentTool.openImageChooseActivity((Activity) context, new ArrayList<String>(), maxtCount - getItems().size());
                            }
                        });
                    }
                }
            });
        } else {
            final MediaModel bitmapPath = getItems().get(position);
            ImageLoader.getInstance(context).displayLocalImage(bitmapPath.getCover(), holder.image);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items typed "audio" open the player with their path and cover; all others
                    // open an image viewer on the cover.
                    if (getItem(position).getType().equals("audio")) {
                        IntentTool.pVideo(context, getItem(position).getPath(), getItem(position).getCover());
                        return;
                    }
                    IntentTool.imageScan(context, "", bitmapPath.getCover());
                }
            });
            holder.playBt.setVisibility(bitmapPath.getType().equals("audio") ? View.VISIBLE : View.GONE);
        }
        int w = DisplayUtil.screenW(context);
        // Fits three columns after 50dp of spacing. On a 1080px screen at density 3, (1080 - 150)
        // / 3 gives square cells of 310px.
        int itemWidth = (w - DisplayUtil.dip2px(context, 50)) / 3;
        // The cast needs AbsListView params. If the cast fails or the params are null, the
        // exception is swallowed and the cell keeps its layout size.
        try {
            AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView
                    .getLayoutParams();
            param.width = itemWidth;
            param.height = itemWidth;
            convertView.setLayoutParams(param);
        } catch (Exception e) {
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delImage;
        public ImageView playBt;
    }
}
