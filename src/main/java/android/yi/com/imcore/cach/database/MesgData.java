/*
 * Serializable stored message record, kept by the datastorage library under class id msgList and
 * keyed by mesId. It holds the conversation id, the content text and an int send flag that
 * defaults to 0. Setters fill it, and toString returns GsonUtil JSON, or Object.toString if that
 * conversion throws.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("msgList")
public class MesgData implements Serializable {

    public String getMesId() {
        return mesId;
    }

    public void setMesId(String mesId) {
        this.mesId = mesId;
    }

    @ObjectId
    String mesId;
    String conId;
    String content;
    int send;

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public String getConId() {
        return conId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        try {
            return GsonUtil.entityToJson(MesgData.this).toString();
        } catch (Exception e) {
        }
        return super.toString();
    }
}
