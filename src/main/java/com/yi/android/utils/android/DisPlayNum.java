/*
 * Returns the same transparent drawable id for every character, ignoring the argument.
 */
package com.yi.android.utils.android;

import com.yi.android.R;

public class DisPlayNum {
    public static int getBmByNum(char c){
        return R.drawable.transparence;
    }
}
