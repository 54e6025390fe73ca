/*
 * Mutable title, content and checked flag, held in public fields with no methods.
 */
package com.yi.android.model;

public class IconPushModel {

    public String title;
    public String content;
    public boolean check;

}
