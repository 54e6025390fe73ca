/*
 * Callback with one no-argument fresh method, used for refresh notifications.
 */
package android.yi.com.imcore.lise;

public interface ImMsgRefreshCallback {
   public   void fresh();

}
