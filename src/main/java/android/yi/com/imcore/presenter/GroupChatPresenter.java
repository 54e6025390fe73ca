/*
 * Sends group-chat commands (creating a group, listing groups and members, changing membership and
 * group settings) through the ImReq singleton. Each method builds one request body, names the
 * response model class and passes the caller's WebLisener through, so results arrive only through
 * that listener. Exceptions thrown while posting are swallowed. No state is kept beyond the lazily
 * created singleton.
 */
package android.yi.com.imcore.presenter;

import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.model.GpCreateReq;
import android.yi.com.imcore.request.model.GpSetNoDReq;
import android.yi.com.imcore.request.model.GpSetReq;
import android.yi.com.imcore.request.model.GroupAddMemberReq;
import android.yi.com.imcore.request.model.GroupExitReq;
import android.yi.com.imcore.request.model.GroupMemberReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.BaseImModel;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImChatGroupModel;
import android.yi.com.imcore.respone.ImChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊管理
 */
public class GroupChatPresenter {
    static GroupChatPresenter instance;

    public static GroupChatPresenter getInstance() {
        if (instance == null)
            instance = new GroupChatPresenter();
        return instance;
    }

    //该接口为创建群聊接口，注意传入string list 以及初始群聊的name
    public void create(WebLisener weblisener, String groupName, List<String> users) {
        try {
            ImReq.getInstance().post(RequestKey.cmdGpCreate, new GpCreateReq(groupName, groupName, users), ImChatModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    public void list( WebLisener weblisener) {
        try {
            ImReq.getInstance().post(RequestKey.chatGpList, new BaseImReq(), ImChatGroupModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    /**
     * Requests the nick, faceUrl and tel fields for each member; the reply parses as
     * ChatGroupDetailModel.
     */
    public void members( WebLisener weblisener,String groupid) {
        try {
            List<String> reponse = new ArrayList<String>();
            {
                reponse.add("nick");
                reponse.add("faceUrl");
                reponse.add("tel");
            }
            ImReq.getInstance().post(RequestKey.cmdGpMemList, new GroupMemberReq(groupid,reponse), ChatGroupDetailModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    /**
     * Invite and removal share the GroupAddMemberReq body holding the group id and member list;
     * only the key differs, cmdGpMemInvite here and cmdGpMemRemove below.
     */
    public void addmembers( WebLisener weblisener,String groupid,List<String> members) {
        try {
            ImReq.getInstance().post(RequestKey.cmdGpMemInvite, new GroupAddMemberReq(groupid,members), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    public void removeMembers( WebLisener weblisener,String groupid,List<String> members) {
        try {
            ImReq.getInstance().post(RequestKey.cmdGpMemRemove, new GroupAddMemberReq(groupid,members), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    /**
     * Leaving the group sends only the group id, in GroupExitReq.
     */
    public void exitMembers( WebLisener weblisener,String groupid) {
        try {
            ImReq.getInstance().post(RequestKey.cmdGpMemExit, new GroupExitReq(groupid), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    //修改群名字
     public void updateName( WebLisener weblisener,String groupid,String nickName) {
        try {
            // updateName and updateNoDisturb both post to cmdGpSet, and only the body type
            // differs. Mind the argument order: the caller passes the new name first, which lands
            // in groupid, so GpSetReq gets the id then the name, as GpSetNoDReq gets id then value.
            ImReq.getInstance().post(RequestKey.cmdGpSet, new GpSetReq(nickName,groupid), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }
    //修改免打扰
      public void updateNoDisturb( WebLisener weblisener,int noDisturb,String groupid) {
        try {
            ImReq.getInstance().post(RequestKey.cmdGpSet, new GpSetNoDReq(groupid,noDisturb), BaseImModel.class, weblisener);
        } catch (Exception e) {

        }
    }


}
