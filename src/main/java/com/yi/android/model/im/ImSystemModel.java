/*
 * An IM message model that adds only an html string to BaseImModel.
 */
package com.yi.android.model.im;

import android.yi.com.imcore.respone.BaseImModel;

public class ImSystemModel extends BaseImModel {
    String html;

    public String getHtml() {
        return html;
    }
}
