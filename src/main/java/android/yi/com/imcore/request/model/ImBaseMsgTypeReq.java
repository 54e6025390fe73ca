/*
 * Empty common supertype for the message-type parameter classes; it adds nothing to BaseImReq.
 */
package android.yi.com.imcore.request.model;

public class ImBaseMsgTypeReq extends BaseImReq{
}
