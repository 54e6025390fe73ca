/*
 * Wrapper for a list of ImGiftMeeItem rows, whose getter and setter share the same list reference.
 */
package com.yi.android.model;

import java.util.List;

public class ImGiftMeeModel extends BaseModel {
    List<ImGiftMeeItem> rows;

    public void setRows(List<ImGiftMeeItem> rows) {
        this.rows = rows;
    }

    public List<ImGiftMeeItem> getRows() {
        return rows;
    }
}
