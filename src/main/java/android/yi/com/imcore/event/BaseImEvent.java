/*
 * Event that carries one string parameter, set when it is built and publicly writable.
 */
package android.yi.com.imcore.event;

public class BaseImEvent {
    public BaseImEvent(String str) {
        param = str;
    }

    public String param = "";

}
