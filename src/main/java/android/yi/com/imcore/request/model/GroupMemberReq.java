/*
 * Request fields naming one group and the profile fields wanted for each member.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

/**
 * 获取群成员：{gpId,profiles}，profiles为需要返回的资料字段。
 */
public class GroupMemberReq extends BaseImReq {
    String gpId;
    List<String> profiles;

    public GroupMemberReq(String gpId, List<String> profiles) {
        this.gpId = gpId;
        this.profiles = profiles;
    }
}
