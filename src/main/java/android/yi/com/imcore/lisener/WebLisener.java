/*
 * Request listener that receives parsed data with a type string, a failure with its action, or a
 * start message.
 */
package android.yi.com.imcore.lisener;

import java.io.Serializable;

public interface WebLisener {
    void data(Serializable data, String type);
    void fail(String action, Exception e);
    void start(String startMsg);
}
