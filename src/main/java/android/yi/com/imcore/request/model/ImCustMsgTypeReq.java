/*
 * Message-type parameters holding an int userAction and an actionParam value.
 */
package android.yi.com.imcore.request.model;

public class ImCustMsgTypeReq extends ImBaseMsgTypeReq{
    int userAction;
    Object actionParam;

    public Object getActionParam() {
        return actionParam;
    }

    public int getUserAction() {
        return userAction;
    }

    /**
     * Stores param.toString() rather than param itself, so a null param throws
     * NullPointerException and getActionParam returns a String after construction.
     */
    public ImCustMsgTypeReq(int userAction , Object param){
        this.userAction = userAction;
        this.actionParam = param.toString();
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    /**
     * Unlike the constructor, this stores the object without converting it.
     */
    public void setActionParam(Object actionParam) {
        this.actionParam = actionParam;
    }
}
