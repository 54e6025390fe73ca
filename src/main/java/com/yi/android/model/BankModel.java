/*
 * Bank option with a display text and an int value. These are exposed under the names name and
 * code.
 */
package com.yi.android.model;

public class BankModel extends BaicModel {

    String text;
    int value;

    /**
     * Name maps to the text field and code to value, so the JSON keys are text and value.
     */
    public String getName() {
        return text;
    }

    public void setName(String name) {
        this.text = name;
    }

    public int getCode() {
        return value;
    }

    public void setCode(int code) {
        this.value = code;
    }

}
