/*
 * Carries one link string, read through getUrl and null until set.
 */
package com.yi.android.model;

public class ScheduleShrareModel extends BaseModel {

    String url;

    public String getUrl() {
        return url;
    }
}
