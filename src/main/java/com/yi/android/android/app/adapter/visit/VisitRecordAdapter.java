/*
 * Shows the follow-up records of a case as list rows. Each row has its title, its actual time
 * (getEt), an edit button and a nested list of question-and-answer entries. Every row owns a
 * QuestionAdapter, created in its ViewHolder and attached to the row's inner ListView, and getView
 * replaces that adapter's data on each bind. The edit button and the "more" view both open the
 * same visit item screen through IntentTool, which needs the adapter's context to be an Activity.
 */
package com.yi.android.android.app.adapter.visit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.VisitItemModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;

public class VisitRecordAdapter extends BasePlatAdapter<VisitItemModel> {
    String caseId;

    public VisitRecordAdapter(Context context, String caseId) {
        super(context);
        this.caseId = caseId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_vist_record_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.updateBt.setVisibility(View.VISIBLE);
        holder.time.setText(getItem(position).getEt());
        holder.typeTv.setText(getItem(position).getTitle());
        // The full list is set first and then replaced below: an empty or null list hides the
        // inner list, otherwise only the first entry is shown.
        holder.questionAdapter.setRes(getItem(position).getQaList());

        if (ListUtil.isNullOrEmpty(getItem(position).getQaList())) {
            holder.contentLv.setVisibility(View.GONE);
            holder.moreTv.setVisibility(View.GONE);
        } else {
            holder.contentLv.setVisibility(View.VISIBLE);
            if (getItem(position).getQaList().size() >= 1) {
                holder.moreTv.setVisibility(View.GONE);
                // subList(0, 1) is a view backed by the item's list that holds just its first
                // entry, so an item with three entries shows one.
                holder.questionAdapter.setRes(getItem(position).getQaList().subList(0, 1));
            } else {
                holder.questionAdapter.setRes(getItem(position).getQaList());
                holder.moreTv.setVisibility(View.GONE);
            }

        }


        // Listeners are set again on every bind so a recycled row acts on its current position,
        // not the one it was created for; the cast fails if the adapter was built with a
        // non-Activity context.
        holder.updateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitItemModel visitItemModel = getItem(position);
                IntentTool.createVisitCaseItemModel1((Activity) context, visitItemModel.getId(), visitItemModel.getFollowUpId(), visitItemModel, false);

            }
        });

        holder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitItemModel visitItemModel = getItem(position);
                IntentTool.createVisitCaseItemModel1((Activity) context, visitItemModel.getId(), visitItemModel.getFollowUpId(), visitItemModel, false);
            }
        });


        holder.contentLv.setVisibility(View.GONE);
        holder.contentLv.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHolder {

        View updateBt, moreTv;
        TextView typeTv, time;

        ListView contentLv;
        QuestionAdapter questionAdapter;

        /**
         * The inner adapter belongs to the row, is created once per inflated view and uses the
         * outer adapter's context.
         */
        public ViewHolder(View convertView) {
            time = (TextView) convertView.findViewById(R.id.time);
            typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            updateBt = convertView.findViewById(R.id.updateBt);
            moreTv = convertView.findViewById(R.id.moreTv);
            contentLv = (ListView) convertView.findViewById(R.id.contentLv);
            questionAdapter = new QuestionAdapter(context);
            contentLv.setAdapter(questionAdapter);
        }
    }


}
