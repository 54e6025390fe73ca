/*
 * A voice message. Its body holds an ImSoundMsgTypeReq with the remote URL and the length. The
 * sound is cached on external storage under a file named by the MD5 of that URL. The
 * adapter-taking init decodes the body and finds any cached file, which play() then uses. If there
 * is none, play() downloads the file first. Sending is two steps: upload the local file, then send
 * a "sound" body built from the upload reply. Status changes and refresh events are reported
 * through EventBus.
 */
package android.yi.com.imcore.respone;

import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.widget.BaseAdapter;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImSoundMsgTypeReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.tool.GsonUtil;
import android.yi.com.imcore.tool.HttpUtil;
import android.yi.com.imcore.tool.MD5Util;
import com.yi.android.utils.android.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明： 语音格式
 */
public class ImSoundMessage extends ImMessage {

    /**
     * Path of the sound on disk. sendSound sets it to the recorded file, and a cache hit sets it
     * to the MD5-named file. play() takes its cached branch only when this is non-empty.
     */
    public String localPath;

    /**
     * Length of the sound, replaced by the decoded body's length or by the length passed to
     * sendSound. It starts at 1 rather than 0.
     */
    public long localLenth=1;

    /**
     * Only the value 1 counts as played.
     */
    public boolean isHasPlay() {
        return hasPlay == 1;
    }

    public void setHasPlay(int hasPlay) {
        this.hasPlay = hasPlay;
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    /**
     * Only copies the shared fields and leaves body content undecoded. The adapter overload
     * decodes it and finds the cache.
     */
    @Override
    public void initFromOtherMessage(ImMessage message) {
        super.initFromOtherMessage(message);

    }


    /**
     * Each body element is decoded from map to ImSoundMsgTypeReq in place. Its length goes into
     * localLenth. If the MD5-named cache file exists, its path is stored. If there are several
     * elements, the last one sets the length. A parse failure is logged, and that element stays a
     * map.
     */
    public void initFromOtherMessage(ImMessage message, BaseAdapter adapter) {
        super.initFromOtherMessage(message);
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            try {
                ImSoundMsgTypeReq imSoundMsgTypeReq = GsonUtil.jsonToEntity(GsonUtil.HasToJson((Map) imMsgBodayReq.getContent()), ImSoundMsgTypeReq.class);
                imMsgBodayReq.setContent(imSoundMsgTypeReq);
                // The length is narrowed to int before it is stored in the long field.
                localLenth = (int) imSoundMsgTypeReq.getLen();
                // The cache file name is the MD5 of the URL, so the same URL always maps to the
                // same file, whichever message points to it.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "yiyiSound", MD5Util.string2MD5(imSoundMsgTypeReq.getUrl()));
                if (file.exists()) {
                    localPath = file.getPath();
                }
            } catch (Exception e) {
                Log.e("----", e.getLocalizedMessage());
            }
        }

    }


    /**
     * 播放语音，本地没有缓存时先下载
     */
    public void play(final MediaPlayer.OnCompletionListener listener) {
        Log.e("---", "localPath" + localPath);
        // A non-empty path means a cached file was seen, so play starts at once with no download.
        if (localPath != null && !localPath.equals("")) {
            try {
                // The cast needs the first body element already decoded by the adapter-taking
                // init. If it is still a map, or the body is empty, the exception is logged and
                // nothing plays.
                ImSoundMsgTypeReq imSoundMsgTypeReq = (ImSoundMsgTypeReq) msgBody.get(0).getContent();
                // The path is rebuilt from the URL hash. After sendSound, the stored recording
                // path is therefore replaced by the MD5-named path in the sound folder.
                localPath = new File(Environment.getExternalStorageDirectory() + File.separator + "yiyiSound", MD5Util.string2MD5(imSoundMsgTypeReq.getUrl())).getPath();
                File file = new File(localPath);
                FileInputStream fis = new FileInputStream(file);
                MediaUtil.getInstance().play(fis, listener);
            } catch (Exception e) {
                Log.e("error", e.getLocalizedMessage());
            }
            // The return keeps the cached case from also starting a download.
            return;
        }
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            try {
                // The content is decoded here if the init did not already decode it. The decoded
                // object is stored back so later calls can cast it directly.
                final ImSoundMsgTypeReq imSoundMsgTypeReq = imMsgBodayReq.getContent() instanceof ImSoundMsgTypeReq ? (ImSoundMsgTypeReq) imMsgBodayReq.getContent() : GsonUtil.jsonToEntity(GsonUtil.HasToJson((Map) imMsgBodayReq.getContent()), ImSoundMsgTypeReq.class);
                imMsgBodayReq.setContent(imSoundMsgTypeReq);
                localLenth = (int) imSoundMsgTypeReq.getLen();
                // The download runs asynchronously. Playback starts only in the success callback,
                // from the MD5-named file that play() and the init both look for.
                ImReq.getInstance().downSoundFile(imSoundMsgTypeReq.getUrl(), new HttpUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        try {
                            // Download progress reuses the send status values: sending while
                            // downloading, success when done, fail on error. No refresh event is
                            // posted here.
                            mesgStatus = MsgStatus.success;
                            localPath = new File(Environment.getExternalStorageDirectory() + File.separator + "yiyiSound", MD5Util.string2MD5(imSoundMsgTypeReq.getUrl())).getPath();
                            File file = new File(localPath);
                            FileInputStream fis = new FileInputStream(file);
                            MediaUtil.getInstance().play(fis, listener);
                        } catch (Exception e) {
                            Log.e("error", "play downloaded sound", e);
                        }

                    }

                    @Override
                    public void onDownloading(int progress) {
                        mesgStatus = MsgStatus.sending;
                    }

                    @Override
                    public void onDownloadFailed() {
                        mesgStatus = MsgStatus.fail;
                    }
                });
            } catch (Exception e) {
                Log.e("----", e.getLocalizedMessage());
            }
        }
    }


    /**
     * 上传语音文件并发送消息
     */
    public void sendSound(final String localPath, long len) {
        // The preview is set to "[语音]" before upload so the pending message shows a summary.
        summary = getSummary();
        this.localPath = localPath;
        this.localLenth = len;
        try {
            // Stage one uploads the recording. The reply, typed as ImSoundMsgTypeReq, becomes the
            // body of the message sent in stage two.
            ImReq.getInstance().postFile(localPath, ImSoundMsgTypeReq.class, new WebLisener() {
                @Override
                public void start(String method) {
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String method, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    // Each failure posts a refresh event so the view can show the failed state.
                    // The start callbacks post nothing.
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImSoundMessage.this));
                }

                @Override
                public void data(Serializable s, String method) {
                    Log.e("1111", "1111111" + s.toString());
                    final ImSoundMsgTypeReq imSoundMsgTypeReq = (ImSoundMsgTypeReq) s;
                    List<ImMsgBodayReq> list = new ArrayList<>();
                    list.add(new ImMsgBodayReq(imSoundMsgTypeReq, "sound"));
                    // Stage two sends to this message's conversation with one "sound" body
                    // element. It runs only after the upload succeeds.
                    ConversationPresenter.getInstance().messageSend(convrId, list, getSummary(), new WebLisener() {
                        @Override
                        public void start(String method) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String method, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImSoundMessage.this));
                        }

                        @Override
                        public void data(Serializable s, String method) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel imSendMsgModel = (ImSendMsgModel) s;
                            // The server id from ImSendMsgModel replaces the local id before the
                            // view refresh and before updateLocalMessage. This order means the
                            // stored copy carries the server id.
                            id = imSendMsgModel.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImSoundMessage.this));
                            updateLocalMessage();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 重新上传本地语音文件并发送消息
     */
    public void reSendSound() {
        // Repeats sendSound's upload-then-send flow with the stored localPath and length. It
        // therefore depends on an earlier sendSound, or on localPath being set some other way.
        summary = getSummary();
        try {
            ImReq.getInstance().postFile(localPath, ImSoundMsgTypeReq.class, new WebLisener() {
                @Override
                public void start(String method) {
                    mesgStatus = MsgStatus.sending;
                }

                @Override
                public void fail(String method, Exception e) {
                    mesgStatus = MsgStatus.fail;
                    EventBus.getDefault().post(new MsgViewRefreshEvent(ImSoundMessage.this));
                }

                @Override
                public void data(Serializable s, String method) {
                    Log.e("1111", "1111111" + s.toString());
                    final ImSoundMsgTypeReq imSoundMsgTypeReq = (ImSoundMsgTypeReq) s;
                    List<ImMsgBodayReq> list = new ArrayList<>();
                    list.add(new ImMsgBodayReq(imSoundMsgTypeReq, "sound"));
                    ConversationPresenter.getInstance().messageSend(convrId, list, getSummary(), new WebLisener() {
                        @Override
                        public void start(String method) {
                            mesgStatus = MsgStatus.sending;
                        }

                        @Override
                        public void fail(String method, Exception e) {
                            mesgStatus = MsgStatus.fail;
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImSoundMessage.this));
                        }

                        @Override
                        public void data(Serializable s, String method) {
                            mesgStatus = MsgStatus.success;
                            ImSendMsgModel imSendMsgModel = (ImSendMsgModel) s;
                            id = imSendMsgModel.getId();
                            EventBus.getDefault().post(new MsgViewRefreshEvent(ImSoundMessage.this));
                            updateLocalMessage();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }


}
