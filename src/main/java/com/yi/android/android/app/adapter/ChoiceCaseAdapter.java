/*
 * Lists CaseModel items on a picking screen. Each row shows one case's hospital, surgery, creation
 * date, patient name, age and gender, and doctor. Tapping a row returns that case to the calling
 * activity and closes it. getView inflates a row only once, keeps its ViewHolder in the view tag
 * for reuse, refills every field on each call and sets a click listener that captures the row
 * position.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.CaseModel;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

public class ChoiceCaseAdapter extends BasePlatAdapter<CaseModel> {
    /**
     * The context must be an Activity, because the row click casts it to one in order to set the
     * result and finish.
     */
    public ChoiceCaseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class ViewHolder {
        @Bind(R.id.serviceHospital)
        TextView serviceHospital;
        @Bind(R.id.serviceOperation)
        TextView serviceOperation;
        @Bind(R.id.serviceTime)
        TextView serviceTime;
        @Bind(R.id.serviceName)
        TextView serviceName;
        @Bind(R.id.serviceSex)
        TextView serviceSex;
        @Bind(R.id.serviceAge)
        TextView serviceAge;
        @Bind(R.id.serviceDoctor)
        TextView serviceDoctor;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CaseModel m = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.view_service_pp_item, null, false);
            holder = new ViewHolder(convertView);
            ButterKnife.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.serviceDoctor.setText(m.getDoctorName());
        holder.serviceHospital.setText(m.getHospitalName());
        holder.serviceName.setText(m.getPatientName());
        holder.serviceOperation.setText(m.getSurgeryName());
        // A null or empty surgery name hides the surgery line. Rows are reused, so the line is set
        // back to VISIBLE whenever a name is present.
        holder.serviceOperation.setVisibility(StringTools.isNullOrEmpty(m.getSurgeryName())? View.GONE:View.VISIBLE);
        // Only the year-month-day part of the creation time is shown.
        holder.serviceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", m.getCreateTime()));
        holder.serviceAge.setText(m.getPatientAge() + "");
        // Gender code 1 shows 男, and any other value shows 女.
        holder.serviceSex.setText(m.getPatientGender() == 1 ? "男" : "女");



        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent();
                // The chosen case goes under the key "case" of the result Intent, which is
                // returned with RESULT_OK.
                i.putExtra("case",ChoiceCaseAdapter.this.getItem(position));
                ((Activity)ChoiceCaseAdapter.this.context).setResult(Activity.RESULT_OK,i);
                ((Activity)ChoiceCaseAdapter.this.context).finish();
            }
        });
        return convertView;
    }

}
