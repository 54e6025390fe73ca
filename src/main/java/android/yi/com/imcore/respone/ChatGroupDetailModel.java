/*
 * Holds one group chat's details: the group itself in gp and its member users in mems, exposed
 * through plain getters and setters.
 */
package android.yi.com.imcore.respone;

import java.io.Serializable;
import java.util.List;

public class ChatGroupDetailModel implements Serializable {
    List<ImUserModel> mems;
    ImChatGroupModel gp;

    public List<ImUserModel> getMems() {
        return mems;
    }

    public void setMems(List<ImUserModel> mems) {
        this.mems = mems;
    }

    public ImChatGroupModel getGp() {
        return gp;
    }

    public void setGp(ImChatGroupModel gp) {
        this.gp = gp;
    }
}
