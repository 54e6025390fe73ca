/*
 * Links the server's conversation and message requests with the local conversation tables. Each
 * network method builds a request model and passes it, with a listener, to the shared ImReq
 * client. Several methods supply their own listener instead. That listener writes the response
 * into DbCoverDao, NodisturbeDao or ExtDao, then posts a MsgEvent and a ConverFreshEvent on the
 * default EventBus so views reload. Local reads turn DbConvr rows into ImConvr objects. Exceptions
 * thrown while posting a request are caught and dropped, so the caller's listener never hears
 * about them.
 */
package android.yi.com.imcore.presenter;

import android.os.AsyncTask;
import android.yi.com.imcore.cach.PreferceManager;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.database.NodisturbeData;
import android.yi.com.imcore.cach.db.dao.DbConvr;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.ConvrListReq;
import android.yi.com.imcore.request.model.ConvrMesGetReq;
import android.yi.com.imcore.request.model.ConvrMesRemoveReq;
import android.yi.com.imcore.request.model.ConvrMesSendReq;
import android.yi.com.imcore.request.model.CreateConvrModel;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.MegMesRemoveReq;
import android.yi.com.imcore.request.model.MegReadReq;
import android.yi.com.imcore.request.model.MegRevokeReq;
import android.yi.com.imcore.request.model.SoundReadModel;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.BaseImModel;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImConvrMsgModel;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImSendMsgModel;
import android.yi.com.imcore.respone.ImUserFriendModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationPresenter {


    /**
     * Shared by every caller of getInstance and created on the first call.
     */
    static ConversationPresenter instance;


    //懒汉式 线程不安全的单例模式
    public static ConversationPresenter getInstance() {
        if (instance == null) {
            instance = new ConversationPresenter();

        }
        return instance;
    }

    /**
     * 获取会话id
     *
     * @param toId
     * @param type
     * @param listener
     */
    public void createConversation(int type, String toId, WebLisener listener) {
        try {
            // Asks the server for the conversation that matches this type and target id. The
            // ImConvr result goes only to the caller's listener and is not stored locally.
            ImReq.getInstance().post(RequestKey.convrGet, new CreateConvrModel(type, toId), ImConvr.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * 根据会话ID去获取会话框的生成结果
     *
     * @param convrId
     * @param listener
     */
    public void createConversation(String convrId, WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.convrGet, new CreateConvrModel(convrId), ImConvr.class, listener);
        } catch (Exception e) {
        }
    }


    /**
     * 获取会话列表
     */
    public void setConvrList(WebLisener listener) {
        try {
            // Always sends ImDao's last conversation time, unlike setConverListLocal, which
            // prefers the stored fresh time; the results are not saved here.
            ImReq.getInstance().post(RequestKey.convrList, new ConvrListReq(ImDao.getInstance().getConverLastTime()), ImConvr.class, listener);
        } catch (Exception e) {
        }
    }


    /**
     * 保存本地会话数据
     *
     * @param imConvr
     */
    public void saveConver(ImConvr imConvr) {
        DbConvr dbConvr = new DbConvr();
        dbConvr.initFromData(imConvr);
        // setConverLocal calls this with each single-conversation response before posting its
        // refresh events, so the stored row is current when views reload.
        DbCoverDao.getInstance().replaceItem(imConvr);
    }


    /**
     * 获取最后更新时间，本地无会话时返回0
     *
     * @return
     */
    private long getFreshTime() {
        long time = PreferceManager.getInsance().getLongValueBYkey("conNewFreshTime");
        // A stored value of zero means no fresh time was saved. A nonzero time is still discarded
        // when the local table has no rows: a stored 1500 with zero rows gives 0, which makes
        // setConverListLocal fall back to ImDao's last conversation time.
        if (time == 0)
            return time;
        return DbCoverDao.getInstance().quaryCount() == 0 ? 0 : time;

    }


    /**
     * 会话列表
     */
    public void setConverListLocal() {
        try {
            // The request time is the stored fresh time when one exists and local rows are
            // present; otherwise it is ImDao's last conversation time.
            ImReq.getInstance().post(RequestKey.convrList, new ConvrListReq(getFreshTime() == 0 ? ImDao.getInstance().getConverLastTime() : getFreshTime()), ImConvr.class, new WebLisener() {
                @Override
                public void data(final Serializable data, final String type) {
                    try {
                        // Writing the list and its side data runs on the AsyncTask thread pool.
                        // The events are posted afterwards in onPostExecute, which AsyncTask runs
                        // on the main thread.
                        new AsyncTask() {
                            List<ImConvr> convrs;

                            @Override
                            protected Object doInBackground(Object[] params) {
                                // data is cast to a List of ImConvr, the shape requested for
                                // RequestKey.convrList. The field keeps the list so onPostExecute
                                // can check it.
                                convrs = (List<ImConvr>) data;
                                DbCoverDao.getInstance().replace(convrs);
                                for (ImConvr imConvr : convrs) {
                                    // Only conversations whose ext data contains an ext_consume
                                    // key have that value saved to ExtDao, stored as its toString
                                    // text under the conversation id.
                                    if (imConvr.getExtData() != null && imConvr.getExtData().containsKey("ext_consume")) {
                                        ExtDao.getInstance().saveValue(imConvr.getId(), "ext_consume", imConvr.getExtData().get("ext_consume").toString());
                                    }
                                    // Only a value of 1 marks the conversation as no-disturb here;
                                    // any other value leaves an existing NodisturbeDao entry as it
                                    // is.
                                    if (imConvr.getMsgUnremind() == 1) {
                                        NodisturbeDao.getInstance().updatgeNodisturbe(imConvr.getId(), 1);
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // A missing or empty list posts nothing, so views reload only when
                                // at least one conversation came back. The ConverFreshEvent uses
                                // type 3, update, with an empty id rather than one conversation's
                                // id.
                                if (convrs != null && convrs.size() != 0) {
                                    EventBus.getDefault().post(new MsgEvent(null));
                                    EventBus.getDefault().post(new ConverFreshEvent("", 3));
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                    }
                }

                // Failure and start notices are ignored, so a failed sync leaves the local list
                // unchanged and notifies no one.
                @Override
                public void fail(String action, Exception e) {

                }

                @Override
                public void start(String startMsg) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 更新本地的指定会话
     *
     * @param cordId
     */
    public void setConverLocal(String cordId) {
        try {
            // converGet is sent with ConvrMesRemoveReq, the same id-only model that deletion uses;
            // converDetail sends the identical request but leaves the result to its caller.
            ImReq.getInstance().post(RequestKey.converGet, new ConvrMesRemoveReq(cordId), ImConvr.class, new WebLisener() {
                @Override
                public void data(Serializable data, String type) {
                    // The row is saved before the events are posted, so subscribers read the new
                    // data; the update event carries this conversation's id.
                    ImConvr imConvr = (ImConvr) data;
                    saveConver(imConvr);
                    EventBus.getDefault().post(new MsgEvent(null));
                    EventBus.getDefault().post(new ConverFreshEvent(imConvr.getId(), 3));
                }

                @Override
                public void fail(String action, Exception e) {

                }

                @Override
                public void start(String startMsg) {

                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 获取本地会话列表
     * 包含了多种会话
     *
     * @return
     */

    public List<ImConvr> getLocalConverList(String msg, int page) {
        // Rows come from DbCoverDao filtered by msg and paged by page. Each row is converted, and
        // its msgUnremind is overwritten from NodisturbeDao: 1 when the id is on the no-disturb
        // list, 0 otherwise.
        List<DbConvr> dbs = DbCoverDao.getInstance().quaryConver(msg, page);

        List<ImConvr> localCons = new ArrayList<>();
        for (DbConvr convr : dbs) {
            ImConvr imConvr = new ImConvr();
            imConvr.initFromData(convr);
            imConvr.setMsgUnremind(NodisturbeDao.getInstance().isNoDisturbe(convr.getId()) ? 1 : 0);
            localCons.add(imConvr);
        }
        return localCons;
    }

    public List<ImConvr> getLocalConverList(String msg, int page, String convrNmae) {
        // Same conversion with an added conversation-name filter. msgUnremind is left as
        // initFromData set it, with no NodisturbeDao lookup.
        List<DbConvr> dbs = DbCoverDao.getInstance().quaryConver(msg, page, convrNmae);
        List<ImConvr> localCons = new ArrayList<>();
        for (DbConvr convr : dbs) {
            ImConvr imConvr = new ImConvr();
            imConvr.initFromData(convr);
            localCons.add(imConvr);
        }
        return localCons;
    }


    /**
     * 获取详细会话内容
     *
     * @param toId
     * @return
     */
    public ImConvr getConverDetailById(String toId) {
        // Builds the result from the local row for toId, then fills the sender role from the
        // cached user with the row's toId. Any failure in that lookup leaves the role unset, and
        // the conversation is still returned.
        DbConvr cover = DbCoverDao.getInstance().getCover(toId);
        ImConvr imConvr = new ImConvr();
        imConvr.initFromData(cover);
        try {
            ImUserFriendModel imUserFriendModel = DbUserDao.getInstance().getUser(cover.getToId());
            if (imUserFriendModel != null)
                imConvr.setSenderRole(imUserFriendModel.getProfiles().getExt_role());
        } catch (Exception e) {
        }

        return imConvr;
    }

    /**
     * 根据GroupID获取会话详情
     *
     * @param groupId
     * @return
     */
    public ImConvr getConverDetailByGroupId(String groupId) {
        // Looks up the local row by group id with no user lookup, so the sender role stays as
        // initFromData left it.
        DbConvr cover = DbCoverDao.getInstance().getCoverByGroup(groupId);
        ImConvr imConvr = new ImConvr();
        imConvr.initFromData(cover);
        return imConvr;
    }


    /**
     * 该会话下的所有消息置为已读
     *
     * @param toId
     */
    public void readAll(String toId) {
        // Marks only the local table as read; the server is not told, unlike messageReadAll.
        DbCoverDao.getInstance().readAll(toId);
    }


    public void delete(String toId) {
        // Deletes only the local row and posts no events. removeLocal deletes on the server first,
        // then locally with refresh events.
        DbCoverDao.getInstance().delete(toId);
    }

    /**
     * 修改群名称  由于名称群名称是变动的 所以直接在本地进行修改
     *
     * @param groupId
     * @param groupName
     */
    public void updateConverGroupNameByGroupId(String groupId, String groupName) {
        DbCoverDao.getInstance().updateGroupSql(groupId, groupName);
    }

    /**
     * 获取消息列表
     *
     * @param convrId
     * @param msgId
     * @param page
     * @param listener
     */
    public void getMessageList(String convrId, String msgId, int page, WebLisener listener) {
        try {
            // msgId and page are passed unchanged to ConvrMesGetReq. The messages reach the
            // listener as ImMessage data and are not cached here.
            ImReq.getInstance().post(RequestKey.messageList, new ConvrMesGetReq(convrId, msgId, page), ImMessage.class, listener);
        } catch (Exception e) {
        }
    }


    /**
     * 设置指定消息为已读
     */
    public void messageRead(List<String> msgIds, WebLisener listener, String convrId) {
        try {
            // Marks only the listed ids as read on the server; local unread state is not touched.
            ImReq.getInstance().post(RequestKey.messageRead, new MegReadReq(msgIds, convrId), ImConvrMsgModel.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * 设置消息为已读
     *
     * @param listener
     * @param convrId
     */
    public void messageReadALL(WebLisener listener, String convrId) {
        try {
            List<String> msgIds = new ArrayList<>();
            // A single "*" entry takes the place of specific message ids.
            msgIds.add("*");
            ImReq.getInstance().post(RequestKey.messageRead, new MegReadReq(msgIds, convrId), ImConvrMsgModel.class, listener);
        } catch (Exception e) {
        }
    }

    public void messageReadAll(String convrId) {
        try {
            List<String> msgIds = new ArrayList<>();
            msgIds.add("*");
            // Sends the same request as messageReadALL. ResultCallBack's messageRead branch then
            // calls readAll with this id, so the local conversation is marked read once the server
            // succeeds.
            ImReq.getInstance().post(RequestKey.messageRead, new MegReadReq(msgIds, convrId), ImConvrMsgModel.class, new ResultCallBack(convrId));
        } catch (Exception e) {
        }
    }


    /**
     * 消息发送
     *
     * @param convrId
     * @param messages
     */
    public void messageSingleSend(String convrId, ImMsgBodayReq messages, WebLisener listener) {
        try {
            // Wraps the one body in a list so ConvrMesSendReq also serves single sends. The
            // response is parsed as ImConvrMsgModel, while messageSend expects ImSendMsgModel and
            // also passes convrFromId.
            List<ImMsgBodayReq> list = new ArrayList<>();
            list.add(messages);
            ImReq.getInstance().post(RequestKey.messageSend, new ConvrMesSendReq(convrId, list), ImConvrMsgModel.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * @param convrId
     * @param messages 消息的集合
     * @param listener
     */
    public void messageSend(String convrId, List<ImMsgBodayReq> messages, String convrFromId, WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.messageSend, new ConvrMesSendReq(convrId, messages, convrFromId), ImSendMsgModel.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * @param cvrId
     */
    public void remove(String cvrId, WebLisener listener) {
        try {
            // Deletes on the server only; the local row remains until removeLocal or delete is
            // used.
            ImReq.getInstance().post(RequestKey.convrDel, new ConvrMesRemoveReq(cvrId), BaseImModel.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * 会话删除 本地
     *
     * @param cvrId
     */
    public void removeLocal(String cvrId) {
        try {
            // The override only calls super, so after the server succeeds, ResultCallBack's
            // convrDel branch deletes the local row and posts a MsgEvent plus a type 2 (delete)
            // ConverFreshEvent.
            ImReq.getInstance().post(RequestKey.convrDel, new ConvrMesRemoveReq(cvrId), BaseImModel.class, new ResultCallBack(cvrId) {
                @Override
                public void data(Serializable data, String type) {
                    super.data(data, type);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 消息删除
     *
     * @param cvrId
     */
    public void messageRemove(String cvrId, WebLisener listener) {
        try {
            // MegMesRemoveReq is built from the conversation id, and nothing local is changed.
            ImReq.getInstance().post(RequestKey.messDel, new MegMesRemoveReq(cvrId), BaseImModel.class, listener);
        } catch (Exception e) {
        }
    }


    /**
     * 获取会话详情
     *
     * @param cvrId
     */
    public void converDetail(String cvrId, WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.converGet, new ConvrMesRemoveReq(cvrId), ImConvr.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * 语音消息已读
     *
     * @param msgId
     * @param convrId
     * @param listener
     */
    public void converSoundRead(String msgId, String convrId, WebLisener listener) {
        try {
            List<String> msgIds = new ArrayList<>();
            // Wraps the single voice message id in a list for SoundReadModel.
            msgIds.add(msgId);
            ImReq.getInstance().post(RequestKey.sounRead, new SoundReadModel(convrId, msgIds), BaseImModel.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * 设置消息撤回
     *
     * @param msg_id
     * @param listener
     */
    public void msgRevoke(String msg_id, WebLisener listener) {
        try {
            // Only asks the server to revoke; the result goes to the caller's listener, and local
            // message state is not changed here.
            ImReq.getInstance().post(RequestKey.cmdMsgRevoke, new MegRevokeReq(msg_id), BaseImModel.class, listener);
        } catch (Exception e) {
        }
    }

    /**
     * 这里我们去分类进行处理
     * 这里我们分成两部分去进行处理 一部分是单人会话框的全部信息 另一部分是群组不免扰的信息
     */
    public boolean hasUnRead() {
        // Decides whether unread messages exist while ignoring muted groups. With no no-disturb
        // entries, or no unread group conversations, the total unread count decides. Otherwise any
        // unread group conversation not on the no-disturb list returns true at once. If every one
        // is muted, the one-to-one unread count decides. For example, unread groups A and B both
        // muted with a one-to-one count of 0 gives false; unmuting B gives true.
        List<NodisturbeData> nodisturbeDatas = NodisturbeDao.getInstance().getNoDisturbe();
        int unReadCount = DbCoverDao.getInstance().quaryUnReadCount();
        if (nodisturbeDatas == null || nodisturbeDatas.size() == 0) {
            return unReadCount > 0;
        }
        List<DbConvr> group2group = DbCoverDao.getInstance().quaryUnReadG2GCount();
        DbCoverDao.getInstance().testUnRead();

        if (group2group == null || group2group.size() == 0) {
            return unReadCount > 0;
        }
        // Queried only once both lists are known to be non-empty, because the earlier returns do
        // not need it.
        int c2c = DbCoverDao.getInstance().squaryUnReadC2cCount();

        for (DbConvr convr : group2group) {
            if (!hasGroupUnread(nodisturbeDatas, convr.getId())) {
                return true;
            }
        }
        return (c2c > 0);
    }

    /**
     * Returns true when any entry's id equals convrId and false for a null or empty list;
     * hasUnRead treats true as a muted group. Every entry is checked, even after a match.
     */
    public static boolean hasGroupUnread(List<NodisturbeData> nodisturbeDatas, String convrId) {
        boolean isFind = false;
        if (nodisturbeDatas == null || nodisturbeDatas.size() == 0) {
            return isFind;
        }
        for (NodisturbeData nodisturbeData : nodisturbeDatas) {
            if (nodisturbeData.getId().equals(convrId)) {
                isFind = true;
            }
        }
        return isFind;
    }

    /**
     * Listener that holds one conversation id and applies a local change chosen by the request key
     * passed as type. convrDel deletes the row and posts refresh events, messageRead marks the
     * conversation read, and any other key does nothing. Failure and start notices are ignored, so
     * local state changes only after a success.
     */
    public class ResultCallBack implements WebLisener {
        String convrId;

        public ResultCallBack(String convrId) {
            this.convrId = convrId;
        }

        @Override
        public void data(Serializable data, String type) {
            // Comparing type with the request keys lets this one class serve both removeLocal and
            // messageReadAll.
            if (RequestKey.convrDel.equals(type)) {
                DbCoverDao.getInstance().delete(convrId);
                EventBus.getDefault().post(new MsgEvent(null));
                EventBus.getDefault().post(new ConverFreshEvent(convrId, 2));
            } else if (RequestKey.messageRead.equals(type)) {
                DbCoverDao.getInstance().readAll(convrId);
            }
        }

        @Override
        public void fail(String action, Exception e) {

        }

        @Override
        public void start(String startMsg) {

        }
    }
}
