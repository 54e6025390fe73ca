/*
 * One follow-up question with its answer. Setters cover the type, answer, pictures, options, scale
 * texts and the editable flag, so both the answer and the question's shape can be changed on the
 * object after loading.
 */
package com.yi.android.model;

import java.util.List;

/**
 * 随访中的一个问题。type 为 QuestionType 的名称; radio、check 的选项在 qaItemList,
 * vas 的刻度描述在 vasDesc; answer、picUrls 为回答。editable 为本地标记: 作答模式。
 */
public class VisitQaModel extends BaseModel {

    String id;
    String question;
    /**
     * type holds a QuestionType name such as "radio" or "vas" and is compared as text, so a value
     * spelt differently matches no type.
     */
    String type;
    String answer;
    List<String> picUrls;
    List<VisitQaItemModel> qaItemList;
    List<String> vasDesc;
    /**
     * editable defaults to false, so a question is read-only until setEditable(true) is called.
     */
    boolean editable;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<VisitQaItemModel> getQaItemList() {
        return qaItemList;
    }

    public void setQaItemList(List<VisitQaItemModel> qaItemList) {
        this.qaItemList = qaItemList;
    }

    public List<String> getVasDesc() {
        return vasDesc;
    }

    public void setVasDesc(List<String> vasDesc) {
        this.vasDesc = vasDesc;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
