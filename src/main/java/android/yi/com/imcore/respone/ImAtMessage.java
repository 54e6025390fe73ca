/*
 * ImMessage variant whose body contents are converted after copying from another message. Each
 * body's content is taken as a Map, turned back into JSON and mapped to an ImAtMsgTypeReq. A body
 * whose content is not a Map, or that fails to map, keeps its original content. getSummary returns
 * a fixed label.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.request.model.ImAtMsgTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.Map;

public class ImAtMessage extends ImMessage{
    @Override
    public void initFromOtherMessage(ImMessage message) {
        super.initFromOtherMessage(message);
        for(ImMsgBodayReq req:msgBody){
            try {
                Map content=(Map)req.getContent();
                String req_str=GsonUtil.HasToJson(content);
                ImAtMsgTypeReq msg=GsonUtil.jsonToEntity(req_str, ImAtMsgTypeReq.class);
                req.setContent(msg);
            }catch (Exception e){
                continue;
            }
        }
    }

    @Override
    public String getSummary() {
        return "[消息]";
    }
}
