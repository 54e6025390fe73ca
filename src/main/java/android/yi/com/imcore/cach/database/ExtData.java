/*
 * Storage record whose object id is id and pk joined by an underscore. For example, id "u1" with
 * pk "ext_consume" gives key "u1_ext_consume".
 */
package android.yi.com.imcore.cach.database;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

/**
 * 用户或会话的扩展资料（如ext_consume），按 id + pk 存一条，value为其值。
 */
@ClassId("extData")
public class ExtData {
    @ObjectId
    String key;
    String id;
    String pk;
    String value;

    public ExtData(String id, String pk, String value) {
        this.key = id + "_" + pk;
        this.id = id;
        this.pk = pk;
        this.value = value;
    }

    public String getPk() {
        return pk;
    }
}
