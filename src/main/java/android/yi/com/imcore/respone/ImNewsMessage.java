/*
 * Turns a copied notice message's body into typed notice objects. After the shared copy in the
 * parent class, each body element's content is still a generic map. Each one is re-serialised to
 * JSON and parsed as ImNewsTypeReq. Its list preview is the fixed text "[消息]".
 */
package android.yi.com.imcore.respone;

import android.util.Log;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImNewsTypeReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.Map;

/**
 * 说明： 通知消息类
 */
public class ImNewsMessage extends ImMessage {

    @Override
    public String getSummary() {
        return "[消息]";
    }

    @Override
    public void initFromOtherMessage(ImMessage message) {
        super.initFromOtherMessage(message);
        // The casts assume each content is a map. An element that is already typed, or that fails
        // to parse, is logged and keeps its old content, and the loop moves on to the next
        // element.
        for (ImMsgBodayReq imMsgBodayReq : msgBody) {
            try {
                imMsgBodayReq.setContent(GsonUtil.jsonToEntity(GsonUtil.HasToJson((Map) imMsgBodayReq.getContent()), ImNewsTypeReq.class));
            } catch (Exception e) {
                Log.e("----", e.getLocalizedMessage());
            }
        }

    }
}
