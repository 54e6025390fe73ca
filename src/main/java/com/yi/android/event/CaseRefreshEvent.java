/*
 * Event with no payload of its own beyond the inherited data string.
 */
package com.yi.android.event;

public class CaseRefreshEvent extends BaseEvent {
    public CaseRefreshEvent() {
    }

}
