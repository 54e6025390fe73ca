/*
 * Fallback message for unrecognised types, attributed to "system", with a fixed placeholder
 * summary.
 */
package android.yi.com.imcore.respone;

public class ImUnkonwMessage extends ImMessage {

    public ImUnkonwMessage() {
        this.fromUserId = "system";
    }

    @Override
    public String getSummary() {
        return "[未知消息]";
    }
}
