/*
 * Storage record for one draft. The conversation id is the datastorage object id, so each
 * conversation holds at most one draft, and content is the saved text.
 */
package android.yi.com.imcore.cach.database;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("draft")

public class DraftData {
    @ObjectId
    String conId;
    String content;

    public String getConId() {
        return conId;
    }

    public String getContent() {
        return content;
    }

    public DraftData(String conId, String content) {
        this.conId = conId;
        this.content = content;
    }
}
