/*
 * File message. sendFile uploads a local file and then sends the returned ImFileMsgTypeReq as a
 * single "file" body. Both network steps set mesgStatus and post MsgViewRefreshEvent at start, on
 * failure and on success. On success the server id is stored and updateLocalMessage records this
 * message as the conversation's last one. Received messages go through initFromOtherMessage so
 * that req holds typed file data, and the inherited hasPlay flag records whether the file was
 * played.
 */
package android.yi.com.imcore.respone;

import android.os.Environment;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.request.model.ImFileMsgTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.tool.GsonUtil;
import android.yi.com.imcore.tool.HttpUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImFileMessage extends ImMessage {
    /**
     * Stays null until initFromOtherMessage converts a body.
     */
    public ImFileMsgTypeReq req;

    /**
     * hasPlay is a float in the base class, and only a value of exactly 1 counts as played.
     */
    public boolean isHasPlay(){
        if(hasPlay==1){
            return true;
        }
        return false;
    }

    public void setHasPlay(int hasPlay) {
        this.hasPlay = hasPlay;
    }


    @Override
    public void initFromOtherMessage(ImMessage m) {
        super.initFromOtherMessage(m);
        for (ImMsgBodayReq req : msgBody) {
            try {
                // Replaces the map content with a typed request. The req field keeps the last body
                // that converted.
                // Content that is already an ImFileMsgTypeReq is taken as is.
                if (req.getContent() instanceof ImFileMsgTypeReq) {
                    this.req = (ImFileMsgTypeReq) req.getContent();
                    continue;
                }
                ImFileMsgTypeReq r = GsonUtil.jsonToEntity(GsonUtil.HasToJson(((Map<String, String>) req.getContent())), ImFileMsgTypeReq.class);
                this.req = r;
                req.setContent(r);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Creates a "yiyiFile" folder in external storage if it is missing. The download itself goes
     * to the caller's path, which need not lie inside that folder.
     */
    public static void downLoad(String url, String path, HttpUtil.OnDownloadListener lisener) {
        String filepath = Environment.getExternalStorageDirectory() + File.separator + "yiyiFile";
        if (!new File(filepath).exists()) {
            new File(filepath).mkdirs();// 创建文件夹
        }

        ImReq.getInstance().downFileWithName(url, path, lisener);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    /**
     * An exception thrown while starting the upload is swallowed and leaves mesgStatus unchanged.
     */
    public void sendFile(final String path) {
        try {
            ImReq.getInstance().postFile(path, ImFileMsgTypeReq.class, new WebLisener() {
                @Override
                public void start(String res) {
                    mesgStatus = MsgStatus.sending;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImFileMessage.this));
                }

                @Override
                public void fail(String res, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImFileMessage.this));
                }

                @Override
                public void data(Serializable s, String res) {

                    ImFileMsgTypeReq lkreq = (ImFileMsgTypeReq) s;
                    // The name comes from the last path segment, so "/sdcard/a/report.pdf" gives
                    // "report.pdf".
                    lkreq.setName(new File(path).getName());
                    // Replaces any existing body, so the list that is sent and the list that is
                    // displayed are the same single "file" entry.
                    msgBody = new ArrayList<>();
                    ImMsgBodayReq bodayReq = new ImMsgBodayReq(lkreq, "file");
                    msgBody.add(bodayReq);
                    ConversationPresenter.getInstance().messageSend(convrId, msgBody, getSummary(), new WebLisener() {
                        @Override
                        public void start(String res) {
                            mesgStatus = MsgStatus.sending;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImFileMessage.this));
                        }

                        @Override
                        public void fail(String res, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImFileMessage.this));
                        }

                        @Override
                        public void data(Serializable s, String res) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel model = (ImSendMsgModel) s;
                            // The server id replaces the empty default, and equals compares
                            // messages by this id.
                            id = model.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImFileMessage.this));
                            updateLocalMessage();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as the base version, plus caching summary. When the conversation has no id yet,
     * only setConverLocal runs. Otherwise msgTime and the conversation's last-message time are set
     * from the local clock.
     */
    @Override
    public void updateLocalMessage() {
        ImConvr conver = ConversationPresenter.getInstance().getConverDetailById(convrId);
        if (conver.getId() == null || conver.getId().equals("")) {
            ConversationPresenter.getInstance().setConverLocal(convrId);
            return;
        }
        msgTime = System.currentTimeMillis();
        conver.setLastMsg1(this);
        summary = getSummary();
        conver.setLastMsgTime(System.currentTimeMillis());
        // The message is the user's own, so the conversation's unread count is reset to 0.
        conver.setUnreadMsgQty(0);
        ConversationPresenter.getInstance().saveConver(conver);
        //刷新会话列的信息
        EventBus.getDefault().post(new MsgEvent(null));
        EventBus.getDefault().post(new ConverFreshEvent(conver.getId(), 1));
    }

}
