/*
 * Holds one image string, read through a getter; there is no setter.
 */
package com.yi.android.model;

/**
 * 首页轮播图
 */
public class BannerModel extends BaicModel {

    String coverImage;

    public String getCoverImage() {
        return coverImage;
    }
}
