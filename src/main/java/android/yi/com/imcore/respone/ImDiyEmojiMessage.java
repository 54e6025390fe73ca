/*
 * Sticker message with "bigface" bodies. sendEmoji sends an ImFace taken from a face group, and on
 * receipt each map body is turned into an ImFace so that getSummary can show its name in brackets.
 */
package android.yi.com.imcore.respone;

import android.util.Log;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.Map;

public class ImDiyEmojiMessage extends ImMessage {
    ImFaceGroup.ImFace localFace;

    public ImFaceGroup.ImFace getLocalFace() {
        return localFace;
    }

    /**
     * Appends to the existing body list instead of replacing it, then sends right away.
     */
    public void sendEmoji(ImFaceGroup.ImFace face) {
        localFace = face;
        ImMsgBodayReq bodayReq = new ImMsgBodayReq(localFace, "bigface");
        msgBody.add(bodayReq);
        send();
    }


    @Override
    public void initFromOtherMessage(ImMessage m) {
        super.initFromOtherMessage(m);

        for (ImMsgBodayReq req : msgBody) {
            try {
                // The map is written back to JSON and parsed as an ImFace; if that fails the body
                // keeps the map, and getSummary's cast then fails.
                ImFaceGroup.ImFace imreq = GsonUtil.jsonToEntity(GsonUtil.HasToJson(((Map<String, String>) req.getContent())), ImFaceGroup.ImFace.class);
                req.setContent(imreq);
            } catch (Exception e) {
                Log.e("----", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public String getSummary() {
        return "[" + ((ImFaceGroup.ImFace) getMsgBody().get(0).getContent()).getName() + "]";
    }
}
