/*
 * Holds one row of the conversation table T_IM_CONVER as a serializable bean, filled through its
 * setters or by copying an ImConvr with initFromData. DbCoverDao reads query rows into this type
 * by class, so its field names line up with the table's column names and with the senderRole alias
 * in its joined list queries. toString renders the bean as JSON through GsonUtil.
 */
package android.yi.com.imcore.cach.db.dao;

import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

/**
 * 会话表 T_IM_CONVER 的一行记录
 */
public  class DbConvr implements Serializable {
    String id="";            //会话ID
    String toUserId="";      //接收人ID
    String toGpId="";        //接收群ID
    String faceUrl="";       //头像
    /**
     * Not a column of T_IM_CONVER; DbCoverDao's list queries fill it by aliasing the joined user
     * table's ext_role column as senderRole.
     */
    String senderRole = "";


    int convrType;        //表示会话内容和单聊，群聊
    /**
     * Stored in an int column that defaults to 0, and changed in the table through
     * DbCoverDao.updateConAt.
     */
    public int hasAt; // 表示当前用户是否被@了，0表示没有
    public String fsRemark ;//备注信息


    String title="";         //会话标题
    String toId;          //会话对象ID
    int unreadMsgQty;     //未读消息数
    long lastMsgTime;     //最后一条消息时间
    String lastMsg;    //最后一条消息

    public String getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(String senderRole) {
        this.senderRole = senderRole;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToGpId() {
        return toGpId;
    }

    public void setToGpId(String toGpId) {
        this.toGpId = toGpId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getConvrType() {
        return convrType;
    }

    public void setConvrType(int convrType) {
        this.convrType = convrType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnreadMsgQty() {
        return unreadMsgQty;
    }

    public void setUnreadMsgQty(int unreadMsgQty) {
        this.unreadMsgQty = unreadMsgQty;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getFsRemark() {
        return fsRemark;
    }

    public void setFsRemark(String fsRemark) {
        this.fsRemark = fsRemark;
    }

    public int getHasAt() {
        return hasAt;
    }

    public void setHasAt(int hasAt) {
        this.hasAt = hasAt;
    }

    /**
     * Copies every field the table stores from an ImConvr, which must not be null. toUserId is
     * given the toId value, so both hold the same ID after this call.
     */
    public void initFromData(ImConvr imConvr){
        this.id = imConvr.getId();
        this.title = imConvr.getTitle();
        this.faceUrl = imConvr.getFaceUrl();
        this.toId = imConvr.getToId();
        this.convrType = imConvr.getConvrType();
        this.unreadMsgQty = imConvr.getUnreadMsgQty();
        this.lastMsgTime = imConvr.getLastMsgTime();
        // A null last message becomes an empty string, which matters because the DAO's list
        // queries drop rows whose lastMsg is empty.
        this.lastMsg = imConvr.getLastMsg()==null?"":imConvr.getLastMsg().toString(); // 可能为空
        this.toGpId = imConvr.getToGpId();
        this.toUserId = imConvr.getToId();
        this.fsRemark = imConvr.getFsRemark();
        this.hasAt = imConvr.getHasAt();
    }

    @Override
    public String toString()
    {
        // Falls back to Object.toString when Gson serialization throws, so a serialization error
        // does not reach the caller.
        try{
            return GsonUtil.entityToJson(this);
        }catch (Exception e)
        {
        }
        return super.toString();

    }
}
