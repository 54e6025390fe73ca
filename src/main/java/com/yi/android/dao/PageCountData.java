/*
 * Visit-count record that the datastorage library stores under class id "page", keyed by the page
 * field. PageDao fills that field with the page name plus the user id.
 */
package com.yi.android.dao;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("page")
public class PageCountData {

    @ObjectId
    String page;
    long count;

    public String getPage() {
        return page;
    }

    public long getCount() {
        return count;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
