/*
 * Carries a single float income, returned as is; an unset value reads 0.0.
 */
package com.yi.android.model.im;

import com.yi.android.model.BaicModel;

public class ImHongbao extends BaicModel {
    float income;

    public float getIncome() {
        return income;
    }
}
