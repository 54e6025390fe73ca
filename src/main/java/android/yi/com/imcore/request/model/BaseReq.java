/*
 * Envelope pairing a nonce and a cmd string with one parameter object, which may be of any
 * BaseImReq subtype.
 */
package android.yi.com.imcore.request.model;

import java.io.Serializable;

/**
 * It does not override toString, so it prints in Object's default form, not as JSON.
 */
public class BaseReq implements Serializable{

    String nonce;
    String cmd;
    //参数对象
    BaseImReq cmdParam;

    public BaseReq(String nonce  , String cmd , BaseImReq cmdParam){
        this.nonce = nonce;
        this.cmd = cmd;
        this.cmdParam = cmdParam;
    }
}
