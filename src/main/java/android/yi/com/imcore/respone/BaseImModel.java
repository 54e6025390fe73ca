/*
 * Base for response models whose toString renders the object as JSON through GsonUtil, falling
 * back to Object's default toString if serialization throws.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

public class BaseImModel implements Serializable {
    public String toString(){
        try {
            Object o=GsonUtil.entityToJson(this);
            return o.toString();
        }catch (Exception e){
            return super.toString();
        }

    }
}
