/*
 * Groups one main comment with a list of further comments. getItem and setItem read and write the
 * items field directly, handing the same list reference through.
 */
package com.yi.android.model;

import java.util.List;

public class UserCommentListModel extends BaseModel {

    UserCommentModel main;

    public UserCommentModel getMain() {
        return main;
    }

    public void setMain(UserCommentModel main) {
        this.main = main;
    }

    List<UserCommentModel> items;


    public List<UserCommentModel> getItem() {
        return items;
    }

    public void setItem(List<UserCommentModel> items) {
        this.items = items;
    }
}
