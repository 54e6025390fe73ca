/*
 * Home-screen summary with counters for tasks, posted cases, several unread categories and scans,
 * plus two banner lists. Only the unread comment count has a setter, and every other value is
 * read-only here.
 */
package com.yi.android.model;

import java.util.List;

public class HomeV4Model extends BaseModel {
    /**
     * Int counters default to 0 when no value is set.
     */
    int taskQty;
    int postCaseQty;
    int unreadFlowQty;
    int unreadFbQty;
    int unreadOrderQty;
    int unreadComment;
    int wxScanQty;
    List<BannerModel> banners;
    /**
     * A second banner list kept apart from banners. Both getters return the stored reference,
     * which may be null.
     */
    List<BannerModel> convBanners;

    public int getUnreadComment() {
        return unreadComment;
    }

    public void setUnreadComment(int unreadComment) {
        this.unreadComment = unreadComment;
    }

    public int getUnreadFbQty() {
        return unreadFbQty;
    }

    public int getUnreadOrderQty() {
        return unreadOrderQty;
    }

    public int getUnreadFlowQty() {
        return unreadFlowQty;
    }

    public int getTaskQty() {
        return taskQty;
    }

    public int getPostCaseQty() {
        return postCaseQty;
    }

    public int getWxScanQty() {
        return wxScanQty;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public List<BannerModel> getConvBanners() {
        return convBanners;
    }
}
