/*
 * A plain Serializable holder of a group's details, with public fields and no behaviour. needCheck
 * and isDestroyed are ints left for callers to interpret.
 */
package com.yi.android.model.im;

import java.io.Serializable;

public class GroupDetailModel implements Serializable {
    public String id;
    public String type;
    public String name;
    public String operatorAccount;
    public String introduction;
    public long createTime;
    public String faceUrl;
    public int needCheck;
    public int isDestroyed;
    public String ownerAccount;
    public String notification;
    public String clientIP;
    public String optPlatform;

}
