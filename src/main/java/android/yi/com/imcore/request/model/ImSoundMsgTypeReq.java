/*
 * Read-only sound message-type parameters: a float len and a url, with no constructor arguments
 * and no setters.
 */
package android.yi.com.imcore.request.model;

public class ImSoundMsgTypeReq extends ImBaseMsgTypeReq{
    float len ;
    String url;

    public float getLen() {
        return len;
    }

    public String getUrl() {
        return url;
    }
}
