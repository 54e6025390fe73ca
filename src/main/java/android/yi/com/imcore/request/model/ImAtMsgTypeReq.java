/*
 * Message-type parameters holding a list of ids, stored by reference.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class ImAtMsgTypeReq extends ImBaseMsgTypeReq {
    List<String> ids;

    public ImAtMsgTypeReq(List<String> ids){
        this.ids = ids;
    }
}
