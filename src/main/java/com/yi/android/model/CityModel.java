/*
 * Region entry holding code, name, parent code and a client-side selected flag.
 */
package com.yi.android.model;

/**
 * 省市区, pCode 为上级编码
 */
public class CityModel extends BaicModel {

    String code;
    String name;
    /**
     * Has a setter but no getter in this class.
     */
    String pCode;
    /**
     * UI state kept on the model; it defaults to false.
     */
    boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
