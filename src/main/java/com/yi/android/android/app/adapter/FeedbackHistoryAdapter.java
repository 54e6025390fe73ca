/*
 * Renders feedback entries as list rows inflated from adapter_feedback_history, reusing a
 * ButterKnife-bound ViewHolder kept in the row's tag. Each row shows the content, the creation
 * time as year-month-day, and an unread marker.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.FeedBackModel;
import com.yi.android.utils.java.DateTools;

public class FeedbackHistoryAdapter extends BasePlatAdapter<FeedBackModel> {
    public FeedbackHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_feedback_history, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FeedBackModel model = getItem(i);
        // The marker shows unless hasRead is exactly 1, so 0 or any other value counts as unread;
        // INVISIBLE keeps the marker's space so the row layout does not shift.
        holder.readState.setVisibility(model.getHasRead() == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.contentTv.setText(model.getContent());

        // Only the date part is shown, so two entries from the same day display the same text.
        holder.time.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", model.getCreateTime()));

        return view;
    }

    class ViewHolder {
        @Bind(R.id.readState)
        View readState;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.time)
        TextView time;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
