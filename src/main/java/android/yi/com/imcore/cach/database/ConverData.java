/*
 * Stored conversation summary, kept by the datastorage library under class id converList and keyed
 * by the conversation id. initFromData copies an ImConvr into it. ImDao.getConverList loads every
 * record, sorts them by the Criterion on lastMsgTime with the newest first, and turns each back
 * into an ImConvr.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.tool.GsonUtil;

import xiaofei.library.comparatorgenerator.Criterion;
import xiaofei.library.comparatorgenerator.Order;
import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("converList")

public class ConverData {
    public int getHasAt() {
        return hasAt;
    }

    public void setHasAt(int hasAt) {
        this.hasAt = hasAt;
    }

    public String getFsRemark() {
        return fsRemark;
    }

    String fsRemark;
    int hasAt;


    @ObjectId
    String id;
    String title;
    String faceUrl;
    String toId;
    int convrType;
    int unreadMsgQty;
    String lastMsg;
    String toGpId;
    /**
     * Getters are called on convr directly, so a null convr throws NullPointerException. The last
     * message object is flattened to its toString text, or to an empty string when absent.
     */
    public void initFromData(ImConvr convr) {

        this.id = convr.getId();
        this.title = convr.getTitle();
        this.faceUrl = convr.getFaceUrl();
        this.toId = convr.getToId();
        this.convrType = convr.getConvrType();
        this.unreadMsgQty = convr.getUnreadMsgQty();
        this.lastMsgTime = convr.getLastMsgTime();
        this.lastMsg = convr.getLastMsg() != null ? convr.getLastMsg().toString() : "";
        this.toGpId = convr.getToGpId();
        // toUserId takes the same value as toId. This replaces its empty-string default even when
        // getToId returns null.
        this.toUserId = convr.getToId();
        this.fsRemark = convr.getFsRemark();
        hasAt = convr.getHasAt();
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    /**
     * Descending order at priority 1 makes the generated comparator put larger timestamps first,
     * for example 300 before 200 before 100.
     */
    @Criterion(order = Order.DESCENDING, priority = 1)
    long lastMsgTime;
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getToGpId() {
        return toGpId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getToId() {
        return toId;
    }

    public int getConvrType() {
        return convrType;
    }

    public int getUnreadMsgQty() {
        return unreadMsgQty;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getToUserId() {
        return toUserId;
    }

    String toUserId = "";
    @Override
    public String toString() {
        try {
            // Returns the GsonUtil JSON text, or Object.toString if conversion throws.
            return GsonUtil.entityToJson(ConverData.this).toString();
        } catch (Exception e) {
        }
        return super.toString();
    }
}
