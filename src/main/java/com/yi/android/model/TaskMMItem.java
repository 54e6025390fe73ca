/*
 * One group of the task list: a title and its tasks, exposed only through getters.
 */
package com.yi.android.model;

import java.util.List;

/**
 * 任务列表的一组: 标题和组内任务
 */
public class TaskMMItem extends BaicModel {

    String title;
    List<TaskMM> rows;

    public String getTitle() {
        return title;
    }

    public List<TaskMM> getRows() {
        return rows;
    }
}
