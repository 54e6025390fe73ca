/*
 * One page of received comments; rows holds this page only, while total counts every comment
 * across all pages.
 */
package com.yi.android.model;

import java.util.List;

/**
 * 我收到的评论, 一页。total 为总条数。
 */
public class UserCommentPageListModel extends BaseModel {

    int total;
    List<UserCommentListModel> rows;

    public int getTotal() {
        return total;
    }

    public List<UserCommentListModel> getRows() {
        return rows;
    }
}
