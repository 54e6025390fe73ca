package android.yi.com.imcore.configer;

/**
 * File description:IM请求key配置文件
 *
 */
public class RequestKey {


    /**
     * 好友列表
     */
    public static String fsList = "CmdFsList";
    /**
     * 录音播放已读
     */
    public static String sounRead = "CmdMsgPlay";
    /**
     * 获取通知列表
     */
    public static String heartBeat = "CmdNoticeList";

    /**
     * 邀请join群
     */
    public static String cmdGpMemInvite = "CmdGpMemInvite";
    /**
     * 创建群
     */
    public static final String cmdGpCreate = "CmdGpCreate";
    /**
     * 消息列表
     */
    public static String messageList = "CmdMsgList";
    /**
     * 消息发送
     */
    public static String messageSend = "CmdMsgSend";
    /**
     * 消息已读
     */
    public static String messageRead = "CmdMsgRead";
    /**
     * 添加好友
     */
    public static String fsApply = "CmdFsApply";

    /**
     * 撤回消息
     */
    public static String cmdMsgRevoke = "CmdMsgRevoke";

    /**
     * IM好友申请列表
     */
    public static String fsApplyList = "CmdFsApplyList";

    /**
     * 删除好友申请
     */
    public static String fsApplyDel = "CmdFsApplyDel";

    /**
     * 获取群列表
     */
    public static String chatGpList = "CmdGpList";

    /**
     * 客户端获取单个用户的属性信息
     */
    public static String userProfileGet = "CmdUserProfileGet";
    /**
     * All keys here except cmdGpCreate (final, as ImCreateGroupActivity switches on it) are public
     * static and not final, so any code can reassign one, and every later
     * request sends the new value. Each value is the command name sent to the server; field names
     * do not always match it, for example heartBeat sends CmdNoticeList and convrGet sends
     * CmdConvrCreate.
     */
    public static String cmdUserProfileUpdata = "CmdUserProfileUpdate";


    /**
     * 获取会话
     */
    public static String converGet = "CmdConvrGet";
    /**
     * 创建会话
     */
    public static String convrGet = "CmdConvrCreate";
    /**
     * 会话列表
     */
    public static String convrList = "CmdConvrList";

    /**
     * 删除会话
     */
    public static String convrDel = "CmdConvrDel";

    /**
     * 获取群成员
     */
    public static String cmdGpMemList = "CmdGpMemList";
    /**
     * 添加好友分组
     */
    public static String groupAdd = "CmdFsGpAdd";
    /**
     * 获取好友分组
     */
    public static String groupList = "CmdFsGpList";
    /**
     * 重命名好友分组
     */
    public static String groupRename = "CmdFsGpRename";
    /**
     * 删除好友分组
     */
    public static String groupRemove = "CmdFsGpRemove";
    /**
     * 设置好友分组
     */
    public static String fsSetGroup = "CmdFsSetGroup";
    /**
     * 设置好友备注
     */
    public static String fsSetRemark = "CmdFsSetRemark";
    /**
     * 删除好友
     */
    public static String fsRemove = "CmdFsRemove";
    /**
     * 查询用户信息
     */
    public static String msUserQuery = "CmdUserQuery";

    /**
     * 拉取表情包
     */
    public static String faceList = "CmdFaceList";

    /**
     * 删除消息
     */
    public static String messDel = "CmdMsgDel";

    /**
     * 群设置
     */
    public static String cmdGpSet = "CmdGpSet";
    /**
     * 群成员主动退出群聊接口
     */
    public static String cmdGpMemExit = "CmdGpMemExit";

    /**
     * 移除群成员接口
     */
    public static String cmdGpMemRemove = "CmdGpMemRemove";

    /**
     * Answer a friend application: fsFsApprove sends CmdFsApprove to accept it, fsFsReject sends
     * CmdFsReject to refuse it.
     */
    public static String fsFsApprove = "CmdFsApprove";
    public static String fsFsReject = "CmdFsReject";

}
