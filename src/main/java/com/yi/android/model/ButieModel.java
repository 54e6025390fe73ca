/*
 * Read-only record of a money entry: creator, summary, remark, target user and amount. The stored
 * creation time is exposed only as formatted text.
 */
package com.yi.android.model;

import com.yi.android.utils.java.DateTools;

public class ButieModel extends BaicModel {
    String id;
    long createTime;
    String creatorId;
    String creatorName;
    String summary;
    String remark;
    String toUserId;
    float money;

    public String getId() {
        return id;
    }

    /**
     * Formats the raw createTime through DateTools with a pattern whose single M and d leave month
     * and day without zero padding. The raw long has no getter.
     */
    public String getCreateTime() {
        return DateTools.dateFormatterOfDateTime("yyyy年M月d日 HH:mm",createTime);
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getSummary() {
        return summary;
    }

    public String getRemark() {
        return remark;
    }

    public String getToUserId() {
        return toUserId;
    }

    public float getMoney() {
        return money;
    }
}
