/*
 * Checked exception created with no message and no cause.
 */
package android.yi.com.imcore.exc;

public class NetException extends Exception {

    public NetException(){
        super();
    }

}
