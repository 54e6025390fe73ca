/*
 * A record whose only field, the id, is its storage key under class id nodisturbe.
 */
package android.yi.com.imcore.cach.database;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("nodisturbe")
public class NodisturbeData {
    @ObjectId
    String  id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
