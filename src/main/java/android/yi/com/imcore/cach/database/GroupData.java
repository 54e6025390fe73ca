/*
 * Stored friend-group record whose name is also its datastorage object id, so each name maps to
 * one record.
 */
package android.yi.com.imcore.cach.database;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("group")

public class GroupData {
    @ObjectId
    public String name;

}
