/*
 * Holds one follow-up visit read from data, either in a template or in a record, with its timing,
 * reminder, content, questions and pictures. Only fromDepart can be changed through a setter, and
 * getShowUnit turns the unit code into the word shown next to time.
 */
package com.yi.android.model;

import java.util.List;

/**
 * 随访模板或病历随访中的一次随访。time + unit(day、week、mouth)为相对的随访时间, date 为预计日期,
 * et 为实际随访时间(有值即已完成); alertWay 为 preDay 或 currentDay, alertObj 为提醒对象
 * (patient、doctor、staff)。fromDepart 为本地标记: 来自科室模板, 不可编辑。
 */
public class VisitItemModel extends BaseModel {

    String id;
    String followUpId;
    String title;
    /**
     * time is a String, so a number such as 2 arrives as "2" and must be parsed before any
     * arithmetic.
     */
    String time;
    String unit;
    String date;
    String et;
    String alertWay;
    String alertTime;
    String alertDate;
    List<String> alertObj;
    String content;
    int patientCanSee;
    List<VisitQaModel> qaList;
    List<String> picUrls;
    boolean fromDepart;

    public String getId() {
        return id;
    }

    public String getFollowUpId() {
        return followUpId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * unit 的中文显示: 天、周、个月
     */
    public String getShowUnit() {
        // Matches unit exactly and case-sensitively, e.g. unit "week" with time "2" reads as 2周;
        // null or any unknown unit gives an empty string rather than null, so the result can be
        // appended directly.
        if ("day".equals(unit)) {
            return "天";
        }
        if ("week".equals(unit)) {
            return "周";
        }
        if ("mouth".equals(unit)) {
            return "个月";
        }
        return "";
    }

    public String getDate() {
        return date;
    }

    public String getEt() {
        return et;
    }

    public String getAlertWay() {
        return alertWay;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public List<String> getAlertObj() {
        return alertObj;
    }

    public String getContent() {
        return content;
    }

    public int getPatientCanSee() {
        return patientCanSee;
    }

    public List<VisitQaModel> getQaList() {
        return qaList;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public boolean isFromDepart() {
        return fromDepart;
    }

    public void setFromDepart(boolean fromDepart) {
        this.fromDepart = fromDepart;
    }
}
