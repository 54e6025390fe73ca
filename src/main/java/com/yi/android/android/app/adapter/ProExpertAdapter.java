/*
 * Lists experts from AccountExpertModel rows, each with avatar, name, hospital and a select
 * control, for a screen that returns a choice to its caller. Tapping select puts the row's toAcc
 * value under the "id" extra, sets RESULT_OK and finishes the activity, so whoever started this
 * screen for a result receives that id.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.AccountExpertModel;
import com.yi.android.utils.android.ImageLoader;

public class ProExpertAdapter extends BasePlatAdapter<AccountExpertModel> {

    class ViewHolder {

        @Bind(R.id.avatar)
        ImageView image;
        @Bind(R.id.name)
        TextView nameTv;
        @Bind(R.id.hospitalTv)
        TextView hospital;
        @Bind(R.id.selectTv)
        TextView selectTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ProExpertAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_pro_expert_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AccountExpertModel model = getItem(position);
        ImageLoader.getInstance(context, R.drawable.defalutImage).displayImage(model.getExt_toFaceUrl(), holder.image);
        holder.nameTv.setText(model.getExt_toName());
        // String.valueOf turns a null hospital name into the text "null" rather than an empty
        // label.
        holder.hospital.setText(String.valueOf(model.getExt_toHospName()));
        // A new listener is attached on every bind, replacing any left by a recycled row, and it
        // reads the item again by position when clicked. The context must be an Activity for the
        // cast inside to succeed.
        holder.selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("id", getItem(position).getToAcc());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return view;
    }
}
