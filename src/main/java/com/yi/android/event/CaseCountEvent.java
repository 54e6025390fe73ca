/*
 * Event carrying a case-list status code and an item count; both are set in the constructor, and
 * there are no setters.
 */
package com.yi.android.event;

/**
 * 病历数量: 某一状态的列表加载后, 该状态下的条数
 */
public class CaseCountEvent extends BaseEvent {

    int status;
    int count;

    public CaseCountEvent(int status, int count) {
        this.status = status;
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
