/*
 * Image message that uploads a local image, sends the returned ImImageMsgTypeReq as an "image"
 * body and tracks progress in mesgStatus. Three entry points share this two-step upload-then-send
 * flow: sendImage for the first attempt and two reSendImage variants that upload localPath again.
 * One variant refreshes a list adapter and the other relies on MsgViewRefreshEvent alone. On
 * success each of them stores the server id and calls updateLocalMessage. Received messages are
 * converted by initFromOtherMessage.
 */
package android.yi.com.imcore.respone;

import android.widget.BaseAdapter;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.request.model.ImImageMsgTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImImageMessage extends ImMessage {
    /**
     * Kept so that a resend can upload the same file again; it is null for messages that were
     * received rather than sent.
     */
    public String localPath;

    @Override
    public void initFromOtherMessage(ImMessage m) {
        super.initFromOtherMessage(m);
        for (ImMsgBodayReq req : msgBody) {
            try {
                // On failure the body silently keeps its map content.
                ImImageMsgTypeReq r = GsonUtil.jsonToEntity(GsonUtil.HasToJson(((Map<String, String>) req.getContent())), ImImageMsgTypeReq.class);
                req.setContent(r);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    public void sendImage(final String path, final BaseAdapter adapter) {
        localPath = path;
        // The summary is set before the upload begins.
        summary = getSummary();
        try {
            ImReq.getInstance().postFile(localPath, ImImageMsgTypeReq.class, new WebLisener() {
                @Override
                public void start(String res) {
                    // Upload start only sets the status; unlike the failure path it posts no
                    // refresh event.
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String res, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                }

                @Override
                public void data(Serializable s, String res) {
                    ImImageMsgTypeReq lkreq = (ImImageMsgTypeReq) s;
                    // A separate one-element list is sent, so the request never includes bodies
                    // that are already in msgBody.
                    List<ImMsgBodayReq> body = new ArrayList<>();
                    ImMsgBodayReq bodayReq = new ImMsgBodayReq(lkreq, "image");
                    body.add(bodayReq);
                    // Appends rather than replaces, so each successful upload adds one more body
                    // to msgBody.
                    msgBody.add(bodayReq);
                    ConversationPresenter.getInstance().messageSend(convrId, body, getSummary(), new WebLisener() {
                        @Override
                        public void start(String res) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String res, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            // On send failure this path refreshes the adapter directly instead of
                            // posting an event, so adapter must be non-null.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void data(Serializable s, String res) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel model = (ImSendMsgModel) s;
                            id = model.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                            // On success the view is refreshed twice: once through the event and
                            // once through the adapter.
                            adapter.notifyDataSetChanged();

                            updateLocalMessage();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Retry that uploads localPath again, then sends and appends the new body the same way
     * sendImage does, using the given adapter for refreshes.
     */
    public void reSendImage(final BaseAdapter adapter) {
        try {
            ImReq.getInstance().postFile(localPath, ImImageMsgTypeReq.class, new WebLisener() {
                @Override
                public void start(String res) {
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String res, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                }

                @Override
                public void data(Serializable s, String res) {

                    ImImageMsgTypeReq lkreq = (ImImageMsgTypeReq) s;
                    // This local list shadows the field, so the body is also appended to this
                    // message's msgBody so it shows locally.
                    List<ImMsgBodayReq> msgBody = new ArrayList<>();

                    ImMsgBodayReq bodayReq = new ImMsgBodayReq(lkreq, "image");
                    msgBody.add(bodayReq);
                    ImImageMessage.this.msgBody.add(bodayReq);

                    ConversationPresenter.getInstance().messageSend(convrId, msgBody, getSummary(), new WebLisener() {
                        @Override
                        public void start(String res) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String res, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void data(Serializable s, String res) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel model = (ImSendMsgModel) s;
                            id = model.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                            adapter.notifyDataSetChanged();
                            updateLocalMessage();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Retry without an adapter: every failure and success in both steps posts MsgViewRefreshEvent
     * instead.
     */
    public void reSendImage() {
        try {
            ImReq.getInstance().postFile(localPath, ImImageMsgTypeReq.class, new WebLisener() {
                @Override
                public void start(String res) {
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String res, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                }

                @Override
                public void data(Serializable s, String res) {

                    ImImageMsgTypeReq lkreq = (ImImageMsgTypeReq) s;
                    // This local list shadows the field, so the body is also appended to this
                    // message's msgBody so it shows locally.
                    List<ImMsgBodayReq> msgBody = new ArrayList<>();

                    ImMsgBodayReq bodayReq = new ImMsgBodayReq(lkreq, "image");
                    msgBody.add(bodayReq);
                    ImImageMessage.this.msgBody.add(bodayReq);

                    ConversationPresenter.getInstance().messageSend(convrId, msgBody, getSummary(), new WebLisener() {
                        @Override
                        public void start(String res) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String res, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                        }

                        @Override
                        public void data(Serializable s, String res) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel model = (ImSendMsgModel) s;
                            id = model.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImImageMessage.this));
                            updateLocalMessage();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }
}
