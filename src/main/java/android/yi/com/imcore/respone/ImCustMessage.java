/*
 * Custom-type chat message whose body carries a numeric action code under "userAction" and an
 * optional parameter under "actionParam". Received messages are decoded by the two-argument
 * initFromOtherMessage, which also takes the class to decode the parameter into. Outgoing messages
 * go through setParam, which wraps the code and parameter in one "custom" body and calls the
 * inherited send. getSummary turns the code into a bracketed label for conversation lists, and the
 * ua and param fields hold the decoded state.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.configer.ImCustemType;
import android.util.Log;
import android.yi.com.imcore.request.model.ImCustMsgTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.tool.GsonUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Custom message whose body carries a "userAction" type code and an optional "actionParam".
 */
public class ImCustMessage extends ImMessage {
    /**
     * Set by setParam, or decoded from actionParam into the class given to initFromOtherMessage;
     * it stays null or keeps its old value when decoding fails.
     */
    public Object param;
    /**
     * Kept as a float because the map value is read with Float.parseFloat, so "3.0" becomes 3.0f
     * and getType truncates it to 3.
     */
    public float ua;

    /**
     * Copies the base fields and then reads every body, so with several bodies the last one wins.
     * A missing "userAction" key throws out of this method, while any failure reading actionParam
     * is swallowed.
     */
    public void initFromOtherMessage(ImMessage m, Class c) {
        super.initFromOtherMessage(m);
        for (ImMsgBodayReq req : msgBody) {
            ua = Float.parseFloat(((Map<String, String>) req.getContent()).get("userAction").toString());
            try {
                String s = ((Map<String, String>) req.getContent()).get("actionParam").toString();
                // The text must parse as a JSON object, otherwise the catch below ignores it.
                JSONObject jsonObject = new JSONObject(s);
                param = GsonUtil.jsonToEntity(jsonObject.toString(), c);
            } catch (Exception e) {
            }
        }
    }

    public void initFromValue() {
    }


    /**
     * Reads only the first body and also caches the code in ua; returns 0 when msgBody is empty.
     */
    public int getTypeFromJson() {
        for (ImMsgBodayReq req : msgBody) {
            ua = Float.parseFloat(((Map<String, String>) req.getContent()).get("userAction").toString());
            return (int) ua;
        }
        return 0;
    }

    /**
     * Returns 0 until setParam, initFromOtherMessage or getTypeFromJson has set ua.
     */
    public int getType() {
        return (int) ua;
    }


    /**
     * Replaces any existing body and sends at once, so convrId must already be set through init.
     */
    public void setParam(int type, Object param) {
        this.ua = type;
        this.param = param;
        ImCustMsgTypeReq imreq = new ImCustMsgTypeReq(type, param);
        msgBody = new ArrayList<>();
        ImMsgBodayReq bodayReq = new ImMsgBodayReq(imreq, "custom");
        msgBody.add(bodayReq);
        send();
    }


    @Override
    public String getSummary() {
        try {
            int useaction;
            // Outgoing bodies hold an ImCustMsgTypeReq, while received ones still hold the raw
            // map, so both shapes are read.
            if (msgBody.get(0).getContent() instanceof ImCustMsgTypeReq) {
                useaction = (int) Float.parseFloat(((ImCustMsgTypeReq) msgBody.get(0).getContent()).getUserAction() + "");
            } else {
                useaction = (int) Float.parseFloat(((Map<String, String>) msgBody.get(0).getContent()).get("userAction").toString());
            }
            Log.e("lastmess", "getLastMsg" + useaction);
            switch (useaction) {
                case ImCustemType.TYPE_SYSTEM_TOAST:
                    return "[系统消息]";
                case ImCustemType.TYPE_ARTCLE:
                    return "[患教文章]";
                case ImCustemType.TYPE_EXPERT_APPLY:
                    return "[会诊申请]";
                case ImCustemType.TYPE_HONGBOA:
                    return "[聊天收入]";
                case ImCustemType.TYPE_PRO:
                    return "[优选产品]";
                case ImCustemType.TYPE_TIP:
                    return "[收入]";
                case ImCustemType.TYPE_CASE:
                    return "[病历]";
                case ImCustemType.TYPE_envelopes:
                    return "[异地问诊预付款]";
                case ImCustemType.TYPE_envelopes_update:
                    return "[异地问诊预付款更新]";

                default:
                    return "[自定义消息]";

            }
        } catch (Exception e) {
            Log.e("error", e.getLocalizedMessage());
        }


        // Reached only when reading the code throws, for example on an empty msgBody or a missing
        // userAction.
        return "[自定义消息11]";
    }
}
