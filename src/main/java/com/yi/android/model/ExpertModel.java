/*
 * Holds an id and a name with no accessors in this class.
 */
package com.yi.android.model;

/**
 * 专家列表的一项
 */
public class ExpertModel extends BaicModel {

    String id;
    String name;
}
