/*
 * Lists visit templates in a RecyclerView, with one row layout showing each title. A tap either
 * hands the template back to VisitModelListActivity when fromCase is 1 or opens the template
 * screen by id. A long press on a template whose isYS is false offers deletion, which asks the
 * server through VisitController and drops the row from reslut only after a successful reply.
 * reslut is both the list shown and the one changed by deletion.
 */
package com.yi.android.android.app.adapter.visit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.follow.VisitModelListActivity;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitTempModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<VisitTempModel> getReslut() {
        return reslut;
    }

    boolean fromNet = true;
    int fromCase = 0;//0//正常展示//1//选择回填//
    public List<VisitTempModel> reslut = new ArrayList<>();

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    /**
     * Adopts the passed list itself, so later deletions remove from the caller's list too; the
     * whole list is refreshed.
     */
    public void setReslut(List<VisitTempModel> reslut) {
        this.reslut = reslut;
        notifyDataSetChanged();
    }

    /**
     * No refresh is needed: the click listeners read this field when tapped, not when bound.
     */
    public void setFromCase(int fromCase) {
        this.fromCase = fromCase;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same default layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_visit_model_defalut, parent, false);
        return new DefalutViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VisitTempModel data = reslut.get(position);


        if (holder instanceof DefalutViewHodler) {
            DefalutViewHodler hodler = (DefalutViewHodler) holder;
            hodler.title.setText(data.getTitle());

            // The type label is hidden but still filled: isYS templates read as department, others
            // as self-built.
            hodler.pTypeTv.setVisibility(View.GONE);
            if (data.isYS()) {
                hodler.pTypeTv.setText("科室");
                hodler.pTypeTv.setBackgroundResource(R.drawable.common_btn_im_patient);
            } else {
                hodler.pTypeTv.setText("自建");
                hodler.pTypeTv.setBackgroundResource(R.drawable.common_btn_im_dotor);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 calls back into the host only if the row's context is
                // VisitModelListActivity, otherwise the tap does nothing; other modes open the
                // template by id, passing true only for mode 0.
                if (fromCase == 1) {
                    if (holder.itemView.getContext() instanceof VisitModelListActivity) {
                        ((VisitModelListActivity) holder.itemView.getContext()).setClick(data);
                    }
                } else {
                    IntentTool.createVisitModel(view.getContext(), data.getId(), fromCase == 0);

                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // isYS templates cannot be deleted; returning false leaves the long press
                // unconsumed.
                if(data.isYS()) return false;
                final SelectDialog dialog = new SelectDialog(holder.itemView.getContext());
                dialog.setMessage("是否删除这条模板");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Keeps the bound object so that the removal on success targets it even if
                        // rows shift before the reply.
                        final VisitTempModel template = data;
                        // The request carries the id of the entry at this row's position, read
                        // when the user confirms.
                        VisitController.getInstance().sfModeDelete(new ViewNetCallBack() {
                            @Override
                            public void onConnectStart(Object reqCode) {

                            }

                            @Override
                            public void onData(Serializable data, int totalPage, boolean isNewData, Object reqCode) {
                                // Removes the template itself, once the server reports the
                                // delete done; a refusal leaves the row.
                                if (JsonParse.parse(reqCode.toString(), true)) {
                                    reslut.remove(template);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFail(Exception e, Object reqCode, String s) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }
                        }, reslut.get(position).getId());
                    }
                });
                dialog.show();
                // Consumes the long press so no ordinary click follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return reslut.size();
    }

    /**
     * Caches the title and type label views of the default row.
     */
    public class DefalutViewHodler extends RecyclerView.ViewHolder {
        TextView title, pTypeTv;
        View view;

        public DefalutViewHodler(View itemView) {
            super(itemView);
            view = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            pTypeTv = (TextView) itemView.findViewById(R.id.pTypeTv);
        }
    }
}
