/*
 * Menu entry whose fields are mostly read-only; only desc, unReadCount and arrayIndex can be
 * changed after construction. The two-argument constructor sets id and name and leaves the rest
 * null or 0. A rid of 0 then selects the network icon.
 */
package com.yi.android.model;

import java.util.Map;

/**
 * 菜单项(我的、发现、设置)。url 为点击跳转地址, param 为附加参数(如 loadObj);
 * rid 为本地图标资源, 0 表示用 icon 网络图标。unReadCount 为 10000 时只显示小红点。
 * arrayIndex 为所在分组, 分组变化处显示分隔头。
 */
public class IconModel extends BaicModel {

    String id;
    String name;
    String icon;
    String url;
    /**
     * The getter returns this same map, so changes a caller makes are shared with the model.
     */
    Map<String, Object> param;
    String desc;
    String behindUrl;
    int rid;
    int unReadCount;
    int unReadBeforeCount;
    /**
     * Only changes between neighbouring entries start a new header, so entries of one group must
     * be adjacent.
     */
    int arrayIndex;

    public IconModel() {
    }

    public IconModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBehindUrl() {
        return behindUrl;
    }

    public int getRid() {
        return rid;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadBeforeCount() {
        return unReadBeforeCount;
    }

    public int getArrayIndex() {
        return arrayIndex;
    }

    public void setArrayIndex(int arrayIndex) {
        this.arrayIndex = arrayIndex;
    }
}
