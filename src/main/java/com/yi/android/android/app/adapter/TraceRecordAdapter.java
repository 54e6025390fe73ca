/*
 * Lists one case's tracking records, each row showing the record's creation time, type, text and a
 * nested grid of picture thumbnails fed by a CaseImageAdapter. Tapping a picture passes the row's
 * picture list and the tapped index to IntentTool.imageScan. Tapping the edit view passes the
 * record and the case id given at construction to IntentTool.addOperationRecord. Text and pictures
 * are read only when the record has ext items, and each view hides when it has nothing to show.
 * Rows are recycled through a ViewHolder that owns its own grid and grid adapter.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.model.TraceRecordModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;

/**
 * Tracking records of one case: date, kind, text and pictures. A picture opens the viewer, and
 * "编辑" opens the record for editing in the case given to the constructor.
 */
public class TraceRecordAdapter extends BasePlatAdapter<TraceRecordModel> {
    /**
     * Case id handed on with every edit request; it stays fixed for the adapter's life.
     */
    String caseId;

    public TraceRecordAdapter(Context context, String caseId) {
        super(context);
        this.caseId = caseId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_trace_record_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TraceRecordModel model = getItem(position);
        holder.timeTv.setText(model.getCreateTime());
        holder.typeTv.setText(model.getType());

        // Text and pictures both come from the record's items.
        ArrayList<String> images = new ArrayList<>();
        // These are the defaults for a record without ext items: no text and an empty picture
        // list, so both the text and the grid end up hidden.
        String content = null;
        if (model.getExtItems() != null) {
            images = new ArrayList<>(model.getImages());
            content = model.getContent();
        }
        holder.contentTv.setText(content);
        holder.contentTv.setVisibility(StringTools.isNullOrEmpty(content) ? View.GONE : View.VISIBLE);
        holder.imageAdapter.setRes(images);
        holder.imageGrid.setVisibility(ListUtil.isNullOrEmpty(images) ? View.GONE : View.VISIBLE);

        // The final reference lets the click listener capture the list shown in this bind.
        // Listeners are replaced on each bind, so a recycled row never opens the previous record's
        // pictures or edits the previous record.
        final ArrayList<String> shownImages = images;
        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                IntentTool.imageScan(context, shownImages, index, true);
            }
        });
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.addOperationRecord(context, true, caseId, model);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView timeTv;
        TextView typeTv;
        TextView editTv;
        TextView contentTv;
        NoScrollGridView imageGrid;
        CaseImageAdapter imageAdapter;

        ViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.traceTimeTv);
            typeTv = (TextView) convertView.findViewById(R.id.traceTypeTv);
            editTv = (TextView) convertView.findViewById(R.id.traceEditTv);
            contentTv = (TextView) convertView.findViewById(R.id.traceContentTv);
            imageGrid = (NoScrollGridView) convertView.findViewById(R.id.traceImageGrid);
            // Each holder has its own grid adapter, so the thumbnails of one row never mix with
            // another's.
            imageAdapter = new CaseImageAdapter(context);
            imageGrid.setAdapter(imageAdapter);
            // The grid sits in a list row and must not take the row's focus.
            imageGrid.setFocusable(false);
        }
    }
}
