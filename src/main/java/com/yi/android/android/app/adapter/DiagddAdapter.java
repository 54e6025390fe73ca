/*
 * Turns each DiagModel into a view_diag_item list row and reacts to taps on that row. getView
 * reuses rows through a holder kept in the view's tag. It colours the state label and shows at
 * most one action bar for the request state, then rebinds every click listener to the current
 * item. Cancel works only after setToastDiag has supplied a confirmation dialog; confirming sends
 * DiagController.cancle and, on success, marks the item cancelled and tells the rest of the app.
 * The listeners cast context to BaseActivity, and proxy pay casts it to GroupDiagTabActivity, so
 * the adapter needs such a host.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.adapter.BasePlatAdapter;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.GroupDiagTabActivity;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.android.app.view.window.PayBottomWindowManager;
import com.yi.android.configer.enums.DiagStatus;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.model.DiagModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;

public class DiagddAdapter  extends BasePlatAdapter<DiagModel> {

    public DiagddAdapter(Context context) {
        super(context);
    }
    /**
     * Confirmation dialog shared by all rows. While it is null, the cancel button does nothing.
     */
    SelectDialog toastDiag;


    public void setToastDiag(SelectDialog diag){
        this.toastDiag=diag;
    }

    /**
     * The holder is created once per inflated row and then read back from the tag. Only data and
     * listeners are reapplied on each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the layout params from the list without attaching
            // the row, because the list adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_diag_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model is final so that the click listeners below can capture it. Setting the
        // listeners again on every call keeps a recycled row pointing at its current item.
        final DiagModel model = getItem(position);
        ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getExt_fromAvatar(), holder.fromImage);
        ImageLoader.getInstance(context, R.drawable.head_me).displayImage(model.getExt_toAvatar(), holder.toImage);
        holder.fromName.setText(model.getFromName());
        holder.toName.setText(model.getToName());
        holder.time.setText(model.getCreateTime());


        // With no state, the label and both action bars are hidden.
        if(model.getReqState()==null){
            holder.orderStates.setTextColor(Color.parseColor("#a6a6a6"));
            holder.orderStates.setVisibility(View.GONE);
            holder.waitStatePayLayout.setVisibility(View.GONE);
            holder.waitStateDiagayout.setVisibility(View.GONE);

        }else {
            // Both bars are hidden before the switch so a recycled row keeps neither. For example,
            // a row last bound to a WAITPAY item and reused for a DIAGED one has its pay bar
            // hidden here and never shown again.
            holder.orderStates.setVisibility(View.VISIBLE);
            holder.waitStatePayLayout.setVisibility(View.GONE);
            holder.waitStateDiagayout.setVisibility(View.GONE);
            holder.orderStates.setText(model.getReqState().getText());
            switch (model.getReqState()){
                case WAITPAY:
                    holder.orderStates.setTextColor(Color.parseColor("#ff3b30"));
                    holder.waitStatePayLayout.setVisibility(View.VISIBLE);
                    break;
                case WAITDIAG:
                    // The diagnose bar appears only on waiting orders that the current user did
                    // not create.
                    if(!model.isFromMeCreate()){
                        holder.waitStateDiagayout.setVisibility(View.VISIBLE);
                    }
                    holder.orderStates.setTextColor(Color.parseColor("#f19226"));
                    break;
                case DIAGED:
                    holder.orderStates.setTextColor(Color.parseColor("#687fed"));
                    break;
                case CANCLE:
                    holder.orderStates.setTextColor(Color.parseColor("#a6a6a6"));
                    break;
                default:
                    holder.orderStates.setTextColor(Color.parseColor("#a6a6a6"));
                    break;
            }
        }

        holder.serviceCity.setText(model.getAdrress());
        holder.hospital.setText(model.getExt_caseHospName());
        holder.serviceName.setText(model.getPatientName());
        holder.serviceSex.setText(model.getExt_patientGender());
        holder.serviceAge.setText(model.getExt_patientAge()+"岁");
        holder.serviceOperation.setText(model.getExt_surgeryName());


        // The dialog's confirm listener is replaced on every tap, so confirming always acts on the
        // row tapped most recently.
        holder.cacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(toastDiag!=null){
                    ((BaseActivity)context).writeChildTextViewCach(v);

                    toastDiag.show();
                    toastDiag.onSureClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View vv) {

                            // The id comes from getItem(position) when the user confirms, not from
                            // the captured model.
                            DiagController.getInstance().cancle(new ViewNetCallBack() {
                                @Override
                                public void onConnectStart(Object connettag) {
                                }

                                @Override
                                public void onConnectEnd() {
                                }

                                @Override
                                public void onFail(Exception error, Object connettag, String message) {
                                    toastDiag.dismiss();
                                }


                                @Override
                                public void onData(Serializable data, int tag, boolean isCach, Object connettag) {
                                    UMController.getInstance().count(UMController.diag_lv_cancle);
                                    if(JsonTool.getInt(connettag.toString(),"code")==0){
                                        // On code 0 the local item is marked cancelled and the
                                        // list redraws. A DiagListEvent and the "com.diag.count"
                                        // broadcast then tell other screens.
                                        model.setReqState(DiagStatus.CANCLE.getStatus());
                                        notifyDataSetChanged();
                                        EventManager.getInstance().post(new DiagListEvent());
                                        context.sendBroadcast(new Intent("com.diag.count"));

                                        toastDiag.dismiss();
                                    }else{
                                        Toast.makeText(context, JsonTool.getString(connettag.toString(),"message"),Toast.LENGTH_LONG).show();
                                        toastDiag.dismiss();
                                    }
                                }
                            },getItem(position).getId());
                        }
                    });

                }

            }
        });

        // Records the pay count, opens payment for this model, then calls writeChildTextViewCach
        // on the tapped view.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMController.getInstance().count(UMController.diag_lv_pay);

                IntentTool.diagPay(context, model);

                ((BaseActivity)context).writeChildTextViewCach(v);
            }
        });

        // The bottom pay window anchors on GroupDiagTabActivity's window view and is given the
        // order id. It throws a ClassCastException under any other host.
        holder.personPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMController.getInstance().count(UMController.diag_lv_replace_pay);

                PayBottomWindowManager.getInstance().setParentAc(context);
                PayBottomWindowManager.getInstance().show(((GroupDiagTabActivity) context).getWindowView(), model.getId());
                ((BaseActivity)context).writeChildTextViewCach(v);
            }
        });
        holder.personDiag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap is counted under diag_detail_replace_pay before the order's report
                // opens.
                UMController.getInstance().count(UMController.diag_detail_replace_pay);

                IntentTool.diagReport(context,model.getId());
                ((BaseActivity)context).writeChildTextViewCach(v);
            }
        });
        // A tap on the whole row opens the order detail. The order id is also written to the
        // host's cache under the diag_lv_click string key.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMController.getInstance().count(UMController.diag_lv_item_click);

                IntentTool.diagDetail(context, model.getId());
                ((BaseActivity)context).writeCach(R.string.diag_lv_click,model.getId());

            }
        });

        return convertView;
    }


    /**
     * The fields are filled by the generated binder when the constructor calls ButterKnife.bind.
     */
    class ViewHolder {
        @Bind(R.id.fromImage)
        ImageView fromImage;
        @Bind(R.id.toImage)
        ImageView toImage;
        @Bind(R.id.fromName)
        TextView fromName;
        @Bind(R.id.toName)
        TextView toName;
        @Bind(R.id.orderStates)
        TextView orderStates;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.serviceCity)
        TextView serviceCity;
        @Bind(R.id.hospital)
        TextView hospital;
        @Bind(R.id.serviceName)
        TextView serviceName;
        @Bind(R.id.serviceSex)
        TextView serviceSex;
        @Bind(R.id.serviceOperation)
        TextView serviceOperation;
        @Bind(R.id.serviceAge)
        TextView serviceAge;
        @Bind(R.id.waitStatePayLayout)
        View waitStatePayLayout;
        @Bind(R.id.waitStateDiagayout)
        View waitStateDiagayout;
        @Bind(R.id.cacle)
        View cacle;
        @Bind(R.id.pay)
        View pay;
        @Bind(R.id.personPay)
        View personPay;
        @Bind(R.id.personDiag)
        View personDiag;
        @Bind(R.id.d1)
        View d1;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
