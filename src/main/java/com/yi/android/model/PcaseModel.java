/*
 * Wraps a list of CaseModel rows and returns it as the stored reference.
 */
package com.yi.android.model;

import java.util.List;

public class PcaseModel extends BaicModel {

    List<CaseModel> rows;

    public List<CaseModel> getRows() {
        return rows;
    }

}
