/*
 * Reply from a send request that carries only the server-assigned message id. The sound-send flow
 * reads it to set the message's own id.
 */
package android.yi.com.imcore.respone;

/**
 * 说明： 发送信息ID
 */
public class ImSendMsgModel  extends BaseImModel{


    String id;


    public String getId() {
        return id;
    }
}
