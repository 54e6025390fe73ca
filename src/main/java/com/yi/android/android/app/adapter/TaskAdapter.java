/*
 * Lists TaskMM items in groups. A group header shows the item's name, and it appears only when the
 * name changes from the previous item. Each row takes its title and content text colors from the
 * model's color strings.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.TaskMM;

public class TaskAdapter extends BasePlatAdapter<TaskMM> {

    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        if (v == null){
            v = LayoutInflater.from(context).inflate(R.layout.activity_task_m, parent, false);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        TaskMM taskMM = getItem(position);
        // Grouping assumes items that share a name are next to each other. For example, the names
        // A, A, B show headers on positions 0 and 2 only.
        if(position == 0){
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
        }else if(getItem(position - 1).getName().equals(taskMM.getName())) {
            viewHolder.headerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
        }

        // Both colors share one try block. If the title color string cannot be parsed, the content
        // color is skipped as well, and the row keeps whatever colors it already had, including
        // those from a recycled row.
        try {
            viewHolder.nameTv.setTextColor(Color.parseColor(taskMM.getTitleColor()));
            viewHolder.contentTv.setTextColor(Color.parseColor(taskMM.getContentColor()));
        } catch (Exception e){
        }
        viewHolder.titleTv.setText(taskMM.getName());
        viewHolder.nameTv.setText(taskMM.getTitle());
        viewHolder.contentTv.setText(taskMM.getContent());

        return v;
    }

    /**
     * Filled by TaskAdapter$ViewHolder$$ViewBinder when the constructor calls ButterKnife.bind.
     */
    public class ViewHolder {
        @Bind(R.id.headerLayout)
        View headerLayout;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.titleTv)
        TextView titleTv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
