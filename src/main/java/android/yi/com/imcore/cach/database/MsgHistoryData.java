/*
 * Holds one saved text per conversation, stored under class id msgLog with conId as the object
 * key, so MessageDao.saveDate replaces it and quaryDraft reads it.
 */
package android.yi.com.imcore.cach.database;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("msgLog")
public class MsgHistoryData {
    public MsgHistoryData(String conId, String content) {
        this.conId=conId;
        this.content=content;
    }

    @ObjectId
    String  conId;
    String  content;

    public String getConId() {
        return conId;
    }

    public String getContent() {
        return content;
    }
}
