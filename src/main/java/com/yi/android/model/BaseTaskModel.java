/*
 * Task wrapper tagged with an int type given at construction. It can hold a current task, a new
 * task and a service plan, and callers decide which slots to use for a type.
 */
package com.yi.android.model;

import java.io.Serializable;

public class BaseTaskModel implements Serializable{

    /**
     * Set only by the constructor; there is no setter, so the type is fixed for the object's life.
     */
    int type = 0;
    public BaseTaskModel(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * All three slots start null and are filled only through their setters.
     */
    private TaskModel newTaskModel;
    private TaskModel taskModel;
    private ServicePlanModel planModel;

    public void setNewTaskModel(TaskModel taskModel1) {
        this.newTaskModel = taskModel1;
    }

    public TaskModel getTaskModel() {
        return taskModel;
    }

    public TaskModel getNewTaskModel() {
        return newTaskModel;
    }

    public void setTaskModel(TaskModel taskModel) {
        this.taskModel = taskModel;
    }

    public ServicePlanModel getPlanModel() {
        return planModel;
    }

    public void setPlanModel(ServicePlanModel planModel) {
        this.planModel = planModel;
    }
}
