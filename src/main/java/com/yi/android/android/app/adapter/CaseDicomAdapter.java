/*
 * Shows one numbered label per DICOM study. The label depends only on the position, not on the
 * study's own data. Rows are reused, with the row's TextView kept as the view's tag so a recycled
 * row skips the lookup.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.DicomsModel;

/**
 * Grid of a case's DICOM studies, numbered in order; the screen opens a study on a tap.
 */
public class CaseDicomAdapter extends BasePlatAdapter<DicomsModel> {

    public CaseDicomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textTv;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_case_dicom_adapter, parent, false);
            textTv = (TextView) convertView.findViewById(R.id.caseDicomTv);
            convertView.setTag(textTv);
        } else {
            textTv = (TextView) convertView.getTag();
        }
        // Counting starts at 1, so position 0 reads "DICOM", a line break and 影像1, and position 2
        // reads 影像3.
        textTv.setText("DICOM\n影像" + (position + 1));
        return convertView;
    }
}
