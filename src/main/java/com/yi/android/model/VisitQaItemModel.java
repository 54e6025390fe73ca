/*
 * One option of a choice question; both the text and the checked flag have setters, so an answer
 * can be marked on the object itself.
 */
package com.yi.android.model;

/**
 * 选择题的一个选项: answer 为选项文字, isChecked 为 1 表示已选
 */
public class VisitQaItemModel extends BaicModel {

    String answer;
    int isChecked;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
