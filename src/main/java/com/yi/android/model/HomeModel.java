/*
 * Home-screen data holding banners and five task lists, one for each waiting stage named in the
 * field comments. Each list has a plain getter and setter with no copying or null handling, so the
 * caller and this model share one list instance.
 */
package com.yi.android.model;

import java.util.List;

public class HomeModel extends BaseModel {
    /**
     * Each list field is null until it is set.
     */
    List<BannerModel> banners;
    List<CaseModel> postCases;// 待发布任务
    List<CaseModel> waitToTake;// 待接单任务
    List<CaseModel> waitToConfirm;  // 待确认任务
    List<CaseModel> waitToPost;  // 待发布附言任务
    List<CaseModel> waitToAssign;  // 待选择任务

    /**
     * Returns the stored reference, so changes the caller makes to the list also change this
     * model.
     */
    public List<CaseModel> getPostCases() {
        return postCases;
    }

    public void setPostCases(List<CaseModel> postCases) {
        this.postCases = postCases;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerModel> banners) {
        this.banners = banners;
    }

    public List<CaseModel> getWaitToTake() {
        return waitToTake;
    }

    public void setWaitToTake(List<CaseModel> waitToTake) {
        this.waitToTake = waitToTake;
    }

    public List<CaseModel> getWaitToConfirm() {
        return waitToConfirm;
    }

    public void setWaitToConfirm(List<CaseModel> waitToConfirm) {
        this.waitToConfirm = waitToConfirm;
    }

    public List<CaseModel> getWaitToPost() {
        return waitToPost;
    }

    public void setWaitToPost(List<CaseModel> waitToPost) {
        this.waitToPost = waitToPost;
    }

    public List<CaseModel> getWaitToAssign() {
        return waitToAssign;
    }

    public void setWaitToAssign(List<CaseModel> waitToAssign) {
        this.waitToAssign = waitToAssign;
    }
}
