/*
 * Handles broadcasts whose "m" extra holds a list of ImHeartBeatModel items, processing each item
 * in order by its type. A CONVR_MSG_NEW item is parsed into an ImMessage, merged into the stored
 * conversation (last message, unread count, @ flag), then announced through EventBus and a sound.
 * In the background it also shows a floating window and, unless hasGroupUnread matches the
 * no-disturb list, a status-bar notification. A conversation not stored locally is fetched from
 * the server and handled in the request callback. Friend apply, new and remove items refresh
 * contacts and local users.
 */
package com.yi.android.android.app.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.database.NodisturbeData;
import android.yi.com.imcore.cach.database.NoticeSettingDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.request.model.ConvrMesRemoveReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImHeartBeatModel;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImNoticeFsModel;
import android.yi.com.imcore.respone.ImTextMessage;
import android.yi.com.imcore.tool.GsonUtil;

import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.SearchFriendActivity;
import com.yi.android.android.app.view.window.NoticeWindowManager;
import com.yi.android.configer.contance.Constance;
import com.yi.android.event.ImFriendFreshEvent;
import com.yi.android.event.RefreshContantEvent;
import com.yi.android.logic.DeskCountController;
import com.yi.android.logic.NotificationController;
import com.yi.android.utils.android.im.BellUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：消息的广播接收
 */
public class CoreRevier extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {





        // A null intent carries no payload, so the broadcast is ignored.
        if(intent==null){

            return;
        }



        // The "m" extra must be a serialized list of ImHeartBeatModel; a missing or empty list
        // ends handling without work.
        List<ImHeartBeatModel> models = (List<ImHeartBeatModel>)intent.getSerializableExtra("m");

        if(models==null||models.size()==0){
            return;
        }


        for(final ImHeartBeatModel model:models){

            if(model.getType().equals("CONVR_MSG_NEW")){
                // A message item without a param, or whose param prints as an empty string, is
                // skipped and the loop moves to the next item.
                if(model.getParam()==null||model.getParam().toString().equals("")){

                    continue;
                }


                final ImMessage imMsgModel;


                try {

                    // The param arrives as a Map, so it is turned back into JSON and then parsed
                    // as ImMessage; a parse failure reaches the catch at the end of this block and
                    // the loop continues.
                    String body = GsonUtil.HasToJson((Map) model.getParam());

                    imMsgModel = GsonUtil.jsonToEntity(body, ImMessage.class);

                    // Both the foreground and background paths pass through here, so the desk
                    // count is set to 1 for every parsed message; the local background path sets
                    // it again at the end.
                    DeskCountController.getInstance().setDeskCount(1);

                    //应用在前台
                    if(YiApplication.getInstance().foreground){

                        // 选择播放消息声音


                        //如果该会话没有的话，那么需要进行及时的更新


                        //如果存在该会话，那么直接保存到数据库里面去吧，同时更新会话列表，刷新消息界面
                        ImConvr converModel = ConversationPresenter.getInstance().getConverDetailById(imMsgModel.getConvrId());

                        //没有该会话，需要进行及时的更新
                        if(StringTools.isNullOrEmpty(converModel.getId())){
                            //通过接口去查询该会话
                            ImReq.getInstance().post(RequestKey.converGet, new ConvrMesRemoveReq(imMsgModel.getConvrId()), ImConvr.class, new WebLisener() {
                                @Override
                                public void start(String reqId) {

                                }

                                @Override
                                public void data(Serializable o, String reqId) {

                                    // Runs when the server returns the missing conversation: it is
                                    // zeroed if it is the open conversation, saved, announced with
                                    // MsgEvent(null) and ConverFreshEvent flag 0, then the bell
                                    // plays.
                                    ImConvr converModel = (ImConvr)o;

                                    if(converModel.getId().equals(Constance.currentConverId)){
                                        converModel.setUnreadMsgQty(0);
                                    }

                                    ConversationPresenter.getInstance().saveConver(converModel);

                                    EventBus.getDefault().post(new MsgEvent(null));

                                    EventBus.getDefault().post(new ConverFreshEvent(imMsgModel.getConvrId(),0));

                                    BellUtil.bellWhenMsg(converModel.getId());

                                }

                                @Override
                                public void fail(String reqId, Exception msg) {

                                }
                            });

                            // Skips the local update below, because the server callback stores the
                            // fetched conversation instead.
                            continue;

                        }


                        BellUtil.bellWhenMsg(converModel.getId());


                        //获取是否有at文字类消息
                        try {

                            // An @ is detected only when the first body element is text or face
                            // and lists the current user id with hasRead 0; an empty body throws
                            // on get(0), is caught, and leaves hasAt unchanged.
                            List<ImMsgBodayReq> bodyList = imMsgModel.getMsgBody();
                            if(bodyList.get(0).getType().equals("text")||bodyList.get(0).getType().equals("face"))
                            {
                               ImTextMessage textMDetail = new ImTextMessage();
                                textMDetail.initFromOtherMessage(imMsgModel);
                                if(textMDetail.getAtIds().contains(UserLoalManager.getInstance().getUserID())&&(int )textMDetail.hasRead==0){
                                    converModel.setHasAt(1);
                                }

                            }
                        }catch (Exception e){

                        }


                        converModel.setLastMsg(imMsgModel);

                        // Example: with 2 unread, an open conversation drops to 0 and any other
                        // conversation rises to 3.
                        if(converModel.getId().equals(Constance.currentConverId)){
                            converModel.setUnreadMsgQty(0);
                        }else {
                            converModel.setUnreadMsgQty(converModel.getUnreadMsgQty()+1);
                        }

                        //最近的消息
                        converModel.setLastMsgTime(System.currentTimeMillis());
                        ConversationPresenter.getInstance().saveConver(converModel);

                        EventBus.getDefault().post(new MsgEvent(imMsgModel));


                        // This local update posts flag 1, while the server-fetch path posts flag
                        // 0.
                        EventBus.getDefault().post(new ConverFreshEvent(imMsgModel.getConvrId(),1));

                        // A foreground message shows no floating window or notification.
                        continue;
                    }


                    //------------------------------------通知栏提醒---------------------------------------------------//
                    //通知栏提醒
                    final Intent intentDetail = new Intent(context, MainActivity.class);
                    // The conversation id travels under "identify"; NEW_TASK is set because the
                    // intent is built from a receiver context rather than an activity.
                    intentDetail.putExtra("identify",imMsgModel.getConvrId());
                    intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // An empty id from this lookup means the conversation is not stored locally.
                    ImConvr converModel = ConversationPresenter.getInstance().getConverDetailById(imMsgModel.getConvrId());



                    //没有该会话，需要进行及时的更新
                    if(StringTools.isNullOrEmpty(converModel.getId())){
                        //通过接口去查询该会话
                        ImReq.getInstance().post(RequestKey.converGet, new ConvrMesRemoveReq(imMsgModel.getConvrId()), ImConvr.class, new WebLisener() {
                            @Override
                            public void start(String reqId) {

                            }

                            @Override
                            public void data(Serializable o, String reqId) {

                                ImConvr converModel = (ImConvr)o;


                                ConversationPresenter.getInstance().saveConver(converModel);
                                EventBus.getDefault().post(new ConverFreshEvent(imMsgModel.getConvrId(),0));
                                // In this path the summary and unread count come from the
                                // conversation the server returned, not from a local increment.
                                NoticeWindowManager.getInstance().show(converModel.getFaceUrl(),converModel.getTitle(),converModel.getLastMsg().getSummary(),converModel.getId());



                                String summaryEnd =   converModel.getLastMsg().getSummary();

                                // Example: 3 unread and summary "hello" give "[3]hello"; with 1 or
                                // fewer unread the summary is used as is.
                                if(converModel.getUnreadMsgQty()>1){
                                    summaryEnd = "["+converModel.getUnreadMsgQty()+"]"+summaryEnd;
                                }




                                EventBus.getDefault().post(new MsgEvent(imMsgModel));



                                //判断是否就是我们组的免打扰
                                List<NodisturbeData> bundArray  = NodisturbeDao.getInstance().getNoDisturbe();

                                //全局的免打扰,永远使用最新版本的
                                NoticeSettingDao.getInstance().quaryDraft(UserLoalManager.getInstance().getUserID());

                                //如果就是在免打扰内，其实是不需要进行通知栏的提醒
                                if(!ConversationPresenter.hasGroupUnread(bundArray,imMsgModel.getConvrId())){
                                    // The notification is shown only when hasGroupUnread returns
                                    // false for this conversation id against the no-disturb list.
                                    Notification notifify =  NotificationController.getInstance().showMessageNotification(model.getTicket(), converModel.getTitle(),summaryEnd,intentDetail,converModel.getId());


                                    // On the one manufacturer checked, reflection reaches the
                                    // notification's extraNotification field and calls
                                    // setMessageCount with 100; any reflection failure is
                                    // swallowed and the notification stays as built.
                                    if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

                                        try {
                                            Object miuiNotification = notifify.getClass().getDeclaredField("extraNotification").get(notifify);
                                            miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, 100);

                                        }catch (Exception e){

                                        }



                                    }

                                }


                                //提醒
                                BellUtil.bellWhenMsg(converModel.getId());


                                //显示数字
                                DeskCountController.getInstance().setDeskCount(1);



                            }

                            @Override
                            public void fail(String reqId, Exception msg) {

                            }
                        });
                        // The rest of the background update waits for the server callback.
                        continue;
                    }



                    // The floating window shows the incoming message's own summary, then the bell
                    // plays.
                    NoticeWindowManager.getInstance().show(converModel.getFaceUrl(),converModel.getTitle(),imMsgModel.getSummary(),converModel.getId());

                    //提醒
                    BellUtil.bellWhenMsg(converModel.getId());



                    //判断是否有at自己,或者是at的
                    try {

                        List<ImMsgBodayReq> bodyList = imMsgModel.getMsgBody();
                        if(bodyList.get(0).getType().equals("text")||bodyList.get(0).getType().equals("face"))
                        {
                            ImTextMessage textMDetail = new ImTextMessage();
                            textMDetail.initFromOtherMessage(imMsgModel);
                            if(textMDetail.getAtIds().contains(UserLoalManager.getInstance().getUserID())&&(int) textMDetail.hasRead==0){
                                converModel.setHasAt(1);
                            }
                        }
                    }catch (Exception e){

                    }


                    converModel.setLastMsg(imMsgModel);
                    // Unlike the foreground path, the count is raised without checking the
                    // currently open conversation.
                    converModel.setUnreadMsgQty(converModel.getUnreadMsgQty()+1);
                    converModel.setLastMsgTime(System.currentTimeMillis());


                    ConversationPresenter.getInstance().saveConver(converModel);

                    // The summary is read back from the message just stored as lastMsg, so it is
                    // this message's summary with an optional "[n]" prefix.
                    String summaryEnd =   converModel.getLastMsg().getSummary();

                    if(converModel.getUnreadMsgQty()>1){
                        summaryEnd = "["+converModel.getUnreadMsgQty()+"]"+summaryEnd;
                    }



                    EventBus.getDefault().post(new MsgEvent(imMsgModel));

                    EventBus.getDefault().post(new ConverFreshEvent(imMsgModel.getConvrId(),1));

                    //判断是否就是我们组的免打扰
                    List<NodisturbeData> bundArray  = NodisturbeDao.getInstance().getNoDisturbe();
                    //全局的免打扰,永远使用最新版本的
                    NoticeSettingDao.getInstance().quaryDraft(UserLoalManager.getInstance().getUserID());

                    //如果就是在免打扰内，其实是不需要进行通知栏的提醒
                    if(!ConversationPresenter.hasGroupUnread(bundArray,imMsgModel.getConvrId())){
                        // Same no-disturb rule as the server-fetch path: a notification only when
                        // hasGroupUnread returns false.
                        Notification notifify =  NotificationController.getInstance().showMessageNotification(model.getTicket(), converModel.getTitle(),summaryEnd,intentDetail,converModel.getId());


                        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            try {
                                Object miuiNotification = notifify.getClass().getDeclaredField("extraNotification").get(notifify);
                                miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, 100);

                            }catch (Exception e){

                            }



                        }


                    }



                    //显示数字
                    DeskCountController.getInstance().setDeskCount(1);
                }catch (Exception e){
                    // Any failure in handling a message is logged and the loop goes on to the next
                    // item.
                    Log.e("CoreRevier", "new message handling failed", e);

                }



            }


            // All three friend types post ImFriendFreshEvent; a CONVR_MSG_NEW item never matches
            // here.
            if(model.getType().equals("SNS_FS_APPLY_NEW")||model.getType().equals("SNS_FS_NEW")||model.getType().equals("SNS_FS_REMOVE")){


                EventBus.getDefault().post(new ImFriendFreshEvent("",1));

                //好友申请或新好友，用通知栏提醒
                if(model.getType().equals("SNS_FS_NEW")||model.getType().equals("SNS_FS_APPLY_NEW")){


                    try {
                        // Tapping the notification opens SearchFriendActivity; a failure to show
                        // it is swallowed, and RefreshContantEvent is posted either way.
                        Intent intentDetail = new Intent(context, SearchFriendActivity.class);
                        intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NotificationController.getInstance().showNotification(model.getTicket(), model.getTitle(),model.getContent(),intentDetail);

                    }catch (Exception e){

                    }
                    EventBus.getDefault().post(new RefreshContantEvent());


                }

                //刷新联系人的列表
                //添加至联系人的列表里面去
                //此时如果有新的病人进来，需要刷新列表
                if(model.getType().equals("SNS_FS_NEW")) {
                    // This parse is not inside a try, so a bad param throws out of onReceive and
                    // the remaining items are not processed.
                    String body = GsonUtil.HasToJson((Map) model.getParam());
                    ImNoticeFsModel fsModel = GsonUtil.jsonToEntity(body, ImNoticeFsModel.class);
                    FriendShipPresenter.getInstance().setLocalUser(fsModel.getToUserId());

                }


                //被删除了需要刷新
                if(model.getType().equals("SNS_FS_REMOVE")) {
                    String body = GsonUtil.HasToJson((Map) model.getParam());
                    ImNoticeFsModel fsModel = GsonUtil.jsonToEntity(body, ImNoticeFsModel.class);
                   // The removed user is deleted from the local user table before BaseImEvent
                   // tells listeners to refresh.
                   DbUserDao.getInstance().delete(fsModel.getToUserId());

                    EventBus.getDefault().post(new BaseImEvent(""));
                }



            }








        }




    }




}
