/*
 * Department node in a tree. Each node carries an ID, a name and a list of child departments of
 * the same type, which may be null when there are none.
 */
package com.yi.android.model;

import java.util.List;

public class ArticleDepModel extends BaicModel{
    long id;
    String name;
    List<ArticleDepModel> subDepts;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ArticleDepModel> getSubDepts() {
        return subDepts;
    }

}
