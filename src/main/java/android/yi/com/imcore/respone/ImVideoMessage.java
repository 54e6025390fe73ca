/*
 * Video chat message that uploads a local file and then sends the upload result to the
 * conversation as a video part. sendVideo and reSendVideo run the same two-step chain:
 * ImReq.postFile uploads the file, and its data callback passes the returned ImVideoMsgTypeReq to
 * ConversationPresenter.messageSend for convrId. mesgStatus moves to sending and then to fail or
 * success, and a MsgViewRefreshEvent is posted on EventBus after each fail or success; success
 * also stores the server id and calls updateLocalMessage. Received messages get their video
 * details from initFromOtherMessage, and downLoad then uses them.
 */
package android.yi.com.imcore.respone;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.BaseAdapter;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImVideoMsgTypeReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.tool.GsonUtil;
import android.yi.com.imcore.tool.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImVideoMessage extends ImMessage {
    /**
     * Video details of a received message, filled by initFromOtherMessage; the send callbacks use
     * a local variable and leave this field untouched.
     */
    public ImVideoMsgTypeReq req;
    /**
     * Path stored by sendVideo so that reSendVideo can upload the same file again.
     */
    public String localPath;

    public static Bitmap getVideoThumb(String path) {
        // The retriever is released in finally even when setDataSource throws, and any error from
        // release is ignored.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
            }
        }
    }

    public void initFromOtherMessage(ImMessage message, BaseAdapter baseAdapter) {
        super.initFromOtherMessage(message);
        try {
            // Gson leaves the first part's content as a Map. It is serialised back to JSON, parsed
            // as ImVideoMsgTypeReq and written into the source message's first part. Any failure,
            // such as an empty body, is swallowed and leaves req as it was.
            req = GsonUtil.jsonToEntity(GsonUtil.HasToJson((Map) message.getMsgBody().get(0).getContent()), ImVideoMsgTypeReq.class);
            message.getMsgBody().get(0).setContent(req);
        } catch (Exception e) {
        }
    }

    public void downLoad(HttpUtil.OnDownloadListener onDownloadListener) {
        // Depends on req having been filled by initFromOtherMessage; the result is reported
        // through the given listener.
        ImReq.getInstance().downVideoFile(req.getUrl(), onDownloadListener);
    }

    /**
     * 发送视频
     *
     * @param localPath 本地视频路径
     */
    public void sendVideo(String localPath) {
        // The summary is fixed before the upload starts.
        summary = getSummary();
        this.localPath = localPath;

        Log.e("---", "" + localPath);
        // Exceptions thrown while starting the upload are swallowed, so the status stays as it was
        // and no refresh is posted.
        try {
            ImReq.getInstance().postFile(localPath, ImVideoMsgTypeReq.class, new WebLisener() {

                @Override
                public void start(String url) {
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String url, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImVideoMessage.this));
                }

                @Override
                public void data(Serializable serializable, String url) {

                    // The upload result becomes the only part of the outgoing body.
                    ImVideoMsgTypeReq req = (ImVideoMsgTypeReq) serializable;
                    List<ImMsgBodayReq> array = new ArrayList<>();
                    array.add(new ImMsgBodayReq(req, "video"));
                    // The message is sent only from the upload's data callback, so a failed upload
                    // never reaches messageSend.
                    ConversationPresenter.getInstance().messageSend(convrId, array, getSummary(), new WebLisener() {

                        @Override
                        public void start(String url) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String url, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImVideoMessage.this));
                        }

                        @Override
                        public void data(Serializable serializable, String url) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel model = (ImSendMsgModel) serializable;
                            // The server-assigned id is stored before the view refresh and the
                            // local store update.
                            id = model.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImVideoMessage.this));
                            updateLocalMessage();
                        }
                    });

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 重新发送视频
     */
    public void reSendVideo() {
        // Repeats the sendVideo chain with the stored localPath, so sendVideo must have run first.
        summary = getSummary();
        try {
            ImReq.getInstance().postFile(localPath, ImVideoMsgTypeReq.class, new WebLisener() {

                @Override
                public void start(String url) {
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String url, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImVideoMessage.this));
                }

                @Override
                public void data(Serializable serializable, String url) {

                    ImVideoMsgTypeReq req = (ImVideoMsgTypeReq) serializable;
                    List<ImMsgBodayReq> array = new ArrayList<>();
                    array.add(new ImMsgBodayReq(req, "video"));
                    ConversationPresenter.getInstance().messageSend(convrId, array, getSummary(), new WebLisener() {

                        @Override
                        public void start(String url) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String url, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImVideoMessage.this));
                        }

                        @Override
                        public void data(Serializable serializable, String url) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel model = (ImSendMsgModel) serializable;
                            id = model.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImVideoMessage.this));
                            updateLocalMessage();
                        }
                    });

                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public String getSummary() {
        // Fixed label used as the summary of every video message.
        return "[视频]";

    }
}
