/*
 * A system message. Its first body element is decoded from a generic map into ImSystemReq when it
 * is copied from another message. initFromOtherMessage1 does the same copy but leaves the content
 * undecoded.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImSystemReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.Map;

/**
 * 说明： 系统消息
 */
public class ImSystemMessage extends ImMessage {


    @Override
    public void initFromOtherMessage(ImMessage message) {
        super.initFromOtherMessage(message);
        // This decodes and replaces the first element of the passed-in message's body, not one
        // built here. An empty body throws from get(0), and a content that is not a map fails the
        // cast. Neither is caught.
        ImSystemReq imSystemReq = GsonUtil.jsonToEntity(GsonUtil.HasToJson((Map) message.getMsgBody().get(0).getContent()), ImSystemReq.class);
        message.getMsgBody().get(0).setContent(imSystemReq);
    }

    /**
     * Shared copy only, for sources whose content should keep its raw form.
     */
    public void initFromOtherMessage1(ImMessage message) {
        super.initFromOtherMessage(message);
    }
}
