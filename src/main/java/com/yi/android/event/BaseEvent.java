/*
 * Base type for app events, carrying an optional free-form string in data.
 */
package com.yi.android.event;

public class BaseEvent {

    public String data;

    public BaseEvent() {
    }

}
