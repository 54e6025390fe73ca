/*
 * Shows the user's saved favourites in a RecyclerView and handles tapping and removing them. Items
 * of type "image" or "video" use the image layout, and all other types use the default layout. A
 * tap either sends the parsed item back to CollectCaseActivity as a result, when its fromIm flag
 * is set, or opens the case or post it refers to. A long press asks for confirmation and then
 * calls CollectController to remove the favourite. The item is dropped from reslut only when the
 * reply carries code 0.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.tool.DateUtil;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.logic.CollectController;
import com.yi.android.model.BaseCollectModel;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CaseModel;
import com.yi.android.model.ShareConModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean fromNet=true;
   /**
    * Backing list for every position lookup. Code that changes it directly must call
    * notifyDataSetChanged itself.
    */
   public List<BaseCollectModel> reslut=new ArrayList<>();

    public List<BaseCollectModel> getReslut() {
        return reslut;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    /**
     * Keeps the passed list by reference, so later changes made through that reference affect this
     * adapter.
     */
    public void setReslut(List<BaseCollectModel> reslut) {
        this.reslut = reslut;
        notifyDataSetChanged();
    }

    /**
     * Appends another page of items after the existing ones and redraws the whole list.
     */
    public void appendList(List<BaseCollectModel> reslut) {
        this.reslut.addAll(reslut);
        notifyDataSetChanged();
    }

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder checks: 0 for image and
     * video items, 1 for all others.
     */
    int collectImg=0,collectDefalut=1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==collectImg){
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_collect_img,parent,false);
            return new ImageViewHodler(v);
        }else {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_collect_defalut,parent,false);
            return new DefalutViewHodler(v);
        }

    }
    /**
     * Overwrites the creator text with a label for the two known types, "cse" and "view_favorite".
     * Other types keep the plain creator name set before this call. A null type throws here.
     */
    private void setName(BaseCollectModel data,TextView name){
        if(data.getType().equals("cse")){
            name.setText(data.getCreater()+"创建的病历");
        }
        if(data.getType().equals("view_favorite")){
            name.setText(data.getCreater()+"发表的动态");
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final  BaseCollectModel data=reslut.get(position);
        // Default rows also fill in the title. Image rows leave their title view as it is.
        if(holder instanceof  DefalutViewHodler){
            DefalutViewHodler viewHolder= (DefalutViewHodler) holder;
            viewHolder.title.setText(data.getTitle());
            viewHolder.name.setText(data.getCreater());
            viewHolder.time.setText(DateUtil.showTimeText(data.getCollectDate()));
            setName(data,viewHolder.name);
            ImageLoader.getInstance(viewHolder.icon.getContext()).displayImage112(data.getIconUrl(),viewHolder.icon);
        }
        if(holder instanceof ImageViewHodler){
            ImageViewHodler viewHolder= (ImageViewHodler) holder;
            ImageLoader.getInstance(viewHolder.icon.getContext()).displayImage112(data.getIconUrl(),viewHolder.icon);
            viewHolder.name.setText(data.getCreater());
            setName(data,viewHolder.name);
            viewHolder.time.setText(DateUtil.showTimeText(data.getCollectDate()));
        }

         holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to CollectCaseActivity, so these rows only work inside that
                // activity. Its fromIm flag decides between returning the favourite and opening
                // it.
                if(((CollectCaseActivity)(holder.itemView.getContext())).fromIm){

                    // Any exception while parsing is swallowed, so the activity stays open and no
                    // result is set.
                    try {
                        // param holds the saved object as text. It is passed through HasToJson and
                        // then parsed by Gson into the model that matches the item type.
                        String jsonSt=data.getParam();
                        jsonSt= GsonTool.HasToJson(jsonSt);
                        Intent i=new Intent();
                        if(data.getType().equals("cse")){
                            CaseModel m=GsonTool.jsonToEntity(jsonSt,CaseModel.class);
                            // Both types use the extra key "m". An item of any other type is still
                            // returned with RESULT_OK but with no extra.
                            i.putExtra("m",m);
                        }
                        if(data.getType().equals("view_favorite")){
                            ShareConModel m=GsonTool.jsonToEntity(jsonSt,ShareConModel.class);
                            i.putExtra("m",m);
                        }
                        ((CollectCaseActivity)(holder.itemView.getContext())).setResult(Activity.RESULT_OK,i);
                        ((CollectCaseActivity)(holder.itemView.getContext())).finish();
                    }catch (Exception e){

                    }
                }else{
                    // A case opens its detail screen by id, and a post opens the information
                    // screen with its value. A parse error in either branch is ignored, and the
                    // tap does nothing.
                    String jsonSt=data.getParam();
                    jsonSt= GsonTool.HasToJson(jsonSt);
                    if(data.getType().equals("cse")){
                        try {
                            CaseModel m=GsonTool.jsonToEntity(jsonSt,CaseModel.class);
                            IntentTool.startCaseDetail(holder.itemView.getContext(),m.getId(),true);
                        }catch (Exception e){

                        }
                    }
                    if(data.getType().equals("view_favorite")) {

                        try {
                            ShareConModel m = GsonTool.jsonToEntity(jsonSt,ShareConModel.class);
                            IntentTool.information(holder.itemView.getContext(),m.getValue());
                        } catch (Exception e) {

                        }
                    }

                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The removal request starts only after the confirm button has dismissed the
                // dialog.
                final  SelectDialog dialog=new SelectDialog(holder.itemView.getContext());
                dialog.setMessage("是否取消这条收藏");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        CollectController.getInstance().quit(new ViewNetCallBack() {
                            @Override
                            public void onConnectStart(Object tag) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }

                            @Override
                            public void onFail(Exception exception, Object tag, String desc) {

                            }

                            @Override
                            public void onData(Serializable response, int total, boolean isMore, Object tag) {
                                // Code 0 means the removal succeeded, so the item is removed from
                                // reslut with remove(Object) and the list redraws. Any other code
                                // shows the message from the reply.
                                BaseModel m=(BaseModel)response;
                                if(m.getCode()==0){
                                    reslut.remove(data);
                                    notifyDataSetChanged();
                                }else{
                                    Toast.makeText(v.getContext(),m.getMessage(),Toast.LENGTH_LONG).show();
                                }
                            }
                        },reslut.get(position).getId());
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    /**
     * Maps the item's type string to a view type: "image" and "video" give collectImg, and
     * anything else gives collectDefalut. A null type makes the switch throw.
     */
    @Override
    public int getItemViewType(int position) {
        int resu=0;
        String type=reslut.get(position).getType();
        switch (type){
            case "image":
                resu=collectImg;break;
            case "video":
                resu=collectImg;break;
            default:resu=collectDefalut;break;
        }

        return resu;
    }

    @Override
    public int getItemCount() {
        return reslut.size();
    }

    /**
     * Looks up its child views once at creation, so binding needs no further findViewById calls.
     */
    public class ImageViewHodler extends RecyclerView.ViewHolder{
       View view;
        ImageView icon;
        TextView name;
        TextView time;
        TextView title;
       public ImageViewHodler(View itemView) {
           super(itemView);
           view=itemView;
           icon=(ImageView)view.findViewById(R.id.icon);
           name=(TextView)view.findViewById(R.id.name);
           time=(TextView)view.findViewById(R.id.time);
           title=(TextView)view.findViewById(R.id.title);
       }
   }




    /**
     * Holds the same views as ImageViewHodler but is built from the default layout, where the
     * title is filled in.
     */
    public class DefalutViewHodler extends RecyclerView.ViewHolder{

        View view;
        ImageView icon;
        TextView name;
        TextView time;
        TextView title;
        public DefalutViewHodler(View itemView) {
            super(itemView);
            view=itemView;
            icon=(ImageView)view.findViewById(R.id.icon);
            name=(TextView)view.findViewById(R.id.name);
            time=(TextView)view.findViewById(R.id.time);
            title=(TextView)view.findViewById(R.id.title);
        }
    }
}
