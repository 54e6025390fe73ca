/*
 * Builds log text prefixed with the calling class and method name. Both e methods have empty
 * bodies, so nothing is written.
 */
package android.yi.com.imcore.cach.db;

public class ImDbLog {
    static String TAG = "IMLOG";

    protected static String buildMessage(String msg) {

        // Index 0 is buildMessage and index 1 is its caller, so index 2 names the method that
        // called that caller.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        String clazz = caller.getClassName();

        return clazz + "." + caller.getMethodName() + "(): " + msg;

    }

    // logging is disabled
    public static void e(String msg) {
    }

    // logging is disabled
    public static void e(String msg, Throwable e) {
    }

}
