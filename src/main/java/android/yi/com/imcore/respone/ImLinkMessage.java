/*
 * Favourite-link message holding an ImLinkTypeReq. init builds the single "link" body for sending,
 * and initFromOtherMessage converts received map bodies into that type, keeping the last one in
 * req. Neither method sends anything; sending goes through the inherited send.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.request.model.ImLinkTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.ArrayList;
import java.util.Map;

public class ImLinkMessage extends ImMessage {
    public ImLinkTypeReq req;

    @Override
    public void initFromOtherMessage(ImMessage m) {
        super.initFromOtherMessage(m);
        for (ImMsgBodayReq req : msgBody) {
            try {
                // Converts map content to ImLinkTypeReq in place. The req field keeps the last
                // body that converted.
                // Content that is already an ImLinkTypeReq is taken as is.
                if (req.getContent() instanceof ImLinkTypeReq) {
                    this.req = (ImLinkTypeReq) req.getContent();
                    continue;
                }
                ImLinkTypeReq r = GsonUtil.jsonToEntity(GsonUtil.HasToJson(((Map<String, String>) req.getContent())), ImLinkTypeReq.class);
                this.req = r;
                req.setContent(r);
            } catch (Exception e) {
                // Conversion errors only print a stack trace, and the body keeps its map content.
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any existing body. convrId still has to be set through the inherited init(String)
     * before send is called.
     */
    public void init(ImLinkTypeReq imreq) {
        req = imreq;
        msgBody = new ArrayList<>();
        ImMsgBodayReq bodayReq = new ImMsgBodayReq(imreq, "link");
        msgBody.add(bodayReq);
    }


    @Override
    public String getSummary() {
        return "[收藏]";
    }
}
