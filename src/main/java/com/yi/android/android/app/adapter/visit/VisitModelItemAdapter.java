/*
 * Binds each follow-up plan item to a row of view_vist_model_item. A row shows the title, the
 * planned and actual follow-up times, the reminder recipients, the reminder time, an optional
 * remark and a completion mark. getView reuses recycled rows through the ViewHolder stored as the
 * row's tag, then refills every field on each call so no value from a previous item stays. Whether
 * an actual time (getEt) is set decides both the actual-time line and the completion mark, and
 * getObj turns recipient codes into the shown label.
 */
package com.yi.android.android.app.adapter.visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.VisitItemModel;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.List;

public class VisitModelItemAdapter extends BasePlatAdapter<VisitItemModel> {

    public VisitModelItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_vist_model_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VisitItemModel model = getItem(position);
        holder.title.setText(model.getTitle());
        // A non-empty date is shown as it is; otherwise the planned time is built in a relative
        // "第…" form from getTime and getShowUnit, followed by a space.
        if (!StringTools.isNullOrEmpty(model.getDate())) {
            holder.visitTime.setText("预计随访时间：" + model.getDate());
        } else {
            holder.visitTime.setText("预计随访时间：第" + model.getTime() + model.getShowUnit() + " ");
        }
        holder.visitTime.setVisibility(View.VISIBLE);

        // The actual-time line is hidden when getEt is null or empty, but its text is still reset
        // so a recycled row never shows the previous item's time.
        holder.visitEdTime.setVisibility(StringTools.isNullOrEmpty(model.getEt()) ? View.GONE : View.VISIBLE);
        if (StringTools.isNullOrEmpty(model.getEt())) {
            holder.visitEdTime.setText("实际随访时间：");
        } else {
            holder.visitEdTime.setText("实际随访时间：" + model.getEt());
        }

        holder.contentAlertObj.setText("提醒对象：" + getObj(model.getAlertObj()));
        // The index is 1-based from the adapter position, so position 0 reads "第1次随访".
        holder.indexTv.setText("第" + (position + 1) + "次随访");
        // Without a fixed alert date the reminder is relative: getAlertWay "currentDay" gives the
        // same day and any other value gives the previous day, so getAlertWay must be non-null
        // here. The alert time is appended only when present.
        if (StringTools.isNullOrEmpty(model.getAlertDate())) {
            holder.content.setText("提醒时间：" + (model.getAlertWay().equals("currentDay") ? "当天" : "前一天 ") + (StringTools.isNullOrEmpty(model.getAlertTime()) ? "" : model.getAlertTime()));
        } else {
            holder.content.setText("提醒时间：" + model.getAlertDate() + " " + (StringTools.isNullOrEmpty(model.getAlertTime()) ? "" : model.getAlertTime()));
        }
        holder.remarkLayout.setVisibility(StringTools.isNullOrEmpty(model.getContent()) ? View.GONE : View.VISIBLE);
        holder.content1.setText(StringTools.isNullOrEmpty(model.getContent()) ? "" : model.getContent());

        // This is the same item as model above; the completion mark shows only when an actual time
        // is set.
        VisitItemModel visitItemModel = getItem(position);
        holder.completeIv.setVisibility(StringTools.isNullOrEmpty(visitItemModel.getEt()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Builds a comma-joined label in the fixed order patient, doctor, staff, whatever the list
     * order, and skips unknown codes. For ["staff","patient"] it appends "患者," then "随访人员," and
     * drops the last comma, giving "患者,随访人员". A null or empty list, or one with no known code,
     * yields "".
     */
    String getObj(List<String> alertObj) {
        if (ListUtil.isNullOrEmpty(alertObj)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (alertObj.contains("patient")) {
            sb.append("患者,");
        }
        if (alertObj.contains("doctor")) {
            sb.append("医生,");
        }
        if (alertObj.contains("staff")) {
            sb.append("随访人员,");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title, visitTime, visitEdTime, content, contentAlertObj, content1, indexTv;
        View remarkLayout;
        View completeIv;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            remarkLayout = convertView.findViewById(R.id.remarkLayout);
            visitEdTime = (TextView) convertView.findViewById(R.id.visitEdTime);
            content = (TextView) convertView.findViewById(R.id.content);
            content1 = (TextView) convertView.findViewById(R.id.content1);
            indexTv = (TextView) convertView.findViewById(R.id.indexTv);
            visitTime = (TextView) convertView.findViewById(R.id.visitTime);
            contentAlertObj = (TextView) convertView.findViewById(R.id.contentAlertObj);
            completeIv = convertView.findViewById(R.id.completeIv);

        }
    }


}
