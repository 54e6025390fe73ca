/*
 * Edits or picks the answer options of one visit question, each row a VisitQaItemModel. With
 * fromCase false, rows show an editable text field plus add and delete buttons; with fromCase true
 * the text is locked and a check button toggles isChecked instead, clearing the others first when
 * singleCheck is set. Typed text reaches the models through a focus-change listener and a
 * write-back at bind time, and getItemsStr reads the collected answers back. The index map labels
 * each row by its position.
 */
package com.yi.android.android.app.adapter.visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.model.VisitQaItemModel;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitAnswerItemAdapter extends BasePlatAdapter<VisitQaItemModel> {
    /**
     * Position-to-label map for rows 0 to 15, the same range the add button allows.
     */
    HashMap<Integer, String> index = new HashMap<>();

    public VisitAnswerItemAdapter(Context context) {
        super(context);
        index.put(0, "选项A  ");
        index.put(1, "选项B  ");
        index.put(2, "选项C  ");
        index.put(3, "选项D  ");
        index.put(4, "选项E  ");
        index.put(5, "选项F  ");
        index.put(6, "选项G  ");
        index.put(7, "选项H  ");
        index.put(8, "选项I  ");
        index.put(9, "选项J  ");
        index.put(10, "选项K  ");
        index.put(11, "选项L  ");
        index.put(12, "选项M  ");
        index.put(13, "选项N  ");
        index.put(14, "选项O  ");
        index.put(15, "选项P  ");
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    ScrollView scrollView;

    /**
     * When true, checking one option unchecks all the others first.
     */
    boolean singleCheck;

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    boolean fromCase;

    /**
     * Refreshes so the visible rows switch mode at once.
     */
    public void setFromCase(boolean fromCase) {
        this.fromCase = fromCase;
        notifyDataSetChanged();
    }

    /**
     * Returns the non-empty answers in row order; options left blank are skipped rather than kept
     * as empty strings.
     */
    public List<String> getItemsStr() {
        notifyDataSetChanged();

        List<String> strings = new ArrayList<>();
        for (VisitQaItemModel m : getItems()) {
            if (!StringTools.isNullOrEmpty(m.getAnswer())) {
                strings.add(m.getAnswer());
            }
        }
        return strings;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_qa_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.selectAcb.setVisibility(fromCase ? View.VISIBLE : View.GONE);

        holder.qaAddBt.setVisibility(fromCase?View.GONE:View.VISIBLE);
        holder.qaDelBt.setVisibility(fromCase?View.GONE:View.VISIBLE);
        holder.qAEt.setEnabled(!fromCase);
        // Saves the field into the model at this row's position when focus changes; empty text is
        // not written, so clearing a field leaves the old answer in the model. Any exception is
        // ignored.
        holder.qAEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                try {
                    EditText tv = (EditText) view;
                    if (!StringTools.isNullOrEmpty(tv.getText().toString())) {
                        getItems().get(position).setAnswer(tv.getText().toString());
                    }
                } catch (Exception e) {
                }
            }
        });
        holder.indexTv.setText(index.get(position));
        VisitQaItemModel model = getItem(position);
        holder.selectAcb.setBackgroundResource(model.getIsChecked() == 1 ? R.drawable.ic_svg_checkbox_select : R.drawable.ic_svg_checkbox_unselect);
        holder.selectAcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prior state is read before any clearing, so in single mode tapping an
                // already checked option leaves all unchecked, while tapping option 0 when option
                // 2 is checked clears 2 and checks 0.
                boolean isChecked = getItems().get(position).getIsChecked() == 1;
                if (singleCheck) {
                    for (VisitQaItemModel model : getItems()) {
                        model.setIsChecked(0);
                    }
                }
                getItem(position).setIsChecked(isChecked ? 0 : 1);
                notifyDataSetChanged();

            }
        });
        // Text is set in both cases, to empty when there is no answer, so a recycled row never
        // shows the previous row's text.
        if (!StringTools.isNullOrEmpty(model.getAnswer())) {
            holder.qAEt.setText(model.getAnswer());
        } else {
            holder.qAEt.setText("");
        }

        holder.qaAddBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding stops once 16 rows exist: 15 rows pass and become 16, matching the labels
                // A to P.
                if(getCount()>15){
                    Toast.makeText(context, "最多出15个选项", Toast.LENGTH_LONG).show();
                    return;
                }
                VisitQaItemModel qaItemModel = new VisitQaItemModel();
                getItems().add(qaItemModel);
                notifyDataSetChanged();
            }
        });
        holder.qaDelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last option cannot be deleted, so at least one row always remains.
                if(getCount()==1){
                    Toast.makeText(context, "题目不能没有选项", Toast.LENGTH_LONG).show();
                    return;
                }
                // Removes by the position captured when the row was bound.
                getItems().remove(position);
                notifyDataSetChanged();
            }
        });

        if (!StringTools.isNullOrEmpty(holder.qAEt.getText().toString())) {
            getItems().get(position).setAnswer(holder.qAEt.getText().toString());
        }


        return view;
    }

    class ViewHolder {
        Button selectAcb;
        View qaAddBt, qaDelBt;

        public ViewHolder(View view) {
            selectAcb = (Button) view.findViewById(R.id.selectAcb);
            qaAddBt = view.findViewById(R.id.qaAddBt);
            qaDelBt = view.findViewById(R.id.qaDelBt);
            indexTv = (TextView) view.findViewById(R.id.indexTv);
            qAEt = (EditText) view.findViewById(R.id.qAEt);
        }

        TextView indexTv;
        EditText qAEt;
    }

    /**
     * Alternative check listener tied to a fixed position; it writes 1 or 0 into that item and
     * refreshes.
     */
    public class CbCallBack implements CompoundButton.OnCheckedChangeListener {
        int position;

        public CbCallBack(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            getItem(position).setIsChecked(isChecked ? 1 : 0);
            notifyDataSetChanged();
        }
    }
}
