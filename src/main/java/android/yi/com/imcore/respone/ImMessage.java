/*
 * Base model for chat messages. It holds the id, conversation, sender, body list and delivery
 * status, and gives a default send and local-update flow that subclasses reuse or override. send
 * passes msgBody and the summary to ConversationPresenter. Its callback sets mesgStatus, stores
 * the server id and posts MsgViewRefreshEvent, then updateLocalMessage saves this message as the
 * conversation's last one and posts refresh events. Subclasses copy a received message through
 * initFromOtherMessage and override getSummary, and the sender is resolved lazily.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.request.model.ImMsgBodayReq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * IM消息基类
 */
public class ImMessage extends BaseImModel {
    /**
     * Empty until the server returns an id. equals compares only this field, so two messages that
     * both still have the empty id compare equal.
     */
    public String id = "";
    public String convrId;
    public String fromUserId;
    public List<ImMsgBodayReq> msgBody = new ArrayList<>();
    public long msgTime;
    public String type;
    public String msgState = "";
    public String summary = "";

    public String getConvrId() {
        return convrId;
    }

    /**
     * Defaults to success; the send paths move it to sending and then to fail or success.
     */
    public MsgStatus mesgStatus = MsgStatus.success;
    public ImUserModel sender;
    public float hasRead;
    /**
     * Package-private; read through ImFileMessage.isHasPlay, where 1 means played.
     */
    float hasPlay;

    public MsgStatus getMesgStatus() {
        return mesgStatus;
    }

    public void setMesgStatus(MsgStatus mesgStatus) {
        this.mesgStatus = mesgStatus;
    }

    public void setConvrId(String convrId) {
        this.convrId = convrId;
    }

    /**
     * sender must be non-null, and fromUserId is kept in step with it.
     */
    public void setSender(ImUserModel sender) {
        this.sender = sender;
        fromUserId = sender.userId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }


    /**
     * Shallow copy: msgBody is the same list object as in m, so subclasses that convert contents
     * in place also change m's bodies. When the presenter finds the sender, fromUserId is taken
     * from it.
     */
    public void initFromOtherMessage(ImMessage m) {
        id = m.id;
        msgTime = m.msgTime;
        fromUserId = m.fromUserId;
        msgBody = m.msgBody;
        type = m.type;
        mesgStatus = m.mesgStatus;
        convrId = m.convrId;
        summary = m.summary;
        hasPlay = m.hasPlay;
        hasRead = m.hasRead;
        sender = FriendShipPresenter.getInstance().getUserById(fromUserId);
        if (sender != null) fromUserId = sender.userId;
    }

    /**
     * Falls back to the database and then to a placeholder user marked by initError, so it never
     * returns null.
     */
    public ImUserModel getSender() {
        if (sender == null) {
            sender = DbUserDao.getInstance().getUser(fromUserId);
            if (sender == null) {
                sender = new ImUserModel();
                sender.initError();
            }
        }
        return sender;
    }

    /**
     * Unlike getSender, this asks the presenter rather than the database and can return null.
     */
    public ImUserModel getSender1() {
        if (sender == null) {
            sender = FriendShipPresenter.getInstance().getUserById(fromUserId);
        }
        return sender;
    }


    /**
     * Requires fromUserId to be non-null.
     */
    public boolean isSelf() {
        return fromUserId.equals(UserLoalManager.getInstance().getUserID());
    }

    public String getId() {
        return id;
    }

    /**
     * msgTime is in milliseconds, since updateLocalMessage fills it from System.currentTimeMillis;
     * this returns whole seconds, so 1500 ms gives 1.
     */
    public long getMsgTime() {
        return msgTime / 1000;
    }

    public long getRealMsgTime() {
        return msgTime;
    }

    public List<ImMsgBodayReq> getMsgBody() {
        return msgBody;
    }

    public float getHasRead() {
        return hasRead;
    }

    public void init(String convrId) {
        this.convrId = convrId;
    }

    /**
     * convrId must be set first. The summary is computed before sending so that a subclass's label
     * goes with the request.
     */
    public void send() {
        summary = getSummary();
        ConversationPresenter.getInstance().messageSend(convrId, msgBody, summary, new WebLisener() {
            @Override
            public void start(String res) {
                mesgStatus = MsgStatus.sending;
            }

            @Override
            public void fail(String res, Exception e) {
                mesgStatus = MsgStatus.fail;
                EventBus.getDefault().post(new MsgViewRefreshEvent(ImMessage.this));
            }

            @Override
            public void data(Serializable s, String res) {
                mesgStatus = MsgStatus.success;
                ImSendMsgModel model = (ImSendMsgModel) s;
                id = model.getId();
                EventBus.getDefault().post(new MsgViewRefreshEvent(ImMessage.this));
                updateLocalMessage();
            }
        });
    }

    /**
     * When the conversation has no id, it is only marked local and every later step is skipped.
     * Otherwise msgTime is overwritten with the local clock.
     */
    public void updateLocalMessage() {
        ImConvr conver = ConversationPresenter.getInstance().getConverDetailById(convrId);
        if (conver.getId() == null || conver.getId().equals("")) {
            ConversationPresenter.getInstance().setConverLocal(convrId);
            return;
        }
        msgTime = System.currentTimeMillis();
        conver.setLastMsg1(this);
        conver.setLastMsgTime(System.currentTimeMillis());
        conver.setUnreadMsgQty(0);
        ConversationPresenter.getInstance().saveConver(conver);
        //刷新会话列的信息!
        EventBus.getDefault().post(new MsgEvent(null));
        EventBus.getDefault().post(new ConverFreshEvent(conver.getId(), 1));
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Shallow clone that shares msgBody and sender with the original; returns null if the class
     * chain does not support cloning.
     */
    @Override
    public Object clone() {
        ImMessage o = null;
        try {
            o = (ImMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof ImMessage)) return false;
        ImMessage model = (ImMessage) obj;
        if (id.equals(model.getId())) {
            return true;
        }
        return false;
    }
}
