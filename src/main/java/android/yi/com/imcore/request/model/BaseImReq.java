/*
 * Base type for the request parameter objects: it is serializable, and toString renders it as JSON
 * text through GsonUtil.
 */
package android.yi.com.imcore.request.model;

import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

public class BaseImReq implements Serializable{
    /**
     * If the JSON conversion throws anything, this falls back to Object's default class-and-hash
     * text.
     */
    public String toString(){
        try{
            return GsonUtil.entityToJson(this).toString();
        }catch (Exception e){
            return super.toString();
        }
    }
}
