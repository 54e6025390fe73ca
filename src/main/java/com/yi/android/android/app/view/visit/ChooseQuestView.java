/*
 * Shows a vertical list of visit questions, one QuestView per VisitQaModel, and lets the user add,
 * edit or delete them. array and the children of listView are kept in the same order, so an index
 * into one is an index into the other. Taps open the question editor through
 * IntentTool.createQuestion with itemId and isTpl, so setQuest should run first to supply itemId.
 * A long press confirms, deletes through VisitController and drops the row once the response
 * parses as success.
 */
package com.yi.android.android.app.view.visit;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.android.app.view.window.QuestWindowManager;
import com.yi.android.configer.enums.QuestionType;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择问卷控件
 */
public class ChooseQuestView extends LinearLayout {
    Context context;
    View addLayout;
    LinearLayout listView;

    /**
     * Read at click time, so a change affects later taps without rebinding.
     */
    public void setTpl(boolean tpl) {
        isTpl = tpl;
    }

    /**
     * When false, both taps and long presses on rows are ignored; the add controls still work.
     */
    boolean isEnableItemClick = true;
    List<VisitQaModel> array = new ArrayList<>();

    public ChooseQuestView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    boolean isTpl;

    /**
     * Routes the add action to an external button and hides the built-in add row.
     */
    public void bindAddLisener(View addBtn) {
        addBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("isTpl", "isTpl=" + isTpl);
                IntentTool.createQuestion((Activity) context, itemId, isTpl);
            }
        });
        addLayout.setVisibility(GONE);
    }

    public void setAddVisiable(boolean visiable) {
        addLayout.setVisibility(visiable ? VISIBLE : GONE);
    }

    public ChooseQuestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Only this XML-inflation constructor registers the host with QuestWindowManager, and it
        // requires context to be an Activity.
        QuestWindowManager.getInstance().setParentAc((Activity) context);
    }

    private void initView() {
        View parent = LayoutInflater.from(context).inflate(R.layout.view_choose_question, this);
        listView = (LinearLayout) parent.findViewById(R.id.scroListView);
        addLayout = parent.findViewById(R.id.addLayout);
        setLisener();
    }

    /**
     * Same effect as bindAddLisener, with the add row hidden before the listener is set.
     */
    public void setBottomView(View addBtn) {
        addLayout.setVisibility(GONE);
        addBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("isTpl", "isTpl=" + isTpl);
                IntentTool.createQuestion((Activity) context, itemId, isTpl);
            }
        });
    }

    void setLisener() {
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("isTpl", "isTpl=" + isTpl);
                IntentTool.createQuestion((Activity) context, itemId, isTpl);
            }
        });
    }

    String itemId;

    /**
     * itemId is stored even when ms is null or empty; in that case the rows already shown are
     * kept.
     */
    public void setQuest(List<VisitQaModel> ms, String itemId) {
        this.itemId = itemId;
        if (ListUtil.isNullOrEmpty(ms)) {
            return;
        }
        setArray(ms);
    }

    public void setEnableItemClick(boolean enableItemClick) {
        isEnableItemClick = enableItemClick;
    }

    /**
     * Merges an edited question by id: a match gets its answer, pictures, option list and VAS
     * labels overwritten, otherwise m is appended. With ids [a, b], an m with id b updates the
     * second row and an m with id c becomes a third row. On an empty list m is added first and
     * then matched in the loop, so it is not added twice.
     */
    public void replaceItem(VisitQaModel m) {
        if (ListUtil.isNullOrEmpty(array)) {
            array.add(m);
        }

        boolean isInlist = false;
        for (VisitQaModel v : array) {
            if (v.getId().equals(m.getId())) {
                Log.e("m.getId()", v.getId()+"");
                Log.e("model.getId()", m.getId()+"");
                isInlist = true;
                v.setAnswer(m.getAnswer());//text
                v.setPicUrls(m.getPicUrls());//image
                v.setQaItemList(m.getQaItemList());//mul_check,one_check
                v.setVasDesc(m.getVasDesc());//vas
                v.setType(v.getType());
            }
        }
        if (!isInlist) {
            array.add(m);
        }
        // Rebuilds every row so the content and the index captured by each listener reflect the
        // merged list.
        setArray(array);
    }

    /**
     * Ids in display order, one per question.
     */
    public List<String> getItemIds() {
        List<String> ids = new ArrayList<>();
        for (VisitQaModel v : array) {
            ids.add(v.getId());
        }
        return ids;
    }

    /**
     * Keeps a reference to ms rather than a copy, so later removals also change the caller's list;
     * each row receives its position for numbering.
     */
    public void setArray(List<VisitQaModel> ms) {
        array = ms;
        listView.removeAllViews();
        for (int i = 0; i < ms.size(); i++) {
            listView.addView(bindItemView(ms.get(i), i));
        }
    }

    View bindItemView(final VisitQaModel model, final int index) {
        QuestView model_itemView = new QuestView(context);
        model_itemView.bindData(model, index);
        model_itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isEnableItemClick) {
                    return;
                }
                String type = model.getType();
                // VAS questions open the editor only in template mode; elsewhere the tap does
                // nothing.
                if (type.equals(QuestionType.vas.name())) {
                    if (!isTpl) {
                        return;
                    }
                }
                IntentTool.createQuestion((Activity) context, itemId, model, isTpl);
            }
        });
        model_itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isEnableItemClick) {
                    return false;
                }
                final SelectDialog dialog_selectTemp = new SelectDialog(context);
                dialog_selectTemp.setMessage("是否删除这条问答");
                dialog_selectTemp.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_selectTemp.dismiss();
                        VisitController.getInstance().sfQaDelete(new ViewNetCallBack() {
                            @Override
                            public void onConnectStart(Object object) {

                            }

                            @Override
                            public void onData(Serializable entity, int resultId, boolean isFormCache, Object object) {
                                // The position is looked up when the response arrives instead of
                                // using index, because earlier deletions may have shifted rows; -1
                                // means the model is no longer listed.
                                if (JsonParse.parse(object.toString(), true)) {
                                    int position = array.indexOf(model);
                                    if (position >= 0) {
                                        removeByPosition(position);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception exception, Object object, String msg) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }
                        }, model.getId(), isTpl);

                    }
                });
                dialog_selectTemp.show();
                // Returning true consumes the long press so the tap listener does not also fire.
                return true;
            }
        });
        return model_itemView;
    }

    /**
     * Removes from array and listView at the same position to keep them aligned; position must be
     * valid for both.
     */
    void removeByPosition(int position) {
        array.remove(position);
        listView.removeViewAt(position);
    }
}
