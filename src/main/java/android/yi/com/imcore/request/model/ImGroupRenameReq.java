/*
 * Adds a newName to the name-only group parameters; the current name is passed to the superclass.
 */
package android.yi.com.imcore.request.model;

public class ImGroupRenameReq extends ImGroupReq {
    String newName;
    public ImGroupRenameReq(String name, String newName) {
        super(name);
        this.newName = newName;
    }
}
