/*
 * Read-only group data: the fields have getters only and stay null until they are filled from
 * outside this class.
 */
package android.yi.com.imcore.respone;

/**
 * 一个群聊：{gpId,name,ownerId}，CmdGpList的列表项，也是CmdGpMemList应答中的gp。
 */
public class ImChatGroupModel extends BaseImModel {
    String gpId;
    String name;
    String ownerId;

    public String getGpId() {
        return gpId;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
