/*
 * Shows visit questions as a list, each row a reused QuestView bound to its model and position,
 * and merges an edited question back into the list by id.
 */
package com.yi.android.android.app.adapter.visit;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.android.app.view.visit.QuestView;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.java.ListUtil;

public class QuestionAdapter extends BasePlatAdapter<VisitQaModel> {
    public QuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = new QuestView(context);
        }
        QuestView itemView = (QuestView) view;
        itemView.bindData(getItem(position), position);

        return view;
    }

    /**
     * Null is ignored and an empty list simply appends. Otherwise every entry with the same id
     * keeps its object but takes the answer, pictures, option list and type from the model; if no
     * id matched, the model goes on the end. One refresh follows either way.
     */
    public void replaceItem(VisitQaModel model) {
        if (model == null) return;
        if (ListUtil.isNullOrEmpty(listData)) {
            append(model);
            return;
        }
        boolean isReplaced=false;
        for (VisitQaModel m : listData) {
            if (m.getId().equals(model.getId())) {
                Log.e("m.getId()", m.getId() + "");
                Log.e("model.getId()", model.getId() + "");
                isReplaced=true;
                m.setAnswer(model.getAnswer());
                m.setPicUrls(model.getPicUrls());
                m.setQaItemList(model.getQaItemList());
                m.setType(model.getType());
            }
        }
        if(!isReplaced){
            listData.add(model);
        }

        notifyDataSetChanged();
    }

    String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
