/*
 * Holds one image address string with a getter only.
 */
package com.yi.android.model;

public class DisImagItem extends BaicModel {

    String url;

    public String getUrl() {
        return url;
    }
}
