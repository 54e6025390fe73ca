/*
 * Conversation entry for the chat list: ids, title, face URL, unread count, draft, flags and the
 * last message, filled from a ConverData or DbConvr record or from an incoming ImMessage.
 * setLastMsg, initFromMsg and both initFromData overloads end in initMessage, which replaces
 * lastMsg with a subclass picked by the type of its first body; setLastMsg1 stores the message
 * unconverted. The initFromData overloads also set rpFlag from "ext_consume" entries in ExtDao.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.configer.ImCustemType;
import android.yi.com.imcore.cach.database.ConverData;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.database.ExtData;
import android.yi.com.imcore.cach.db.dao.DbConvr;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.tool.DateUtil;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.List;
import java.util.Map;

public class ImConvr extends BaseImModel {

    String id = "";
    String toUserId = "";
    String toGpId = "";
    int convrType;
    String toId;
    /**
     * Replaced by initFromData and increased by one on each initFromMsg call.
     */
    int unreadMsgQty;
    ImMessage lastMsg;
    /**
     * May be raised by getLastMsgTime to the last message's msgTime.
     */
    long lastMsgTime;
    String faceUrl = "";
    String title = "";
    public String fsRemark;

    public String getFsRemark() {
        return fsRemark;
    }

    public void setFsRemark(String fsRemark) {
        this.fsRemark = fsRemark;
    }

    public int getMsgUnremind() {
        return msgUnremind;
    }

    public void setMsgUnremind(int msgUnremind) {
        this.msgUnremind = msgUnremind;
    }

    public int msgUnremind;

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    String draft = "";
    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(String senderRole) {
        this.senderRole = senderRole;
    }

    String senderRole="";
    String showTime="";
    public int getHasAt() {
        return hasAt;
    }

    public void setHasAt(int hasAt) {
        this.hasAt = hasAt;
    }

     public int hasAt;

    public Map getExtData() {
        return extData;
    }

    public void setExtData(Map extData) {
        this.extData = extData;
    }

    Map extData;
    public void setId(String id) {
        this.id = id;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToGpId(String toGpId) {
        this.toGpId = toGpId;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setConvrType(int convrType) {
        this.convrType = convrType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadMsgQty(int unreadMsgQty) {
        this.unreadMsgQty = unreadMsgQty;
    }

    public void setLastMsg(ImMessage lastMsg) {
        this.lastMsg = lastMsg;
        initMessage();
    }
    /**
     * Stores the message as given, skipping the subclass conversion that setLastMsg does.
     */
    public void setLastMsg1(ImMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }



    /**
     * Takes the conversation id, real message time and sender id (as toUserId) from the message
     * and adds one to the existing unread count, so 3 becomes 4; title, toId and convrType stay
     * unchanged.
     */
    public void initFromMsg(ImMessage message) {
        this.lastMsg = message;
        initMessage();
        this.id = message.getConvrId();
        this.lastMsgTime = message.getRealMsgTime();
        this.toUserId = message.fromUserId;
        this.unreadMsgQty = unreadMsgQty + 1;
        initMessage();
    }
    /**
     * A null record leaves the object unchanged. The stored last message is parsed from JSON as a
     * plain ImMessage and converted by initMessage at the end. rpFlag is 1 when an "ext_consume"
     * entry exists under either the conversation id or toId, and 0 only when both lookups return
     * null.
     */
    public void initFromData(ConverData data){
        if(data==null)
            return;
        this.id=data.getId();
        this.title=data.getTitle();
        this.faceUrl=data.getFaceUrl();
        this.toId=data.getToId();
        this.convrType=data.getConvrType();
        this.unreadMsgQty=data.getUnreadMsgQty();
        this.lastMsgTime=data.getLastMsgTime();
        this.toGpId=data.getToGpId();
        this.toUserId=data.getToUserId();
        this.lastMsg=data.getLastMsg()==null?null: GsonUtil.jsonToEntity(data.getLastMsg(),ImMessage.class);
        this.fsRemark=data.getFsRemark();
        this.hasAt=data.getHasAt();
        ExtData extData= ExtDao.getInstance().getValue(this.id,"ext_consume");
        ExtData extDat= ExtDao.getInstance().getValue(this.toId,"ext_consume");
        rpFlag=extData==null&&extDat==null?0:1;
        initMessage();
    }
    /**
     * Same as the ConverData overload, and also copies senderRole and formats showTime from the
     * last message's msgTime; with no last message or a formatting error, showTime keeps its old
     * value.
     */
    public void initFromData(DbConvr data){
        if(data==null)
            return;
        this.id=data.getId();
        this.title=data.getTitle();
        this.faceUrl=data.getFaceUrl();
        this.toId=data.getToId();
        this.convrType=data.getConvrType();
        this.unreadMsgQty=data.getUnreadMsgQty();
        this.lastMsgTime=data.getLastMsgTime();
        this.toGpId=data.getToGpId();
        this.toUserId=data.getToUserId();
        this.lastMsg=data.getLastMsg()==null?null: GsonUtil.jsonToEntity(data.getLastMsg(),ImMessage.class);
        this.fsRemark=data.getFsRemark();
        this.hasAt=data.getHasAt();
        this.senderRole=data.getSenderRole();
        try {
            showTime= DateUtil.getTimeStr(lastMsg.getMsgTime());
        }catch (Exception e){}

        ExtData extData= ExtDao.getInstance().getValue(this.id,"ext_consume");
        ExtData extDat= ExtDao.getInstance().getValue(this.toId,"ext_consume");
        rpFlag=extData==null&&extDat==null?0:1;
        initMessage();
    }

    public int getRpFlag() {
        return rpFlag;
    }

    public void setRpFlag(int rpFlag) {
        this.rpFlag = rpFlag;
    }

    int rpFlag;

    /**
     * Returns the later of the stored time and the last message's msgTime and keeps it: stored 100
     * with a message at 150 gives 150 now and on later calls.
     */
    public long getLastMsgTime() {
        if (lastMsg != null && lastMsg.msgTime > lastMsgTime) {
            lastMsgTime = lastMsg.msgTime;
        }
        return lastMsgTime;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getTitle() {
        // A null title is returned as an empty string.
        if (this.title == null || this.title == "")
            return "";

        return title;
    }

    public String getToId() {
        return toId;
    }

    public String getId() {
        return id;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToGpId() {
        return toGpId;
    }

    /**
     * Returns the same value as getFaceUrl.
     */
    public String getConvrIcoUrl() {
        return faceUrl;
    }

    public int getConvrType() {
        return convrType;
    }

    public int getUnreadMsgQty() {
        return unreadMsgQty;
    }

    public ImMessage getLastMsg() {
        return lastMsg;
    }
    /**
     * Only the first body's type decides the class: text or face gives ImTextMessage, image
     * ImImageMessage, bigface ImDiyEmojiMessage, sound ImSoundMessage, video ImVideoMessage,
     * custom ImCustMessage, and any other type a plain ImMessage copy. A null message or a null or
     * empty body list leaves lastMsg as it is.
     */
    public void initMessage(){
        if (lastMsg == null) {
            return;
        }

        List<ImMsgBodayReq> bodayReqs = lastMsg.getMsgBody();
        if (bodayReqs == null)
            return;
        if(bodayReqs.size()==0)
            return;
        if (bodayReqs.get(0).getType().equals("text")||bodayReqs.get(0).getType().equals("face")) {
            ImTextMessage message =new ImTextMessage();
            message.initFromOtherMessage(lastMsg);
            lastMsg=message;
            return;
        }
        if (bodayReqs.get(0).getType().equals("image")) {
            ImImageMessage message =new ImImageMessage();
            message.initFromOtherMessage(lastMsg);
            lastMsg=message;
            return;
        }
        if (bodayReqs.get(0).getType().equals("bigface")) {
            ImDiyEmojiMessage message =new ImDiyEmojiMessage();
            message.initFromOtherMessage(lastMsg);
            lastMsg=message;
            return;
        }
        if (bodayReqs.get(0).getType().equals("sound")) {
            ImSoundMessage message =new ImSoundMessage();
            message.initFromOtherMessage(lastMsg);
            lastMsg=message;
            return;
        }
        if (bodayReqs.get(0).getType().equals("video")) {
            ImVideoMessage message =new ImVideoMessage();
            message.initFromOtherMessage(lastMsg);
            lastMsg=message;
            return;
        }
        if (bodayReqs.get(0).getType().equals("custom")) {
            ImCustMessage message =new ImCustMessage();
            // userAction goes through Float.parseFloat before the int cast because Gson stores
            // numbers in an untyped Map as Double, so "3.0" becomes 3. A missing userAction throws
            // here, outside the try, and leaves initMessage.
            Map map = (Map) bodayReqs.get(0).getContent();
            Object act = map.get("userAction");
            int action = (int) Float.parseFloat(act.toString());
            try {
                // Every case, default included, does the same copy; a copy error is swallowed and
                // the ImCustMessage still replaces lastMsg.
                switch (action) {
                    case ImCustemType.TYPE_CASE:
                        message.initFromOtherMessage(lastMsg);
                        break;
                    case ImCustemType.TYPE_PRO:
                        message.initFromOtherMessage(lastMsg);
                        break;
                    case ImCustemType.TYPE_TIP:
                        message.initFromOtherMessage(lastMsg);
                        break;
                    case ImCustemType.TYPE_SYSTEM_TOAST:
                        message.initFromOtherMessage(lastMsg);
                        break;
                    case ImCustemType.TYPE_ARTCLE:
                        message.initFromOtherMessage(lastMsg);
                        break;
                    case ImCustemType.TYPE_HONGBOA:
                        message.initFromOtherMessage(lastMsg);
                        break;
                    default:
                        message.initFromOtherMessage(lastMsg);
                        break;
                }
            }catch (Exception e){}

            lastMsg=message;
            return;
        }
        // Any other type is still replaced by a fresh ImMessage copied from the old one.
        ImMessage message =new ImMessage();
        message.initFromOtherMessage(lastMsg);
        lastMsg=message;

    }
}
