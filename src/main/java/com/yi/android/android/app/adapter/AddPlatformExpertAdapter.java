/*
 * List adapter that shows platform service experts as rows, each with an image, a name, a price
 * and a selection checkbox. getView reuses rows through ViewHolder and copies each model's fields
 * into them. It also wires the clicks: the checkbox and its surrounding layout both flip the
 * model's check flag, refresh the list and notify chanageLisener, while a tap on the row opens the
 * expert detail. Selection is kept in the models, not the views, and getCheckItmes collects the
 * models whose flag is set.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.AddPlatformServiceExpertModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;

import java.util.ArrayList;
import java.util.List;

public class AddPlatformExpertAdapter extends BasePlatAdapter<AddPlatformServiceExpertModel> {
    public AddPlatformExpertAdapter(Context context) {
        super(context);
    }
    /**
     * When true, the checkbox is hidden for a display-only list. The one-argument constructor
     * leaves it false.
     */
    boolean disPlayOnly;
    public AddPlatformExpertAdapter(Context context,boolean disPlayOnly) {
        super(context);
        this.disPlayOnly=disPlayOnly;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null ;
        // A row is inflated only when no recycled view is passed in. The holder is kept in the
        // view's tag so later calls can reuse it.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.view_platform_expert_item,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        AddPlatformServiceExpertModel model=getItem(position);
        ImageLoader.getInstance(context,R.drawable.default_image).displayImage(model.getImage(),holder.serviceImage);
        // The checked state is set from the model on every bind, because a recycled row may still
        // show another item's state.
        holder.manCheckbox.setChecked(model.isCheck());
        holder.manCheckbox.setVisibility(disPlayOnly?View.GONE:View.VISIBLE);
        holder.nameTv.setText(model.getName());
        // Appending "" makes the price a string. If the price were an int, setText would treat it
        // as a resource id instead.
        holder.priceTv.setText(model.getPrice()+"");

        // Listeners are set again on every bind, replacing those from the row's previous position.
        // Each one reads its item through getItem(position) at click time.
        holder.manCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItem(position).setCheck(!getItem(position).isCheck());
                // A full refresh redraws the checkbox from the toggled flag.
                notifyDataSetChanged();

                if(chanageLisener!=null){
                    chanageLisener.onChanage();
                }
            }
        });

        holder.manCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItem(position).setCheck(!getItem(position).isCheck());
                notifyDataSetChanged();

                if(chanageLisener!=null){
                    chanageLisener.onChanage();
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startExpertDetailWithoutDiag(context,getItem(position).getExpertId());
            }
        });

        return convertView;
    }

    /**
     * Returns a new list in adapter order, which is empty when nothing is checked.
     */
    public List<AddPlatformServiceExpertModel> getCheckItmes(){
        List<AddPlatformServiceExpertModel> list=new ArrayList<AddPlatformServiceExpertModel>();

        for(AddPlatformServiceExpertModel model:getItems()){
            if(model.isCheck()){
                list.add(model);
            }
        }
        return list;
    }
    class ViewHolder{
        @Bind(R.id.manCheckbox)
        CheckBox manCheckbox;
        @Bind(R.id.serviceImage)
        ImageView serviceImage;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.priceTv)
        TextView priceTv;
        @Bind(R.id.manCheckboxLayout)
        View manCheckboxLayout;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this,convertView);
        }
    }


    /**
     * Called after any toggle made through the checkbox or its layout.
     */
    public interface OnChanageLisener{
        public void onChanage();

    }

    /**
     * Optional. When null, toggles are simply not reported.
     */
    OnChanageLisener chanageLisener;

    public void setChanageLisener(OnChanageLisener chanageLisener) {
        this.chanageLisener = chanageLisener;
    }
}
